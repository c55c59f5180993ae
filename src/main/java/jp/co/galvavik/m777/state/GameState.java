/*
 * Holds shared play state: the reel state, the bonus state and the coin bet, plus one MainFragment
 * that is told when the reels stop. Only setReelState has a side effect; the other setters just
 * store their value.
 */
package jp.co.galvavik.m777.state;

import jp.co.galvavik.m777.MainFragment;

/**
 * ゲーム自身の状態を管理するためのクラス<br>
 * ゲーム共通で必要な状態のみのデータオブジェクトDO <br>
 */
public class GameState {

    /**
     * ボーナスの状態<br>
     */
    public enum BonusState {
        /** ボーナスなし */
        NONE,
        /** 暗黙ボーナス中 */
        IMPLICIT_BONUS,
        /** 明示ボーナス中 */
        EXPLICIT_BONUS,
        /** ボーナス中 */
        BONUS
    }

    /**
     * 回転状態<br>
     * 回転の状態を管理するもの
     */
    public enum ReelState {
        /** 待ち受け状態(非回転) */
        STOP,
        /** stop以外（非待ち受け状態） 回転中 */
        ROUND,
        /** ベットを押している状態 */
        BET;

        public boolean isStop() {
            return this == STOP;
        }
    }

    /** 現在の回転状態 */
    private ReelState mReelState = ReelState.STOP;

    /** 現在のボーナス状態 */
    private BonusState mBonusState;
    /** 現在掛けているコイン枚数 */
    private int mBetCoin;

    /**
     * A concrete MainFragment rather than an interface. At most one is held, and a later call to
     * setOnReelStateChangedListener replaces it.
     */
    private MainFragment mReelStateChangedListener;

    /**
     * 回転状態を取得する
     *
     * @return ReelState 回転状態
     */
    public ReelState getReelState() {
        return mReelState;
    }

    /**
     * 回転状態を設定する
     *
     * @param reelState 回転状態
     */
    public void setReelState(ReelState reelState) {
        mReelState = reelState;

        // 停止状態になったことを通知する
        if (hasReelStateChangedListener() && reelState == ReelState.STOP) {
            // Only a change to STOP is reported, and it fires even if the state was already STOP.
            // Moving to ROUND or BET is silent.
            mReelStateChangedListener.onReelStateChanged(reelState);
        }
    }

    /**
     * ボーナスの状態を取得する
     *
     * @return BonusState ボーナスの状態
     */
    public BonusState getBonusState() {
        // Null until setBonusState is called, since the field has no initial value.
        return mBonusState;
    }

    /**
     * False while the bonus state is null, NONE, IMPLICIT_BONUS or BONUS.
     */
    public boolean isExplicitBonus() {
        return mBonusState == BonusState.EXPLICIT_BONUS;
    }

    /**
     * ボーナスの状態を設定する
     *
     * @param bonusState ボーナスの状態
     */
    public void setBonusState(BonusState bonusState) {
        mBonusState = bonusState;
    }

    public int getBetCoin() {
        return mBetCoin;
    }

    public void setBetCoin(int betCoin) {
        mBetCoin = betCoin;
    }

    public void setOnReelStateChangedListener(MainFragment reelStateChangedListener) {
        mReelStateChangedListener = reelStateChangedListener;
    }

    private boolean hasReelStateChangedListener() {
        return mReelStateChangedListener != null;
    }
}
