/*
 * Process-wide flag holder that decides whether play may continue. Play is allowed only while the
 * drawable flag is set and M777Activity reports no dialog showing.
 */
package jp.co.galvavik.m777.state;

import jp.co.galvavik.m777.M777Activity;

/**
 *
 * プレイ可能かどうかを管理する<br/>
 *
 */
public class PlayableManager {
    private static PlayableManager sInstance;

    private boolean mIsDrawable;

    private PlayableManager() {
    }

    public static PlayableManager getInstance() {
        if (sInstance == null) {
            synchronized (PlayableManager.class) {
                if (sInstance == null) {
                    sInstance = new PlayableManager();
                }
            }
        }
        return sInstance;
    }

    /**
     *
     * 現在不正な状態でプレイを止めるかを外部から判定する<br/>
     *
     *
     * @return 不正な状態要因が無い場合は真
     */
    public boolean isPlayable() {
        return !M777Activity.isDialogShowing() && mIsDrawable;
    }

    /**
     * このクラスのシングルトンを解除する
     */
    public void reset() {
        // Only drops the static reference, so the next getInstance call builds a fresh manager
        // with mIsDrawable false. Holders of the old instance keep its flag.
        sInstance = null;
    }

    public void setDrawable(boolean isDrawable) {
        mIsDrawable = isDrawable;
    }

    public boolean isDrawable() {
        return mIsDrawable;
    }
}
