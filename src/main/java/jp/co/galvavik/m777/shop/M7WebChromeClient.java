/*
 * Mirrors WebView loading progress in a horizontal progress bar and in the activity's title and
 * window progress, and in debuggable builds shows page console messages in a dialog.
 */
package jp.co.galvavik.m777.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import jp.co.galvavik.m777.R;
import jp.co.galvavik.m777.util.M777Utility;

public class M7WebChromeClient extends WebChromeClient
{
    private ProgressBar mProgressBar;
    private Activity mActivity = null;

    public M7WebChromeClient(
    		Activity activity) {

        mActivity = activity;
        mProgressBar = (ProgressBar)mActivity.findViewById(R.id.progressbar_horizontal);
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {

        // Without the progress bar in the layout this returns early, so the title and window
        // progress are not updated either.
        if (mProgressBar == null) {
            return;
        }

        if (!mProgressBar.isShown()) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        mProgressBar.setProgress(progress);

        if (progress == 100) {
            mProgressBar.setVisibility(View.GONE);
        }


/*        progress bar 2*/
        mActivity.setTitle("Loading...");
        // The window progress range is 0 to 10000, so page progress 45 becomes 4500.
        mActivity.setProgress(progress * 100);
        if(progress == 100) {
            mActivity.setTitle(R.string.app_name);
        }
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {

        // Console messages are dropped unless M777Utility.isDebugable() returns true.
        if(M777Utility.isDebugable()){
            String dialog_message = message + "\n -- From line "
                    + lineNumber + " of "
                    + sourceID;


            new AlertDialog.Builder(mActivity)
                    .setMessage(dialog_message)
                    .setTitle("Error - Web Console")
                    .setPositiveButton("閉じる", null)
                    .create()
                    .show();
        }
    }
}
