/*
 * Holds an item id, a function id and a set of effect codes, and answers whether the item carries
 * given effects. Every has...Effect helper forwards to hasEffectType with one or two of the code
 * constants below. A new effect therefore needs only a constant and a helper that calls it. The
 * value -1 marks an id that was not supplied.
 */
package jp.co.galvavik.m777.item;

/**
 * 複数効果のあるアイテム.
 */
public class MultipleEffectItem
{
    public static final int SPEC_FORCE_CHANGE = 1; // 設定強制変更
    public static final int SPEC_UP = 2; // 設定アップ
    public static final int BONUS_SKIP = 10; // ボーナスCUT
    public static final int NONSTOP = 20; // 連スロ
    public static final int NONSTOP_SP = 21; // SP連スロ

    private int mItemId = -1;
    private int mFuncId = -1; // 未定義
    /**
     * Stays null when the constructor gets null or an empty array, and in that case every query
     * answers false. A non-empty array is kept by reference.
     */
    private int[] mEffectTypes = null;

    public MultipleEffectItem(int aItemId, int aFuncId, int[] aEffectTypes)
    {
        mItemId = aItemId;
        mFuncId = aFuncId;
        if(aEffectTypes != null && aEffectTypes.length > 0)
        {
            mEffectTypes = aEffectTypes;
        }
    }

    public MultipleEffectItem(int aFuncId, int[] aEffectTypes)
    {
        // Used when there is no item id, which is left at -1.
        this(-1, aFuncId, aEffectTypes);
    }

    public int getItemId()
    {
        return mItemId;
    }

    public int getFuncId()
    {
        return mFuncId;
    }

    /**
     * 引数の効果を含んでいるか
     */
    public boolean hasEffectType(int... aEffectType)
    {
        // Returns true when any stored code equals any argument. For example, stored {2, 10}
        // queried with (1, 2) matches on 2, and a null or empty argument list gives false.
        if(aEffectType == null || aEffectType.length <= 0)
        {
            return false;
        }

        if(mEffectTypes == null)
        {
            return false;
        }

        for(int type : mEffectTypes)
        {
            for(int effectType : aEffectType)
            {
                if(type == effectType)
                {
                    return true;
                }
            }
        }
        return false;
    }

    // 設定関連
    
    /**
     * 設定変更系(強制変更・アップ)の効果を含むか
     */
    public boolean hasSpecChangeEffect()
    {
        // Matches either a forced change or a spec-up.
        return hasEffectType(SPEC_FORCE_CHANGE, SPEC_UP);
    }

    /**
     * 設定強制変更の効果を含むか
     */
    public boolean hasSpecForceChangeEffect()
    {
        return hasEffectType(SPEC_FORCE_CHANGE);
    }

    /**
     * 設定アップの効果を含むか
     */
    public boolean hasSpecUpEffect()
    {
        return hasEffectType(SPEC_UP);
    }

    // ボーナス関連
    
    public boolean hasBonusSkipEffect()
    {
        return hasEffectType(BONUS_SKIP);
    }

    

    // 連スロ関連
    
    public boolean hasNonStopEffect()
    {
        // Covers both normal and SP non-stop, which hasNormalNonStopEffect and hasSpNonStopEffect
        // test separately.
        return hasEffectType(NONSTOP,NONSTOP_SP);
    }

    public boolean hasNormalNonStopEffect()
    {
        return hasEffectType(NONSTOP);
    }

    public boolean hasSpNonStopEffect()
    {
        return hasEffectType(NONSTOP_SP);
    }

}
