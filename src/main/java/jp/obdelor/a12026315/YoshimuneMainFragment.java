/*
 * Hosts the game inside the MainFragment framework, keeping a canvas game object, a timer, a
 * Graphics renderer and a toast in static fields so a later instance can find and end threads left
 * by an earlier one. onActivityCreated ends any leftovers, builds the objects and the
 * GLSurfaceView, sets paths and the start scene, then starts both threads. onPause and onResume
 * move the game into and out of its pause scene, and onDestroy joins the threads. Touches are
 * written into canvas's static coordinate slots, which TouchEvent tests against button rectangles.
 */
package jp.obdelor.a12026315;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.co.galvavik.m777.GameDataAccessor;
import jp.co.galvavik.m777.MainFragment;
import jp.co.galvavik.m777.item.Item;
import jp.co.galvavik.m777.item.OnItemUsedListener;
import jp.co.galvavik.m777.util.M7Log;
import jp.obdelor.a12026315.app.define.define;

public class YoshimuneMainFragment extends MainFragment {

	/**
	 * Static so endThreads can still reach the object after the fragment that created it is gone;
	 * onItemUsed checks it for null because onDestroy clears it.
	 */
	public static canvas can;
    public static timer timer_2;
    public static Graphics g;
    public static Toast toast;

    /**
     * Ends the native side, then stops, joins and drops the render and timer threads that the
     * static fields still hold. Returns true when one of them was torn down.
     */
    private static boolean endThreads() throws InterruptedException
    {
        boolean threadalive = false;
        if(can != null)
        {
        	 M7Log.d("canvasが生き残っていたので削除");
            can.JNI_App_End();
            // Clearing the flag lets the thread's loop exit; join then blocks the caller until it
            // does and may throw InterruptedException, which both callers catch and log.
            can.mRunnable = false;
            can.thread.join();
            can = null;
            threadalive = true;
        }
        
        if(timer_2 != null)
        {
        	M7Log.d("timerが生き残っていたので削除");
            timer_2.mRunnable = false;
            // thread is a static field of timer, assigned in threadStart, so this joins the last
            // timer thread started.
            timer_2.thread.join();
            timer_2 = null;
            threadalive = true;
        }
        return threadalive;
    }

