/*
 * Runs a multi-step resource download on Android. It checks free space and the network type, asks
 * the user to confirm, then downloads each ResourceInfo in list order on an AsyncTask and checks
 * its CRC32 on a separate thread before starting the next. Each download resumes from the bytes
 * already on disk by sending an HTTP Range request. Every dialog is a ResourceDialogFragment under
 * one dialog ID, and the single callback registered in the constructor dispatches button presses
 * by the identifier constant stored in the dialog's arguments. The volatile cancel flag is shared
 * by the download loop, the timer, the checksum loop and onPostExecute.
 */
package jp.co.galvavik.m777.net;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

import jp.co.galvavik.m777.R;
import jp.co.galvavik.m777.dialog.M7DialogCallback;
import jp.co.galvavik.m777.dialog.M7DialogCallbackPool;
import jp.co.galvavik.m777.dialog.M7DialogDeliveryPool;
import jp.co.galvavik.m777.dialog.M7DialogIDs;
import jp.co.galvavik.m777.dialog.fragment.M7DefaultDialogFragment;
import jp.co.galvavik.m777.util.M777Utility;
import jp.co.galvavik.m777.util.M7Log;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * リソースダウンロードの画面を制御します。
 */
public class ResourceDownloadManager {

    /** キャンセルをかけるためのフラグ */
    private volatile boolean mIsCanceled = false;
    /** リソースバージョン */
    private String resourceVersion = "1.0";

    /**
     * リソースバージョンの取得.
     *
     * @return resourceVersion
     */
    public String latestResourceVersion() {
        // Holds the version of the first ResourceInfo, or stays "1.0" when the constructor could
        // not read one, for example because the list was empty.
        return resourceVersion;
    }


    /**
     * These identifiers are passed to Builder.setIdentifier, stored in each dialog's arguments
     * under "dialog_identifier_key", and read back by the callback's switch and by
     * onActivityCreated, so every value must stay distinct.
     */
    public static final int DOWNLOAD_START_CONFIRM = 1;
    public static final int CONNECT_3G_CONFIRM = 10;
    public static final int DO_DOWNLOAD = 20;
    public static final int CHECKSUM_PROGRESS = 30;
    public static final int DOWNLOAD_FAILED = 70;
    public static final int LACK_OF_STORAGE = 80;
    public static final int APP_FINISH = 99;

    /**
     * Set to true each time a download or data-check failure dialog is shown; nothing in this
     * class sets it back to false.
     */
    public boolean miss_dlg_resume = false;
    public boolean passCheck = false;

    public static final String FRAGMENT_DIALOG_TAG = "ResourceDownloadManager_dialog";

    /**
     * Bound to the main looper so that work started on the AsyncTask, the timer thread or the
     * checksum thread can post dialog and view updates to the UI thread.
     */
    private final Handler mHandler;
    private final FragmentActivity mContext;
    /**
     * List order is the download order; positions are found with indexOf, so each entry should
     * appear only once or the chain and the "n / total" counters would resolve to the first match.
     */
    private final List<ResourceInfo> mResourceInfos;
    private final String mBaseUrl;

    private OnDownloadCompleteListener mCompleteListener;

    public static interface OnDownloadCompleteListener {
        public void onSuccess();
    }

    /**
     * @param context
     * @param baseUrl
     *            リソースがあるディレクトリの URL
     * @param resourceInfo
     *            ダウンロードの対象であるリソースの情報
     */
    public ResourceDownloadManager(final FragmentActivity context, final String baseUrl, final List<ResourceInfo> resourceInfo) {
        mHandler = new Handler(context.getMainLooper());
        mResourceInfos = resourceInfo;
        mContext = context;
        mBaseUrl = baseUrl;

        // get(0) throws on an empty list; the catch keeps the default "1.0" so construction still
        // finishes.
        try {
            resourceVersion = resourceInfo.get(0).getResourceVersion();
        } catch (Exception e) {
            M7Log.e("ResourceDownloadManager: Error getResourceVersion.");
        }

        M7Log.d("mBaseUrl: " + mBaseUrl);
        if (M777Utility.isDebugable()) {
            M7Log.d("ResourceDownloadManager#ResourceInfos");
            for (ResourceInfo info : resourceInfo) {
                M7Log.d("   DirectoryName: " + info.getDirectoryName());
                M7Log.d("   Crc32CheckSum: " + info.getCrc32CheckSum());
                M7Log.d("   RequiredStorageSpace: " + info.getRequiredStorageSpace());
                M7Log.d("   ResourceFileNameToDownload: " + info.getResourceFileNameToDownload());
                M7Log.d("   ResourceFileNameToSave: " + info.getResourceFileNameToSave());
                M7Log.d("   ResourceVersion: " + info.getResourceVersion());
                M7Log.d("   TotalFileSize: " + info.getTotalFileSize());
            }

        }

        // Registered at construction so that button presses on any dialog built later by this
        // class are routed to the switch in setDialogCallback.
        setDialogCallback();
    }

    public void setOnDownloadCompleteListener(final OnDownloadCompleteListener l) {
        mCompleteListener = l;
    }

