/*
 * Acts as the OpenGL ES 2 renderer for a GLSurfaceView and also supplies its EGL config choice and
 * context creation. The per-frame work is done by native code reached through the shared canvas
 * object: onSurfaceCreated initialises it, onSurfaceChanged passes it an aspect-preserving scale
 * and offset, and onDrawFrame runs resume, pause and menu handling, renders, then copies button
 * state back. A second, static path builds a debug text overlay: db_createStrBitmap allocates an
 * ARGB bitmap, its canvas and a 50-line buffer, db_draw fills lines from mCanvas.dbInfo and the
 * label tables, and db_updataBitmap returns the pixels. The constructor must run before anything
 * else, because it sets the static mCanvas and paint, and db_createStrBitmap must run before
 * db_draw, db_clearBitmap or db_updataBitmap.
 */
package jp.obdelor.a12026315;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.opengl.GLSurfaceView;

import java.math.BigDecimal;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import jp.obdelor.a12026315.app.define.define;

/**
 * 描画処理用.
 */
public class Graphics implements GLSurfaceView.Renderer,GLSurfaceView.EGLConfigChooser,GLSurfaceView.EGLContextFactory {

	/**
	 * Tag used only by the EGL callbacks' log calls; the renderer callbacks log under their own
	 * literal tags.
	 */
	private static final String LOG_TAG = "##PRINT##";
	/**
	 * Shared by every instance and by the static debug methods. It is created in the constructor,
	 * so it is null until a Graphics has been built.
	 */
	public static Paint paint;
	
	/**
	 * Holds the last RGBA values passed to setColor, including an alpha that the paint itself does
	 * not get.
	 */
	public static int[]						color = { 0, 0, 0, 255 };		// 色(pos:0=red,pos:1=green,pos:2=blue,pos:3=Alpha)
	/**
	 * Written by onSurfaceChanged and used there as the divisor for scaleX and as the base for
	 * translateX.
	 */
	public static int						mWidth = 0;						// surface width
	public static int						mHeight = 0;					// surface height
	/**
	 * Uniform design-to-surface factor from getFitScale, truncated to three decimals, that is sent
	 * to native code.
	 */
	public static float 					scale;							// スケール
	/**
	 * Fraction of the surface width covered by the scaled design, so it is 1.0 when the design
	 * fills the full width.
	 */
	public static float 					scaleX;							// スケール
	public static float 					scaleY;							// スケール
	/**
	 * Left margin that centres the scaled design horizontally; it is 0 when the width is filled
	 * exactly.
	 */
	public static float 					translateX = 0.0f;				// 移動
	public static float 					translateY = 0.0f;				// 移動
	/**
	 * Static, so every Graphics shares it and the last constructor call wins. db_draw and the
	 * other static methods read it without checking for null.
	 */
	public static canvas mCanvas = null;

	// GLES2対応
	private static final int EGL_CONTEXT_CLIENT_VERSION					= 0x3098;
	/**
	 * EGL renderable-type bit placed in CONFIG_SPEC so that only configs usable with an ES 2
	 * context are offered.
	 */
	private static final int EGL_OPENGL_ES2_BIT							= 4;
	/**
	 * Key/value pairs ended by EGL_NONE, asking for 5-6-5 colour, 16-bit depth and no alpha,
	 * stencil or multisampling. Size attributes act mostly as minimums in EGL, which is why
	 * chooseConfig ranks the returned configs instead of taking the first.
	 */
	private static final int[] CONFIG_SPEC =
	{
		EGL10.EGL_RED_SIZE, 5,
		EGL10.EGL_GREEN_SIZE, 6,
		EGL10.EGL_BLUE_SIZE, 5,
		EGL10.EGL_ALPHA_SIZE, 0,
		EGL10.EGL_DEPTH_SIZE, 16,
		EGL10.EGL_STENCIL_SIZE, 0,
		EGL10.EGL_SAMPLE_BUFFERS, 0,
		EGL10.EGL_SAMPLES, 0,
		EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
		EGL10.EGL_NONE
	};
	/**
	 * Requests client version 2 from eglCreateContext, matching the ES 2 renderable bit in
	 * CONFIG_SPEC.
	 */
	private static final int[] CONTEXT_SPEC =
	{
		EGL_CONTEXT_CLIENT_VERSION, 2,
		EGL10.EGL_NONE
	};

	// 情報設定用
	static String[] dbActiveJksCodeList =
		{ 
			"No: 0 通常STなしRT0-ハズレA",
			"No: 1 通常STなしRT0-ハズレB",
			"No: 2 通常STなしRT0-再遊技A",
			"No: 3 通常STなしRT0-再遊技G",
			"No: 4 通常STなしRT0-俵A",
			"No: 5 通常STなしRT0-俵B(特殊)",
			"No: 6 通常STなしRT0-俵C",
			"No: 7 通常STなしRT0-松",
			"No: 8 通常STなしRT0-チェリー",
			"No: 9 通常STなしRT0-RBストックA",
			"No:10 通常STなしRT0-BBストックA",
			"No:11 通常BB内当RT0-BB揃いB",
			"No:12 通常BB内当RT0-BB揃いG",
			"No:13 通常RB内当RT0-RB揃いB",
			"No:14 通常共通内当RT0-再遊技A",
			"No:15 通常共通内当RT0-再遊技G",
			"No:16 通常共通内当RT0-俵A",
			"No:17 通常共通内当RT0-俵B",
			"No:18 通常共通内当RT0-松",
			"No:19 通常共通内当RT0-チェリー",
			"No:20 通常共通内当RT0-RBストックE",
			"No:21 通常共通内当RT0-BBストックE",
			"No:22 通常BB内当RT1-BBハズレF",
			"No:23 通常RB内当RT1-RBハズレF",
			"No:24 通常共通内当RT1-再遊技A",
			"No:25 通常共通内当RT1-再遊技B-RT20",
			"No:26 通常共通内当RT1-再遊技C-RT40",
			"No:27 通常共通内当RT1-再遊技D-RT50",
			"No:28 通常共通内当RT1-再遊技E-RT60",
			"No:29 通常共通内当RT1-再遊技F",
			"No:30 通常共通内当RT1-再遊技G",
			"No:31 通常共通内当RT1-再遊技H",
			"No:32 通常共通内当RT1-俵A",
			"No:33 通常共通内当RT1-俵C",
			"No:34 通常共通内当RT1-松",
			"No:35 通常共通内当RT1-解除松",
			"No:36 通常共通内当RT1-チェリー",
			"No:37 通常共通内当RT1-解除チェリー",
			"No:38 通常共通内当RT1-RBストックC",
			"No:39 通常共通内当RT1-RBストックD",
			"No:40 通常共通内当RT1-RBストックE",
			"No:41 通常共通内当RT1-BBストックC",
			"No:42 通常共通内当RT1-BBストックD",
			"No:43 通常共通内当RT1-BBストックE",
			"No:44 通常BB内当RT2-BBハズレF",
			"No:45 通常RB内当RT2-RBハズレF",
			"No:46 通常共通内当RT2-再遊技A",
			"No:47 通常共通内当RT2-再遊技F",
			"No:48 通常共通内当RT2-再遊技G",
			"No:49 通常共通内当RT2-再遊技H",
			"No:50 通常共通内当RT2-俵A",
			"No:51 通常共通内当RT2-俵C",
			"No:52 通常共通内当RT2-松",
			"No:53 通常共通内当RT2-解除松",
			"No:54 通常共通内当RT2-チェリー",
			"No:55 通常共通内当RT2-解除チェリー",
			"No:56 通常共通内当RT2-RBストックC",
			"No:57 通常共通内当RT2-RBストックD",
			"No:58 通常共通内当RT2-RBストックE",
			"No:59 通常共通内当RT2-BBストックC",
			"No:60 通常共通内当RT2-BBストックD",
			"No:61 通常共通内当RT2-BBストックE",
			"No:62 BB中一般遊技RB非内当-ハズレ",
			"No:63 BB中一般遊技RB非内当-俵",
			"No:64 BB中一般遊技RB非内当-W揃い",
			"No:65 BB中一般遊技RB非内当-S揃い",
			"No:66 BB中一般遊技RB非内当-俵（SRB)",
			"No:67 BB中一般遊技RB内当-ハズレ",
			"No:68 BB中一般遊技RB内当-俵",
			"No:69 BB中一般遊技RB内当-W揃い",
			"No:70 BB中一般遊技RB内当-S揃い",
			"No:71 BB中一般遊技RB内当-俵（SRB)",
			"No:72 JAC中-ハズレ",
			"No:73 JAC中-俵左",
			"No:74 JAC中-俵右"
			
		};

