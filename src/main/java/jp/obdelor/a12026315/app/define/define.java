/*
 * Collects, as static members of one class, the codes the rest of the app shares. These are scene
 * and subscene state ids, dialog ids, slot indices into settings and per-game arrays, key and
 * touch bit masks, sound kinds and ports, and pixel rectangles laid out in a 640 by 1136 drawing
 * space. Every value is fixed except four fields declared without final, which any class can
 * reassign, and every reader then sees the new value. Five logging wrappers pass tag and message
 * straight to the platform log. Callers use the values by name, so changing one number changes
 * every screen, array or comparison that uses it.
 */
package jp.obdelor.a12026315.app.define;

import android.util.Log;

import jp.obdelor.a12026315.R;

/**
 * Used only through its static members; with no constructor declared, Java supplies a public
 * no-argument one, and an instance would carry no data of its own.
 */
public class define {

	/**
	 * Declared without final, as is PROGRESS_ON, so neither is a compile-time constant: neither
	 * can serve as a case label in a switch, and an assignment anywhere changes the value every
	 * reader sees.
	 */
	public static int PROGRESS_OFF = 0;//プログレスバーOFF
	public static int PROGRESS_ON = 1;//プログレスバーON
	//============================================================
	public static final int MAIN_RL = 0x0;	//メインリスト
	public static final int SCRLV_RL = 0x1;	//スクロールビュー用のリアリスト
	//============================================================
	public static final int ALERTDIALOG_OFF = 0;
	/**
	 * Dialog ids are spread over several blocks of this class rather than kept in one run, so
	 * search every block before adding one; a reused number would match more than one name in a
	 * comparison.
	 */
	public static final int ALERTDIALOG_END_APP_END = 9;
	public static final int ALERTDIALOG_END_GO_TITLE = 10;
	public static final int ALERTDIALOG_END_GO_MARKET = 12;
	public static final int ALERTDIALOG_END_ASSIST_NON = 25;
	public static final int ALERTDIALOG_APPEND = 13;
	public static final int ALERTDIALOG_GO_TITLE = 14;
	public static final int ALERTDIALOG_SETTEI = 15;
	public static final int ALERTDIALOG_DYC = 399;
	//============================================================
	public static final int DBINF_FORCEJKS = 0;
	/**
	 * Slots of one DBINF array. The declarations are not in numeric order (23 and 24 sit between
	 * 18 and 19), yet each number from 0 to 30 is used exactly once, so DBINF_MAX of 31 is the
	 * count and an array of that length has a valid slot for every name.
	 */
	public static final int DBINF_SOUND = 1;
	public static final int DBINF_DIS = 2;
	public static final int DBINF_DISTYPE = 3;
	public static final int DBINF_DISYAKU = 4;
	public static final int DBINF_SINGLE = 5;
	public static final int DBINF_SETTTEI = 6;
	public static final int DBINF_STOCK_BB = 7;
	public static final int DBINF_STOCK_RB = 8;
	public static final int DBINF_RT1 = 9;
	public static final int DBINF_RT2 = 10;
	public static final int DBINF_RTMODE = 11;
	public static final int DBINF_RTCTRL = 12;
	public static final int DBINF_RTTYPE = 13;
	public static final int DBINF_MODE1 = 14;
	public static final int DBINF_MODE2 = 15;
	public static final int DBINF_MODE3 = 16;
	public static final int DBINF_RAND_PIC = 17;
	public static final int DBINF_RAND_DRAWIN = 18;
	public static final int DBINF_DRAWIN_NUM = 23;
	public static final int DBINF_SHOW_PIC = 24;
	public static final int DBINF_RAND_PLAYNUM = 19;
	public static final int DBINF_RAND_DIRECT = 20;
	public static final int DBINF_RAND_RTDRAW = 21;
	public static final int DBINF_HIT = 22;
	public static final int DBINF_REELPOS_L = 25;
	public static final int DBINF_REELPOS_C = 26;
	public static final int DBINF_REELPOS_R = 27;
	public static final int DBINF_UPDATEFLG = 28;
	public static final int DBINF_DEBUGMODE = 29;
	public static final int DBINF_DEBUGMENU = 30;
	/**
	 * Adding a slot means taking 31 for it and raising this to 32; an index equal to DBINF_MAX
	 * lies one past the end of an array sized by it.
	 */
	public static final int DBINF_MAX = 31;

	public static final String GOOGLE_LICENSE_KEY ="YOUR_GOOGLE_LICENSE_KEY";
	public static final String GOOGLE_ITEM_NAME = "jp.obdelor.a12026315.flag";

	/**
	 * PARTY_TRACK here and GOOGLE_STORAGE below are non-final booleans, so code can switch them
	 * off at run time and every later read sees the change.
	 */
	public static boolean PARTY_TRACK = true;
	public static final int PARTY_TRACK_ID = 9688;
	public static final String PARTY_TRACK_KEY = "YOUR_PARTY_TRACK_KEY";

	public static boolean GOOGLE_STORAGE = true;


	//タッチID
	public static final int TOUCH_PRESSED = 0;
	/**
	 * TOUCH_ values here and TOUCH_EVENT_ values further down carry the same numbers 0 to 3, so a
	 * value produced with one set compares equal to the matching name in the other.
	 */
	public static final int TOUCH_RELEASED = 1;
	public static final int TOUCH_MOVE = 2;
	public static final int TOUCH_CANCEL = 3;
	/**
	 * At 4, one past the last of the four touch kinds, so it works as a loop bound or array length
	 * for them.
	 */
	public static final int TOUCH_EVENT_ALL = 4;
	
	//上下左右
	public static final int PAD_0 = 0x00000001;
	/**
	 * PAD_0 up to PAD_SELECT are single bits, and no two of them share one, so several held keys
	 * fit in one int. OR them to build a state (PAD_LEFT | PAD_UP gives 0x3000) and AND a mask to
	 * test one, as in (state & PAD_UP) != 0.
	 */
	public static final int PAD_1 = 0x00000002;
	public static final int PAD_2 = 0x00000004;
	public static final int PAD_3 = 0x00000008;
	public static final int PAD_4 = 0x00000010;
	public static final int PAD_5 = 0x00000020;
	public static final int PAD_6 = 0x00000040;
	public static final int PAD_7 = 0x00000080;
	public static final int PAD_8 = 0x00000100;
	public static final int PAD_9 = 0x00000200;
	public static final int PAD_ASTA = 0x00000400;	//*
	public static final int PAD_SHARP = 0x00000800;	//#
	public static final int PAD_LEFT = 0x00001000;	//左
	public static final int PAD_UP = 0x00002000;	//上
	/**
	 * DOWN takes the higher of these two bits (0x8000, with RIGHT at 0x4000), the reverse of the
	 * listing order, so a loop over bits from low to high meets RIGHT before DOWN.
	 */
	public static final int PAD_DOWN = 0x00008000;	//下
	public static final int PAD_RIGHT = 0x00004000;	//右

