/*
 * Tracks the player's held items and the ones whose timed effects are running, decides which held
 * items can be used now, and tells an ItemEffectListener when effects start and end. init splits
 * the server's list into a held list and a using list. Rate-up items (funcId 6000–6003) are kept
 * out of both lists and only set the bet rate. useItem and useOnceSkipItem move an item into the
 * using list, and updateItems expires entries whose limit time has passed. After most changes,
 * updateUsable reruns canUse over every held item; canUse reads the using list, the two exclusion
 * lists, the static multi-effect table and the GameDataAccessor. Listener calls are posted to the
 * Handler, so they read fields such as mSpecItemEffect when they run, not when they are posted.
 */
package jp.co.galvavik.m777.item;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.galvavik.m777.GameDataAccessor;
import jp.co.galvavik.m777.MainFragment;
import jp.co.galvavik.m777.state.BetParamsStorage;
import jp.co.galvavik.m777.util.M777Utility;
import jp.co.galvavik.m777.util.M7Log;

/**
 * アイテム一覧を管理するクラス<br>
 * アイテム一覧の取得/使用/解除を行う。
 * 
 */
public class ItemManager {
    /**
     * Function IDs (funcId) select an item's kind. The named sub-kinds below are exact matches,
     * while isBonusUpGroup treats the whole range 200–299 as bonus-up.
     */
    private static final int NONSTOP = 1000;
    private static final int SPNONSTOP = 1001;
    private static final int BONUSSKIP = 2000;
    private static final int ONCE_BONUSSKIP = 2002;

    /**
     * mCheatParameter starts with this value and returns to it in updateItems when a bonus-up item
     * that is not excluded expires.
     */
    private static final String DEFAULT_CHEAT_PARAMETER = "-1,0,0";

    /**
     * Spec funcIds. createSpecItemEffectByFuncId turns 3, 4 and 5 into a forced value equal to the
     * funcId, and 100–103 into an added value of 1–4.
     */
    private static final int SPEC_4 = 3;
    private static final int SPEC_5 = 4;
    private static final int SPEC_6 = 5;

    private static final int SPEC_UP_1 = 100;
    private static final int SPEC_UP_2 = 101;
    private static final int SPEC_UP_3 = 102;
    private static final int SPEC_UP_4 = 103;

    private static final int BONUS_UP_SCALE_0 = 200;
    private static final int BONUS_UP_SCALE_1 = 201;
    private static final int BONUS_UP_SCALE_2 = 202;
    private static final int BONUS_UP_SCALE_3 = 203;
    private static final int BONUS_UP_SCALE_4 = 204;
    private static final int BONUS_UP_SCALE_5 = 205;
    private static final int BONUS_UP_SCALE_6 = 206;
    private static final int BONUS_UP_SCALE_7 = 207;
    private static final int BONUS_UP_SCALE_8 = 208;
    private static final int BONUS_UP_SCALE_9 = 209;

    private static final int BONUS_UP_ODDS_CHANGE_0 = 210;
    private static final int BONUS_UP_ODDS_CHANGE_1 = 211;
    private static final int BONUS_UP_ODDS_CHANGE_2 = 212;
    private static final int BONUS_UP_ODDS_CHANGE_3 = 213;
    private static final int BONUS_UP_ODDS_CHANGE_4 = 214;
    private static final int BONUS_UP_ODDS_CHANGE_5 = 215;
    private static final int BONUS_UP_ODDS_CHANGE_6 = 216;
    private static final int BONUS_UP_ODDS_CHANGE_7 = 217;
    private static final int BONUS_UP_ODDS_CHANGE_8 = 218;
    private static final int BONUS_UP_ODDS_CHANGE_9 = 219;

    private static final int BONUS_UP_ROTATION_0 = 220;
    private static final int BONUS_UP_ROTATION_1 = 221;
    private static final int BONUS_UP_ROTATION_2 = 222;
    private static final int BONUS_UP_ROTATION_3 = 223;
    private static final int BONUS_UP_ROTATION_4 = 224;
    private static final int BONUS_UP_ROTATION_5 = 225;
    private static final int BONUS_UP_ROTATION_6 = 226;
    private static final int BONUS_UP_ROTATION_7 = 227;
    private static final int BONUS_UP_ROTATION_8 = 228;
    private static final int BONUS_UP_ROTATION_9 = 229;

    private static final int RATE_UP_1 = 6000;
    private static final int RATE_UP_2 = 6001;
    private static final int RATE_UP_3 = 6002;
    private static final int LOW_RATE = 6003;

    /**
     * Held items are everything from init except rate-up items and entries with no count that are
     * not in use. An item leaves this list when its count is below 1 as its use ends (updateItems,
     * finishOnceSkipItem), or through checkItemList.
     */
    private List<Item> mMyItemList;

    /**
     * Items whose effect is running. Items reach this list only from init or via findItem, so each
     * one is also in mMyItemList when added.
     */
    private List<Item> mMyUsingList;

    /**
     * A newly constructed SpecItemEffect, as set in init and on expiry, stands for no running spec
     * item.
     */
    private SpecItemEffect mSpecItemEffect;

    /** 前回サーバーから取得した時間。updateItemsに0が渡された時に利用する。 **/
    private long mLastServerTime;

    /**
     * May be null, in which case init, useItem, useOnceSkipItem and updateItems skip their posted
     * notices.
     */
    private ItemEffectListener mItemEffect;

    /**
     * Every listener call except the direct one in useOnceSkipItem goes through this Handler.
     */
    private Handler mHandler;

    /**
     * Called from useItem after the count and limit are updated and before the spec effect is
     * rebuilt.
     */
    private OnItemUsedListener mOnItemUsedListener;

    /**
     * Built in init from the funcId of the last rate-up item in the list, or from 0 when there is
     * none. getRateString reads it.
     */
    private BetParamsStorage mBetStorage;

