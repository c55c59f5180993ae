/*
 * Shows a number in a segment-style font by stacking two right-aligned TextViews in a FrameLayout.
 * Behind is a row of 8s in a fixed color, and in front is the value in the chosen color. The font
 * is read once from a raw resource into a static Typeface shared by every instance. setMaxLength
 * sets the length of the row of 8s and caps later values at all nines of that length, while
 * setValue lengthens the row when a longer value arrives. The front view's width is kept equal to
 * the back view's so their right edges line up.
 */
package net.m777.town;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.co.galvavik.m777.R;
import jp.co.galvavik.m777.util.M7Log;
import jp.co.galvavik.m777.util.M7ViewUtil;

public class SegView extends FrameLayout {
	/**
	 * Text color of the row of 8s drawn behind the value.
	 */
	private static final int BACKGROUND_TEXT_COLOR = 0xff3e3e3e;

	/**
	 * Shared by all instances and filled at most once under mLockObject.
	 */
	private static Typeface mTTFTypeface = null;
	private static Object mLockObject = new Object();

	private TextView mMainTextView;
	private TextView mBackgroundTextView;

	/**
	 * 0 means no cap; otherwise this is the largest value setValue shows, e.g. 999 after
	 * setMaxLength(3).
	 */
	private long mDispLimitNumber = 0;

	public SegView(Context context) {
		super(context);
		initMainTextView(context);
		initBackgroundTextView(context);
		// The background is added first so the value is drawn on top of it.
		addView(mBackgroundTextView);
		addView(mMainTextView);

		mPaint = new Paint();
        mPaint.setStyle(Style.FILL);
        mPaint.setColor(Color.RED);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	}

	/**
	 * Created in both constructors and used by onDraw.
	 */
	protected Paint mPaint = null; 	// 描画領域全体に色付けするためのもの

	public SegView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMainTextView(context);
		initBackgroundTextView(context);

		mPaint = new Paint();
        mPaint.setStyle(Style.FILL);
        mPaint.setColor(Color.RED);

		// A resource reference takes precedence over a literal int. If neither is given, color
		// stays 0, which is fully transparent.
		int val = attrs.getAttributeIntValue(null, "seg_color", 0);
		int resourceId = attrs.getAttributeResourceValue(null, "seg_color", 0);
		int color = 0;
		if (resourceId != 0) {
			color = context.getResources().getColor(resourceId);
		} else if (val != 0) {
			color = val;
		}
		// Runs before setMaxLength so that call can see the length of the current text.
		setValue(attrs.getAttributeIntValue(null, "text", 0));
		setTextColor(color);

		val = attrs.getAttributeIntValue(null, "size", 0);
		setTextSize(val);

		val = attrs.getAttributeIntValue(null, "max_length", 0);
		setMaxLength(val);

