/*
 * Touch button drawn on a Canvas, with a hit rectangle, either a bitmap or a filled rounded
 * rectangle, and optional centered text. The owner feeds each touch event to checkRange, which
 * tracks the press and runs the select callback while the touch is inside. On the trigger action,
 * ACTION_UP by default, it fires the run callback through exec. isTrigger and isRelease read and
 * reset polled flags, and push-keep mode keeps reporting a trigger while the touch stays inside.
 * The generic value is a tag handed back by getButtonFunc, and the setters return the button for
 * chaining.
 */
package jp.co.galvavik.m777.gadget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import jp.co.galvavik.m777.util.Font;

public class Moba7Button<T> {
    private boolean mActive = true;
    private Rect mRange = new Rect();
    private Bitmap mBitmap = null;
    /**
     * The default fill is black at half alpha, in ARGB.
     */
    private int mColor = 0x80000000;
    /**
     * 0x00000001 acts as a marker: while it is set, pressing does not change the fill colour.
     */
    private int mPushDownColor = 0x00000001;
    private String mMessage = null;
    private int mTextSize = 12;
    private int mTextColor = 0xff000000;
    private Moba7ButtonRunnable mRun = null;
    private Moba7ButtonRunnable mSelectRun = null;
    private float mRangeCenterX = 0;
    private float mRangeCenterY = 0;
    private boolean mTouchScreen = false;
    private boolean mOnTrigger = false;
    private boolean mOnPushDown = false;
    private boolean mOnPushKeep = false;
    private boolean mPushRelease = false;
    private boolean mTouchOnRange = false;
    private boolean mIsHidden = false;
    private boolean mIsPushKeepMode = false;
    /**
     * The event action that fires the button; checkRange compares each incoming action with it.
     */
    private int mTriggerAction = MotionEvent.ACTION_UP;
    private T mButtonFunc;
    /**
     * One Paint shared by every button; draw sets its colour, style and text size on each call.
     */
    private static Paint sPaint = new Paint();

    /**
     * Receives the button that fired; used for both the select and run callbacks.
     */
    public interface Moba7ButtonRunnable {
        public void run(Moba7Button<?> btn);
    }

    public Moba7Button(T func) {
        mButtonFunc = func;
    }

    public Moba7Button<T> setRect(Rect rc) {
        return setRect(rc.left, rc.top, rc.right, rc.bottom);
    }

    public Moba7Button<T> setRect(int left, int top, int right, int bottom) {
        mRange.left = left;
        mRange.top = top;
        mRange.right = right;
        mRange.bottom = bottom;
        setCenter();
        return this;
    }

    public Rect getRect() {
        return mRange;
    }

    private void setCenter() {
        // Integer division, so a range 101 wide starting at 0 gives a center of 50.
        mRangeCenterX = mRange.left + (mRange.right - mRange.left) / 2;
        mRangeCenterY = mRange.top + (mRange.bottom - mRange.top) / 2;
    }

    public void draw(Canvas c) {
        if (mActive && !mIsHidden) {
            if (mBitmap == null) {
                int color = mColor;
                // The press colour is used only while the finger is down and a colour other than
                // the marker has been set.
                if (mOnPushDown && mPushDownColor != 0x00000001) {
                    color = mPushDownColor;
                }
                sPaint.setColor(color);
                sPaint.setStyle(Paint.Style.FILL);
                RectF rcf = new RectF(mRange);
                c.drawRoundRect(rcf, 5, 5, sPaint);
            } else {
                Rect src_rect = new Rect(0, 0, mBitmap.getWidth(),
                        mBitmap.getHeight());
                // Stretches the whole bitmap to fill the range.
                c.drawBitmap(mBitmap, src_rect, mRange, null);
            }

            if (mMessage != null) {
                int width = Font.getFont(mTextSize).stringWidth(mMessage);
                int height = Font.getFont(mTextSize).getHeight();
                sPaint.setTextSize(mTextSize);
                sPaint.setColor(mTextColor);
                // Text is centered with Font metrics, with the baseline placed half the font
                // height below the center.
                c.drawText(mMessage, mRangeCenterX - (width / 2), mRangeCenterY
                        + (height / 2), sPaint);
            }
        }
    }

    public boolean checkRange(int action, float x, float y) {
        return checkRange(action, (int) x, (int) y);
    }

