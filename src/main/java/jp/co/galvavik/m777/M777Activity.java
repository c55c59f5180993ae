/*
 * Base activity for the library. onCreate keeps the screen on, locks portrait, hides the title and
 * prepares the cookie jar. Every lifecycle step is forwarded to MobageUtils, except that
 * StartActivity makes its own onCreate call. Each resume arms a flag that makes onPause finish the
 * activity. The network is created lazily by initNetwork. Touches pass through the registered
 * gesture detectors before normal dispatch. The dialog counter is static, so it is shared by all
 * instances.
 */
package jp.co.galvavik.m777;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;

import jp.co.galvavik.m777.dialog.DebugInfoDialog;
import jp.co.galvavik.m777.net.DebugNetwork;
import jp.co.galvavik.m777.net.M7HttpClient;
import jp.co.galvavik.m777.net.Network;
import jp.co.galvavik.m777.net.NetworkSSL;
import jp.co.galvavik.m777.util.DebugConfig;
import jp.co.galvavik.m777.util.M7Log;
import jp.co.galvavik.m777.util.MobageUtils;

//Nanaライブラリの各Activityはこのクラスを継承してください
public class M777Activity extends AppCompatActivity {

	// ネットワーク
	protected Network mNetwork;

	// 終了フラグ
	private boolean finishFlag = false;

	// ダイアログ表示数
	private static int dialogCount = 0;
	/**
	 * Every onResume sets this true and onPause reads it. A subclass can clear it between the two
	 * to survive being paused.
	 */
	public boolean isFinish(){ return finishFlag; }
	public void setFinishFlag(boolean flag){ finishFlag = flag; }

	private Handler handler;
	protected Handler getHandler(){ return handler; }

	// GestureDetectorリスト
	private ArrayList<GestureDetector> gestureList = new ArrayList<GestureDetector>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handler = new Handler();

		M7Log.showChildMethodName();

		// StartActivity以外のActivityクラスのみここでMobageのonCreateをコールする
		if(!(this instanceof StartActivity))
			MobageUtils.onCreate(this);

		// Any newly created subclass resets the shared count, discarding dialogs counted by an
		// earlier screen.
		dialogCount=0;
		// 画面消灯を抑止;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// 画面を縦固定にする
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// タイトルを非表示にする
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// M777クッキー
		M7HttpClient.initCookieJar(getApplicationContext());
	}

	public void initNetwork() {
		// Creates the network once; later calls keep the existing instance, and getNetwork returns
		// null until this runs.
		if (mNetwork == null)
			mNetwork = DebugConfig.getInstance().ignoresM7() ? getDebugNetwork() : createSSLNetwotk();
	}

	// ダイアログ表示/非表示のセット (ダイアログflag++/--)
	static public void setDialogShowing(boolean flag) {
		// Counts nesting: true, true, false leaves 1, so a dialog is still reported. false at 0
		// would give -1 and is clamped back to 0.
		dialogCount = flag?dialogCount+1:dialogCount-1;
		if ( dialogCount < 0 ) dialogCount=0;
		M7Log.d("setDialogShowing flag:"+flag+", count="+dialogCount);
	}
	// ダイアログがあるか
	public static boolean isDialogShowing() {
		if ( dialogCount < 0 ) dialogCount=0;
		return dialogCount!=0;
	}

	// Networkを取得
	public Network getNetwork() {
		return mNetwork;
	}

	/*デバッグ用ネットワークを渡す*/
	protected Network getDebugNetwork() {
		return new DebugNetwork();
	}

	/**
	 * タッチイベントフック
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		try {
			// Detectors see the event before the view hierarchy. Any exception they throw is
			// logged so that normal dispatch below still runs.
			if ( M777Env.isDebug() && DebugInfoDialog.isActive() ) {
				DebugInfoDialog.gestureDetector.onTouchEvent(event);
			}
			for (GestureDetector gd : gestureList) {
				gd.onTouchEvent(event);
			}
		} catch (Exception e) {
			M7Log.e("M777Activity#dispatchTouchEvent:"+e);
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		M7Log.showChildMethodName();

		MobageUtils.onStart(this);
	}

	@Override
	protected void onResume() {
		// Set before super.onResume so the flag is armed for the next pause whatever subclasses do
		// later.
		setFinishFlag(true);
		super.onResume();

		M7Log.showChildMethodName();

		MobageUtils.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		M7Log.showChildMethodName();

		MobageUtils.onPause(this);

		M7Log.i("M777Activity#onPause => finish:"+isFinish()+", suspend:"+allowSuspend()+", isStartActivity:"+((this instanceof StartActivity)?true:false));


		// StartActiivity以外は全部finish
		if ( isFinish() ) {
			if ( !(this instanceof StartActivity) ) {
				M7Log.d("M777Activity#onPause call finish() 1");
				finish();
			} else {
				if ( !allowSuspend() ) {
					M7Log.d("M777Activity#onPause call finish() 2");
					finish();
				}
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		M7Log.showChildMethodName();
		
		MobageUtils.onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		M7Log.showChildMethodName();

		MobageUtils.onDestroy(this);
	}
	
	// trueを返すとStartActivityはonPauseで終了しない
	protected boolean allowSuspend() {
		// Subclasses override this to keep StartActivity alive across pauses.
		return false;
	}

	// SSL通信用ネットワークを生成
	protected Network createSSLNetwotk() {
		return new NetworkSSL(this);
	}

	// GestureDetectorセット
	public void addGestureDetector(GestureDetector gestureDetector) {
		// Null is ignored. Duplicates are kept, so a detector added twice gets each event twice,
		// and each remove drops one occurrence.
		if (gestureDetector == null) return;
		gestureList.add(gestureDetector);
		M7Log.d("M777Activity#addGestureDetector obj:" + gestureDetector);
	}

	// GestureDetectorリセット
	public void removeGestureDetector(GestureDetector gestureDetector) {
		if (gestureDetector == null) return;
		gestureList.remove(gestureDetector);
		M7Log.d("M777Activity#removeGestureDetector obj:" + gestureDetector);
	}
}
