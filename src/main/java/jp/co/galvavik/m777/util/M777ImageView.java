/*
 * An ImageView that chooses its picture from its own layout id when it is inflated. Five footer
 * button ids and the shop button get a StateListDrawable whose image follows the pressed and
 * selected states. Every other id in the table gets a single bitmap, and an id outside the table
 * is left without an image. All images are loaded by name through M777BitmapFactory.
 */
package jp.co.galvavik.m777.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

import jp.co.galvavik.m777.R;

public class M777ImageView extends AppCompatImageView {
	public M777ImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setImage(attrs);
	}
	
	public void setImage(AttributeSet attrs) {
	    //id, 画像名
		Object[][] tbl = {{R.id.hallImageView, "hall_loading"},
		        //statics
		        {R.id.info_all_bg, "date_bg"},
		        {R.id.bbTopBar, "d_light_01"},
		        {R.id.rbTopBar, "d_light_02"},
		        {R.id.atTopBar, "d_light_02"},
		        {R.id.bbUnderBar, "d_light_01_under"},
		        {R.id.rbUnderBar, "d_light_02_under"},
		        {R.id.atUnderBar, "d_light_02_under"},
		        {R.id.line_01, "line_01"},
		        {R.id.line_02, "line_02"},
		        
		        //user側
		        {R.id.info_all_my_bg, "date_user_bg"},
		        {R.id.imageView1, "user_icon"},
		        {R.id.userBbTopBar, "d_light_01"},
                {R.id.userRbTopBar, "d_light_02"},
                {R.id.userAtTopBar, "d_light_02"},
                {R.id.userBbUnderBar, "d_light_01_under"},
                {R.id.userRbUnderBar, "d_light_02_under"},
                {R.id.userAtUnderBar, "d_light_02_under"},
                {R.id.userLine_01, "line_01"},
                {R.id.userLine_02, "line_02"},
                
                //non-user側
                {R.id.info_bg, "date_metal_bg01"},	//スロット共通画像
                
                //ライト関連
                {R.id.continueAutoImageView, "itemlamp_02"},	//CONTINUE_AUTO
                {R.id.bonusCutImageView, "itemlamp_03"},		//BONUS_CUT
                {R.id.rateUpImageView, "itemlamp_04"},			//RATE_UP
                {R.id.settingImageView, "itemlamp_01"}, 		//SETTING
                
                //button関連
                {R.id.m777_game_button_push_txt, "btn_push_off"},
                {R.id.m777_game_button_menu_icon, "btn_menu_off"},
                {R.id.m777_game_button_item_icon, "btn_item_off"},
                {R.id.m777_game_button_auto_icon, "btn_auto_off"},
                {R.id.m777_game_button_handle_icon, "btn_handle_off"},
                
                //mobacoin
                {R.id.mobacoinView, "mobacoin_orange"}, //基本オレンジで

                //history detail line
                {R.id.detailLine, "detail_line"}
		    };
		
		//AttributeSetから情報を取らないといけないのが残念。
		int id = M777LinearLayout.searchAttributeResourceId("id", attrs);
		
		// id is 0 when the tag has no id attribute, and 0 matches no branch and no table row.
		if (id == R.id.m777_game_button_menu_icon) {
            Object[][] selectorTable = createFooterSelector("btn_menu"); 
            setLayoutButton(this, selectorTable);
        } else if (id == R.id.m777_game_button_item_icon) {
            Object[][] selectorTable = createFooterSelector("btn_item"); 
            setLayoutButton(this, selectorTable);
        } else if (id == R.id.m777_game_button_auto_icon) {
            Object[][] selectorTable = createFooterSelector("btn_auto"); 
            setLayoutButton(this, selectorTable);
        } else if (id == R.id.m777_game_button_push_txt) {
            Object[][] selectorTable = createFooterSelector("btn_push"); 
            setLayoutButton(this, selectorTable);
        } else if (id == R.id.m777_game_button_handle_icon) {
            Object[][] selectorTable = createFooterSelector("btn_handle"); 
            setLayoutButton(this, selectorTable);
        } else if (id == R.id.m777_shop_button) {
        	Object[][] selectorTable;
        	// Rows are tried in order and the first matching state set wins: pressed or selected
        	// shows btn_shop_on, not selected shows btn_shop_yellow, and the last row has no
        	// states, so it matches anything left.
        	selectorTable = new Object[][] {
        			{"btn_shop_on", android.R.attr.state_pressed},
                    {"btn_shop_on", android.R.attr.state_selected},
        			{"btn_shop_yellow", -android.R.attr.state_selected},
        			{"btn_shop_yellow"}
        	};
        	setLayoutButton(this, selectorTable);
        } else {
		
			int num = tbl.length;
			for (int i = 0; i < num; i++) {
				int tid = (Integer)tbl[i][0];
				if (tid == id) {
					// findViewById also checks the view itself, and the super constructor has
					// already applied the XML id, so iv is this view.
					ImageView iv = (ImageView)findViewById(id);
					String resname = (String)tbl[i][1];
					setImageResource(iv, resname);
					break;
				}
			}
		}
	}
	
	/**
	 * 同リソースのメソッドにより取得
	 * @param resname 画像名
	 */
	public void setImageResource(final String resname) {
		// The null package name is passed on to the drawable-resource lookup that runs when the
		// image data has no entry of this name.
		Bitmap bm = M777BitmapFactory.decodeResource(getResources(), resname, null);
		super.setImageBitmap(bm);
	}
	
	/**
	 * 画像取得メソッドの統一による。 
	 * @param view
	 * @param resname 画像名
	 */
	public static void setImageResource(final ImageView view, final String resname) {
		Bitmap bm = M777BitmapFactory.decodeResource(view.getResources(), resname, null);
		view.setImageBitmap(bm);
	}
	
	/**
	 * 状態ごとの画像をStateListDrawableにして設定する
	 * @param view
	 * @param tbl 画像名と状態の表
	 */
	private static void setLayoutButton(final ImageView view, final Object[][] tbl) {
		//StateListDrawable is the equivalent of attributes that are defined within the selector element.
        final StateListDrawable sld = new StateListDrawable();
        
        Resources res = view.getResources();
        
        int num = tbl.length;
        for (int i = 0; i < num; i++) {
            String resname = (String)tbl[i][0];
            // getDrawable wraps a decoded bitmap, so a missing image fails an assertion before any
            // state is added.
            Drawable dr = M777BitmapFactory.getDrawable(res, resname, null);
            // Column 0 is the image name and the rest are state attributes; a row with only a name
            // gives an empty set, which matches every state and so must come last.
            int jnum = tbl[i].length - 1;
            int[] stateset = new int[jnum];
            if (jnum != 0) {
                for (int j = 0; j < jnum; j++) {
                    // A negative attribute requires that state to be absent.
                    stateset[j] = (Integer)tbl[i][1 + j];
                }
            }
            
            sld.addState(stateset, dr);
        }
        
        // The selector becomes the view's image content, whereas the layout helper sets it as the
        // background.
        view.setImageDrawable(sld);
	}
    /**
     * For btn_menu, pressed or selected shows btn_menu_on, and neither pressed nor selected shows
     * btn_menu_off, so the three rows cover every combination of the two states.
     */
    private static Object[][] createFooterSelector(final String imageName) {
        final Object[][] selectorTable = 
            { {imageName + "_on", android.R.attr.state_pressed},
              {imageName + "_on", android.R.attr.state_selected},
              {imageName + "_off", -android.R.attr.state_pressed, -android.R.attr.state_selected}
            };
        
        return selectorTable;
    }
}