		addView(mBackgroundTextView);
		addView(mMainTextView);

	}

	/**
	 * Copies the raw resource to a time-stamped file in the cache directory, because
	 * Typeface.createFromFile reads from a path, and deletes the file afterwards. Any failure is
	 * logged and null is returned.
	 */
	private Typeface getTypefaceFromResource(Context context, int resource) {
		InputStream inputStream = null;
		try {
			inputStream = context.getResources().openRawResource(resource);
		} catch (Resources.NotFoundException e) {
			M7Log.e("Could not find font in resources. id: " + resource);
		}

		String outPath = context.getCacheDir() + "/tmp"
				+ System.currentTimeMillis() + ".raw";

		BufferedOutputStream bos = null;
		try {
			byte[] buffer = new byte[inputStream.available()];
			bos = new BufferedOutputStream(
					new FileOutputStream(outPath));

			int l = 0;
			while ((l = inputStream.read(buffer)) > 0) {
				bos.write(buffer, 0, l);
			}

			// Closed before createFromFile so that every byte is on disk. The later closeQuietly
			// on the already-closed stream has no further effect.
			bos.close();
			Typeface tf = Typeface.createFromFile(outPath);
			new File(outPath).delete();
			return tf;
		} catch (Exception e) {
			M7Log.e("Error reading in font. id:" + resource, e);
		} finally {
			closeQuietly(bos);
			closeQuietly(inputStream);
		}
		return null;
	}

	/**
	 * Closes c if it is not null and ignores any IOException.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			// ignore
		}
	}

	/**
	 * Checks once outside the lock and again inside it, so only the first caller loads the font. A
	 * null result leaves the field null, so a later call tries again.
	 */
	private Typeface getTTFTypeface(Context context) {
		if (mTTFTypeface == null) {
			synchronized (mLockObject) {
				if (mTTFTypeface == null) {
					mTTFTypeface = getTypefaceFromResource(context,
							R.raw.segment);
				}
			}
		}
		return mTTFTypeface;
	}

	/**
	 * Fills the canvas white and draws a 200x200 pixel red square at the top-left without calling
	 * super.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if( canvas != null )
		{
			// 背景色設定
			canvas.drawColor( Color.WHITE );
			// テスト的に赤い四角を書いてみる
			canvas.drawRect(
		               00, 00, 200, 200, mPaint
		            );
		}
	}

	/**
	 * Both views get the same dip size so that the digits sit exactly over the 8s.
	 */
	public void setTextSize(float size) {
		mMainTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		mBackgroundTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
	}

	public void setValue(long value) {
		setValue(value, false);
	}

	/**
	 * Values above the cap are clamped; e.g. with a cap of 999, a value of 1234 shows as 999.
	 */
	public void setValue(long value, boolean withBlink) {
		if (mDispLimitNumber > 0 && value > mDispLimitNumber) {
			value = mDispLimitNumber;
		}
		String val=Long.valueOf(value).toString();
		mMainTextView.setText(val);

		// The row of 8s only grows; e.g. a value of 12345 over three 8s refills the row to five.
		if (mBackgroundTextView.getText().length() < val.length()) {
			fillBackgroundTextView(val.length());
		}

		// Before layout the widths can differ. The background view's onSizeChanged repeats this
		// copy once its real width is known.
		if (mBackgroundTextView.getWidth() != mMainTextView.getWidth()) {
			mMainTextView.setWidth(mBackgroundTextView.getWidth());
		}

	}

	public void setTextColor(ColorStateList colors) {
		mMainTextView.setTextColor(colors);
	}

	public void setTextColor(int colors) {
		mMainTextView.setTextColor(colors);
	}

	/**
	 *
	 * @param maxlen
	 *  最大文字数
	 */
	public void setMaxLength(int maxlen) {
		int maxLength;

		// The row is never shorter than the current text; e.g. maxlen 3 with "12345" shown gives
		// five 8s.
		if (maxlen < mMainTextView.getText().length()) {
			// mMainTextViewの文字数より大きい場合のみmaxlen入力が有効
			// 小さい場合は、背景設定されるテキストの文字数に合わせて設定する
			maxLength = mMainTextView.getText().length();
		} else {
			maxLength = maxlen;
		}

		fillBackgroundTextView(maxLength);
		if (maxlen > 0) {
			// Only later setValue calls are capped; e.g. maxlen 4 gives 9999.
			mDispLimitNumber = (long)Math.pow(10, maxlen) - 1;
		} else {
			mDispLimitNumber = 0;
		}
	}

	private void initMainTextView(Context context) {
		mMainTextView = new TextView(context);
		M7ViewUtil.disableHardwareAccelerated(mMainTextView);
		// Right alignment makes the digits end at the same place as the 8s.
		mMainTextView.setGravity(Gravity.RIGHT);
		mMainTextView.setMaxLines(1);
		mMainTextView.setTypeface(getTTFTypeface(context));
	}

	private void initBackgroundTextView(Context context) {
		// Whenever the size of this view changes, its width is copied to the main view so the main
		// view keeps tracking the row of 8s.
		mBackgroundTextView = new TextView(context) {
			@Override
			protected void onSizeChanged(int w, int h, int oldw, int oldh) {
				super.onSizeChanged(w, h, oldw, oldh);
				if (mBackgroundTextView.getWidth() != mMainTextView.getWidth()) {
					mMainTextView.setWidth(mBackgroundTextView.getWidth());
				}
			}
		};
		M7ViewUtil.disableHardwareAccelerated(mBackgroundTextView);
		mBackgroundTextView.setTextColor(BACKGROUND_TEXT_COLOR);
		mBackgroundTextView.setGravity(Gravity.RIGHT);
		mBackgroundTextView.setTypeface(getTTFTypeface(context));
	}

	private void fillBackgroundTextView(int maxLength) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < maxLength; ++i) {
			// A maxLength of 0 or less leaves the background text empty.
			builder.append("8");
		}
		mBackgroundTextView.setText(builder.toString());
	}
}
