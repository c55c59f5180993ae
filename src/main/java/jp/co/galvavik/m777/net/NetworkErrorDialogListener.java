/*
 * On an error reply, pauses the Network queue and then, on the main thread, passes the error,
 * retry count and Network to ErrorDialogHandler.
 */
package jp.co.galvavik.m777.net;

import android.content.Context;
import android.os.Handler;

import jp.co.galvavik.m777.error.ErrorDialogHandler;
import jp.co.galvavik.m777.error.ErrorInfo;

/**
 * ネットワークのエラーに対応するリスナ
 */
public class NetworkErrorDialogListener implements INetworkErrorListener {

    private final Context mContext;

    private final Network mNetwork;

    public NetworkErrorDialogListener(Context context, Network paramNetwork){
        mContext = context;
        mNetwork = paramNetwork;
    }

    @Override
    public void onError(final ErrorInfo error, final int retryCount) {

      // run calls onError on the network thread, so the pause is in place before the next
      // takeRequest, and no queued request is sent until retry or reset resumes the queue.
      mNetwork.threadPause(); // エラーダイアログ表示したらスレッド停止しておく。

      Handler handler = new Handler(mContext.getMainLooper());
      handler.post(new Runnable(){

          @Override
          public void run() {
              ErrorDialogHandler handler = new ErrorDialogHandler(mContext, mNetwork);
              handler.handling(error, retryCount);
          }
      });
    }
}
