package jp.co.galvavik.m777.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

public class M7ImageViewUtil {

	/**
	 * 状態ごとの画像をStateListDrawableにして設定する
	 * 
	 * @param view
	 * @param tbl 画像と状態の表。
	 *            Column 0 is the Bitmap and the rest are state attributes; a
	 *            negative attribute means the state must be absent. null leaves the view unchanged.
	 * @param flag the only caller passes true; the selector always becomes the view's image
	 */
	public static void setSelector(final ImageView view, final Object[][] tbl, final boolean flag) {
		if (tbl == null) {
			return;
		}

		final StateListDrawable sld = new StateListDrawable();

		Resources res = view.getResources();

		int num = tbl.length;
		for (int i = 0; i < num; i++) {
			// A row may hold a null bitmap; it then draws nothing for its states.
			BitmapDrawable dr = new BitmapDrawable(res, (Bitmap) tbl[i][0]);
			int jnum = tbl[i].length - 1;
			int[] stateset = new int[jnum];
			for (int j = 0; j < jnum; j++) {
				stateset[j] = (Integer) tbl[i][1 + j];
			}

			// Entries are added in table order, and the first match wins.
			sld.addState(stateset, dr);
		}

		view.setImageDrawable(sld);
	}
}
