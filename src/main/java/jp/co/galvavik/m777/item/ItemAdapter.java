/*
 * Fills one list row per Item with its image, name, counts and detail, colouring the name by the
 * item's state. getView reuses recycled rows and sets every widget on each call, so nothing from a
 * previous item stays visible. While an item's bitmap is not yet set, a progress bar is shown in
 * place of the image.
 */
package jp.co.galvavik.m777.item;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import jp.co.galvavik.m777.R;

/**
 * アイテムのリスト表示用Adapter.
 */
public class ItemAdapter extends ArrayAdapter<Item> {

    /**
     * Held counts above this are displayed as 99.
     */
    protected static final int SHOW_MAX_ITEM_COUNT = 99;

    /**
     * コンストラクタ.
     * 
     * @param context コンテキスト
     * @param objects 使用するアイテムのリスト
     */
    public ItemAdapter(final Context context, final List<Item> objects) {
        // Resource ID 0 is passed because getView inflates its own row layout instead of using the
        // adapter's default view.
        super(context, 0, objects);
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final Item item = getItem(position);
        if (convertView == null) {
            // Inflated without a parent; a recycled row skips this and has all its fields
            // overwritten below.
            convertView = mLayoutInflater.inflate(R.layout.m777_item_row, null);
        }

        ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.item_list_progress);
        
        final ImageView imageView = (ImageView)convertView.findViewById(R.id.image);
        if (item.getImageBitmap() != null) {
            imageView.setImageBitmap(item.getImageBitmap());
            progressBar.setVisibility(View.GONE);
        } else {
            // Cleared so a recycled row does not keep showing the previous item's image.
            imageView.setImageDrawable(null);
            progressBar.setVisibility(View.VISIBLE);
        }
        final TextView textView = (TextView)convertView.findViewById(R.id.text);
        textView.setText(item.getItemName());
        //使用状況より色を変える
        int textColor = ENABLE_TEXT_COLOR;
        if (item.isUsable() == false) {
            textColor = DISABLE_TEXT_COLOR;
        }
        
        // Checked after the usable test, so in use wins: an item that is both unusable and in use
        // is shown red.
        if (item.isUsing() == true) {
            textColor = USING_TEXT_COLOR;
        }
        
        textView.setTextColor(textColor);

        //アイテム数を文字列で設定
        final TextView textViewItemNum = (TextView)convertView.findViewById(R.id.text_item_num);
        int itemCount = item.getItemNumber();
        if (itemCount > SHOW_MAX_ITEM_COUNT) {
            itemCount = SHOW_MAX_ITEM_COUNT;
        }
        String limitCount = "";
        if (item.getMaxUsableCount() > 0) {
            // Example: a maximum of 5, 2 used and 150 held gives "[3]x99"; with a maximum of 0 or
            // less the text is just "x99".
            limitCount = "[" + (item.getMaxUsableCount() - item.getUsedItemNum()) + "]";
        }
        textViewItemNum.setText(limitCount + "x" + itemCount);

        //アイテム詳細を設定
        final TextView textViewItemDetail = (TextView)convertView.findViewById(R.id.text_item_detail);
        textViewItemDetail.setText(item.getDetail());

        return convertView;
    }

    /**
     * Obtained once in the constructor and reused for every row.
     */
    protected LayoutInflater mLayoutInflater;

    protected static final int USING_TEXT_COLOR   = 0xFFFF4444;  // 使用時の文字色(赤)

    protected static final int ENABLE_TEXT_COLOR   = Color.WHITE;        // 使用可能時の文字色(白)
    protected static final int DISABLE_TEXT_COLOR = Color.DKGRAY;        // 使用不可時の文字色(濃い灰色)
}