    /**
     * リソースのダウンロードを開始します。<br>
     * ストレージの空き容量と通信状態を確認し、それに応じたダイアログを表示します。
     */
    public void downloadResources() {
        // ストレージの空き領域をチェックする。空きがない場合は、とりあえずそこで処理を中断する
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // This first measurement on the external storage root is only logged; the values are
        // overwritten below before the space check.
        StatFs statFs = new StatFs(path);
        long requiredStorageSpace = getTotalRequiredStorageSpace(mResourceInfos);
        long availableBlocks = statFs.getAvailableBlocks();
        long byteParBlock = statFs.getBlockSize();
        // Multiplied as longs, so a large volume does not overflow int: 100,000 free blocks of
        // 4,096 bytes give 409,600,000 bytes.
        long availableBytes = availableBlocks * byteParBlock;

        M7Log.d("----- getExternalStorageDirectory -------------------------------------------------");
        M7Log.d("PATH => " + path);
        M7Log.d("statFs.getAvailableBlocks():" + availableBlocks);
        M7Log.d("statFs.getBlockSize():" + byteParBlock);
        M7Log.d("requiredStorageSpace:" + requiredStorageSpace);
        M7Log.d("(requiredStorageSpace / statFs.getBlockSize()):" + (requiredStorageSpace / (long) statFs.getBlockSize()));
        M7Log.d("availableBytes: " + availableBytes);

        M7Log.d("----- getExternalFilesDir -------------------------------------------------");
        // The check at the space comparison uses this second measurement, taken on the
        // app-specific external files directory, because it replaces the root-storage values.
        path = mContext.getExternalFilesDir(null).getAbsolutePath();
        statFs = new StatFs(path);
        availableBlocks = statFs.getAvailableBlocks();
        byteParBlock = statFs.getBlockSize();
        availableBytes = availableBlocks * byteParBlock;
        M7Log.d("PATH => " + path);
        M7Log.d("statFs.getAvailableBlocks():" + availableBlocks);
        M7Log.d("statFs.getBlockSize():" + byteParBlock);
        M7Log.d("requiredStorageSpace:" + requiredStorageSpace);
        M7Log.d("(requiredStorageSpace / statFs.getBlockSize()):" + (requiredStorageSpace / (long) statFs.getBlockSize()));
        M7Log.d("availableBytes: " + availableBytes);

        // With 500,000,000 bytes required and 409,600,000 available, lackingSize is 90,400,000 and
        // the dialog reports 90MB; nothing is downloaded on this path.
        if (requiredStorageSpace > availableBytes) {
            final long lackingSize = requiredStorageSpace - availableBytes;
            M7Log.d("lackingSize: " + lackingSize);
            // Posted to the main handler so the dialog is shown on the UI thread whatever thread
            // calls downloadResources.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    showLackOfStorageDialog(lackingSize);
                }
            });
            return;
        }

        ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Only a connected mobile network triggers the warning; a null result (no mobile network)
        // or any other state goes straight to the start confirmation.
        if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) {
            // 3G回線接続
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    show3gAlertDialog();
                }
            });
        } else {
            // Wi-Fi接続
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // The chain always starts from the first resource; files already complete are
                    // skipped later because doDownlaoad returns early when the stored length
                    // reaches the expected size.
                    showDownloadStartConfiromDialog(mResourceInfos.get(0));
                }
            });
        }
    }

    /**
     * ローカルにリソースが揃っているかどうかチェックします。
     *
     * @return
     */
    public boolean hasResources() {
        // Returns true for an empty list; otherwise false at the first file that is absent or
        // whose length differs from getTotalFileSize(). Only length is compared, not the CRC, and
        // createDirectoryToSave makes missing directories as a side effect.
        for (ResourceInfo resourceInfo : mResourceInfos) {
            File directoryToSave = createDirectoryToSave(resourceInfo);
            String fileNameToSave = resourceInfo.getResourceFileNameToSave();
            File _file = new File(directoryToSave, fileNameToSave);

            M7Log.d(_file.getAbsolutePath());
            M7Log.d("_file.exists() = " + _file.exists());
            M7Log.d("_file.length() = " + _file.length());
            M7Log.d("resourceInfo.getTotalFileSize() = " + resourceInfo.getTotalFileSize());

            if (!_file.exists() || resourceInfo.getTotalFileSize() != _file.length()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Static, so it outlives a single manager instance; showDownloadStartConfiromDialog cancels
     * whatever task it still points to before a new chain can start.
     */
    private static ResourceDownloadTask mLastTask = null;

    /** 前回実行したAsyncTaskの参照を破棄する */
    public void finish() {
        // Only drops the reference; a running task keeps running.
        mLastTask = null;
    }

    /**
     * すべてのリソースを削除します。
     */
    public void deleteAllResources() {
        M7Log.d("#deleteAllResources()");
        for (ResourceInfo resourceInfo : mResourceInfos) {
            String absoluteDirectoryName = resourceInfo.getAbsoluteDirectoryName();
            boolean hasAbsoluteDirectoryName = absoluteDirectoryName != null && !absoluteDirectoryName.equals("");
            // Resolves the directory the same way getSavePath does: a non-empty absolute name
            // wins, otherwise the directory name under the external storage root.
            File directory = new File((hasAbsoluteDirectoryName) ? absoluteDirectoryName : (Environment.getExternalStorageDirectory() + "/" + resourceInfo.getDirectoryName()));
            if (directory.exists()) {
                delete(directory);
            }
        }
    }

    /**
     * ファイルを再帰で削除します。
     *
     * @param root
     */
    private static void delete(File root) {
        // Children are deleted first because File.delete() cannot remove a directory that still
        // has entries.
        if (!root.isFile()) {
            for (File file : root.listFiles()) {
                delete(file);
            }
        }
        M7Log.d("delete: " + root.getAbsolutePath());
        root.delete();
    }

    /**
     * 指定された ResourceInfo のリソースを削除します。<br>
     *
     * @param resourceInfo
     */
    private void delete(ResourceInfo resourceInfo) {
        // Removes only the saved resource file, not its directory, so the next attempt finds a
        // length of 0 and requests the file from byte 0.
        M7Log.d("#delete(): " + resourceInfo.getResourceFileNameToSave());
        String absoluteDirectoryName = resourceInfo.getAbsoluteDirectoryName();
        boolean hasAbsoluteDirectoryName = absoluteDirectoryName != null && !absoluteDirectoryName.equals("");
        File file = new File((hasAbsoluteDirectoryName) ? absoluteDirectoryName : (Environment.getExternalStorageDirectory() + "/" + resourceInfo.getDirectoryName()),
                resourceInfo.getResourceFileNameToSave());

        M7Log.d("   file: " + file.getAbsolutePath());
        if (file.exists()) {
            M7Log.d("   delete: " + file.getAbsolutePath());
            file.delete();
        }
    }

    /**
     * Sums the space each resource declares; an empty list yields 0, which always passes the
     * storage check.
     */
    private long getTotalRequiredStorageSpace(final List<ResourceInfo> resourceInfo) {
        long requiredStorageSpace = 0;
        for (ResourceInfo info : resourceInfo) {
            requiredStorageSpace += info.getRequiredStorageSpace();
        }
        return requiredStorageSpace;
    }

    /**
     * Inner (non-static) class, so it reads the outer cancel flag, base URL, list and handler; its
     * own mContext and mCompleteListener fields shadow the outer ones, and the listener it holds
     * decides what runs after its checksum passes.
     */
    private class ResourceDownloadTask extends AsyncTask<Void, Void, Boolean> {

        private final ResourceInfo mResourceInfo;
        private final FragmentActivity mContext;
        private final OnDownloadCompleteListener mCompleteListener;
        private final ResourceDialogFragment mDownloadProgressDialog;
        private final File mFileToSave;

        private ResourceDownloadTask(final FragmentActivity context, final ResourceInfo resourceInfo, final OnDownloadCompleteListener completeListener) {
            mContext = context;
            mResourceInfo = resourceInfo;
            mCompleteListener = completeListener;
            // Built in the constructor, on the thread that calls executeDownloadTask, and shown in
            // onPreExecute before the background work starts.
            mDownloadProgressDialog = createDownloadProgressDialog(context);
            File directoryToSave = createDirectoryToSave(resourceInfo);
            String fileNameToSave = resourceInfo.getResourceFileNameToSave();
            mFileToSave = new File(directoryToSave, fileNameToSave);

            M7Log.d("fileNameToSave: " + mFileToSave.getAbsolutePath());

            M7Log.d("DirectoryName: " + resourceInfo.getDirectoryName());
            M7Log.d("AbsoluteDirectoryName: " + resourceInfo.getAbsoluteDirectoryName());
            M7Log.d("ResourceFileNameToSave: " + resourceInfo.getResourceFileNameToSave());
            M7Log.d("ResourceFileNameToDownload: " + resourceInfo.getResourceFileNameToDownload());
            M7Log.d("TotalFileSize(): " + resourceInfo.getTotalFileSize());
            M7Log.d("Crc32CheckSum(): " + resourceInfo.getCrc32CheckSum());
        }

        @Override
        protected void onPreExecute() {
            mDownloadProgressDialog.show(mContext.getSupportFragmentManager(), FRAGMENT_DIALOG_TAG);
        }

        @Override
        protected Boolean doInBackground(final Void... sParams) {
            try {
                // 開発用 ResourceInfo の場合の処理
                if (mResourceInfo instanceof DebugResourceInfo) {
                    // A debug resource supplies its own base URL, and the request URL is that base
                    // plus the download name with no version segment.
                    String url = ((DebugResourceInfo) mResourceInfo).getBaseUrl() + mResourceInfo.getResourceFileNameToDownload();
                    M7Log.d("DebugResourceInfo#baseUrl: " + url);

                    doDownlaoad(url, mFileToSave, mResourceInfo);

                    return true;
                }

                // With base "B/", version "3" and name "a.zip" the URL is "B/3/a.zip"; mBaseUrl is
                // joined directly, so it must end with its own separator.
                String url = mBaseUrl + mResourceInfo.getResourceVersion() + '/' + mResourceInfo.getResourceFileNameToDownload();

                doDownlaoad(url, mFileToSave, mResourceInfo);
                return true;

            } catch (SocketException e) {
                M7Log.e(e);
                return false;

            } catch (SocketTimeoutException e) {
                M7Log.e(e);
                return false;

            } catch (Exception e) {
                M7Log.e(e);

                // Every other failure, including the IOException thrown for a non-2xx reply,
                // removes the saved file so the next attempt starts over from byte 0.
                delete(mResourceInfo);

                return false;
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Dismissed before the cancel check so the progress dialog closes in every outcome.
            mDownloadProgressDialog.dismiss();

            // After a cancel neither the failure dialog nor the checksum runs, so the chain stops
            // here.
            if (mIsCanceled) {
                return;
            }

            if (!success) {
                showFailedDialog("ダウンロードエラー", "ダウンロードに失敗しました。\n\n通信環境の良い場所でWi-Fi等のご利用をお勧め致します。");
                miss_dlg_resume = true;
                return;
            }

            // The dialog numbers the file by its list position; the third of five resources shows
            // "(3 / 5)".
            final ResourceDialogFragment checksumProgressDialog = createChecksumProgressDialog(mContext, mResourceInfos.size(), mResourceInfos.indexOf(mResourceInfo) + 1);
            checksumProgressDialog.show(mContext.getSupportFragmentManager(), FRAGMENT_DIALOG_TAG);
            // The CRC pass reads the whole file, so it runs on its own thread rather than in
            // onPostExecute, which runs on the UI thread.
            Thread th = new Thread() {

                @Override
                public void run() {
                    try {

                        long checksum = getCheckSum(mFileToSave, checksumProgressDialog);

                        M7Log.d(mResourceInfo.getCrc32CheckSum() + " (mResourceInfo#checksum)");
                        M7Log.d(checksum + " (checksum)");

                        // A cancel during the CRC pass stops the read early and yields the CRC of
                        // only a prefix, which normally takes the mismatch branch and deletes the
                        // file.
                        if (mResourceInfo.getCrc32CheckSum() == checksum) {
                            M7Log.d("checksum succeess");

                            // チェックサムOKの場合のみ次のDownload(mCompleteListenerの呼び出し)を行う
                            if (mCompleteListener != null && !mIsCanceled) {
                                // Posted to the main thread; for every file but the last the
                                // listener is the one from executeDownloadTask that starts the
                                // next file's task.
                                mHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        mCompleteListener.onSuccess();
                                    }
                                });
                            }
                        } else {
                            delete(mResourceInfo);
                            showFailedDialog("データチェックエラー", "データが正常ではありません。\n\n通信環境の良い場所でWi-Fi等のご利用をお勧め致します。");
                            miss_dlg_resume = true;
                        }
                    } catch (Exception e) {
                        M7Log.e(e);
                        delete(mResourceInfo);
                        showFailedDialog("データチェックエラー", "データが正常ではありません。\n\n通信環境の良い場所でWi-Fi等のご利用をお勧め致します。");
                        miss_dlg_resume = true;
                    } finally {
                        // The checksum dialog is dismissed on the UI thread whether the check
                        // passed, failed or threw.
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                checksumProgressDialog.dismiss();
                            }
                        });
                    }
                }
            };
            th.start();
        }

        /**
         * These bundle keys are read back in onActivityCreated, which binds the size, count and
         * progress views only for the DO_DOWNLOAD identifier.
         */
        private ResourceDialogFragment createDownloadProgressDialog(final Context context) {

            ResourceDialogFragment.Builder builder = new ResourceDialogFragment.Builder();
            builder.setIdentifier(DO_DOWNLOAD).setTitle("ダウンロード通信中...").setPositiveButton("キャンセル").setContent(R.layout.m7_resource_download_dialog);

            Bundle bundle = new Bundle();
            bundle.putLong("total_size", mResourceInfo.getTotalFileSize());
            bundle.putInt("total_file_num", mResourceInfos.size());
            bundle.putInt("current_file", mResourceInfos.indexOf(mResourceInfo) + 1);
            builder.setBundle(bundle);

            return builder.build();
        }

        private void showFailedDialog(final String title, final String message) {
            // Stored under "CurrentResourceInfo" so the DOWNLOAD_FAILED case in the callback can
            // restart this same resource when the retry button is pressed.
            M7DialogDeliveryPool.put("CurrentResourceInfo", mResourceInfo);
            // The negative button ("再ダウンロード") retries and the positive one ("終了する") exits,
            // matching the DOWNLOAD_FAILED case in the callback.
            new ResourceDialogFragment.Builder().setIdentifier(DOWNLOAD_FAILED).setTitle(title).setMessage(message).setNegativeButton("再ダウンロード").setPositiveButton("終了する").build().show(mContext.getSupportFragmentManager(),
                    FRAGMENT_DIALOG_TAG);
        }

        private ResourceDialogFragment createChecksumProgressDialog(final Context context, final int total_file_count, final int current_count) {
            ResourceDialogFragment.Builder builder = new ResourceDialogFragment.Builder();
            builder.setIdentifier(CHECKSUM_PROGRESS).setTitle("データチェック").setMessage("データチェック処理を実行中 (" + current_count + " / " + total_file_count + ")").setContent(R.layout.m7_dialog_progressbar);
            return builder.build();
        }

        /**
         * Streams the file through a CheckedInputStream in 1 KB reads and returns the CRC32 of
         * every byte read; the dialog's progress is updated only when the change manager reports a
         * new percentage.
         */
        private long getCheckSum(final File fileToSave, final ResourceDialogFragment checksumProgressDialog) throws IOException {
            FileInputStream fileInputStreamToWrite = new FileInputStream(fileToSave);
            try {
                CheckedInputStream cis = new CheckedInputStream(fileInputStreamToWrite, new CRC32());
                try {
                    long current = 0;

                    int bufferSize = 1024;
                    int length;
                    byte[] buf = new byte[bufferSize];
                    ProgressChangeManager progressChangeManager = new ProgressChangeManager(1);

                    long total = fileToSave.length();
                    // The loop ends at end of stream or on cancel; an empty file reads -1 at once,
                    // so the percentage division never runs with a total of 0.
                    while (!mIsCanceled && (length = cis.read(buf)) > 0) {

                        current += length;

                        // 進捗を 0~100 に直す
                        int progress = (int) (((double) current / (double) total) * 100);
                        progressChangeManager.setCurrent(progress);
                        if (progressChangeManager.isDifferent()) {
                            checksumProgressDialog.setProgress(progress);
                        }
                    }
                    return cis.getChecksum().getValue();
                } finally {
                    cis.close();
                }
            } finally {
                fileInputStreamToWrite.close();
            }
        }

        /**
         * ファイルをダウンロードして保存します。
         *
         * @param url
         * @param fileToSave
         * @param resourceInfo
         * @throws SocketException
         * @throws SocketTimeoutException
         * @throws IOException
         */
        private void doDownlaoad(final String url, final File fileToSave, final ResourceInfo resourceInfo) throws SocketException, SocketTimeoutException, IOException {
            M7Log.d("url: " + url);

            // The bytes already on disk decide the resume point: the request asks for the rest
            // with a Range header, and a 206 answer is appended to the file below.
            final long storedSize = fileToSave.length();

            // A stored length at or above the expected size means the file is complete, so no
            // request is made and onPostExecute goes straight to the checksum; for example, 1,000
            // stored of 1,000 expected.
            if (storedSize >= resourceInfo.getTotalFileSize()) {
                return;
            }
            M7Log.d("storedSize: " + storedSize);

            // The Range header starts at the stored length, so an empty file asks for "bytes=0-",
            // the whole resource, and a file with 400 bytes asks for "bytes=400-".
            Request request = new Request.Builder().addHeader("Connection", "Keep-Alive").addHeader("Range", "bytes=" + storedSize + "-").get().url(url).build();

            Response response;
            try {
                // M7HttpClient で失敗した場合は OkHttp で再試行する
                M7HttpClient client = new M7HttpClient(M777Utility.RESOURCE_HOST);
                M7Log.d("ResourceDownload M7HttpClient execute.");
                response = client.execute(request);
            } catch (Exception e) {
                // Any exception thrown by this fallback call leaves the method and reaches the
                // catch clauses in doInBackground.
                OkHttpClient client = new OkHttpClient.Builder().connectTimeout(20000, TimeUnit.MILLISECONDS).readTimeout(20000, TimeUnit.MILLISECONDS).build();
                M7Log.d("Retry ResourceDownload OkHttp execute.");
                response = client.newCall(request).execute();
            }

            // A non-2xx code, such as 416 when the range starts past the end of the resource,
            // closes the response and throws; the generic catch then deletes the file so the next
            // attempt starts from byte 0.
            if (!response.isSuccessful()) {
                final int code = response.code();
                response.close();
                throw new IOException("HTTP " + code);
            }
            // Only a partial-content reply continues the stored bytes; otherwise the file is rewritten.
            final boolean append = response.code() == 206;
            // The starting point for the byte counter: a 200 reply resets it to 0 because the
            // whole body is written again, while a 206 reply counts from the stored length.
            final long resumedSize = append ? storedSize : 0;

            // Only logged; progress and the time estimate use the expected total from ResourceInfo
            // instead.
            final long contentLength = response.body().contentLength();
            final long totalSize = resourceInfo.getTotalFileSize();

            M7Log.d("contentLength: " + contentLength);
            M7Log.d("totalSize: " + totalSize);

            final long startMillis = System.currentTimeMillis();

            // Fires every second after a one-second delay on the timer's own thread to refresh the
            // remaining-time text; it is cancelled in the outer finally block below.
            final Timer timer = new Timer();
            final AtomicLong currentSize = new AtomicLong(resumedSize);
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // The timer also closes the progress dialog once a cancel is seen, since the
                    // read loop may still be blocked in a read.
                    if (mIsCanceled) {
                        mDownloadProgressDialog.dismiss();
                        return;
                    }

                    long currentMillis = System.currentTimeMillis();
                    final StringBuilder finishTimeString = new StringBuilder();

                    long spentMillis = currentMillis - startMillis;
                    // Speed is measured only on bytes fetched in this session: resumed at 400, now
                    // at 600 of 1,000 gives a loaded amount of 200 and 400 remaining.
                    long loadAmount = currentSize.get() - resumedSize;
                    long remainding = totalSize - currentSize.get();
                    ResourceDownloadUtil.Time finishTime = ResourceDownloadUtil.getFinishTime(spentMillis, loadAmount, remainding);

                    int hour = finishTime.getHour();
                    int min = finishTime.getMinute();
                    int sec = finishTime.getSecond();

                    // Hours are shown only when non-zero, and minutes when non-zero or when hours
                    // are shown: 1h 0m 5s becomes "1時間0分5秒", while 0h 0m 5s becomes "5秒".
                    if (hour != 0) {
                        finishTimeString.append(hour + "時間");
                    }
                    if ((min != 0) || (min == 0 && hour != 0)) {
                        finishTimeString.append(min + "分");
                    }
                    finishTimeString.append(sec + "秒");

                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // The label is updated only while the dialog is still attached.
                            synchronized (mDownloadProgressDialog) {
                                if (!mDownloadProgressDialog.isDetached()) {
                                    mDownloadProgressDialog.setFinishTime(finishTimeString.toString());
                                    M7Log.d(currentSize.get() + " / " + totalSize);
                                }
                            }
                        }
                    });
                }
            }, 1000, 1000);
            final InputStream inputStream = response.body().byteStream();
            try {
                BufferedInputStream in = new BufferedInputStream(inputStream, 1024);
                try {
                    // On a 206 answer, append mode, together with the Range start, keeps the earlier
                    // bytes and adds only the rest; any other answer rewrites the file.
                    FileOutputStream fileOutputStream = new FileOutputStream(fileToSave, append);
                    try {
                        BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream, 1024);
                        try {
                            int bytesRead;

                            byte[] data = new byte[1024];
                            ProgressChangeManager progressChangeManager = new ProgressChangeManager(100 * 1024);
                            // Stops between reads on cancel; the bytes written so far are flushed
                            // and kept, so a later run resumes after them.
                            while (!mIsCanceled && (bytesRead = in.read(data)) > 0) {
                                bos.write(data, 0, bytesRead);

                                // Atomic because the count is written here and read by the timer
                                // thread and by runnables on the main thread.
                                currentSize.addAndGet((long) bytesRead);

                                progressChangeManager.setCurrent(currentSize.get());
                                if (progressChangeManager.isDifferent()) {
                                    // The main-thread update is posted only when the change
                                    // manager reports a difference, not for every 1 KB read.
                                    mHandler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            mDownloadProgressDialog.setCurrentFileSize(currentSize.get());
                                        }
                                    });
                                }
                            }

                        } finally {
                            // Flushing in finally saves partial data even when a read throws; the
                            // caller then keeps it after socket errors and deletes it after other
                            // exceptions.
                            bos.flush();
                            bos.close();
                        }
                    } finally {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                } finally {
                    in.close();
                }
            } finally {
                inputStream.close();
                // Stopping the timer here ends the time-estimate updates in every outcome, and
                // closing the response releases the connection.
                timer.cancel();
                response.close();
            }
        }

    }

    /**
     * Creates the save directory on demand; it is called by hasResources and by the task
     * constructor, so both may create directories.
     */
    private File createDirectoryToSave(final ResourceInfo resourceInfo) {

        File outDir = new File(getSavePath(resourceInfo));
        if (!outDir.exists()) {
            outDir.mkdirs();
            M7Log.d("mkdir: " + outDir.getAbsolutePath());
        }

        return outDir;
    }

    private String getSavePath(final ResourceInfo resourceInfo) {
        String absoluteDirectoryName = resourceInfo.getAbsoluteDirectoryName();
        boolean hasAbsoluteDirectoryName = absoluteDirectoryName != null && !absoluteDirectoryName.equals("");
        // A non-empty absolute directory wins; otherwise the directory name "res" resolves to
        // "<external storage root>/res".
        return (hasAbsoluteDirectoryName) ? absoluteDirectoryName : (Environment.getExternalStorageDirectory() + "/" + resourceInfo.getDirectoryName());
    }

    /**
     * Builds the start confirmation, cancels any earlier task and stores the resource under
     * "ResourceInfo", which the DOWNLOAD_START_CONFIRM case reads when the user agrees.
     */
    private void showDownloadStartConfiromDialog(final ResourceInfo resourceInfo) {

        StringBuilder message = new StringBuilder();

        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);

        message.append("ダウンロードを開始します。\nよろしいでしょうか。\n");

        // Binary megabytes with integer division, so 157,286,400 bytes shows as 150MB; the
        // shortage dialog uses 1000 * 1000 instead.
        message.append("\n合計サイズ：約" + (getTotalRequiredStorageSpace(mResourceInfos) / (1024 * 1024)) + "MB");

        if (M777Utility.isDebugable()) {
            TextView text3 = createDialogTextView(mContext, "保存先：" + getSavePath(resourceInfo));
            text3.setTextSize(16);
            ll.addView(text3);

            message.append("\n\n保存先：" + getSavePath(resourceInfo));
        }

        // 実行中のAsyncTaskがある場合はキャンセルする
        if (mLastTask != null) {
            // Cancelling with interruption stops an earlier chain before a new one can start,
            // since both tasks would otherwise write to the same files.
            mLastTask.cancel(true);
            mLastTask = null;
            M7Log.d("ResourceDownloadManager::LastTaskCancelled.");
        }

        M7DialogDeliveryPool.put("ResourceInfo", resourceInfo);
        ResourceDialogFragment.Builder builder = new ResourceDialogFragment.Builder();
        // The positive button is "いいえ" and the negative is "はい", so the callback starts the
        // download on the negative button and shows the exit dialog on the positive one.
        builder.setIdentifier(DOWNLOAD_START_CONFIRM).setTitle("ダウンロード").setMessage(message.toString()).setPositiveButton("いいえ").setNegativeButton("はい").build().show(mContext.getSupportFragmentManager(),
                FRAGMENT_DIALOG_TAG);
    }

    private TextView createDialogTextView(final Context context, final String message) {
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.m777_dialog_download_text, null);

        tv.setHorizontallyScrolling(false);

        tv.setTextSize(18f);
        tv.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL);

        tv.setText(message);

        tv.setPadding(18, 2, 18, 2);
        return tv;
    }

    private void executeDownloadTask(final ResourceInfo resourceInfo) {
        // Every file but the last gets a listener that starts the next one, so with three files
        // index 0 leads to 1, 1 leads to 2, and file 2 gets mCompleteListener as it is at that
        // moment; if that is null, nothing runs after the final checksum.
        if (mResourceInfos.indexOf(resourceInfo) + 1 < mResourceInfos.size()) {
            mLastTask = new ResourceDownloadTask(mContext, resourceInfo, new OnDownloadCompleteListener() {

                @Override
                public void onSuccess() {
                    executeDownloadTask(mResourceInfos.get(mResourceInfos.indexOf(resourceInfo) + 1));
                }
            });
            mLastTask.execute();
        } else {
            mLastTask = new ResourceDownloadTask(mContext, resourceInfo, mCompleteListener);
            mLastTask.execute();
        }
    }

    private void show3gAlertDialog() {
        StringBuilder message = new StringBuilder();
        message.append("3G回線の場合、ダウンロード完了まで長時間かかります。\n\n");
        message.append("Wi-Fi等のご利用をお勧め致します。");

        // Negative "続ける" moves on to the start confirmation for the first resource; positive
        // "終了する" calls exitApplication directly.
        new ResourceDialogFragment.Builder().setTitle("通信回線の注意").setIdentifier(CONNECT_3G_CONFIRM).setMessage(message.toString()).setNegativeButton("続ける").setPositiveButton("終了する").build().show(mContext.getSupportFragmentManager(),
                FRAGMENT_DIALOG_TAG);
    }

    private void showDownloadCancelDialog() {
        // Posted so the finish dialog is shown after the current button press has been handled.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                showAppFinishDialog("終了", "ダウンロードを中断しました。\nアプリを終了します。", "OK");
            }
        });
    }

    private void showAppFinishDialog(final String title, final String msg, final String button) {
        new ResourceDialogFragment.Builder().setIdentifier(APP_FINISH).setTitle(title).setMessage(msg).setPositiveButton(button).build().show(mContext.getSupportFragmentManager(), FRAGMENT_DIALOG_TAG);
    }

    private void showLackOfStorageDialog(final long lackingSize) {
        // Decimal megabytes with integer division: 90,400,000 bytes missing shows "(90MB不足)".
        String size = "(" + (lackingSize / (1000 * 1000)) + "MB不足)\n";
        showAppFinishDialog("空容量不足", "空き容量が不足しています。\n" + size + "必要な空き容量を用意してから再度ダウンロードをお試しください。\n※一部端末では端末本体の空き容量が必要になります。", "終了する");
    }

    /**
     * ダウンロードタスクを中断します。
     */
    public void cancel() {
        // Sets the flag only; the download and checksum loops see it between reads, and the timer
        // and onPostExecute check it as well.
        mIsCanceled = true;
    }

    private void setDialogCallback() {
        M7DialogCallbackPool.entry(ResourceDialogFragment.Builder.DIALOG_ID, new M7DialogCallback() {

            @Override
            public boolean call(final M7DefaultDialogFragment dialog, final int which) {
                Bundle bundle = dialog.getArguments();
                // Reads the identifier that newInstance stored through setIdentifierKey, the same
                // key onActivityCreated checks.
                int type = bundle.getInt("dialog_identifier_key");

                boolean positive = isPositive(which);
                boolean negative = isNegative(which);
                isNeutral(which);

                switch (type) {
                case DOWNLOAD_START_CONFIRM:
                    if (negative) {
                        ResourceInfo resourceInfo = (ResourceInfo) M7DialogDeliveryPool.get("ResourceInfo");
                        executeDownloadTask(resourceInfo);
                    }
                    if (positive) {
                        showAppFinishDialog("終了", "アプリを終了します。", "OK");
                    }
                    break;

                case CONNECT_3G_CONFIRM:
                    if (negative) {
                        showDownloadStartConfiromDialog(mResourceInfos.get(0));
                    }
                    if (positive) {
                        M777Utility.exitApplication();
                    }
                    break;

                // The positive button on the progress dialog is "キャンセル": setting the flag stops
                // the read loop, and onPostExecute then skips the failure dialog, before the
                // finish dialog is shown.
                case DO_DOWNLOAD:
                    if (positive) {
                        mIsCanceled = true;
                        showDownloadCancelDialog();
                    }
                    break;

                case DOWNLOAD_FAILED:
                    if (negative) {
                        // Restarts the chain at the failed resource; after a socket error its
                        // partial file is still on disk, so the new request resumes from it.
                        ResourceInfo resourceInfo = (ResourceInfo) M7DialogDeliveryPool.get("CurrentResourceInfo");
                        executeDownloadTask(resourceInfo);
                    }
                    if (positive) {
                        M777Utility.exitApplication();
                    }
                    break;

                case APP_FINISH:
                // Both identifiers share one branch: the positive button calls exitApplication.
                case LACK_OF_STORAGE:
                    if (positive) {
                        M777Utility.exitApplication();
                    }
                    break;
                default:
                    break;
                }
                return false;
            }
        });
    }

    /**
     * ResourceDownloadのダイアログ.
     */
    public static class ResourceDialogFragment extends M7DefaultDialogFragment {

        Handler handler;
        private TextView mCurrentFileSizeTextView;
        private TextView mFinishTimeTextView;
        private ProgressBar mProgressBar;

        /**
         * Copies only values the builder set, using null for strings and -1 for content and
         * identifier as the unset markers, then merges any extra bundle into the arguments after
         * commit() so onActivityCreated reads those keys with the identifier.
         */
        public static ResourceDialogFragment newInstance(final Builder builder) {
            ResourceDialogFragment instance = new ResourceDialogFragment();

            if (builder.getTitle() != null) {
                instance.setTitle(builder.getTitle());
            }
            if (builder.getMessage() != null) {
                instance.setMessage(builder.getMessage());
            }
            if (builder.getContent() != -1) {
                instance.setContentID(builder.getContent());
            }
            if (builder.getPositiveButton() != null) {
                instance.setPositiveButton(builder.getPositiveButton());
            }
            if (builder.getNegativeButton() != null) {
                instance.setNegativeButton(builder.getNegativeButton());
            }
            if (builder.getNeutralButton() != null) {
                instance.setNeutralButton(builder.getNeutralButton());
            }
            if (builder.getIdentifier() != -1) {
                instance.setIdentifierKey(builder.getIdentifier());
            }

            instance.commit();

            if (builder.getBundle() != null) {
                Bundle targetBundle = instance.getArguments();
                Bundle sourceBundle = builder.getBundle();
                targetBundle.putAll(sourceBundle);
            }

            return instance;
        }

        public static class Builder {

            private String title;
            private String message;
            private String positiveButton;
            private String negativeButton;
            private String neutralButton;
            /**
             * -1 means not set; newInstance skips content and identifier while they keep this
             * value.
             */
            private int content = -1;
            private int identifier = -1;
            private Bundle bundle;

            public Builder() {

            }

            public String getPositiveButton() {
                return positiveButton;
            }

            public Builder setPositiveButton(final String positiveButton) {
                this.positiveButton = positiveButton;
                return this;
            }

            public String getNegativeButton() {
                return negativeButton;
            }

            public Builder setNegativeButton(final String negativeButton) {
                this.negativeButton = negativeButton;
                return this;
            }

            public String getNeutralButton() {
                return neutralButton;
            }

            public Builder setNeutralButton(final String neutralButton) {
                this.neutralButton = neutralButton;
                return this;
            }

            public int getIdentifier() {
                return identifier;
            }

            /**
             * Identifier Key は、{@link M7DialogCallback#call(M7DefaultDialogFragment, int)} の第1引数で取得することが可能。
             *
             * @param identifier
             * @return
             */
            public Builder setIdentifier(final int identifier) {
                this.identifier = identifier;
                return this;
            }

            public int getContent() {
                return content;
            }

            public Builder setContent(final int contentID) {
                this.content = contentID;
                return this;
            }

            public String getTitle() {
                return this.title;
            }

            public Builder setTitle(final String title) {
                this.title = title;
                return this;
            }

            public String getMessage() {
                return message;
            }

            public Builder setMessage(final String message) {
                this.message = message;
                return this;
            }

            public Bundle getBundle() {
                return bundle;
            }

            public Builder setBundle(final Bundle bundle) {
                this.bundle = bundle;
                return this;
            }

            public ResourceDialogFragment build() {
                return newInstance(this);
            }

            /**
             * Every dialog built here shares this ID, which is the key the callback pool entry in
             * setDialogCallback is registered under.
             */
            private static final int DIALOG_ID = M7DialogIDs.RESOUCE_DOWNLOAD;
        }

        @Override
        public int getDialogID() {
            return Builder.DIALOG_ID;
        }

        @Override
        public void onActivityCreated(final Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            Bundle extras = getArguments();
            // Only the download dialog binds these views; for the other identifiers the fields
            // stay null, so setCurrentFileSize and setFinishTime are only meant for a DO_DOWNLOAD
            // dialog.
            if (extras.containsKey("dialog_identifier_key") && extras.getInt("dialog_identifier_key") == DO_DOWNLOAD) {
                Dialog dialog = getDialog();

                long total_file_size = extras.getLong("total_size");
                int total_file_num = extras.getInt("total_file_num");
                int current_file = extras.getInt("current_file");
                mCurrentFileSizeTextView = (TextView) dialog.findViewById(R.id.currentFileSizeTextView);
                mFinishTimeTextView = (TextView) dialog.findViewById(R.id.finishTimeTextView);
                mProgressBar = (ProgressBar) dialog.findViewById(R.id.downloadProgressBar);
                TextView totalFileSizeTextView = (TextView) dialog.findViewById(R.id.totalFileSizeTextView);
                TextView totalFileCountTextView = (TextView) dialog.findViewById(R.id.totalFileCountTextView);
                TextView currrentFileCountTextView = (TextView) dialog.findViewById(R.id.currentFileCountTextView);

                // The bar counts kilobytes: a 10,485,760-byte file gives a maximum of 10,240, and
                // setCurrentFileSize divides by 1024 the same way so the two stay in step.
                mProgressBar.setMax((int) (total_file_size / 1024));
                totalFileSizeTextView.setText(ResourceDownloadUtil.byteToMegabyte(total_file_size));
                totalFileCountTextView.setText("" + total_file_num);
                currrentFileCountTextView.setText("" + current_file);
            }
        }

        public void setCurrentFileSize(final long currentSize) {
            mCurrentFileSizeTextView.setText(ResourceDownloadUtil.byteToMegabyte(currentSize));
            mProgressBar.setProgress((int) (currentSize / 1024));
        }

        public void setFinishTime(final String finishTime) {
            mFinishTimeTextView.setText(finishTime);
        }

        /**
         * Can be called from the checksum thread: it creates a main-looper handler from the host
         * activity on first use and returns without effect while no activity is attached.
         */
        public void setProgress(final int progress) {
            // チェックサム処理の進捗UI
            if (this.handler == null) {
                if (getActivity() == null) {
                    return;
                }
                this.handler = new Handler(getActivity().getMainLooper());
            }

            this.handler.post(new Runnable() {

                @Override
                public void run() {

                    // Views are looked up on every update and null-checked, so a layout without
                    // the bar or the percent label is simply not updated.
                    ProgressBar progressBar = (ProgressBar) getDialog().findViewById(R.id.dialog_progress);
                    if (progressBar != null) {
                        progressBar.setProgress(progress);
                    }

                    TextView progressPercent = (TextView) getDialog().findViewById(R.id.dialog_progress_percent);
                    if (progressPercent != null) {
                        progressPercent.setText(progress + "");
                    }
                }
            });
        }
    }

}
