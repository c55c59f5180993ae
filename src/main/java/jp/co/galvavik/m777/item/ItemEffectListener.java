/*
 * Receives item effect start and finish events and applies them to the item-state indicators, spec
 * settings, bonus-skip option and auto mode held by the four managers given to the constructor.
 * Spec effects go to SpecManager on both start and finish, and getItemEffectSpec maps them to an
 * indicator value. Other effects only switch an indicator on or off, and some also reset the
 * bonus-skip type or the auto mode. The two non-stop item types share one indicator.
 */
package jp.co.galvavik.m777.item;

import jp.co.galvavik.m777.item.SpecItemEffect.SetType;
import jp.co.galvavik.m777.preference.OptionInfo;
import jp.co.galvavik.m777.state.AutoMode;
import jp.co.galvavik.m777.state.AutoModeManager;
import jp.co.galvavik.m777.state.SpecManager;

public class ItemEffectListener {
    private final ItemStateViewManager mItemStateViewManager;
    private final SpecManager mSpecManager;
    private final OptionInfo mOptionInfo;
    private final AutoModeManager mAutoModeManager;
    
    public ItemEffectListener(ItemStateViewManager itemStateViewManager, SpecManager specManager, OptionInfo optionInfo, AutoModeManager autoModeManager) {
        super();
        this.mItemStateViewManager = itemStateViewManager;
        this.mSpecManager = specManager;
        this.mOptionInfo = optionInfo;
        this.mAutoModeManager = autoModeManager;
    }
    
    /**
     * アイテムスペック効果開始時受信.
     * @param specItemEffect
     */
    public void onItemSpecEffectStarted(final SpecItemEffect specItemEffect) {
        this.mSpecManager.setSpecItemEffect(specItemEffect);
        this.mItemStateViewManager.changeSpecItemOn(getItemEffectSpec(specItemEffect));
    }
    
    /**
     * アイテムスペック効果終了時受信（時限切れ）.
     * @param specItemEffect
     */
    public void onItemSpecEffectFinished(final SpecItemEffect specItemEffect) {
        // The finished effect is still handed to SpecManager, as on start, while the indicator is
        // only switched off without a mapped value.
        this.mSpecManager.setSpecItemEffect(specItemEffect);
        this.mItemStateViewManager.changeSpecItemOff();
    }
    
    /**
     * SuperBonusアイテム効果開始時受信.
     */
    public void onItemBonusUpEffectStarted() {
        // Uses the fixed SPEC_SUPER value instead of a value mapped by getItemEffectSpec.
        this.mItemStateViewManager.changeSpecItemOn(ItemStateViewManager.SPEC_SUPER);
    }
    
    /**
     * SuperBonusアイテム効果終了時受信（時限切れ）.
     */
    public void onItemBonusUpEffectFinished() {
        this.mItemStateViewManager.changeSpecItemOff();
    }

    /**
     * 大中小役ノンストップアイテム効果開始時受信.
     */
    public void onItemNonStopEffectStarted() {
        this.mItemStateViewManager.changeNonStopItemLumpOn();
    }
    
    /**
     * 大中小役ノンストップアイテム効果終了時受信（時限切れ）.
     */
    public void onItemNonStopEffectFinished() {
        this.mItemStateViewManager.changeNonStopItemLumpOff();
    }
    
    /**
     * 全役ノンストップアイテム効果開始時受信.
     */
    public void onItemSpNonStopEffectStarted() {
        // Shares the indicator with the partial non-stop item, so ending either effect turns it
        // off for both.
        this.mItemStateViewManager.changeNonStopItemLumpOn();
    }
    
    /**
     * 全役ノンストップアイテム効果終了時受信（時限切れ）.
     */
    public void onItemSpNonStopEffectFinished() {
        this.mItemStateViewManager.changeNonStopItemLumpOff();
        //全役ノンストップアイテム効果が終了した場合にはAutoModeではいられない。ノーマルAUTOに切り替える
        if (this.mAutoModeManager.isAutoMode()) {
            this.mAutoModeManager.setAutoMode(AutoMode.NORMAL_AUTO);
        }
    }

    /**
     * ボーナス揃いスキップアイテム効果開始時受信.
     */
    public void onItemBonusSkipEffectStarted() {
        this.mItemStateViewManager.changeBonusCutItemLumpOn();
    }
    
    /**
     * ボーナス揃いスキップアイテム効果終了時受信（時限切れ）.
     */
    public void onItemBonusSkipEffectFinished() {
        this.mItemStateViewManager.changeBonusCutItemLumpOff();
        // The time-limited skip resets the bonus-skip type only on finish, while the one-shot skip
        // resets it on both start and finish.
        this.mOptionInfo.initBonusSkipType();
    }
    
    /**
     * 1回のみボーナス揃いスキップアイテム効果開始時受信.
     */
    public void onItemOnceBonusSkipEffectStarted() {
        this.mItemStateViewManager.changeBonusCutItemLumpOn();
        this.mOptionInfo.initBonusSkipType();
    }
    
    /**
     * 1回のみボーナス揃いスキップアイテム効果終了時受信.
     */
    public void onItemOnceBonusSkipEffectFinished() {
        this.mItemStateViewManager.changeBonusCutItemLumpOff();
        this.mOptionInfo.initBonusSkipType();
    }
    
    /**
     * スペック効果からItemStateViewManagerのSPEC値に変換.
     * @param itemSpecEffect
     * @return ItemStateViewManagerのSPEC値
     */
    private int getItemEffectSpec(SpecItemEffect itemSpecEffect) {
        // ADD   → SPEC_UP_BASE + 加算値 ：アイテムスペック効果加算
        // FORCE → 上書き値 + 1           ：アイテムスペック効果上書き
        if(itemSpecEffect.getSetType() == SetType.ADD) {
            // Example: an ADD effect with value 2 returns SPEC_UP_BASE + 2; a FORCE effect with
            // value 3 returns 4, and a forced 0 becomes 1, distinct from the 0 that means no spec
            // display.
            return ItemStateViewManager.SPEC_UP_BASE + itemSpecEffect.getAddValue();
        }
        else if (itemSpecEffect.getSetType() == SetType.FORCE) {
            return itemSpecEffect.getForceValue() + 1;
        }
        else {
            //それ以外はスペック表示なし
            return 0;
        }
    }

    /**
     * 出現率変化アイテム効果開始時受信.
     * 
     * @param rate 出現率
     */
    public void onItemRateUpEffectStarted(String rate) {
        // The rate string is passed to the indicator unchanged.
        this.mItemStateViewManager.changeRateUpItemOn(rate);
    }
}
