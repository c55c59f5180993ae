/*
 * A Button that picks its background image from its own layout id and handles only the back and
 * next buttons.
 */
package jp.co.galvavik.m777.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import jp.co.galvavik.m777.R;

import junit.framework.Assert;

public class M777Button extends Button {
    public M777Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImage(attrs);
    }
    
    public void setImage(AttributeSet attrs) {
        //id, 画像名
        Object[][] tbl = {{R.id.backButton, "how_to_play_btn_l"},
                {R.id.nextButton, "how_to_play_btn_r"}
        };
        
        //AttributeSetから情報を取らないといけないのが残念。
        int id = M777LinearLayout.searchAttributeResourceId("id", attrs);
        int num = tbl.length;
        int i;
        for (i = 0; i < num; i++) {
            int tid = (Integer)tbl[i][0];
            if (tid == id) {
                String resname = (String)tbl[i][1];
                M777LinearLayout.setBackgroundResource(this, resname);
                break;
            }
        }
        // i reaches num only when no row matched, so an M777Button with any other id, or none,
        // fails this assertion while it is inflated.
        Assert.assertTrue(i < num);
    }
}
