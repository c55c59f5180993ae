/*
 * Shows a paged tutorial: it inflates the layout ids passed in the launching intent into a
 * ViewFlipper, fills a license text view from an asset when one of those pages is the license
 * layout, and keeps a "current/max" page label in step with the flipper. Back and next buttons
 * flip pages with slide animations and wrap around at either end. A gesture detector fed from
 * dispatchTouchEvent turns horizontal flings into clicks on those same buttons. A flag cleared
 * while an outgoing slide runs makes flips wait until the slide ends.
 */
package jp.co.galvavik.m777;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class TutorialActivity extends M777Activity
{
    /**
     * Intent extra key whose value must be an integer ArrayList of layout resource ids, given in
     * page order.
     */
    public static final String LAYOUTS = "layouts";

    private static final int IN_FROM_LEFT  = 0;
    private static final int IN_FROM_RIGHT = 1;
    private static final int OUT_TO_LEFT   = 2;
    private static final int OUT_TO_RIGHT  = 3;
    
    /**
     * Cleared by m_animListener when an outgoing slide starts and set again when it ends; both
     * button handlers return early while it is false, so mCurrentPage cannot drift from the
     * flipper during a slide.
     */
    private boolean m_isMoveEnable = true;

    private Animation m_inFromLeft;
    private Animation m_inFromRight;
    private Animation m_outToLeft;
    private Animation m_outToRight;

    protected ViewFlipper mCardFlipper;
    private TextView mPageView;
    private int mCurrentPage;
    private int mMaxPage;

    /**
     * Attached only to the two out-animations, and every flip sets one of them, so each flip
     * toggles the flag.
     */
    private Animation.AnimationListener m_animListener = new Animation.AnimationListener()
    {
        public void onAnimationStart(Animation anim)
        {
            m_isMoveEnable = false;
        }

        public void onAnimationEnd(Animation anim)
        {
            m_isMoveEnable = true;
        }

        public void onAnimationRepeat(Animation anim)
        {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme is set before super.onCreate and setContentView so the inflated views pick it
        // up.
        setTheme(R.style.Moba7Theme);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        // レイアウトをセットする.
        if (Configuration.isGamePachinko())
        	setContentView(R.layout.m777_tutorial_pachinko_main);
        else
        	setContentView(R.layout.m777_tutorial_main);

        // ページ数表示設定.
        mCardFlipper = (ViewFlipper) findViewById(R.id.m777_info_flipper);
        mPageView = (TextView) findViewById(R.id.pageText);
        List<Integer> layouts = (getIntent()).getIntegerArrayListExtra(LAYOUTS);
        LayoutInflater inflater = getLayoutInflater();
        boolean useLicensePage = false;
        if (layouts != null) {
	        for (Integer layoutId : layouts) {
	        	mCardFlipper.addView(inflater.inflate(layoutId, null));
	        	// layoutId is an Integer, so == against the int constant unboxes and compares by
	        	// value.
	        	if (layoutId == R.layout.m777_tutorial_license) {
	        		useLicensePage = true;
	        	}
	        }
        }

        if (useLicensePage) {
	        String fileName = getLicenseTextFileName();
	        // The default getLicenseTextFileName returns null, so license text is loaded only when
	        // a subclass supplies a file name.
	        if (fileName != null) {
	        	// Only the last page added is searched for license_text; if that page lacks the
	        	// view, tv is null and nothing is set.
	        	TextView tv = (TextView)(mCardFlipper.getChildAt(mCardFlipper.getChildCount() - 1)).findViewById(R.id.license_text);
	        	if (tv != null)
	        		tv.setText(getLicenseText());
	        }
        }

        mCurrentPage = 1;
        // With no LAYOUTS extra the flipper is empty, mMaxPage is 0 and the label reads "1/0".
        mMaxPage = mCardFlipper.getChildCount();
        mPageView.setText(mCurrentPage + "/" + mMaxPage);

        // アニメーション設定.
        m_inFromRight = getSlideAnimation(IN_FROM_RIGHT);
        m_outToRight  = getSlideAnimation(OUT_TO_RIGHT);
        m_inFromLeft  = getSlideAnimation(IN_FROM_LEFT);
        m_outToLeft   = getSlideAnimation(OUT_TO_LEFT);
        m_outToRight.setAnimationListener(m_animListener);
        m_outToLeft.setAnimationListener(m_animListener);

        Button backbtn = (Button) findViewById(R.id.backButton);
        backbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                if (m_isMoveEnable == false) {
                    return;
                }
                mCardFlipper.setInAnimation(m_inFromLeft);
                mCardFlipper.setOutAnimation(m_outToRight);
                mCardFlipper.showPrevious();
                
                // Going back from page 1 wraps to mMaxPage, matching showPrevious wrapping to the
                // last child; with 4 pages, back from 1/4 shows 4/4.
                mCurrentPage--;
                if (mCurrentPage < 1) {
                    mCurrentPage = mMaxPage;
                }
                mPageView.setText(mCurrentPage + "/" + mMaxPage);
            }
        });

        Button nextbtn = (Button) findViewById(R.id.nextButton);
        nextbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                if (m_isMoveEnable == false) {
                    return;
                }
                mCardFlipper.setInAnimation(m_inFromRight);
                mCardFlipper.setOutAnimation(m_outToLeft);
                mCardFlipper.showNext();
                
                // Going forward past the last page wraps to 1, matching showNext; with 4 pages,
                // next from 4/4 shows 1/4.
                mCurrentPage++;
                if (mCurrentPage > mMaxPage) {
                    mCurrentPage = 1;
                }
                mPageView.setText(mCurrentPage + "/" + mMaxPage);
            }
        });

        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener()
            {
                public boolean onDown(MotionEvent me1) {
                    return false;
                }
                //フリックを検知してボタンを押す
                public boolean onFling(MotionEvent me1, MotionEvent me2, float vx, float vy){
                	boolean ret = false;
               		// Distances are in pixels; a fling counts only if it moves over 200 px
               		// sideways and under 300 px vertically. A rightward fling goes back, a
               		// leftward one goes forward: from x=500 to x=250 gives diff_x=-250, so next is
               		// pressed.
               		int diff_x = (int)(me2.getX() - me1.getX());
               		int diff_y = (int)(me2.getY() - me1.getY());
               		Button btn = null;
               		if (Math.abs(diff_y) < 300 && Math.abs(diff_x) > 200) {
               			if (diff_x > 0) {
               				btn = (Button)findViewById(R.id.backButton);
               			} else {
               				btn = (Button)findViewById(R.id.nextButton);
               			}
               			if (btn != null){
               				// performClick runs the button's listener, so flings obey the same
               				// animation guard and page counting as taps.
               				btn.performClick();
               				ret = true;
               			}
               		}
               		return ret;
                }

                public void onLongPress(MotionEvent me) {
                }
                public boolean onScroll(MotionEvent me1, MotionEvent me2, float vx, float vy) {
                    return false;
                }
                public void onShowPress(MotionEvent me) {
                    // タッチ時
                }
                public boolean onSingleTapUp(MotionEvent me) {
                    return false;
                }});
    }

    /**
     * Offsets are fractions of the parent's width, so -1.0 is one full width to the left; each
     * slide lasts 200 ms and decelerates. An unknown type leaves both offsets at 0, giving no
     * movement.
     */
    private Animation getSlideAnimation(int type) {
        float fromX = 0.0f;
        float toX   = 0.0f;
        switch (type) {
        case IN_FROM_LEFT:
            fromX = -1.0f;
            toX = 0.0f;
            break;

        case IN_FROM_RIGHT:
            fromX = 1.0f;
            toX = 0.0f;
            break;

        case OUT_TO_LEFT:
            fromX = 0.0f;
            toX = -1.0f;
            break;

        case OUT_TO_RIGHT:
            fromX = 0.0f;
            toX = 1.0f;
            break;
        }

        Animation anim = new TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, fromX,
            Animation.RELATIVE_TO_PARENT, toX,
            Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f);
        anim.setDuration(200);
        anim.setInterpolator(new DecelerateInterpolator());
        return anim;
    }

    private GestureDetector gestureDetector = null;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        if (gestureDetector != null) {
            // The detector sees every touch first, but its result is ignored, so the buttons and
            // other views still receive the event.
            gestureDetector.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    protected String getLicenseTextFileName()
    {
    	// Returning null keeps the license page text empty; subclasses override this to name an
    	// asset file.
    	return null;
    }

    private String getLicenseText()
    {
        InputStream input = null;
        BufferedReader reader = null;
        StringBuffer text = new StringBuffer();
        String textLine = null;
        try {
            // Each line is appended with a trailing "\n", so non-empty text ends in a newline. Any
            // exception, including a null file name or missing asset, is swallowed and whatever
            // was read so far, possibly an empty string, is returned.
            input = getAssets().open(getLicenseTextFileName());
            if (input != null) {
                reader = new BufferedReader( new InputStreamReader(input));
                while((textLine = reader.readLine()) != null) {
                    text.append(textLine);
                    text.append("\n");
                }
            }
        } catch (Exception e) {
            ;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                ;
            }
        }
        return text.toString();
    }

}
