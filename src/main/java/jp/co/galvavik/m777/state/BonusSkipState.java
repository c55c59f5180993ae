package jp.co.galvavik.m777.state;

/**
 *
 * ボーナスの演出スキップの設定を覚えたり、状態を受けとったりする
 *
 */
public class BonusSkipState {

    public static final String ON = "ON";
    public static final String OFF = "OFF";
    private String mBonusSkipType;
    private boolean mIsBonusSkip;

    /**
     * Leaves the type null and skipping off until set is called.
     */
    public BonusSkipState() {
    }

    /**
     * ボーナス演出をスキップするかを設定するためのコンストラクタ
     *
     * @param bonusSkipType ボーナスのタイプ
     * @param isBonusCut    ボーナス演出をスキップするか
     */
    public BonusSkipState(String bonusSkipType, boolean isBonusCut) {
        set(bonusSkipType, isBonusCut);
    }

    /**
     * @param bonusSkipType ボーナスのタイプ
     * @param isBonusCut    ボーナス演出をカットするか
     */
    public void set(String bonusSkipType, boolean isBonusCut) {
        mBonusSkipType = bonusSkipType;
        mIsBonusSkip = isBonusCut;
    }

    /**
     * ボーナス演出カットが有効か
     *
     * @return true ボーナス演出をスキップする<br/>
     * false ボーナス演出を行う
     */
    public boolean isBonusSkip() {
        return mIsBonusSkip;
    }


    /**
     * スキップ時に演出するボーナス種類を取得する
     *
     * @return ボーナス種類
     */
    public String getBonusSkipType() {
        return mBonusSkipType;
    }
}
