/*
 * Runs one background thread that sends queued requests to the game server one at a time, in
 * order. Callers add requests with setRequest or setDownloadRequest into a five-slot ring buffer,
 * and those methods share the object's lock with takeRequest. run polls the buffer every 100 ms
 * while it is empty or paused. Text requests go through getHTTP, which splits the reply into lines
 * for the normal or error listener; download requests return raw bytes. An error listener pauses
 * the queue with threadPause, retry or reset resume it, and finish ends the loop.
 */
package jp.co.galvavik.m777.net;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.galvavik.m777.ParlorBaseAccessor;
import jp.co.galvavik.m777.error.ErrorInfo;
import jp.co.galvavik.m777.net.params.RequestParams;
import jp.co.galvavik.m777.util.M777Utility;
import jp.co.galvavik.m777.util.M7Log;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 通信スレッドを表すクラス
 */
public class Network extends Thread {

    /**
     * リクエストID：検体情報更新&通知
     */
    public static final int REQUEST_CASEINFO = 1001;
    /**
     * リクエストID：定期チェック
     */
    public static final int REQUEST_REGULAR = 1002;
    /**
     * リクエストID：アプリケーション復帰通知
     */
    public static final int REQUEST_RESUME = 1005;
    /**
     * リクエストID：バージョンアップ通知
     */
    public static final int REQUEST_SHUTDOWN = 1009;
    /**
     * リクエストID：フォロチェック
     */
    public static final int REQUEST_APPLICHK = 0;
    /**
     * リクエストID：スリープ通知
     */
    public static final int REQUEST_REST = 10;
    /**
     * リクエストID：悪さ（広告）通知
     */
    public static final int REQUEST_ADV = 8000;
    /**
     * リクエストID：商材の購入
     */
    public static final int REQUEST_BUY = 9000;
    /**
     * リクエストID：リソースリストの取得
     */
    public static final int REQUEST_DL_LIST = 9001;
    /**
     * リクエストID：商品購入
     */
    public static final int REQUEST_GET_ITEM = 9002;
    /**
     * リクエストID：アイテムを使う
     */
    public static final int REQUEST_USE_ITEM = 9003;
    /** リクエストID：広告読み込み */
    public static final int REQUEST_DL_ADV = 10001;
    /** リクエストID：リソースデータ読み込み */
    public static final int REQUEST_DL_RES = 10002;

    /**
     * Five slots, but one always stays empty to tell full from empty, so at most four requests
     * wait at once: with the read pointer at 0, the buffer is full when the write pointer reaches
     * 4.
     */
    private final int REQUEST_QUEUE_MAX = 5; /** リクエストキューの最大数 */
    public static final int CONNECT_TIMEOUT = 10000; /** タイムアウトまでの時間 */
    public static final String PATH = "/game00/game.fcgi";
    /**
     * getHTTP uses this in place of a body when every attempt fails; split on newlines it gives
     * three lines with "52" first, and it then goes through the same error check in run as a
     * server reply.
     */
    public static final String ERROR_52 = "52\n通信障害エラー\n通信に失敗しました。電波の良いところで再度実行していただけますようお願いいたします。";

    /**
     * Set by finish from another thread and read once per loop pass, so a request already in
     * progress still completes.
     */
    protected volatile boolean mIsFinish = false;

    private volatile boolean mIsRunning = false;

    /** リクエストキュー */
    private RequestInfo[] mRequestQueue = new RequestInfo[REQUEST_QUEUE_MAX];

    /**リクエストキューの次のエントリー出力ポインタ*/
    private int mQueuePointer_s = 0;

    /**リクエストキューの次のエントリー入力ポインタ*/
    private int mQueuePointer_e = 0;

    /** リトライさせる回数 */
    private int mRetryCount = 0;

    /**
     * While false, takeRequest hands out nothing and run only keeps polling; threadPause clears
     * it, and retry and reset set it again.
     */
    private volatile boolean bRunThread = true;

    /**
     * Keeps the last two percentages so progress is reported only when the whole-number percentage
     * changes, not on every byte.
     */
    private class ProgressChangeManager {

        private int mCurrent = 0;
        private int mPrevious = 0;

