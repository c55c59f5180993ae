/*
 * Shows one error dialog for a failed network request. handling stores the error and retry count
 * in public fields, then posts work to the main looper, so the dialog appears later on the UI
 * thread while the call itself returns false at once. The posted step gets the fragment manager
 * from the context, which must be an M777Activity, and adds an ErrorDialogFragment bound to this
 * handler unless a fragment tagged error_dialog is already there.
 */
package jp.co.galvavik.m777.error;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

import jp.co.galvavik.m777.HostSelectorFragment;
import jp.co.galvavik.m777.M777Activity;
import jp.co.galvavik.m777.dialog.fragment.ErrorDialogFragment;
import jp.co.galvavik.m777.net.IErrorNetworkHandler;
import jp.co.galvavik.m777.net.Network;
import jp.co.galvavik.m777.util.M777Utility;

public class ErrorDialogHandler implements IErrorNetworkHandler {

    private static final String ERROR_30_MESSAGE = "着席していません\n"
            + "モバ７アプリをダウンロード後\n着席して起動してください。";
    private static final int MAX_RETRY_COUNT = 3;   
    protected Context mContext;
    private final Network mNetwork;
    public int mRetryCount = 0;
    public ErrorInfo mErrorInfo;

    public ErrorDialogHandler(Context context, Network network) {
        mContext = context;
        mNetwork = network;
    }

    public Network getNetwork() {
        return mNetwork;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean handling(ErrorInfo errorInfo, int retryCount) {
        mRetryCount = retryCount;
        mErrorInfo = errorInfo;
        Handler drawHandler = new Handler(mContext.getMainLooper());
        drawHandler.post(new Runnable() {

            public void run() {
                // In debug builds, clears the host selector's committed flag whenever it is set.
                if (M777Utility.isDebugable()) {
                    boolean flag = HostSelectorFragment.isCommitted(mContext, false);
                    if (flag) {
                        HostSelectorFragment.resetCommitted(mContext);
                    }
                }
                FragmentManager manager = ((M777Activity)mContext).getSupportFragmentManager();
                // The tag check keeps a single dialog: if a fragment tagged error_dialog is found,
                // nothing new is shown and only the fields set above have changed.
                Fragment shownErrorDialog = manager.findFragmentByTag("error_dialog");
                if (shownErrorDialog == null) {
                    ErrorDialogFragment f = ErrorDialogFragment.newInstance(ErrorDialogHandler.this);
                    f.show(manager, "error_dialog");
                }
            }
        });
        return false;
    }

    public List<String> getParam() {
        // This handler supplies no substitute response, unlike the advertise handlers, which
        // return one.
        return null;
    }

    public byte[][] getDownloadBinarys() {
        return null;
    }

}