    /**
     * Must be set through setGameDataAccessor before updateItems expires an item or canUse checks
     * a bonus-up item, because those paths call it directly.
     */
    private GameDataAccessor mGameDataAccessor;

    /** 使用できる特殊アイテム式 */
    private MainFragment.SpecialItemChecker mSpecialItemChecker;

    /** チートのパラメータ */
    private String mCheatParameter = DEFAULT_CHEAT_PARAMETER;

    /** 除外する特殊アイテムID **/
    private final List<Integer> mExceptItems = new ArrayList<>();

    /** 除外する特殊アイテム種別ID **/
    private final List<Integer> mExceptFuncId = new ArrayList<>();

    /**
     * 複数効果パラメータ一覧
     */
    private static final List<MultipleEffectItem> mMultipleEffectsItems = new ArrayList<MultipleEffectItem>();

    /**
     * Delegates to init, so the same manager can later be rebuilt in place with a fresh list.
     */
    public ItemManager(List<Item> list, long time, ItemEffectListener itemEffect, Handler h) {
        init(list, time, itemEffect, h);
    }

    /**
     * Resets both lists and the spec effect, then classifies each incoming item against the server
     * time. The exclusion lists, mCheatParameter, mGameDataAccessor and the used-listener are
     * kept. updateUsable is not run here, so the usable flags come only from changeUsable below.
     */
    public void init(final List<Item> list, final long time, ItemEffectListener itemEffect, Handler h) {
        mSpecItemEffect = new SpecItemEffect();
        mMyItemList = new ArrayList<Item>();
        mMyUsingList = new ArrayList<Item>();

        mHandler = h;
        mItemEffect = itemEffect;
        mLastServerTime = time;

        // Web系アイテムの種別IDから増倍率を決める
        int webRateId = 0;

        for (Item item : list) {
            // An item is in use when its limit is strictly later than time: with time 999, a limit
            // of 1,000 is using and a limit of 999 is not.
            item.setUsing(item.getLimitTime() > time);
            // Rate-up items stay out of both lists. When several appear, the last one's funcId
            // becomes the rate id.
            if (isWebGroup(item)) {
                webRateId = item.getFuncId();
                if (mItemEffect != null) {
                    // The posted call reads mBetStorage through getRateString when it runs, not at
                    // this point.
                    callStartListener(item);
                }
                continue;
            }
            // 所持数が無く未使用のアイテムは一覧に含めない
            if (item.isEmpty() && !item.isUsing()) {
                continue;
            }
            if (item.isUsing()) {
                M7Log.d(item.getItemName() + " は使用中");
                item.setUsing(true);

                // 特殊アイテムの場合は効果を生成する
                if (isSpecGroup(item)) {
                    // With several spec items in use, the last one's effect stays, and every
                    // posted start notice reads that one.
                    mSpecItemEffect = createSpecItemEffectByFuncId(item.getFuncId());
                }
                if (mItemEffect != null) {
                    callStartListener(item);
                }
                mMyUsingList.add(item);
            }
            mMyItemList.add(item);
        }
        // Disables every held item in the same group as each running item. For example, a running
        // NONSTOP (1000) item turns off all nonstop and SP nonstop items, itself included.
        for (Item item : mMyUsingList) {
            changeUsable(item, false);
        }

        // 増倍率をセットする
        mBetStorage = new BetParamsStorage(webRateId);

        // The dump covers the full input list, so rate-up and empty entries appear too.
        if (M777Utility.isDebugable()) {
            for (Item item : list) {
                M7Log.d(item.toString());
            }
        }
    }