	/**
	 * Read by direct index with dbInfo[11], not through CheckStringList, so there is no numeric
	 * fallback for values outside 0..2.
	 */
	static String[] RTMode =
		{
			"A",
			"B",
			"天国"
		};
	/**
	 * Looked up with dbInfo[14] through CheckStringList. The "dummy" entry keeps index 4 for RB中
	 * and 5 for the last label.
	 */
	static String[] Mode1 =
		{
			"通常時",
			"リプレイ中",
			"BB一般遊技",
			"dummy",
			"RB中",
			"BB中SRB中"
		};
	/**
	 * Looked up with dbInfo[15]; any value outside 0..2 is shown as a plain number.
	 */
	static String[] Mode2 =
		{
			"なし",
			"BB中",
			"RB(JAC)中"
		};
	/**
	 * Looked up with dbInfo[16]. The five "dummy" entries pad indices 1 to 5 so that BB内当 lands on
	 * index 6.
	 */
	static String[] Mode3 =
		{
			"なし",
			"dummy",
			"dummy",
			"dummy",
			"dummy",
			"dummy",
			"BB内当",
			"BB当選",
			"RB内当",
			"RB当選",
			"BB中RB内当",
			"BB中RB当選"
		};
	/**
	 * Looked up with dbInfo[12]; 0 and 1 are the only values that get a label.
	 */
	static String[] RTCtrl =
		{
			"特殊RTなし",
			"特殊RT中"
		};

	/**
	 * Shared by two debug lines: the drawn role uses dbInfo[22] and the won role uses dbInfo[24].
	 */
	static String[] HitYaku =
	{
		"Empty",
		"Replay",
		"Tawara",
		"Matu",
		"Cherry",
		"Reg",
		"Big",
		"Hazure",
		"K_Matu",
		"K_Cherry",
		"Jac20",
		"Jac40",
		"Jac50",
		"Jac60",
		"J_Hazure",
		"Left",
		"Right",
		"AddReg",
		"AddReg_3G",
		"AddBig",
		"AddBig_1G",
		"Hime"
	};


	/**
	 * Indexed by the sound ID in dbInfo[1], so the empty strings hold places for IDs that have no
	 * label. The trailing hex comments give the ID at that index, for example index 3 is 0x03. IDs
	 * past the end are shown as numbers.
	 */
	static String[] SoundList =
	{
	
		"",
		"",
		"",
		"青7入賞音",			//0x03
		"吉宗BIG-終了BGM",	//0x04
		"",
		"",
		"エラー",				//0x07
		"メダル投入",			// 0x08
		"ウェイト",			// 0x09
		"スタート",			// 0x0A
		"ボタン停止",			//0x0B
		"チェリー",			//0x0C
		"俵",					//0x0D
		"",
		"リプレイ",			//0x0F
		"青7テンパイ",			//0x10
		"姫_予告",				//0x11
		"忍者_予告",			//0x12
		"消灯",				//0x13
		"扉動作",				//0x14
		"",
		"",
		"",
		"地震_タライ落下",	//0x18
		"地震_小小役落下",	//0x19
		"地震_大小役落下",	//0x1A
		"家紋告知",			//0x1B
		"地震小揺れ",			//0x1C
		"地震大揺れ",			//0x1D
		"ザコ斬り",			//0x1E
		"ザコ斬り-雑魚負け",	//0x1F
		"ザコ斬り-ボス負け",	//0x20
		"ザコ斬り-ボス勝ち",	//0x21
		"チャンバラ-開始",		//0x22
		"チャンバラ-雑魚戦",	//0x23
		"チャンバラ-ボス登場",	//0x24
		"チャンバラ-ボス戦",	//0x25
		"",
		"悪者成敗-開始",		//0x27
		"",
		"悪者成敗-キャラ抽選",	//0x29
		"悪者成敗-キャラ抽選",	//0x2A
		"悪者成敗-負け",		//0x2B
		"悪者成敗-勝利",		//0x2C
		"",
		"斬る１",				//0x2E
		"斬る２",				//0x2F 
		"クロス斬り",			//0x30
		"縦・横斬り　",		//0x31
		"飲み比べ-ジャッジ",	//0x32 
		"飲み比べ-演出",		//0x33
		"飲み比べ-演出",		//0x34
		"飲み比べ-勝ち",		//0x35
		"飲み比べ-負け",		//0x36
		"追っかけ-開始",		//0x37
		"追っかけ-アクセント",	//0x38
		"追っかけ-演出",		//0x39
		"ドカバギ ",			//0x3A
		"追っかけ-負け",		//0x3B
		"追っかけ-勝利",		//0x3C
		"高確中-扉半開き",	//0x3D
		"馬の足音 ",			//0x3E
		"飲み比べ-ジャッジ",	//0x3F
		"",
		"流鏑馬矢飛行",		//0x41
		"流鏑馬矢命中",		//0x42
		"鷹狩",				//0x43
		"キャラセレ",			//0x44
		"鷹狩はずれ",			//0x45
		"",
		"BB Start 7",			//0x47
		"BB Start Hime",		//0x48
		"",
		"BB CharSelect",		//0x4A
		"BB CharSelect",		//0x4B
		"姫BIG-おみくじ当たり",//0x4C
		"姫BIG-おみくじハズレ",//0x4D
		"姫BIG-おみくじBGM",	//0x4E
		"姫BIG-おみくじBGM",	//0x4F
		"松菱形",				//0x50
		"高確率",				//0x51
		"高確率",				//0x52
		"姫テンパイ",			//0x53
		"BBシングル揃い",	//0x54
		"BBダブル揃い",		//0x55
		"忍者_ウェイト",		//0x56
		"ボーナス払い出し",	//0x57
		"吉宗BB_予告",			//0x58
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"チャンバラ-吉宗「てやっ」",
		"",
		"飲み比べ-吉宗「うっし」",
		"高確率-吉宗「うぇっへっへっへ」",
		"プレミア携帯-吉宗「おぉっ？」",
		"吉宗BIG-吉宗「おりゃ」",
		"吉宗BIG-吉宗「ぐへぇっ」",
		"？？？-吉宗「しまった」",
		"吉宗BIG-吉宗「とりゃっ」",
		"？？？-吉宗「？？？」",
		"",
		"飲み比べ-吉宗「どんなもんじゃい」",
		"",
		"",
		"",
		"飲み比べ-吉宗「まだまだぁ」",
		"",
		"",
		"飲み比べ-吉宗「よっしゃ」",
		"吉宗BIG-吉宗決定ボイス",
		"",
		"",
		"吉宗BIG-吉宗「右っ」",
		"吉宗BIG-吉宗「左っ」",
		"？？？-吉宗「勝負じゃ」",
		"吉宗「召し取ったり」",
		"吉宗BIG-入り",
		"",
		"吉宗BIG-Jac",
		"吉宗BIG-Jac",
		"爺BIG",
		"爺BIG",
		"爺BIG-Jac",
		"爺BIG-Jac",
		"爺BIG-終了",
		"姫BIG",
		"姫BIG",
		"姫BIG-Jac",
		"姫BIG",
		"姫BIG",
		"姫BIG-Jac",
		"姫BIG-終了",
		"悪者成敗-吉宗「成敗いたす」",
		"吉宗BIG-吉宗「大判振る舞いじゃ」",
		"",
		"吉宗「逃がさん」",
		"",
		"",
		"吉宗「まけるかこらぁ」",
		"悪者成敗-佐助「ひゃっほぅ」",
		"悪者成敗-佐助「うぇっへっへ」",
		"悪者成敗-佐助「いただいていくぜ」",
		"悪者成敗-宙太「えっへっへ」",
		"悪者成敗-宙太「ひょー」",
		"婆「ひっひっひ」",
		"",
		"吉宗BIG-姫「なにしとんじゃー」",
		"",
		"姫「うふっ」",
		"姫BIG-姫決定ボイス",
		"姫「きゃっ」",
		"姫「きゃっ、いやーん」",
		"姫「？？？」",
		"姫BIG-姫「やったー」",
		"",
		"",
		"姫BIG-姫「右」",
		"姫BIG-姫「左」",
		"",
		"飲み比べ-爺「ぐあっ」",
		"鷹狩-爺「ボーナス確定ですぞ」",
		"飲み比べ-爺「いよっしゃ」",
		"爺BIG-爺「右」",
		"鷹狩-爺「帰りますぞ」",
		"爺BIG-爺「左」",
		"",
		"",
		"爺BIG-爺決定ボイス",
		"",
		"",
		"家紋アタック予告",
		"",
		"",
		"おみくじ_決定",
		"",
		"",
		"REG",
		"",
		"",
		"",
		"",
		"松払い出し",
		"プレミア鶴",
		"プレミアサボハニ",
		"",
		"八代将軍点灯",
		"",
		"",
		"",
		"",
		"",
		"鷹狩予告",
		"鷹狩小役獲得",
		"家紋降臨",
		"爺BB_スタート",
		"爺BB_停止",
		"爺BB_払い出し",
		"姫BB_スタート",
		"姫BB_停止",
		"姫BB_払い出し",
		"爺BB_告知",
		"",
		"",
		"順押し警報",
		"",
		"",
		"",
		"",
		"おみくじ_扉動作",
		"",
		"",
		"",
		"人影予告",
		"小家紋出現",
		"中家紋出現",
		"大家紋出現",
		"",
		"海パン爺蹴り",
		"海パン爺登場",
		"高確-吉宗「爺じゃ」",
		"高確-爺「断る」",
		"",
		"プレミア爺",
		"吉宗＆剣豪交差",
		"プレミア携帯",
	};

