package jp.co.galvavik.m777.gadget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * One-line news ticker over the header strip. startMarquee scrolls the text once from the right
 * edge to the left until it has left the view, then nothing is drawn. The scroll advances only
 * between onStart and onStop.
 */
public class MarqueeView extends View {

	/** 流れる速さ(dp/秒) */
	private static final float SPEED_DP_PER_SECOND = 60f;

	/** 文字の高さ(ビューの高さに対する割合) */
	private static final float TEXT_HEIGHT_RATIO = 0.6f;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** px per millisecond */
	private final float mSpeed;

	private String mText = "";

	private float mTextWidth;

	/** Distance the text has moved left from the right edge, in px. */
	private float mScrolled;

	private boolean mScrolling;

	private boolean mStarted;

	/** Time of the last drawn frame, or -1 when the next frame starts a new run. */
	private long mLastFrameTime = -1;

	public MarqueeView(Context context) {
		super(context);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
		mSpeed = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SPEED_DP_PER_SECOND, getResources().getDisplayMetrics()) / 1000f;
	}

	/**
	 * 表示する文字列を設定する。
	 * A scroll in progress stops; startMarquee starts the new text.
	 */
	public void setText(String text) {
		mText = (text == null) ? "" : text;
		mTextWidth = mPaint.measureText(mText);
		mScrolling = false;
		invalidate();
	}

	/**
	 * 文字列を右端から流し始める。
	 */
	public void startMarquee() {
		mScrolled = 0;
		mLastFrameTime = -1;
		mScrolling = mText.length() > 0;
		invalidate();
	}

	public void onStart() {
		mStarted = true;
		// The time spent stopped is not counted.
		mLastFrameTime = -1;
		invalidate();
	}

	public void onStop() {
		mStarted = false;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (h > 0) {
			mPaint.setTextSize(h * TEXT_HEIGHT_RATIO);
			mTextWidth = mPaint.measureText(mText);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!mScrolling) {
			return;
		}

		if (mStarted) {
			long now = AnimationUtils.currentAnimationTimeMillis();
			if (mLastFrameTime >= 0) {
				mScrolled += (now - mLastFrameTime) * mSpeed;
			}
			mLastFrameTime = now;
		}

		float x = getWidth() - mScrolled;
		if (x + mTextWidth <= 0) {
			// The text has left the view.
			mScrolling = false;
			return;
		}

		// Centred vertically.
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		float y = (getHeight() - fm.ascent - fm.descent) / 2f;
		canvas.drawText(mText, x, y, mPaint);

		if (mStarted) {
			postInvalidateOnAnimation();
		}
	}
}
