/*
 * Serializable per-user state: owned balls, tutorial balls, total purchase, a dollar amount,
 * tutorial progress and flags. Ball changes routed through setBall also push the balance of balls
 * minus total purchase to M7HallAmuseInfo. addBall and subtractBall additionally log each move to
 * the debug dialog when debugging. A round lock freezes a ball count: updateRoundBall snapshots
 * the current balls, getFixBall returns that snapshot until exitRoundBall, and adjustRoundBall
 * writes it back over mBall.
 */
package jp.co.galvavik.m777.state;

import java.io.Serializable;

import jp.co.galvavik.m777.M777Env;
import jp.co.galvavik.m777.dialog.DebugInfoDialog;
import jp.co.galvavik.m777.util.M7HallAmuseInfo;

/**
 *
 * ユーザーの状態を管理する<br/>
 *
 *
 */
public class UserState implements Serializable {
    private static final long serialVersionUID = -4985224655433005321L;

    // 所持ボール数
    private int mBall;
    // 機種のスペックの設定値
    private int mAppSpec;

    // 購入総額
    private int mTotalPurchaseCoin;

    // ラウンド中に固定するボール数
    private int mRoundLockBall;

    private String mMuid;

    // 初心者フラグ
    private boolean mIsNewbie;
    // 所持しているサウンドパックの状況
    private SoundPackState mSoundPackState;

    // チュートリアル中のフラグ
    private boolean mIsTutorial;
    // チュートリアルボール枚数
    private int mTutorialBall;
    // チュートリアル演出ステータス
    private int mChapter;

    /**
     * Set by updateRoundBall and cleared by exitRoundBall. While it is true, getFixBall and
     * adjustRoundBall use mRoundLockBall.
     */
    private boolean mInRound = false;

    private long mDollar;

    public UserState() {
    }

    public void adjustRoundBall() {
        if (mInRound) {
            // Assigns the field directly rather than through setBall, so restoring the locked
            // count does not update the hall balance.
            mBall = mRoundLockBall;
        }
    }

    public boolean isRoundBallFixed() {
        return mInRound;
    }

    public int getFixBall() {
        // For example, locking at 500 balls and then gaining 200 still returns 500 here until
        // exitRoundBall is called.
        return mInRound ?
                mRoundLockBall :
                mBall;
    }

    /**
     * 現在のボール数を固定し、ラウンド中の状態にする<br/>
     */
    public void updateRoundBall() {
        mRoundLockBall = mBall;
        mInRound = true;
    }

    /**
     * ラウンド中のボール数の固定を解除する
     */
    public void exitRoundBall() {
        // The snapshot is refreshed to the current count on exit too, so mRoundLockBall equals
        // mBall at that moment.
        mRoundLockBall = mBall;
        mInRound = false;
    }

    /**
     * ボール数を取得する
     *
     * @return ボール数
     */
    public int getBall() {
        return mBall;
    }

    /**
     * ボール数を設定する
     *
     * @param ball ボール数
     */
    public void setBall(int ball) {
        mBall = ball;
        // The reported balance is the ball count minus the total purchase, so 1200 balls after
        // purchases of 1000 reports 200. Tutorial balls are not included, and changing the
        // purchase total alone reports nothing.
        M7HallAmuseInfo.setBalance(mBall - mTotalPurchaseCoin);
    }

    /**
     * チュートリアルボール数を取得する
     *
     * @return チュートリアルボール数
     */
    public int getTutorialBall() {
        return mTutorialBall;
    }

    /**
     * チュートリアルボール数を設定する
     *
     * @param ball チュートリアルボール数
     */
    public void setTutorialBall(int ball) {
        mTutorialBall = ball;
    }

    /**
     * ドル取得する
     *
     * @return ドル
     */
    public long getDollar() {
        return mDollar;
    }

    /**
     * 所持ボール数とチュートリアルボール数の合計を取得する<br/>
     *
     * @return mBall + mTutorialBall
     */
    public int getAllBall() {
        return mBall + mTutorialBall;
    }

    /**
     * ドル設定する
     *
     * @param dollar ドル
     */
    public void setDollar(long dollar) {
        this.mDollar = dollar;
    }

    /**
     * 購入総額を返す
     *
     * @return mTotalPurchaseCoin 購入総額
     */
    public int getTotalPurchaseCoin() {
        return mTotalPurchaseCoin;
    }

    /**
     * 購入総額を設定する
     *
     * @param totalPurchaseCoin 購入総額
     */
    public void setTotalPurchaseCoin(int totalPurchaseCoin) {
        mTotalPurchaseCoin = totalPurchaseCoin;
    }

    /**
     * 投資した枚数を加算する
     *
     * @param purchasedCoin 加算する投資枚数
     */
    public void addTotalPurchaseCoin(int purchasedCoin) {
        mTotalPurchaseCoin += purchasedCoin;
    }

    public String getMuid() {
        return mMuid;
    }

    public void setMuid(String muid) {
        mMuid = muid;
    }

    public boolean isNewbie() {
        return mIsNewbie;
    }

    public void setNewbie(boolean isNewbie) {
        mIsNewbie = isNewbie;
    }

    public SoundPackState getSoundPackState() {
        return mSoundPackState;
    }

    public void setSoundPackState(SoundPackState soundPackState) {
        mSoundPackState = soundPackState;
    }

    public boolean isTutorial() {
        return mIsTutorial;
    }

    public void setTutorial(boolean isTutorial) {
        mIsTutorial = isTutorial;
    }

    /**
     * チュートリアルの演出ステータスを取得する
     *
     * @return mChapter チュートリアルの演出ステータス
     */
    public int getTutorialChapter() {
        return mChapter;
    }

    /**
     * チュートリアルの演出ステータスを設定する
     *
     * @param chapter チュートリアルの演出ステータス
     */
    public void setTutorialChapter(int chapter) {
        mChapter = chapter;
    }

    /**
     * 機種の設定の取得
     *
     * @return mAppSpec 機種のスペックの設定値
     */
    public int getAppSpec() {
        return mAppSpec;
    }

    /**
     * 機種の設定の保存
     *
     * @param appSpec 機種のスペックの設定値
     */
    public void setAppSpec(int appSpec) {
        mAppSpec = appSpec;
    }

    public void addBall(int addValue) {
        setBall(mBall + addValue);
        if (M777Env.isDebug()) {
            // The debug record takes the opposite sign: gaining 50 balls passes -50, while
            // subtractBall(30) passes 30.
            DebugInfoDialog.addMachineBall(-addValue);
        }
    }

    public void subtractBall(int subtractValue) {
        setBall(mBall - subtractValue);
        if (M777Env.isDebug()) {
            DebugInfoDialog.addMachineBall(subtractValue);
        }
    }

    public void addTutorialBall(int addValue) {
        // Tutorial ball changes bypass setBall, so they never reach the hall balance or the debug
        // log, and nothing stops the count going negative.
        mTutorialBall += addValue;
    }

    public void subtractTutorialBall(int subtractValue) {
        mTutorialBall -= subtractValue;
    }
}
