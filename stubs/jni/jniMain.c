/*
 * A plain stand-in for the game's native engine, the library `jniMain` loaded by
 * jp.obdelor.a12026315.canvas. It draws nothing and reads no game data: it keeps the state the
 * Java side reads back and runs a plain slot cycle of its own (bet, lever, three stops, judge,
 * payout) with a plain random lottery. Only the natives that Java calls are here.
 *
 * Threads: the canvas thread drives the game, the UI and network threads save and restore the
 * case data, the GL thread renders. All state is guarded by one mutex, which is never held
 * during an up-call into Java.
 */
#include <jni.h>
#include <pthread.h>
#include <stddef.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

/* reel states (define.SPIN_*) */
#define SPIN_Idle        0
#define SPIN_InMedal     1
#define SPIN_GameStr     2
#define SPIN_Start       6
#define SPIN_StopBtn1    8
#define SPIN_StopBtn3Hold 16
#define SPIN_Judge       17
#define SPIN_PayoutSetup 18
#define SPIN_Payout      19

/* keys (define.PAD_*): stop keys 0x10, 0x20, 0x40 for reels 1, 2, 3 */
#define KEY_STOP1  0x00000010
#define KEY_SELECT 0x00010000

/* game modes and bonus types (define.GameMode_*, define.BonusType_*) */
#define MODE_NONE 0
#define MODE_BIG  2
#define MODE_REG  4
#define BONUS_BIG      1
#define BONUS_BIG_HIME 2
#define BONUS_RB       3

/* game data indices (define.M_NGAMEDATA_*) */
#define GD_BONUS     0x00
#define GD_ALL_COUNT 0x01
#define GD_G_COUNT   0x02
#define GD_IN_COIN   0x04
#define GD_OUT_COIN  0x05
#define GD_PAYOUT    0x08
#define GD_SYUSHI    0x0A
#define GD_BB        0x0B
#define GD_RB        0x0C
#define GD_NM_COUNT  0x0D
#define GD_MAX       0x30

/* results of one game */
#define RES_LOSE   0
#define RES_CHERRY 1
#define RES_BELL   2
#define RES_REPLAY 3
#define RES_FLAG   4	/* bonus won this game */
#define RES_ALIGN  5	/* bonus lined up this game, it starts at the end */
#define RES_BONUS  6	/* a game inside a bonus */

#define BET          3
#define PAY_CHERRY   2
#define PAY_BELL     8
#define PAY_BONUS    15
#define GAMES_BIG    12
#define GAMES_REG    4
#define REEL_LEN     21
#define LOAD_STEPS   22	/* defineIlg.IMGLIST_GAME_MAX */
#define AUTO_WAIT    8	/* steps per action in plain auto; high-speed auto uses 1 */
#define BET_RETRY    50	/* steps before auto bets again after a refused bet */
#define CASE_SIZE    512	/* JNI_M777GetSaveBufferSize: room for the case-data text */
#define NO_BUTTON    0xFFFF

/* the part of the machine that goes into the case data */
struct slot {
	int st;		/* reel state SPIN_* */
	int reel[3];	/* reel positions 0..REEL_LEN-1 */
	int btype;	/* bonus running: 0, BONUS_BIG, BONUS_BIG_HIME, BONUS_RB */
	int bgames;	/* games left in the bonus */
	int bpay;	/* balls paid by the running or last bonus */
	int pend;	/* bonus won and not started yet */
	int res;	/* result of the game being played */
	int pay;	/* payout of the game being played */
	int replay;	/* next game needs no bet */
	int all;	/* all games */
	int cur;	/* normal games since the last bonus */
	int nm;		/* all normal games */
	int in;		/* balls bet */
	int out;	/* balls paid */
	int bb;		/* BIG count */
	int rb;		/* REG count */
	int last;	/* payout of the last game */
};