	/**
	 * Indexed by the effect-set number in dbInfo[2]; the order of the entries is therefore
	 * significant.
	 */
	static String[] DirectListDis =
	{
		"<演セ>通常",
		"<演セ>姫-通り過ぎる",
		"<演セ>姫-子供",
		"<演セ>姫-婆",
		"<演セ>姫-家紋",
		"<演セ>地震-第1地震停止",
		"<演セ>地震-第1小落下",
		"<演セ>地震-第1大落下",
		"<演セ>地震-第2地震停止",
		"<演セ>地震-第2小落下",
		"<演セ>地震-第2大落下",
		"<演セ>地震-第3地震停止",
		"<演セ>地震-第3ボーナス落下",
		"<演セ>地震-第1小落下タライ",
		"<演セ>地震-第2小落下タライ",
		"<演セ>地震-第3大落下タライ",
		"<演セ>忍者-レバー低速通過",
		"<演セ>忍者-レバー高速通過",
		"<演セ>忍者-第1低速通過",
		"<演セ>忍者-第1高速通過",
		"<演セ>忍者-レバー低速通過クロス",
		"<演セ>忍者-レバー高速通過クロス",
		"<演セ>忍者-第1低速通過クロス",
		"<演セ>忍者-第1高速通過クロス",
		"<演セ>忍者-レバー低速通過->婆",
		"<演セ>忍者-レバー高速通過->婆",
		"<演セ>忍者-第1低速通過->婆",
		"<演セ>忍者-第1高速通過->婆",
		"<演セ>忍者-レバー低速通過クロス->婆",
		"<演セ>忍者-レバー高速通過クロス->婆",
		"<演セ>忍者-第1低速通過クロス->婆",
		"<演セ>忍者-第1高速通過クロス->婆",
		"<演セ>忍者-レバー低速通過->家紋",
		"<演セ>忍者-レバー高速通過->家紋",
		"<演セ>忍者-第1低速通過->家紋",
		"<演セ>忍者-第1高速通過->家紋",
		"<演セ>忍者-レバー低速通過クロス->家紋",
		"<演セ>忍者-レバー高速通過クロス->家紋",
		"<演セ>忍者-第1低速通過クロス->家紋",
		"<演セ>忍者-第1高速通過クロス->家紋",
		"<演セ>姫-チャンバラ",
		"<演セ>姫-悪者成敗",
		"<演セ>姫-越後屋",
		"<演セ>地震-第1地震停止->チャンバラ",
		"<演セ>地震-第2地震停止->チャンバラ",
		"<演セ>地震-第3地震停止->チャンバラ",
		"<演セ>地震-第1地震停止->越後屋",
		"<演セ>地震-第2地震停止->越後屋",
		"<演セ>地震-第3地震停止->越後屋",
		"<演セ>地震-第1地震停止->飲み比べ",
		"<演セ>地震-第2地震停止->飲み比べ",
		"<演セ>地震-第3地震停止->飲み比べ",
		"<演セ>忍者-レバー低速通過->チャンバラ",
		"<演セ>忍者-レバー高速通過->チャンバラ",
		"<演セ>忍者-第1低速通過->チャンバラ",
		"<演セ>忍者-第1高速通過->チャンバラ",
		"<演セ>忍者-レバー低速通過クロス->チャンバラ",
		"<演セ>忍者-レバー高速通過クロス->チャンバラ",
		"<演セ>忍者-第1低速通過クロス->チャンバラ",
		"<演セ>忍者-第1高速通過クロス->チャンバラ",
		"<演セ>忍者-レバー低速通過->越後屋",
		"<演セ>忍者-レバー高速通過->越後屋",
		"<演セ>忍者-第1低速通過->越後屋",
		"<演セ>忍者-第1高速通過->越後屋",
		"<演セ>忍者-レバー低速通過クロス->越後屋",
		"<演セ>忍者-レバー高速通過クロス->越後屋",
		"<演セ>忍者-第1低速通過クロス->越後屋",
		"<演セ>忍者-第1高速通過クロス->越後屋",
		"<演セ>忍者-レバー低速通過->飲み比べ",
		"<演セ>忍者-レバー高速通過->飲み比べ",
		"<演セ>忍者-第1低速通過->飲み比べ",
		"<演セ>忍者-第1高速通過->飲み比べ",
		"<演セ>忍者-レバー低速通過クロス->飲み比べ",
		"<演セ>忍者-レバー高速通過クロス->飲み比べ",
		"<演セ>忍者-第1低速通過クロス->飲み比べ",
		"<演セ>忍者-第1高速通過クロス->飲み比べ",
		"<演セ>姫-シャッター全閉",
		"<演セ>地震-第1地震停止->シャッター全閉",
		"<演セ>地震-第2地震停止->シャッター全閉",
		"<演セ>地震-第3地震停止->シャッター全閉",
		"<演セ>忍者-レバー低速通過->シャッター全閉",
		"<演セ>忍者-レバー高速通過->シャッター全閉",
		"<演セ>忍者-第1低速通過->シャッター全閉",
		"<演セ>忍者-第1高速通過->シャッター全閉",
		"<演セ>忍者-レバー低速通過クロス->シャッター全閉",
		"<演セ>忍者-レバー高速通過クロス->シャッター全閉",
		"<演セ>忍者-第1低速通過クロス->シャッター全閉",
		"<演セ>忍者-第1高速通過クロス->シャッター全閉",
		"<演セ>全消灯→シャッター全閉",

		"<演セ>高確率-チャンバラ",
		"<演セ>高確率-悪者成敗",
		"<演セ>高確率-越後屋",
		"<演セ>高確率-飲み比べ",
		
		"<演セ>越後屋-ノーマル-逃走",
		"<演セ>越後屋-怒り-逃走",
		"<演セ>越後屋-ハーレー-逃走",
		"<演セ>越後屋-ノーマル-捕縛",
		"<演セ>越後屋-怒り-捕縛",
		"<演セ>越後屋-ハーレー-捕縛",
		"<演セ>越後屋-ノーマル-継続",
		"<演セ>越後屋-怒り-継続",
		"<演セ>越後屋-ハーレー-継続",
		"<演セ>悪代官-ノーマル-逃走",
		"<演セ>悪代官-怒り-逃走",
		"<演セ>悪代官-ハーレー-逃走",
		"<演セ>悪代官-ノーマル-捕縛",
		"<演セ>悪代官-怒り-捕縛",
		"<演セ>悪代官-ハーレー-捕縛",
		"<演セ>悪代官-ノーマル-継続",
		"<演セ>悪代官-怒り-継続",
		"<演セ>悪代官-ハーレー-継続",
		"<演セ>チャンバラ-ザコ戦勝利",
		"<演セ>チャンバラ-ザコ戦敗北",
		"<演セ>チャンバラ-ザコ戦勝利->ボス戦突入",
		"<演セ>チャンバラ-ボス戦勝利",
		"<演セ>チャンバラ-ボス戦敗北",
		"<演セ>悪者成敗-佐助1-敗北",
		"<演セ>悪者成敗-佐助2-敗北",
		"<演セ>悪者成敗-佐助3-敗北",
		"<演セ>悪者成敗-佐助1-勝利",
		"<演セ>悪者成敗-佐助2-勝利",
		"<演セ>悪者成敗-佐助3-勝利",
		"<演セ>悪者成敗-デカ太郎1-敗北",
		"<演セ>悪者成敗-デカ太郎2-敗北",
		"<演セ>悪者成敗-デカ太郎3-敗北",
		"<演セ>悪者成敗-デカ太郎1-勝利",
		"<演セ>悪者成敗-デカ太郎2-勝利",
		"<演セ>悪者成敗-デカ太郎3-勝利",
		"<演セ>悪者成敗-宙太1-敗北",
		"<演セ>悪者成敗-宙太2-敗北",
		"<演セ>悪者成敗-宙太3-敗北",
		"<演セ>悪者成敗-宙太1-勝利",
		"<演セ>悪者成敗-宙太2-勝利",
		"<演セ>悪者成敗-宙太3-勝利",
		"<演セ>飲み比べ-勝利",
		"<演セ>飲み比べ-敗北",
		"<演セ>飲み比べ-吉宗優勢->勝利",
		"<演セ>飲み比べ-吉宗優勢->敗北",
		"<演セ>飲み比べ-爺優勢->勝利",
		"<演セ>飲み比べ-爺優勢->敗北",
		"<演セ>流鏑馬-小勝利",
		"<演セ>流鏑馬-小敗北",
		"<演セ>流鏑馬-中勝利",
		"<演セ>流鏑馬-中敗北",
		"<演セ>流鏑馬-大勝利",
		"<演セ>流鏑馬-大敗北",
		"<演セ>鷹狩-通常",
		"<演セ>鷹狩-第1小",
		"<演セ>鷹狩-第1大",
		"<演セ>鷹狩-第2ハズレ",
		"<演セ>鷹狩-第2小",
		"<演セ>鷹狩-第2大",
		"<演セ>鷹狩-第3ハズレ",
		"<演セ>鷹狩-第3小",
		"<演セ>鷹狩-第3大",
		"<演セ>鷹狩-終了",
		"<演セ>鷹狩-ボーナス確定",
		"<演セ>高確率-通常",
		"<演セ>高確率-レバー忍者女",
		"<演セ>高確率-レバー忍者女(高速)",
		"<演セ>高確率-第1忍者女",
		"<演セ>高確率-第1忍者女(高速)",
		"<演セ>高確率-レバー忍者クロス",
		"<演セ>高確率-レバー忍者クロス(高速)",
		"<演セ>高確率-第1忍者クロス",
		"<演セ>高確率-第1忍者クロス(高速)",
		"<演セ>高確率-第1小役落下",
		"<演セ>高確率-第2小役落下",
		"<演セ>高確率-第1小役落下大",
		"<演セ>高確率-第2小役落下大",
		"<演セ>高確率-半開きのみ",
		"<演セ>高確率-家紋",
		"<演セ>高確率-家紋アタック小",
		"<演セ>高確率-家紋アタック中",
		"<演セ>高確率-家紋アタック大",
		"<演セ>高確率-姫＆婆",
		"<演セ>高確率-終了",
		"<演セ>告知ランプ点灯後",
		"<演セ>吉宗BIG-米俵",
		"<演セ>吉宗BIG-千両箱",
		"<演セ>吉宗BIG-28〜30G",
		"<演セ>爺BIG-通常",
		"<演セ>爺BIG-沖縄",
		"<演セ>爺BIG-沖縄2",
		"<演セ>爺BIG-通常-告知",
		"<演セ>爺BIG-沖縄-告知",
		"<演セ>爺BIG-沖縄2-告知",
		"<演セ>爺BIG-28〜30G",
		"<演セ>姫BIG-通常",
		"<演セ>姫BIG-28〜30G",
		"<演セ>吉宗SRB",
		"<演セ>爺SRB",
		"<演セ>姫SRB",
		"<演セ>SRBナビ-吉宗-順押し",
		"<演セ>SRBナビ-吉宗-逆押し",
		"<演セ>SRBナビ-爺-順押し",
		"<演セ>SRBナビ-爺-逆押し",
		"<演セ>SRBナビ-姫-順押し",
		"<演セ>SRBナビ-姫-逆押し",
		"<演セ>REG",
		"<演セ>プレミア01-携帯",
		"<演セ>プレミア02-婆連れ去り",
		"<演セ>プレミア03-天井男",
		"<演セ>高確率プレミア01-天井女",
		"<演セ>高確率プレミア02-サボハニ",
		"<演セ>高確率プレミア03-爺じゃ",
		"<演セ>高確率プレミア04-鶴",
		"<演セ>連動プレミア01-飲み比べ ",
		"<演セ>連動プレミア02-チャンバラ",
	};
	/**
	 * Used for the extension line only when dbInfo[3] is 1, with dbInfo[4] as the index.
	 */
	static String[] DirectListDisYaku1 =
	{
		"チャンスorたらいor風呂敷",
		"リプレイ",
		"ベル",
		"チェリー",
		"スイカ"
	};
	/**
	 * Used when dbInfo[3] is 2; each entry names a pair of roles, and dbInfo[4] selects the pair.
	 */
	static String[] DirectListDisYaku2 =
	{
		"無し-無し",
		"リプレイ-リプレイ",
		"リプレイ-ベル",
		"リプレイ-チェリー",
		"リプレイ-スイカ",
		"ベル-リプレイ",
		"ベル-ベル",
		"ベル-チェリー",
		"ベル-スイカ",
		"チェリー-リプレイ",
		"チェリー-ベル",
		"チェリー-チェリー",
		"チェリー-スイカ",
		"スイカ-リプレイ",
		"スイカ-ベル",
		"スイカ-チェリー",
		"スイカ-スイカ"
	};
	/**
	 * Indexed by the single-effect number in dbInfo[5]. Several labels repeat, so the same text
	 * can appear for different numbers.
	 */
	static String[] DirectListSingle =
	{
		"<単発>順序データ停止_00",
		"<単発>順序データ停止_01",
		"<単発>初期化演出",
		"<単発>サブ制御異常演出",
		"<単発>遊技状態再設定演出",
		"<単発>遊技状態再設定演出(BB)",
		"<単発>遊技状態再設定演出(RB)",
		"<単発>遊技待機演出",
		"<単発>遊技待機演出(BB)",
		"<単発>遊技待機演出(RB)",
		"<単発>遊技待機再設定演出",
		"<単発>遊技待機再設定演出(BB)",
		"<単発>遊技待機再設定演出(RB)",
		"<単発>遊技待機状態終了演出",
		"<単発>遊技待機状態終了演出(BB)",
		"<単発>遊技待機状態終了演出(RB)",
		"<単発>設定確認演出",
		"<単発>設定確認終了演出",
		"<単発>設定変更開始演出",
		"<単発>設定変更開始演出（音声なし）",
		"<単発>設定変更終了演出",
		"<単発>エラー -CJ",
		"<単発>エラー -CE",
		"<単発>エラー -CG",
		"<単発>エラー -HE",
		"<単発>エラー -HJ",
		"<単発>エラー -HG",
		"<単発>エラー -HF",
		"<単発>エラー -RE",
		"<単発>エラー -PE",
		"<単発>エラー -CI",
		"<単発>告知ランプ点灯",
		"<単発>RAMエラー終了演出",
		"<単発>姫入賞",
		"<単発>セブン入賞-中段",
		"<単発>セブン入賞-上段",
		"<単発>セブン入賞-下段",
		"<単発>セブン入賞-右下がり",
		"<単発>セブン入賞-右上がり",
		"<単発>セブンW入賞-右下がり",
		"<単発>セブンW入賞-右上がり",
		"<単発>REG",
		"<単発>吉宗SRB-SRB入賞",
		"<単発>爺SRB-SRB入賞",
		"<単発>姫SRB(空)",
		"<単発>吉宗BIG-イントロ付き",
		"<単発>爺BIG-イントロ付き",
		"<単発>姫BIG-イントロ付き",
		"<単発>吉宗BIG-イントロ無し",
		"<単発>爺BIG-イントロ無し-通常",
		"<単発>姫BIG-イントロ無し",
		"<単発>爺BIG-イントロ無し-通常",
		"<単発>爺BIG-イントロ無し-南国",
		"<単発>爺BIG-イントロ無し-南国2",
		"<単発>姫BIG-後半A",
		"<単発>姫BIG-後半B",
		"<単発>姫BIG-後半C",
		"<単発>吉宗SRB-待ち",
		"<単発>爺SRB-待ち",
		"<単発>姫BIG-後半A",
		"<単発>REG-液晶",
		"<単発>REG-イントロ無し",
		"<単発>吉宗SRB",
		"<単発>爺SRB",
		"<単発>姫SRB(空)",
		"<単発>吉宗SRB-終了",
		"<単発>爺SRB-終了",
		"<単発>姫BIG-終了",
		"<単発>吉宗SRB-終了",
		"<単発>爺SRB-終了-1G連確定済",
		"<単発>姫BIG-終了",
		"<単発>REG-終了",
		"<単発>通常",
		"<単発>高確率-デフォルト",
		"<単発>鷹狩-BGM",
		"<単発>鷹狩-BGM(復帰用)",
		"<単発>高確率-BGM",
		"<単発>高確率-BGM(イントロ無し)",
		"<単発>ボーナス選択-BGM",
		"<単発>吉宗BIG-しゃがむ",
		"<単発>吉宗BIG-アッパー",
		"<単発>チャンバラ-キャンセル用導入",
		"<単発>越後屋-キャンセル用導入",
		"<単発>悪者成敗-キャンセル用導入",
		"<単発>飲み比べ-キャンセル用導入",
		"<単発>チャンバラ-ボス復帰用",
		"<単発>チャンバラ-リベンジ",
		"<単発>越後屋-リベンジ",
		"<単発>飲み比べ-リベンジ",
		"<単発>ルーレット-1-左-アタリ",
		"<単発>ルーレット-2-右左-アタリ",
		"<単発>ルーレット-3-左中左-アタリ",
		"<単発>ルーレット-3-左右左-アタリ",
		"<単発>ルーレット-3-右中左-アタリ",
		"<単発>ルーレット-4-左中右左-アタリ",
		"<単発>ルーレット-4-左右中左-アタリ",
		"<単発>ルーレット-4-右左中左-アタリ",
		"<単発>ルーレット-4-右左右左-アタリ",
		"<単発>ルーレット-4-右中右左-アタリ",
		"<単発>ルーレット-2-左中-アタリ",			// 10
		
		"<単発>ルーレット-2-右中-アタリ",			// 11
		"<単発>ルーレット-3-左右中-アタリ",
		"<単発>ルーレット-3-右左中-アタリ",
		"<単発>ルーレット-4-左中左中-アタリ",
		"<単発>ルーレット-4-左右左中-アタリ",
		"<単発>ルーレット-4-右中左中-アタリ",
		"<単発>ルーレット-4-左中右中-アタリ",
		"<単発>ルーレット-4-右左右中-アタリ",
		"<単発>ルーレット-4-右中右中-アタリ",
		"<単発>ルーレット-1-右-アタリ",		// 20
		
		"<単発>ルーレット-2-左右-アタリ",
		"<単発>ルーレット-3-左中右-アタリ",
		"<単発>ルーレット-3-右左右-アタリ",
		"<単発>ルーレット-3-右中右-アタリ",
		"<単発>ルーレット-4-左中左右-アタリ",
		"<単発>ルーレット-4-左右左右-アタリ",
		"<単発>ルーレット-4-左右中右-アタリ",
		"<単発>ルーレット-4-右左中右-アタリ",
		"<単発>ルーレット-4-右中左右-アタリ",
		"<単発>ルーレット-1-左-ハズレ",			// 30

		"<単発>ルーレット-2-右左-ハズレ",
		"<単発>ルーレット-3-左中左-ハズレ",
		"<単発>ルーレット-3-左右左-ハズレ",
		"<単発>ルーレット-3-右中左-ハズレ",
		"<単発>ルーレット-4-左中右左-ハズレ",
		"<単発>ルーレット-4-左右中左-ハズレ",
		"<単発>ルーレット-4-右左中左-ハズレ",
		"<単発>ルーレット-4-右左右左-ハズレ",
		"<単発>ルーレット-4-右中右左-ハズレ",
		"<単発>ルーレット-2-左中-ハズレ",		// 40
		
		"<単発>ルーレット-2-右中-ハズレ",
		"<単発>ルーレット-3-左右中-ハズレ",
		"<単発>ルーレット-3-右左中-ハズレ",
		"<単発>ルーレット-4-左中左中-ハズレ",
		"<単発>ルーレット-4-左右左中-ハズレ",
		"<単発>ルーレット-4-右中左中-ハズレ",
		"<単発>ルーレット-4-左中右中-ハズレ",
		"<単発>ルーレット-4-右左右中-ハズレ",
		"<単発>ルーレット-4-右中右中-ハズレ",
		"<単発>ルーレット-1-右-ハズレ",		// 50

		"<単発>ルーレット-2-左右-ハズレ",
		"<単発>ルーレット-3-左中右-ハズレ",
		"<単発>ルーレット-3-右左右-ハズレ",
		"<単発>ルーレット-3-右中右-ハズレ",
		"<単発>ルーレット-4-左中左右-ハズレ",
		"<単発>ルーレット-4-左右左右-ハズレ",
		"<単発>ルーレット-4-左右中右-ハズレ",
		"<単発>ルーレット-4-右左中右-ハズレ",
		"<単発>ルーレット-4-右中左右-ハズレ",
		
		"<単発>ボーナス選択-吉宗",
		"<単発>ボーナス選択-爺",
		"<単発>ボーナス選択-姫",

		
		
	};
	
	
//############################################################################
// コンストラクタ
//############################################################################
	/**
	 * コンストラクタ.
	 * @fn		変数初期化.
	 * @param	iCanvas		...		Canvasクラス参照用.
	 * @return	無し.
	 * @attention
	 */
	public Graphics( canvas iCanvas )
	{
		// Overwrites the static reference, so any earlier Graphics and the static debug methods
		// all switch to this canvas.
		mCanvas = iCanvas;
		// A new Paint replaces the shared one on each construction; anti-aliasing smooths the
		// debug text.
		paint = new Paint();
		paint.setAntiAlias(true);
		// At size 16 a text line stays inside the 26-pixel row pitch that db_draw uses.
		setFontSize(16);
	}

	
	//##########################################################
	//			デバッグモード用テキスト
	//----------------------------------------------------------
	//##########################################################
	// 表示設定変数
	public static Canvas					strCanvas;
	/**
	 * Backing store for the debug overlay; it is created by db_createStrBitmap and read back by
	 * db_updataBitmap.
	 */
	public static Bitmap 					strBitmap;
	/**
	 * Sized width × height so that getPixels can fill the whole bitmap in one call.
	 */
	public static int[]						strPixels;						// デバッグ表示用画素格納
	/**
	 * Line buffer of 50 slots; db_draw writes into it by index, so a page must stay under 50
	 * lines.
	 */
	public static String[]					strArray;
	/**
	 * Count of lines filled in the current db_draw pass, and the loop bound when the text is
	 * painted.
	 */
	public static int						strArrayCnt;
	public static String					strTemp;

