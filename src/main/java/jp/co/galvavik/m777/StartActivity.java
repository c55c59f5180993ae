/*
 * Acts as an abstract launcher activity. It copies subclass hooks into global flags (Deploy,
 * Staging, M777Utility, Configuration), then runs a fixed chain of stages in the single
 * R.id.fragmentBase container: an optional host selector, StartFragment, the subclass's loading
 * fragment and finally its main fragment. Each stage is tagged with its FragmentState name, and
 * every move removes the previous tagged fragment before adding the next one. StartFragment calls
 * loadLoadingFragment once platform login and splash are done, and loadMainFragment swaps loading
 * for main. Key, focus, resume and permission handling all branch on which stage tag is present,
 * and destroying the activity ends the process.
 */
package jp.co.galvavik.m777;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Toast;

import java.util.List;
import java.util.Set;

import jp.co.galvavik.m777.dialog.fragment.GoSettingDialogFragment;
import jp.co.galvavik.m777.dialog.fragment.MenuDialogFragment;
import jp.co.galvavik.m777.dialog.fragment.PermissionCheckDialogFragment;
import jp.co.galvavik.m777.net.M7HttpClient;
import jp.co.galvavik.m777.net.M7DorlaTroInfo;
import jp.co.galvavik.m777.net.NetworkInterface;
import jp.co.galvavik.m777.net.StagingInfo;
import jp.co.galvavik.m777.preference.NanaSystemPreferences;
import jp.co.galvavik.m777.util.DebugConfig;
import jp.co.galvavik.m777.util.M777Utility;
import jp.co.galvavik.m777.util.M7Log;
import jp.co.galvavik.m777.util.M7DorlaTroWrapper;
import jp.co.galvavik.m777.util.M7PermissionResultCallback;
import jp.co.galvavik.m777.util.M7PermissionUtil;

import release.check.Deploy;
import release.check.Staging;

public abstract class StartActivity extends M777Activity {

	public static final String MUID = "m777_mobage_user_id";

	/**
	 * Set by onNewIntent when the intent's data string contains "mobage-jp-"; read and reset by
	 * the next onResume.
	 */
	private boolean mFromTown = false;
	/**
	 * Set through setFinish; when true, the next onPause dismisses the "dialog" fragment and
	 * finishes the activity.
	 */
	private boolean mFinishFromFinishDialog = false;

	/**
	 * The toString of each constant is used as the fragment tag for its stage; NONE is never used
	 * as a tag here and only comes back from getCurrentFragmentState.
	 */
	public enum FragmentState {
		NONE,
		HOST_SELECT_FRAGMENT,
		START_FRAGMENT,
		LOADING_FRAGMENT,
		MAIN_FRAGMENT,
		;
	}

	protected abstract ConsumerInfo getConsumerInfo();

	protected M7DorlaTroInfo getM7DorlaTroInfo() {
		return new M7DorlaTroInfo() {
			@Override
			public int getAppId() {
				// These defaults are passed straight to M7DorlaTroWrapper.start in onCreate.
				// Subclasses override this method to supply their own id and key.
				return -1;
			}

			@Override
			public String getAppKey() {
				return null;
			}
		};
	}

	/**
	 * By default staging is off; onCreate copies both values into the Staging statics before
	 * super.onCreate runs.
	 */
	protected StagingInfo getStagingInfo() {
		return new StagingInfo() {
			@Override
			public String getDomain() {
				return "staging.app.example";
			}

			@Override
			public boolean isStaging() {
				return false;
			}
		};
	}

	/**
	 * In debuggable builds initDebugConfig copies this into DebugConfig, and StartFragment then
	 * skips all Mobage platform setup.
	 */
	protected boolean ignoresMobage() {
		return false;
	}

	/**
	 * When true, commitFirstFragment never shows the host selector, even in non-deploy builds.
	 */
	protected boolean ignoresM7() {
		return false;
	}

