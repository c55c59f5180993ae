/*
 * Holds one all-static debug dialog and its data. init stores the context, the spec and game-count
 * references, and builds a gesture detector: a wide horizontal fling opens the dialog, and a wide
 * vertical fling toggles a switch that is reported to a listener. update is meant to be called
 * repeatedly. Its first call activates the dialog and resets the balance counters, and later calls
 * rebuild the text only when the spec, the rotation count or the medal totals change. showDialog
 * builds the dialog lazily as a two-page ViewPager (info text, action buttons) with a dot
 * indicator, and page-scroll callbacks track pageNo and pageNextNo so the pages in view get
 * refreshed.
 */
package jp.co.galvavik.m777.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import jp.co.galvavik.m777.Configuration;
import jp.co.galvavik.m777.M777Env;
import jp.co.galvavik.m777.NanaCore;
import jp.co.galvavik.m777.state.GameCount;
import jp.co.galvavik.m777.state.SpecManager;
import jp.co.galvavik.m777.util.M7Log;

import junit.framework.Assert;

/**
 * デバッグ情報ダイアログ。
 *
 */
@SuppressWarnings("deprecation")
public class DebugInfoDialog {

	/** ページ数 */
	private static final int DIALOG_PAGE_NUM = 2;
	
	/** 回収率計算タイミング：回転数：パチンコ用 */
	private static final int HISTORY_UPDATE_ROT_PACHI = 500;
	
	/** 回収率計算タイミング：回転数：スロット用 */
	private static final int HISTORY_UPDATE_ROT_SLOT = 5000;
	
	/** ページ番号表示エリアの高さ。 */
	private static final int PAGEDOTS_AREA_HEIGHT = 30;
	
	/** 表示エリアの高さ。 */
	private static final int VIEW_AREA_HEIGHT = 390;

	/** ジェスチャ：左右に反応する距離 */
    private static final int GESTURE_THRESHOLD = 600;

	/** パチンコ用かどうか */
	private static boolean bPachinko = false;
	
	/** ダイアログ初期化有効化状態かどうか */
	private static boolean bActive = false;
	
	/** ダイアログ表示状態かどうか */
	private static boolean bView = false;
	
	/** コンテキスト */
	private static Context context = null;
	
	/** 情報表示用ダイアログ */
	private static AlertDialog infoDialog = null;
	
	/** 情報表示用のレイアウト */
	private static LinearLayout[] infoLayout = new LinearLayout[DIALOG_PAGE_NUM];
	
	/** 情報表示用のテキストビュー */
	private static TextView[] infoTextView = new TextView[DIALOG_PAGE_NUM];
	
	/** ページエントリーのviewpager */
	private static ViewPager viewPager = null;

	/** ページ数ドット表示ビュー */	
	private static PageDotsView pageDotsView = null;

	/** 現在のページ番号 */
	public static int pageNo = 0;
	
	/** 次ページ番号 */
	public static int pageNextNo = -1;

	/** 設定マネージャ参照 */
	private static SpecManager specManagerRef = null;
	
	/** 回転数管理参照 */
	private static GameCount gameCountRef = null;
	
	/** 現在の(直前のupdate時の)設定番号 */
	private static int specNo = -1;
	
	/** 回収率履歴情報のチャンクデータ */
	private static StringBuilder stringBalanceInfoBuf = new StringBuilder();
	
	/** 現在の回収率情報の文字列 */
	private static String stringBalanceInfo = "";
	
	/** 現在の回収率履歴情報の文字列 */
	private static String stringBalanceInfoHistory = "";

	/** 回収率：台への投入メダル */
	private static int machineBallIn = 0;
	
	/** 回収率：台からの払い出しメダル */
	private static int machineBallOut = 0;
	
	/** 回収率：台への投入メダル(直前の情報表示時＝化するとき用) */
	private static int machineBallInBalance = 0;
	
	/** 回収率：台からの払い出しメダル(直前の情報表示時＝化するとき用) */
	private static int machineBallOutBalance = 0;

	/** 回収率：基準回転数 */
	private static int rotStartCount = 0;
	
	/** 現在の回転数 */
	private static int rotTotalCount = 0;
	