static const struct field {
	const char *key;
	size_t off;
	int lo, hi;
} FIELDS[] = {
	{ "st", offsetof(struct slot, st), 0, SPIN_Payout },
	{ "r0", offsetof(struct slot, reel[0]), 0, REEL_LEN - 1 },
	{ "r1", offsetof(struct slot, reel[1]), 0, REEL_LEN - 1 },
	{ "r2", offsetof(struct slot, reel[2]), 0, REEL_LEN - 1 },
	{ "bt", offsetof(struct slot, btype), 0, BONUS_RB },
	{ "bg", offsetof(struct slot, bgames), 0, GAMES_BIG },
	{ "bp", offsetof(struct slot, bpay), 0, 0x7FFFFFFF },
	{ "pd", offsetof(struct slot, pend), 0, BONUS_RB },
	{ "res", offsetof(struct slot, res), RES_LOSE, RES_BONUS },
	{ "pay", offsetof(struct slot, pay), 0, PAY_BONUS },
	{ "rp", offsetof(struct slot, replay), 0, 1 },
	{ "all", offsetof(struct slot, all), 0, 0x7FFFFFFF },
	{ "cur", offsetof(struct slot, cur), 0, 0x7FFFFFFF },
	{ "nm", offsetof(struct slot, nm), 0, 0x7FFFFFFF },
	{ "in", offsetof(struct slot, in), 0, 0x7FFFFFFF },
	{ "out", offsetof(struct slot, out), 0, 0x7FFFFFFF },
	{ "bb", offsetof(struct slot, bb), 0, 0x7FFFFFFF },
	{ "rb", offsetof(struct slot, rb), 0, 0x7FFFFFFF },
	{ "lp", offsetof(struct slot, last), 0, PAY_BONUS },
};
#define NFIELDS ((int) (sizeof(FIELDS) / sizeof(FIELDS[0])))

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static struct slot S;		/* starts at zero: idle, no bonus */
static int g_age;		/* MainGame steps spent in the current state */
static int g_auto;		/* 0 off, 1 auto, 3 high-speed auto */
static int g_betWait;		/* auto bet retry delay */
static int g_keys;		/* keys pressed and not yet taken by a step */
static int g_settei;		/* 0..5 */
static int g_sigStart;		/* bonus type that started, 0 none */
static int g_sigEnd, g_sigExplicit, g_sigImplicit;
static int g_load;		/* images still to load */
static int g_created;		/* slot ready after loading */
static int g_paused;
static int g_playable;		/* the hall lets the machine play */
static int g_width, g_height;	/* the surface, from JNI_nativeSetSize */
static unsigned int g_rnd;
static jobject g_acc;		/* global ref to the ParlorBaseAccessor */

static void lock(void) { pthread_mutex_lock(&g_lock); }
static void unlock(void) { pthread_mutex_unlock(&g_lock); }

static unsigned int rnd(void)
{
	if (g_rnd == 0)
		g_rnd = (unsigned int) time(NULL) ^ (unsigned int) clock() ^ 0x9E3779B9u;
	g_rnd ^= g_rnd << 13;
	g_rnd ^= g_rnd >> 17;
	g_rnd ^= g_rnd << 5;
	return g_rnd;
}

static int valid_state(int st)
{
	return st == SPIN_Idle || st == SPIN_InMedal || st == SPIN_GameStr || st == SPIN_Start
		|| (st >= SPIN_StopBtn1 && st <= SPIN_Payout);
}

static int game_mode(void)
{
	if (S.btype == BONUS_RB)
		return MODE_REG;
	return S.btype != 0 ? MODE_BIG : MODE_NONE;
}

static void enter(int st)
{
	S.st = st;
	g_age = 0;
}

/* Lever: count the game and draw its result. */
static void lever(void)
{
	unsigned int r, big, reg;

	S.all++;
	S.pay = 0;
	if (S.btype != 0) {
		S.res = RES_BONUS;
		return;
	}
	S.cur++;
	S.nm++;
	if (S.pend != 0) {
		S.res = RES_ALIGN;
		return;
	}
	/* chances out of 65536; the bonus ones rise with the settei */
	r = rnd() & 0xFFFF;
	big = 256 + 512 * (unsigned int) g_settei;
	reg = 192 + 384 * (unsigned int) g_settei;
	if (r < big) {
		S.res = RES_FLAG;
		S.pend = (rnd() & 1) ? BONUS_BIG : BONUS_BIG_HIME;
	} else if (r < big + reg) {
		S.res = RES_FLAG;
		S.pend = BONUS_RB;
	} else if (r < big + reg + 3277) {
		S.res = RES_REPLAY;
	} else if (r < big + reg + 3277 + 8192) {
		S.res = RES_BELL;
	} else if (r < big + reg + 3277 + 8192 + 1638) {
		S.res = RES_CHERRY;
	} else {
		S.res = RES_LOSE;
	}
}