	// 内部情報表示
	public static void db_draw( int type , int scene )
	{
		// type is accepted but not read; scene and mCanvas.dbpattern decide what is drawn.
		int	i;
		int select = 0;
		
		// Resetting the count first means each call redraws the overlay from scratch, with nothing
		// kept from the previous frame.
		strArrayCnt = 0;
		strTemp		= "";
		
		// Wipes the bitmap before drawing, so stale text never shows through.
		db_clearBitmap();
		// Fills all 50 slots with a space, so a slot that is skipped by a bare strArrayCnt++ still
		// draws as an empty row.
		for( i = 0; i < 50; i++ )
		{
			strArray[i] = " " ;
		}

		// Debug page selected on the canvas: 0 hidden, 1 forced role, 2 internal info, 3 sound
		// test, 4 effect set, 5 single effect.
		select = mCanvas.dbpattern;
		int menuselect = mCanvas.dbmenuselect;

		// デバッグ用テキスト表示
		if( scene == 8 )
		{
			// Scene 8 shows only the model and version line.
			strArray[strArrayCnt++] = "name:"+mCanvas.dbModel+" / ver."+mCanvas.dbVersionName;
		}
	
		// デバッグ用パターン変更メニュー
		if( scene == 16 )
		{
			// The menu header and the usage hints are added only when menuselect is 1; the page
			// body below is drawn in either case.
			if( menuselect == 1 )
			{
				strArray[strArrayCnt++] = "デバッグメニュー ";
				strArray[strArrayCnt++] = "上部赤エリアタッチで指定デバッグ発動";
					
				// Any other value leaves strTemp as the empty string set at the start of the call.
				if( select == 0 )	{	strTemp = "デバッグ非表示";	}
				else if( select == 1 )
				{
					strTemp = "強制役";
				}
				else if( select == 2 )
				{
					strTemp = "内部情報表示";
				}
				else if( select == 3 )
				{
					strTemp = "サウンドテスト";
				}
				else if( select == 4 )
				{
					strTemp = "強制DISセット";
				}
				else if( select == 5 )
				{
					strTemp = "強制単発セット";
				}
				
				// Skips one slot, which still holds " ", to leave a blank row before the mode
				// line.
				strArrayCnt++;
				strArray[strArrayCnt++] = "現在の選択モード:"+strTemp;
			
			}
			switch( select )
			{
				//#########
				// 強制役選択
				//#########
				case 0:
					break;
				// Page 1 shows the forced-flag line and then, with no break, every line of page 2.
				// With the menu on, this gives 4 header rows, 1 flag row, 2 hint rows and 15 info
				// rows, 22 rows in all, which is 572 pixels at 26 each.
				case 1:
					{
						String jksName = "No-1:未設定";
						String jksFlag = "×";
						// Zero or negative means no forced role is set, and the "No-1" placeholder
						// stays.
						if( mCanvas.dbInfo[0] > 0 )
						{
							jksName	= dbActiveJksCodeList[mCanvas.dbInfo[0]];	
							// Asks native code whether the chosen code is active; only a return of
							// 1 turns the mark to 〇.
							if( mCanvas.JNI_ChkSelfJksDebug( mCanvas.dbInfo[0] ) == 1 )
							{
								jksFlag = "〇";
							}
						}
						strArray[strArrayCnt++] = " 強制フラグ:["+jksFlag+"] "+jksName;
					}
					
					if( menuselect == 1 )
					{
						strArray[strArrayCnt++] = "左上：番号-1　右上：番号+1";
						strArray[strArrayCnt++] = "\u3000\u3000\u3000\u3000\u3000\u3000\u3000右下：リセット";
					}
					// 内部情報表示へ続く
				case 2:

					// The stored setting is zero-based, so adding 1 shows settings starting from
					// 1.
					strArray[strArrayCnt++] = " 設定:"+(mCanvas.dbInfo[6]+1);
					strArray[strArrayCnt++] = " ストック: BB(" + mCanvas.dbInfo[7] + ") RB(" + mCanvas.dbInfo[8] + ")";
					strArray[strArrayCnt++] = " モード:" + RTMode[mCanvas.dbInfo[11]];
					// Joins three labelled lookups on one row; each falls back to its number if it
					// is out of range.
					strArray[strArrayCnt++] = CheckStringList( " Mode1", Mode1, mCanvas.dbInfo[14]) 
													+" "+CheckStringList( " Mode2", Mode2, mCanvas.dbInfo[15]) 
													+" "+CheckStringList( " Mode3", Mode3, mCanvas.dbInfo[16]);
					strArray[strArrayCnt++] = " NowRT:"+mCanvas.dbInfo[13];
					strArray[strArrayCnt++] = CheckStringList( " 特殊RT", RTCtrl, mCanvas.dbInfo[12] );
					strArray[strArrayCnt++] = " 残Rt1G数:"+mCanvas.dbInfo[9];
					strArray[strArrayCnt++] = " 残Rt2G数:"+mCanvas.dbInfo[10];
					strArray[strArrayCnt++] = " 乱数 [Pic]:"+mCanvas.dbInfo[17]+" [DrawIn]:"+mCanvas.dbInfo[18]+" [遊技回数]"+mCanvas.dbInfo[19];
					strArray[strArrayCnt++] = "\u3000\u3000\u3000[演出]:"+mCanvas.dbInfo[20]+" [RT抽選タイプ移行]:"+mCanvas.dbInfo[21];
					strArray[strArrayCnt++] = CheckStringList( " 当選役", HitYaku, mCanvas.dbInfo[22] );
					strArray[strArrayCnt++] = " 引き込みID:"+mCanvas.dbInfo[23];
					strArray[strArrayCnt++] = CheckStringList( " 入賞役", HitYaku, mCanvas.dbInfo[24] );
					strArray[strArrayCnt++] = " 投入枚数:"+mCanvas.dbInCoin;
					strArray[strArrayCnt++] = " 払出枚数:"+mCanvas.dbOutCoin;
					break;
				//#########
				// サウンドテストID選択
				//#########
				case 3:
					{
						String strName = "サウンド名 : No-1:未設定";
						// The literal 0xFFFFFFFF is -1 as a Java int, and that value marks "no
						// sound chosen".
						if( mCanvas.dbInfo[1] != 0xFFFFFFFF )
						{
							strName = CheckStringList( "サウンド名 ["+mCanvas.dbInfo[1]+"]" , SoundList , mCanvas.dbInfo[1] );
						}
						strArray[strArrayCnt++] = strName;
						strArray[strArrayCnt++] = "";
						strArray[strArrayCnt++] = "上段 : +1 +10 +100 停止";
						strArray[strArrayCnt++] = "下段 : -1 -10 -100 実行";
					}
					break;
				//#########
				// DIS番号選択
				//#########
				case 4:
					{
						String DirectListSTR1 = "DIS番号 [-1] 未設定";
						
						// 演出セットの名前
						if( mCanvas.dbInfo[2] != 0xFFFFFFFF )
						{
							// Same -1 check as the sound page, applied to dbInfo[2].
							DirectListSTR1 = CheckStringList( "DIS名 ["+mCanvas.dbInfo[2]+"]" , DirectListDis, mCanvas.dbInfo[2] );
						}

						String DirectListSTR2 = "拡張コマンド [-1] 設定なし";
						// 役があるかによっても変更
						if( mCanvas.dbInfo[3] == 1 )
						{
							DirectListSTR2 = CheckStringList( "拡張コマンド ["+mCanvas.dbInfo[4]+"]" , DirectListDisYaku1, mCanvas.dbInfo[4] );
						}
						else if( mCanvas.dbInfo[3] == 2 )
						{
							DirectListSTR2 = CheckStringList( "拡張コマンド ["+mCanvas.dbInfo[4]+"]" , DirectListDisYaku2, mCanvas.dbInfo[4] );
						}
										

						strArray[strArrayCnt++] = DirectListSTR1;
						strArray[strArrayCnt++] = DirectListSTR2;
						strArray[strArrayCnt++] = "";
						strArray[strArrayCnt++] = "上段 : +1 +10 +100 デモ";
						strArray[strArrayCnt++] = "中段 : -1 -10 -100 実行";
						strArray[strArrayCnt++] = "下段 : 拡+1 拡-1";
					}
					break;
				//#########
				// 単発番号選択
				//#########
				case 5:
					{
						String DirectListSTR1 = "SINGLE番号 [-1] 未設定";
						
						// -1 in dbInfo[5] keeps the unset label.
						if( mCanvas.dbInfo[5] != 0xFFFFFFFF )
						{
							DirectListSTR1 = CheckStringList( "単発名 ["+mCanvas.dbInfo[5]+"]" , DirectListSingle, mCanvas.dbInfo[5] );
						}
										
						strArray[strArrayCnt++] = DirectListSTR1;
						strArray[strArrayCnt++] = "";
						strArray[strArrayCnt++] = "上段 : +1 +10 +100 リセット";
						strArray[strArrayCnt++] = "下段 : -1 -10 -100 実行";
					}
					break;
				default:
					break;
			}
		}


		// テキスト描画
		for( i = 0; i < strArrayCnt; i++)
		{
			// Rows are 26 pixels apart starting at the top, so row 3 is placed at y 78 and
			// db_drawText turns that into a baseline.
			db_drawText( strArray[i], 0, i * 26 + 0 );
		}

	}

