/*
 * Drives the startup loading screen by running a queue of steps one at a time. The steps are an
 * optional storage-permission check and resource download, then server requests for the app
 * version, seat info, footer menu, case info, an optional advertise and the item list, and finally
 * the hand-off to the main fragment. onStart rebuilds the queue and runs the first step on a new
 * thread. Each step ends, directly or from its network callback, by calling executeNextProcess,
 * and onStop halts the chain with a flag. Responses are kept in fields or copied into static
 * holders, and startMainFragment packs the stored results into the activity's intent.
 */
package jp.co.galvavik.m777;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jp.co.galvavik.m777.dialog.M7DialogIDs;
import jp.co.galvavik.m777.dialog.fragment.AppliInsideErrorDialogFragment;
import jp.co.galvavik.m777.dialog.fragment.PermissionErrorDialogFragment;
import jp.co.galvavik.m777.error.ErrorInfo;
import jp.co.galvavik.m777.gadget.MenuPartsManager;
import jp.co.galvavik.m777.item.Item;
import jp.co.galvavik.m777.net.INetworkDownloadListener;
import jp.co.galvavik.m777.net.INetworkErrorListener;
import jp.co.galvavik.m777.net.INetworkListener;
import jp.co.galvavik.m777.net.INetworkWaitHandler;
import jp.co.galvavik.m777.net.NetworkErrorDialogListener;
import jp.co.galvavik.m777.net.RequestId;
import jp.co.galvavik.m777.net.ResourceDownloadManager;
import jp.co.galvavik.m777.net.ResourceInfo;
import jp.co.galvavik.m777.net.dto.AppliCheckDto;
import jp.co.galvavik.m777.net.dto.CaseInfoDto;
import jp.co.galvavik.m777.net.dto.ResourceUrlDto;
import jp.co.galvavik.m777.net.dto.SeatInfoDto;
import jp.co.galvavik.m777.net.params.AdvertiseRequestParams;
import jp.co.galvavik.m777.net.params.AppliCheckRequestParams;
import jp.co.galvavik.m777.net.params.AppliDownloadResourceInfoParam;
import jp.co.galvavik.m777.net.params.CaseInfoRequestParams;
import jp.co.galvavik.m777.net.params.DownloadResourceRequestParams;
import jp.co.galvavik.m777.net.params.FooterMenuJsonRequestParams;
import jp.co.galvavik.m777.net.params.ItemListRequestParams;
import jp.co.galvavik.m777.net.params.RequestParams;
import jp.co.galvavik.m777.net.params.SeatInfoRequestParams;
import jp.co.galvavik.m777.net.parser.Parser;
import jp.co.galvavik.m777.state.GameCount;
import jp.co.galvavik.m777.state.SoundPackState;
import jp.co.galvavik.m777.state.UserState;
import jp.co.galvavik.m777.util.DebugConfig;
import jp.co.galvavik.m777.util.M777Utility;
import jp.co.galvavik.m777.util.M7HallAmuseInfo;
import jp.co.galvavik.m777.util.M7Log;
import jp.co.galvavik.m777.util.M7PermissionResultCallback;
import jp.co.galvavik.m777.util.M7PermissionUtil;

public abstract class LoadingFragment extends Fragment {

    /**
     * Overall bar, set at fixed points along the chain: 30 after the version check, 50 after case
     * info, 80 after the advertise check, 50 again after the advertise is shown, and its max after
     * the item list.
     */
    protected ProgressBar mProgress;
    protected ProgressBar mSubProgress;

    /**
     * Used for every request in the chain; start and finish do nothing, and only progress reports
     * reach the UI, through mSubProgress.
     */
    private final INetworkWaitHandler mLoadingWaitHandler = new INetworkWaitHandler() {

        @Override
        public void start() {
        }

        @Override
        public void finish() {
        }

        @Override
        public void onProgressChanged(long max, long value) {
            // Scales the reported fraction to the sub bar's range, e.g. value 1500 of max 3000 on
            // a bar whose max is 100 gives 0.5 * 100 = 50.
            int progress = (int) (((double) value / max) * mSubProgress
                    .getMax());
            mSubProgress.setProgress(progress);
        }
    };