        public void setCurrent(int current) {
            mPrevious = mCurrent;
            mCurrent = current;
        }

        /**
         * Both values start at 0, so early bytes that still round down to 0% report no change.
         */
        public boolean isDifferent() {
            return mCurrent != mPrevious;
        }
    }

    /**
     * NetworkErrorDialogListener calls this on the network thread inside run, so the pause holds
     * before the next takeRequest; the request in progress is not interrupted.
     */
    void threadPause(){
    	bRunThread = false;
    }

    /**
     * Moving the read pointer onto the write pointer empties the queue, and the new array leaves
     * retry nothing to find.
     */
    public synchronized void clearRequestQueue(){
    	mQueuePointer_s = mQueuePointer_e;
    	mRequestQueue = new RequestInfo[REQUEST_QUEUE_MAX];
    }

    /**
     * The slot is read but not cleared, which lets retry move the read pointer back onto an entry
     * already taken; the pointer wraps at 5, so 4 goes to 0.
     */
    private synchronized RequestInfo takeRequest() {
        if (!bRunThread || mQueuePointer_s == mQueuePointer_e) {
            return null;
        }
        RequestInfo reqInfo = mRequestQueue[mQueuePointer_s];
        mQueuePointer_s = (mQueuePointer_s + 1) % mRequestQueue.length;
        return reqInfo;
    }

    @Override
    public void run() {
        boolean bDebug = M777Utility.isDebugable();
        if (bDebug)
            setName("M7 NETWORK Thread");

        mIsRunning = true;

        while (!mIsFinish) {

            RequestInfo reqInfo = takeRequest();
            if (reqInfo != null) {

                try {
                    List<String> response;
                    reqInfo.waitHandler.start();

                    RequestParams req = reqInfo.requestParams;
                    // Only DOWNLOAD_RESOURCE takes the byte path, and only setDownloadRequest
                    // fills downloadListener, so such requests must be queued with it; all other
                    // ids need setRequest's listener.
                    if (req.getRequestId() != RequestId.DOWNLOAD_RESOURCE) {
                        response = getHTTP(reqInfo.requestParams,
                                reqInfo.waitHandler);

                        if (bDebug) {
                            M7Log.d(this.getClass().getSimpleName() + "# "
                                    + req.getRequestId().getNid());
                            int cnt = 0;
                            for (String data : response) {
                                M7Log.d(this.getClass().getSimpleName() + "# "
                                        + cnt + ":" + data);
                                cnt++;
                            }
                        }

                        // エラーレスポンス
                        if (ErrorInfo.isNetworkResponseError(response)) {
                            // Counts consecutive error replies for the error listener; only a
                            // successful text reply sets it back to 0.
                            mRetryCount++;
                            reqInfo.errorListener.onError(new ErrorInfo(response, reqInfo), mRetryCount);

                            // 正常レスポンス
                        } else {
                            resetRetryCount();
                            reqInfo.listener.onResponse(req.getRequestId(), response);
                            String nid = req.getRequestId().getNid();

                            // For these nid values the stored case data is deleted after the
                            // listener has handled the reply; the first four equal
                            // REQUEST_REGULAR, REQUEST_SHUTDOWN, REQUEST_BUY and REQUEST_USE_ITEM.
                            if (nid.equals("1002") ||
                                    nid.equals("1009") ||
                                    nid.equals("9000") ||
                                    nid.equals("9003") ||
                                    nid.equals("9004")) {
                                ParlorBaseAccessor.deleteCaseData(M777Utility.getActivity());
                            }
                        }
                    } else {

                        // The list has one element, which is null when doRequest gave up after all
                        // attempts.
                        List<byte[]> results = new ArrayList<byte[]>();
                        byte[] resp = doRequest(req, reqInfo.waitHandler);
                        results.add(resp);
                        reqInfo.downloadListener.onDownloadResponse(req.getRequestId(), results);
                    }
                } catch (OutOfMemoryError e) {

                    // Catching out-of-memory keeps the thread alive; it raises the retry count but
                    // calls no listener.
                    M7Log.e(e);
                    mRetryCount++;

                } catch (RuntimeException e) {

                    // Runtime failures, including those thrown by listeners, are logged and the
                    // loop moves on.
                    M7Log.e(e);

                } finally {
                    // finish runs after success or failure, and its own exceptions are caught so
                    // they cannot end the thread.
                    try {
                        reqInfo.waitHandler.finish();
                    } catch (RuntimeException e) {
                        M7Log.e(e);
                    }
                    M7Log.d(this.getClass().getSimpleName() + "# finally request:"
                            + reqInfo.requestParams.getRequestId());
                }
            } else {
                try {
                    // Polls every 100 ms, both while the queue is empty and while paused.
                    sleep(100);
                } catch (Throwable e) {
                    M7Log.e("M7Net#run wait err " + e);
                }
            }

        }

    }