	/**
	 * The select, soft and clear keys fill bits 16 to 19 (SELECT 0x10000 up to CLEAR 0x80000),
	 * again listed out of bit order.
	 */
	public static final int PAD_CLEAR = 0x00080000;	//クリア
	public static final int PAD_SOFT1 = 0x00020000;	//SOFTKEY1（左）
	public static final int PAD_SOFT2 = 0x00040000;	//SOFTKEY2（右）
	public static final int PAD_SELECT = 0x00010000;//SELECT   （中）
	
	public static final int PAD_DEBUG12 = 0x00000080;
	//デバッグ用
	public static final int PAD_DEBUG1 = 0x00100000;
	/**
	 * Debug keys run from bit 20 (0x00100000) to bit 30 (0x40000000). Bit 31 stays free, so every
	 * key mask here is a positive int and a signed check such as mask > 0 holds for each.
	 */
	public static final int PAD_DEBUG2 = 0x00200000;
	public static final int PAD_DEBUG3 = 0x00400000;
	public static final int PAD_DEBUG4 = 0x00800000;
	public static final int PAD_DEBUG5 = 0x01000000;
	public static final int PAD_DEBUG6 = 0x02000000;
	public static final int PAD_DEBUG7 = 0x04000000;
	public static final int PAD_DEBUG8 = 0x08000000;
	public static final int PAD_DEBUG9 = 0x10000000;
	public static final int PAD_DEBUG0 = 0x20000000;	//デバッグ切り替え
	public static final int PAD_DEBUG11 = 0x40000000;	//デバッグメニュー

	//テクスチャ
	public static final int STR_TEXTURE_W = 640;
	public static final int STR_TEXTURE_H = 512;
	
	//静的関数定義
	//---------------------------------------
	public static void VPRINTF(String strTag, String strDebugMsg) {
		Log.d(strTag, strDebugMsg);
	}
	/**
	 * This and the other four wrappers all call Log.d, so every message lands at debug priority
	 * whatever the wrapper's name, and filtering the log by priority cannot separate them.
	 */
	public static void DPRINTF(String strTag, String strDebugMsg) {
		Log.d(strTag, strDebugMsg);
	}
	public static void IPRINTF(String strTag, String strDebugMsg) {
		Log.d(strTag, strDebugMsg);
	}
	public static void WPRINTF(String strTag, String strDebugMsg) {
		Log.d(strTag, strDebugMsg);
	}
	public static void EPRINTF(String strTag, String strDebugMsg) {
		Log.d(strTag, strDebugMsg);
	}
	//---------------------------------------
	
	//圧縮テクスチャ対応
	public static final int GLEXTENSION_NON = 0x00000000;
	/**
	 * GLEXTENSION_NON is 0 and PVRTC is bit 1 (0x2), so a mask of supported extensions can be
	 * tested with (mask & GLEXTENSION_PVRTC) != 0, and a mask of 0 matches none.
	 */
	public static final int GLEXTENSION_PVRTC = 0x00000002;

	/**
	 * The drawing space the layout constants below are given in, 640 wide by 1136 high.
	 * MENU_INFO_BG and TITLE_INFO_BG (0, 0, 640, 1136) cover it exactly, and TITLE_INFO_CR_Y is
	 * derived from this height.
	 */
	public static final int ORG_DRAW_WIDTH = 640;
	public static final int ORG_DRAW_HEIGHT = 1136;	

	public static final int FPS_TIMER = 20;

	public static final int DEBUG_DRAWTEXT_X = 0;
	public static final int DEBUG_DRAWTEXT_Y = 0;
	public static final int DEBUG_DRAWTEXT_H = 26;
	public static final int DEBUG_PAT_NOME = 0;
	public static final int DEBUG_PAT_SETJKS = 1;
	public static final int DEBUG_PAT_SUBINFO = 2;
	public static final int DEBUG_PAT_SOUND1 = 3;
	public static final int DEBUG_PAT_SETDIS1 = 4;
	public static final int DEBUG_PAT_SETSINGLE = 5;

	public static final int DEBUG_LOT_MAX = 38;

	//オーディオ定義
	public static final int SOUND_OFF = 0;

	/**
	 * BGM, SE and EXSE are 0, 1 and 2, and SOUND_ALL is 3, one past the last, so it can size a
	 * per-kind array and never equals any single kind.
	 */
	public static final int SOUND_BGM = 0;
	public static final int SOUND_SE = 1;
	public static final int SOUND_EXSE = 2;

	public static final int SOUND_ALL = 3;

	public static final int SOUND_BASENUM = 10;

	/**
	 * Ports 0 to 4, with SOUND_PORT_MAX equal to their count of 5; index 5 would fall outside an
	 * array sized by it.
	 */
	public static final int SOUND_PORT01 = 0;
	public static final int SOUND_PORT02 = 1;
	public static final int SOUND_PORT03 = 2;
	public static final int SOUND_PORT04 = 3;
	public static final int SOUND_PORT05 = 4;
	public static final int SOUND_PORT_MAX = 5;

	public static final int SOUND_VOL100 = 100;
	public static final int SOUND_VOLMAX = 11;

	public static final int SNDMAX = 113;

	/**
	 * Here ON is 0 and OFF is 1, the reverse of PROGRESS_ON and PROGRESS_OFF. A check that treats
	 * any nonzero value as enabled would read PARAM_OFF as on, so compare against these names.
	 */
	public static final int PARAM_ON = 0;
	public static final int PARAM_OFF = 1;

	//DATA ID
	//base
	public static final int DAT_BASEID = R.raw.dat_0000;

	public static final int LOAD_MAIN_DATA = 11;	//基本データ
	public static final int LOAD_CPK_DATA = 12;		//基本CPKデータ
	public static final int LOAD_COSUB_DATA = 13;
	public static final int LOAD_SETIMG_DATA = 14;

	//=============================================================================================
	//ロード関係
	public static final int LOAD_DATA_MAX = 12;

	public static final int LOAD_GETIMG_DATA = 38;
	public static final int LOAD_YOSSLOT_LOAD = 39;
	public static final int LOAD_MAX_DATA = 40;
	//=============================================================================================

	public static final int REEL_STOP = 3;
	public static final int MENU_INFO_BG_X = 0;//インフォ画面処理
	public static final int MENU_INFO_BG_Y = 0;
	public static final int MENU_INFO_BG_W = 640;
	public static final int MENU_INFO_BG_H = 1136;

	/**
	 * Evaluated as 640 - 148 = 492, so the 148 by 90 close box ends at the right edge, 640. It
	 * mirrors the return box of the same size at x 0.
	 */
	public static final int MENU_INFO_CLOSE_X = 640-148;
	public static final int MENU_INFO_CLOSE_Y = 0;
	public static final int MENU_INFO_CLOSE_W = 148;
	public static final int MENU_INFO_CLOSE_H = 90;

