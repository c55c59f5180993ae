/*
 * Tracks the bet spec, starting from an original value, and lets an item effect override what
 * getSpec returns. An ADD effect offsets the original value and caps the result at 5, and a FORCE
 * effect replaces it. Otherwise, the stored spec from setSpec applies.
 */
package jp.co.galvavik.m777.state;

import jp.co.galvavik.m777.item.SpecItemEffect;

/**
 *
 * 現在のBETスペックを数値として保持する
 *
 */
public class SpecManager {
    private int mSpec = 0;
    private final int mOriginalSpec;
    private SpecItemEffect mSpecItemEffect = new SpecItemEffect();

    public SpecManager(int originalSpec) {
        mOriginalSpec = originalSpec;
        mSpec = originalSpec;
    }

    /**
     * 現在のBETスペックの数値を取得する
     *
     * @return BETスペックの数値
     */
    public int getSpec() {
        if (mSpecItemEffect.getSetType() == SpecItemEffect.SetType.ADD) {
            int spec = mOriginalSpec + mSpecItemEffect.getAddValue();
            // With an original value of 3 and an add value of 4, the sum 7 is capped to 5; the
            // stored mSpec is ignored in this branch.
            return spec <= 5 ? spec : 5; // スペックの最大値
        }
        if (mSpecItemEffect.getSetType() == SpecItemEffect.SetType.FORCE) {
            return mSpecItemEffect.getForceValue();
        }
        return mSpec;
    }

    /**
     * BETスペックを数値として指定し状態を維持する
     *
     * @param spec 指定するBETスペックの数値
     */
    public void setSpec(int spec) {
        // Negative input is clamped to 0, so -2 stores 0. There is no upper cap here.
        mSpec = spec >= 0 ? spec : 0;
    }

    /**
     * オリジナルのBETスペックを取得する
     *
     * @return オリジナルのBETスペック
     */
    public int getOriginalSpec() {
        return mOriginalSpec;
    }

    /**
     * スペックアイテムの効果を設定する
     *
     * @param specItemEffect スペックアイテムクラス
     */
    public void setSpecItemEffect(SpecItemEffect specItemEffect) {
        mSpecItemEffect = specItemEffect;
    }

    @Override
    public String toString() {
        return "SpecManager [spec=" + mSpec + ", originalSpec=" + mOriginalSpec + "]";
    }
}