static void judge(void)
{
	switch (S.res) {
	case RES_CHERRY: S.pay = PAY_CHERRY; break;
	case RES_BELL:   S.pay = PAY_BELL; break;
	case RES_BONUS:  S.pay = PAY_BONUS; break;
	default:         S.pay = 0; break;
	}
}

/* End of a game: book the payout and move the bonus on. Returns the balls to pay. */
static int game_end(void)
{
	int pay = S.pay;

	S.out += pay;
	S.last = pay;
	if (S.btype != 0) {
		S.bpay += pay;
		if (--S.bgames <= 0) {
			S.btype = 0;
			S.bgames = 0;
			S.cur = 0;
			g_sigEnd = 1;
		}
	} else if (S.res == RES_FLAG) {
		if ((rnd() & 3) != 0)
			g_sigExplicit = 1;
		else
			g_sigImplicit = 1;
	} else if (S.res == RES_ALIGN) {
		S.btype = S.pend;
		S.pend = 0;
		S.bgames = S.btype == BONUS_RB ? GAMES_REG : GAMES_BIG;
		S.bpay = 0;
		if (S.btype == BONUS_RB)
			S.rb++;
		else
			S.bb++;
		g_sigStart = S.btype;
		g_auto = 0;
	} else if (S.res == RES_REPLAY) {
		S.replay = 1;
	}
	S.res = RES_LOSE;
	S.pay = 0;
	enter(SPIN_Idle);
	return pay;
}

/*
 * One 20 ms step. Each state lasts at least one step. Sets *bet when a paid bet is wanted (the
 * caller asks the hall without the lock) and returns the balls to pay out.
 */
static int step(int *bet)
{
	int keys = g_keys;
	int push = keys & KEY_SELECT;
	int autoGo;
	int i;

	g_keys = 0;
	g_age++;
	autoGo = g_auto != 0 && g_age >= (g_auto == 3 ? 1 : AUTO_WAIT);

	/* turning reels move on; reel i turns from the lever until its stop button is taken */
	for (i = 0; i < 3; i++) {
		if (S.st >= SPIN_Start && S.st <= SPIN_StopBtn1 + 3 * i)
			S.reel[i] = (S.reel[i] + 1) % REEL_LEN;
	}

	switch (S.st) {
	case SPIN_Idle:
		if (g_betWait > 0)
			g_betWait--;
		if (push || (autoGo && g_betWait == 0)) {
			if (S.replay) {
				S.replay = 0;
				enter(SPIN_InMedal);
			} else {
				*bet = 1;
			}
		}
		break;
	case SPIN_InMedal:
		enter(SPIN_GameStr);
		break;
	case SPIN_GameStr:
		if (push || autoGo) {
			lever();
			enter(SPIN_Start);
		}
		break;
	case SPIN_Start:
		enter(SPIN_StopBtn1);
		break;
	case SPIN_StopBtn1:
	case SPIN_StopBtn1 + 3:
	case SPIN_StopBtn1 + 6:
		/* PUSH (65536) stops the next reel as well as that reel's own stop key */
		i = (S.st - SPIN_StopBtn1) / 3;
		if (push || (keys & (KEY_STOP1 << i)) || autoGo)
			enter(S.st + 1);
		break;
	case SPIN_StopBtn3Hold:
		enter(SPIN_Judge);
		break;
	case SPIN_Judge:
		judge();
		enter(SPIN_PayoutSetup);
		break;
	case SPIN_PayoutSetup:
		enter(SPIN_Payout);
		break;
	case SPIN_Payout:
		return game_end();
	default:
		/* reel stopped / hold states 9, 10, 12, 13, 15 */
		enter(S.st + 1);
		break;
	}
	return 0;
}

/* Up-calls into the accessor; a missing method or a thrown exception counts as failure. */
static int up_call(JNIEnv *env, jobject acc, const char *name, const char *sig, int arg, jboolean *ret)
{
	jclass cls;
	jmethodID mid;

	cls = (*env)->GetObjectClass(env, acc);
	if (cls == NULL) {
		(*env)->ExceptionClear(env);
		return 0;
	}
	mid = (*env)->GetMethodID(env, cls, name, sig);
	(*env)->DeleteLocalRef(env, cls);
	if (mid == NULL) {
		(*env)->ExceptionClear(env);
		return 0;
	}
	if (ret != NULL)
		*ret = (*env)->CallBooleanMethod(env, acc, mid, (jint) arg);
	else
		(*env)->CallVoidMethod(env, acc, mid, (jint) arg);
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
		return 0;
	}
	return 1;
}

