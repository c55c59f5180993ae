/*
 * Reports whether a progress value has advanced by at least a fixed step since the last value it
 * accepted.
 */
package jp.co.galvavik.m777.net;

/**
 * 
 * プログレスの変化が一定量行ったかどうかを判別します
 *
 */
class ProgressChangeManager {

	private final long mBy;
	
	private long mPrevious = 0;
	private boolean mIsDifferent;
	
	public ProgressChangeManager(long by) {
		mBy = by;
	}
	
	public ProgressChangeManager() {
		this(-1L);
	}
	
	public void setCurrent(long current) {
		
		// mPrevious moves only when the step is reached. With by=100: after current 150 it is true
		// and mPrevious becomes 150; after current 200 it is false and mPrevious stays 150.
		if (current - mPrevious >= mBy) {
			mPrevious = current;
			mIsDifferent = true;
		} else {
			mIsDifferent = false;
		}
	}
	
	public boolean isDifferent() {
		
		return mIsDifferent;
	}
}