	public static final int MENU_INFO_RETURN_X = 0;
	public static final int MENU_INFO_RETURN_Y = 0;
	public static final int MENU_INFO_RETURN_W = 148;
	public static final int MENU_INFO_RETURN_H = 90;

	public static final int MENU_INFO_TITLE_X = 0;
	public static final int MENU_INFO_TITLE_Y = 0;
	public static final int MENU_INFO_TITLE_W = 640;
	public static final int MENU_INFO_TITLE_H = 92;

	/**
	 * Spans x 25 to 615 (25 + 590), leaving a 25-pixel margin on each side of the 640-wide space;
	 * PS_BTN_H_L is a variant height 11 pixels taller, 105 against 94.
	 */
	public static final int MENU_INFO_PS_BTN_X = 25;
	public static final int MENU_INFO_PS_BTN_Y = 110;
	public static final int MENU_INFO_PS_BTN_W = 590;
	public static final int MENU_INFO_PS_BTN_H = 94;
	public static final int MENU_INFO_PS_BTN_H_L = 105;

	//BACK KEY　用
	public static final int ALERTDIALOG_ON_APP_END = 5;
	public static final int ALERTDIALOG_ON_GO_TITLE =  6;
	public static final int ALERTDIALOG_ON_SETTEI =  7;
	public static final int ALERTDIALOG_ON_APP_END_WAIT =  44;
	
	/**
	 * START ids 1, 2 and 3 pair with ON ids 5, 6 and 7 above, an offset of 4, while the wait pair
	 * is 43 and 44, an offset of 1; no single offset maps every back-key START id to its ON id.
	 */
	public static final int ALERTDIALOG_START_APP_END = 1;
	public static final int ALERTDIALOG_START_GO_TITLE = 2;
	public static final int ALERTDIALOG_START_SETTEI = 3;
	public static final int ALERTDIALOG_START_APP_END_WAIT =  43;
	
	public static final int ALERTDIALOG_ON_DOWNLOAD_WAIT = 42;
	public static final int ALERTDIALOG_ON_PURCHASE_RESULT_WAIT =  46;	//ただのWait
	
	//タイトルロゴ用変数
	public static final int TITLE_INFO_BG_X = 0x0;
	public static final int TITLE_INFO_BG_Y = 0x0;
	public static final int TITLE_INFO_BG_W = 640;
	public static final int TITLE_INFO_BG_H = 1136;

	/**
	 * In this pair and most pairs below, the ON id is START plus one (67 to 68, 65 to 66, 76 to
	 * 77). The SETJKS_NG pair is the exception, with START 203 and ON 202.
	 */
	public static final int ALERTDIALOG_START_USE_CONTINUE_DATA_YESNO = 67;
	public static final int ALERTDIALOG_ON_USE_CONTINUE_DATA_YESNO = 68;
	public static final int ALERTDIALOG_START_CONTINUE_YESNO = 65;
	public static final int ALERTDIALOG_ON_CONTINUE_YESNO = 66;
	public static final int ALERTDIALOG_MENU_BACK = 69;

	public static final int PAGE_MODEL_1 = 0x00;
	public static final int PAGE_MODEL_2 = 0x01;
	public static final int PAGE_MODEL_3 = 0x02;
	public static final int PAGE_MODEL_4 = 0x03;
	public static final int PAGE_MODEL_5 = 0x04;
	public static final int PAGE_MODEL_6 = 0x05;
	public static final int PAGE_MODEL_MAX = 0x6;

	public static final int INTERVAL_BUTTON_ON = 0x5000096;

	//インジケータ（LOADING用）
	public static final int IMGMODE_MAINGAME = 0x01;


	/**
	 * Offsets 0 to 6 within one row of image-view parameters, so each row takes seven ints, with
	 * X, Y, W and H at 2 to 5 and RL last at 6.
	 */
	public static final int INFO_IMGV_PARAM_NO_1 = 0;//インフォのimgV参考用
	public static final int INFO_IMGV_PARAM_NO_2 = 1;
	public static final int INFO_IMGV_PARAM_X = 2;
	public static final int INFO_IMGV_PARAM_Y = 3;
	public static final int INFO_IMGV_PARAM_W = 4;
	public static final int INFO_IMGV_PARAM_H = 5;
	public static final int INFO_IMGV_PARAM_RL = 6;

	public static final int MENU_INFO_PS_S_XL = 404;
	public static final int MENU_INFO_PS_S_XR = 482;
	public static final int MENU_INFO_PS_S_Y = 144;
	public static final int MENU_INFO_PS_S_W = 102;
	public static final int MENU_INFO_PS_S_H = 50;
	public static final int MENU_INFO_PS_S_IY = 94;

	//マシン種別
	public static final int GAME_MODE_NONE=0x00;
	public static final int GAME_MODE_JIKKI=0x01;


	//試合ごとに可変のメダル数値
	public static final int M_NGAMEDATA_BONUS = 0x0;
	public static final int M_NGAMEDATA_ALL_COUNT = 0x1;
	public static final int M_NGAMEDATA_G_COUNT = 0x2;
	public static final int M_NGAMEDATA_COIN = 0x3;	//クレジット
	public static final int M_NGAMEDATA_IN_COIN = 0x4;
	public static final int M_NGAMEDATA_OUT_COIN = 0x5;
	public static final int M_NGAMEDATA_DEDAMA = 0x6;
	public static final int M_NGAMEDATA_DEDAMAX = 0x7;
	public static final int M_NGAMEDATA_PAYOUT = 0x08;
	public static final int M_NGAMEDATA_IN_MONEY = 0x09;	//投入金額
	public static final int M_NGAMEDATA_SYUSHI = 0x0A;	//差枚数
	public static final int M_NGAMEDATA_BB = 0x0B;		//BB回数
	public static final int M_NGAMEDATA_RB = 0x0C;		//RB回数
	public static final int M_NGAMEDATA_NM_G_COUNT = 0x0D;
	public static final int M_NGAMEDATA_BBD_COUNT = 0x0E;
	public static final int M_NGAMEDATA_BB_COIN_MAX = 0x0F;	//BB中最大差枚数
	public static final int M_NGAMEDATA_BITA_PUSH_COUNT = 0x10;
	public static final int M_NGAMEDATA_BITA_SUCCESS_COUNT = 0x11;
	public static final int M_NGAMEDATA_SET_MAX_CONTINUE = 0x12;
	/**
	 * Only slots 0x00 to 0x12 (0 to 18) of the per-game data array are named above.
	 * M_NGAMEDATA_MAX is 0x30 (48), so an array of that length also holds slots 19 to 47, which no
	 * name here refers to.
	 */
	public static final int M_NGAMEDATA_MAX = 0x30;

	//ゲームモードの種類
	public static final int GameMode_NONE = 0;
	/**
	 * Values skip 3 (REG is 4 and JAC 5), so these modes are not a gap-free index 0 to 4.
	 */
	public static final int GameMode_REPLAY = 1;
	public static final int GameMode_BIG = 2;
	public static final int GameMode_REG = 4;
	public static final int GameMode_JAC = 5;