	// 範囲内ならリストの文字列、範囲外なら数値を付けて返す
	private static String CheckStringList( String strName , String[] strSubList , int nData )
	{
		// Builds "name:" plus either the label or the raw number. For example, Mode2 with 2 gives
		// " Mode2:RB(JAC)中", and with 7 or -1 gives " Mode2:7" or " Mode2:-1".
		String ans = strName+":";
	
		// Negative values and values at or past the length both fall through to the numeric form,
		// so no index error is raised.
		if( nData >= 0 && strSubList.length > nData )
		{
			ans += strSubList[nData];
		}
		else
		{
			ans += String.valueOf(nData);
		}
	
		return (ans);
	}
	
	public static void db_drawText(String text, int x, int y)
	{
    	// ascent() is negative, so subtracting it moves the baseline down by the text height and
    	// puts the glyph tops at y. For example, an ascent of -15 at y 26 draws on baseline 41.
    	strCanvas.drawText(text, x,(int)(y - paint.ascent()), paint);
	}

	// Bitmap作成
	public static void db_createStrBitmap(int ww,int wh)
	{
		// ARGB_8888 keeps per-pixel alpha, so cleared areas stay transparent in the pixels that
		// are read back.
		strBitmap = Bitmap.createBitmap( ww, wh, Bitmap.Config.ARGB_8888);
		strCanvas = new Canvas(strBitmap);
		strPixels = new int[ww * wh];		// デバッグ表示用

		// Sets the shared paint to white, which db_draw then uses for all debug text; a later
		// setColor call changes it.
		paint.setColor(Color.rgb(255, 255, 255));

		// Replaces the line buffer; db_draw needs this to have run first, or its loop hits a null
		// array.
		strArray = new String[50];
		strArrayCnt = 0;
	}

