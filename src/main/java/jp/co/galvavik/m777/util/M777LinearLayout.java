/*
 * A LinearLayout that sets its own background from its layout id when it is inflated, plus static
 * helpers that other views use. One helper reads a view's id from its raw XML attributes, one
 * loads a named image as a background, and one builds tab selectors for three known drawable ids.
 * Grid layouts get a repeating tile, other ids are looked up in a table, and unmatched ids keep
 * whatever background the XML gave.
 */
package jp.co.galvavik.m777.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import jp.co.galvavik.m777.R;

public class M777LinearLayout extends LinearLayout {
	public M777LinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayout(attrs);
	}
	
	private void setLayout(AttributeSet attrs) {
	    Resources res = getResources();
	    
	 	//AttributeSetから情報を取らないといけないのが残念。
		int id = searchAttributeResourceId("id", attrs);
		
		if (id == R.id.detailGrid || id == R.id.graphGrid) {
            // The cast holds because getDrawable always returns a BitmapDrawable, and only a
            // BitmapDrawable can be tiled this way.
            BitmapDrawable dr = (BitmapDrawable)M777BitmapFactory.getDrawable(res, "grid_bg", null);
	        // REPEAT on both axes tiles grid_bg across the whole area instead of stretching it.
	        dr.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);    //縦横方向に繰り返し指定
	        M777Utility.setBackGround(this, dr);
		} else {
        
			//id, 画像名
			Object[][] tbl = {{R.id.view1, "count_bg"},
				{R.id.linearLayout2, "bonus_box"},
				{R.id.linearLayout3, "bonus_box"},
				{R.id.linearLayout4, "bonus_box"},

				{R.id.rankCountBg, "count_bg"}, //RankFragment
				{R.id.bonusRollBg, "bonus_box"},
				{R.id.bonusTypeBg, "bonus_box"},
				{R.id.bonusCoinBg, "bonus_box"},

				//プログレスバーとか
				{R.id.frame_tl, "frame_tl"},
				{R.id.frame_tc, "frame_tc"},
				{R.id.frame_tr, "frame_tr"},
				{R.id.frame_cl, "frame_cl"},
				{R.id.frame_cc, "frame_cc"},
				{R.id.frame_cr, "frame_cr"},
				{R.id.frame_bl, "frame_bl"},
				{R.id.frame_bc, "frame_bc"},
				{R.id.frame_br, "frame_br"},
		};
			
			int num = tbl.length;
			for (int i = 0; i < num; i++) {
				// The first row with a matching id wins; an id not in the table, or 0 for a tag
				// without an id, changes nothing.
				if ((Integer)tbl[i][0] == id) {
					String resname = (String)tbl[i][1];
					M777LinearLayout.setBackgroundResource(this, resname);
					break;
				}
			}
		}
	}
	
	public static void setBackgroundResource(final View view, final String resname) {
		Drawable dr = M777BitmapFactory.getDrawable(view.getResources(), resname, null);
		M777Utility.setBackGround(view, dr);
	}
	
	public static void setBackgroundResource(final View view, final int layoutid) {
		// Only the three history tab drawable ids are handled; any other id leaves the background
		// unchanged.
		M777LinearLayout.setLayout(view, layoutid);
	}
	
	/**
	 * タブのセレクターを背景に設定する
	 * @param view
	 * @param layoutid
	 */
	private static void setLayout(final View view, final int layoutid) {
		
		// tab
		if (layoutid == R.drawable.m777_history_tab_bonus) {
            // Selected shows the _on image; the second row has no states and so covers every other
            // case, which is why it comes last.
            Object[][] tbl = {{"bonus_tab_on", android.R.attr.state_selected},
                    {"bonus_tab_off"} };
            setLayoutButton(view, tbl);
        } else if (layoutid == R.drawable.m777_history_tab_slump) {
            Object[][] tbl = {{"graph_tab_on", android.R.attr.state_selected},
                    {"graph_tab_off"} };
            setLayoutButton(view, tbl);
        } else if (layoutid == R.drawable.m777_history_tab_detail) {
            Object[][] tbl = {{"detail_tab_on", android.R.attr.state_selected},
                    {"detail_tab_off"} };
            setLayoutButton(view, tbl);
        }
	}
	
    /**
     * 状態ごとの画像をStateListDrawableにして背景に設定する
     * 
     * @param view
     * @param tbl 画像名と状態の表
     */
    private static void setLayoutButton(final View view, final Object[][] tbl) {
        // StateListDrawable is the equivalent of attributes that are defined
        // within the selector element.
        final StateListDrawable sld = new StateListDrawable();

        Resources res = view.getResources();

        int num = tbl.length;
        for (int i = 0; i < num; i++) {
            String resname = (String) tbl[i][0];
            Drawable dr = M777BitmapFactory.getDrawable(res, resname, null);
            int jnum = tbl[i].length - 1;
            int[] stateset = new int[jnum];
            if (jnum != 0) {
                for (int j = 0; j < jnum; j++) {
                    stateset[j] = (Integer) tbl[i][1 + j];
                }
            }

            sld.addState(stateset, dr);
        }

        // Here the selector becomes the background, whereas the image view helper sets it as image
        // content.
        M777Utility.setBackGround(view, sld);
    }
	
	public static int searchAttributeResourceId(final String attrname, final AttributeSet attrs) {
	    int resid = 0;
	    
	    String sid = null;
        // The first attribute whose name equals attrname is used, and 0 is returned when none
        // does.
        int num = attrs.getAttributeCount();
        for (int i = 0; i < num; i++) {
            String aname = attrs.getAttributeName(i);
            if (attrname.equals(aname)) {
                sid = attrs.getAttributeValue(i);
                break;
            }
        }

        if (sid != null) {
            // In a compiled layout a reference value reads like @123, so dropping the @ and
            // parsing gives 123; a value that is not a number makes parseInt throw
            // NumberFormatException.
            resid = Integer.parseInt(sid.substring(1));
        }
        
        return resid;
	}
}
