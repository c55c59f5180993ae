/*
 * Drives a countdown display inside a LinearLayout. Every view change is posted through a Handler
 * created in the constructor, which is bound to the constructing thread's Looper. show and dismiss
 * toggle the whole layout. setRemainingCount drops repeats and non-positive values, then picks a
 * color and blink speed from how low the count is.
 */
package jp.co.galvavik.m777.gadget;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.galvavik.m777.R;

public class RemainingCountViewController {
	private final TextView mRemainingCountTextView;
	private final TextView mRemainingLabel;
	private final TextView mCountLabel;
	private final LinearLayout mRemainingCountLayout;
	private final Handler mHandler;
	/**
	 * Last count accepted for display. -1 means none, so any positive count is drawn. It is
	 * volatile because it is written both on calling threads and inside posted tasks.
	 */
	private volatile int mCurrentCount = -1;

	public RemainingCountViewController(LinearLayout remainingCountView) {
		mRemainingCountLayout = remainingCountView;
		mRemainingCountTextView = (TextView) mRemainingCountLayout.findViewById(R.id.remainingCountView);
		mRemainingLabel = (TextView) mRemainingCountLayout.findViewById(R.id.remainingLabel);
		mCountLabel = (TextView) mRemainingCountLayout.findViewById(R.id.countLabel);
		mHandler = new Handler();
	}

	public void show() {
		// Visibility is checked when the method is called, not when the task runs. The labels are
		// restored here because the count of 1 hides them.
		if (!mRemainingCountLayout.isShown()) {
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					mRemainingCountLayout.setVisibility(View.VISIBLE);
					mCountLabel.setVisibility(View.VISIBLE);
					mRemainingLabel.setVisibility(View.VISIBLE);  	
				}
			});
		}
	}

	public void dismiss() {
		// Clears the text and cancels any blinking animation.
		if (mRemainingCountLayout.isShown()) {
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					mRemainingCountTextView.setText("");
					mRemainingCountLayout.setVisibility(View.GONE);
					
					Animation currentAnimation = mRemainingCountTextView.getAnimation();
					if ( currentAnimation != null ) {
						currentAnimation.cancel();
					}
					
					// Resetting to -1 lets the next setRemainingCount draw again even if it
					// repeats the count shown before dismissal.
					mCurrentCount = -1;  	
				}
			});
		}
	}

	public void setRemainingCount(final int remainingCount) {
		if ( remainingCount == mCurrentCount || remainingCount <= 0 ) {
			return;
		}

		// The count is stored before posting, so repeated calls are filtered out before the task
		// runs. The task picks its branch from, and writes, the captured remainingCount.
		mCurrentCount = remainingCount;
		
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// Examples: 12 is steady with its blink cancelled, 7 blinks every 1000 ms, 3
				// blinks red every 500 ms, and 1 blinks red every 300 ms.
				if (remainingCount >= 10) {
					Animation currentAnimation = mRemainingCountTextView.getAnimation();
					if ( currentAnimation != null ) {
						currentAnimation.cancel();
					}
					mRemainingCountTextView.setTextColor(0xFEFEFEFF);
				} else if (remainingCount > 5) {
					AlphaAnimation alphaAnimation = createAlphaAnimation(1000);
					mRemainingCountTextView.startAnimation(alphaAnimation);
					mRemainingCountTextView.setTextColor(0xFEFEFEFF);
				} else if (remainingCount > 1) {
					AlphaAnimation alphaAnimation = createAlphaAnimation(500);
					mRemainingCountTextView.startAnimation(alphaAnimation);
					mRemainingCountTextView.setTextColor(0xFFFF0000);
				} else {
					// For a count of 1, the labels are hidden and fixed text replaces the number.
					// It returns early so the generic setText below does not overwrite it.
					AlphaAnimation alphaAnimation = createAlphaAnimation(300);
					mRemainingCountTextView.startAnimation(alphaAnimation);
					mRemainingCountTextView.setTextColor(0xFFFF0000);
					mCountLabel.setVisibility(View.GONE);
					mRemainingLabel.setVisibility(View.GONE);
					mRemainingCountTextView.setText("ラスト");
					return;
				}
				mRemainingCountTextView.setText("" + remainingCount);
			}
		});
	}

	/**
	 * Fades from opaque to transparent and repeats forever. It stops only when cancelled in the
	 * 10-or-more branch, when dismiss cancels it, or when a new animation replaces it.
	 */
	private AlphaAnimation createAlphaAnimation(long duration) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(duration);
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		return alphaAnimation;
	}

}