	// Bitmap初期化
	public static void db_clearBitmap()
	{
		// CLEAR mode zeroes every pixel, alpha included, instead of painting over it.
		strCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
	}

	// Bitmap更新
	public static int[] db_updataBitmap()
	{
		int ww,wh;
		ww = strBitmap.getWidth();
		wh = strBitmap.getHeight();
		// A stride equal to the width packs the rows with no gaps. The same strPixels array is
		// refilled on every call, so a caller keeping the result sees it change on the next
		// update.
		strBitmap.getPixels(strPixels,0,ww,0,0,ww,wh);

		return strPixels;
	}


//##########################################################

	// GLSurfaceView.Renderer
	/**
	 * 画像処理.
	 * @fn		画像処理.
	 * @return	No.
	 */
	public void onDrawFrame(GL10 gl)
	{
		try
		{
			// Holds canvas.lock for the whole frame, so code that uses the same lock cannot run
			// between the resume, pause, render and button steps.
			synchronized (canvas.lock)
			{
				// 特殊状態一時待避
				int mode = mCanvas.getMainScene();
				// Resume handling is skipped while the main scene is the pause scene and sub-scene
				// 1 is 2 or 6, and also while fSuspend is 1; both cases only log.
				int sceneList[] = mCanvas.getScene();
				// パッチ処理
				if( ( mode != canvas.APP_SCENE_PAUSE ) || ( ( sceneList[1] != 2 
							) &&( sceneList[1] != 6 ) ) )
				{
				if( !( mCanvas.fSuspend == 1 ) )
				{
				if( mCanvas.fCoSubPause == canvas.eCosubFlg_Resume )
				{
					// Clears colour and depth to opaque black before the native resume, so the
					// first resumed frame starts from a blank buffer.
					gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
					gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
				
					// 非同期モードによって呼ばれる　復帰処理
					mCanvas.JNI_Resume();
					// Resetting the flag makes the resume run once per request, not on every
					// frame.
					mCanvas.fCoSubPause = canvas.eCosubFlg_NONE;
					define.DPRINTF( "ExampleActivity", "復帰させる");
	
				}
			}
			else
			{
				// 内部でレジュームが来るとクラッシュする
				define.DPRINTF( "ExampleActivity", "この時にレジュームが来ると壊れる");
			}
		}
		else
		{
			// 内部でレジュームが来るとクラッシュする
			define.DPRINTF( "ExampleActivity", "この時にレジュームが来ると壊れる");
		}

		// 非同期モードによって呼ばれる
		if( mCanvas.fCoSubPause == canvas.eCosubFlg_Pause )
		{
			// Runs regardless of the scene checks above, and the flag is reset so the pause
			// happens once.
			mCanvas.JNI_Pause();
			mCanvas.fCoSubPause = canvas.eCosubFlg_NONE;
			define.DPRINTF( "ExampleActivity", "ポーズする");
		}
		else if( mCanvas.fCoSubPause < 2 )
		{
			// 非同期モードによって呼ばれる
			int	code = 2;
			// Maps the flag to a menu code: 1 gives 1, 0 gives 2, and any other value below 2
			// gives 0. Values of 2 or more skip mvMenu.
			if( mCanvas.fCoSubPause == 1 )
			{
				code = 1;
			}
			else if( mCanvas.fCoSubPause != 0 )
			{
				code = 0;
			}

			mCanvas.mvMenu(code);
		}

		// Native rendering runs on every frame while the lock is held, whether or not a resume or
		// pause happened.
		mCanvas.JNI_nativeRender();

		// ボタンの情報を取得
		for( int n = 0; n < 31; n++ )
		{
			// Copies a 31 × 4 grid of button values from native code, which is 124 JNI calls per
			// frame.
			for(int m = 0; m < 4; m++ )
			{
		    	canvas.buttonInfo[n][m] = mCanvas.JNI_App_getButtonInfo(n, m);
			}
		}

		}
		}
		catch( Exception e )
		{
		
		}
	}