/* JNI name of a canvas native; the method name is written with every '_' as "_1" */
#define NATIVE(type, name) JNIEXPORT type JNICALL Java_jp_obdelor_a12026315_canvas_##name

static jint get(const int *p)
{
	jint v;

	lock();
	v = *p;
	unlock();
	return v;
}

static void set(int *p, int v)
{
	lock();
	*p = v;
	unlock();
}

/* reads a one-shot signal and clears it */
static jint take(int *p)
{
	jint v;

	lock();
	v = *p;
	*p = 0;
	unlock();
	return v;
}

/* ---- loading, scenes, pause ---- */

NATIVE(void, JNI_1App_1AllDelImage)(JNIEnv *env, jclass cls) { /* no images are held */ }
NATIVE(void, JNI_1App_1End)(JNIEnv *env, jclass cls) { /* the state stays for a restore or a new canvas */ }
NATIVE(void, JNI_1App_1setLoadImage)(JNIEnv *env, jclass cls, jint val) { set(&g_load, val != 0 ? LOAD_STEPS : 0); }
NATIVE(jint, JNI_1App_1getLoadImage)(JNIEnv *env, jobject obj) { return get(&g_load); }
NATIVE(void, JNI_1SetSlotStartFlg)(JNIEnv *env, jclass cls) { set(&g_created, 0); }
NATIVE(jboolean, JNI_1GetCreateSlotFlg)(JNIEnv *env, jclass cls) { return get(&g_created) ? JNI_TRUE : JNI_FALSE; }
NATIVE(void, JNI_1App_1SetData)(JNIEnv *env, jobject obj, jint resID, jbyteArray data) { /* taken, not read */ }
NATIVE(void, JNI_1App_1Begin)(JNIEnv *env, jobject obj, jint imgBaseId, jstring resDir, jstring dbModel) { /* a restore may already have come */ }
NATIVE(void, JNI_1Pause)(JNIEnv *env, jclass cls) { set(&g_paused, 1); }
NATIVE(void, JNI_1Resume)(JNIEnv *env, jclass cls) { set(&g_paused, 0); }
NATIVE(void, JNI_1App_1setOptParam)(JNIEnv *env, jobject obj, jintArray optionParam, jintArray funcParam) { /* sound and reel wait: nothing to act on */ }

/* one image per call until the count reaches 0; the slot is then ready */
NATIVE(void, JNI_1App_1MainNeedData)(JNIEnv *env, jobject obj, jint nScene, jint fgBtnPressed)
{
	lock();
	if (g_load > 0 && --g_load == 0)
		g_created = 1;
	unlock();
}

/* entering the main game keeps the machine as it is, only stale keys go */
NATIVE(void, JNI_1App_1MainGameInit)(JNIEnv *env, jobject obj)
{
	lock();
	g_keys = 0;
	g_age = 0;
	unlock();
}

NATIVE(void, JNI_1RndShuffle)(JNIEnv *env, jobject obj)
{
	lock();
	g_rnd ^= (unsigned int) clock();
	rnd();
	unlock();
}

/* ---- rendering: nothing is drawn ---- */

NATIVE(void, JNI_1nativeInitialize)(JNIEnv *env, jobject obj, jint imgBaseId, jstring str) { }

/*
 * Button regions {x, y, width, height} on the surface: 1, the start/lever button, in the lower
 * half; below it the stop buttons 2, 3 and 4 side by side. No other button is defined.
 */
NATIVE(jint, JNI_1App_1getButtonInfo)(JNIEnv *env, jobject obj, jint flag, jint mode)
{
	int w, h, cell, r[4];

	lock();
	w = g_width;
	h = g_height;
	unlock();
	if (w <= 0 || h <= 0 || flag < 1 || flag > 4 || mode < 0 || mode > 3)
		return NO_BUTTON;
	cell = w / 3;
	if (flag == 1) {
		r[0] = w / 4;
		r[1] = h * 5 / 8;
		r[2] = w / 2;
	} else {
		r[0] = (flag - 2) * cell + cell / 8;
		r[1] = h * 13 / 16;
		r[2] = cell * 3 / 4;
	}
	r[3] = h / 8;
	return r[mode];
}