	/**
	 * Passed to HostSelectorFragment as its "isSNWS" argument.
	 */
	protected boolean isDeveloperSnws() {
		return false;
	}

	public abstract boolean isDeploy();
	protected abstract Configuration.GameType  getGameType();

	protected abstract LoadingFragment getLoadingFragment();
	protected abstract MainFragment getMainFragment();
	/**
	 * Static, so it holds for the whole process; it is returned by getDummyMuid and becomes the
	 * user id when Mobage is ignored in debug builds.
	 */
	private static String mDummyMobageUserId = null;

	static void setDummyMobageUserId(String id) {
		mDummyMobageUserId = id;
	}

	protected String getDummyMuid() {
		return mDummyMobageUserId;
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {

		setTheme(R.style.Moba7Theme);

		// These global flags are written first because StartFragment.onAttach reads Deploy.DEPLOY
		// when it picks the production or sandbox server.
		Deploy.DEPLOY = isDeploy();
		Staging.STAGING = getStagingInfo().isStaging();
		Staging.DOMAIN = getStagingInfo().getDomain();

		M777Utility.setActivity(this);
		M777Utility.setApplicationId(getConsumerInfo().getApplicationId());
		ParlorBaseAccessor.createCaseDataKey(getResources());
		Initializer.initEnv(this);
		Configuration.setGameType(getGameType());
		setDialogShowing(false);
		// 親のonCreateを呼ぶ
		super.onCreate(savedInstanceState);
		//DorlaTro Initialize
		M7DorlaTroInfo dorlaTroInfo = getM7DorlaTroInfo();
		M7DorlaTroWrapper.start(this, dorlaTroInfo.getAppId(), dorlaTroInfo.getAppKey());

		// ベースレイアウトを読み込む
		setContentView(R.layout.m777_base_layout);

		// A throwaway WebView supplies the device's default user-agent string for M7HttpClient.
		M7HttpClient.setUserAgent(new WebView(this).getSettings().getUserAgentString());
		// Must come after setContentView, since every stage is added into R.id.fragmentBase from
		// that layout.
		commitFirstFragment();
	}

	/**
	 * Picks the first stage. If a tagged main fragment survived a recreation, it is swapped for a
	 * new StartFragment. Otherwise a non-deploy build that doesn't ignore M7 and has no committed
	 * host gets the host selector; every other case gets StartFragment right away, after debug
	 * setup and initNetwork.
	 */
	private void commitFirstFragment() {
		FragmentManager mFm = getSupportFragmentManager();
		// 違うActivityから戻ってきたとき生きているfragmentを破棄して、startFragmement呼び出し
		Fragment mFragment =  mFm.findFragmentByTag(FragmentState.MAIN_FRAGMENT.toString());
		if ( mFragment != null ) {
			replaceFragment(mFragment, new StartFragment(), FragmentState.START_FRAGMENT);
		}
		else {
			FragmentTransaction mTransaction = mFm.beginTransaction();
			boolean isStartFragment = true;
			Fragment firstFragment = null;
			String tag = null;

			// Release版とM7無視時はHostSelectorFragmentを表示しない
			if ( isDeploy() == false && ignoresM7() == false ) {
				// アプリ初回起動時以外はhostSelectorを動かさずにStartFragmentを動かす。
				if ( HostSelectorFragment.isCommitted(getApplication(), true) == false) {
					// In this branch initNetwork and debug setup are put off until the listener
					// reports that a host is defined.
					isStartFragment = false;
					firstFragment = new HostSelectorFragment();
					Bundle args = new Bundle();
					args.putBoolean("isSNWS", isDeveloperSnws());
					args.putBoolean("isMock", M777Env.is("M7_MOCK"));
					firstFragment.setArguments(args);
					// ホスト決定後にStartFragmentに差し替える
					HostSelectorFragment.setOnDefinedListener(new HostSelectorFragment.HostDefinedListener() {

						@Override
						public void onDefined() {
							commitStartFragment();
							if (M777Utility.isDebugable()) {
								initDebugConfig();
								showDebugStateToast();
							}
						}

					});

					tag = FragmentState.HOST_SELECT_FRAGMENT.toString();
				}
			}

			if (isStartFragment) {
				if (M777Utility.isDebugable()) {
					initDebugConfig();
					showDebugStateToast();
				}

				initNetwork();
				firstFragment = new StartFragment();
				tag = FragmentState.START_FRAGMENT.toString();
			}

			// Exactly one of the two branches fills firstFragment and its matching tag before this
			// add.
			mTransaction.add(R.id.fragmentBase, firstFragment, tag);
			mTransaction.commit();
		}
	}

	/**
	 * Does nothing unless a host-select fragment is present, so a repeated onDefined cannot add a
	 * second StartFragment.
	 */
	void commitStartFragment() {
		FragmentManager mFm = getSupportFragmentManager();
		Fragment hostSelectFragment =  mFm.findFragmentByTag(FragmentState.HOST_SELECT_FRAGMENT.toString());
		if (hostSelectFragment != null) {

			// The network is set up only after the host has been chosen, just before StartFragment
			// takes over.
			initNetwork();

			replaceFragment(hostSelectFragment, new StartFragment(), FragmentState.START_FRAGMENT);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if(mFinishFromFinishDialog){
			dismissDialogFragment("dialog");				// Dialog破棄
			finish();												// finish呼び出し
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		M7Log.d("onResume fromTown:" + mFromTown);
		// A launch carrying the marker dismisses both tagged dialogs and, if the main stage is
		// present, replaces it with a fresh loading fragment so loading restarts; the flag is
		// cleared either way.
		if(mFromTown) {
			M7Log.d("=================================================");
			M7Log.d("Launched From Town");
			M7Log.d("=================================================");
			setDialogShowing(false);
			dismissDialogFragment("dialog");
			dismissDialogFragment("error_dialog");

			android.support.v4.app.FragmentManager mFm = getSupportFragmentManager();
			Fragment mStartFragment = mFm.findFragmentByTag(FragmentState.MAIN_FRAGMENT.toString());
			if (mStartFragment != null) {
				M7Log.d("call StartActivity again");

				FragmentTransaction mTransaction = mFm.beginTransaction();
				if (mStartFragment != null) {
					mTransaction.remove(mStartFragment);
				}
				mTransaction.add(R.id.fragmentBase, getLoadingFragment(), FragmentState.LOADING_FRAGMENT.toString());
				mTransaction.commit();
			}
			mFromTown = false;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		// Forwarded only to a main-stage fragment that implements OnWindowFocusChangedListener;
		// other stages ignore focus changes.
		super.onWindowFocusChanged(hasFocus);
		// メインでだけ有効にする
		FragmentManager mFm = getSupportFragmentManager();
		Fragment mainF =  mFm.findFragmentByTag(FragmentState.MAIN_FRAGMENT.toString());
		if ( mainF != null && mainF instanceof OnWindowFocusChangedListener ) {
			OnWindowFocusChangedListener onWindowFocusChangeListener = (OnWindowFocusChangedListener) mainF;
			onWindowFocusChangeListener.onWindowFocusChanged(hasFocus);
		}
	}


	// Menu作成
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true even when nothing was inflated.
		if ( !M777Env.isLayoutMenu() ){
			MenuInflater mi = getMenuInflater();
			mi.inflate(R.menu.main_menu, menu);
		}
		return true;
	}

	@Override
	public void openOptionsMenu() {
		// LARGEより大きい画面ではメニュー表示中だけscreenLayoutをLARGEに固定
		if ( !M777Env.isLayoutMenu() ) {
			// On screens larger than LARGE (XLARGE), screenLayout is forced to LARGE only for the
			// call to super.openOptionsMenu and then restored. That restore also brings back the
			// non-size bits the assignment wiped out. When isLayoutMenu is true, no menu opens at
			// all.
			android.content.res.Configuration config = getResources().getConfiguration();
			int originalScreenLayout = config.screenLayout;
			if ((config.screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) > android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE) {
				config.screenLayout = android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
				super.openOptionsMenu();
				config.screenLayout = originalScreenLayout;
			} else {
				super.openOptionsMenu();
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
		// メイン以外ではメニューを表示させない
		if (isFragmentShowing(FragmentState.MAIN_FRAGMENT.toString())) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
			    MenuDialogFragment dialogMenu = (MenuDialogFragment) getSupportFragmentManager().findFragmentByTag("MENU");

				switch (event.getKeyCode()) {
				// BACK and MENU are both consumed on the main stage; the finish dialog opens only
				// when no MENU dialog is showing and MainFragment allows footer touches.
				case KeyEvent.KEYCODE_BACK:         // 終了メニュー表示
					if ((dialogMenu == null || !dialogMenu.getDialog().isShowing())
							&& MainFragment.isFooterTouchOK()) {
						showFinishDialog();
					}
					return true;
				case KeyEvent.KEYCODE_MENU:         // 終了メニュー表示
					if ((dialogMenu == null || !dialogMenu.getDialog().isShowing())
							&& MainFragment.isFooterTouchOK()) {
						showFinishDialog();
					}
					return true;
				case KeyEvent.KEYCODE_SEARCH:       // 検索キーは無効
					return true;
				default:
					break;
				}
			}
		} 
		else if ( M777Utility.isDebugable()
				&& isFragmentShowing(FragmentState.LOADING_FRAGMENT.toString()) ) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {

				switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_MENU:
					return true;

				// Clearing the committed flag makes the next launch show the host selector again;
				// the key then falls through and super still handles BACK.
				case KeyEvent.KEYCODE_BACK:
					// LatestDebugの場合、アプリ再起動時にHostSelectorFragmentを表示状態にする
					boolean isCommitted = HostSelectorFragment.isCommitted(getApplicationContext(), false);
					if ( isCommitted ) {
						HostSelectorFragment.resetCommitted(getApplicationContext());
					}
				default:
					break;
				}
			}
		}
		// それ以外はメニューの表示だけ廃止
		else if( event.getKeyCode() == KeyEvent.KEYCODE_MENU ) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	public void setNetworkAccessor(NetworkInterface network) {
		mNetworkInterface = network;
	}

	public NetworkInterface getNetworkAccessor() {
		return mNetworkInterface;
	}

	/**
	 * Called by StartFragment when login and splash are done. If no start-tagged fragment exists,
	 * replaceFragment just adds the loading stage.
	 */
	void loadLoadingFragment() {
		M7Log.d("loadLoadingFragment()");
		FragmentManager mFm = this.getSupportFragmentManager();
		Fragment mStartF =  mFm.findFragmentByTag(FragmentState.START_FRAGMENT.toString());
		replaceFragment(mStartF,  getLoadingFragment(), FragmentState.LOADING_FRAGMENT);
	}

	void loadMainFragment() {
		// メイン画面前まで到達したため、起動情報を記録
		NanaSystemPreferences.setBootinfoActivation(getApplicationContext());

		FragmentManager mFm = this.getSupportFragmentManager();
		Fragment mLoadingF =  mFm.findFragmentByTag(FragmentState.LOADING_FRAGMENT.toString());
		replaceFragment(mLoadingF,  getMainFragment(), FragmentState.MAIN_FRAGMENT);
	}

	String getMobageUserId() {
		return mMobageUserId;
	}

	void setMobageUserId(String id) {
		mMobageUserId = id;
	}

	private String mMobageUserId;

	private NetworkInterface mNetworkInterface;

	/**
	 * Checks start, loading, then main; the host-select stage reports NONE, and if two tags
	 * coexist the earlier one in this order wins.
	 */
	protected FragmentState getCurrentFragmentState() {

		if ( isFragmentShowing(FragmentState.START_FRAGMENT.toString()) ) {
			return FragmentState.START_FRAGMENT;
		}
		else if ( isFragmentShowing(FragmentState.LOADING_FRAGMENT.toString()) ) {
			return FragmentState.LOADING_FRAGMENT;
		}
		else if ( isFragmentShowing(FragmentState.MAIN_FRAGMENT.toString()) ) {
			return FragmentState.MAIN_FRAGMENT;
		}
		else {
			return FragmentState.NONE;
		}
	}

	/**
	 * MainFragmentのfinishDialog表示をするメソッド
	 */
	private void showFinishDialog(){

		FragmentManager mFm = this.getSupportFragmentManager();
		MainFragment mFragment = (MainFragment) mFm.findFragmentByTag(FragmentState.MAIN_FRAGMENT.toString());

		mFragment.showFinishDialog();
	}

	/**
	 * Tests only that a fragment with the tag is attached to the manager, not that it is visible.
	 */
	private boolean isFragmentShowing(String tag) {
		FragmentManager mFm = this.getSupportFragmentManager();
		Fragment mFragment =  mFm.findFragmentByTag(tag);

		if ( mFragment != null )
			return true;
		return false;
	}

    /**
     * Fills the DebugConfig singleton that StartFragment and showDebugStateToast read. When Mobage
     * is ignored, the dummy id stands in as the user id and a CookieSyncManager instance is
     * created.
     */
    private void initDebugConfig() {
        DebugConfig config = DebugConfig.getInstance();
       config.setDummyMuid(getDummyMuid());
        config.setIgnoreM7(ignoresM7());
        config.setIgnoreMobage(ignoresMobage());

        // ignore mobage
        if ( ignoresMobage() ) {
            setMobageUserId(getDummyMuid());
            // CookieSyncManagerを生成
            CookieSyncManager.createInstance(this);
        }
    }

    /**
     * With both flags set, the text is "IgnoreMobage\nDummyMuid:<id>\nIgnoreM7". Any non-empty
     * first part is longer than 2 characters, so the newline is added whenever it exists. With
     * neither flag, an empty toast is shown.
     */
    private void showDebugStateToast() {

        String str = "";
        if ( DebugConfig.getInstance().ignoresMobage() ) {
            str += "IgnoreMobage\nDummyMuid:" + DebugConfig.getInstance().getDummyMuid();
        }
        if ( DebugConfig.getInstance().ignoresM7() ) {
            if ( str.length() > 2 )
                str += "\n";
            str += "IgnoreM7";
        }

        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }

	/**
	 * Removes and adds in one transaction, so the container never holds both stages after commit.
	 * A null oldFragment makes this a plain add.
	 */
	private void replaceFragment(Fragment oldFragment, Fragment newFragment, StartActivity.FragmentState state) {

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if ( oldFragment != null ) {
			ft.remove(oldFragment);
		}
		ft.add(R.id.fragmentBase, newFragment, state.toString() );
		ft.commit();
	}
	
	/**
	 * Logs every intent field and extra, then sets mFromTown for onResume when the data string
	 * carries the marker.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		M7Log.d(this.getClass().getSimpleName() + "#onNewIntent()");
		super.onNewIntent(intent);

		// とりあえず全部念のために出力しておく
		M7Log.d("Intent#getAction(): " + intent.getAction());
		M7Log.d("Intent#getFlags(): " + intent.getFlags());
		M7Log.d("Intent#getPackage(): " + intent.getPackage());
		M7Log.d("Intent#getScheme(): " + intent.getScheme());
		M7Log.d("Intent#getType(): " + intent.getType());
		M7Log.d("Intent#getData(): " + intent.getData());
		Bundle bundle = intent.getExtras();
		M7Log.d("Intent#getExtras(): " + bundle);
		if(bundle != null) {
	        Set<String> keySet = bundle.keySet();
	        for (String key : keySet) {
	        	M7Log.d(key + ", " + bundle.get(key));
	        }
		}
		
		// fromTown判定
		if(intent != null && intent.getDataString() != null && intent.getDataString().contains("mobage-jp-")){
			mFromTown = true;
		}
	}

	/** 権限リクエスト：結果コールバック */
	private M7PermissionResultCallback permissionResultCallback = null;

	/** 権限リクエスト：結果コールバック設定 */
	public void setPermissionResultCallback(M7PermissionResultCallback callback) {
		this.permissionResultCallback = callback;
	}

	@RequiresApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		if(grantResults != null){
			M7Log.d("--- onRequestPermissionsResult ---");
			for(int n=0; n<permissions.length; n++) {
				M7Log.d(" +-- " + permissions[n] + " => " + grantResults[n]);
			}
		}

		if (this.permissionResultCallback != null) {
			this.permissionResultCallback.onPermissionsResult(requestCode, permissions, grantResults);
		}


		// requestCodeを見て判定ができる
		if(requestCode == M7PermissionUtil.PERMIT_REQUEST_CODE_WriteExternalStorage) {
			// ストレージアクセス不可
			if (grantResults != null && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {	// 許可：PERMISSION_GRANTED＝０　拒否：-1
				final FragmentManager manager = getSupportFragmentManager();
				List<Fragment> list = manager.getFragments();
				for( Fragment f: list){
					M7Log.d("onRequestPermissionsResult now Fragment:" + f);
				}
				// 説明が必要な場合は許可のお願いダイアログ、そうでなければ設定画面への誘導ダイアログを表示する
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					getHandler().postDelayed(new Runnable() {
											@Override
											public void run() {
												FragmentManager mFm = getSupportFragmentManager();
												PermissionCheckDialogFragment dialog = PermissionCheckDialogFragment.newInstance(manager.getFragments().get(0), "データアクセス許可のお願い", "アプリのデータにアクセスする為に [ 権限：ストレージ ] の許可が必要となります。");
												dialog.show(mFm, "permission_dialog");
											}
										}
							, 1);
				}
				else {
					getHandler().postDelayed(new Runnable() {
											@Override
											public void run() {
												FragmentManager mFm = getSupportFragmentManager();
												GoSettingDialogFragment dialog = GoSettingDialogFragment.newInstance(manager.getFragments().get(0), "データアクセスエラー", "データアクセスの許可が得られていない為、アプリを起動することができません。\n\nアプリ設定画面の「権限」や「許可」等の項目内にある「ストレージ」を有効にしてください。");
												dialog.show(mFm, "permission_dialog");
											}
										}
							, 1);
				}

			} else if (grantResults != null && grantResults.length > 0) {
				// 許可済み（問題なし）は何もせずコールバック
				if( this.permissionResultCallback != null ) {
					this.permissionResultCallback.onGranted();
				}
			}
		}else{
			// 基底クラスの呼び出し
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}

		// コールバック処理、用済みなので参照破棄
		if (this.permissionResultCallback != null) {
			this.permissionResultCallback = null;
		}
	}


	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
	}

	/**
	 * @param isFinish the isFinish to set
	 */
	public void setFinish(boolean isFinish) {
		mFinishFromFinishDialog = isFinish;
	}

	/**
	 * ダイアログ破棄
	 * @param tag ダイアログのtag
	 */
	private void dismissDialogFragment(String tag){

		FragmentManager mFm = this.getSupportFragmentManager();
		DialogFragment mDf = (DialogFragment)mFm.findFragmentByTag(tag);
		if(mDf != null){
			mDf.dismiss();
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		M7Log.d(this.getClass().getSimpleName() + "#onSaveInstanceState()");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// After the network is finished, the process is killed. This also throws away the static
		// state set in onCreate, so the next launch starts from scratch.
		super.onDestroy();
		if (mNetwork != null) {
			mNetwork.finish();
		}

		// 強制的にアプリ終了
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
