/*
 * Runs a slot-machine game whose game logic and drawing live in the jniMain native library. The
 * class serves as the game thread's loop and as the GameDataAccessor that the parlor layer calls
 * back into. On each run() tick, while holding the shared lock, it reads keys, advances the
 * clocks, and dispatches on the scene bytes packed into App_Scene (init, title loading, main game,
 * pause). It then requests a GL render when the draw interval allows and refreshes the interval
 * flags. Most state is static and shared with the fragment and renderer, so App_Scene and the
 * interval flags are where the threads coordinate. Game counts, bonus history and item use are
 * reported to the ParlorBaseAccessor, and storeCaseData/restoreCaseData carry them and the native
 * save blob through JSON.
 */
package jp.obdelor.a12026315;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;

import com.google.common.collect.Lists;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.co.galvavik.m777.GameDataAccessor;
import jp.co.galvavik.m777.ParlorBaseAccessor;
import jp.co.galvavik.m777.error.ErrorReport;
import jp.co.galvavik.m777.history.BonusHistory;
import jp.co.galvavik.m777.item.Item;
import jp.co.galvavik.m777.item.MultipleEffectItem;
import jp.co.galvavik.m777.state.AutoMode;
import jp.co.galvavik.m777.state.BonusSkipState;
import jp.co.galvavik.m777.state.GameCount;
import jp.co.galvavik.m777.util.M7Log;
import jp.obdelor.a12026315.app.define.define;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances hold the per-session accessor, item and bonus state; nearly everything else is static
 * so other classes can reach it without a reference. The constructor overwrites the static
 * activity field, so creating a second instance switches every static helper (bitmap decoding,
 * resource reading, pause focus checks) to the newer fragment.
 */
public class canvas implements Runnable, GameDataAccessor {

	public static final int MAX_PORT = 5;
	public static int eCosubFlg_NONE = -1;						// コルーチンフラグ_NONE
	public static int eCosubFlg_Pause;							// コルーチンフラグ_Pause
	public static int eCosubFlg_Resume = 1;						// コルーチンフラグ_Resume
	/**
	 * Set to eCosubFlg_Resume when the main game starts or comes back from a pause, and starts out
	 * as eCosubFlg_NONE (-1). eCosubFlg_Pause has no initializer, so its value is 0.
	 */
	public static int fCoSubPause = eCosubFlg_NONE;				// コルーチンの一時停止状態
	public static int fgButtonPressed;						// ボタン操作中であるかのフラグ
	public static Thread thread;							// メインのThread変数
	public static boolean isAnyButton;						// どこかボタンを押されたか
	public static int[] touchEventX = new int[4];	// タッチされたX座標
	public static int[] touchEventY = new int[4];	// タッチされたY座標
	public static int fSuspend;								// 中断フラグ
	public static long nowtimer1;
	public static long oldtimer1;
	public static long systimer1;
	public static long nowtimer2;
	public static long oldtimer2;
	public static long systimer2;
	public static int distimer1;
	public static int distimer2;
	public static int imgBaseID; //画像のベースID
	public static int m_nReel_spin; //リールの回転状態
	public static int loadCnt; //ロードカウント
	public static int loadImgCnt;
	public static String externalDir = ""; //外部ストレージパス
	public static String localDir = ""; //内部ストレージパス
	public static String resDir = ""; //リソースディレクトリパス
	public static GLSurfaceView glSurfaceView;
	public static Graphics g;
	public static int game_mode; // ゲームモード
	public static boolean glCreatedOn; //GLSurfaceViewが生成されたかフラグ
	public static boolean loadEndFlag; // リソース読み込み済みか(本体復帰後つつき防止用)
	public static int alertDialogCnt; // AlertDialog表示中か？
	public static int alertDialogEvent; // AlertDialogの種類識別
	/**
	 * pause() compares this with define.PROGRESS_OFF, and any other value counts as a progress
	 * dialog being shown. That lets a resume go ahead even while the window lacks focus.
	 */
	public static int progressDialogCnt = define.PROGRESS_OFF;		// ProgressDialog表示中か？
	public static int progressDialogEvent = define.PROGRESS_OFF;	// ProgressDialogの種類識別
	public static boolean autoPlayFlag; //オートプレイフラグ
	public static boolean reelSpinFlag; //リール回転フラグ
	
	public static int glextensionsNum;
	public static String glextensionsStr = "";

	// 設定選択
	// この時点では確定前の選択設定で、実際に反映しているのは gameSetteiNum
	public static int setteiNum;
	public static int dbInCoin;//投入したコイン数のカウント
	public static int dbOutCoin;//払い出したコイン数のカウント
	public static String dbVersionName;//database情報の業務バージョン
	public static boolean fgMenuButton; //メニューボタンによるポーズか
	public static final int M_NGAMEDATA_MAX = 7;//ゲームデータの総数	

	/**
	 * INTERRUPTION_SAVEDATAMAX is exactly four times INTERRUPTION_DATAMAX (3229 × 4 = 12916), and
	 * each INTERRUPTION_ offset below, 3218 through 3228, falls inside the 3229-entry range.
	 */
	public static final int INTERRUPTION_DATAMAX = 3229;		//　割り込み用バッファサイズ
	public static final int INTERRUPTION_SAVEDATAMAX	= 12916;// セーブバッファサイズ
	public static final int INTERRUPTION_sSub_randPos  	= 3218;
	public static final int INTERRUPTION_sus_dyc_play_left = 3219;
	public static final int INTERRUPTION_sus_soundResumeNum = 3220;
	public static final int INTERRUPTION_sus_BklightData = 3225;
	public static final int INTERRUPTION_sus_reelLampData = 3226;
	public static final int INTERRUPTION_sus_flashLampData = 3227;
	public static final int INTERRUPTION_sus_jacBarFlg = 3228;
	// ゲームデータ
	public static int[] m_nGameData;
	/**
	 * Built during class initialization, so it binds to the looper of whichever thread first
	 * touches canvas. The no-argument Handler constructor throws if that thread has no looper.
	 */
	public static Handler mHandler = new Handler();
	public static int keyCnt;
	/**
	 * -1 means no value is held. maingame() resets it to -1 on entering sub-scene 1, and again at
	 * the end of a spin when the use mode is 1 or when the native check rejects reuse.
	 */
	public static int setJksNum = -1;
	public static int setJksUseNum;
	public static int setJksChkFlg;
	public static boolean setJksChkICON;	// 刻アイコン後ラスト画像UV情報送信済みフラグ
	public static int[] optionParam = new int[5];
	public static int[] funcParam = new int[5];
	public static byte[] sysParam = new byte[26];
	private int mSpec; // スペック
	private int mTotalBalance; // 差枚数

	private final ParlorBaseAccessor mParlorBaseAccessor;
	private int mPushOrder;
	public int dbpattern;
	private int mItemId = 0; // 使用したアイテムのID
	private int mItemFuncId = 0; // 使用したアイテムのFUNC ID

	private int mItemEndFuncId = 0; // 終了したアイテムのFUNC ID
	private AutoMode mAutoMode; // オートモード
	private BonusSkipState mBonusSkipState;
	/**
	 * Armed on every main-game step in which the reels are not spinning or a bonus is active. It
	 * is consumed on the first spinning step outside a bonus, so the four game counters rise once
	 * per spin rather than once per step.
	 */
	private boolean mAddGameCountFlag;
	/**
	 * Set when a start bet is requested with zero balls and zero current games. Cleared, and 3
	 * balls subtracted, on the first main-game pass that finds the balance at exactly 50.
	 */
	private boolean mInitStartBetFlag = false; // スタートベットフラグ
	/**
	 * The next two flags are re-armed on every playable main-game tick and consumed on the first
	 * non-playable tick or ticks. As a result, auto-play cancel and player-operate reset each run
	 * once per drop out of the playable state.
	 */
	private boolean mResetPlayerOperateFlag = false;
	private boolean mAutoPlayCancelFlag = false;

	public int SoundBgm = -1;
	public int SoundSe = -1;
	public int SoundMono1 = -1;
	public int SoundMono2 = -1;
	public int SoundMono3 = -1;
	/**
	 * Written by the bonus start/end checks in maingame() and by restoreCaseData(). It gates game
	 * counting, the bonus-start check and special-item use.
	 */
	private BonusType mBonusType = GameDataAccessor.BonusType.NONE;
	private final GameCount mGameCount;

	/**
	 * Stays null unless restoreCaseData() finds a start point; storeCaseData() writes it only when
	 * it is non-null.
	 */
	private BonusHistory.StartPoint mBonusHistoryStartPoint = null;
	/**
	 * Read by the loop in run() on the game thread. Setting it to false ends the loop after the
	 * tick in progress finishes.
	 */
	public volatile boolean mRunnable = false;
	
	protected static final String JSON_NAME_TOTAL_COUNT = "tc";				// 全回転
	protected static final String JSON_NAME_BIG_BONUS_COUNT = "bb";			// BB回数
	protected static final String JSON_NAME_REGULAR_BONUS_COUNT = "rb";		// RB回数
	protected static final String JSON_NAME_ASSIST_TIME_COUNT = "at";		// AT回数
	protected static final String JSON_NAME_CURRENT_COUNT = "cc";				// 現在回転数
	protected static final String JSON_NAME_TOTAL_BALANCE = "tb";				// トータル差枚数
	protected static final String JSON_NAME_IN_MEDAL = "im";
	protected static final String JSON_NAME_OUT_MEDAL = "om";
	protected static final String JSON_NAME_REEL_POS1 = "repos1";
	protected static final String JSON_NAME_REEL_POS2 = "repos2";
	protected static final String JSON_NAME_REEL_POS3 = "repos3";
	protected static final String JSON_NAME_HISTORY = "bh";
	protected static final String JSON_NAME_HISTORY_GAME_COUNT = "gc";
	protected static final String JSON_NAME_HISTORY_ACQUIRED_BALL = "ac";
	protected static final String JSON_NAME_HISTORY_BONUS_IMAGE = "bi";
	protected static final String JSON_NAME_HISTORY_START_POINT = "bhsp";
	private static final String JSON_NAME_ITEM = "yoshimuneI";
	private static final String JSON_NAME_ITEM_USERID = "yoshimuneIU";
	private static final String JSON_NAME_ITEM_FUNCID = "yoshimuneIF";
	private static final String JSON_NAME_CASEDATA = "yoshimuneCasedata";
	private static final String JSON_USERID_NULL = "_____";
	private static final String JSON_SAVE_BUFFER_SIZE = "SaveBufferSize";
	private static final String JSON_BONUS_TYPE = "yoshimuneBT";
	private static final String JSON_BONUS_TYPE_IMAGE = "yoshimuneBTI";
	
