/*
 * Holds one item's data built from a row of string fields, plus runtime flags and a not-usable
 * cause used by the item list and item logic. The constructor reads the row through the fixed
 * index constants near the end of the class. It turns numeric fields into ints through parseInt,
 * so a non-numeric field falls back to a default instead of throwing, and it starts each new item
 * as usable and not in use. The class is Serializable, but the bitmap is transient, so a
 * deserialized item has no image until setImageBitmap is called again.
 */
package jp.co.galvavik.m777.item;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.List;

import jp.co.galvavik.m777.util.M777Utility;
import jp.co.galvavik.m777.util.M7Log;

public class Item implements Serializable {
    
    /** 逆シリアル用ID */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ
     * 
     * @param itemData
     */
    public Item(List<String> itemData) {
        // Fields 0 to 9 are read unguarded, so a row shorter than ten entries makes one of these
        // get calls throw; numeric fields that are blank or non-numeric become 0.
        setItemId(parseInt(itemData.get(ITEM_ID), 0));
        setItemName(itemData.get(ITEM_NAME));
        setDetail(itemData.get(ITEM_DETAIL));
        setFuncId(parseInt(itemData.get(ITEM_FUNC_ID), 0));
        setItemNumber(parseInt(itemData.get(ITEM_HAVE_NUM), 0));
        setEffectTime(itemData.get(ITEM_EFFECT_TIME));
        setEffectCount(parseInt(itemData.get(ITEM_EFFECT_COUNT), 0));
        // A non-numeric maximum count defaults to 9999 instead of 0; ItemAdapter then shows 9999
        // minus the used count as the remaining uses.
        setMaxUsableCount(parseInt(itemData.get(ITEM_MAX_COUNT), 9999));
        
        //指定なしの場合は制限時間なし扱いとする
        if (!itemData.get(ITEM_LIMIT_TIME).equals("")) {
            // A non-empty string is converted by M777Utility.changeStrToDateLong; an empty one
            // stores 0, the same value as NON_LIMIT.
            setLimitTime(M777Utility.changeStrToDateLong(itemData.get(ITEM_LIMIT_TIME)));
        }
        else {
            setLimitTime(0);
        }
        
        setUsedItemNumber(parseInt(itemData.get(ITEM_USED_NUMBER), 0));
        
        try {
            // The image name is the last field and only its read is guarded: a row of exactly ten
            // entries fails here, which is logged and leaves an empty image name.
            setImageName(itemData.get(ITEM_IMAGE_NAME));
        } catch (Exception e) {
            M7Log.e(e);
            setImageName("");
        }
        
        // 使用可能フラグ
        setUsable(true);
        // 使用中フラグ
        setUsing(false);
    }

    
    /**
     * アイテムID設定
     * 
     * @param itemId
     */
    public void setItemId(int itemId) {
        this.mItemId = itemId;
    }

    /**
     * アイテムIDの取得
     * 
     * @return アイテムID
     */
    public int getItemId() {
        return mItemId;
    }

    /**
     * アイテム名の設定
     * 
     * @param itemName
     */
    public void setItemName(String itemName) {
        this.mItemName = itemName;
    }

    /**
     * アイテム名の取得
     * 
     * @return アイテム名
     */
    public String getItemName() {
        return mItemName;
    }

    /**
     * アイテム詳細説明の設定
     * 
     * @param detail
     */
    public void setDetail(String detail) {
        this.mDetail = detail;
    }

    /**
     * アイテム詳細説明の取得
     * 
     * @return アイテム詳細説明
     */
    public String getDetail() {
        return mDetail;
    }

    /**
     * 機能定義IDの設定
     * 
     * @param funcId
     */
    public void setFuncId(int funcId) {
        this.mFuncId = funcId;
    }

    /**
     * 機能定義IDの取得
     * 
     * @return 機能定義ID
     */
    public int getFuncId() {
        return mFuncId;
    }

    /**
     * 所持数の設定
     * 
     * @param itemNumber
     */
    public void setItemNumber(int itemNumber) {
        this.mItemNumber = itemNumber;
    }

    /**
     * 所持数の取得
     * 
     * @return 所持数
     */
    public int getItemNumber() {
        return mItemNumber;
    }

    /**
     * 効果時間の設定
     * 
     * @param effectTime
     */
    public void setEffectTime(String effectTime) {
        this.mEffectTime = effectTime;
    }

    /**
     * 効果時間の取得
     * 
     * @return 効果時間
     */
    public String getEffectTime() {
        return mEffectTime;
    }

    /**
     * 効果回転数の設定
     * 
     * @param effectCount
     */
    public void setEffectCount(int effectCount) {
        this.mEffectCount = effectCount;
    }

    /**
     * 効果回転数の取得
     * 
     * @return 効果回転数
     */
    public int getEffectCount() {
        return mEffectCount;
    }