	/** 回収率計算回転数 */
	private static int rotCollectCount = 0;
	
	/** 回収率計算回転数(直前の情報表示時＝化するとき用) */
	private static int rotCollectCountBalance = 0;
	
	/** タッチイベント処理用のジェスチャ */
	public static GestureDetector gestureDetector = null;
	
	/** 縦方向スライド時に実行するリスナ */
	private static OnVerticalFlingListener verticalFlingListener = null;
	
	/** 縦方向スライドした際のON/OFF切り替え用 */
	private static boolean mVerticalFlingSwitch = false;

	/**
	 * 初期化。
	 * 
	 * @param _context コンテキスト
	 * @param specManager 設定マネージャ参照
	 * @param gameCount 回転数管理参照
	 */
	public static void init(Context _context, SpecManager specManager, GameCount gameCount) {
		context = _context;
		specManagerRef = specManager;
		gameCountRef = gameCount;
		// The detector keeps this context, and onFling casts it to Activity, so the context passed
		// to init has to be an Activity for flings to work.
		initGesture();
	}
	
	/**
	 * 回収率のリセット
	 */
	private static void resetBalanceInfo() {
		// Emptying the buffer also restarts the 102400-character history cap from zero.
		stringBalanceInfoBuf.setLength(0);
		stringBalanceInfo = "";
		stringBalanceInfoHistory = "";
		machineBallIn = 0;
		machineBallOut = 0;
		machineBallInBalance = 0;
		machineBallOutBalance = 0;
		// Rotations are counted from the current total, so the collected count restarts at zero;
		// e.g. a total of 1200 at reset and 1700 later gives 500 collected.
		rotStartCount = gameCountRef.getTotalCount();
		rotTotalCount = 0;
		rotCollectCount = 0;
		rotCollectCountBalance = 0;
	}
	
	/**
	 * デバッグ情報ダイアログの有効化ステータスを取得する。
	 * <p>
	 * 最初のupdate呼び出しで有効化される。
	 * 
	 * @return 有効化されていればtrue / false
	 */
	public static boolean isActive() {
		return bActive;
	}
	
	/**
	 * 台にメダルイン・メダルアウトを追加する。
	 * <p>
	 * 追加でメダルOutするときは直前に先にメダルINされていないと正しくない感じだが<br>
	 * とりあえずそのケースまでは対応していない。
	 * <p>
	 * 回収率計算に用いる。
	 * 
	 * @param val メダルイン：正値、メダルアウト：負値(メダルインされていないときは負値は何もしない)
	 */
	public static void addMachineBall(int val) {
		// Medals reported before the first update are dropped, because bActive is only set there.
		if (!bActive) {
			return;
		}
		// Values outside -2999..2999 raise a JUnit AssertionFailedError.
		Assert.assertTrue(val >= -2999 && val <= 2999);
		if (val == 0) {
			return;
		}
		// Positive values add to In. Negative values add their magnitude to Out, but only once
		// some In exists, so -15 with In still at 0 is ignored.
		if (val > 0) {
			machineBallIn += val;
		} else if (machineBallIn != 0) {
			machineBallOut += -val;
		}
	}
	
	/**
	 * メダルイン数をセットする。
	 * @param in メダルイン数
	 */
	public static void setFirstInMedal(int in) {
		// Unlike addMachineBall there is no bActive check; if this runs before the first update,
		// the reset that update does on activation zeroes the value again.
		machineBallIn = in;
	}
	
	/**
	 * メダルアウト数をセットする。
	 * @param out メダルアウト数
	 */
	public static void setFirstOutMedal(int out) {
		// Same rule as setFirstInMedal: a value set before activation is cleared by the first
		// update's reset.
		machineBallOut = out;
	}
	