    /**
     * Pending steps in run order; executeNextProcess removes the head each time, so a step that
     * has run is gone until onStart rebuilds the queue.
     */
    private final LinkedList<Executor> mExecutorQueue = new LinkedList<Executor>();
    /**
     * Bound to the looper of the thread that constructs the fragment; steps use it to move UI work
     * and dialogs off the background and callback threads.
     */
    private final Handler mHandler = new Handler();

    /**
     * Both DTOs are read by startMainFragment without a null check, so the version and case-info
     * steps must complete before the hand-off step runs.
     */
    private AppliCheckDto mAppliCheckDto;
    private CaseInfoDto mCaseInfoDto;

    /**
     * Replaced by the item-list response; an empty list until then.
     */
    private List<Item> mItemListParamArray = new ArrayList<Item>();
    private ImageView mAdvertiseImageView;
    /**
     * Decoded advertise image; recycled in onDestroy.
     */
    private Bitmap mAdvertiseImage;
    /**
     * Created only in onActivityCreated when the resource list is non-empty; it stays null
     * otherwise, and every use checks for null first.
     */
    private ResourceDownloadManager mResourceDownloadManager;

    /**
     * Set by onStop and cleared by onStart; while true, executeNextProcess starts nothing.
     */
    private boolean mIsFinished = false;
    /**
     * How long, in milliseconds, showAdvertise holds the chain while the advertise is on screen.
     */
    private static final long SHOW_ADVERTISE_TIME = 3000l;

    /**
     * Moves the loading chain on by one step. Every step must end by calling this, either directly
     * or from its response callback, or the chain stops at that step. Once onStop has set
     * mIsFinished, no further step is started until onStart begins the chain again.
     */
    private void executeNextProcess() {

        if (mIsFinished) {
            return;
        }

        Executor executor = mExecutorQueue.poll();
        if (executor != null) {
            executor.execute();
        }
    }

    private final Executor mCheckVersionExecutor = new Executor() {

        @Override
        public void execute() {
            // Each request step gets a fresh NetworkErrorDialogListener built from the current
            // activity.
            checkAppliVersion(createNetworkErrorDialogListener());
        }
    };

    private final Executor mCheckSeatInfoExecutor = new Executor() {

        @Override
        public void execute() {
            checkSeatInfo(createNetworkErrorDialogListener());
        }
    };

    private final Executor mGetJsonMenuExecutor = new Executor() {

        @Override
        public void execute() {
            getFooterMenu(createNetworkErrorDialogListener());
        }
    };
    private final Executor mCheckCaseInfoExecutor = new Executor() {

        @Override
        public void execute() {
            checkCaseInfo(createNetworkErrorDialogListener());
        }
    };

    private final Executor mCheckAdvertiseExecutor = new Executor() {

        @Override
        public void execute() {
            // Unlike the other request steps, this one passes no dialog listener; its own error
            // handler is silent.
            checkAdvertise();
        }
    };
    private final Executor mShowAdvertiseExecutor = new Executor() {

        @Override
        public void execute() {
            showAdvertise();
        }
    };

    private final Executor mGetItemExecutor = new Executor() {

        @Override
        public void execute() {
            checkItem(createNetworkErrorDialogListener());
        }
    };