    /**
     * エンドポイントを取得する
     * @return エンドポイント
     */
    public String getPath() {
        return PATH;
    }

    /**
     * リクエストのリトライを行う
     * @param context 実行環境
     * @param reqInfo リクエスト情報
     * @return 実行のチェック
     */
    public synchronized boolean retry(Context context,RequestInfo reqInfo) {
        // Returns false only for null; otherwise it resumes the thread and returns true even if
        // the entry is not found, and then the read pointer stays where it was.
        if(reqInfo == null){
            return false;
        }

        for(int idx=0;idx<mRequestQueue.length;idx++){
            // RequestInfo does not override hashCode, so this matches the same object; the read
            // pointer moves back to its slot, making it the next request run sends.
            if(mRequestQueue[idx] != null && mRequestQueue[idx].hashCode() == reqInfo.hashCode()){
                mQueuePointer_s = idx;
                break;
            }
        }

        bRunThread = true;

        return true;

    }

    /**
     * リトライ回数をリセットする
     */
    private void resetRetryCount() {
        mRetryCount = 0;
    }

    /**
     * ネットワークのリクエストキューをリセットする
     * @return リセットの有無
     */
    public synchronized boolean reset() {
        // Setting both pointers to 0 empties the queue; old slots keep their contents until
        // overwritten.
        bRunThread = true;
        mQueuePointer_s=0;
        mQueuePointer_e=0;

        return true;
    }

    /**
     * ネットワークにダウンロードのリクエストを送る
     * @param req リクエストパラメータ情報
     * @param waitHandler 待機ハンドラ
     * @param downloadListener ダウンロードリゾナ
     * @param errorListener エラーリスナ
     * @return 実行の有無
     */
    public synchronized boolean setDownloadRequest(RequestParams req,
                                                   INetworkWaitHandler waitHandler,
                                                   INetworkDownloadListener downloadListener,
                                                   INetworkErrorListener errorListener) {
        M7Log.d("Network#setDownloadRequest nid=" + req.getRequestId());

        // The write pointer may not catch up with the read pointer: read 2 and write 1 give
        // (1+1)%5 = 2, so the request is refused.
        if (((mQueuePointer_e + 1) % mRequestQueue.length) == mQueuePointer_s) {
            M7Log.e("Network#setDownloadRequest request buffer is full. entry cancelled ID:"
                    + req.getRequestId());

            return false;
        }

        /* リクエストのキューイング */
        int i = mQueuePointer_e;
        RequestInfo rqeqInfo = new RequestInfo();
        rqeqInfo.downloadListener = downloadListener;
        rqeqInfo.errorListener = errorListener;
        rqeqInfo.waitHandler = waitHandler;
        rqeqInfo.requestParams = req;
        // The slot is filled before the write pointer moves, both under the lock, so takeRequest
        // never sees a half-built entry.
        mRequestQueue[i] = rqeqInfo;
        mQueuePointer_e = (mQueuePointer_e + 1) % mRequestQueue.length;

        return true;
    }

    /**
     * ネットワークにリクエストを送る
     * 待機ハンドラなし
     * @param req リクエストパラメータ情報
     * @param listener
     * @param errorListener エラーリスナ
     * @return 実行の有無
     */
    public synchronized boolean setRequest(RequestParams req,
                                           INetworkListener listener,
                                           INetworkErrorListener errorListener) {
        // Uses the shared NetworkNullWaitHandler so run's start, progress and finish calls have a
        // target.
        return setRequest(req, NetworkNullWaitHandler.getInstance(), listener, errorListener);
    }

