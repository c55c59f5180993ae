/*
 * Runs a background thread that plays a slide show of drawable images in one ImageView. Each image
 * fades out and the next fades in, and after the last image the view is removed from its parent.
 * The thread only sleeps and keeps time; every change to a view is posted through the Handler, so
 * it runs on the Handler's thread. Other threads steer it through the public volatile flags:
 * mTouched cuts the current fade or display short, mActive stops the loop, and pause_/resume_ hold
 * it. mNowLogoNo indexes both the drawable list and the optional keep-time list.
 */
package jp.obdelor.a12026315.app.logo;

import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Date;

public class LogoTimer extends Thread {
	public volatile boolean mActive;
	public volatile boolean mTouched;
	public int mNowLogoNo;
	public int mNextLogoNo;
	private FrameLayout mParent;
	private ImageView mView;
	private Handler mHandler;
	private ArrayList<Integer> mListLogo;
	private ArrayList<Integer> mKeepTime;
	/**
	 * Time in ms of the last image switch. It starts at 0, so the first pass sees a huge elapsed
	 * time and switches at once.
	 */
	private long mLastViewTime;

	final private int mFadeInTime;
	final private int mDefaultKeepTime;
	final private int mFadeOutTime;
	final private int mDelay;
	final private int mMinTime;
	private volatile boolean fgPause;

	public void pause_(){
		// While this is set, each pass of run() goes straight back to the mActive check, so the
		// slide show holds where it is.
		fgPause=true;
	}
	public void resume_(){
		fgPause=false;
	}

	public LogoTimer(FrameLayout _parent, ImageView _view, Handler _handler,
			ArrayList<Integer> _drawable, ArrayList<Integer> _keepTime) {

		mFadeInTime=1000;		// フェードイン時間
		mDefaultKeepTime=1000; // 表示時間（デフォルト）
		mFadeOutTime=1000;		// フェードアウト時間
		mDelay=500;				// タッチによる画像更新速度
		mMinTime=500;				// タッチによる画像更新最小時間
		fgPause=false;

		mActive = true;
		mTouched = false;
		mNowLogoNo = 0;
		mNextLogoNo = 0;
		mParent = _parent;
		mView = _view;
		mHandler = _handler;
		mLastViewTime = 0;
		mListLogo = new ArrayList<Integer>();
		mListLogo.clear();
		// Both lists are copied. A null keep-time list leaves mKeepTime empty, so every image then
		// uses mDefaultKeepTime.
		mListLogo.addAll(_drawable);
		mKeepTime = new ArrayList<Integer>();
		mKeepTime.clear();
		if(_keepTime!=null){
			mKeepTime.addAll(_keepTime);
		}
	}

	public void run() {
		while (mActive) {
			if(fgPause){
				continue;
			}
			int    keeptime;
	
			// 表示時間
			if (mKeepTime.size() > mNowLogoNo) {
				// The threshold is measured from mLastViewTime and includes the fade-in and
				// mDelay; e.g. a keep time of 2000 gives 2000+1000+500 = 3500 ms.
				keeptime=mKeepTime.get(mNowLogoNo) + mFadeInTime+ mDelay ;
			} else {
				keeptime=mDefaultKeepTime + mFadeInTime+ mDelay;
			}

			long nowTime;
			Date date = new Date();
			nowTime = date.getTime();

			// 表示時間経過
			if ((nowTime - mLastViewTime) > keeptime) {
				if (mNextLogoNo < mListLogo.size()) {
					// 画像更新
					mNowLogoNo = mNextLogoNo;

					// タッチ入力によるアニメーション短縮処理
					if (mTouched == true) {
						// タッチフラグ初期化
						mTouched = false;
					} else {
						// GUI処理追加
						final int _time = (mFadeOutTime);
						mHandler.post(new Runnable() {
							public void run() {
								AlphaAnimation animFadeOut =
										new AlphaAnimation(1.0f, 0.0f);
								animFadeOut.setDuration(mFadeOutTime);
								mView.startAnimation(animFadeOut);
							}
						});
						// sleep
						int counter=30;
						// Sleeps in 30 slices of 1000/30 = 33 ms (990 ms in all), so a touch is
						// seen within one slice. On a touch, the slices not yet slept are taken
						// off nowTime, so the next switch comes that much sooner.
						for(int i=0;i<counter;i++){
							try {
								Thread.sleep(_time/counter);
								if(mTouched){
									mTouched=false;
									nowTime-=(counter-i)*(_time/counter);
									break;
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
								break;
							}
						}
					}
					
					// nowTime was read before the fade-out sleep, so both the fade-out and the
					// fade-in sleeps count toward the next keeptime.
					mLastViewTime = nowTime;

					// GUI処理追加
					final AlphaAnimation animFadeIn = new AlphaAnimation(0.0f,1.0f);
					mHandler.post(new Runnable() {
						public void run() {
							mView.setImageResource(mListLogo.get(mNowLogoNo));
							animFadeIn.setDuration(mFadeInTime);
							mView.startAnimation(animFadeIn);

						}
					});
					// sleep
					{int counter=30;
					// A touch here stops the fade-in but leaves mTouched set. The next pass then
					// takes the touch branch below, which moves the switch after that forward.
					for(int i=0;i<counter;i++){
						try {
							Thread.sleep(mFadeInTime/counter);
							if(mTouched){
								mHandler.post(new Runnable() {
									public void run() {
										mView.clearAnimation();
									}
								});
								break;
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
							break;
						}
					}
					}

					// This only advances after the fade-in. The next pass then shows the following
					// image or, once past the end, finishes.
					mNextLogoNo++;
				} else {
					// 画像表示処理終了
					mActive = false;
					mNextLogoNo=0;
					
					// タッチ入力によるアニメーション短縮処理
					if(mTouched==false){
						// GUI処理追加
						final int _time = (mFadeOutTime);
						mHandler.post(new Runnable() {
							public void run() {
								AlphaAnimation animFadeOut =
										new AlphaAnimation(1.0f, 0.0f);
								animFadeOut.setDuration(mFadeOutTime);
								mView.startAnimation(animFadeOut);
							}
						});
						// sleep
						{int counter=30;
						for(int i=0;i<counter;i++){
							try {
								Thread.sleep(_time/counter);
								if(mTouched){
									mTouched=false;
									break;
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
								break;
							}
						}
					}
						}
					
					// GUI処理追加
					mHandler.post(new Runnable() {
						public void run() {
							//アニメーション終了
							mParent.removeView(mView);
						}
					});


				}
			} else {
				// 表示中のタッチ入力処理
				if (mTouched == true) {
					// 次の画像更新時間より、経過時間が短い場合はsleepを実施
					if ((nowTime - mLastViewTime) < (mMinTime)) {
						try {
							Thread.sleep(
							   (mMinTime)-(nowTime - mLastViewTime));
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					// 本来ならば(nowTime - mLastViewTime)>KEEP_TIME なので
					// mLastViewTimeをずらすことで
					if (mKeepTime.size() > mNowLogoNo) {
						// タッチを考慮してmLastViewTimeの開始時間を考慮
						mLastViewTime -=
								(mFadeInTime+mDelay+mKeepTime.get(mNowLogoNo)
										+mFadeOutTime);
					}else{
						// タッチを考慮してmLastViewTimeの開始時間を考慮
						mLastViewTime -=
								(mFadeInTime+mDelay+mDefaultKeepTime
										+mFadeOutTime);
					}
				}else{
					try {
						// 監視周期短縮化
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}

		}
	}


}