    /**
     * 最大使用数の設定
     * 
     * @param maxUsableCount
     */
    public void setMaxUsableCount(int maxUsableCount) {
        this.mMaxUsableCount = maxUsableCount;
    }

    /**
     * 最大使用数の取得
     * 
     * @return 最大使用数
     */
    public int getMaxUsableCount() {
        return mMaxUsableCount;
    }
    
    /**
     * 制限時間の設定
     * 
     * @param limitTime
     */
    public void setLimitTime(long limitTime) {
        this.mLimitTime = limitTime;
    }

    /**
     * 制限時間の取得
     * 
     * @return 制限時間
     */
    public long getLimitTime() {
        return mLimitTime;
    }

    /**
     * 使用済みアイテム数の設定
     * 
     * @param usedItemNum
     */
    public void setUsedItemNumber(int usedItemNum) {
        this.mUsedItemNumber = usedItemNum;
    }

    /**
     * 使用済みアイテム数の取得
     * 
     * @return int
     */
    public int getUsedItemNum() {
        return this.mUsedItemNumber;
    }
    
    /**
     * 使用中フラグの設定
     * 
     * @param using
     */
    public void setUsing(boolean using) {
        this.mUsing = using;
    }

    /**
     * 使用中フラグの取得
     * 
     * @return boolean
     */
    public boolean isUsing() {
        return this.mUsing;
    }
    
    /**
     * 使用可否フラグの設定
     * 
     * @param flg boolean
     */
    public void setUsable(boolean flg) {
        this.mUsable = flg;
    }

    /**
     * 使用可否フラグの取得
     * 
     * @return boolean
     */
    public boolean isUsable() {
        return this.mUsable;
    }
    
    /**
     * 画像ファイル名の設定
     * 
     * @param imageName
     */
    public void setImageName(String imageName) {
        this.mImageFileName = imageName;
    }
    
    /**
     * 画像ファイル名の取得
     * 
     * @return 画像ファイル名
     */
    public String getImageName() {
        return mImageFileName;
    }
    
    /**
     * アイテムがない場合のチェック
     * 
     * @return アイテムがない場合true
     */
    public boolean isEmpty() {
        // Only exactly zero counts as empty; a negative count does not.
        return mItemNumber == 0;
    }
    
    /**
     * 1回のみ有効なアイテムであるかどうか
     * 
     * @return 1回のみ有効な場合true
     */
    public boolean isOnceSkipItem() {
        // Depends on the function ID alone, not on the held count or the usable and using flags.
        return mFuncId == ONCE_BONUSSKIP;
    }
    
    
    /**
     * 画像ビットマップの設定
     * 
     * @param imageBitmap
     */
    public void setImageBitmap(Bitmap imageBitmap) {
        this.mImageBitmap = imageBitmap;
    }
    
    /**
     * 画像ビットマップの取得
     * 
     * @return　画像ビットマップ
     */
    public Bitmap getImageBitmap() {
        return mImageBitmap;
    }
    
    /**
     * 文字列判定処理(内部処理用)
     * 
     * @param input 対象文字列
     * @return 判定結果
     */
    private static boolean isNumeric(String input) {
        // Parses once to test, and parseInt parses again to get the value. Each failure is logged,
        // and a null field also counts as non-numeric because Integer.parseInt throws
        // NumberFormatException for null.
        try {
            Integer.parseInt(input);
            return true;
        } catch (NumberFormatException nfe) {
            M7Log.e(nfe);
            return false;
        }
    }
    
    /**
     * 数値チェック付きのintの文字列変換処理
     * 
     * @param input 対象文字列
     * @param defaultValue 変換不可の場合のデフォルトの値
     * @return 整数値
     */
    private static int parseInt(String input, int defaultValue) {
        // Example: parseInt("12", 0) returns 12 and parseInt("", 9999) returns 9999; a value
        // outside the int range, such as "3000000000", also falls back to the default.
        return isNumeric(input) ? Integer.parseInt(input) : defaultValue;
    }

    // 画面表示に必要なデータ
    private int mItemId;                // アイテムID(項番)
    private String mItemName;           // アイテム名
    private String mDetail;             // アイテム説明
    private int mFuncId;                // 機能定義ID
    private int mItemNumber;            // アイテム所持数

    /**
     * Kept as the raw string from the row; nothing in this class parses it.
     */
    private String mEffectTime;         // 効果時間(秒)
    private int mEffectCount;           // 効果回転数
    private int mMaxUsableCount;        // 最大使用数
    /**
     * 0 means no limit, matching NON_LIMIT; any other value comes from changeStrToDateLong.
     */
    private long mLimitTime;            // 制限時間
    private int mUsedItemNumber;        // 使用済みアイテム数

    private String mImageFileName;      // 画像ファイル名
    