	public static final int BonusType_NONE = 0;
	public static final int BonusType_BIG = 1;
	public static final int BonusType_BIG_HIME = 2;
	public static final int BonusType_RB = 3;

	//メインステートデータ
	public static final int SPIN_Idle			=	0x00000000;
	/**
	 * SPIN_ states run consecutively from 0x00 to 0x14 in the listed order, with a StopBtn, RlStop
	 * and StopBtnHold step for each of the three stop buttons. SPIN_FakeGame is 0x64 (100),
	 * outside that run, so a range test over the consecutive states never includes it.
	 */
	public static final int SPIN_InMedal	  	=	0x00000001;
	public static final int SPIN_GameStr 		= 	0x00000002;
	public static final int SPIN_RedLessLoad	=	0x00000003;
	public static final int SPIN_GameStrHold	=	0x00000004;
	public static final int SPIN_RedLessSave	=	0x00000005;
	public static final int SPIN_Start			=	0x00000006;
	public static final int SPIN_RedLessSaveGiji=	0x00000007;
	public static final int SPIN_StopBtn1		=	0x00000008;
	public static final int SPIN_RlStop1		=	0x00000009;
	public static final int SPIN_StopBtn1Hold	=	0x0000000A;
	public static final int SPIN_StopBtn2		=	0x0000000B;
	public static final int SPIN_RlStop2		=	0x0000000C;
	public static final int SPIN_StopBtn2Hold	=	0x0000000D;
	public static final int SPIN_StopBtn3		=	0x0000000E;
	public static final int SPIN_RlStop3		=	0x0000000F;
	public static final int SPIN_StopBtn3Hold	=	0x00000010;
	public static final int SPIN_Judge			=	0x00000011;
	public static final int SPIN_PayoutSetup	=	0x00000012;
	public static final int SPIN_Payout			=	0x00000013;
	public static final int SPIN_HitDrct 		= 	0x00000014;
	public static final int SPIN_FakeGame 		= 	0x00000064;

	public static final int TOUCH_EVENT_PRESSED = 0;
	public static final int TOUCH_EVENT_RELEASED = 1;
	public static final int TOUCH_EVENT_MOVE = 2;
	public static final int TOUCH_EVENT_CANCEL = 3;
	//ボターンステート
	public static final int BET_BUTTON_TOUCH =	0x00000001;
	/**
	 * BET_BUTTON_TOUCH and LEVER_TOUCH are separate bits, 1 and 2, so one int can record both at
	 * once as 0x3.
	 */
	public static final int LEVER_TOUCH = 		0x00000002;

	public static final int TITLE_INFO_CR_X = 0x0;//クレジット
	/**
	 * Evaluated from ORG_DRAW_HEIGHT as 1136 - 56 = 1080, so the 56-high credit strip ends exactly
	 * at the bottom edge and moves with it if the height changes.
	 */
	public static final int TITLE_INFO_CR_Y = ORG_DRAW_HEIGHT - 56;//クレジット
	public static final int TITLE_INFO_CR_W = 640;//クレジット
	public static final int TITLE_INFO_CR_H = 56;//クレジット
	//オートボタン
	public static final int AUTO_NUM = 0x4;
	public static final int AUTO_ON1 = 0x01;
	public static final int AUTO_ON2 = 0x01;
	public static final int AUTO_ON3 = 0x02;
	public static final int AUTO_ON4 = 0x04;
	public static final int AUTO_CANCEL = 0x04;

	//BUTTONID
	public static final short BUTTON_NONE = 0x0000;
	/**
	 * Each BUTTON_nn equals nn + 1 (BUTTON_00 is 1, BUTTON_29 is 0x1E = 30), keeping 0 for
	 * BUTTON_NONE. BUTTON_MAX of 0x1F (31) counts NONE plus the thirty buttons. The type is short,
	 * so comparisons with an int widen without loss.
	 */
	public static final short BUTTON_00 = 0x0001;
	public static final short BUTTON_01 = 0x0002;
	public static final short BUTTON_02 = 0x0003;
	public static final short BUTTON_03 = 0x0004;
	public static final short BUTTON_04 = 0x0005;
	public static final short BUTTON_05 = 0x0006;
	public static final short BUTTON_06 = 0x0007;
	public static final short BUTTON_07 = 0x0008;
	public static final short BUTTON_08 = 0x0009;
	public static final short BUTTON_09 = 0x000A;
	public static final short BUTTON_10 = 0x000B;
	public static final short BUTTON_11 = 0x000C;
	public static final short BUTTON_12 = 0x000D;
	public static final short BUTTON_13 = 0x000E;
	public static final short BUTTON_14 = 0x000F;
	public static final short BUTTON_15 = 0x0010;
	public static final short BUTTON_16 = 0x0011;
	public static final short BUTTON_17 = 0x0012;
	public static final short BUTTON_18 = 0x0013;
	public static final short BUTTON_19 = 0x0014;
	public static final short BUTTON_20 = 0x0015;
	public static final short BUTTON_21 = 0x0016;
	public static final short BUTTON_22 = 0x0017;
	public static final short BUTTON_23 = 0x0018;
	public static final short BUTTON_24 = 0x0019;
	public static final short BUTTON_25 = 0x001A;
	public static final short BUTTON_26 = 0x001B;
	public static final short BUTTON_27 = 0x001C;
	public static final short BUTTON_28 = 0x001D;
	public static final short BUTTON_29 = 0x001E;
	public static final short BUTTON_MAX = 0x001F;

	/**
	 * Inside this 25 to 615 panel, RBT_X 46 and NBT_X 534 place two 60-wide buttons; the second
	 * ends at 594.
	 */
	public static final int MENU_INFO_MODEL_X = 25;
	public static final int MENU_INFO_MODEL_Y = 110;
	public static final int MENU_INFO_MODEL_W = 590;
	public static final int MENU_INFO_MODEL_H = 973;
	public static final int MENU_INFO_MODEL_BT_W = 60;
	public static final int MENU_INFO_MODEL_BT_H = 60;
	public static final int MENU_INFO_MODEL_BT_Y = 120;
	public static final int MENU_INFO_MODEL_RBT_X = 46;
	public static final int MENU_INFO_MODEL_NBT_X = 534;
	public static final int MENU_INFO_MODEL_SCV_W = 540;
	/**
	 * H1 and H2 equal SCV_H (858); the others exceed it, the largest (H6, 2647) by 1789.
	 */
	public static final int MENU_INFO_MODEL_SCV_H1= (858);
	public static final int MENU_INFO_MODEL_SCV_H2= (858);
	public static final int MENU_INFO_MODEL_SCV_H3= (1062);
	public static final int MENU_INFO_MODEL_SCV_H4= (1013);
	public static final int MENU_INFO_MODEL_SCV_H5= (988);
	public static final int MENU_INFO_MODEL_SCV_H6= (2647);
	public static final int MENU_INFO_MODEL_SCV_H = (858);
	public static final int MENU_INFO_MODEL_SCV_X = 50;
	public static final int MENU_INFO_MODEL_SCV_Y = 198;
	public static final int MENU_INFO_MODEL_TI_X = 25;
	public static final int MENU_INFO_MODEL_TI_Y = 110;
	public static final int MENU_INFO_MODEL_TI_W = 590;
	public static final int MENU_INFO_MODEL_TI_H = 80;