	/**
	 * サイズ変更.
	 * @fn		サイズ変更処理.
	 * @param	width			...	surface横
	 * @param	height			...	surface縦
	 * @return	No.
	 * @attention	ズーム変更処理
	 */
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		// Cached so that the scale and offsets below can be computed from them.
		mWidth = width;
		mHeight = height;

		define.IPRINTF( "##JAVA##","onSurfaceChanged");

		// 小数点以下3桁で切り捨て
		scale = (float) new BigDecimal(String.valueOf((double) getFitScale(width, height, define.ORG_DRAW_WIDTH, define.ORG_DRAW_HEIGHT))).setScale(3, BigDecimal.ROUND_DOWN).doubleValue();
		scaleX = scale * define.ORG_DRAW_WIDTH / mWidth;
		scaleY = scale * define.ORG_DRAW_HEIGHT / mHeight;
		translateX = (mWidth - scale * define.ORG_DRAW_WIDTH) / 2.0F;
		translateY = (mHeight - scale * define.ORG_DRAW_HEIGHT) / 2.0F;
		
		scale = (float) new BigDecimal(String.valueOf((double) getFitScale(width, height, define.ORG_DRAW_WIDTH, define.ORG_DRAW_HEIGHT))).setScale(3, BigDecimal.ROUND_DOWN).doubleValue();
		scaleX = (scale * define.ORG_DRAW_WIDTH) / mWidth;
		scaleY = (scale * define.ORG_DRAW_HEIGHT) / mHeight;
		translateX = (mWidth - (define.ORG_DRAW_WIDTH * scale)) / 2.0F;
		translateY = (mHeight - (define.ORG_DRAW_HEIGHT * scale)) / 2.0F;