    private final Executor mStartMainActivityExecutor = new Executor() {

        @Override
        public void execute() {

            // Runs on a new thread so the subclass hooks may block while waiting without holding
            // the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        onPrepareStartMainFragment();

                        // A true result means the subclass takes over the hand-off, so this
                        // executor returns without calling startMainFragment.
                        if (waitUntilStartMainFragmentCalled()) {
                            return;
                        }

                        // The request queue is cleared and the fragment switched from the
                        // handler's thread, after the hooks have finished on the worker thread.
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                ((StartActivity) getActivity()).getNetwork().clearRequestQueue();
                                startMainFragment();
                            }
                        });
                    }
                    catch (final Exception e) {
                        // Any exception from the hooks is reported by an error dialog shown from
                        // the handler's thread, and the chain stops here.
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                            	M7Log.e(e);
                            	// 予期せぬエラー
        						AppliInsideErrorDialogFragment.newInstance().
        							show(getFragmentManager(), "error_dialog");
                            }
                        });
                    }
                }
            }).start();
        }
    };

    protected final Executor mPermissionCheckExecutor = new Executor() {

        @Override
        public void execute() {
            M7Log.d(this.getClass().getSimpleName()+"#mPermissionCheckExecutor");
            // Termination is turned off while the permission step is pending; forceFinish turns it
            // back on before closing.
            allowTermination(false);

            // Runtime permission requests exist only from Marshmallow on; older versions skip
            // straight to the next step.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (M7PermissionUtil.isWriteExternalStorage(getActivity())) {
                    executeNextProcess();
                } else {
                    // 権限のリクエスト
                    ((StartActivity) getActivity()).setPermissionResultCallback(new M7PermissionResultCallback() {
                        @Override
                        public void onGranted() {
                            executeNextProcess();
                        }

                        @Override
                        public void onDenied() {
                        }

                        @Override
                        public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                        }
                    });
                    M7PermissionUtil.requestWriteExternalStoragePermission(getActivity());
                }
            } else {
                executeNextProcess();
            }
        }
    };
    /**
     * Sends the manager's latest resource version, parses the reply and then moves on; when no
     * manager exists, no request is sent.
     */
    protected final Executor mGetAppliDownloadResourceInfoExecutor = new Executor() {

        @Override
        public void execute() {
            M7Log.d(this.getClass().getSimpleName()+"#mGetAppliDownloadResourceInfoExecutor");
            getAppliDownloadResourceInfo(createNetworkErrorDialogListener());
        }
    };

    protected final Executor mDownloadExecutor = new Executor() {

        @Override
        public void execute() {
            M7Log.d(this.getClass().getSimpleName()+"#mDownloadExecutor");
            downloadResource();
        }
    };


    protected interface Executor {
        void execute();
    }

    protected int getVersionCode() {
        try {


            // In debug builds a version set through setDummyVersionCode replaces the package's
            // real version code; -1 means none was set.
            if (M777Utility.isDebugable() && dummyVersionCode != -1) {
                return dummyVersionCode;
            }

            String packegeName = getActivity().getPackageName();
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(packegeName, 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            // Any failure, including a missing package, yields 0, which onActivityCreated then
            // sends as the protocol version.
            return 0;
        }
    }
    private static int dummyVersionCode = -1;
    /**
     * デバッグ用バージョン設定
     * @param dummyCode
     */
    static void setDummyVersionCode(int dummyCode) {
        // Outside debug builds the call is ignored, so getVersionCode keeps reading the package.
        if (M777Utility.isDebugable()) {
            dummyVersionCode = dummyCode;
        }
    }

    /**
     * Hook run on the hand-off worker thread just before waitUntilStartMainFragmentCalled; the
     * default does nothing.
     */
    protected void onPrepareStartMainFragment() {

    }

    /**
     * A null or empty list disables the resource work: no download manager is created, and neither
     * the permission nor the download step is queued by default.
     */
    protected List<ResourceInfo> getResourceInfoList() {
        M7Log.d("getResourceInfoList()");
        return null;
    }

    /**
     * リソースファイルを全て削除
     */
    protected void deleteAllResourceFiles() {
        M7Log.d(this.getClass().getSimpleName()+"#deleteAllResourceFiles()");
        if (mResourceDownloadManager != null) {
            mResourceDownloadManager.deleteAllResources();
        }
    }

    /**
     * Default false keeps the automatic hand-off; a subclass returning true must start the main
     * fragment some other way.
     */
    protected boolean waitUntilStartMainFragmentCalled() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.m777_loading, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        M7Log.d(this.getClass().getSimpleName()+"#onActivityCreated()");
        super.onActivityCreated(savedInstanceState);
        try {

            if (getResourceInfoList()!=null && !getResourceInfoList().isEmpty()) {
                // The manager must exist before onStart builds the queue, because
                // needResourceDownload checks it there.
                initNetworkManager();
            }

            final StartActivity activity = (StartActivity) getActivity();
            if (M777Utility.isDebugable()) {
                Toast.makeText(activity, "DEBUGMODE", Toast.LENGTH_LONG).show();
                Toast.makeText(activity, activity.getMobageUserId(), Toast.LENGTH_LONG).show();
            }

            mProgress = (ProgressBar) getView().findViewById(R.id.progressBar1);
            mSubProgress = (ProgressBar) getView().findViewById(R.id.progressBar3);

            String copy_right = getCopyRightName();
            if (copy_right != null) {
                TextView tv = (TextView)getView().findViewById(R.id.m777_loading_copyright);
                tv.setText(copy_right);
                tv.setTextColor(0xffffffff);
                tv.setBackgroundColor(0xff000000);
            }

            // The network must be running before the chain queues its first request.
            if (!activity.getNetwork().isRunning()) {
                activity.getNetwork().start();
            }

            // These static request values are set here because fragments receive onActivityCreated
            // before onStart, so they are in place before any request is built; a non-numeric app
            // id throws and ends in the error dialog below.
            RequestParams.setApplicationId(Integer.parseInt(getAppliId()));
            RequestParams.setMuid(activity.getMobageUserId());
            RequestParams.setProtocolVersion(getVersionCode());

        } catch (Exception e) {
        	M7Log.e(e);
        	// 予期せぬエラー
			AppliInsideErrorDialogFragment.newInstance().
				show(getFragmentManager(), "error_dialog");
        }
    }

    @Override
    public void onStart() {
        M7Log.d(this.getClass().getSimpleName()+"#onStart()");
        super.onStart();
        try {
            // Clearing the flag and the queue lets a restart after onStop run the whole chain
            // again from its first step, repeating every request.
            mIsFinished = false;
            mExecutorQueue.clear();
            initLoadState();

            // The first step starts on a fresh thread; later steps run on whichever thread calls
            // executeNextProcess.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    executeNextProcess();
                }
            }).start();
        } catch (Exception e) {
        	M7Log.e(e);
        	// 予期せぬエラー
			AppliInsideErrorDialogFragment.newInstance().
				show(getFragmentManager(), "error_dialog");
        }
    }

    @Override
    public void onResume() {
    	M7Log.d(this.getClass().getSimpleName()+"#onResume()");
        super.onResume();
    }

    private void initLoadState() {

        M7Log.d("useExternalStorage:"+useExternalStorage());
        // The permission step is queued first, so the download step runs only after permission has
        // let the chain continue.
        if (useExternalStorage()) {
            //ゲーム起動。権限チェック
            mExecutorQueue.offer(mPermissionCheckExecutor);
        }

        M7Log.d("needResourceDownload:"+needResourceDownload());
        // See needResourceDownload for when this step is added.
        if (needResourceDownload()) {
            M777Utility.isDebugable();
            //ダウンロード処理
            mExecutorQueue.offer(mDownloadExecutor);
        }

        mExecutorQueue.offer(mCheckVersionExecutor);
        mExecutorQueue.offer(mCheckSeatInfoExecutor);
        mExecutorQueue.offer(mGetJsonMenuExecutor);
        mExecutorQueue.offer(mCheckCaseInfoExecutor);

        // When ignoresM7 is true, both advertise steps are left out and the chain goes from case
        // info straight to the item list.
        if (!DebugConfig.getInstance().ignoresM7()) {
            mExecutorQueue.offer(mCheckAdvertiseExecutor);
        }

        if (!DebugConfig.getInstance().ignoresM7()) {
            mExecutorQueue.offer(mShowAdvertiseExecutor);
        }

        mExecutorQueue.offer(mGetItemExecutor);

        // The hand-off is always the last step, after every response it reads has been stored.
        mExecutorQueue.offer(mStartMainActivityExecutor);
    }

    private void checkAppliVersion(INetworkErrorListener errorListener) {
        ((StartActivity) getActivity()).getNetwork().setRequest(new AppliCheckRequestParams(getVersionCode(), getActivity().getPackageName()),
                mLoadingWaitHandler, new INetworkListener() {

                    @Override
                    public void onResponse(RequestId req, List<String> param) {
                        // Kept for startMainFragment and getSoundPackState.
                        mAppliCheckDto = Parser.parseAppliCheckResponse(param);

                        mProgress.setProgress(30);
                        executeNextProcess();
                    }
                }, errorListener);
    }

    private void checkSeatInfo(INetworkErrorListener errorListener) {
        ((StartActivity) getActivity()).getNetwork().setRequest(new SeatInfoRequestParams(),
                mLoadingWaitHandler, new INetworkListener() {

                    @Override
                    public void onResponse(RequestId req, List<String> param) {
                    	SeatInfoDto dto = Parser.parseSeatInfoResponse(param);

                    	// The seat info is copied into M7HallAmuseInfo; the numeric step and case
                    	// id are also stored as strings for display.
                    	M7HallAmuseInfo.setTownName(dto.getAreaName());
                    	M7HallAmuseInfo.setHallName(dto.getHallName());
                    	M7HallAmuseInfo.setFloorNumber(dto.getStep() + "");
                    	M7HallAmuseInfo.setMachineNumber(dto.getCaseId() + "");
                    	M7HallAmuseInfo.setMachineName(dto.getAppName());
                    	M7HallAmuseInfo.setHallId(dto.getHallId());
                    	M7HallAmuseInfo.setFloorId(dto.getFloor());
                    	M7HallAmuseInfo.setTownId(dto.getAreaId());
                    	M7HallAmuseInfo.setStepId(dto.getStep());
                    	M7HallAmuseInfo.setBusinessHours(dto.getBusinessHours());
                    	M7HallAmuseInfo.setHallRateString(dto.getRate_string());
                    	M7HallAmuseInfo.setHallExchangeString(dto.getExchange_string());
                    	M7HallAmuseInfo.setHallRate(dto.getRate());
                    	M7HallAmuseInfo.setHallExchange(dto.getExchange_rate());

                        executeNextProcess();
                    }
                }, errorListener);
    }

    private void getFooterMenu(INetworkErrorListener errorListener) {
    	((StartActivity) getActivity()).getNetwork().
    		setRequest(new FooterMenuJsonRequestParams(),
    			mLoadingWaitHandler, new INetworkListener() {
    		@Override
    		public void onResponse(RequestId req, List<String> param) {
    			Parser.parseFooterMenuResponse(param);
    			if(M777Utility.isDebugable()) {
    				MenuPartsManager.output();
    			}
    			// The chain continues from the sync callback, so the next step waits until the
    			// menu sync has finished; the application context is passed rather than the
    			// activity.
    			MenuPartsManager.sync(LoadingFragment.this.getActivity().getApplicationContext(), new Runnable() {
                	@Override
                	public void run() {
                		executeNextProcess();
                	}
                });
    		}
    	}, errorListener);
    }

    private void checkCaseInfo(INetworkErrorListener errorListener) {
        ((StartActivity) getActivity()).getNetwork().setRequest(new CaseInfoRequestParams(),
                mLoadingWaitHandler, new INetworkListener() {

                    @Override
                    public void onResponse(RequestId req, List<String> param) {
                        // Besides the static request values, the DTO is kept whole because
                        // startMainFragment reads its counters and case data.
                        CaseInfoDto dto = Parser.parseCaseInfoResponse(param);

                        RequestParams.setCaseId(dto.getCaseId());
                        RequestParams.setHallId(dto.getHallId());
                        RequestParams.setsStep(dto.getmStep());
                        RequestParams.setsFloor(dto.getmFloor());
                        RequestParams.setsPlace(dto.getmPlace());

                        mCaseInfoDto = dto;

                        mProgress.setProgress(50);
                        executeNextProcess();
                    }
                }, errorListener);
    }


    private void checkItem(INetworkErrorListener errorListener) {
        ((StartActivity) getActivity()).getNetwork().setRequest(new ItemListRequestParams(),
                mLoadingWaitHandler, new INetworkListener() {

                    @Override
                    public void onResponse(RequestId req, List<String> param) {
                        // Last network step before the hand-off, so the bar is filled to its max.
                        mItemListParamArray = Parser.parseItemListResponse(param);

                        mProgress.setProgress(mProgress.getMax());
                        executeNextProcess();
                    }
                }, errorListener);
    }

    private void checkAdvertise() {
        ((StartActivity) getActivity()).getNetwork().setRequest(new AdvertiseRequestParams(),
                mLoadingWaitHandler, new INetworkListener() {

                    @Override
                    public void onResponse(RequestId req, List<String> param) {
                        ResourceUrlDto urlDto = Parser.parseResourceUrlResponse(param);
                        // With no URL the chain continues here; otherwise only the first URL is
                        // downloaded and downloadAdvertise's callbacks continue the chain.
                        if (urlDto.getUrls().isEmpty()) {
                            //広告無し
                            mProgress.setProgress(80);
                            executeNextProcess();
                        } else {
                            //広告有り
                            String resourceUrl = urlDto.getUrls().get(0);

                            mProgress.setProgress(80);
                            downloadAdvertise(resourceUrl);
                        }
                    }
                }, new INetworkErrorListener() {

                    // Failures here show no dialog; the advertise is skipped and the chain moves on.
                    @Override
                    public void onError(ErrorInfo errorInfo, int totalErrorCount) {
                        mProgress.setProgress(80);
                        executeNextProcess();
                    }
                });
    }

    private void downloadAdvertise(String url) {
        DownloadResourceRequestParams downloadRequestParams = new DownloadResourceRequestParams(url);
        ((StartActivity) getActivity()).getNetwork().setDownloadRequest(downloadRequestParams,
                mLoadingWaitHandler, new INetworkDownloadListener() {

                    @Override
                    public void onDownloadResponse(RequestId requestId,
                                                   List<byte[]> binaries) {

                        // Only the first downloaded binary is used; a null entry leaves
                        // mAdvertiseImage unset and shows a toast in debug builds only.
                        byte[] binary = binaries.get(0);
                        if (binary != null) {
                            mAdvertiseImage = BitmapFactory.decodeByteArray(binaries.get(0), 0, binaries.get(0).length);
                            // The same bytes are also written to the file "advertise_image_cache".
                            M777Utility.writeToFile(getActivity(), "advertise_image_cache", binaries.get(0));
                        } else {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (M777Utility.isDebugable()) {
                                        Toast.makeText(getActivity(), "広告画像の取得に失敗しました", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }

                        // The bar is set to its max and then reset to 0; showAdvertise later sets
                        // it to 50.
                        mProgress.setProgress(mProgress.getMax());
                        mProgress.setProgress(0);

                        // The progress spinner and hall image are hidden and the advertise shown
                        // on the handler's thread, even when decoding failed.
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                getActivity().findViewById(R.id.progressBar2).setVisibility(View.INVISIBLE);

                                getActivity().findViewById(R.id.hallImageView).setVisibility(View.GONE);

                                mAdvertiseImageView = (ImageView) getActivity().findViewById(R.id.advertiseImageView);

                                if (mAdvertiseImage != null) {
                                    mAdvertiseImageView.setImageBitmap(mAdvertiseImage);
                                }
                            }
                        });
                        // Called without waiting for the posted UI work, so showAdvertise may
                        // begin before the image is on screen.
                        executeNextProcess();
                    }
                }, new INetworkErrorListener() {

                    @Override
                    public void onError(ErrorInfo errorInfo, int totalErrorCount) {
                        // A failed download moves on without an image; if queued, the show step
                        // still waits the full three seconds.
                        executeNextProcess();
                    }
                });
    }

    private void getAppliDownloadResourceInfo(INetworkErrorListener errorListener) {
        if (mResourceDownloadManager != null) {
            ((StartActivity) getActivity()).getNetwork().setRequest(new AppliDownloadResourceInfoParam(mResourceDownloadManager.latestResourceVersion()),
                    mLoadingWaitHandler, new INetworkListener() {

                        @Override
                        public void onResponse(RequestId req, List<String> param) {
                            //アプリダウンロード情報の更新
                            Parser.parseAppliDownloadResourceInfoResponse(param);
                            executeNextProcess();
                        }
                    }, errorListener);
        }
    }

    private void downloadResource() {
        if (mResourceDownloadManager != null) {
            // The listener is set before downloading starts; the chain moves on only from
            // onSuccess, after the manager's finish call.
            mResourceDownloadManager.setOnDownloadCompleteListener(new ResourceDownloadManager.OnDownloadCompleteListener() {

                @Override
                public void onSuccess() {
                    mResourceDownloadManager.finish();
                    executeNextProcess();
                }
            });
            mResourceDownloadManager.downloadResources();
        }
    }

    private boolean needResourceDownload() {
        // E.g. two resources with the manager already holding them and isCheckCrc false gives
        // false; isCheckCrc true gives true; an empty or null list gives false either way.
        return hasResourceInfoList() && ((mResourceDownloadManager != null && !mResourceDownloadManager.hasResources()) || isCheckCrc());
    }

    private void showAdvertise() {
        // Holds the thread that runs this step busy for SHOW_ADVERTISE_TIME while driving the sub
        // bar, e.g. 1200 ms in gives value 3000 - 1800 = 1200, or 40 on a bar whose max is 100.
        long endTime = System.currentTimeMillis() + SHOW_ADVERTISE_TIME;
        long currentTime = System.currentTimeMillis();

        while (currentTime < endTime) {
            mLoadingWaitHandler.onProgressChanged(SHOW_ADVERTISE_TIME, SHOW_ADVERTISE_TIME - (endTime - currentTime));
            currentTime = System.currentTimeMillis();
        }
        // After the wait the main bar goes back to 50 and the sub bar to 0.
        mProgress.setProgress(50);
        mSubProgress.setProgress(0);

        executeNextProcess();
    }

    protected void initNetworkManager() {
        // The resource base URL is derived from the app id, and the manager gets the subclass's
        // resource list.
        String baseUrl = M777Utility.getResourceBaseUrl(getAppliId());
        mResourceDownloadManager = new ResourceDownloadManager(
                getActivity(), baseUrl,
                getResourceInfoList());
    }

    protected void startMainFragment() {
        //アクティビティ呼び出し準備
        Intent startIntent = getActivity().getIntent();



        Context context = getActivity();

        // リモート側の記録が全て0ならローカルデータを破棄する
        boolean flagDelate = false;
        // When all seven remote counters are 0, the saved local case data is deleted.
        if (mCaseInfoDto.getMyPurchasedBall() == 0 &&
                mCaseInfoDto.getMyTotalCount() == 0 &&
                mCaseInfoDto.getMyBigBonusCount() == 0 &&
                mCaseInfoDto.getMyRegularBonusCount() == 0 &&
                mCaseInfoDto.getMyAssistTimeCount() == 0 &&
                mCaseInfoDto.getMyPachinkoBonus() == 0 &&
                mCaseInfoDto.getMyKakuhenBonus() == 0){

            flagDelate = true;
        } else {
            GameCount mGameCount = ParlorBaseAccessor.getSaveGameCount(context);
            UserState mUserState = ParlorBaseAccessor.getSaveUserState(context);
            String caseData = ParlorBaseAccessor.getSaveCaseData(context);
            // カウント・状態・データが全て揃っていればローカルデータを利用する
            if (mGameCount != null && mUserState != null && !TextUtils.isEmpty(caseData)) {
                startIntent.putExtra("intent_val_name_flag_local_data", true);
            } else {
                flagDelate = true;
            }
        }
        if (flagDelate) {
            ParlorBaseAccessor.deleteCaseData(context);
        }

        startIntent.putExtra(StartActivity.MUID, RequestParams.getMuid());

        //その他
        //Intentでmedal及びmoba_dollarを付加
        startIntent.putExtra("intent_val_name_medal", mCaseInfoDto.getBall());
        startIntent.putExtra("intent_val_name_moba_dollar", mCaseInfoDto.getDollar());

        startIntent.putExtra("intent_val_name_user_case_medal", mCaseInfoDto.getMyPurchasedBall());
        startIntent.putExtra("intent_val_name_case_rotate", mCaseInfoDto.getMyTotalCount());
        startIntent.putExtra("intent_val_name_user_case_bonus", mCaseInfoDto.getMyBigBonusCount());
        startIntent.putExtra("intent_val_name_user_case_bonusc", mCaseInfoDto.getMyRegularBonusCount());
        startIntent.putExtra("intent_val_name_user_case_at", mCaseInfoDto.getMyAssistTimeCount());
        startIntent.putExtra("intent_val_name_case_chain", mCaseInfoDto.getChainCount());

        startIntent.putExtra("intent_val_name_case_info", mCaseInfoDto.getCaseData());
        startIntent.putExtra("intent_val_name_slump_data", mCaseInfoDto.getSlumpData().toCsv());
        startIntent.putExtra("intent_val_name_spec", mCaseInfoDto.getSpec());

        startIntent.putExtra("intent_val_name_user_pachinko_bonus", mCaseInfoDto.getMyPachinkoBonus());
        startIntent.putExtra("intent_val_name_user_kakuhen_bonus", mCaseInfoDto.getMyKakuhenBonus());

        startIntent.putExtra("intent_val_name_tutorial", mAppliCheckDto.isTutorial());
        startIntent.putExtra("intent_val_name_tutorial_chapter", mAppliCheckDto.getChapter());
        startIntent.putExtra("intent_val_name_newbie", mAppliCheckDto.isBeginner());
        startIntent.putExtra("intent_val_name_soundpack", mAppliCheckDto.getSoundPack());



        startIntent.putExtra("intent_val_name_app", mAppliCheckDto.getAppSpec());

        // A new ArrayList copy of the item list is passed.
        startIntent.putExtra("intent_val_name_item_param_array", new ArrayList<Item>(mItemListParamArray));

        startIntent.putExtra("intent_val_name_welcome_message", mAppliCheckDto.getWelcomeMessage());
        startIntent.putExtra("intent_val_name_welcome_dialog_title", mAppliCheckDto.getDialogTitle());

        // The server time goes into the intent as a long and into M7HallAmuseInfo as the original
        // string.
        startIntent.putExtra("intent_val_name_server_time", M777Utility.changeStrToDateLong(mAppliCheckDto.getServerTime()));
        M7HallAmuseInfo.setNowServerTime(mAppliCheckDto.getServerTime());

        // ここでFragment呼び出し
        ((StartActivity) getActivity()).loadMainFragment();
    }

    private INetworkErrorListener createNetworkErrorDialogListener() {
        // Bound to the current activity and its network.
        return new NetworkErrorDialogListener(getActivity(), ((StartActivity) getActivity()).getNetwork());
    }

    @Override
    public void onStop() {
        M7Log.d(this.getClass().getSimpleName()+"#onStop()");
        super.onStop();
        // In-flight callbacks may still arrive after this, but executeNextProcess then starts no
        // further step; a running resource download is cancelled.
        mIsFinished = true;
        if (mResourceDownloadManager != null) {
            mResourceDownloadManager.cancel();
        }
    }

    @Override
    public void onDestroy() {
        M7Log.d(this.getClass().getSimpleName()+"#onDestroy()");
        // The view drops the bitmap before it is recycled, since a view must not draw a recycled
        // bitmap.
        if (mAdvertiseImageView != null) {
            mAdvertiseImageView.setImageDrawable(null);
        }
        if (mAdvertiseImage != null) {
            mAdvertiseImage.recycle();
        }
        mAdvertiseImage = null;
        super.onDestroy();
    }

    protected SoundPackState getSoundPackState() {
        // Falls back to SoundPackState.NONE until the version check has returned.
        if (mAppliCheckDto != null) {
            return mAppliCheckDto.getSoundPack();
        }
        return SoundPackState.NONE;
    }

    protected String getCaseData() {
        // Falls back to an empty string until the case-info step has returned.
        if (mCaseInfoDto != null) {
            return mCaseInfoDto.getCaseData();
        }
        return "";
    }

    private boolean hasResourceInfoList() {
        return (getResourceInfoList() != null && !getResourceInfoList().isEmpty());
    }
    /**
     * Default false; returning true makes needResourceDownload queue the download whenever the
     * resource list is non-empty.
     */
    protected boolean isCheckCrc(){
        return false;
    }

    /**
     * Default follows hasResourceInfoList, so the permission step is queued only when there are
     * resources to handle.
     */
    protected boolean useExternalStorage() {
        return hasResourceInfoList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        M7Log.d("LoadingFragment#onActivityResult. request:"+requestCode+", result:"+resultCode);
        // A result of 0 puts the permission step back at the head of the queue and runs it again;
        // any other result shows the storage error dialog.
        if (requestCode == M7DialogIDs.WRITE_STORAGE_PERMISSION_CHECK) {
            if (resultCode == 0) {
                // 権限チェック再試行
                mExecutorQueue.addFirst(mPermissionCheckExecutor);
                executeNextProcess();
            } else {
                PermissionErrorDialogFragment.newInstance(this,
                        "データアクセスエラー",
                        "[ 権限：ストレージ ] の許可が得られなかった為、アプリを終了します。").show(getFragmentManager(), "error_dialog");
            }
        }
        // A result of 0 opens this app's settings page; any other result closes the app.
        if (requestCode == M7DialogIDs.OPEN_SETTING_CHECK) {
            if (resultCode == 0) {
                openSettings();
            } else {
                forceFinish();
            }
        }
        // Closing the permission error dialog always closes the app.
        if (requestCode == M7DialogIDs.PERMISSION_ERROR) {
            forceFinish();
        }
    }

    private void forceFinish() {
        allowTermination(true);
        // finishAndRemoveTask exists from Lollipop on; older versions only finish the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().finishAndRemoveTask();
        } else {
            getActivity().finish();
        }
    }

    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Targets the details settings page of this app's own package.
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    private void allowTermination(boolean allow) {
        // アプリの終了可否を切り替える
        ((StartActivity) getActivity()).setFinish(allow);
        ((StartActivity) getActivity()).setFinishFlag(allow);
    }

    /**
     * Must be numeric, since onActivityCreated parses it as an int; it is also used to build the
     * resource base URL.
     */
    protected abstract String getAppliId();

    public abstract String getCopyRightName();
}