	/**
	 * Six sliders indexed 0 to 5, with PLAY_SETTING_SLIDE_NUM equal to that count.
	 */
	public static final int PLAY_SETTING_SLIDE_NUM = 6;
	public static final int PLAY_SETTING_SLIDE_BLUR = 0;
	public static final int PLAY_SETTING_SLIDE_SOUND = 1;
	public static final int PLAY_SETTING_SLIDE_MEOSHI = 2;
	public static final int PLAY_SETTING_SLIDE_SLIP_RESULT = 3;
	public static final int PLAY_SETTING_SLIDE_MINIREEL = 4;
	public static final int PLAY_SETTING_SLIDE_WAITCUT = 5;

	//INFOメニュー
	public static final int MENU_INFO_PIF_W = 590;//INFOtop
	public static final int MENU_INFO_PIF_H = 1132;

	public static final int MENU_INFO_PI_SCV_X = 25;
	public static final int MENU_INFO_PI_SCV_Y = 110;
	public static final int MENU_INFO_PI_SCV_W = 590;
	/**
	 * The info scroll view runs from y 110 to 1010 (110 + 900), the y at which the PBS buttons
	 * start, so they sit directly below it.
	 */
	public static final int MENU_INFO_PI_SCV_H = 900;

	public static final int MENU_INFO_BHF_X = 25;
	public static final int MENU_INFO_BHF_Y = 110;
	public static final int MENU_INFO_BHF_W = 590;
	public static final int MENU_INFO_BHF_H = 900;
	/**
	 * Evaluated as 2388 - 776 = 1612.
	 */
	public static final int MENU_INFO_BHF_IH= 2388-776;//スライダーの大きさ

	public static final int MENU_INFO_HOWTO_X = 25;
	public static final int MENU_INFO_HOWTO_Y = 110;
	public static final int MENU_INFO_HOWTO_W = 590;
	public static final int MENU_INFO_HOWTO_H = 973;
	public static final int MENU_INFO_HOWTO_FX = 74;
	public static final int MENU_INFO_HOWTO_FY = 578;
	public static final int MENU_INFO_HOWTO_FW = 492;
	public static final int MENU_INFO_HOWTO_FH = (470);

	/**
	 * PB and BB are two 295-wide halves: PB covers x 25 to 320 and BB x 320 to 615, together
	 * matching the 590 width of the panels above.
	 */
	public static final int MENU_INFO_PBS_PB_X = 25;
	public static final int MENU_INFO_PBS_PB_Y = 1010;
	public static final int MENU_INFO_PBS_PB_W = 295;
	public static final int MENU_INFO_PBS_PB_H = 100;

	public static final int MENU_INFO_PBS_BB_X = 320;
	public static final int MENU_INFO_PBS_BB_Y = 1010;
	public static final int MENU_INFO_PBS_BB_W = 295;
	public static final int MENU_INFO_PBS_BB_H = 100;

	public static final int MENU_INFO_GH_IMAGE_X = 386;
	public static final int MENU_INFO_GH_IMAGE_Y = 26;
	public static final int MENU_INFO_GH_IMAGE_W = 200;
	public static final int MENU_INFO_GH_IMAGE_H = 40;
	public static final int MENU_INFO_GH_TEXT_X = 240;
	public static final int MENU_INFO_GH_TEXT_Y = 3;
	public static final int MENU_INFO_GH_TEXT_W = 120;
	public static final int MENU_INFO_GH_TEXT_H = 80;

	public static final int MENU_INFO_IMV_TEXT_X = 10;
	public static final int MENU_INFO_IMV_TEXT_Y = 4;
	public static final int MENU_INFO_IMV_TEXT_W = 505;
	public static final int MENU_INFO_IMV_TEXT_H = 80;
	public static final int MENU_INFO_IMV_TEXT_SIZE = 30;

	public static final int MENU_INFO_ITEMS_X = 25;
	public static final int MENU_INFO_ITEMS_Y = 110;
	public static final int MENU_INFO_ITEMS_W = 590;
	public static final int MENU_INFO_ITEMS_H = 104;
	/**
	 * Evaluated as 54 + 62 + 0 = 116, which is 12 more than MENU_INFO_ITEMS_H.
	 */
	public static final int MENU_INFO_ITEMS_IY = 54+62+0;

	public static final int MENU_INFO_MODEL_DOT_X = 265;
	public static final int MENU_INFO_MODEL_DOT_Y = 1093;
	public static final int MENU_INFO_MODEL_DOT_W = 10;
	public static final int MENU_INFO_MODEL_DOT_H = 10;
	public static final int MENU_INFO_MODEL_DOT_IX = 10;

	public static final int MENU_INFO_AP_W = 360;
	public static final int MENU_INFO_AP_H = 36;
	public static final int MENU_INFO_AP_X = 85;
	public static final int MENU_INFO_AP_Y = 163;
	public static final int MENU_INFO_AP_L1_X = 527;
	public static final int MENU_INFO_AP_L1_Y = 133;
	public static final int MENU_INFO_AP_L1_H = 70;
	public static final int MENU_INFO_AP_L1_W = 70;
	public static final int MENU_INFO_AP_L2_X = 527;
	public static final int MENU_INFO_AP_L2_Y = 226;
	public static final int MENU_INFO_AP_L2_H = 70;
	public static final int MENU_INFO_AP_L2_W = 70;
	public static final int MENU_INFO_AP_L3_X = 527;
	public static final int MENU_INFO_AP_L3_Y = 320;
	public static final int MENU_INFO_AP_L3_H = 70;
	public static final int MENU_INFO_AP_L3_W = 70;
	public static final int MENU_INFO_AP_L4_X = 527;
	public static final int MENU_INFO_AP_L4_Y = 413;
	public static final int MENU_INFO_AP_L4_H = 70;
	public static final int MENU_INFO_AP_L4_W = 70;
	public static final int MENU_INFO_AP_LMP_X = 527;
	public static final int MENU_INFO_AP_LMP_H = 70;
	public static final int MENU_INFO_AP_LMP_W = 70;
	public static final int MENU_INFO_AP_BTN_X = 25;
	public static final int MENU_INFO_AP_BTN_W = 590;

