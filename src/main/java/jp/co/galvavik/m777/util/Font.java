/*
 * Offers a small font API in which only the size counts: getFont turns size constants into a pixel
 * text size, and stringWidth measures text with one Android Paint that all instances share.
 */
package jp.co.galvavik.m777.util;

import android.graphics.Paint;

/**
 * サイズ取得メソッドのstringWidth, getHeightが呼ばれる際に、
 * Androidシステムのフォントにて計算。印刷のメソッドはない。
 */
public class Font {
	public static final int FACE_SYSTEM = 0; 
	public static final int FACE_MONOSPACE = 32; 
	public static final int FACE_PROPORTIONAL = 64;
	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_BOLD = 1;
	public static final int STYLE_ITALIC = 2;
	public static final int SIZE_TINY = 4;
	public static final int SIZE_SMALL = 8;
	public static final int SIZE_LARGE = 16;
	public static final int SIZE_MEDIUM = 0;
	
	
	public static Font getFont(int size) {
		return getFont(0, 0, size);
	}
	
	public static Font getFont(int face, int style, int size) {
		Font font = new Font();
		//face, styleは使わない
		int set_size = size;
		switch (size) {
		// SIZE_MEDIUM (0) becomes 16, SIZE_SMALL (8) becomes 12 and SIZE_LARGE (16) becomes 24;
		// any other value, SIZE_TINY (4) included, is used as the size itself.
		case SIZE_MEDIUM:	//16
			set_size = 16;
			break;
		case SIZE_SMALL: //12
			set_size = 12;
			break;
		case SIZE_LARGE:	//24
			set_size = 24;
			break;
		}
		font.mFontSize = set_size;
		return font;
	}
	
	private int mFontSize = 10;
	private static Paint sPaint = new Paint();
	public int stringWidth(String str) {
		float[] widths = new float[str.length()];
		// Every Font shares the static Paint, so each call sets the size again before measuring.
		sPaint.setTextSize(mFontSize);
		int num = sPaint.getTextWidths(str, widths);
		float width = 0;
		for(int i = 0; i < num; i++) {
			width += widths[i];
		}
		return (int)width;
	}

	/**
	 * Returns the text size, not a measured line height.
	 */
	public int getHeight() {
		return mFontSize;
	}
	
	public int getFontSize() {
		return mFontSize;
	}
}