    /**
     * Linear search over held items that returns the first match or null. An item dropped from
     * mMyItemList after its count fell below 1 is no longer found.
     */
    public Item findItem(int itemId) {
        for (Item item : mMyItemList) {
            if (item.getItemId() == itemId) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns a new list, so callers can change it without touching mMyItemList. The list is empty
     * when no held item has the funcId.
     */
    public List<Item> getItemListFromFunctionId(int funcId) {
        List<Item> list = new ArrayList<Item>();
        for (Item item : mMyItemList) {
            if (item.getFuncId() == funcId) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * アイテムを使用します。
     * 
     * @param itemId
     * @param limitTime
     */
    public void useItem(int itemId, long limitTime) {
        // itemId must belong to a held item, since use and the lines after it dereference the
        // result without a null check.
        Item item = findItem(itemId);

        // use takes one from the count, sets the limit, adds the item to the using list and reruns
        // updateUsable, all before any listener hears of it.
        use(item, limitTime);

        if (mOnItemUsedListener != null) {
            mOnItemUsedListener.onItemUsed(item, limitTime);
        }

        int funcId = item.getFuncId();
        if (isSpecGroup(item)) {
            // Rebuilt before callStartListener posts, so the posted spec notice carries this
            // item's effect.
            mSpecItemEffect = createSpecItemEffectByFuncId(funcId);
        }

        if (mItemEffect != null) {
            callStartListener(item);
        }
    }

    /**
     * 単発ボーナススキップアイテムを使用します。
     * 
     * @param itemId
     */
    public void useOnceSkipItem(int itemId) {
        Item item = findItem(itemId);
        // The limit is one day (86,400 × 1,000 ms) past the device clock instead of a server-given
        // limit. finishOnceSkipItem ends the item explicitly.
        use(item, System.currentTimeMillis() + 86400 * 1000L);
        if (mItemEffect != null) {
            // Only the once-skip notice is sent, and it is called directly rather than through the
            // Handler. mOnItemUsedListener is not called.
            mItemEffect.onItemOnceBonusSkipEffectStarted();
        }
    }

    /**
     * 使用中の項目を最新の状態に変更します。
     * 
     * @param time
     *            サーバーから取得した時間。0の場合は前回の時間を利用。
     */
    public void updateItems(long time) {
        // finishBonusUpItem and finishUsing pass 0 after setting a limit of 0, so the item expires
        // against the last server time (the one given to init until a regular answer brings one).
        if (time == 0L) {
            time = mLastServerTime;
        }
        // Stored even when it came from mLastServerTime, so repeated zero calls keep the same
        // reference time.
        mLastServerTime = time;
        // Expired items are gathered and removed after the loop, because removing from
        // mMyUsingList while iterating it would throw ConcurrentModificationException.
        List<Item> usedItemList = new ArrayList<Item>();
        for (Item item : mMyUsingList) {
            // The comparison is strictly earlier: an item whose limit equals the server time stays
            // in use for this call.
            if (item.getLimitTime() < time) {
                item.setUsing(false);
                // A used-up item leaves the held list at once, so findItem no longer finds it.
                if (item.getItemNumber() < 1) {
                    mMyItemList.remove(item);
                }
                usedItemList.add(item);

                M7Log.d(getClass().getSimpleName() + "#updateItems() isNotExceptItem");

                if (isSpecGroup(item)) {
                    mSpecItemEffect = new SpecItemEffect(); // 現在の回からはもう効果のない状態にする
                }
                // An excluded bonus-up item leaves the current cheat parameter unchanged when it
                // expires.
                if (isBonusUpGroup(item) && !isExceptItem(item)) {
                    mCheatParameter = DEFAULT_CHEAT_PARAMETER;
                }
                if (mItemEffect != null) {
                    callFinishListener(item); // 現在の回の表示を変更
                }

                // Both accessor callbacks run synchronously for every expired item, bonus-up or
                // not, unlike the posted listener notice.
                mGameDataAccessor.onFinishUsingBonusUpItem(item.getItemId());
                mGameDataAccessor.onFinishUsingItem(item);
            }
        }
        for (Item item : usedItemList) {
            mMyUsingList.remove(item);
        }
        // Recomputes every usable flag now that the using list has shrunk.
        updateUsable();
    }

    /**
     * Reruns canUse over the held items. Bonus-up usability depends on mGameDataAccessor and the
     * exclusion lists, which this manager does not watch for changes.
     */
    public void updateBonusUpItems() {
        updateUsable();
    }

    /**
     * 単発ボーナススキップアイテムを終了します。
     * 
     * @param itemId
     */
    public void finishOnceSkipItem(int itemId) {
        // itemId must name a held item, because the result is dereferenced without a check.
        final Item item = findItem(itemId);
        item.setUsing(false);
        // Re-enables all bonus skip and once-skip items directly instead of through updateUsable,
        // so other items' flags stay as they were.
        changeBonusSkipUsable(true);
        if (item.getItemNumber() < 1) {
            mMyItemList.remove(item);
        }
        mMyUsingList.remove(item);

        if (mItemEffect != null) {
            // Unlike the start notice in useOnceSkipItem, this finish notice is posted to the
            // Handler.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mItemEffect.onItemOnceBonusSkipEffectFinished();
                }
            });
        }
    }

    /**
     * 使用中の単発ボーナススキップアイテムのIDを返します。<br>
     * 
     * @return
     */
    public int getUsingOnceSkipItemId() {
        // Returns the first running once-skip item in use order, or 0 when none is running.
        for (Item item : mMyUsingList) {
            if (item.getFuncId() == ONCE_BONUSSKIP) {
                return item.getItemId();
            }
        }
        return 0;
    }

    /**
     * NonStop系のアイテムが使用中かを取得します。
     * 
     * @return
     */
    public boolean isNonStopGroupUsing() {
        // Also counts multi-effect items registered with a nonstop effect, besides funcIds 1000
        // and 1001.
        for (Item item : mMyUsingList) {
            if (isSpNonStopItem(item) || isNonStopItem(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * SPNonStopアイテムが使用中かを取得します。
     * 
     * @return
     */
    public boolean isSpNonStopUsing() {
        // Matches funcId 1001 or a multi-effect entry with an SP nonstop effect.
        for (Item item : mMyUsingList) {
            if (isSpNonStopItem(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * ボーナススキップアイテムが使用中かを取得します。
     * 
     * @return
     */
    public boolean isBonusSkipUsing() {
        // Unlike isBonusSkipItem, this also matches once-skip (2002), so a running once-skip item
        // blocks ordinary bonus skip items in canUse.
        for (Item item : mMyUsingList) {
            if (item.getFuncId() == BONUSSKIP || item.getFuncId() == ONCE_BONUSSKIP
                    || hasMultiEffectBonusSkip(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 一回だけボーナススキップアイテムが使用中かを取得します。
     * 
     * @return
     */
    public boolean isOnceSkipUsing() {
        // Matches funcId 2002 only.
        for (Item item : mMyUsingList) {
            if (item.getFuncId() == ONCE_BONUSSKIP) {
                return true;
            }
        }
        return false;
    }

    /**
     * ボーナス演出系アイテムが使用中かを取得します。
     * 
     * @return
     */
    public boolean isBonusSpecUpUsing() {
        // True when any spec item (3–5, 100–103) is running, or any bonus-up item, including those
        // that mSpecialItemChecker accepts.
        for (Item item : mMyUsingList) {
            if (isSpecItem(item) || isBonusUpItem(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * ボーナスアップアイテムが使用中かを取得します。
     * 
     * @return
     */
    public boolean isBonusUpUsing() {
        for (Item item : mMyUsingList) {
            if (isBonusUpItem(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * マイアイテム一覧を取得します。
     * 
     * @return
     */
    public List<Item> getMyItemList() {
        // Returns the field itself, so changes made by the caller alter what this manager sees.
        return mMyItemList;
    }

    /**
     * BetParamsStorageを取得する
     * 
     * @return
     */
    public BetParamsStorage getBetParamsStorage() {
        return mBetStorage;
    }

    /**
     * チートのパラメータを取得する
     * 
     * @return
     */
    public String getCheatParameter() {
        return mCheatParameter;
    }

    /**
     * チートのパラメータをセットする
     * 
     * @param cheatParameter
     */
    public void setCheatParameter(String cheatParameter) {
        mCheatParameter = cheatParameter;
    }

    /**
     * アイテムを保持していないかを取得します。
     * 
     * @return
     */
    public boolean hasNoItem() {
        // Also true when init was given only rate-up items, since they never enter this list.
        return mMyItemList.isEmpty();
    }

    /**
     * Matches funcId 2002 only; the multi-effect table is not consulted.
     */
    public boolean isOnceBonusSkipItem(Item item) {

        return item.getFuncId() == ONCE_BONUSSKIP;
    }

    public SpecItemEffect getSpecItemEffect() {
        return mSpecItemEffect;
    }

    public void setOnItemUsedListener(OnItemUsedListener onItemUsedListener) {
        mOnItemUsedListener = onItemUsedListener;
    }

    /**
     * Takes one from the held count and adds one to the used count, which isUpperLimit compares
     * with getMaxUsableCount. With a maximum of 3, the third use makes the item unusable.
     */
    private void use(Item item, long limitTime) {
        item.setItemNumber(item.getItemNumber() - 1);
        item.setUsedItemNumber(item.getUsedItemNum() + 1);
        item.setLimitTime(limitTime);
        mMyUsingList.add(item);
        item.setUsing(true);

        // Runs after setUsing(true), so canUse marks this item NOT_USABLE_CAUSE_IS_USING.
        updateUsable();
    }

    /**
     * Every check runs when the runnable executes, so it sees the using and exclusion lists as
     * they are then. One item can fire several notices: a multi-effect item that is both bonus-up
     * and bonus skip triggers both. mItemEffect must be non-null at run time.
     */
    private void callStartListener(final Item item) {
        final int funcId = item.getFuncId();

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isSpecGroup(item)) {
                    mItemEffect.onItemSpecEffectStarted(mSpecItemEffect);
                }
                // The bonus-up notice is suppressed while any spec item runs, when the funcId is
                // excluded, when no running item has this funcId, or when the first running item
                // with this funcId has an excluded ID.
                if (isBonusUpGroup(item) && !isSpecUpItemUsing()
                        && !mExceptFuncId.contains(funcId)
                        && findUsingItemByFuncId(funcId) != null
                        && !mExceptItems.contains(findUsingItemByFuncId(funcId).getItemId())) {
                    mItemEffect.onItemBonusUpEffectStarted();
                }
                if (isNonStopItem(item)) {
                    mItemEffect.onItemNonStopEffectStarted();
                }
                if (isSpNonStopItem(item)) {
                    mItemEffect.onItemSpNonStopEffectStarted();
                }
                if (isBonusSkipItem(item)) {
                    mItemEffect.onItemBonusSkipEffectStarted();
                }
                if (isWebGroup(item)) {
                    mItemEffect.onItemRateUpEffectStarted(getRateString());
                }
            }
        });
    }

    /**
     * Mirrors callStartListener without the rate-up case. The bonus-up finish checks the finishing
     * item's own funcId and ID against the exclusion lists, and does not depend on whether a spec
     * item is running.
     */
    private void callFinishListener(final Item item) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isSpecGroup(item)) {
                    // For spec items, updateItems replaces mSpecItemEffect with a fresh effect
                    // before posting, so the notice carries the reset effect rather than the
                    // expired one.
                    mItemEffect.onItemSpecEffectFinished(mSpecItemEffect);
                }
                // 除外アイテムは終了通知の対象外
                if (isBonusUpGroup(item) && !mExceptFuncId.contains(item.getFuncId()) && !mExceptItems.contains(item.getItemId())) {
                    mItemEffect.onItemBonusUpEffectFinished();
                }
                if (isNonStopItem(item)) {
                    mItemEffect.onItemNonStopEffectFinished();
                }
                if (isSpNonStopItem(item)) {
                    mItemEffect.onItemSpNonStopEffectFinished();
                }
                if (isBonusSkipItem(item)) {
                    mItemEffect.onItemBonusSkipEffectFinished();
                }
            }
        });
    }

    /**
     * Each funcId matches at most one branch. For example, 102 gives an added value of 3 and no
     * forced value, while a funcId outside 3–5 and 100–103 returns an effect with neither set.
     */
    private SpecItemEffect createSpecItemEffectByFuncId(int funcId) {
        SpecItemEffect effect = new SpecItemEffect();
        if (funcId == SPEC_4) {
            effect.setForceValue(3);
        }
        if (funcId == SPEC_5) {
            effect.setForceValue(4);
        }
        if (funcId == SPEC_6) {
            effect.setForceValue(5);
        }

        if (funcId == SPEC_UP_1) {
            effect.setAddValue(1);
        }
        if (funcId == SPEC_UP_2) {
            effect.setAddValue(2);
        }
        if (funcId == SPEC_UP_3) {
            effect.setAddValue(3);
        }
        if (funcId == SPEC_UP_4) {
            effect.setAddValue(4);
        }
        return effect;
    }

    /**
     * アイテムがボーナスアップ系に該当するかを取得する。
     * 
     * @param item
     * @return ボーナスアップ系ならtrue
     */
    public boolean isBonusUpItem(Item item) {
        // True for funcIds 200–299 and for any item that mSpecialItemChecker accepts.
        return isBonusUpGroup(item);
    }

    // BonusUpItemのID振り分け
    private boolean isBonusUpScaleItem(Item item) {
        // Exact matches for 200–209. Other funcIds in 200–299 still count as bonus-up but not as
        // scale items.
        return item.getFuncId() == BONUS_UP_SCALE_0 || item.getFuncId() == BONUS_UP_SCALE_1
                || item.getFuncId() == BONUS_UP_SCALE_2
                || item.getFuncId() == BONUS_UP_SCALE_3 || item.getFuncId() == BONUS_UP_SCALE_4
                || item.getFuncId() == BONUS_UP_SCALE_5
                || item.getFuncId() == BONUS_UP_SCALE_6 || item.getFuncId() == BONUS_UP_SCALE_7
                || item.getFuncId() == BONUS_UP_SCALE_8
                || item.getFuncId() == BONUS_UP_SCALE_9;
    }

    private boolean isBonusUpOddsChangeItem(Item item) {
        // Matches 210–219 and also 200.
        return item.getFuncId() == BONUS_UP_SCALE_0 || item.getFuncId() == BONUS_UP_ODDS_CHANGE_0
                || item.getFuncId() == BONUS_UP_ODDS_CHANGE_1
                || item.getFuncId() == BONUS_UP_ODDS_CHANGE_2 || item.getFuncId() == BONUS_UP_ODDS_CHANGE_3
                || item.getFuncId() == BONUS_UP_ODDS_CHANGE_4
                || item.getFuncId() == BONUS_UP_ODDS_CHANGE_5 || item.getFuncId() == BONUS_UP_ODDS_CHANGE_6
                || item.getFuncId() == BONUS_UP_ODDS_CHANGE_7
                || item.getFuncId() == BONUS_UP_ODDS_CHANGE_8 || item.getFuncId() == BONUS_UP_ODDS_CHANGE_9;
    }

    private boolean isBonusUpRotationItem(Item item) {
        // Matches 220–229 and also 200, so while a 200 item runs, the scale, odds-change and
        // rotation queries all return true.
        return item.getFuncId() == BONUS_UP_SCALE_0 || item.getFuncId() == BONUS_UP_ROTATION_0
                || item.getFuncId() == BONUS_UP_ROTATION_1
                || item.getFuncId() == BONUS_UP_ROTATION_2 || item.getFuncId() == BONUS_UP_ROTATION_3
                || item.getFuncId() == BONUS_UP_ROTATION_4
                || item.getFuncId() == BONUS_UP_ROTATION_5 || item.getFuncId() == BONUS_UP_ROTATION_6
                || item.getFuncId() == BONUS_UP_ROTATION_7
                || item.getFuncId() == BONUS_UP_ROTATION_8 || item.getFuncId() == BONUS_UP_ROTATION_9;
    }

    private boolean isSpecItem(Item item) {
        // Covers the same funcIds as isSpecGroup, written as literals.
        return item.getFuncId() == 3 || item.getFuncId() == 4 || item.getFuncId() == 5
                || item.getFuncId() == 100 || item.getFuncId() == 101 || item.getFuncId() == 102
                || item.getFuncId() == 103;
    }

    /**
     * 操作可能かどうかを切り替えます。<br>
     * 有効/無効のアイテムグループは決められています。
     * 
     * @param item
     * @param usable
     *            操作可能にする場合はtrue<br>
     *            操作不可能にする場合はfalse
     */
    void changeUsable(Item item, boolean usable) {
        M7Log.d("ItemManager#changeUsable() usable: " + usable + "funcId:" + item.getFuncId());
        // The groups can overlap, for example for a multi-effect item, and each matching group is
        // switched. These flags last only until the next updateUsable, which recomputes every flag
        // from canUse.
        if (isSpecGroup(item) || isBonusUpGroup(item)) {
            changeSpecUsable(usable);
        }
        if (isNonStopItem(item) || isSpNonStopItem(item)) {
            changeNonStopUsable(usable);
        }
        if (isBonusSkipItem(item) || isOnceBonusSkipItem(item)) {
            changeBonusSkipUsable(usable);
        }
    }

    void changeNonStopUsable(boolean isUsable) {
        M7Log.d("ItemManager#changeNonStopUsable(" + isUsable + ")");
        // Nonstop and SP nonstop share one switch, multi-effect ones included, so running either
        // kind disables both kinds.
        for (Item item : mMyItemList) {
            if (isNonStopItem(item) || isSpNonStopItem(item)) {
                item.setUsable(isUsable);
            }
        }
    }

    void changeBonusSkipUsable(boolean isUsable) {
        M7Log.d("ItemManager#changeBonusSkipUsable(" + isUsable + ")");
        for (Item item : mMyItemList) {
            // The plain 2002 check is needed because isBonusSkipItem does not match once-skip
            // items.
            if (isBonusSkipItem(item) || item.getFuncId() == ONCE_BONUSSKIP) {
                item.setUsable(isUsable);
            }
        }
    }

    void changeSpecUsable(boolean isUsable) {
        M7Log.d("ItemManager#changeSpecUsable(" + isUsable + ")");
        for (Item item : mMyItemList) {
            // Spec and bonus-up items share one switch, so running either kind disables both
            // kinds.
            if (isBonusUpGroup(item) || isSpecGroup(item)) {
                item.setUsable(isUsable);
            }
        }
    }

    // Web系アイテムの増倍率取得
    String getRateString() {
        // Needs mBetStorage, which exists only once init has built it.
        return mBetStorage.getRateString();
    }

    /**
     * Web系のアイテムが引数のFuncIdの時trueを返却します。
     * 
     * @param item
     * @return
     */
    private boolean isWebGroup(Item item) {
        int funcId = item.getFuncId();
        // Rate-up funcIds are 6000–6003.
        return funcId == RATE_UP_1 || funcId == RATE_UP_2 || funcId == RATE_UP_3 || funcId == LOW_RATE;
    }

    /**
     * スペシャルの系のアイテムが引数のFuncIdの時trueを返却します。
     * 
     * @param item
     * @return
     */
    private boolean isSpecGroup(Item item) {
        int funcId = item.getFuncId();
        return funcId == SPEC_4 || funcId == SPEC_5 || funcId == SPEC_6
                || funcId == SPEC_UP_1 || funcId == SPEC_UP_2 || funcId == SPEC_UP_3
                || funcId == SPEC_UP_4;
    }

    /**
     * ボーナスアップ系のアイテムが引数のFuncIdの時trueを返却します。
     * 
     * @param funcId
     * @return
     */
    private boolean isBonusUpGroup(int funcId) {
        // A half-open range from 200 through 299: 229 is bonus-up, 300 is not.
        return BONUS_UP_SCALE_0 <= funcId && funcId < 300;
    }

    /**
     * ボーナスアップ系のアイテムが引数のFuncIdの時trueを返却します。
     * 
     * @param item
     * @return
     */
    private boolean isBonusUpGroup(Item item) {
        // The checker can place an item outside 200–299 into the bonus-up group. When no checker
        // is set, only the range counts.
        return isBonusUpGroup(item.getFuncId()) || (mSpecialItemChecker != null && mSpecialItemChecker.checkSpeclialItem(item));
    }

    /**
     * ノンストップアイテムが引数のFuncIdの時trueを返却します
     * 
     * @param item
     * @return
     */
    public boolean isNonStopItem(Item item) {
        // Matches funcId 1000 or a multi-effect entry with a normal nonstop effect.
        return item.getFuncId() == NONSTOP || hasMultiEffectNormalNonStop(item);
    }

    /**
     * スペシャルノンストップアイテムが引数のFuncIdの時trueを返却します
     * 
     * @param item
     * @return
     */
    public boolean isSpNonStopItem(Item item) {
        return item.getFuncId() == SPNONSTOP || hasMultiEffectSpNonStop(item);
    }

    /**
     * ボーナススキップアイテムが引数のFuncIdの時trueを返却します
     * 
     * @param item
     * @return
     */
    public boolean isBonusSkipItem(Item item) {
        return item.getFuncId() == BONUSSKIP || hasMultiEffectBonusSkip(item);
    }

    /**
     * 現在使用中のボーナスアップ系のアイテムIDを取得します
     * 
     * @return
     */
    public int getUsingBonusUpItemId() {
        // Returns the first running bonus-up item in use order whose flag is set, or -1 when
        // nothing matches.
        for (Item i : mMyUsingList) {
            if (isBonusUpGroup(i) && i.isUsing()) {
                return i.getItemId();
            }
        }
        return -1;
    }

    /**
     * 使用中のボーナスアップ系アイテムを終了します
     */
    public void finishBonusUpItem() {
        // When no bonus-up item runs, findItem(-1) finds nothing unless a held item has ID -1, and
        // the method does nothing.
        int bonusUpItemId = getUsingBonusUpItemId();

        Item bonusUpItem = findItem(bonusUpItemId);
        if (bonusUpItem != null) {
            // A limit of 0 is earlier than any positive last server time, so updateItems(0)
            // expires the item and sends its finish notices.
            bonusUpItem.setLimitTime(0);
            updateItems(0);
        }
    }

    // 指定アイテムの使用を終了する
    public void finishUsing(int itemId) {
        Item item = findItem(itemId);
        // Only running items are ended; an unknown or idle ID is ignored. The updateItems(0) pass
        // also expires any other item already past the last server time.
        if (item != null && item.isUsing()) {
            item.setLimitTime(0);
            updateItems(0);
        }
    }

    // 参照するGameDataAccessorを登録
    public void setGameDataAccessor(GameDataAccessor gameDataAccessor) {
        mGameDataAccessor = gameDataAccessor;
    }

    // スケールアップ系アイテムが使用中かを取得する
    public boolean isBonusUpScaleItemUsing() {
        for (Item item : mMyUsingList) {
            if (isBonusUpScaleItem(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Also true while a funcId 200 item runs, because isBonusUpOddsChangeItem matches it.
     */
    public boolean isBonusUpOddsChangeUsing() {
        for (Item item : mMyUsingList) {
            if (isBonusUpOddsChangeItem(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Also true while a funcId 200 item runs, because isBonusUpRotationItem matches it.
     */
    public boolean isBonusUpRotationUsing() {
        for (Item item : mMyUsingList) {
            if (isBonusUpRotationItem(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 一つでも演出系アイテムが使用中かをレスポンスする
     * 
     * @return boolean 演出系アイテムが使用中ならtrue
     */
    public boolean isSpecUpItemUsing() {
        // Looks only at spec funcIds. Bonus-up items do not count, even those the checker accepts.
        for (Item item : mMyUsingList) {
            if (isSpecItem(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * アイテムが使われているかを取得する
     * 
     * @return
     */
    public boolean isUsing(Item item) {
        return item != null && item.isUsing();
    }

    /**
     * Compares the exact funcId only; the multi-effect table is not consulted.
     */
    public boolean isUsingByFuncId(int funcId) {
        for (Item item : mMyUsingList) {
            if (item.getFuncId() == funcId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 除外アイテムIDのリストをクリアする
     */
    public void clearExceptItem() {
        // Cleared IDs affect canUse from the next updateUsable onward; no notices are posted.
        mExceptItems.clear();
    }

    public void addExceptItem(int itemId) {
        // Duplicates are kept, and a single clearExceptItem removes them all.
        mExceptItems.add(itemId);
    }

    /**
     * アイテムが除外リストに含まれるかをレスポンスする
     */
    public boolean isExceptItemId(Item item) {
        int itemId = item.getItemId();
        for (int except : mExceptItems) {
            if (itemId == except) {
                return true;
            }
        }
        return false;
    }

    /**
     * 除外アイテム種別IDのリストをクリアする
     */
    public void clearExceptFuncId() {
        mExceptFuncId.clear();
    }

    public void addExceptFuncId(int funcId) {
        // Unlike addExceptItem, adding a funcId can end a running bonus-up effect's display at
        // once.
        mExceptFuncId.add(funcId);
        Item usingItem = findUsingItemByFuncId(funcId);
        // Notifies finish only when a bonus-up item with this funcId is in use and no spec item
        // is in use. The post needs mItemEffect to be non-null.
        if (usingItem != null && isBonusUpGroup(usingItem) && !isSpecUpItemUsing()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mItemEffect.onItemBonusUpEffectFinished();
                }
            });
        }
    }

    /**
     * アイテムが除外リストに含まれるかをレスポンスする
     */
    public boolean isExceptFuncId(Item item) {
        int funcId = item.getFuncId();
        for (int except : mExceptFuncId) {
            if (funcId == except) {
                return true;
            }
        }
        return false;
    }

    /**
     * 除外アイテムに含まれるかを応答するメソッドです
     * 
     * @param item
     * @return
     */
    public boolean isExceptItem(Item item) {
        // True when either the item's ID or its funcId is listed; IDs are checked first. Empty
        // lists give false.
        int itemId = item.getItemId();
        for (int except : mExceptItems) {
            if (itemId == except) {
                return true;
            }
        }
        int funcId = item.getFuncId();
        for (int except : mExceptFuncId) {
            if (funcId == except) {
                return true;
            }
        }

        return false;
    }

    private boolean isNonstopGroup(Item item) {
        // Matches the exact funcIds 1000 and 1001 only. canUse's nonstop check therefore skips
        // multi-effect items, which are checked for nonstop conflicts only when they also fall in
        // the bonus-up group.
        int funcId = item.getFuncId();
        return funcId == NONSTOP || funcId == SPNONSTOP;
    }

    /**
     * Checks run in a fixed order and the first failure wins, recording a NotUsableCause on the
     * item. A passing item gets NOT_USABLE_CAUSE_NONE, except in the bonus-up branch, which leaves
     * the earlier cause in place on success.
     */
    public boolean canUse(Item item) {
        if (item == null) {
            return false;
        }
        // A running item stays unusable until it leaves the using list.
        if (item.isUsing()) {
            item.setNotUsableCause(Item.NotUsableCause.NOT_USABLE_CAUSE_IS_USING);
            return false;
        }
        // 上限チェック
        if (isUpperLimit(item)) {
            item.setNotUsableCause(Item.NotUsableCause.NOT_USABLE_CAUSE_IS_MAXLIMIT);
            return false;
        }
        // A spec item is blocked by any running spec item. It is also blocked by a running
        // bonus-up item, unless that item is excluded and the accessor allows the two to be used
        // together.
        if (isSpecGroup(item)) {
            if (isSpecUpItemUsing()) {
                item.setNotUsableCause(Item.NotUsableCause.NOT_USABLE_CAUSE_IS_USING_SIMILAR);
                return false;
            } else {
                for (Item using : mMyUsingList) {
                    if (isBonusUpGroup(using) && (!isExceptItem(using) || mGameDataAccessor.cannotUseItemTogether(using))) {
                        // 同時に使えないアイテム又は除外アイテムではない場合は使用中として弾く
                        item.setNotUsableCause(Item.NotUsableCause.NOT_USABLE_CAUSE_IS_USING_SIMILAR);
                        return false;
                    }
                }
            }
        }
        if (isNonstopGroup(item) && isNonStopGroupUsing()) {
            item.setNotUsableCause(Item.NotUsableCause.NOT_USABLE_CAUSE_IS_USING_SIMILAR);
            return false;
        }
        // A plain once-skip item (2002) fails isBonusSkipItem, so this check does not apply to it.
        if (isBonusSkipItem(item) && isBonusSkipUsing()) {
            item.setNotUsableCause(Item.NotUsableCause.NOT_USABLE_CAUSE_IS_USING_SIMILAR);
            return false;
        }
        // ボーナスアップ系は利用条件を満たす必要がある
        // 複数効果アイテムは同系統の効果が使用中なら使えない
        if (isBonusUpGroup(item)) {
            // Either accessor overload may approve, by item ID or by the item itself. The ID form
            // runs first, and the second call is skipped when it returns true.
            boolean result = mGameDataAccessor.canUseSpecialItem(item.getItemId())
                    || mGameDataAccessor.canUseSpecialItem(item);
            if (result) {
                // A multi-effect item with spec-change and bonus skip effects is refused while a
                // spec item or any bonus skip item, once-skip included, is running, even when the
                // accessor approved it.
                if (isMultipleEffectItem(item)) {
                    boolean checkSpec = false;
                    boolean checkNonStop = false;
                    boolean checkSkip = false;
                    if (hasMultiEffectSpecChange(item)) {
                        checkSpec = isSpecUpItemUsing();
                    }
                    if (hasMultiEffectNonStop(item)) {
                        checkNonStop = isNonStopGroupUsing();
                    }
                    if (hasMultiEffectBonusSkip(item)) {
                        checkSkip = isBonusSkipUsing();
                    }
                    result = !checkSpec && !checkNonStop && !checkSkip;
                }
                if (!result) {
                    item.setNotUsableCause(Item.NotUsableCause.NOT_USABLE_CAUSE_IS_USING_SIMILAR);
                }
            } else {
                item.setNotUsableCause(Item.NotUsableCause.NOT_USABLE_CAUSE_IS_TERMS_OF_USE);
            }
            return result;
        }
        // Reached by items in no restricted group, and by nonstop or bonus skip items when nothing
        // similar is running.
        item.setNotUsableCause(Item.NotUsableCause.NOT_USABLE_CAUSE_NONE);
        return true;
    }

    /**
     * Overwrites every held item's flag and cause, replacing whatever changeUsable or
     * changeBonusSkipUsable set earlier.
     */
    public void updateUsable() {
        for (Item inList : mMyItemList) {
            inList.setUsable(canUse(inList));
        }
    }

    private boolean isUpperLimit(Item item) {
        // A maximum of -1, 0 or any negative value means no limit. With a maximum of 2, a used
        // count of 2 is at the limit and 1 is not.
        int max = item.getMaxUsableCount();
        // 上限値が-1ならチェック不要
        return max != -1 && max > 0 && item.getUsedItemNum() >= max;
    }

    /**
     * Returns the first match in use order, or null.
     */
    public Item findUsingItemByFuncId(int funcId) {
        for (Item item : mMyUsingList) {
            if (item.getFuncId() == funcId) {
                return item;
            }
        }
        return null;
    }

    public List<Item> getUsingItems() {
        // Returns the field itself rather than a copy.
        return mMyUsingList;
    }

    public void setSpecialItemChecker(MainFragment.SpecialItemChecker specialItemChecker) {
        mSpecialItemChecker = specialItemChecker;
    }

    /**
     * アイテムが個数零且つ未使用の場合はリスト自体からも削除する
     */
    public void checkItemList() {
        // Removal goes through the iterator so entries can be dropped mid-loop. Running items stay
        // even at count 0, so updateItems can remove them when they expire. The lock is on the
        // list object itself.
        synchronized (mMyItemList) {
            for (Iterator<Item> iterator = mMyItemList.iterator(); iterator.hasNext();) {
                Item item = iterator.next();
                if (item.getItemNumber() < 1 && !item.isUsing()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 複数効果持ちのアイテムを追加する
     * 
     * @param multiEffectItem
     */
    public void addMultipleEffectsItem(MultipleEffectItem multiEffectItem) {
        // The table is static, so its entries persist across init calls and are shared by every
        // ItemManager. A second entry with the same item ID and funcId is ignored, and the first
        // is kept.
        for (MultipleEffectItem me : mMultipleEffectsItems) {
            if (me.getItemId() == multiEffectItem.getItemId() &&
                    me.getFuncId() == multiEffectItem.getFuncId()) {
                return;
            }
        }
        mMultipleEffectsItems.add(multiEffectItem);
    }

    /**
     * アイテムが複数効果アイテムかを返す
     * 
     * @param item 対象アイテム
     * @return
     */
    private boolean isMultipleEffectItem(Item item) {
        MultipleEffectItem me = getMultipleEffectItemInfo(item);
        return me != null;
    }

    /**
     * 複数効果アイテム用データを取得
     * 
     * @param item 対象アイテム
     * @return 複数効果データ
     */
    private MultipleEffectItem getMultipleEffectItemInfo(Item item) {
        // An entry with item ID -1 matches every item with its funcId; otherwise both IDs must
        // match. The first match in insertion order wins: with (-1, 205) added before (42, 205),
        // item 42 with funcId 205 gets the wildcard entry.
        int itemId = item.getItemId();
        int funcId = item.getFuncId();
        for (MultipleEffectItem me : mMultipleEffectsItems) {
            if (me.getItemId() != -1) {
                if (me.getItemId() != itemId) {
                    continue;
                }
            }
            if (me.getFuncId() != funcId) {
                continue;
            }
            return me;
        }
        return null;
    }

    /**
     * 指定アイテムの特殊効果が、当選時特殊役アップ系かチェック
     * 
     * @param item 対象アイテム
     * @return true:当選時特殊役アップ false:それ以外
     */
    private boolean hasMultiEffectSpecChange(Item item) {
        // Like the other has* checks below, this gives false for an item with no table entry.
        MultipleEffectItem me = getMultipleEffectItemInfo(item);
        return me != null && me.hasSpecChangeEffect();
    }

    /**
     * 指定アイテムの特殊効果が、ボーナススキップ系かチェック
     * 
     * @param item 対象アイテム
     * @return true:ボーナススキップ系 false:それ以外
     */
    private boolean hasMultiEffectBonusSkip(Item item) {
        MultipleEffectItem me = getMultipleEffectItemInfo(item);
        return me != null && me.hasBonusSkipEffect();
    }

    /**
     * 指定アイテムの特殊効果が、NONSTOP系かチェック
     * 
     * @param item 対象アイテム
     * @return true:NONSTOP系 false:それ以外
     */
    private boolean hasMultiEffectNonStop(Item item) {
        // Used in canUse, where a match is checked against any running nonstop or SP nonstop item.
        MultipleEffectItem me = getMultipleEffectItemInfo(item);
        return me != null && me.hasNonStopEffect();
    }

    /**
     * 指定アイテムの特殊効果が、非ボーナスNONSTOP系かチェック
     * 
     * @param item 対象アイテム
     * @return true:NONSTOP系 false:それ以外
     */
    private boolean hasMultiEffectNormalNonStop(Item item) {
        // Feeds isNonStopItem, so a matching entry makes the item count as nonstop for usability
        // switching and notices.
        MultipleEffectItem me = getMultipleEffectItemInfo(item);
        return me != null && me.hasNormalNonStopEffect();
    }

    /**
     * 指定アイテムの特殊効果が、ボーナスNONSTOP系かチェック
     * 
     * @param item 対象アイテム
     * @return true:NONSTOP系 false:それ以外
     */
    private boolean hasMultiEffectSpNonStop(Item item) {
        // Feeds isSpNonStopItem, so a matching entry makes the item count as SP nonstop for
        // usability switching and notices.
        MultipleEffectItem me = getMultipleEffectItemInfo(item);
        return me != null && me.hasSpNonStopEffect();
    }
}