    /**
     * Being transient, it is not written by serialization and is null after deserialization;
     * ItemAdapter shows a progress bar while it is null.
     */
    private transient Bitmap mImageBitmap;       // 画像ビットマップ

    /**
     * The constructor sets usable and clears using; ItemAdapter colours the item name from these
     * two flags, and in use takes precedence.
     */
    private boolean mUsable;            // 使用可否フラグ
    private boolean mUsing;             // 使用中フラグ

    /**
     * Reasons an item cannot be used, each with a numeric ID from 0 to 4 and a Japanese display
     * message; NOT_USABLE_CAUSE_NONE means the item can be used.
     */
    public enum NotUsableCause {
        /**
         * 使用できる場合
         */
        NOT_USABLE_CAUSE_NONE(0, "使用可能です"),
    
        /**
         * 同種アイテムが使用中
         */
        NOT_USABLE_CAUSE_IS_USING(1, "このアイテムは使用中です"),
    
        /**
         * 類似効果アイテムが使用中
         */
        NOT_USABLE_CAUSE_IS_USING_SIMILAR(2, "類似効果のアイテムが使用中です"),
    
        /**
         * 使用回数の上限に達した
         */
        NOT_USABLE_CAUSE_IS_MAXLIMIT(3, "使用回数上限に達しています"),
        
        /**
         * 使用条件に合わない
         */
        NOT_USABLE_CAUSE_IS_TERMS_OF_USE(4, "使用条件を満たしていません");
    
        private final int mCause;
    
        private final String mCauseDescription;
    
        private NotUsableCause(final int cause, final String causeDescription) {
            this.mCause = cause;
            this.mCauseDescription = causeDescription;
        }
    
        public int getCauseID() {
            return this.mCause;
        }
    
        public String getDescription() {
            return this.mCauseDescription;
        }
    }

    /**
     * Starts as NONE for each item and the constructor leaves it unchanged; it changes only
     * through setNotUsableCause.
     */
    private NotUsableCause mNotUsableCause = NotUsableCause.NOT_USABLE_CAUSE_NONE;

    /**
     * 使用不可な要因を設定する
     * 
     * @param cause
     */
    public void setNotUsableCause(final NotUsableCause cause) {
        this.mNotUsableCause = cause;
    }

    /**
     * 使用不可な要因を返す
     * 
     * @return 使用不可な要因
     */
    public NotUsableCause getNotUsableCause() {
        return this.mNotUsableCause;
    }

    /**
     * 使用不可な要因を文字列化して返す
     * 
     * @return 使用不可な要因の説明文
     */
    public String getNotUsableCauseString() {
        // For a new item this returns the NONE message, since the cause starts as NONE.
        return this.mNotUsableCause.getDescription();
    }

    //アイテムテーブルインデックス定義
    static final int ITEM_ID = 0;                 //アイテムID
    static final int ITEM_NAME = 1;               //アイテム名
    static final int ITEM_DETAIL = 2;             //アイテム説明
    static final int ITEM_FUNC_ID = 3;            //機能定義ID
    static final int ITEM_HAVE_NUM = 4;           //所持数
    
    static final int ITEM_EFFECT_TIME = 5;        //効果時間
    static final int ITEM_EFFECT_COUNT = 6;       //効果回数
    static final int ITEM_MAX_COUNT = 7;          //最大使用可能数
    static final int ITEM_LIMIT_TIME = 8;         //制限時間
    static final int ITEM_USED_NUMBER = 9;        //使用済み数
    static final int ITEM_IMAGE_NAME = 10;        //画像ファイル名

    /**
     * Number of fields in a full row, covering indices 0 through 10.
     */
    public static final int ITEM_MAX_ELEM = 11;    //アイテムデータ要素数

    //機能定義ID
    static final int ONCE_BONUSSKIP = 2002;       //1回のみ有効ボーナス揃いスキップ
    
    /**
     * 制限時間無指定(無制限)
     */
    static final int NON_LIMIT = 0;

    @Override
    public String toString() {
        // Prints the bitmap's own toString instead of its pixels, and leaves out the not-usable
        // cause.
        return "Item [mItemId=" + mItemId + ", mItemName=" + mItemName
                + ", mDetail=" + mDetail + ", mFuncId=" + mFuncId
                + ", mItemNumber=" + mItemNumber + ", mEffectTime="
                + mEffectTime + ", mEffectCount=" + mEffectCount
                + ", mMaxUsableCount=" + mMaxUsableCount + ", mLimitTime="
                + mLimitTime + ", mUsedItemNumber=" + mUsedItemNumber
                + ", mImageFileName=" + mImageFileName
                + ", mUsing=" + mUsing + ", mUsable=" + mUsable
                + ", mImageBitmap=" + mImageBitmap + "]";
    }
}
