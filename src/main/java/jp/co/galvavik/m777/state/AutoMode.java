/*
 * Defines the auto-play modes and ties each to an integer, STOP 0, NORMAL_AUTO 1 and ITEM_AUTO 2,
 * so getOrigin and createByOrigin convert both ways.
 */
package jp.co.galvavik.m777.state;

public enum AutoMode {
    ITEM_AUTO(2),
    NORMAL_AUTO(1),
    STOP(0);

    private final int mOrigin;
    AutoMode(int origin) {
        mOrigin = origin;
    }

    public boolean isAuto() {
        return !(this == STOP);
    }

    public boolean isSPAuto() {
        return this == ITEM_AUTO;
    }

    public int getOrigin() {
        return mOrigin;
    }

    /**
     * 基となる数値を指定して、オートモードを生成する
     *
     * @param origin 基となる数値
     * @return オートモード (STOPであれば、オートモードでない)
     */
    public static AutoMode createByOrigin(int origin) {
        if (origin == 0) {
            return STOP;
        } else if (origin == 1) {
            return NORMAL_AUTO;
        } else if (origin == 2) {
            return ITEM_AUTO;
        } else {
            // Values outside 0 to 2, such as 3 or -1, throw instead of falling back to STOP.
            throw new IndexOutOfBoundsException("the auto mode " + origin + " is not expected");
        }
    }
}