	/**
	 * デバッグ情報のアップデート。
	 * <p>
	 * ダイアログ可視状態であれば文字列作成して反映する。
	 * <p>
	 * いつでもアップデート可能なように、必要な文字列は作成し、
	 * ダイアログ可視状態であることを条件に反映させる。
	 */
	public static void update() {
		boolean bupd = false;
		boolean bupdhistory = false;
		// The first call latches pachinko versus slot and resets the counters; later calls skip
		// this.
		if (!bActive) {
			bActive = true;
			bPachinko = Configuration.isGamePachinko();
			resetBalanceInfo();
		}
		int specno = specManagerRef.getSpec();
		// specNo starts at -1, so a spec of 0 or more forces a rebuild on the first call.
		if (specNo != specno) {
			specNo = specno;
			bupd = true;
		}
		if (bupd) {
			makeBasicInfoString();
		}
		
		int rotttl = gameCountRef.getTotalCount();
		// rotCollectCount is the number of rotations since the last reset.
		if (rotTotalCount != rotttl) {
			rotTotalCount = rotttl;
			rotCollectCount = rotTotalCount - rotStartCount;
			bupd = true;
		}
		if (bupd) {
			// A history line is added each time the collected count has grown by the interval
			// since the last mark (500 for pachinko, 5000 for slots). A jump on slots from 4990 to
			// 10010 adds one line and moves the mark to 10010.
			int diff = rotCollectCount - rotCollectCountBalance;
			int updrot;
			if (bPachinko) {
				updrot = HISTORY_UPDATE_ROT_PACHI;
			} else {
				updrot = HISTORY_UPDATE_ROT_SLOT;
			}
			if (diff >= updrot) {
				rotCollectCountBalance = rotCollectCount;
				bupdhistory = true;
			}
		}
		// The Balance fields are the snapshot shown in the text. They are refreshed after the
		// comparison on every call, so each change to In or Out triggers one refresh.
		if (machineBallInBalance != machineBallIn || machineBallOutBalance != machineBallOut) {
			bupd = true;
		}
		machineBallInBalance = machineBallIn;
		machineBallOutBalance = machineBallOut;
		// Appended after the snapshot is taken, so the new history line carries the current In and
		// Out.
		if (bupdhistory) {
			appendBalanceInfoHistoryString();
			bupd = true;
		}
		if (bupd) {
			// History lines keep accumulating while the dialog is hidden; updateView returns early
			// then and builds the current line only when visible.
			updateView(false);
		}
	}

	/**
	 * デバッグ情報(の個別ページ)をupdateする。
	 * <p>
	 * 現在ページと次ページを取得して
	 * それを含む範囲を取得して
	 * その範囲を表示するviewを個別処理。
	 * 
	 * @param ballpage 回収率ページも強制的に更新させる
	 */
	private static void updateView(boolean ballpage) {
		// bView is set by showDialog and cleared by the dismiss listener.
		if (!bView) {
			return;
		}
		
		// 表示対象となるページ範囲を設定
		int pnn = (pageNextNo != -1) ? pageNextNo : pageNo;
		int page0 = (pageNo < pnn) ? pageNo : pnn;
		int page1 = (pageNo > pnn) ? pageNo : pnn;
		
		for (int i = 0; i < DIALOG_PAGE_NUM; i++) {
			// 表示対象でないpageのupdateはしない
			if (!(i >= page0 && i <= page1) && !ballpage) {
				continue;
			}
			// Only page 0 shows text; page 1 holds fixed buttons and needs no refresh.
			switch (i) {
			case 0: // 基本情報ページ
				makeBalanceInfoString(); // 回収率情報の更新
				// The basic text is rebuilt on every refresh, so the PackageManager is queried
				// each time.
				String str = makeBasicInfoString() + stringBalanceInfo + stringBalanceInfoHistory;
				infoTextView[i].setText(str);
				break;
			}
		}
	}
	
	/**
	 * デバッグ情報の基本情報を文字列生成する。
	 * <p>
	 * バージョン情報、台設定数など、
	 * 鳴り物遊技状態などは生成しない。
	 * <p>
	 * ほぼ内部利用向けの情報である。
	 * 
	 * @return バージョン情報＋台設定＋……の文字列
	 */
	private static String makeBasicInfoString() {
		// specNo is zero-based and shown one-based; e.g. stored 5 displays as 6.
		int specno = 1 + specNo;
		return getVersionCodeString() + "\n" +
				getVersionNameString() + "\n" +
				"ライブラリ ver : " + NanaCore.getNanaLibraryVersion() + "\n" +
				"台設定 : " + specno + "\n";
	}
	