	/**
	 * The four autoplay buttons stack downward. BT2 starts at 214, BT3 at 214 + 94 = 308, and BT4
	 * at 401, one less than 308 + 94.
	 */
	public static final int MENU_INFO_AP_BT1_X = 25;
	public static final int MENU_INFO_AP_BT1_Y = 110;
	public static final int MENU_INFO_AP_BT1_W = 590;
	public static final int MENU_INFO_AP_BT1_H = 105;
	public static final int MENU_INFO_AP_BT2_X = 25;
	public static final int MENU_INFO_AP_BT2_Y = 214;
	public static final int MENU_INFO_AP_BT2_W = 590;
	public static final int MENU_INFO_AP_BT2_H = 94;
	public static final int MENU_INFO_AP_BT3_X = 25;
	public static final int MENU_INFO_AP_BT3_Y = 308;
	public static final int MENU_INFO_AP_BT3_W = 590;
	public static final int MENU_INFO_AP_BT3_H = 94;
	public static final int MENU_INFO_AP_BT4_X = 25;
	public static final int MENU_INFO_AP_BT4_Y = 401;
	public static final int MENU_INFO_AP_BT4_W = 590;
	public static final int MENU_INFO_AP_BT4_H = 105;

	//フッター
	public static final int FOOTER_BG_X = 0;
	/**
	 * FOOTER_BG runs from y 967 to 1107 (967 + 140), the y at which FOOTER_MASK begins.
	 */
	public static final int FOOTER_BG_Y = 967;
	public static final int FOOTER_BG_W = 640;
	public static final int FOOTER_BG_H = 140;

	public static final int FOOTER_MENU_X = 505;
	public static final int FOOTER_MENU_Y = 957;
	public static final int FOOTER_MENU_W = 137;
	public static final int FOOTER_MENU_H = 151;

	/**
	 * The footer icons are 108 square and step 121 apart on x (21, 142, 263, 384), leaving a
	 * 13-pixel gap. The menu button at x 505 is larger, 137 by 151, and starts 26 pixels higher,
	 * at 957.
	 */
	public static final int FOOTER_AUTO_X = 21;
	public static final int FOOTER_AUTO_Y = 983;
	public static final int FOOTER_AUTO_W = 108;
	public static final int FOOTER_AUTO_H = 108;

	public static final int FOOTER_JKS_X = 263;
	public static final int FOOTER_JKS_Y = 983;
	public static final int FOOTER_JKS_W = 108;
	public static final int FOOTER_JKS_H = 108;

	public static final int FOOTER_HI_AUTO_X = 142;
	/**
	 * Tied to FOOTER_JKS_Y, so this icon stays in the row with the JKS icon if that y changes.
	 */
	public static final int FOOTER_HI_AUTO_Y = FOOTER_JKS_Y;
	public static final int FOOTER_HI_AUTO_W = 108;
	public static final int FOOTER_HI_AUTO_H = 108;

	public static final int FOOTER_SETTEI_X = 384;
	public static final int FOOTER_SETTEI_Y = 983;
	public static final int FOOTER_SETTEI_W = 108;
	public static final int FOOTER_SETTEI_H = 108;

	public static final int FOOTER_MASK_X = 0;
	public static final int FOOTER_MASK_DRAW_H = 28;
	public static final int FOOTER_MASK_Y = 1107;
	public static final int FOOTER_MASK_W = 641;
	public static final int FOOTER_MASK_H = 140;

	//イントラバル用
	public static final int INTERVAL_DRAW_016 = 0x00000010;
	/**
	 * In these values the low byte equals the number in the name (0x10 = 16, 0x19 = 25, 0x32 =
	 * 50), and the byte from bit 24 counts 0 to 4. value & 0xFF and value >>> 24 pull the two
	 * apart.
	 */
	public static final int INTERVAL_DRAW_025 = 0x01000019;
	public static final int INTERVAL_DRAW_034 = 0x02000022;
	public static final int INTERVAL_DRAW_040 = 0x03000028;
	public static final int INTERVAL_DRAW_050 = 0x04000032;
	public static final int INTERVAL_MAX = 0x00000006;

	/**
	 * Evaluated as 381 and 495, 114 apart. Each box is 100 wide, so 14 pixels separate the first
	 * box's right edge at 481 from the second.
	 */
	public static final int MENU_SETJKS_LP_X1 = (305+76);
	public static final int MENU_SETJKS_LP_X2 = (419+76);
	public static final int MENU_SETJKS_LP_Y = (162);
	public static final int MENU_SETJKS_LP_W = (100);
	public static final int MENU_SETJKS_LP_H = (50);

	public static final int MENU_SETJKS_PL_X = (25);
	public static final int MENU_SETJKS_PL_Y = (105+25);
	public static final int MENU_SETJKS_PL_W = (590);
	/**
	 * Evaluated as 277 - 166 = 111; the panel's Y above is 105 + 25 = 130.
	 */
	public static final int MENU_SETJKS_PL_H = (277-166);

	public static final int MENU_SETJKS_SV_W = (590);
	/**
	 * Evaluated as 609 - 279 = 330, so the view runs from its Y of 279 down to 609.
	 */
	public static final int MENU_SETJKS_SV_H = (609-279);
	public static final int MENU_SETJKS_SV_X = (25);
	public static final int MENU_SETJKS_SV_Y = (279);

	public static final int MENU_SETJKS_RB_X = (147);
	public static final int MENU_SETJKS_RB_Y = (839);
	public static final int MENU_SETJKS_RB_W = (346);
	/**
	 * Evaluated as 939 - 839 = 100, so the box ends at y 939.
	 */
	public static final int MENU_SETJKS_RB_H = (939-839);

	/**
	 * The left and right buttons start at x 0 and 299. At 291 wide, the left one ends at 291,
	 * leaving 8 pixels before the right one, which ends at 590, the panel width used above.
	 */
	public static final int MENU_SETJKS_BT_W = 291;
	public static final int MENU_SETJKS_BT_H = 100;
	public static final int MENU_SETJKS_BT_XL = 0;
	public static final int MENU_SETJKS_BT_XR = 299;
	public static final int MENU_SETJKS_BT_Y = 0;
	public static final int MENU_SETJKS_BT_S = 110;

	/**
	 * -1 lies below the codes 0 to 4 that follow, so it never equals a real code.
	 */
	public static final int SETJKSCODE_FF = -1;
	//JKSCODE
	public static final int SETJKSCODE_00 = 0;
	public static final int SETJKSCODE_01 = 1;
	public static final int SETJKSCODE_02 = 2;
	public static final int SETJKSCODE_03 = 3;
	public static final int SETJKSCODE_04 = 4;
	
	//画像ページNO
	public static final short APP_PARTSSCENE_MAIN = 0;
	/**
	 * Parts-scene pages 0 to 3, with APP_PARTSSCENE_MAX equal to their count of 4.
	 */
	public static final short APP_PARTSSCENE_SUB = 1;
	public static final short APP_PARTSSCENE_NEXT = 2;
	public static final short APP_PARTSSCENE_BUTTON = 3;
	public static final short APP_PARTSSCENE_MAX = 4;
	
