/*
 * Derives purchase terms from a function ID. The constructor picks a machine link ID, a price and
 * a payout-rate label from one of four cases and reads the hall rate once. The getters then adjust
 * by game type on every call: getPchId adds 10 outside pachinko, and getAdditionalBall multiplies
 * by 5 in pachinko.
 */
package jp.co.galvavik.m777.state;

import java.io.Serializable;

import jp.co.galvavik.m777.Configuration;
import jp.co.galvavik.m777.util.M7HallAmuseInfo;

/**
 * 機能IDに応じた購入情報を保持するクラス
 *
 */
public class BetParamsStorage implements Serializable {
    private static final long serialVersionUID = -2382124655433005751L;
    private static final int DEFAULT_PRICE = 1000;

    // 実機とのひも付けする数値
    private final int mPchId;
    // 一回の金額
    private final int mPrice;
    // 加算玉数
    private final int mBall;
    // 出玉率の文字列
    private final String mRateString;
    // 出玉率
    private final float mRate;
    // ホール設定係数
    private final float mHallRate;

    public BetParamsStorage(int funcId) {
        switch (funcId) {
            case 6000:
                mPchId = 2;
                // Multiplying before dividing keeps the integer math exact: 1000 * 6 / 5 = 1200.
                mPrice = DEFAULT_PRICE * 6 / 5; // 1.2倍
                mBall = 50;
                mRateString = "1.2";
                mRate = 1.2f;
                break;
            case 6001:
                mPchId = 3;
                mPrice = DEFAULT_PRICE * 3 / 2; // 1.5倍
                mBall = 50;
                mRateString = "1.5";
                mRate = 1.5f;
                break;
            case 6002:
                mPchId = 4;
                mPrice = DEFAULT_PRICE * 2; // 2.0倍
                mBall = 50;
                mRateString = "2.0";
                mRate = 2.0f;
                break;
            // Any other function ID gets link ID 1, the base price and an empty rate label.
            default:
                mPchId = 1;
                mPrice = DEFAULT_PRICE;
                mBall = 50;
                mRateString = "";
                mRate = 1.0f;
                break;
        }

        mHallRate = M7HallAmuseInfo.getHallRate();
    }

    /**
     * IDを取得する<br/>
     * パチンコでない場合は10を加算した値を返す
     *
     * @return ID
     */
    public int getPchId() {
        return Configuration.isGamePachinko() ?
                mPchId :
                mPchId + 10;
    }

    /**
     * 1回の購入に必要な金額を返す
     *
     * @return 金額
     */
    public int getPrice() {
        return mPrice;
    }

    /**
     * 補正を考慮した金額を取得する
     *
     * @return 補正を考慮した金額
     */
    public int getFixPrice() {
        // Uses the base price rather than mPrice, times both rates, truncated toward zero: rate
        // 2.0 with hall rate 0.5 gives 1000.
        return (int) (DEFAULT_PRICE * mRate * mHallRate);
    }

    /**
     * 総加算玉数から購入回数を入手する<br/>
     * 総加算玉の中には端数が出てしまうのでそれを無視する
     *
     * @param totalAddBall 総加算玉数
     * @return 購入回数
     */
    public int getPurchaseCount(int totalAddBall) {
        // Integer division drops the remainder: in pachinko each purchase adds 250 balls, so 600
        // gives 2. Every constructor branch sets mBall to 50, so the divisor is never zero.
        return totalAddBall / getAdditionalBall();
    }

    /**
     * 1回の購入による加算玉数を返す<br/>
     * パチンコでは加算玉数が5倍になる
     *
     * @return 加算玉数
     */
    public int getAdditionalBall() {
        return Configuration.isGamePachinko() ?
                mBall * 5 :
                mBall;
    }

    /**
     * 出玉率の文字列を取得する
     *
     * @return 出玉率の文字列 (例: 1.2)
     */
    public String getRateString() {
        return mRateString;
    }

    /**
     * 現在の所持金で一回の購入を賄えるか
     *
     * @param coin 現在の所持金
     * @return 可能であれば真
     */
    public boolean canBuyBall(int coin) {
        // Checks against the unadjusted mPrice, not getFixPrice.
        return coin >= mPrice;
    }

    public float getRate() {
        return mRate;
    }

    public float getHallRate() {
        return mHallRate;
    }
}
