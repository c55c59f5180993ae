/*
 * Shows a spinner dialog that the user cannot cancel while Network's run loop handles a request.
 * start posts the show call to the main thread through mDrawHandler, and finish cancels the
 * dialog. The dialog's onStart and onStop report its visibility to M777Activity.setDialogShowing.
 * Progress updates are ignored.
 */
package jp.co.galvavik.m777.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import jp.co.galvavik.m777.M777Activity;

/**
 * 通信中ダイアログを表示する ダイアログ待機ハンドラの実装
 */
public class NetworkDialogWaitHandler implements INetworkWaitHandler {

    protected ProgressDialog mDialog;
    protected final Handler mDrawHandler;

    public NetworkDialogWaitHandler(Context context) {
        mDrawHandler = new Handler(context.getMainLooper());
        mDialog = new ProgressDialog(context) {

            @Override
            public final void onStop() {
                M777Activity.setDialogShowing(false);
            }

            @Override
            public final void onStart() {
                M777Activity.setDialogShowing(true);
            }
        };

        mDialog.setTitle("通信中");
        mDialog.setMessage("しばらくお待ちください");

        mDialog.setIndeterminate(false);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMax(100);

        mDialog.incrementProgressBy(30);
        mDialog.incrementSecondaryProgressBy(70);

        mDialog.setCancelable(false);
    }

    /**
     * リクエストが送られた時の処理
     */
    @Override
    public void start() {
        // Network calls start on its worker thread, so showing is posted to the context's main
        // looper; isShowing skips a second show when the dialog is already up.
        mDrawHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
            }
        });
    }

    /**
     * レスポンス受信完了時の処理
     */
    @Override
    public void finish() {
        // Unlike start, this runs on the calling thread, which for Network is the worker thread.
        mDialog.cancel();
    }

    /**
     * ネットワーク転送が進んだ時の処理
     */
    @Override
    public void onProgressChanged(long totalSize, long currentSize) {
    }
}