	//ゲーム画面SCENE
	public static final short APP_SCENE_START = 0xFF;
	/**
	 * INIT, TITLE, MAIN and MENU are single bits (0x04, 0x08, 0x10, 0x20), but START is 0xFF and
	 * PAUSE 0x90, which share bits with them. Scenes therefore match only with ==, not by mask.
	 * 0xFF (255) fits in a short without turning negative.
	 */
	public static final short APP_SCENE_INIT = 0x04;
	public static final short APP_SCENE_MAIN = 0x10;
	public static final short APP_SCENE_TITLE = 0x08;
	public static final short APP_SCENE_MENU  = 0x20;
	public static final short APP_SCENE_PAUSE = 0x90;
	
	//ロゴ
	public static final short APP_SUBSCENE_LOGO_WAIT = 0x99;
	
	//TITLE画面サブシーン
	public static final short APP_SUBSCENE_TITLE_INIT = 0x01;	
	/**
	 * Title subscene ids mix short and int and are not in listing order (LOADING 0x07 sits after
	 * LOGO 0x0A). The int ids from 34 to 42 lie above the 0x01 to 0x1F span of the short ones.
	 */
	public static final short APP_SUBSCENE_TITLE_INIT_LOAD = 0x02;	
	public static final short APP_SUBSCENE_TITLE_SETIMV = 0x03;
	public static final short APP_SUBSCENE_TITLE_MAIN = 0x04;
	public static final short APP_SUBSCENE_TITLE_SETTEI = 0x05;
	public static final short APP_SUBSCENE_TITLE_LOADSET = 0x06;
	public static final short APP_SUBSCENE_TITLE_STARTGAME  = 0x08;
	public static final short APP_SUBSCENE_TITLE_LOGO  = 0x0A;
	public static final short APP_SUBSCENE_TITLE_LOADING = 0x07;
	public static final short APP_SUBSCENE_TITLE_LICENSE_CHECK_START = 0x1C;
	public static final short APP_SUBSCENE_TITLE_LICENSE_CHECK_NOW = 0x1D;
	public static final short APP_SUBSCENE_TITLE_LICENSE_CHECK_FINISH = 0x1E;
	public static final int APP_SUBSCENE_TITLE_CHECK_OTAMESHI = 34;
	public static final int APP_SUBSCENE_TITLE_CHECK_OTAMESHI_WAIT = 35;
	public static final int APP_SUBSCENE_TITLE_CHECK_OTAMESHI_WAIT_FINISH = 36;
	public static final int APP_SUBSCENE_TITLE_SETIMV_WAIT = 37;
	public static final int APP_SUBSCENE_TITLE_PAGE_CREATE = 38;
	public static final int APP_SUBSCENE_TITLE_CHECK_GUIDANCE_WAIT = 39;
	public static final int APP_SUBSCENE_TITLE_INIT_WAIT = 40;
	public static final int APP_SUBSCENE_TITLE_RESTORE_INIT = 41;
	public static final int APP_SUBSCENE_TITLE_RESTORE_WAIT = 42;
	public static final short APP_SUBSCENE_TITLE_ERROR = 0x1F;
	public static final int APP_SUBSCENE_MENU_SELECT_JKSCODE = 25;
	//ゲームメイン処理
	public static final short APP_SUBSCENE_GAMEMAIN_INIT = 0x01;	
	public static final short APP_SUBSCENE_GAMEMAIN_MAIN = 0x02;	
	public static final short APP_SUBSCENE_GAMEMAIN_LOAD = 0x05;
	public static final short APP_SUBSCENE_GAMEMAIN_DYC_MEMBER_CHECK_WAIT = 0x09;
	public static final short APP_SUBSCENE_GAMEMAIN_DYC_MEMBER_CHECK_WAIT_FINISH = 0x0A;
	//DYC・ショップ
	public static final int APP_SUBSCENE_DYC_VENDING = 1;
	public static final int APP_SUBSCENE_DYC_VENDING_WAIT = 2;
	public static final int APP_SUBSCENE_DPSHOP_OPEN = 3;
	public static final int APP_SUBSCENE_DPSHOP_OPEN_WAIT = 4;
	//メニュー処理
	public static final short APP_SUBSCENE_MENU_INIT = 0x01;	
	/**
	 * Menu subscene ids are listed out of numeric order (MAIN_GAME 0x05 follows TITLE_SETTING
	 * 0x07), and they jump from 0x10 to 0x16 for the three save entries.
	 */
	public static final short APP_SUBSCENE_MENU_GAME_SETTING = 0x06;	
	public static final short APP_SUBSCENE_MENU_TITLE_SETTING = 0x07;
	public static final short APP_SUBSCENE_MENU_MAIN_GAME = 0x05;
	public static final short APP_SUBSCENE_MENU_AUTOPLAY = 0x08;
	public static final short APP_SUBSCENE_MENU_PLAY_HISTORY = 0x09;
	public static final short APP_SUBSCENE_MENU_GAME_HISTORY = 0x0A;
	public static final short APP_SUBSCENE_MENU_M_INFO = 0x0B;
	public static final short APP_SUBSCENE_MENU_HOW_TO_PLAY = 0x0C;
	public static final short APP_SUBSCENE_MENU_SHOP_TOP = 0x0D; 	//	ショップ選択
	public static final short APP_SUBSCENE_MENU_SHOP_ITEM = 0x0E; 	// 	アイテム購入
	public static final short APP_SUBSCENE_MENU_SHOP_ITEM_WAIT = 0x0F; //	アイテム購入完了ウェイト
	public static final short APP_SUBSCENE_MENU_SHOP_MESSAGE = 0x10; 	//	メッセージ表示のみ
	public static final short APP_SUBSCENE_MENU_SAVE_WRITE = 0x16;
	public static final short APP_SUBSCENE_MENU_SAVE_OVERWRITE = 0x17;
	public static final short APP_SUBSCENE_MENU_SAVE_DELETE = 0x18;
	
	//ポーズ処理
	public static final short APP_SUBSCENE_PAUSE_START = 1;
	public static final short APP_SUBSCENE_PAUSE_ING = 2;
	public static final short APP_SUBSCENE_PAUSE_LOAD = 3;
	public static final short APP_SUBSCENE_PAUSE_LOADING = 4;
	public static final short APP_SUBSCENE_PAUSE_END = 5;
	public static final short APP_SUBSCENE_PAUSE_APPEND = 6;
	
	
	
	public static final int MENU_INFO_SHOP_M_X = 25;
		public static final int MENU_INFO_SHOP_M_Y = 130;
		public static final int MENU_INFO_SHOP_M_W = 590;
		public static final int MENU_INFO_SHOP_M_H = 220;
		
		public static final int MENU_INFO_SHOP_IT_X = 18;
		public static final int MENU_INFO_SHOP_IT_Y = 109;
		public static final int MENU_INFO_SHOP_IT_W = 444;
		public static final int MENU_INFO_SHOP_IT_H = 86;
		
