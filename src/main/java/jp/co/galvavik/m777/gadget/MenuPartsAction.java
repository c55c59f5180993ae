/*
 * Action names that a menu entry's act string can carry, with static tests that compare an act
 * against one of them while ignoring case. Only six of the names have a test method.
 */
package jp.co.galvavik.m777.gadget;

/**
 * メニューパーツアクション.
 */
public class MenuPartsAction {
    public static final String NODE = "NODE";
    public static final String JUMP = "JUMP";
    public static final String BACK = "BACK";
    public static final String ITEM = "ITEM";
    public static final String AUTO = "AUTO";
    public static final String PUSH = "PUSH";
    public static final String APP_JUMP = "APP_JUMP";
    public static final String NULL = "NULL";
    public static final String OPTION = "OPTION";
    public static final String DATA = "DATA";
    public static final String OPINION = "OPINION";
    public static final String UPDATE = "UPDATE";
    public static final String REST = "REST";
    public static final String HOWTOPLAY = "HOWTOPLAY";
    public static final String LOGOUT = "LOGOUT";
    public static final String EXIT = "EXIT";
    public static final String MBGA = "MBGA";
    public static final String CHECKOUT = "CHECKOUT";

    /**
     * チェック.
     * @return true (選択されたパーツと同じ）、false (その他）
     */
    private static boolean is(String act, String target) {
        // Comparison ignores case, so "node" matches NODE. act is the receiver of the call, so it
        // must not be null.
        return act.equalsIgnoreCase(target);
    }

    /**
     * 選択されたパーツは#NODEであるか.
     * @return true (選択されたパーツは#NODE）、false (その他）
     */
    public static boolean isMenu(String act) {
        // Tests for the NODE constant.
        return is(act, NODE);
    }

    /**
     * 選択されたパーツは#ITEMであるか.
     * @return true (選択されたパーツは#ITEM）、false (その他）
     */
    public static boolean isItem(String act) {
        return is(act, ITEM);
    }

    /**
     * 選択されたパーツは#AUTOであるか.
     * @return true (選択されたパーツは#AUTO）、false (その他）
     */
    public static boolean isAuto(String act) {
        return is(act, AUTO);
    }

    /**
     * 選択されたパーツは#PUSHであるか.
     * @return true (選択されたパーツは#PUSH）、false (その他）
     */
    public static boolean isPush(String act) {
        return is(act, PUSH);
    }

    /**
     * 選択されたパーツは#APP_JUMPであるか.
     * @return true (選択されたパーツは#APP_JUMP）、false (その他）
     */
    public static boolean isShop(String act) {
        // Tests for APP_JUMP; there is no separate shop constant.
        return is(act, APP_JUMP);
    }

    /**
     * 選択されたパーツは#NULLであるか.
     * @return true (選択されたパーツは#NULL）、false (その他）
     */
    public static boolean isNull(String act) {
        return is(act, NULL);
    }
}