NATIVE(void, JNI_1nativeSetSize)(JNIEnv *env, jobject obj, jint w, jint h,
	jfloat zeroWidth, jfloat zeroHeight, jfloat rateX, jfloat rateY, jfloat borderSize)
{
	lock();
	g_width = w;
	g_height = h;
	unlock();
}

NATIVE(void, JNI_1nativeRender)(JNIEnv *env, jobject obj)
{
	if (get(&g_paused))
		return;
	/* a frame would be drawn here */
}

/* ---- hall link, settings, items ---- */

/* comes every tick: the global ref changes only with the object */
NATIVE(void, JNI_1setParlorBaseAccessor)(JNIEnv *env, jclass cls, jobject acc)
{
	jobject old = NULL;

	lock();
	if (acc == NULL) {
		old = g_acc;
		g_acc = NULL;
	} else if (g_acc == NULL || !(*env)->IsSameObject(env, g_acc, acc)) {
		old = g_acc;
		g_acc = (*env)->NewGlobalRef(env, acc);
	}
	unlock();
	if (old != NULL)
		(*env)->DeleteGlobalRef(env, old);
}

NATIVE(void, JNI_1App_1SetSettei)(JNIEnv *env, jobject obj, jint n) { set(&g_settei, n < 0 ? 0 : n > 5 ? 5 : n); }
NATIVE(void, JNI_1M777SetIsPlayable)(JNIEnv *env, jclass cls, jboolean b) { set(&g_playable, b); }
NATIVE(void, JNI_1M777GetBallFlag)(JNIEnv *env, jclass cls) { /* balls live in the hall */ }
NATIVE(void, JNI_1SetMeoshi)(JNIEnv *env, jclass cls, jboolean b) { /* stops are not aimed here */ }
NATIVE(jint, JNI_1GetLcdStatus)(JNIEnv *env, jclass cls) { return 0; /* the LCD shows nothing */ }
NATIVE(jint, JNI_1GetRestRT)(JNIEnv *env, jclass cls) { return 0; /* this machine has no RT */ }
NATIVE(jboolean, JNI_1M777CanUseItemFalcon)(JNIEnv *env, jclass cls) { return JNI_FALSE; }

/* items act through the settei the hall hands over; no reel timing is kept to reuse */
NATIVE(void, JNI_1setItemID)(JNIEnv *env, jclass cls, jint itemID, jint funcID) { }
NATIVE(void, JNI_1M777SetItemResetFlg)(JNIEnv *env, jclass cls, jboolean flag) { }
NATIVE(void, JNI_1SetSelfJks)(JNIEnv *env, jclass cls, jint jksNum, jint jksUseNum) { }
NATIVE(jint, JNI_1ChkSelfJks)(JNIEnv *env, jclass cls, jint jksNum) { return 1; }
NATIVE(jint, JNI_1ChkSelfJksDebug)(JNIEnv *env, jclass cls, jint jksNum) { return 1; }

/* ---- keys and auto play ---- */

/* each press is one event, taken by the next step */
NATIVE(void, JNI_1App_1Key_1Press)(JNIEnv *env, jobject obj, jint keyMode)
{
	lock();
	g_keys |= keyMode;
	unlock();
}

NATIVE(void, JNI_1App_1Key_1ReleaseAll)(JNIEnv *env, jobject obj) { set(&g_keys, 0); }
NATIVE(void, JNI_1SetAutoMode)(JNIEnv *env, jclass cls) { set(&g_auto, 1); }
NATIVE(void, JNI_1SetAutoModeHigh)(JNIEnv *env, jclass cls) { set(&g_auto, 3); }

/* a cancel of running auto play while the machine plays (a touch) stops the hall's auto mode too */
NATIVE(void, JNI_1App_1autoPlayCancel)(JNIEnv *env, jobject obj)
{
	jobject acc = NULL;

	lock();
	if (g_auto != 0 && g_playable && g_acc != NULL)
		acc = (*env)->NewLocalRef(env, g_acc);
	g_auto = 0;
	unlock();
	if (acc != NULL) {
		up_call(env, acc, "stopAuto", "()V", 0, NULL);
		(*env)->DeleteLocalRef(env, acc);
	}
}

NATIVE(jint, JNI_1CheckAutoMode)(JNIEnv *env, jclass cls) { return get(&g_auto); }