    /**
     * 選択範囲を判定し走らせる
     *
     * @param action
     * @param x
     * @param y
     * @return true:func を動かしてよい false:func を動かしてはならぬ
     */
    public synchronized boolean checkRange(int action, int x, int y) {
        // An inactive button drops any press in progress and never reports a trigger.
        if (!mActive) {
            mOnPushDown = false;
            mOnPushKeep = false;
            mTouchScreen = false;
            return false;
        }

        // Tracking starts on DOWN, or on a MOVE that arrives without a DOWN, and clears any
        // earlier release.
        if (!mTouchScreen
                && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)) {
            mTouchScreen = true;
            mPushRelease = false;
        }

        // Once the touch has left the range after being inside, mPushRelease stops further
        // handling until the touch ends.
        if (mTouchScreen && !mPushRelease) {
            if (mRange.contains(x, y)) {
                mTouchOnRange = true;
                if (mSelectRun != null) {
                    mSelectRun.run(this);
                }

                if (action == MotionEvent.ACTION_DOWN) {
                    mOnPushDown = true;
                }
                // With the default UP trigger a tap fires when lifted inside the range; with a
                // DOWN trigger it fires on press.
                if (action == mTriggerAction) {
                    mOnTrigger = true;
                    exec();
                    if (mIsPushKeepMode) {
                        mOnPushKeep = true;
                    }
                }
            } else {
                if (mOnPushKeep) {
                    mOnPushKeep = false;
                }
                if (mTouchOnRange) {
                    mPushRelease = true;
                }
            }
        }

        // UP ends the touch whether or not it is inside. This block runs after the trigger check,
        // so an UP trigger still fires first, and isRelease then reports true.
        if (mTouchScreen && action == MotionEvent.ACTION_UP) {
            mTouchScreen = false;
            mOnPushDown = false;
            mOnPushKeep = false;
            mTouchOnRange = false;
            mPushRelease = true;
        }

        // When a run callback is set, exec has already cleared mOnTrigger, so the result is true
        // only in push-keep mode or when no callback is set.
        return mOnTrigger | mOnPushKeep;
    }

    public T getButtonFunc() {
        return mButtonFunc;
    }

    public void exec() {
        if (mActive && mOnTrigger) {
            if (mRun != null) {
                mRun.run(this);
                mOnTrigger = false;
            }
        }
    }

    public Moba7Button<T> setMessage(String msg) {
        mMessage = msg;
        return this;
    }

    public Moba7Button<T> setTextSize(int size) {
        mTextSize = size;
        return this;
    }

    public Moba7Button<T> setTextColor(int color) {
        mTextColor = color;
        return this;
    }

    public Moba7Button<T> setColor(int color) {
        mColor = color;
        return this;
    }

    public Moba7Button<T> setPushDownColor(int color) {
        mPushDownColor = color;
        return this;
    }

    public Moba7Button<T> setBitmap(Bitmap bmp) {
        mBitmap = bmp;
        return this;
    }

    public Moba7Button<T> setHidden(boolean flag) {
        mIsHidden = flag;
        return this;
    }

    public Moba7Button<T> setPushKeep(boolean flag) {
        mIsPushKeepMode = flag;
        return this;
    }

    public Moba7Button<T> setSelectRunnable(Moba7ButtonRunnable run) {
        mSelectRun = run;
        return this;
    }

    public Moba7Button<T> setRunnable(Moba7ButtonRunnable run) {
        mRun = run;
        return this;
    }

    public Moba7Button<T> setTriggerAction(int action) {
        mTriggerAction = action;
        return this;
    }

    public boolean isActive() {
        return mActive;
    }

    public synchronized boolean isTrigger() {
        // Reading consumes a one-shot trigger, while push-keep stays true until the touch leaves
        // the range or ends.
        boolean tmp = mOnTrigger;
        mOnTrigger = false;
        return tmp | mOnPushKeep;
    }

    public synchronized boolean isRelease() {
        boolean tmp = mPushRelease;
        mPushRelease = false;
        return tmp;
    }

    public Moba7Button<T> setActive(boolean flag) {
        mActive = flag;
        // Clears press state so an inactive button neither draws pressed nor reports a trigger.
        if (!mActive) {
            mOnPushDown = false;
            mOnTrigger = false;
            mOnPushKeep = false;
        }
        return this;
    }

    public void dispose() {
        if (mBitmap != null) {
            // The bitmap is recycled, so the button must not be drawn afterwards and the bitmap
            // must not be used elsewhere.
            mBitmap.recycle();
        }
    }
}