		// 設定
		mCanvas.JNI_nativeSetSize(mWidth, mHeight, scale, scaleX, scaleY, translateX, translateY);
		define.IPRINTF( "##JAVA##" ,"w=" + width + " h=" + height + " ow=640 oh=1136 scale=" + scale + " scaleX=" + scaleX + " scaleY=" + scaleY + " tx=" + translateX + " ty=" + translateY);
	}

	/**
	 * サーフェィス作成.
	 * @fn		サーフェィス作成時処理.
	 * @return	No.
	 * @attention	C言語側の処理も呼び出す.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		define.IPRINTF( "##JAVA##" ,"onSurfaceCreated");

		// 初回のみ
		if( mCanvas.glextensionsNum == 0 )
		{
			//使用可能な拡張機能を取得
			mCanvas.glextensionsStr = gl.glGetString( GL10.GL_EXTENSIONS );

			define.DPRINTF( "ExampleActivity", mCanvas.glextensionsStr );

			// A nonzero value stops the extension query from running again when onSurfaceCreated
			// is called for a recreated context.
			mCanvas.glextensionsNum = 2;
			define.DPRINTF( "ExampleActivity", "GPU="+mCanvas.glextensionsNum);
			
			
		}

		// ここに共有設定パス
		String path = mCanvas.getExternalFilesDirPath( );

		// Native initialisation gets a drawable resource ID and the app's external files path.
		// glCreatedOn is set only after this call returns.
		mCanvas.JNI_nativeInitialize(jp.obdelor.a12026315.R.drawable.img_main_0000, path);
		mCanvas.glCreatedOn = true;
	}

	//フォントサイズ変更
	/**
	 * フォント変更.
	 * @fn			フォント変更.
	 * @param	fontSize	...	フォントサイズ.
	 * @return		無し.
	 * @attention
	 */
	private void setFontSize(int fontSize)
	{
		paint.setTextSize(fontSize);
	}

	/**
	 * 色セット.
	 * @fn			色セット.
	 * @param	R		...	赤色データ.
	 * @param	G		...	緑色データ.
	 * @param	B		...	青色データ.
	 * @return		無し.
	 * @attention	Alpha=255値
	 */
	private void setColor(GL10 gl, int R, int G, int B)
	{
		// Delegates with a fully opaque alpha of 255.
		setColor(gl, R, G, B, 255);
	}

	/**
	 * 色セット.
	 * @fn			色セット.
	 * @param	R		...	赤色データ.
	 * @param	G		...	緑色データ.
	 * @param	B		...	青色データ.
	 * @param	A		...	Alpha値.
	 * @return		無し.
	 * @attention
	 */
	private void setColor(GL10 gl, int R, int G, int B, int A)
	{
		color[0] = R;
		color[1] = G;
		color[2] = B;
		color[3] = A;
		// Color.rgb always produces an opaque colour, so A is recorded only in color[3] and does
		// not reach the paint.
		paint.setColor(Color.rgb(R, G, B));
	}

	/**
	 * アルファ値セット.
	 * @fn			アルファ値セット.
	 * @param	a	...	アルファ値.
	 * @return		無し.
	 * @attention
	 */
	public void setAlpha(GL10 gl, int a)
	{
		// Changes only the paint's alpha and leaves color[3] as it was.
		paint.setAlpha(a);
	}

	// GLSurfaceView.EGLConfigChooser
	public EGLConfig chooseConfig( EGL10 egl, EGLDisplay display )
	{
		define.DPRINTF( LOG_TAG, "EGL chooseConfig");
		// At most 16 candidates are examined; numConfigs holds how many were actually returned.
		EGLConfig[] configs = new EGLConfig[16];
		int[] numConfigs = new int[1];
		egl.eglChooseConfig(display, CONFIG_SPEC, configs, 16, numConfigs);

		int[] value = new int[1];
		int score;
		// A config can win only if its score is below this value. If no config gets a lower score,
		// or none are returned, the method returns null.
		int bestScore = 99999;
		EGLConfig result = null;
		for( int i = 0; i < numConfigs[0]; ++i ){
			EGLConfig config = configs[i];
			// The score is the sum of the colour, alpha, depth and stencil bit counts, so the
			// leanest match wins. For example, 5-6-5 with 16-bit depth scores 32, while 8-8-8-8
			// with 24 depth and 8 stencil scores 64.
			score = 0;
			egl.eglGetConfigAttrib( display, config, EGL10.EGL_RED_SIZE, value );
			score += value[0];
			egl.eglGetConfigAttrib( display, config, EGL10.EGL_GREEN_SIZE, value );
			score += value[0];
			egl.eglGetConfigAttrib( display, config, EGL10.EGL_BLUE_SIZE, value );
			score += value[0];
			egl.eglGetConfigAttrib( display, config, EGL10.EGL_ALPHA_SIZE, value );
			score += value[0];
			egl.eglGetConfigAttrib( display, config, EGL10.EGL_DEPTH_SIZE, value );
			score += value[0];
			egl.eglGetConfigAttrib( display, config, EGL10.EGL_STENCIL_SIZE, value );
			score += value[0];
			egl.eglGetConfigAttrib( display, config, EGL10.EGL_SAMPLE_BUFFERS, value );
			int sampleBuffers = value[0];
			egl.eglGetConfigAttrib( display, config, EGL10.EGL_SAMPLES, value );
			// Multisampling multiplies the running score. With 1 sample buffer and 4 samples, a
			// base of 32 gains 128 and reaches 160; with no sample buffers nothing is added.
			score += sampleBuffers * score * value[0];
			egl.eglGetConfigAttrib( display, config, EGL10.EGL_CONFIG_CAVEAT, value );
			// Any config caveat adds 9999, so such a config loses to every config that has no
			// caveat.
			if( value[0] != EGL10.EGL_NONE )
				score += 9999;
			// A strict comparison keeps the first config reached among equal scores.
			if( score < bestScore ){
				bestScore = score;
				result = config;
			}
		}
		return result;

	}

	// GLSurfaceView.EGLContextFactory
	public void destroyContext( EGL10 egl, EGLDisplay display, EGLContext context )
	{
		define.DPRINTF( LOG_TAG, "EGL ON DESTROY CONTEXT");
		egl.eglDestroyContext( display, context );
	}
	public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config)
	{
		define.DPRINTF( LOG_TAG, "EGL CREATE CONTENT");
	  // Passes EGL_NO_CONTEXT so no resources are shared. The version-2 attribute must match the
	  // ES 2 bit requested in chooseConfig.
	  return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, CONTEXT_SPEC);
	}

	/**
	 * 画面倍率計算.
	 * @fn				画面倍率計算.
	 * @param	availW	...	利用可能な幅.
	 * @param	availH	...	利用可能な高さ.
	 * @param	designW	...	オリジナルの幅.
	 * @param	designH	...	オリジナルの高さ.
	 * @return			倍率.
	 * @attention	なるべく画面サイズを大きく表示しつつアスペクトは守ります
	 */
	public static float getFitScale(int availW, int availH, int designW, int designH)
	{
		float scale = 1f;

		if( availW < availH )
		{ // 縦長
			if( designW < designH )
			{ // 縦長
				scale = (float)availH / (float)designH;
				// The scaled width is truncated before the comparison, so an overshoot of less
				// than a pixel, such as 720.9 against 720, keeps the height-based scale.
				if( (int)(scale * (float)designW) > availW )
				{
					scale = (float)availW / (float)designW;
				}
			}
			else
			{ // 横長
				scale = (float)availW / (float)designW;
			}
		}
		else
		{ // 横長
			if( designW < designH )
			{ // 縦長
				// Surface is landscape and the design is portrait, so fitting the height is
				// enough: the scaled width is below availH, which is no more than availW.
				scale = (float)availH / (float)designH;
			}
			else
			{ // 横長
				scale = (float)availW / (float)designW;
				// Width is fitted first and height is used if it overflows. For example, 1000×500
				// with an 800×600 design gives 1.25, then 750 > 500, so the result is 0.8333.
				if( scale * designH > availH )
				{ // オーバーしたら小さい方に合わせる
					scale = (float)availH / (float)designH;
				}
			}
		}

		return scale;
	}

	/**
	 * Holds an RT value, Mode3 and Mode2 codes and a display name. As a non-static inner class,
	 * each instance needs an enclosing Graphics, and its constructor is package-private.
	 */
	public class JksData
	{
		public int iRt;
		public int iMode3;
		public int iMode2;
		public String strName;
		JksData(int _iRt, int _iMode3, int _iMode2, final String _strName)
		{
			iRt = _iRt;
			iMode3 = _iMode3;
			iMode2 = _iMode2;
			strName = _strName;
		}
	}
}