	/**
	 * 0 means no bonus, 1 or 2 a big bonus, and 3 a regular bonus. It is used directly as an index
	 * into M777BonusHistPNG, so it must stay within 0..3.
	 */
	private int imageBonusType = 0;
	
	/**
	 * Starts true so that the first time the slot reports the spinning status, notifyStartReel is
	 * sent.
	 */
	private boolean mIsStopReel = true;

	private boolean mIsSoundPlayable;
	
	/**
	 * The constructor and the main game check these three in this order. canUseSpecialItem and
	 * onItemUsed also spell the IDs out as the literals 262 to 264, so renumbering means changing
	 * both places.
	 */
	private static int GameM777ItemHiSpeed90 = 262; //ハイスピード90のFUNC ID
	private static int GameM777ItemHiSpeed60 = 263; //ハイスピード60のFUNC ID
	private static int GameM777ItemHiSpeed30 = 264; //ハイスピード30のFUNC ID
	
	/**
	 * Each scene ID must fit in one byte because setScene masks with 0xff. APP_SCENE_END (255) is
	 * the reset value that main() turns into APP_SCENE_INIT.
	 */
	public static final int APP_SCENE_INIT = 4; // 初期化処理
	public static final int APP_SCENE_TITLE = 8; // タイトル
	public static final int APP_SCENE_MAINGAME = 16; // メインゲーム
	public static final int APP_SCENE_MENU = 32; // メニュー選択画面
	public static final int APP_SCENE_PAUSE = 144; // アプリ中断用
	public static final int APP_SCENE_END = 255; // 終了処理

	/**
	 * Starting at END makes the first main() call switch to INIT, and initialization runs on the
	 * tick after that.
	 */
	public static int App_Scene			= APP_SCENE_END;		// メインのシーンID
	public static int App_SceneBK		= APP_SCENE_END;		// メインのシーンIDバックアップ

	public static Context context;

	public static YoshimuneMainFragment activity; // 元となったFragment
	public static int[] dbInfo = new int[define.DBINF_MAX];//データベース情報を記憶する変数
	public static String dbModel = Build.MODEL;
	public int dbdrawflag;
	public int dbmenuselect;
	public static int dbUpdateflag;//アップデートフラグ
	