	/**
	 * バージョンコードを取得する。 
	 * @return "VersionCode : "＋バージョンコード、取得できなければ空文字列
	 */
	private static String getVersionCodeString() {
		PackageManager packageManager = context.getPackageManager();
		try {
			// If the package lookup fails, the exception is logged and an empty string is
			// returned, leaving that line blank.
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);			
			return "VersionCode : " + packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			M7Log.e(e);
		}
		return "";
	}

	/**
	 * バージョン名を取得する。
	 * @return "VersionName : "＋バージョン名、取得できなければ空文字列
	 */
	private static String getVersionNameString() {
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);			
			return "VersionName : " + packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			M7Log.e(e);
		}
		return "";
	}
	
	/**
	 * 回収率文字列だけ取得する。
	 * @return 回収率文字列："%.2f"
	 */
	private static String getOutputRatioString() {
		// Out over In as a percentage; e.g. In 1000 and Out 950 give "95.00". With In at 0 the
		// float division yields NaN or Infinity, which the format prints as that word.
		float ratio = (float)machineBallOutBalance / (float)machineBallInBalance * 100.0f;
		return String.format("%.2f", ratio);
	}

	/**
	 * 1行部分の回収率情報
	 * @return "\n[ 回転数 / In / Out : 回収率 ]"
	 */
	private static String getBalanceInfoLineString() {
		// Uses the snapshot fields set in update, so the line matches the values used for change
		// detection.
		return "\n[ " + rotCollectCount + " / "
				+ machineBallInBalance + " / "
				+ machineBallOutBalance + " : "
				+ getOutputRatioString() + " ]";
	}
	
	/**
	 * 回収率情報の文字列を作成する。
	 * <p>
	 * ダイアログ表示するための文字列の準備が目的。
	 * 作成タイミングは外から関数呼び出しする。
	 */
	private static void makeBalanceInfoString() {
		// Header, current line and the 履歴 label; updateView appends the history text after this.
		stringBalanceInfo = "\n[ 回転数 / In / Out : (Out/In) ]" + getBalanceInfoLineString() + "\n履歴";
	}

	/**
	 * 回収率情報履歴のappend処理。
	 * <p>
	 * 履歴バッファが102400文字以上になったら追加しない。
	 */
	private static void appendBalanceInfoHistoryString() {
		StringBuilder sb = stringBalanceInfoBuf;
		// Once the buffer holds 102400 characters, new lines are dropped and earlier ones are
		// kept.
		if (sb.length() >= 100 * 1024) {
			return;
		}
		sb.append(getBalanceInfoLineString());
		// The cached string changes only when a line is added, so updateView can concatenate it
		// without rebuilding.
		stringBalanceInfoHistory = sb.toString();
	}
	
	/**
	 * 自前でレイアウト縦にして各ページ分を加えてダイアログを作成する。
	 * <p>
	 * 各ページはinfoLayoutに保持する。
	 */
	private static void createDialog() {
		// The adapter takes the infoLayout array now; createView fills that same array later in
		// this method, before the pager lays out any page.
		createViewPager();
		infoDialog = new AlertDialog(context) {
			@Override
			public boolean dispatchTouchEvent(MotionEvent event) {
				// Each touch on the dialog goes to the shared detector first. A vertical fling
				// still toggles the switch while the dialog is open, and a horizontal fling does
				// nothing then because bView is true.
				gestureDetector.onTouchEvent(event);
				return super.dispatchTouchEvent(event);
			}
		};
		infoDialog.setTitle("Nana Debug Information");
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		// ページエントリー部分
		ll.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, VIEW_AREA_HEIGHT));
		// ページ数ドット表示ビュー部分
		pageDotsView = new PageDotsView(context, DIALOG_PAGE_NUM);
		ll.addView(pageDotsView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, PAGEDOTS_AREA_HEIGHT));
		infoDialog.setView(ll);
		// Touching outside dismisses the dialog, and the listener clears bView; infoDialog is
		// kept, so the next show reuses the pages.
		infoDialog.setCanceledOnTouchOutside(true);
		infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				bView = false;
			}
		});
		createView();
		// Makes the window 80% opaque and full width.
		WindowManager.LayoutParams lp = infoDialog.getWindow().getAttributes();
		lp.alpha = 0.8f;
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		infoDialog.getWindow().setAttributes(lp);
		// createDialog runs from showDialog after bView is set, so this fills page 0 before the
		// first show.
		updateView(false);
	}

	/**
	 * ViewPagerによるデバッグ情報ページの複数ページ＋ドット表示の
	 * 複合ViewPageエントリービューを作成。
	 * <p>
	 * ページのエントリー部分、ページのドット表示部分ともに<br>
	 * 個別にメモリ保持する方針。
	 */
	private static void createViewPager() {
		viewPager = new ViewPager(context);
		final ViewPager vp = viewPager;
		vp.setAdapter(new DebugInfoDialogPagerAdapter(infoLayout));
		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The visible rect offset of the current page reveals the scroll direction; a
				// negative x means it is sliding left, so the next page is pageNo+1.
				Rect corners = new Rect(0, 0, 0, 0);
				Point offset = new Point(0, 0);
				viewPager.getChildVisibleRect(infoLayout[pageNo], corners, offset);
				if (offset.x != 0) {
					pageNextNo = pageNo + ((offset.x < 0) ? 1 : -1);
					int w = infoLayout[0].getWidth();
					// Offsets of a full width or more shift the estimate. With w 600 and offset
					// -600 on page 0: 0+1=1, pno 1 gives 2, and the exact-multiple step subtracts
					// 1 back to 1. Offset -300 gives 1 with no adjustment.
					int pno = -offset.x / w;
					pageNextNo += pno;
					if (offset.x % w == 0) {
						pageNextNo += (pno < 0) ? 1 : -1;
					}
					// A result outside 0..1 raises an assertion error.
					Assert.assertTrue(!(pageNextNo < 0 || pageNextNo >= DIALOG_PAGE_NUM));
					updateView(false);
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				// While settling toward another page, the dots jump ahead to the target; pageNo
				// itself changes only on idle.
				if (state == ViewPager.SCROLL_STATE_SETTLING) {
					int pageno = vp.getCurrentItem();
					if (pageNo != pageno) {
						// スクロール中->まだそのページに届いていない->送り途中ページを反映
						pageDotsView.setPageNo(pageNextNo);
						pageDotsView.invalidate();
					}
				} else if (state == ViewPager.SCROLL_STATE_IDLE) {
					// On idle, pageNo takes the pager's item, and the assertion expects it to
					// equal the page predicted while scrolling. Clearing pageNextNo narrows
					// updateView back to one page.
					int pageno = vp.getCurrentItem();
					if (pageNo != pageno) {
						pageNo = pageno;
						Assert.assertTrue(pageno == pageNextNo);
					}
					pageNextNo = -1;
				}
			}
		});
	}
	
	/**
	 * ビュー作成。
	 * <p>
	 * ページ0はデバッグ情報のテキスト、ページ1は操作ボタンで構成する。
	 */
	private static void createView() {
		// Each createDialog call builds fresh page views into the shared arrays, replacing earlier
		// ones.
		for (int i = 0; i < DIALOG_PAGE_NUM; i++) {
			infoLayout[i] = new LinearLayout(context);
			LinearLayout ll = infoLayout[i];
			ll.setOrientation(LinearLayout.VERTICAL);
			if (i == 0) { // デバッグ情報ページ
				infoTextView[i] = new TextView(context);
				// Page 0's text scrolls vertically only.
				ScrollView sv = createScrollView(context, infoTextView[i], false);
				ll.addView(sv);
			} else if (i == 1) { // ボタン操作ページ
				Button btn = new Button(context);
				btn.setText("Nanaライブラリ定数");
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String text = M777Env.description();
						// Opens a separate dialog that scrolls both ways for the constants text.
						createConfirmDialog(v.getContext(), "Nanaライブラリ定数", text);
					}
				});
				ll.addView(btn);
				Button btn1 = new Button(context);
				btn1.setText("収支情報リセット");
				btn1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Rebases rotations at the current total, zeroes the counters, then forces
						// every page to refresh.
						resetBalanceInfo();
						updateView(true);
						createToast(v.getContext(), "収支情報をリセットしました");
					}
				});
				ll.addView(btn1);
			}
		}
	}
	
	/**
	 * 確認ダイアログ
	 * @param context コンテキスト
	 * @param title ダイアログタイトル文字列(なければ空の文字列)
	 * @param text 表示文字列
	 * @return 作成したダイアログのビルダー
	 */
	private static AlertDialog.Builder createConfirmDialog(Context context, String title, String text) {
		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		TextView tv = new TextView(context);
		tv.setText(text);
		ScrollView sv = createScrollView(context, tv, true);
		ab.setTitle(title); 
		ab.setView(sv);
		ab.setPositiveButton("OK", null);
		// show both creates and displays the dialog, and its window is then widened; the builder
		// is returned, not the dialog.
		AlertDialog dlg = ab.show();
		dlg.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return ab;
	}

	/**
	 * スクロールバー付きのScrollViewの生成
	 * @param context コンテキスト
	 * @param view ScrollViewに配置するコンポーネント
	 * @param bhorizontal 横向きスクロールバーを付けるかどうか
	 * @return ScrollViewオブジェクト
	 */
	private static ScrollView createScrollView(Context context, View view, boolean bhorizontal) {
		ScrollView sv = new ScrollView(context);
		sv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// With bhorizontal the content sits in a HorizontalScrollView padded 10 on every side
		// inside the vertical one; otherwise only left and right padding of 10 is applied.
		if (bhorizontal) {
			HorizontalScrollView hsv = new HorizontalScrollView(context);
			hsv.setPadding(10, 10, 10, 10);
			hsv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			hsv.addView(view);
			sv.addView(hsv);
		} else {
			sv.setPadding(10, 0, 10, 0);
			sv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			sv.addView(view);
		}
		return sv;
	}

	/**
	 * トースト表示
	 * @param text 表示文字列
	 * @return トーストオブジェクト
	 */
	private static Toast createToast(Context context, String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		return toast;
	}
	
	/**
	 * ダイアログを閉じる
	 */
	public static void closeDialog() {
		// infoDialog is dereferenced unchecked, so the dialog must have been shown and not already
		// closed. Clearing the reference makes the next showDialog rebuild the dialog and its
		// pages.
		infoDialog.dismiss();
		infoDialog = null;
	}
	
	/**
	 * ダイアログを表示する。
	 * <p>
	 * 有効化されていなければ表示しない。
	 */
	public static void showDialog() {
		// Nothing is shown before the first update.
		if (!bActive) {
			return;
		}
		// bView is set before building, so the updateView calls during creation fill the text.
		bView = true;
		if (infoDialog == null) {
			createDialog();
		}
		updateView(false);
		infoDialog.show();
	}
	
	/**
	 * ドット表示のための内部クラス
	 * <p>
	 * 情報ダイアログのページ番号の複数ページ分をドットで表示する用途。
	 * 
	 */
	private static class PageDotsView extends View {
		/** ページ数 */
		private int pageNum;

		/** 現在のページ番号 */
		private int pageNo;
		
		/**
		 * コンストラクタ。
		 * @param context コンテキスト
		 * @param pagenum 表示ページ数
		 */
		public PageDotsView(Context context, int pagenum) {
			// pageNo starts at 0 and changes only through setPageNo while the pager is settling.
			super(context);
			pageNum = pagenum;
		}
		
		/**
		 * onDrawでのドット表示処理。
		 * <p>
		 * ドットの表示はAntiをかけてFillしてる。
		 */
		@SuppressLint("DrawAllocation")
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			Rect rect = canvas.getClipBounds();
			int w = rect.width();
			int h = rect.height();
			final int num = pageNum;
			final int rad = 5;
			// Dots have a 5 px radius, are spaced 29 px apart ((int)(5*5.8)) and are centred; with
			// 2 pages tw is 29, so they sit at w/2-14 and w/2+15.
			final int ts = (int) (rad * 5.8f);
			int tw = ts * (num - 1);
			int x = w / 2 - tw / 2;
			int y = h / 2;
			for (int i = 0; i < num; i++) {
				// The current page is drawn white and the others grey.
				if (i != pageNo) {
					paint.setARGB(255, 0x88, 0x88, 0x88);
				} else {
					paint.setARGB(255, 0xff, 0xff, 0xff);
				}
				canvas.drawCircle(x + ts * i, y, rad, paint);
			}
		}
		
		public void setPageNo(int pageno) {
			pageNo = pageno;
		}
	}

	/**
	 * 縦方向フリック時のリスナーインターフェイス
	 */
	public interface OnVerticalFlingListener {
		
		/**
		 * 縦方向フリック時に呼び出されるメソッド
		 * @param bflgt 縦方向フリックで切り替わったスイッチの状態 ON true / OFF false
		 */
		public void onVerticalFling(boolean bflgt);
	}
	
	/**
	 * 縦方向フリック時に実行するリスナーをセットする
	 * @param listener リスナー
	 */
	public static void setOnVerticalFlingListener(OnVerticalFlingListener listener) {
		// The listener is called only from onFling; passing null stops the reports.
		verticalFlingListener = listener;
	}
	
	/**
	 * ジェスチャの初期化。
	 * <p>
	 * 横方向フリックでダイアログを表示し、
	 * 縦方向フリックでスイッチを切り替える。
	 */
	private static void initGesture() {
		gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}
			
			@Override
			public void onShowPress(MotionEvent e) {
			}
			
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				return false;
			}
			
			@Override
			public void onLongPress(MotionEvent e) {
			}
			
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velox, float veloy) {
				// Flings are ignored unless the Activity's window has focus.
				if (((Activity)context).hasWindowFocus()) {
					// Horizontal travel over 600 px opens a hidden dialog and consumes the event.
					// Only when horizontal travel is within the threshold is vertical travel over
					// 600 px checked; it flips the switch and reports the new state.
					boolean bhflick = Math.abs(e2.getX() - e1.getX()) > GESTURE_THRESHOLD;
					if (bhflick) {
						if (!bView) {
							showDialog();
							return true;
						}
					} else {
						boolean bvflick = Math.abs(e2.getY() - e1.getY()) > GESTURE_THRESHOLD;
						if (bvflick) {
							mVerticalFlingSwitch = !mVerticalFlingSwitch;
							if (verticalFlingListener != null) {
								verticalFlingListener.onVerticalFling(mVerticalFlingSwitch);
							}
						}
					}
				}
				// Every other case leaves the event unconsumed.
				return false;
			}
			
			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}
		});
	}
	
	/**
	 * 縦方向スライド時のスイッチステータスを参照するための処理
	 * @return スイッチON true / OFF false
	 */
	public static boolean isVerticalFlingSwitch() {
		return mVerticalFlingSwitch;
	}
	
	/**
	 * ViewPagerのエントリーアダプター汎用クラス
	 * <p>
	 * View配列から構成し、全ページのViewを保持する。
	 */
	private static class DebugInfoDialogPagerAdapter extends PagerAdapter {
		/** ページViewのメモリキャッシュ見立て */
		private View[] view;
		
		/**
		 * コンストラクタ
		 */
		public DebugInfoDialogPagerAdapter(View[] _view) {
			// The adapter shares the caller's array, so views placed in it later are the ones
			// instantiateItem adds.
			view = _view;
		}

		/**
		 * ページ生成処理
		 * @param container このエントリービュージャースが所属するコンテナービュー
		 * @param position 要求された生成ページ番号(0始まり)
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page view is added to the container and returned as its key, which
			// isViewFromObject matches back by equality.
			container.addView(view[position]);
			return view[position];
		}

		/**
		 * ページ破棄処理
		 * <p>
		 * キャッシュにはしないで破棄方向へ
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager)container).removeView((View)object);
		}

		/**
		 * ページ数取得処理
		 * @return 全ページ数
		 */
		@Override
		public int getCount() {
			// The count is the array length, which is 2 for this dialog.
			return view.length;
		}

		/**
		 * ページのViewとobjectが一致するかどうかの判定処理
		 * @param view ページのView
		 * @param object instantiateItemで返したオブジェクト
		 * @return viewがobjectと一致するかどうか
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}
	}
}
