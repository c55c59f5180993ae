/*
 * ScrollView that always allows overscroll, hides the vertical scrollbar and caps vertical
 * overscroll at 200 dp, converted to pixels once during construction. Its reported vertical scroll
 * range is its own height plus 50 dp, whatever its child's size. Nested flings the child did not
 * consume are turned into this view's own fling while overscroll stays always on.
 */
package jp.co.galvavik.m777.gadget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * M7ScrollView.
 *
 */
public class M7ScrollView extends ScrollView {

    private static final int MAX_Y_OVERSCROLL_DISTANCE = 200;

    private Context mContext;
    private int mMaxYOverscrollDistance;

    /**
     * コンストラクタ.
     */
    public M7ScrollView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    /**
     * コンストラクタ.
     */
    public M7ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    /**
     * コンストラクタ.
     */
    public M7ScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    private void init() {
        setOverScrollMode(OVER_SCROLL_ALWAYS);
        setVerticalScrollBarEnabled(false);
        final float density = this.mContext.getResources().getDisplayMetrics().density;
        // Converts dp to pixels; at density 2.0 the cap is 400 px.
        mMaxYOverscrollDistance = (int) (MAX_Y_OVERSCROLL_DISTANCE * density);
    }

    @Override
    protected int computeVerticalScrollRange() {
        final float density = this.mContext.getResources().getDisplayMetrics().density;
        // The range exceeds the view height by 50 dp, which is 150 px at density 3.0.
        return super.getHeight() + (int) (50 * density);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only the vertical overscroll limit is replaced; the horizontal limit passes through
        // unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                mMaxYOverscrollDistance, isTouchEvent);
    }

    @TargetApi(21)
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        // When the fling was not consumed and overscroll mode is still ALWAYS, the view flings
        // itself vertically and reports the fling as handled.
        if (getOverScrollMode() == OVER_SCROLL_ALWAYS && !consumed) {
            fling((int) velocityY);
            return true;
        }
        return super.dispatchNestedFling(velocityX, velocityY, consumed);
    }
}
