/*
 * Holds the current auto mode, which starts at STOP, and pushes each change to at most one
 * registered listener. The query methods only read the stored mode and never notify.
 */
package jp.co.galvavik.m777.state;

/**
 *
 * オートモードを管理する
 */
public class AutoModeManager {
    private AutoMode mAutoMode = AutoMode.STOP;

    /**
     * オートモードが変更された通知を受け取るリスナー
     */
    public interface OnAutoModeChangedListener {
        void onAutoModeChanged(AutoMode autoMode);
    }

    private OnAutoModeChangedListener mListener;

    /**
     * オートモードを設定する
     *
     * @param autoMode オートモード
     */
    public void setAutoMode(AutoMode autoMode) {
        mAutoMode = autoMode;
        // The listener fires on every set, even when the new mode equals the old one. With no
        // listener registered, the mode is still stored.
        if (mListener != null) {
            mListener.onAutoModeChanged(autoMode);
        }
    }

    /**
     * 通知リスナーを登録する
     *
     * @param listener 通知リスナー
     */
    public void setOnAutoModeChangedListener(OnAutoModeChangedListener listener) {
        this.mListener = listener;
    }


    /**
     * オートモードの場合は真を返します
     *
     * @return オートの場合は真
     */
    public boolean isAutoMode() {
        return !(mAutoMode == AutoMode.STOP);
    }


    /**
     * オートのモードを取得する
     *
     * @return オートのモード
     */
    public AutoMode getAutoMode() {
        return mAutoMode;
    }
}
