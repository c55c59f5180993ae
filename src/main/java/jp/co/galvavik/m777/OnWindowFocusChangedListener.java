package jp.co.galvavik.m777;

/**
 * A main fragment that implements this is told when the activity's window gains or loses focus.
 */
public interface OnWindowFocusChangedListener {

	void onWindowFocusChanged(boolean hasFocus);
}