NATIVE(void, JNI_1ResetPlayerOperate)(JNIEnv *env, jclass cls, jboolean flag)
{
	lock();
	if (flag) {
		g_keys = 0;
		g_auto = 0;
	}
	unlock();
}

/* true while the machine waits for the player: bet, lever or a stop button */
NATIVE(jboolean, JNI_1App_1chkSlotWait)(JNIEnv *env, jobject obj)
{
	int st = get(&S.st);

	return (st == SPIN_Idle || st == SPIN_GameStr || st == SPIN_StopBtn1
		|| st == SPIN_StopBtn1 + 3 || st == SPIN_StopBtn1 + 6) ? JNI_TRUE : JNI_FALSE;
}

/* ---- the game step ---- */

NATIVE(void, JNI_1App_1MainGame)(JNIEnv *env, jobject obj, jint msec)
{
	jobject acc = NULL;
	jboolean ok = JNI_FALSE;
	int bet = 0;
	int pay;

	lock();
	pay = step(&bet);
	if ((bet || pay > 0) && g_acc != NULL)
		acc = (*env)->NewLocalRef(env, g_acc);
	unlock();

	if (bet) {
		/* the hall checks the balls, then the bet is taken */
		if (acc != NULL && up_call(env, acc, "notifyStartBet", "(I)Z", BET, &ok) && ok)
			ok = up_call(env, acc, "subtractBall", "(I)V", BET, NULL) ? JNI_TRUE : JNI_FALSE;
		else
			ok = JNI_FALSE;
		lock();
		if (ok && S.st == SPIN_Idle) {
			S.in += BET;
			enter(SPIN_InMedal);
		} else if (!ok && g_auto != 0) {
			g_betWait = BET_RETRY;
		}
		unlock();
	}
	if (pay > 0 && acc != NULL)
		up_call(env, acc, "addBall", "(I)V", pay, NULL);
	if (acc != NULL)
		(*env)->DeleteLocalRef(env, acc);
}

NATIVE(jint, JNI_1App_1getReelSpin)(JNIEnv *env, jobject obj) { return get(&S.st); }

/* 2 while reels turn, 3 when they stand */
NATIVE(jint, JNI_1GetSlotStatus)(JNIEnv *env, jclass cls)
{
	int st = get(&S.st);

	return (st >= 4 && st <= SPIN_StopBtn3Hold) ? 2 : (st >= SPIN_Judge && st <= SPIN_Payout) ? 3 : 0;
}

NATIVE(jint, JNI_1GameMode)(JNIEnv *env, jclass cls)
{
	jint m;

	lock();
	m = game_mode();
	unlock();
	return m;
}

/* ---- one-shot signals ---- */

NATIVE(jint, JNI_1CheckBonusStart)(JNIEnv *env, jclass cls) { return take(&g_sigStart); }
NATIVE(jboolean, JNI_1CheckBonusEnd)(JNIEnv *env, jclass cls) { return take(&g_sigEnd) ? JNI_TRUE : JNI_FALSE; }
NATIVE(jboolean, JNI_1CheckExplicitBonus)(JNIEnv *env, jclass cls) { return take(&g_sigExplicit) ? JNI_TRUE : JNI_FALSE; }
NATIVE(jboolean, JNI_1CheckImplicitBonus)(JNIEnv *env, jclass cls) { return take(&g_sigImplicit) ? JNI_TRUE : JNI_FALSE; }
NATIVE(jint, JNI_1BonusPayMedal)(JNIEnv *env, jclass cls) { return get(&S.bpay); }

/* ---- counters and reels ---- */

NATIVE(jintArray, JNI_1getGameData)(JNIEnv *env, jobject obj)
{
	jint d[GD_MAX];
	jintArray arr;

	memset(d, 0, sizeof(d));
	lock();
	d[GD_BONUS] = S.btype;
	d[GD_ALL_COUNT] = S.all;
	d[GD_G_COUNT] = S.cur;
	d[GD_IN_COIN] = S.in;
	d[GD_OUT_COIN] = S.out;
	d[GD_PAYOUT] = S.last;
	d[GD_SYUSHI] = S.out - S.in;
	d[GD_BB] = S.bb;
	d[GD_RB] = S.rb;
	d[GD_NM_COUNT] = S.nm;
	unlock();
	arr = (*env)->NewIntArray(env, GD_MAX);
	if (arr != NULL)
		(*env)->SetIntArrayRegion(env, arr, 0, GD_MAX, d);
	return arr;
}