    /**
     * ネットワークにリクエストを送る
     * @param req リクエストパラメータ情報
     * @param waitHandler 待機ハンドラ
     * @param listener リスナ
     * @param errorListener エラーリスナ
     * @return 実行の有無
     */
    public synchronized boolean setRequest(RequestParams req,
                                           INetworkWaitHandler waitHandler,
                                           INetworkListener listener,
                                           INetworkErrorListener errorListener) {

        M7Log.d("Network#setRequest nid=" + req.getRequestId());

        if (((mQueuePointer_e + 1) % mRequestQueue.length) == mQueuePointer_s) {
            M7Log.e("Network#setRequest request buffer is full. entry cancelled ID:"
                    + req.getRequestId());

            return false;
        }

        /* リクエストのキューイング */
        int i = mQueuePointer_e;
        RequestInfo rqeqInfo = new RequestInfo();
        rqeqInfo.requestParams = req;
        rqeqInfo.listener = listener;
        rqeqInfo.waitHandler = waitHandler;
        rqeqInfo.errorListener = errorListener;
        mRequestQueue[i] = rqeqInfo;
        mQueuePointer_e = (mQueuePointer_e + 1) % mRequestQueue.length;

        return true;
    }

    /**
     * リクエストを行う
     * @param requestParams リクエストパラメータ
     * @param waitHandler 待機処理
     * @return HTTPレスポンス
     */
    private byte[] doRequest(RequestParams requestParams,
                             INetworkWaitHandler waitHandler) {
        return doRequest(requestParams, waitHandler, 0);
    }

    /**
     * リクエストを行う
     * @param requestParams リクエストパラメータ
     * @param waitHandler 待機処理
     * @param tryNum 試行回数
     * @return HTTPレスポンス
     */
    private byte[] doRequest(RequestParams requestParams,
                             INetworkWaitHandler waitHandler, int tryNum) {

        // tryNum counts from 0, so the request is sent at most four times before null is returned.
        if(tryNum > 3){
            return null; // リトライしても無ダメだったのでnullを返す
        }

        M7Log.d((tryNum + 1) + "回目の通信 "
                + ((System.currentTimeMillis() / 60000) % 60) + ":"
                + (System.currentTimeMillis() / 1000) % 60);

        M7HttpClient httpClient = null;
        try {
            Request request = requestParams.createRequest();

            httpClient = new M7HttpClient(requestParams.getHost());
            // Read only to log its length.
            String cookieStr = M7HttpClient.getCookieStr(request.url());

            M7Log.d("Request:" + requestParams.getRequestId() + ", url:" + request.url() + " => cookieStr: "
                    + (cookieStr != null ? cookieStr.length() + " chars" : "null"));
            Response response = httpClient.execute(request);
            try {
                // Any status of 300 or more, redirects included, is retried with the next attempt
                // number.
                if (response.code() >= 300) {
                    return doRequest(requestParams, waitHandler, tryNum + 1);
                } else {
                    // Cookies are stored before the body is read, so they stay even if the read
                    // fails and the request is retried.
                    setCookiesToCookieManager(response.headers(), request.url().host());

                    return getByteDataFromInputStream(response, waitHandler);
                }
            } finally {
                try {
                    response.close();
                } catch (Exception e) {
                }
            }

        } catch (Exception e) {
            // 通信に失敗した場合、リトライする
            M7Log.e(e);
            // Exceptions, including IOException while reading the body, restart the whole request.
            return doRequest(requestParams, waitHandler, tryNum + 1);
        } finally {
            if (httpClient != null) {
                httpClient.shutdown();
            }
        }

    }

