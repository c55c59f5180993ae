/*
 * Turns off hardware acceleration for one view by giving it a software layer.
 */
package jp.co.galvavik.m777.util;

import android.view.View;

public class M7ViewUtil
{
	public static void disableHardwareAccelerated(View view)
	{
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
}
