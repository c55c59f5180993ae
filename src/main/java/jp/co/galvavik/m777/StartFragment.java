/*
 * Serves as the splash stage. It sets up the Mobage platform when attached and moves the activity
 * to its loading stage once both login and splash have completed. The server mode and keys come
 * from Deploy.DEPLOY, the host chosen in HostSelectorFragment and its force-sandbox setting. A
 * platform listener keeps two completion flags. When both are set, it clears them, retries pending
 * error reports, and then either loads right away or, if the fragment is stopped, leaves the load
 * for onResume. With Mobage ignored in DebugConfig, no platform setup happens and onResume moves
 * on directly.
 */
package jp.co.galvavik.m777;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobage.android.Mobage;

import java.util.concurrent.atomic.AtomicBoolean;

import jp.co.galvavik.m777.error.ErrorDialogHandler;
import jp.co.galvavik.m777.error.ErrorInfo;
import jp.co.galvavik.m777.error.ErrorReport;
import jp.co.galvavik.m777.util.DebugConfig;
import jp.co.galvavik.m777.util.M7Log;
import jp.co.galvavik.m777.util.MobageUtils;

import release.check.Deploy;

public class StartFragment extends Fragment {

    /**
     * Set in onStop, cleared in onStart and read from the platform callbacks. Loading requested
     * while stopped is deferred until the next onResume.
     */
    private AtomicBoolean mIsStop;

    /**
     * Set by the listener when both completions arrive while stopped; onResume consumes it and
     * loads once.
     */
    private boolean mLoadPending = false;

    public StartFragment() {
        mIsStop = new AtomicBoolean(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // スプラッシュイメージ読み込み
        return inflater.inflate(R.layout.m777_start, container, false);
    }

    /**
     * Order: initialize the platform, add the listener, check login status, then
     * MobageUtils.onCreate; the listener is in place before the login check runs.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        StartActivity mActivity = (StartActivity)activity;
        if ( !DebugConfig.getInstance().ignoresMobage() ) {
            ConsumerInfo consumerInfo = mActivity.getConsumerInfo();
            Mobage.ServerMode serverMode;
            String consumerKey;
            String consumerSecret;
            // リリース版、またはサンドボックス指定なしで本番ホスト選択時は本番サーバにつなぐ。
            if (Deploy.DEPLOY || (isDeploySelectedHostName() && !HostSelectorFragment.isForceSandbox(getActivity())) ) {
                serverMode = Mobage.ServerMode.PRODUCTION;
                consumerKey = consumerInfo.getProductConsumerKey();
                consumerSecret = consumerInfo.getProductConsumerSecret();
            }
            else {
                serverMode = Mobage.ServerMode.SANDBOX;
                consumerKey = consumerInfo.getSandboxConsumerKey();
                consumerSecret = consumerInfo.getSandboxConsumerSecret();
            }
            Mobage.initialize(Mobage.Region.JP, serverMode, consumerKey, consumerSecret, consumerInfo.getApplicationId(), activity, true);
            setPlatformListener((StartActivity) getActivity());
            Mobage.checkLoginStatus();
            MobageUtils.onCreate(activity);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        M7Log.d("StartFragment#onStart()");
        mIsStop.set(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        M7Log.d("StartFragment#onResume()");
        if (mLoadPending) {
            mLoadPending = false;
            ((StartActivity)getActivity()).loadLoadingFragment();
        }
        // With Mobage ignored no listener ever fires, so resume is the only path to the loading
        // stage.
        if (DebugConfig.getInstance().ignoresMobage()) {
            ((StartActivity)getActivity()).loadLoadingFragment();
        }
    }

    @Override
    public void onStop() {
        // Set before super.onStop, so a completion arriving during the stop is deferred rather
        // than loaded.
        mIsStop.set(true);
        super.onStop();
        M7Log.d("StartFragment#onStop()");
    }

    /*
     * プラットフォームの管理をするリスナ
     */
    private void setPlatformListener(final StartActivity activity){
        Mobage.addPlatformListener(getActivity(), new Mobage.PlatformListener() {

            // Kept per listener instance; login and splash can finish in either order, and only
            // both together trigger loading.
            boolean mLoginCompleted = false;
            boolean mSplashCompleted = false;

            @Override
            public void onLoginComplete(String muid) {
                M7Log.d("Mobage Login completed:" + muid);
                activity.setMobageUserId(muid);

                mLoginCompleted = true;
                checkOnComplete();
            }
            @Override
            public void onLoginError(com.mobage.android.Error error) {
                M7Log.d("Mobage Login failed. " + error.getDescription());

                // 9999エラー表示固定
                ErrorInfo info = new ErrorInfo(new String[]{"9999"});
                // エラーダイアログの表示
                ErrorDialogHandler edh = new ErrorDialogHandler(getActivity(),((StartActivity)getActivity()).getNetwork());
                edh.handling(info, 0);
            }

            @Override
            public void onLoginCancel() {
                // ログインキャンセル時は終了
                M7Log.d("Mobage Login canceled.");
                // The activity can already be detached when the cancel arrives.
                if ( getActivity() != null ) {
                    getActivity().finish();
                }
            }

            @Override
            public void onLoginRequired() {
                M7Log.d("Mobage Login required.");
                Mobage.showLoginDialog();
            }

            @Override
            public void onSplashComplete() {
                M7Log.d("Mobage Splash Completed.");
                Mobage.hideSplashScreen();

                mSplashCompleted = true;
                checkOnComplete();
            }


            //スプラッシュイメージとログイン表示が終わったタイミングでフラグを立てる
            private void checkOnComplete(){
                M7Log.d("Mobage checkOnComplete.  login:" + mLoginCompleted + ", splash:" + mSplashCompleted + ", runstate:" + mIsStop.get());
                if(mLoginCompleted && mSplashCompleted){
                    //リセットしてから発動する
                    mSplashCompleted = false;
                    mLoginCompleted = false;

                    //未送信のエラーレポートを再送する
                    checkTraceSharedPreferences(activity.getApplicationContext());

                    // 停止済みの場合は読み込みを実行しない。
                    if ( mIsStop.get() == false) {
                        activity.loadLoadingFragment();
                    } else {
                        mLoadPending = true;
                    }
                }
            }
        });
    }

    private void checkTraceSharedPreferences(Context context) {
        M7Log.d("Mobage checkTraceSharedPreferences");
        ErrorReport.retrySendReport(context);
    }
    
    
    /**
     * Returns false when no host has been chosen; otherwise only hosts with the production prefix
     * count as deploy hosts.
     */
    private boolean isDeploySelectedHostName(){
    	String selectedHost =  HostSelectorFragment.getSelectedHostName(getActivity());
    	if( selectedHost == null )	// 未設定の場合がありうる
    		return false;
    	
    	if( selectedHost.startsWith("mb7.game.sp.obdelor.jp") )
    		return true;
    	
    	return false;
    }

}