    private byte[] getByteDataFromInputStream(Response response, INetworkWaitHandler waitHandler) throws IOException {

        InputStream is = null;
        BufferedInputStream bufStream = null;
        ByteArrayOutputStream outputStream = null;
        BufferedOutputStream bufOutStream = null;

        try {
            // contentLength is -1 when no length is sent; the percentage is then -100 times the
            // byte count, which changes on every byte, so each byte is reported.
            long totalSize = response.body().contentLength();
            long currentSize = 0L;

            waitHandler.onProgressChanged(totalSize, currentSize);

            M7Log.d("getByteDataFromInputStream() totalSize: " + totalSize
                    + " currentSize: " + currentSize);

            is = response.body().byteStream();
            bufStream = new BufferedInputStream(is, 1024);
            outputStream = new ByteArrayOutputStream();
            bufOutStream = new BufferedOutputStream(outputStream, 1024);

            ProgressChangeManager progressManager = new ProgressChangeManager();

            int data;
            while ((data = bufStream.read()) >= 0) {
                bufOutStream.write(data);

                currentSize++;

                // For a 2000-byte body, byte 20 gives 20/2000*100 = 1, so about one report per 20
                // bytes.
                int current = (int) ((double) currentSize / (double) totalSize * 100.0);
                progressManager.setCurrent(current);
                if (progressManager.isDifferent()) {
                    waitHandler.onProgressChanged(totalSize, currentSize);
                }
            }

            // バッファに残ったデータを書き出してから取り出す
            bufOutStream.flush();
            return outputStream.toByteArray();

        } finally {
            // The nested finally closes the raw stream even if closing a buffered wrapper throws.
            try {
                if (bufOutStream != null) {
                    bufOutStream.flush();
                    bufOutStream.close();
                }

                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }

                if (bufStream != null) {
                    bufStream.close();
                }
            } finally {
                if (is != null) {
                    is.close();
                }
            }
        }
    }

    /**
     * Copies each Set-Cookie header into the WebView CookieManager under the app's base URL rather
     * than the request URL, then persists the store.
     */
    private void setCookiesToCookieManager(Headers headers, String host) {

        for (int i = 0, size = headers.size(); i < size; i++) {
            String name = headers.name(i);
            if (name.contains("Set-Cookie")) {
                String cookieString = headers.value(i);

                // domain設定が無い場合は、domainを補完する
                if (!cookieString.contains("domain=")) {
                    // A cookie without a domain attribute gets the request host, so "sid=1"
                    // becomes "sid=1; domain=" followed by the host.
                    cookieString += "; domain=" + host;
                }

                CookieManager.getInstance().setCookie(M777Utility.getM7BaseUrl(), cookieString);
                // Logs only the cookie name; with no '=' the index -1 is clamped to 0 and an empty
                // name is logged.
                M7Log.d("entry cookie: " + cookieString.substring(0, Math.max(cookieString.indexOf('='), 0)));
            }
        }

        // Below API 21 the legacy CookieSyncManager writes changes to storage and needs
        // createInstance called beforehand; from API 21 on, flush does this.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    /**
     * リクエストを送って結果をListで受け取る
     * @param requestParams リクエストパラメータ
     * @param waitHandler 待機処理
     * @return 結果リスト
     */
    protected List<String> getHTTP(RequestParams requestParams,
                                   INetworkWaitHandler waitHandler) {

        byte[] buf = doRequest(requestParams, waitHandler);

        if (buf == null) {
            buf = ERROR_52.getBytes();
        }

        // Uses the platform default charset, and split drops trailing empty strings, so "a\nb\n\n"
        // gives two lines.
        String[] resp = new String(buf).split("\n");
        // The list is fixed-size and backed by the array, so listeners cannot add or remove lines.
        List<String> responseList = Arrays.asList(resp);

        return responseList;
    }

    /**
     * ネットワークを終了する
     */
    public void finish() {
        M7Log.d(this.getClass().getSimpleName() + "#finish()");
        mIsFinish = true;
    }

    /**
     * @see Network#mIsRunning
     */
    public boolean isRunning() {
        return mIsRunning;
    }

    public boolean isThreadPause(){
    	return !bRunThread;
    }

    /**
     * Each entry keeps a reference to its Network; setRequest fills listener and
     * setDownloadRequest fills downloadListener.
     */
    public class RequestInfo { /** リクエスト情報を保持するクラス */

        public String param; /** リクエスト */
        public INetworkListener listener; /** リクエストパラメータのレスポンス処理を行うクラス */
        public INetworkWaitHandler waitHandler; /** ワーキング表示を行うクラス */
        public INetworkErrorListener errorListener; /** ネットワークエラー処理を行うクラス */
        public IErrorNetworkHandler errorHandler;
        public RequestParams requestParams;
        public INetworkDownloadListener downloadListener;
        public int request;
    }
}