	/**
	 * Decodes at the resource's native size (inScaled off) as ARGB_8888 and returns the pixels row
	 * by row, width × height ints, e.g. 4800 entries for an 80×60 image. The Bitmap is recycled
	 * before returning. Returns null when decoding fails.
	 */
	public int[] getBitmap(int resID) {
		int[] pixels;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), resID, options);
		if (bmp == null) {
			define.EPRINTF("##PRINT##","Err getBitmap() bmp null");
			return null;
		}
		int width = bmp.getWidth(), height = bmp.getHeight();
		pixels = new int[width * height];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		bmp.recycle();
		return pixels;
	}
	/**
	 * Decodes the whole bitmap only to read its width, then recycles it. Returns 0 on a decode
	 * failure, so a 0 result cannot be told apart from an empty image.
	 */
	public int getBitmapWidth(int resID) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), resID, options);
		if (bmp == null) {
			define.EPRINTF("##PRINT##","Err getBitmapWidth() bmp null");
			return 0;
		}
		int width = bmp.getWidth();
		bmp.recycle();
		return width;
	}
	
	/**
	 * Same full decode as getBitmapWidth but returns the height, with 0 on a decode failure.
	 */
	public int getBitmapHeight(int resID) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), resID, options);
		if (bmp == null) {
			define.EPRINTF("##PRINT##","Err getBitmapHeight() bmp null");
			return 0;
		}
		int height = bmp.getHeight();
		bmp.recycle();
		return height;
	}
	
	public int[] db_updataBitmap() {
		return Graphics.db_updataBitmap();
	}
	
	/**
	 * Expects at least five entries in the order BGM, SE, then the three mono channels. A shorter
	 * array throws ArrayIndexOutOfBoundsException after the earlier fields have already been
	 * assigned.
	 */
	public void SetSoundId(int soundIdList[]) {
		SoundBgm = soundIdList[0];
		SoundSe = soundIdList[1];
		SoundMono1 = soundIdList[2];
		SoundMono2 = soundIdList[3];
		SoundMono3 = soundIdList[4];
	}

	public String getExternalFilesDirPath() {
		return externalDir;
	}

	/**
	 * Indexed by imageBonusType when a bonus ends: 0 gives the first name, and 1, 2 and 3 select
	 * the per-bonus images.
	 */
	private static final String[] M777BonusHistPNG = { "d_light_off_under", "y777", "hime", "bar" };
	
	/**
	 * isBonusUpItemUsing() scans this list. It covers 201 to 203 and 250 to 260 except 256,
	 * matching the FUNC IDs that canUseSpecialItem treats as spec-up items.
	 */
	private static final List<Integer> BONUS_UP_FUNC_IDs = Lists.newArrayList(201, 202, 203, 250, 251, 252, 253, 254, 255, 257, 258, 259, 260);

	/**
	 * Records the fragment statically and caches the accessor's GameCount. It then looks for a
	 * high-speed item that is already in use so its effect can be registered again for this
	 * session.
	 */
	public canvas(YoshimuneMainFragment activity, ParlorBaseAccessor accessor) {
		canvas.activity = activity;
		mParlorBaseAccessor = accessor;
		mGameCount = accessor.getGameCount();
		
		// The three checks have no else, so when more than one item is in use the last match wins
		// (30 over 60 over 90). When none is in use, mItemFuncId stays 0 and the lookup below runs
		// with 0.
		if (mParlorBaseAccessor.isUsingByFuncId(GameM777ItemHiSpeed90)) {
			mItemFuncId = GameM777ItemHiSpeed90;
		}
		if (mParlorBaseAccessor.isUsingByFuncId(GameM777ItemHiSpeed60)) {
			mItemFuncId = GameM777ItemHiSpeed60;
		}
		if (mParlorBaseAccessor.isUsingByFuncId(GameM777ItemHiSpeed30)) {
			mItemFuncId = GameM777ItemHiSpeed30;
		}
		Item tmpItem = mParlorBaseAccessor.findUsingItemByFuncId(mItemFuncId);
		
		// Registers the found item as excluded and as a multiple-effect item with the single value
		// 20. onItemUsed repeats the same registration for FUNC IDs 262 to 264.
		if(tmpItem != null){
			mParlorBaseAccessor.addExceptItemFuncId(mItemFuncId);
			mParlorBaseAccessor.addMultipleEffectsItem(new MultipleEffectItem(tmpItem.getItemId(), mItemFuncId, new int[]{20}));
		}
	}
	
	@Override
	public String storeCaseData(GameCount gameCount, List<BonusHistory> bonusHistories) {
		M7Log.d("storeCaseData()");
		
		JSONObject casedata = new JSONObject();
		
		try {
			// GameCount
			casedata.put(JSON_NAME_TOTAL_COUNT, gameCount.getTotalCount());									// 全回転
			casedata.put(JSON_NAME_BIG_BONUS_COUNT, gameCount.getBigBonusCount());							// BB回数
			casedata.put(JSON_NAME_REGULAR_BONUS_COUNT, gameCount.getRegularBonusCount());					// RB回数
			casedata.put(JSON_NAME_ASSIST_TIME_COUNT, gameCount.getAssistTimeCount());						// AT回数
			casedata.put(JSON_NAME_CURRENT_COUNT,gameCount.getCurrentCount());									// 現在ゲーム数
			casedata.put(JSON_NAME_TOTAL_BALANCE, gameCount.getTotalBalance());									// 差枚数
			casedata.put(JSON_NAME_REEL_POS1, JNI_ReelPos(0));						// リール位置
			casedata.put(JSON_NAME_REEL_POS2, JNI_ReelPos(1));
			casedata.put(JSON_NAME_REEL_POS3, JNI_ReelPos(2));
			
			// Bonus history
			JSONArray bonusHistoriesArray = new JSONArray();
			for (final BonusHistory history : bonusHistories) {
				JSONObject obj = new JSONObject();
				obj.put(JSON_NAME_HISTORY_GAME_COUNT, history.getGameCount()); 									// ゲーム回数
				obj.put(JSON_NAME_HISTORY_ACQUIRED_BALL, history.getAcquiredBall());							// 獲得枚数
				obj.put(JSON_NAME_HISTORY_BONUS_IMAGE, history.getBonusImageName());							// 画像
				bonusHistoriesArray.put(obj);
			}
			// Stored under the literal key "bonusHistories" rather than JSON_NAME_HISTORY.
			// restoreCaseData reads the same literal, so the two must change together.
			casedata.put("bonusHistories", bonusHistoriesArray);
			
			// StartPoint
			if (mBonusHistoryStartPoint != null) {
				JSONObject startPoint = new JSONObject();
				startPoint.put(JSON_NAME_HISTORY_GAME_COUNT, mBonusHistoryStartPoint.getGameCount());			// 始点(ゲーム回数)
				startPoint.put("startBall", mBonusHistoryStartPoint.getStartBall());					// 始点(獲得枚数)
				startPoint.put(JSON_NAME_HISTORY_BONUS_IMAGE,mBonusHistoryStartPoint.getBonusImageName());		// 始点の画像
				casedata.put(JSON_NAME_HISTORY_START_POINT,startPoint);
			}
			casedata.put(JSON_BONUS_TYPE_IMAGE, imageBonusType);	// ボーナス種類(カウントの表示に関わる)
			
			// アイテム
			JSONObject itemObj = new JSONObject();
			String userId = mParlorBaseAccessor.getUserState().getMuid();
			// A null user ID is written as the JSON_USERID_NULL placeholder, and restoreCaseData
			// maps its own null ID to the same placeholder before comparing.
			itemObj.put(JSON_NAME_ITEM_USERID, userId == null ? JSON_USERID_NULL : userId);
			// Writes the FUNC ID only while that item is still in use, otherwise 0. A later
			// restore under another user then has nothing to finish.
			itemObj.put(JSON_NAME_ITEM_FUNCID, mParlorBaseAccessor.isUsingByFuncId(mItemFuncId)?mItemFuncId:0);
			casedata.put(JSON_NAME_ITEM, itemObj);
			
			// ケースデータ
			casedata.put(JSON_NAME_CASEDATA, JNI_M777GetCaseData());
			casedata.put(JSON_SAVE_BUFFER_SIZE, JNI_M777GetSaveBufferSize());
		} catch (JSONException e) {
			// A JSONException stops filling, and the keys added before the failure are still
			// returned as a partial object.
			e.printStackTrace();
		}
		return casedata.toString();
	}

	@Override
	public void restoreCaseData(String str) {
		M7Log.d("restoreCaseData()");
		if (str == null || "".equals(str)) {
			return;
		}
		try {
			JSONObject caseData = new JSONObject(str);
			
			// カウント系
			mParlorBaseAccessor.notifyInitTotalGameCount(getIntOrZero(caseData, JSON_NAME_TOTAL_COUNT));				// 全回転
			mParlorBaseAccessor.notifyInitTotalBigBonusCount(getIntOrZero(caseData, JSON_NAME_BIG_BONUS_COUNT));		// BB回数
			mParlorBaseAccessor.notifyInitTotalRegularBonusCount(getIntOrZero(caseData, JSON_NAME_REGULAR_BONUS_COUNT));// RB回数
			mParlorBaseAccessor.notifyInitTotalAssistTimeCount(getIntOrZero(caseData, JSON_NAME_ASSIST_TIME_COUNT));	// AT回数
			mParlorBaseAccessor.notifyInitCurrentGameCount(getIntOrZero(caseData, JSON_NAME_CURRENT_COUNT));			// 現在ゲーム回数
			mParlorBaseAccessor.notifyInitTotalBalance(getIntOrZero(caseData, JSON_NAME_TOTAL_BALANCE));				// 差枚数
			// The native game data order is total games, current games, big-bonus count,
			// regular-bonus count. It differs from the order of the accessor calls above.
			int[] gameDatas = {
				getIntOrZero(caseData, JSON_NAME_TOTAL_COUNT),
				getIntOrZero(caseData, JSON_NAME_CURRENT_COUNT), 
				getIntOrZero(caseData, JSON_NAME_BIG_BONUS_COUNT),
				getIntOrZero(caseData, JSON_NAME_REGULAR_BONUS_COUNT)};
			int[] reelPoss = {
				getIntOrZero(caseData, JSON_NAME_REEL_POS1), 
				getIntOrZero(caseData, JSON_NAME_REEL_POS2),
				getIntOrZero(caseData, JSON_NAME_REEL_POS3)};
			JNI_SetGameData(gameDatas);
			JNI_SetReelPos(reelPoss);

			// 履歴
			JSONArray tmpHistories = caseData.getJSONArray("bonusHistories");
			List<BonusHistory> bonusHistories = new ArrayList<BonusHistory>();
			for (int i = 0; i < tmpHistories.length(); ++i) {
				JSONObject obj = tmpHistories.getJSONObject(i);
				int gameCount = obj.getInt(JSON_NAME_HISTORY_GAME_COUNT); // 各履歴のゲーム回数
				int acquiredBall = obj.getInt(JSON_NAME_HISTORY_ACQUIRED_BALL); // 各履歴の獲得枚数
				String bonusImageName = obj.getString(JSON_NAME_HISTORY_BONUS_IMAGE); // 各履歴の画像
                bonusHistories.add(new BonusHistory(gameCount, acquiredBall, bonusImageName));
            }
			mParlorBaseAccessor.notifyInitBonusHistories(bonusHistories);

			// StartPoint
			if (caseData.has(JSON_NAME_HISTORY_START_POINT)) {
				JSONObject startPoint = caseData.getJSONObject(JSON_NAME_HISTORY_START_POINT);
				int gameCount = startPoint.getInt(JSON_NAME_HISTORY_GAME_COUNT) ; // 各始点のゲーム回数
				int startBall = startPoint.getInt("startBall"); // 各始点の獲得枚数
				String bonusIamgeName = startPoint.getString(JSON_NAME_HISTORY_BONUS_IMAGE); // 各始点の画像
				mBonusHistoryStartPoint = new BonusHistory.StartPoint(gameCount, startBall, bonusIamgeName);
			}
			// getInt is mandatory here. Values 1 and 2 both restore BIG_BONUS, 3 restores
			// REGULAR_BONUS, and 0 or any other value gives NONE. imageBonusType keeps the raw
			// number, so an out-of-range value would later fail as an M777BonusHistPNG index.
			imageBonusType = caseData.getInt(JSON_BONUS_TYPE_IMAGE);
			switch (imageBonusType) {
			case 1:
				mBonusType = GameDataAccessor.BonusType.BIG_BONUS;
				break;
			case 2:
				mBonusType = GameDataAccessor.BonusType.BIG_BONUS;
				break;
			case 3:
				mBonusType = GameDataAccessor.BonusType.REGULAR_BONUS;
				break;
			case 0:
				mBonusType = GameDataAccessor.BonusType.NONE;
				break;
			default:
				mBonusType = GameDataAccessor.BonusType.NONE;
				break;
			}

			/**
			 * アイテム情報
			 */
			if(caseData.has(JSON_NAME_ITEM)){	//アイテム情報がある時
				JSONObject itemObj = caseData.getJSONObject(JSON_NAME_ITEM);
				boolean userIdMatchFlg = false;
				String jsonUserID = itemObj.getString(JSON_NAME_ITEM_USERID);	
				String myUserID = mParlorBaseAccessor.getUserState().getMuid(); //JSONの該当データのユーザーID, 自分のユーザーID
				if(jsonUserID.equals(myUserID == null ? JSON_USERID_NULL : myUserID)){	//JSONのアイテム使用ユーザIDが　自分のユーザーIDと一致の時
					userIdMatchFlg = true;
				}
				else{	//JSONのアイテム使用ユーザIDが　自分のユーザーIDと一致しない時
					M7Log.d(">>>>>> \u30e6\u30fc\u30b6\u30fcID\u304c\u4e0d\u4e00\u81f4\uff01\uff01\uff01\uff01");
				}
				int itemFuncId = itemObj.getInt(JSON_NAME_ITEM_FUNCID);
				// With a matching owner the saved FUNC ID becomes the current item, and maingame()
				// re-applies it on entering sub-scene 1. With a mismatch, that item is finished if
				// the current user happens to be using it.
				if(userIdMatchFlg){	//JSONのユーザーID,自分のユーザーIDが一致の時
					M7Log.d("funcId = " + itemFuncId);
					mItemFuncId = itemFuncId;
				}
				else{	//JSONのユーザーID, 自分のユーザーIDが不一致の時、アイテム終了処理を行う
					mItemEndFuncId = itemFuncId;
					if(mItemEndFuncId != 0){	//JSON内に使用中のアイテムがあればの時
						Item matchItem = null;
						matchItem = mParlorBaseAccessor.findUsingItemByFuncId(mItemEndFuncId);
						if(matchItem != null){	//JSON内に使用中のアイテムで、使用中のアイテムにもあればの時
							mParlorBaseAccessor.notifyFinishItem(matchItem.getItemId());
						}
					}
				}
			}
			else{	//アイテム情報がない時
				M7Log.d(">> \u30a2\u30a4\u30c6\u30e0\u60c5\u5831\u304c\u306a\u3044\uff01");
			}
			// A save without the size key reads as 0 and only matches if the native size is also
			// 0. On a mismatch the native side keeps its own state while the Java-side counters
			// above are still restored.
			if(getIntOrZero(caseData, JSON_SAVE_BUFFER_SIZE) == JNI_M777GetSaveBufferSize()){	// 現行サイズとセーブデータサイズが一緒の時、セーブデータから復元
				JNI_M777SetCaseData(caseData.getString(JSON_NAME_CASEDATA));//ケースデータ
			}
			// A zero ball balance tells the native side to reset item state, and any other balance
			// clears that flag.
			if(mParlorBaseAccessor.getBall() == 0) {
				JNI_M777SetItemResetFlg(true);
			}
			else{
				JNI_M777SetItemResetFlg(false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public BonusType getCurrentBonusType() {
		return mBonusType;
	}

	/**
	 * アイテムが使用できるかどうかを返します．falseを返せば使用不可になります．
	 * 
	 * @param item 使用するアイテム
	 * @return {@code true}ならアイテムが使用できる．
	 */
	@Override
	public boolean canUseSpecialItem(Item item) {
		boolean specUp = mParlorBaseAccessor.isSpecUpItemUsing() || isBonusUpItemUsing();
		boolean result = false;
		
		final int lcdStatus = JNI_GetLcdStatus();	// LCDの表示内容
		switch(item.getFuncId()){
		case 201:
		case 202:
			result = specUp == false;
			break;
		case 250:
		case 251:
		case 252:
		case 253:
			// Needs more than 64 remaining RT: 64 gives false and 65 passes, provided the native
			// falcon check passes and no spec-up item is active.
			int restRT = JNI_GetRestRT();
			result = restRT > 64 && JNI_M777CanUseItemFalcon() && specUp == false;
			break;
		case 254:
		case 255:
		case 257:
		case 258:
		case 259:
		case 260:
			result = specUp == false;
			break;
		case 262: // ハイスピード90やハイスピード60、ハイスピード30は重ねて使用できない
		case 263:
		case 264:
			// High-speed items are refused while any of the three is active or a non-stop or SP
			// non-stop item is in use. They are allowed in any game mode or bonus state because
			// this return skips the final gate.
			return mParlorBaseAccessor.isUsingByFuncId(GameM777ItemHiSpeed90) == false
					&& mParlorBaseAccessor.isUsingByFuncId(GameM777ItemHiSpeed60) == false 
					&& mParlorBaseAccessor.isUsingByFuncId(GameM777ItemHiSpeed30) == false 
					&& mParlorBaseAccessor.isUsingNonStopItem() == false 
					&& mParlorBaseAccessor.isUsingSpNonStopItem() == false;
		case 256:
			if (JNI_GameMode() != 5) {
				return false;
			}
			return specUp == false;
		case 261:
			// Allowed only in native game mode 2 during a big bonus with no spec-up item. The
			// mode-5 test adds nothing once mode 2 has matched.
			if (JNI_GameMode() == 2 && mBonusType == GameDataAccessor.BonusType.BIG_BONUS && JNI_GameMode() != 5) {
				return specUp == false;
			}
			return false;
		default: 
			return false;
		}

		// Only the FUNC IDs that left the switch with break reach this point.
		if(JNI_GameMode() != 0 || lcdStatus != 0 || mBonusType != BonusType.NONE){	//通常時かつボーナス中以外のみ使用可能
			return false;
		}
		return result;

	}
	
	/**
	 * Returns at the first listed FUNC ID the accessor reports in use. An empty list would give
	 * false.
	 */
	private boolean isBonusUpItemUsing() {
		for (Integer funcId : BONUS_UP_FUNC_IDs) {
			if (mParlorBaseAccessor.isUsingByFuncId(funcId)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 使用したアイテムのID，FUNC IDを保存します．<br>
	 */
	public void onItemUsed(int itemId, int funcId) {
		M7Log.d("onItemUsed(" + itemId + "," + funcId + ")");
		//FUNC ID 262～264までの時の処理
		if((funcId <= 264) && (funcId >= 262)){
			mParlorBaseAccessor.addMultipleEffectsItem(new MultipleEffectItem(itemId, funcId, new int[]{20}));
			mParlorBaseAccessor.addExceptItemFuncId(funcId);
		}
		if ((funcId >= 200) && (funcId < GameM777ItemHiSpeed90)){
			JNI_setItemID(itemId, funcId);	// ID、FUNC IDを渡す
			
			mItemId = itemId;
			mItemFuncId = funcId;
		}
		mParlorBaseAccessor.doRegularRequest();
	}

	
	
	/**
	 * Returns 0 for a missing key. A present but non-integer value is reported through ErrorReport
	 * and also gives 0, so callers cannot tell stored zeros from bad data.
	 */
	private int getIntOrZero(JSONObject o, String key) {
		try {
			return o.has(key) ? o.getInt(key) : 0;
		} catch (JSONException e) {
			ErrorReport.sendReport(e);
		}
		return 0;
	}

	/**
	 * Yields 0..max-1: the remainder of nextInt() has magnitude below max, and abs folds negative
	 * results, e.g. -7 % 5 = -2 gives 2. A max of 0 throws ArithmeticException.
	 */
	public static int random(int max) {
		return Math.abs(random.nextInt() % max);
	}

	public static long currentTime() {
		return System.currentTimeMillis();
	}

	/**
	 * The main game and every other scene keep separate clocks. After a scene switch, elapsed-time
	 * checks compare against the clock of the new scene.
	 */
	public static long systime() {
		if (getMainScene() == APP_SCENE_MAINGAME) {
			return systimer1;
		} else {
			return systimer2;
		}
	}

	public static long timeStart; // 基準時間
	public static int timeDis; // 経過時間
	public static long timeNext; // 基準時間
	public static int gameSetteiNum; // 本クラスに実際に反映している設定

	/**
	 * The top byte of an Interval entry, masked to 7 bits, selects a flag. For example 150 | (5 <<
	 * 24) reads Interval_flag[5]. ctrlSetTimer sets a flag to 1 and clears it only on a tick where
	 * its period has elapsed, so true means the interval is still running.
	 */
	public static boolean chkInterval(int hwParam) {
		return Interval_flag[(hwParam >> 24) & 0x7f] != 0;
	}

	public static void setBackupGameData() {
	}

	/**
	 * Packs the main scene into byte 0 and the sub-scene into byte 1 and clears the upper two
	 * bytes. For example (APP_SCENE_PAUSE, 3) gives 144 + (3 << 8) = 912.
	 */
	public static void setScene(int nScene, int nSubScene) {
		App_Scene = 0x00000000;
		App_Scene |= (nScene & 0xff) << 0; // メインシーン
		App_Scene |= (nSubScene & 0xff) << 8; // サブシーン
	}

	public static void setScene(int nScene, int nSubScene1, int nSubScene2,
			int nSubScene3) {
		App_Scene = 0x00000000;
		App_Scene |= (nScene & 0xff) << 0; // メインシーン
		App_Scene |= (nSubScene1 & 0xff) << 8; // サブシーン
		App_Scene |= (nSubScene2 & 0xff) << 16; // サブシーン
		App_Scene |= (nSubScene3 & 0xff) << 24; // サブシーン
	}

	public static int[] SubSceneNo = new int[] { 0, 0, 0, 0 };

	/**
	 * Fills and returns the same static array on every call, so a caller's array changes when
	 * anyone calls getScene again. A setScene alone does not refresh it.
	 */
	public static int[] getScene() {
		SubSceneNo[0] = (App_Scene >> 0) & 0xff;
		SubSceneNo[1] = (App_Scene >> 8) & 0xff;
		SubSceneNo[2] = (App_Scene >> 16) & 0xff;
		SubSceneNo[3] = (App_Scene >> 24) & 0xff;
		return SubSceneNo;
	}

	public static void setScene(int nScene) {
		App_Scene = 0x00000000;
		App_Scene |= (nScene & 0xff) << 0; // メインシーン
	}

	public static int getMainScene() {
		return App_Scene & 0xff;
	}

	public static int getSubScene() {
		return (App_Scene >> 8) & 0xff;
	}

	public static int[][] buttonInfo = new int[31][4];

	/**
	 * Sets all 31 × 4 entries to 0xffff. It is called on every scene entry that must discard
	 * earlier button hits.
	 */
	public static void initButtonInfo() {
		int layer, info;

		for (layer = 0; layer < 31; layer++) {
			for (info = 0; info < 4; info++) {
				buttonInfo[layer][info] = 0xffff;
			}
		}
	}

	/*****************************************************************
	 * アラートダイアログ処理
	 *****************************************************************/

	public static boolean chkAlertDialog() {
		if (fSuspend == 1)
			return true;

		// ダイアログを表示していたらキーが無効なので真を返す
		if (alertDialogCnt != 0) {
			getScene();
			return true;
		}
		return false;
	}

	/**
	 * ボタン押下中か チェック用のルーチン バージョン
	 * 
	 * @return ボタンが押下中か否か
	 */
	public static boolean chkButtonPress() {
		int[] tmpScene;
		tmpScene = getScene();
		if (tmpScene[3] > 0) {
			// 6番目のインターバル(150ms)が経過するまでは押下中とみなす
			if (chkInterval(define.INTERVAL_BUTTON_ON)) {
				return true;
			}
			setScene(getMainScene(), tmpScene[2]);
		}
		return false;
	}

	public static void setFilter(int r, int g, int b) {

	}

	public static void saveSystemData() {
		if (getMainScene() == APP_SCENE_PAUSE) {
			return;
		}
	}

	public static boolean updateTotalScoreData() {
		return false;
	}

	public static Random random = new Random();

	/**
	 * Thread.sleep always pauses the calling thread, so t only decides whether to sleep at all
	 * (null means no sleep) and appears in the log. An interrupt is logged and the sleep ends
	 * early.
	 */
	public static void tsleep(Thread t, int time) {
		if (t == null) {
		} else {
			try {
				Thread.sleep(time);
			} catch (Exception e) {
				Log.e("Sleep", "tsleep( " + t + ", " + time + ") error:" + e);

			}
		}
	}

	public static byte[] readResource(int resID) {
		return readResource(resID, true);
	}

	/**
	 * Opens the raw resource at R.raw.img_0000 + resID, so the raw resources must have consecutive
	 * IDs in the order the loader expects. It copies the stream byte by byte. On any exception it
	 * closes the stream and tries once more, and a second failure returns null, which loadResDat
	 * passes on to the native side unchanged.
	 */
	private static byte[] readResource(int resID, boolean retry) {

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		InputStream is = null;
		int bt = 0;
		try {
			is = activity.getResources().openRawResource(
					R.raw.img_0000 + resID);
			bt = is.read();
			while (bt >= 0) {
				os.write(bt);
				bt = is.read();
			}
			is.close();
		} catch (Exception e) {
			define.EPRINTF("datCheck", "readResource Error!!! loadCnt = "
					+ loadCnt);
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e2) {
				define.EPRINTF("datCheck", "readResource Error!!! loadCnt = "
						+ loadCnt);
			}
			if (retry) {
				return readResource(resID, false);
			}
			return null;
		}

		return os.toByteArray();

	}

	/**
	 * Saves "main game, sub-scene 2" as the scene to return to, then enters pause sub-scene 3.
	 * pause() restores that saved scene once the window has focus or a dialog is showing.
	 */
	public static void setPauseEndScene() {
		getScene();
		setScene(APP_SCENE_MAINGAME, 2);

		App_SceneBK = App_Scene;

		setScene(APP_SCENE_PAUSE, 3);

		fSuspend = 0;
	}

	public static void delInterruptionData() {
		delInterruptionData(0);
	}

	public static void delInterruptionData(int fileNum) {
	}

	public static void InterruptionFileDelete(String path) {
	}
    
    /**
     * File numbers of 0 or below share data.dat, and positive numbers are suffixed, e.g. 2 gives
     * data2.dat.
     */
    public static String getSaveFileName(int fileNum) {
		if (fileNum > 0)
		{
			return "data"+fileNum+".dat";
		}
		else
		{
			return "data.dat";
		}
	}
    
	public static void delProgressDialog() {

	}

	public static void loadSystemData() {
	}

	public static void setSystemData(int type, int value) {
	}

	/**
	 * In game_mode 0 it returns to the title. Otherwise it asks the native side to reload images
	 * and enters main-game sub-scene 5, which waits for that load to finish. Touch state and the
	 * pressed flag are cleared so a held touch does not leak into the game.
	 */
	public static void closeMenu() {
		saveSystemData();
		if (game_mode == 0) {
			setScene(APP_SCENE_TITLE, 3);
		} else {
			JNI_App_setLoadImage(1);
			setScene(APP_SCENE_MAINGAME, 5);
			YoshimuneMainFragment.initTouchEvent();
			fgButtonPressed = 0;
		}
	}

	/**
	 * Sets defaults in both parameter arrays and leaves optionParam[0] and [4] untouched. main()
	 * rewrites optionParam[1] and funcParam[4] every tick, and maingame() rewrites funcParam[1],
	 * so those defaults only last until the next tick.
	 */
	public static void setOptionInit() {
		optionParam[2] = 1;
		funcParam[1] = 1;
		optionParam[3] = 1;
		optionParam[1] = 0;
		funcParam[2] = 1;
		funcParam[3] = 1;
		funcParam[4] = 0;
		funcParam[0] = 0;
	}

	public static int touchEventAction = -1;
	public static int waitAutoPlayState = -1;

	public static int drawTimer = define.INTERVAL_DRAW_016;
	
	public static int key_hold;

	/**
	 * Measures elapsed time on a counter assumed to wrap at 1,000,000,000. When now is below
	 * point1, it adds the distance to the wrap point, e.g. point1 = 999,999,990, now = 5, limit
	 * 16: 10 + 5 = 15, so false.
	 */
	public boolean PassageOfTime(long now, long point1, long limit) {
		if (now < point1) {
			if ((1000000000L - point1 + now) >= limit) {
				return true;
			}
		} else {
			if (now - point1 >= limit) {
				return true;
			}
		}
		return false;
	}

	public void debug_setItemFlag(int flag, int itemId, MotionEvent event) {
	}

	/**
	 * Reel-spin states 4 through 19 count as spinning. The value is also stored in the static
	 * m_nReel_spin.
	 */
	public boolean isReelSpin() {
		m_nReel_spin = JNI_App_getReelSpin();
		return m_nReel_spin >= 4 && m_nReel_spin <= 19;
	}

	/**
	 * Native auto modes 1 and 3 count as auto play, and so does any moment when the slot is not
	 * waiting. maingame() sub-scene 10 restores modes 1 and 3 as normal and high-speed auto.
	 */
	public boolean isAutoPlay() {
		int autoMode = JNI_CheckAutoMode();
		if (autoMode == 1 || autoMode == 3 || !JNI_App_chkSlotWait()) {
			return true;
		} else {
			return false;
		}
	}
	
	private void dyc_memberResult() {
		
	}
	
	/**
	 * メンバーデータチェック
	 */
	public void dyc_memberCheck() {
		setDycMemberCheck(true);
	}	
	/**
	 * メンバーデータ書き込み
	 * @param fUpdate : true=会員データ更新, false=入場時点
	 */
	static void setDycMemberCheck(boolean fUpdate) {
	}
	
	
	/**
	 * ボーナスゲーム中判定
	 */
	private boolean isBonus() {
		return false;
	}

	/** Thread interval */
	static final public int MAX_INTERVAL = 6;

	static public int[] Interval_flag = new int[MAX_INTERVAL];
	static public long[] Interval_time = new long[MAX_INTERVAL];

	// 下位24ビットが間隔(ms)、上位8ビットがInterval_flagの番号
	static public int[] Interval = new int[] {
		16 | (0 << 24),
		25 | (1 << 24),
		34 | (2 << 24),
		40 | (3 << 24),
		50 | (4 << 24),
		150 | (5 << 24), };

	/**
	 * Clears every interval flag and restarts each period from the current clock, so after a pause
	 * no interval is reported as still running.
	 */
	public void pauseSetTimer() {
		for (int i = 0; i < MAX_INTERVAL; i++) {
			Interval_flag[i] = 0;
			Interval_time[i] = systime();
		}
	}

	/**
	 * Runs last in each tick, so main() and draw() on the next tick read the flags set here. Each
	 * flag is set to 1 (running) and dropped to 0, with its start time reset, only when its period
	 * from the low 24 bits of Interval has passed.
	 */
	public void ctrlSetTimer() {

		for (int i = 0; i < MAX_INTERVAL; i++) {
			Interval_flag[i] = 1;

			long point1 = (Interval[i] >> 0) & 0x00ffffff;

			if (PassageOfTime(systime(), Interval_time[i], point1)) {
				Interval_flag[i] = 0;
				Interval_time[i] = systime();
			}
		}
	}

	@Override
	public void run() {
		while (canvas.thread != null && mRunnable) {
			try {

				synchronized (lock) {
					YoshimuneMainFragment.keysub();

					settime();

					main();

					draw();

					ctrlSetTimer();
				}

				Thread.sleep(1L);
			} catch (Exception e) {
				Log.e("error", "" + e);
			}
		}
	}

	/**
	 * Static, so any code synchronizing on canvas.lock is kept out of a whole game tick.
	 */
	public static Object lock = new Object();

	/**
	 * Copies the externally advanced clock into the active scene's system time and records the
	 * step. If the clock went backwards, the step is taken as 10 ms instead of a negative value.
	 */
	public void settime() {

		if (getMainScene() == APP_SCENE_MAINGAME) {
			oldtimer1 = systimer1;
			systimer1 = nowtimer1;

			if (oldtimer1 > systimer1) {
				distimer1 = 10;
			} else {
				distimer1 = (int) (systimer1 - oldtimer1);
			}
		} else {
			oldtimer2 = systimer2;
			systimer2 = nowtimer2;

			if (oldtimer2 > systimer2) {
				distimer2 = 10;
			} else {
				distimer2 = (int) (systimer2 - oldtimer2);
			}

		}

	}

	/**
	 * Dispatches one tick to the handler of the current main scene. Afterwards it always pushes
	 * the sound and reel-wait options, the packed scene and the button flag to the native side.
	 */
	public void main() {
		int nScene = getMainScene();
		// nScene still holds END after this, so no case matches on this tick and INIT runs on the
		// next one.
		if (nScene == APP_SCENE_END) {
			setScene(APP_SCENE_INIT);
		}
		
		switch (nScene) {
		case APP_SCENE_INIT: // INIT
			Log.d("Canvas", "APP_SCENE_INIT");
			app_init();
			initButtonInfo();

			JNI_App_SetSettei(mParlorBaseAccessor.getSpec());
			JNI_App_autoPlayCancel();
			JNI_M777GetBallFlag();

			// Replaces the title sub-scene 38 that app_init() just set, so loading always begins
			// at title sub-scene 6.
			setScene(APP_SCENE_TITLE, 6);

			break;
		case APP_SCENE_TITLE: // コンテンツ初期化
			title();
			break;
		case APP_SCENE_MAINGAME: // メインゲーム
			JNI_M777SetIsPlayable(mParlorBaseAccessor.isPlayable());
			if (mParlorBaseAccessor.isPlayable()) {
				mParlorBaseAccessor.notifyExecuteMainLoop();
				maingame();
				JNI_App_SetSettei(mParlorBaseAccessor.getSpec());
				mAutoPlayCancelFlag = true;
				mResetPlayerOperateFlag = true;
			} else {
				// Not playable: auto play is cancelled once per drop out of the playable state.
				// When the balance is under 3 balls, player operation is reset once and auto play
				// is re-armed to match the accessor's mode, using high-speed auto when a
				// high-speed item is in use.
				if (mAutoPlayCancelFlag) {
					JNI_App_autoPlayCancel();
					mAutoPlayCancelFlag = false;
				}
				JNI_M777GetBallFlag();
				if (mParlorBaseAccessor.getBall() < 3 && mResetPlayerOperateFlag) {
					JNI_ResetPlayerOperate(true);
					if ((mParlorBaseAccessor.isUsingByFuncId(GameM777ItemHiSpeed90) || mParlorBaseAccessor.isUsingByFuncId(GameM777ItemHiSpeed60) || mParlorBaseAccessor.isUsingByFuncId(GameM777ItemHiSpeed30))
							&& mParlorBaseAccessor.getAutoMode() == AutoMode.NORMAL_AUTO) {
						JNI_SetAutoModeHigh();
					} else if (mParlorBaseAccessor.getAutoMode() == AutoMode.NORMAL_AUTO || mParlorBaseAccessor.getAutoMode() == AutoMode.ITEM_AUTO) {
						JNI_SetAutoMode();
					} else {
						JNI_App_autoPlayCancel();
					}
					mResetPlayerOperateFlag = false;
				}
			}
			break;
		case APP_SCENE_MENU: // オプションメニュー
			menu();
			break;
		case APP_SCENE_PAUSE: // 一時停止
			pause();
			break;
		}
		// sound
		optionParam[1] = mParlorBaseAccessor.isSoundPlayable() ? 0 : 1;
		funcParam[4] = mParlorBaseAccessor.isReelWait() ? 1 : 0;
		
		JNI_App_MainNeedData(App_Scene, fgButtonPressed);
		JNI_App_setOptParam(optionParam, funcParam);
		}

	
	public void draw() {

		// A render is requested only on ticks where the draw interval has elapsed; the empty
		// branch skips the rest.
		if (chkInterval(drawTimer)) { }
		else{
			glSurfaceView.requestRender();
		} 
		
	}
	
	/**
	 * Picks the draw interval and resource directory before starting the native app. The title
	 * sub-scene set here is overwritten by main() immediately afterwards.
	 */
	private void app_init() {
		imgBaseID = R.drawable.img_main_0000;
		drawTimer = getDrawTimer();
		resDir = getExternalFilesDirPath();
		JNI_App_Begin(imgBaseID, resDir, Build.MODEL);
		setScene(APP_SCENE_TITLE, 38);
		alertDialogCnt = 0;
	}

	// 下記の機種では描画間隔を長くする
	private int getDrawTimer() {
		return !Build.MODEL.equals("N-04C") && !Build.MODEL.equals("SO-01C") && !Build.MODEL.equals("L-06C")
				&& !Build.MODEL.equals("SH-12C") && !Build.MODEL.equals("N-06C") && !Build.MODEL.equals("SH-13C")
				&& !Build.MODEL.equals("F-12C") && !Build.MODEL.equals("P-01D") && !Build.MODEL.equals("N-01D")
				&& !Build.MODEL.equals("SC-02D") && !Build.MODEL.equals("F-05D") && !Build.MODEL.equals("P-02D")
				&& !Build.MODEL.equals("SH-04D") && !Build.MODEL.equals("SBM003SH") && !Build.MODEL.equals("SBM005SH")
				&& !Build.MODEL.equals("SBM006SH") && !Build.MODEL.equals("SBM007SH") && !Build.MODEL.equals("008Z")
				&& !Build.MODEL.equals("SBM009SH") && !Build.MODEL.equals("SBM101SH") && !Build.MODEL.equals("009Z")
				&& !Build.MODEL.equals("SBM103SH") && !Build.MODEL.equals("IS05") && !Build.MODEL.equals("IS11SH")
				&& !Build.MODEL.equals("IS12SH") && !Build.MODEL.equals("INFOBAR A01") && !Build.MODEL.equals("IS11CA")
				&& !Build.MODEL.equals("IS11PT") && !Build.MODEL.equals("ISW11M") && !Build.MODEL.equals("ISW12HT")
				&& !Build.MODEL.equals("IS13SH") && !Build.MODEL.equals("ISW11K") && !Build.MODEL.equals("IS11N")
				&& !Build.MODEL.equals("IS14SH") && !Build.MODEL.equals("IS12F") && !Build.MODEL.equals("ISW11SC")
				&& !Build.MODEL.equals("INFOBAR C01") && !Build.MODEL.equals("IS17SH") && !Build.MODEL.equals("DM009SH")
				&& !Build.MODEL.equals("DM010SH") && !Build.MODEL.equals("DM011SH") && !Build.MODEL.equals("DM012SH")
				&& !Build.MODEL.equals("TF101-WiMAX") && !Build.MODEL.equals("IS11T") ? define.INTERVAL_DRAW_016 : define.INTERVAL_DRAW_034;
	}

	/**
	 * Sub-scene state machine for a suspend. In state 1 it moves to 2. State 3 restores the saved
	 * scene, queues an image reload when that scene is the main game, saves it again and moves to
	 * 4. State 4 waits for loading to finish, and state 5 restores the scene and resumes play.
	 * States 4 and 5 also wait while suspended, or while the window lacks focus with no dialog
	 * showing.
	 */
	public void pause() {

		define.IPRINTF("##Canbas##", "pause()");
		int[] tmpScene = getScene();
		pauseSetTimer();
		if (tmpScene[1] == 1) { // サスペンド中
			define.DPRINTF("\u5f37\u5236\u7d42\u4e86\u5bfe\u5fdc", "\u30b5\u30b9\u30da\u30f3\u30c9\u958b\u59cb");
			setScene(APP_SCENE_PAUSE, 2);
		} else if ((tmpScene[1] == 3 && canvas.activity.getActivity()
				.hasWindowFocus())
				|| (tmpScene[1] == 3
				&& !canvas.activity.getActivity().hasWindowFocus() && (alertDialogCnt != 0 || progressDialogCnt != define.PROGRESS_OFF))) { // サスペンド解除
			// The saved scene is restored only briefly so getScene can check whether it is the
			// main game. It is then saved back and the pause continues in state 4.
			App_Scene = App_SceneBK;

			if (getScene()[0] == APP_SCENE_MAINGAME) {
				define.DPRINTF("\u5f37\u5236\u7d42\u4e86\u5bfe\u5fdc", "\u30b2\u30fc\u30e0\u7528\u306e\u30a4\u30e1\u30fc\u30b8\u8aad\u307f\u8fbc\u307f\u958b\u59cb");
				// 暗転時のイメージチェック
				JNI_App_setLoadImage(1);
			}
			fgButtonPressed = 0;
			App_SceneBK = App_Scene;
			setScene(APP_SCENE_PAUSE, 4);
		} else if (tmpScene[1] == 4) { // サスペンド解除(イメージの表示待ち)
			if (fSuspend == 1) {
				return;
			}
			if (!canvas.activity.getActivity().hasWindowFocus()
					&& alertDialogCnt == 0
					&& progressDialogCnt == define.PROGRESS_OFF) {
				return;
			}
			if (JNI_App_getLoadImage() == 0) {
				// 読み込み完了時に暗転解除
				setScene(APP_SCENE_PAUSE, 5);
			}
		} else if (tmpScene[1] == 5) { // サスペンド解除(それ以外)
			if (fSuspend == 1) {
				return;
			}
			if (!canvas.activity.getActivity().hasWindowFocus()
					&& alertDialogCnt == 0
					&& progressDialogCnt == define.PROGRESS_OFF) {
				return;
			}
			// 暗転の解除
			App_Scene = App_SceneBK;

			int[] newTmpScene = getScene();
			if (newTmpScene[0] == APP_SCENE_MAINGAME && alertDialogCnt == 0) {
				fCoSubPause = eCosubFlg_Resume;
				define.IPRINTF("##ACTIVITY##", "fCoSubPause OFF");
				// Starting the frame clock 20 ms ahead delays the first resumed main-game step by
				// about one step period.
				timeStart = systime() + 20L; // 次のループで進めてもらう
				timeNext = 0;
			}
			if (newTmpScene[0] == APP_SCENE_END) {
				setScene(APP_SCENE_INIT);
			}
			YoshimuneMainFragment.initTouchEvent();
			fgButtonPressed = 0;
			define.IPRINTF("PAUSE", "END CHK : A=" + alertDialogCnt + " P="
					+ progressDialogCnt + " S=" + App_SceneBK + " F="
					+ canvas.activity.getActivity().hasWindowFocus());
		} else if (tmpScene[1] == 6) {

			if (chkAlertDialog() || chkButtonPress()) {
				return;
			}
		}

	}

	/**
	 * Loading sequence. Sub-scene 6 prepares the counters, 7 loads resources and images step by
	 * step while the native shuffle runs every tick, and 8 fixes the setting and enters the main
	 * game. Nothing advances while a dialog or held button blocks input, and sub-scenes 6 and 8
	 * also wait during a suspend.
	 */
	private void title() {
		int[] tmpScene;

		if (chkAlertDialog() || chkButtonPress()) {
			return;
		}

		tmpScene = getScene();
		if ((tmpScene[1] == 6 || tmpScene[1] == 8) && fSuspend == 1) {
			return;
		}
		if (tmpScene[1] == 6) { // 起動時読み込み開始
			// closeMenu() may set its own scene, but the setScene to sub-scene 7 below overrides
			// it.
			closeMenu();

			// ボタン判定をクリアし、処理するシーンへ移行
			initButtonInfo();
			game_mode = 1;

			// 本体復帰後つつきチェック
			if (loadEndFlag) {
				// On a second pass, for example after returning from the background, loadCnt
				// starts at 13 and skips the twelve resource loads.
				loadCnt = 13; // 復帰後はリソース読み込みを完了にする
			} else {
				loadEndFlag = true;
				loadCnt = 0; // 0番から開始
			}
			setScene(APP_SCENE_TITLE, 7);
		} else if (tmpScene[1] == 7) { // 起動時読み込み中
			JNI_RndShuffle();
			
			if (!glCreatedOn) { // GLSurfaceViewの生成を待つ
				return;
			}

			// Steps 0 to 11 load one resource each, 12 and 13 are idle, and 14 starts the image
			// load. Steps 15 to 37 advance each time the native load value changes and jump to 38
			// when it reports 0. Step 38 waits for the slot to be created, and the step after 38
			// ends the title.
			if (loadCnt <= 11) {
				JNI_SetSlotStartFlg();
				loadResDat(loadCnt);
				loadCnt++;
			} else if (loadCnt == 12) {
				loadCnt++;
			} else if (loadCnt == 13) {
				loadCnt++;
			} else if (loadCnt == 14) {
				JNI_App_setLoadImage(1);
				loadCnt++;
				loadImgCnt = -1;
			} else if (loadCnt < 38) {
				if (JNI_App_getLoadImage() == 0) {
					loadCnt = 38;
				} else {
					if (loadImgCnt != JNI_App_getLoadImage()) {
						loadImgCnt = JNI_App_getLoadImage();
						loadCnt++;
					}
				}

			} else if (loadCnt < 39) {
				if (JNI_GetCreateSlotFlg()) {
					loadCnt = 39;
				}
			} else {
				setScene(APP_SCENE_TITLE, 8);
			}
		} else if (tmpScene[1] == 8) { // メインゲーム開始
			// 設定値を本クラスにも持ち，反映
			gameSetteiNum = setteiNum;

			// ボタン判定をクリアし、処理するシーンへ移行
			initButtonInfo();
			setScene(APP_SCENE_MAINGAME, 1);
			timeStart = systime();

			define.DPRINTF("## title ##", "\u30e1\u30a4\u30f3\u51e6\u7406\u3078\u79fb\u884c");
		}

	}

	/**
	 * Main game per sub-scene. Sub-scene 1 initializes and re-applies a remembered item. Sub-scene
	 * 2 runs the timed game step with input, counting, bonus and reel notifications. Sub-scenes 5
	 * and 10 resume from a pause and 9 idles. Every tick then checks whether the pending start bet
	 * can be charged.
	 */
	private void maingame() {
		int nSubScene;

		if (chkAlertDialog() || chkButtonPress()) {
			return;
		}

		if (fSuspend == 1) {
			return;
		}

		JNI_setParlorBaseAccessor(mParlorBaseAccessor);

		nSubScene = getSubScene();
		
		if (nSubScene == 1) { // ゲーム開始前
			initButtonInfo();
			
			JNI_App_MainGameInit();

			// 上位コルーチンの再開
			fCoSubPause = eCosubFlg_Resume;

			m_nGameData = JNI_getGameData();

			setScene(APP_SCENE_MAINGAME, 2);
			pauseSetTimer();
			
			setJksNum = -1;
			setJksUseNum = 0;
			setJksChkFlg = 0;
			setJksChkICON = false;
			
			Item item = mParlorBaseAccessor.findUsingItemByFuncId(mItemFuncId);
			if (item != null) {
				// Re-applies the remembered item after a restore or restart. For high-speed IDs
				// this registers the multiple-effect entry again.
				onItemUsed(item.getItemId(), mItemFuncId);
			}
		} else if (nSubScene == 2) { // ゲーム中
			// A game step runs only when chkFPSSpeed reports that its period has passed. On other
			// ticks only the spin and auto flags and reel notifications below are updated.
			if (chkFPSSpeed()) {
				if ((mParlorBaseAccessor.isUsingByFuncId(GameM777ItemHiSpeed90) || mParlorBaseAccessor.isUsingByFuncId(GameM777ItemHiSpeed60) || mParlorBaseAccessor.isUsingByFuncId(GameM777ItemHiSpeed30))
						&& mParlorBaseAccessor.getAutoMode() == AutoMode.NORMAL_AUTO) {
					JNI_SetAutoModeHigh(); // ハイスピードnのアイテム中でオートモードの場合
				} else if (mParlorBaseAccessor.getAutoMode() == AutoMode.NORMAL_AUTO || mParlorBaseAccessor.getAutoMode() == AutoMode.ITEM_AUTO) {
					JNI_SetAutoMode();
				} else {
					JNI_App_autoPlayCancel();
				}
				
				if (mParlorBaseAccessor.isUsingSpNonStopItem()) {
					JNI_SetMeoshi(true);
					funcParam[1] = 0;
				} else {
					JNI_SetMeoshi(false);
					funcParam[1] = 1;
				}
				
				// メイン処理
				JNI_App_MainGame(timeDis);

				m_nReel_spin = JNI_App_getReelSpin();

				m_nGameData = JNI_getGameData();
				//キーコントロール
				if (key_hold != 0) {
					if (JNI_CheckAutoMode() != 0) {
						checkTouchPoint(4);
					} else {
						if (m_nReel_spin == 0) {
							checkTouchPoint(1);
						} else if (m_nReel_spin == 2) {
							if (mGameCount.getMyCurrentCount() == 0 && mParlorBaseAccessor.getBall() == 0) {
								mParlorBaseAccessor.notifyStartBet();
								mInitStartBetFlag = true;
							} else {
								checkTouchPoint(2);
							}
						} else if (m_nReel_spin >= 8 && m_nReel_spin <= 14) {
							checkTouchPoint(3);
						} else {
							checkTouchPoint(4);
						}
					}
				} else {
					JNI_App_Key_ReleaseAll();
				}

				// ゲームカウントの処理
				if (isReelSpin() && getCurrentBonusType() == GameDataAccessor.BonusType.NONE) {

					if (mAddGameCountFlag) {
						mAddGameCountFlag = false;
						mGameCount.addCurrentCount();
						mGameCount.addTotalCount();
						mGameCount.addMyCurrentCount();
						mGameCount.addMyTotalCount();
					}
				} else {
					mAddGameCountFlag = true;
				}

				// BBCheck
				if (getCurrentBonusType() == GameDataAccessor.BonusType.NONE) {
					// Native codes 1 and 2 both start a big bonus but keep different image types
					// for the history picture, and 3 starts a regular bonus. Any other code leaves
					// the state unchanged.
					switch (JNI_CheckBonusStart()) {
					case 1:
						mBonusType = GameDataAccessor.BonusType.BIG_BONUS;
						imageBonusType = 1;

						mGameCount.addBigBonusCount();
						mParlorBaseAccessor.notifyStartBonus();
						mParlorBaseAccessor.doRegularRequest();
						break;
					case 2:
						mBonusType = GameDataAccessor.BonusType.BIG_BONUS;
						imageBonusType = 2;

						mGameCount.addBigBonusCount();
						mParlorBaseAccessor.notifyStartBonus();
						mParlorBaseAccessor.doRegularRequest();
						break;
					case 3:
						mBonusType = GameDataAccessor.BonusType.REGULAR_BONUS;
						imageBonusType = 3;
						mGameCount.addRegularBonusCount();
						mParlorBaseAccessor.notifyStartBonus();
						mParlorBaseAccessor.doRegularRequest();
						break;
					}
				}

				// BB終了
				if (JNI_CheckBonusEnd()) {
					// The history entry records the games played before the bonus, the native
					// payout and the image chosen by imageBonusType, and then both current-game
					// counters restart at 0.
					BonusHistory bonusHistory = new BonusHistory(mGameCount.getCurrentCount(), JNI_BonusPayMedal(), M777BonusHistPNG[imageBonusType]);
					mParlorBaseAccessor.notifyGetBonusHistory(bonusHistory);
					mGameCount.setCurrentCount(0);
					mGameCount.setMyCurrentCount(0);
					// Cleared before notifyEndBonus, whose request carries the case data: a restore
					// from it must not find the bonus still running.
					mBonusType = GameDataAccessor.BonusType.NONE;
					imageBonusType = 0;
					mParlorBaseAccessor.notifyEndBonus();
				}

				//ゲーム終了時
				if (m_nReel_spin == 0) {
					if (JNI_CheckImplicitBonus()) {
						mParlorBaseAccessor.notifyGetImplicitBonus();
					}
					if (JNI_CheckExplicitBonus()) {
						mParlorBaseAccessor.notifyGetExplicitBonus();
					}
				}

				if (m_nReel_spin == 2) {
					setJksChkFlg = 1;
				}
				// A value stored during state 2 is handled once the reels reach state 20. Use mode
				// 1 always clears it. Use mode 2 re-applies it when the native check returns 0 and
				// clears it otherwise.
				if (m_nReel_spin == 20 && setJksChkFlg == 1 ) {
					if (setJksNum != -1 ) {
						if (setJksUseNum == 1) {
							// 刻保存　処理終了時に毎回リセットする
		  					setJksNum = -1;
							setJksUseNum = 0;
						} else if (setJksUseNum == 2) {
							// 刻を再利用する処理
							if(JNI_ChkSelfJks(setJksNum) == 0){
								// 刻をセットし再利用する
							    JNI_SetSelfJks(setJksNum,setJksUseNum);
							}
							else {
								// 刻保存　処理終了時に毎回リセットする
								setJksNum = -1;
								setJksUseNum = 0;
							}
						}
					}
					setJksChkFlg = 0;
				}
			}
			reelSpinFlag = isReelSpin();
			autoPlayFlag = isAutoPlay();
		    if (setJksChkICON) {
		    	setJksChkICON = false;
	    	}
		    // Stop is reported on every tick with status 3, while start is reported only on the
		    // first status-2 tick after a stop.
		    if (JNI_GetSlotStatus() == 3) {
		    	mParlorBaseAccessor.notifyStopReel();
		    	mIsStopReel = true;
		    } else if (JNI_GetSlotStatus() == 2 ) {
		    	if (mIsStopReel) {
			    	mParlorBaseAccessor.notifyStartReel();
		    	}
		    	mIsStopReel = false;
		    }
		} else if (nSubScene == 5) { // 一時停止
			initButtonInfo();

			// 復帰後つつく可能性を排除するためにキーを無効にしたい
			YoshimuneMainFragment.initTouchEvent();
			fgButtonPressed = 0;

			if (JNI_App_getLoadImage() == 0) {
				// 読み込みが完了したら，復帰処理
				setScene(APP_SCENE_MAINGAME, 2);
				fCoSubPause = eCosubFlg_Resume;
				timeStart = systime();
				timeNext = 0;
			}
		} else if (nSubScene == 9) {
			// 何もしない
		} else if (nSubScene == 10) {
			initButtonInfo();

			// 復帰後つつく可能性を排除するためにキーを無効にしたい
			YoshimuneMainFragment.initTouchEvent();
			fgButtonPressed = 0;
			setScene(APP_SCENE_MAINGAME, 2);
			fCoSubPause = eCosubFlg_Resume;

			// Restores the auto mode that was saved before waiting: 1 as normal auto, 3 as
			// high-speed auto, and any other value leaves auto off.
			if (waitAutoPlayState == 1) {
				JNI_SetAutoMode();
			} else if (waitAutoPlayState == 3) {
				JNI_SetAutoModeHigh();
			}
			waitAutoPlayState = -1;
		}
		
		// スタートベットの処理
		if (mInitStartBetFlag == true && mParlorBaseAccessor.getBall() == 50) {
			mInitStartBetFlag = false;
			mParlorBaseAccessor.subtractBall(3);
		}
	}

	/**
	 * Any pending button press takes priority and is sent as PAD_SELECT. Otherwise actions 1 and 2
	 * map touch 1 to PAD_SELECT, action 3 maps touch pairs (2,5), (3,6) and (4,7) to PAD_4, PAD_5
	 * and PAD_6, and action 4 releases all keys on touch 1. Every accepted touch cancels auto play
	 * and clears the touch state.
	 */
	private void checkTouchPoint(int actNo) {
		if (isAnyButton) {
			JNI_App_autoPlayCancel();
			YoshimuneMainFragment.initTouchEvent();
			JNI_App_Key_Press(define.PAD_SELECT);
			isAnyButton = false;
			return;
		}

		if ((actNo == 1) || (actNo == 2)) {
			if (YoshimuneMainFragment.TouchEvent(0, 1)) {
				YoshimuneMainFragment.initTouchEvent();
				JNI_App_autoPlayCancel();
				JNI_App_Key_Press(define.PAD_SELECT);
			}

		} else if (actNo == 3) {

			if (YoshimuneMainFragment.TouchEvent(0, 2)
					|| YoshimuneMainFragment.TouchEvent(0, 5)) {
				JNI_App_autoPlayCancel();
				YoshimuneMainFragment.initTouchEvent();
				JNI_App_Key_Press(define.PAD_4);
			} else if (YoshimuneMainFragment.TouchEvent(0, 3)
					|| YoshimuneMainFragment.TouchEvent(0, 6)) {
				JNI_App_autoPlayCancel();
				YoshimuneMainFragment.initTouchEvent();
				JNI_App_Key_Press(define.PAD_5);
			} else if (YoshimuneMainFragment.TouchEvent(0, 4)
					|| YoshimuneMainFragment.TouchEvent(0, 7)) {
				JNI_App_autoPlayCancel();
				YoshimuneMainFragment.initTouchEvent();
				JNI_App_Key_Press(define.PAD_6);

			} else if (YoshimuneMainFragment.TouchEvent(0, 1)
					|| isAnyButton) {
				JNI_App_autoPlayCancel();
				YoshimuneMainFragment.initTouchEvent();
				JNI_App_Key_Press(define.PAD_SELECT);
				isAnyButton = false;
			}

		} else if (actNo == 4) { // オート&回転開始時
			if (YoshimuneMainFragment.TouchEvent(0, 1)) {
				JNI_App_autoPlayCancel();
				YoshimuneMainFragment.initTouchEvent();
				JNI_App_Key_ReleaseAll();

			}
		}
	}

	/**
	 * Paces game steps at about 20 ms and reports elapsed time in timeDis. Example: the first call
	 * (timeNext 0) sets timeNext to 20. A call 25 ms later gives timeLag 5, timeDis 25 and
	 * timeNext 15. A call at 50 ms gives timeLag 30, above 20, so 30 - 40 = -10 becomes timeNext
	 * and the next step runs on the following tick.
	 */
	private boolean chkFPSSpeed() {
		if (systime() - timeStart < timeNext && timeNext != 0) {
			return false;
		}

		int timeLag;
		// 経過時間を算出
		if (timeNext == 0) {
			timeLag = 0;
		} else {
			timeLag = (int) (systime() - timeStart - timeNext);
		}
		timeDis = (int) (systime() - timeStart);
		timeStart = systime();
		if (timeLag > 20) { // 20ｍｓ以上遅れた場合は次の処理を早める
			timeLag -= 20 * 2;
			timeNext = timeLag;
		} else {
			timeNext = 20 - ((timeLag < 0) ? 0 : timeLag);
		}

		return true;
	}

	private static void closePage(int type) {
		closePage(type, true);
	}

	private static void closePage(int type,boolean flag) {
	}
	
	public void mvMenu(int mode) {
	}

	private void menu() {
	}

	/**
	 * Passes a resource's bytes to the native side under the same ID; a failed read arrives as
	 * null.
	 */
	public void loadResDat(int id) {
		JNI_App_SetData(id, readResource(id));
	}

	@Override
	public boolean canUseBonusUpItem() {
		return false;
	}

	@Override
	public boolean canUseSpecialItem(int funcId) {
		return false;
	}

	@Override
	public boolean cannotUseItemTogether(Item item) {
		return false;
	}

	@Override
	public void onExchanged(int ball) {
	}

	@Override
	public void onFinishUsingBonusUpItem(int funcId) {
	}

	@Override
	public void onFinishUsingItem(Item item) {
	}

	@Override
	public void startBonusUpItem(String name) {
	}

	/**
	 * Static natives can be called without an instance, e.g. from the static scene helpers. The
	 * instance natives further down need a canvas object.
	 */
	public static native void JNI_App_AllDelImage();
	public static native void JNI_App_End();
	public static native void JNI_App_setDeleteImage(int count);
	public static native void JNI_App_setLoadImage(int val);
	public static native int JNI_BonusPayMedal();
    public static native int JNI_CheckAutoMode(); // オート状態の調査
	public static native boolean JNI_CheckBonusEnd();
	public static native int JNI_CheckBonusStart();
	public static native int JNI_CheckChangeAutoMode();
	public static native boolean JNI_CheckChangeMenuStatus();
	public static native boolean JNI_CheckExplicitBonus();
	public static native boolean JNI_CheckImplicitBonus();
	public static native int JNI_ChkSelfJks(int jksNum);
	public static native int JNI_ChkSelfJksDebug(int jksNum);
    public static native int JNI_GameMode();
    public static native boolean JNI_GetCreateSlotFlg();
	public static native int JNI_GetLcdStatus();
	public static native int JNI_GetRestRT();
	public static native int JNI_GetSlotStatus();
	public static native int JNI_GetTrgDemoPlayEnd();
	public static native int JNI_GetTrgRecovery();
	public static native boolean JNI_M777CanUseItemFalcon();
	public static native int JNI_M777DBInCoin();
	public static native int JNI_M777DBOutCoin();
	public static native void JNI_M777GetBallFlag();
	public static native String JNI_M777GetCaseData();
	public static native int JNI_M777GetSaveBufferSize();
	public static native void JNI_M777ResetPlayerOperate();
	public static native void JNI_M777SetCaseData(String caseData);
	public static native void JNI_M777SetIsPlayable(boolean isPlayable);
	public static native void JNI_M777SetItemResetFlg(boolean flag);
	public static native void JNI_M777SetSettei(int setteiNum);
	public static native void JNI_Pause();
	public static native int JNI_ReelPos(int reelNo);
	public static native void JNI_ResetPlayerOperate(boolean flag);
	public static native void JNI_Resume();
    public static native void JNI_SetAutoMode(); // オートモードの有効化
	public static native void JNI_SetAutoModeHigh(); // オートモード高速用
	public static native void JNI_SetGameData(int[] data);
	public static native void JNI_SetMeoshi(boolean flg);
	public static native void JNI_SetReelPos(int[] reelPos);
    public static native void JNI_SetSelfJks(int jksNum, int jksUseNum);
    public static native void JNI_SetSlotStartFlg();
	public static native void JNI_SetSoundResumeNum(int flg, int muscol, int memebe);
    public static native void JNI_setDycSlotGmLimit(int dycSlotGmLimit);
	public static native void JNI_setItemID(int itemID,int funcID);
	public static native void JNI_setParlorBaseAccessor(ParlorBaseAccessor parlorBaseAccessor);

	public native void JNI_App_Begin(int imgBaseId, String resDir, String dbModel);
	public native boolean JNI_App_IsGmCountOver();
	/**
	 * キー押下処理
	 * 
	 * @param keyMode
	 *            押下したキー
	 */
	public native void JNI_App_Key_Press(int keyMode);
	public native void JNI_App_Key_ReleaseAll();
	public native void JNI_App_MainGame(int msec);
	public native void JNI_App_MainGameInit();
	public native void JNI_App_MainNeedData(int nScene, int fgBtnPressed);
	public native void JNI_App_SetData(int resID, byte[] data);
    public native void JNI_App_SetSettei(int setteiNum);
	public native void JNI_App_autoPlayCancel();
    public native boolean JNI_App_chkSlotWait();
	public native int JNI_App_getButtonInfo(int flag, int mode);
	public native int JNI_App_getLoadImage();
	public native int JNI_App_getReelSpin();
	public native void JNI_App_setMenuButton(int button, int state);
	public native void JNI_App_setOptParam(int[]optionParam, int[] funcParam);
	public native void JNI_LoadStrTexture();
	public native void JNI_RndShuffle();
	public native void JNI_StarLoadSlot();
	public native int JNI_debugInfo(int[] dbInfo);
	public native int[] JNI_getGameData();
	public native int[] JNI_getGameHistory();
	public native int JNI_loadInterruption(int[] dbInfo);
	public native void JNI_nativeInitialize(int imgBaseId, String str);
	public native void JNI_nativeRender();
	public native void JNI_nativeSetSize(int w, int h, float ZeroWidth, float ZeroHeight, float rateX, float rateY, float borderSize);
	public native int JNI_saveInterruption(int[] dbInfo, boolean flg);
	public native void JNI_setOpenGL(int[] inOpenGLArray);

	static {
		// The native library loads when the class is first initialized. If it cannot be found, the
		// error is logged and the process exits with status 1.
		try
        {
            System.loadLibrary( "jniMain" );
        }
        catch( UnsatisfiedLinkError e )
        {
        	define.EPRINTF("##PRINT##","jni.cpp : Could not load native library");
            e.printStackTrace();
            System.exit( 1 );
        }
	}

}