/* {total, current, BB, RB} */
NATIVE(void, JNI_1SetGameData)(JNIEnv *env, jclass cls, jintArray data)
{
	jint d[4];

	if (data == NULL || (*env)->GetArrayLength(env, data) < 4)
		return;
	(*env)->GetIntArrayRegion(env, data, 0, 4, d);
	lock();
	S.all = d[0] < 0 ? 0 : d[0];
	S.cur = d[1] < 0 ? 0 : d[1];
	S.bb = d[2] < 0 ? 0 : d[2];
	S.rb = d[3] < 0 ? 0 : d[3];
	unlock();
}

NATIVE(jint, JNI_1ReelPos)(JNIEnv *env, jclass cls, jint reelNo)
{
	return (reelNo >= 0 && reelNo < 3) ? get(&S.reel[reelNo]) : 0;
}

NATIVE(void, JNI_1SetReelPos)(JNIEnv *env, jclass cls, jintArray reelPos)
{
	jint p[3];
	int i;

	if (reelPos == NULL || (*env)->GetArrayLength(env, reelPos) < 3)
		return;
	(*env)->GetIntArrayRegion(env, reelPos, 0, 3, p);
	lock();
	for (i = 0; i < 3; i++) {
		if (p[i] >= 0 && p[i] < REEL_LEN)
			S.reel[i] = p[i];
	}
	unlock();
}

/* ---- case data: "k=v;k=v;..." of struct slot ---- */

NATIVE(jint, JNI_1M777GetSaveBufferSize)(JNIEnv *env, jclass cls) { return CASE_SIZE; }

NATIVE(jstring, JNI_1M777GetCaseData)(JNIEnv *env, jclass cls)
{
	char buf[CASE_SIZE];
	size_t len = 0;
	int i;

	buf[0] = '\0';
	lock();
	for (i = 0; i < NFIELDS && len < sizeof(buf); i++) {
		int v = *(const int *) ((const char *) &S + FIELDS[i].off);
		int n = snprintf(buf + len, sizeof(buf) - len, "%s%s=%d", i ? ";" : "", FIELDS[i].key, v);
		if (n > 0)
			len += (size_t) n;
	}
	unlock();
	return (*env)->NewStringUTF(env, buf);
}

/* Parses the text into *out; returns 0 when any part is malformed or a field is missing. */
static int parse_case(char *text, struct slot *out)
{
	char *save = NULL;
	char *tok;
	int seen = 0;
	int i;

	for (tok = strtok_r(text, ";", &save); tok != NULL; tok = strtok_r(NULL, ";", &save)) {
		char *eq = strchr(tok, '=');
		char *end;
		long v;

		if (eq == NULL || eq[1] == '\0')
			return 0;
		*eq = '\0';
		v = strtol(eq + 1, &end, 10);
		if (*end != '\0')
			return 0;
		for (i = 0; i < NFIELDS; i++) {
			if (strcmp(tok, FIELDS[i].key) == 0)
				break;
		}
		if (i == NFIELDS || v < FIELDS[i].lo || v > FIELDS[i].hi)
			return 0;
		*(int *) ((char *) out + FIELDS[i].off) = (int) v;
		seen++;
	}
	if (seen != NFIELDS || !valid_state(out->st))
		return 0;
	if ((out->res == RES_ALIGN && out->pend == 0) || (out->res == RES_BONUS && out->btype == 0))
		return 0;
	return (out->btype == 0) == (out->bgames == 0);
}

/* restores what JNI_M777GetCaseData wrote; anything malformed is ignored */
NATIVE(void, JNI_1M777SetCaseData)(JNIEnv *env, jclass cls, jstring caseData)
{
	char text[CASE_SIZE];
	const char *s;
	struct slot tmp;
	jsize n;

	if (caseData == NULL)
		return;
	n = (*env)->GetStringUTFLength(env, caseData);
	if (n <= 0 || n >= (jsize) sizeof(text))
		return;
	s = (*env)->GetStringUTFChars(env, caseData, NULL);
	if (s == NULL)
		return;
	memcpy(text, s, (size_t) n);
	text[n] = '\0';
	(*env)->ReleaseStringUTFChars(env, caseData, s);

	memset(&tmp, 0, sizeof(tmp));
	if (!parse_case(text, &tmp))
		return;
	lock();
	S = tmp;
	g_age = 0;
	g_keys = 0;
	unlock();
}