	@Override
    public void onActivityCreated(Bundle arg0) {
		 M7Log.d("Fragment#onActivityCreated()");
        super.onActivityCreated(arg0);
       M7Log.d("スレッドが生き残っている可能性があるのでチェック開始");
        // スレッド生死チェック
        try 
        {
            // When leftovers existed, the old renderer is dropped and a collection requested
            // before new objects are built.
            if(endThreads())
            {
                g = null;  
                System.gc();
                M7Log.d("ガベージコレクタを強制的に呼び出す");
            }
        } 
        catch(InterruptedException e) 
        {
            e.printStackTrace();
        }
        
        Context context = getActivity().getApplicationContext();
		// Both can and timer_2 must exist before threadStart, which reads the two static fields.
		can = new canvas(this, this.getParlorBaseAccessor());
        timer_2 = new timer();
        
        // 画面フラグセット
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        
        // 音量コントロールストリームを開始してハードウェアの音量ボタン制御用意
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

        
        //ロケーションパスセット
        can.context = context;
        // The trailing slash lets file names be appended directly.
        can.localDir = getActivity().getFilesDir().getAbsolutePath() + "/";
        
        //外部ディレクトリを取得	
        can.externalDir = getActivity().getExternalFilesDir(null).getPath();
        
        //レンダーラーセット
		g = new Graphics(can);
		
		can.glSurfaceView = new GLSurfaceView(context);
		M7Log.d("Fragment#onActivityCreated()" + can.glSurfaceView);
		// Graphics acts as config chooser, context factory and renderer; GLSurfaceView accepts the
		// first two only before setRenderer, so this order is required.
		can.glSurfaceView.setEGLConfigChooser(g);
		can.glSurfaceView.setEGLContextFactory(g);
		can.glSurfaceView.setRenderer(g);
		// Frames are drawn only when a render is requested or the surface changes, not
		// continuously.
		can.glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		// The game view's touches reach onTouchEvent, which sets the touch points the game loop tests.
		can.glSurfaceView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onTouchEvent(event);
			}
		});
       
        // オプション初期化
        can.setOptionInit();
        //スタートシーン決定
        can.App_Scene = 0xFF;
        
        // App_Scene was set to 0xFF just above, so this branch always runs: the scene is set and
        // both threads start.
        if ( can.App_Scene == 0xFF ) {
            can.setScene( 0xFF , 1 );

            threadStart();
               
        }
		getOptionSettings().setPushOrderEnabled(false);
       
	}
	@Override
    public void onResume() 
    {
		 M7Log.d("Fragment#onResume()");
        super.onResume();
        // GLSurfaceView must be told of host resume and pause. key_hold is reset so a press that
        // was held when the game paused does not count as still held.
        can.glSurfaceView.onResume();
        can.key_hold = 0;
        
        // onPause sets fSuspend to 1, so this branch runs on a return from a pause.
        if(canvas.fSuspend == 1){
            // ポーズから復帰した場合、ポーズ終了シーンをセットする
            can.setPauseEndScene();
        }
        // ＣＯＳＵＢ停止状態を解除
        can.fCoSubPause = canvas.eCosubFlg_Resume;
        
    }
     @Override
    protected void onAnyButton()
     {
    	 M7Log.d("Fragment#onAnyButton()");
         // While set, isAnyButton makes TouchEvent report every defined button as hit, until
         // onAnyButtonReleased clears it.
         can.key_hold = 1;
         canvas.isAnyButton = true;
     }
	@Override
	protected void onAnyButtonReleased() {
		M7Log.d("Fragment#onAnyButtonReleased()");
		can.key_hold = 0;
	    canvas.isAnyButton = false;
	}

	@Override
	protected View getGameView() {
		M7Log.d("Fragment#getGameView()" + can.glSurfaceView);
		return can.glSurfaceView;
	}

	@Override
	protected List<Integer> getTutorialLayouts() {
		M7Log.d("Fragment#getTutorialLayouts()");
		// An empty list, so no tutorial pages are supplied.
		return new ArrayList<Integer>();
	}

	@Override
	protected GameDataAccessor getGameDataAccessor() {
		M7Log.d("Fragment#getGameDataAccessor()");
		return can;
	}
	 @Override
	 protected OnItemUsedListener getOnItemUsedListener() {
		return new OnItemUsedListener() {
			@Override
			public void onItemUsed(Item item, long amountUsedInMilliSecond) {
				M7Log.d("onItemUsed()");
				M7Log.d("   itemId: " + item.getItemId());
				M7Log.d("   item.getLimitTime(): " + item.getLimitTime());
				M7Log.d("   millis: " + amountUsedInMilliSecond);
				if(can != null){
					can.onItemUsed(item.getItemId(), item.getFuncId());
				}
			}
		};
	}
     @Override
     public void onPause() 
     {
    	 M7Log.d("Fragment#onPause()");
         super.onPause();
         can.glSurfaceView.onPause();
         // The order is: pause the surface, mark the suspend that onResume reads, pause the
         // sub-process flag, release native images, pause the native side, then force the pause
         // scene, which the timer loop checks so no time is counted while paused.
         can.fSuspend = 1;
         
         // ＣＯＳＵＢ停止状態を設定
         can.fCoSubPause = canvas.eCosubFlg_Pause;
         
         can.JNI_App_AllDelImage();
        
         // nativeメソッド呼び出し
         can.JNI_Pause();
         canvas.getMainScene();
         // アクテビティ停止中はシーンをポーズ状態にする
         can.setScene(canvas.APP_SCENE_PAUSE, define.APP_SUBSCENE_PAUSE_START);
         
     }
     @Override
     public void onDestroyView()
     {
    	 M7Log.d("Fragment#onDestroyView() -> 終了開始");
    	 M7Log.d("Fragment#onDestroyView() -> 終了完了");
    	 M7Log.d("Fragment#onDestroyView()");
         super.onDestroyView();
     }
     
     @Override
     public void onCreate (Bundle savedInstanceState)   
     {
    	 M7Log.d("Fragment#onCreate()");
    	 super.onCreate(savedInstanceState);
     }
     @Override
     public void onStart()
     {
    	 M7Log.d("Fragment#onStart()");
    	 super.onStart();
    	 // アシスト時間の表示を無効にする
    	 this.getNumberLampSettings().setAssistTimeEnabled(false);
     }
     @Override
     public void onStop()
     {
    	 M7Log.d("Fragment#onStop()");
    	  super.onStop();
     }
     @Override
	 public void onDestroy()
     {
    	 M7Log.d("Fragment#onDestroy()");
    	 super.onDestroy();
    	 // Stop and join both threads, then drop the static references so this fragment and its
    	 // context can be collected.
    	 try
    	 {
    	     endThreads();
    	 }
    	 catch(InterruptedException e)
    	 {
    	     e.printStackTrace();
    	 }
    	 g = null;
     }
     @Override
     public void onActivityResult(int requestCode, int resultCode, Intent data)
     {
    	 M7Log.d("Fragment#onActivityResult()");
    	 super.onActivityResult(requestCode, resultCode, data);
     }
     
     @Override
     public void showFinishDialog() 
     {
    	 M7Log.d("Fragment#showFinishDialog()");
    	 super.showFinishDialog();
    	 
     }	
     
     @Override
     public void showBuyMedalDialog()
     {
     	 M7Log.d("Fragment#showBuyMedalDialog()");
         super.showBuyMedalDialog();
     }
     
     @Override
     public void showShortMobadollarDialog()
     {
     	 M7Log.d("Fragment#showShortMobadollarDialog()");
         super.showShortMobadollarDialog();
     }
     
     @Override
     public void showAppliInsideErrorDialog()
     {
         M7Log.d("Fragment#showAppliInsideErrorDialog()");
         super.showAppliInsideErrorDialog();
     }
     
     @Override
     public void onSaveInstanceState(Bundle outState)
     {
    	 M7Log.d("Fragment#onSaveInstanceState()");
    	 super.onSaveInstanceState(outState);
     }
      
     @Override
     public void onDetach()
     {
    	 M7Log.d("Fragment#onDetach()");
    	 super.onDetach();;
     }
     @Override
 	 protected boolean isBuyMedalWithoutCancel(){
    	 M7Log.d("Fragment#isBuyMedalWithoutCancel()");
    return false;
 	}
     
     @Override protected boolean hasReelWait() {
    	    return true;
    	}
     
     @Override public boolean ignoresReelTimeoutAutoStop() {
    	    return true;
    	}
    /**
     * Builds new Thread objects each call, so it can run again after endThreads has cleared the
     * old ones.
     */
    public void threadStart()
	 {
	 
   can.thread = new Thread(can);
   YoshimuneMainFragment.timer_2.thread = new Thread(YoshimuneMainFragment.timer_2);
   can.thread.setName("can thread");
   YoshimuneMainFragment.timer_2.thread.setName("timer thread");
// フラグセット
can.mRunnable = true;
  // The flags are set before start because the timer loop checks mRunnable on entry and would
  // return at once if it were still false.
  YoshimuneMainFragment.timer_2.mRunnable = true;

 // スレッドスタート
 can.thread.start();
  YoshimuneMainFragment.timer_2.thread.start();
 //ガベージコレクタを強制的に呼び出す
 System.gc();
	 }
	
	/**
     * タッチイベントの処理
     * 
     **/
    public boolean onTouchEvent(MotionEvent event) {
    	// Slots: 0 holds the down point, 1 the up point, 2 the latest point (set on down and
    	// move), 3 the cancel point. getAction is compared unmasked, so only the first pointer's
    	// down and up match. Returning true keeps the view receiving the rest of the gesture.
    	define.IPRINTF( "#YoshimuneMainFragment#", "onTouchEvent" );
    	canvas.touchEventAction = event.getAction();
    	if(canvas.touchEventAction == MotionEvent.ACTION_DOWN ){
    		canvas.key_hold = 1;
    		canvas.touchEventX[0] =(int)event.getX();
    		canvas.touchEventY[0] =(int)event.getY();
    		canvas.touchEventX[2] =(int)event.getX();
    		canvas.touchEventY[2] =(int)event.getY();
        }
    	if(canvas.touchEventAction == MotionEvent.ACTION_MOVE ){
    		canvas.touchEventX[2] =(int)event.getX();
    		canvas.touchEventY[2] =(int)event.getY();
        }
    	if(canvas.touchEventAction == MotionEvent.ACTION_UP ){
    		canvas.key_hold = 0;
    		canvas.touchEventX[1] =(int)event.getX();
    		canvas.touchEventY[1] =(int)event.getY();
    		define.IPRINTF( "#YoshimuneMainFragment#", "onTouchEvent" + (int)event.getX() );
    		define.IPRINTF( "#YoshimuneMainFragment#", "onTouchEvent" +(int)event.getY() );
    		releasedBtn();
        }
    	if(canvas.touchEventAction == MotionEvent.ACTION_CANCEL ){
    		canvas.touchEventX[3] =(int)event.getX();
    		canvas.touchEventY[3] =(int)event.getY();
    		releasedBtn();
    		// On cancel every slot is reset, so no stale point can still hit a button.
    		initTouchEvent();
        }
        return true;
    }
    /**
     * mode picks a touch slot 0 to 3; each buttonInfo row holds x, y, width and height. Bounds are
     * inclusive: a button at x 100 with width 50 is hit for x 100 through 150. isAnyButton forces
     * true only after the range and defined checks pass.
     */
    public static boolean TouchEvent(int mode ,int btn) {
    	
    	//定義よりも大きのアウトする
    	if(btn >= 31 ||btn < 1 ) {
    		// Only buttons 1 to 30 are valid, so 0 and 31 are rejected.
    		return false;
    	}
    	
    	//ボタン未定義の時
    	if(canvas.buttonInfo[btn][0] == 0xFFFF) {
    		return false;
    	}
    	int Xpos = canvas.buttonInfo[btn][0] ;
    	int Ypos = canvas.buttonInfo[btn][1];
    	int width = canvas.buttonInfo[btn][2];
    	int height = canvas.buttonInfo[btn][3];
    	
    	boolean flag = false;
    	if( canvas.touchEventX[mode] >= Xpos && canvas.touchEventX[mode] <= Xpos+width &&
    		canvas.touchEventY[mode] >= Ypos && canvas.touchEventY[mode] <= Ypos+height) {
    		flag = true;
    	}
    	if(canvas.isAnyButton) {
    		flag = true ;
    	}
    	return flag;
    }
    public static void initTouchEvent(){
    	// -1 matches no MotionEvent action, and -999 puts each slot off-screen, so the rectangle
    	// test fails unless a button reaches that far.
    	canvas.touchEventAction = -1;
    	for(int i = 0 ; i < 4;i++) {
    		canvas.touchEventX[i] = -999;
    		canvas.touchEventY[i] = -999;
    	}

		return ;
	
    }
	public static void releasedBtn() {
		return;
	}
	/**
	 * Counts calls while a key is held, capped at 100, and resets to 0 on release; a key held for
	 * 150 calls leaves keyCnt at 100.
	 */
	public static void keysub(){
				if((canvas.key_hold  > 0) && (canvas.keyCnt < 100)){
					canvas.keyCnt++;
				}
				if(canvas.key_hold  < 1 && canvas.keyCnt > 0){
					canvas.keyCnt = 0;
				}

}
}