		public static final int MENU_INFO_SHOP_II_X = 0;
		public static final int MENU_INFO_SHOP_II_Y = 130;
		public static final int MENU_INFO_SHOP_II_W = 640;
		public static final int MENU_INFO_SHOP_II_H = 371;
		
		public static final int MENU_INFO_SHOP_IB_X = 96;
		public static final int MENU_INFO_SHOP_IB_Y = 630;
		public static final int MENU_INFO_SHOP_IB_W = 448;
		public static final int MENU_INFO_SHOP_IB_H = 100;
		
		
		/**
		 * MTB has the same rectangle as IB (96, 630, 448, 100). MNB shares its x, width and height
		 * but sits 138 pixels higher, at y 492.
		 */
		public static final int MENU_INFO_SHOP_MTB_X = 96;
		public static final int MENU_INFO_SHOP_MTB_Y = 630;
		public static final int MENU_INFO_SHOP_MTB_W = 448;
		public static final int MENU_INFO_SHOP_MTB_H = 100;
		
		public static final int MENU_INFO_SHOP_MNB_X = 96;
		public static final int MENU_INFO_SHOP_MNB_Y = 492;
		public static final int MENU_INFO_SHOP_MNB_W = 448;
		public static final int MENU_INFO_SHOP_MNB_H = 100;
		
		public static final int MENU_INFO_SHOP_WARNING_X = 18;
		public static final int MENU_INFO_SHOP_WARNING_Y = 550;
		public static final int MENU_INFO_SHOP_WARNING_W = 444;
		public static final int MENU_INFO_SHOP_WARNING_H = 136;
		
		public static final int MENU_INFO_SHOP_IBK_X = 140;
		public static final int MENU_INFO_SHOP_IBK_Y = 622;
		public static final int MENU_INFO_SHOP_IBK_W = 200;
		public static final int MENU_INFO_SHOP_IBK_H = 150;
		
		
		public static final int MENU_INFO_SHOP_S_X = 25;
		public static final int MENU_INFO_SHOP_S_Y = 110;
		public static final int MENU_INFO_SHOP_S_W = 590;
		public static final int MENU_INFO_SHOP_S_H = 106;
		
		/**
		 * SHOP_C runs from y 1012 to 1118 (1012 + 106), 18 pixels above the 1136 bottom edge.
		 */
		public static final int MENU_INFO_SHOP_C_X = 25;
		public static final int MENU_INFO_SHOP_C_Y = 1012;
		public static final int MENU_INFO_SHOP_C_W = 590;
		public static final int MENU_INFO_SHOP_C_H = 106;
		
		public static final int MENU_INFO_SHOP_SV_X = 25;
		public static final int MENU_INFO_SHOP_SV_Y = 250;
		public static final int MENU_INFO_SHOP_SV_W = 590;
		public static final int MENU_INFO_SHOP_SV_H = 552;
		
		public static final int MENU_INFO_SHOP_TI_X = 25;
		public static final int MENU_INFO_SHOP_TI_Y = 240;
		public static final int MENU_INFO_SHOP_TI_W = 590;
		public static final int MENU_INFO_SHOP_TI_H = 114;
		/**
		 * TI_IY is 130, 16 more than TI_H (114). ST_IY below is 124, 37 more than ST_H (87).
		 */
		public static final int MENU_INFO_SHOP_TI_IY = 130;
		
		public static final int MENU_INFO_SHOP_ST_X = 472;
		public static final int MENU_INFO_SHOP_ST_IY = 124;
		public static final int MENU_INFO_SHOP_ST_W = 127;
		public static final int MENU_INFO_SHOP_ST_H = 87;

		
//アイテム定義
	public static final int SHOP_ITEM_FLAGS = 0;//アイテム
	public static final int SHOP_ITEM_NUM = 1;//アイテム数

	public static final int ALERTDIALOG_KEYUP = 0;
	public static final int ALERTDIALOG_KEYDOWN = 1;
	public static final int ALERTDIALOG_START_LOAD_ERR = 32;
	public static final int ALERTDIALOG_ON_LOAD_ERR = 33;
	
	public static final int ALERTDIALOG_START_LICENSE_CHECK_ERROR = 76;
	public static final int ALERTDIALOG_ON_LICENSE_CHECK_ERROR = 77;
	public static final int ALERTDIALOG_START_LICENSE_CHECK_NG = 78;
	public static final int ALERTDIALOG_ON_LICENSE_CHECK_NG = 79;

	public static final int ALERTDIALOG_START_GOTO_MARKET = 86;
	public static final int ALERTDIALOG_ON_GOTO_MARKET = 87;

	public static final int ALERTDIALOG_START_ANNOUNCE_SHOP_OK = 102;
	public static final int ALERTDIALOG_ON_ANNOUNCE_SHOP_OK = 103;
	
	/**
	 * 0x14 is 20.
	 */
	public static final int M_NGAMEHISTORY_NUM = 0x14;

	public static final int ALERTDIALOG_ON_SETJKS_NG = 202;
	public static final int ALERTDIALOG_START_SHOP_PURCHASED_OK = 104;
	public static final int ALERTDIALOG_ON_SHOP_PURCHASED_OK = 105;
	public static final int ALERTDIALOG_START_TO_POTAL = 114;
	public static final int ALERTDIALOG_ON_TO_POTAL = 115;
	
	public static final int APP_SUBSCENE_LOGO_INIT = 0x05;
	
	public static final int ALERTDIALOG_START_OTAMESHI_CHK_ERROR  = 112;
	public static final int ALERTDIALOG_ON_OTAMESHI_CHK_ERROR  = 113;
	
	public static final int ALERTDIALOG_ON_NORMAL_PLAY_END_MESSAGE = 117;
	public static final int ALERTDIALOG_START_NORMAL_PLAY_END_MESSAGE = 116;
	
	public static final int ALERTDIALOG_START_OTAMESHI_PLAY_END_MESSAGE = 118;
	public static final int ALERTDIALOG_ON_OTAMESHI_PLAY_END_MESSAGE = 119;
	
	public static final int ALERTDIALOG_START_OTAMESHI_PLAY_START_MESSAGE = 120;
	public static final int ALERTDIALOG_ON_OTAMESHI_PLAY_START_MESSAGE = 121;
	
	public static final int ALERTDIALOG_START_SETJKS_NG = 203;
	public static final int ALERTDIALOG_ON_DATA_NEWSAVE_YESNO = 95;
	public static final int ALERTDIALOG_ON_DATA_OVERWRITE_YESNO = 97;
	public static final int ALERTDIALOG_ON_DATA_DELETE_YESNO = 99;
	
	public static final int ALERTDIALOG_ON_DATA_LOAD_YESNO = 93;

	public static final int ALERTDIALOG_START_TITLE_LOAD_SAVEDATA_YESNO = 100;
	public static final int ALERTDIALOG_ON_TITLE_LOAD_SAVEDATA_YESNO = 101;
	
	public static final int ALERTDIALOG_ON_DELHIS_FINISH = 91;

}
