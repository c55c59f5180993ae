package jp.co.galvavik.m777.dialog.fragment;

import android.support.v4.app.Fragment;

/**
 * ウェルカムメッセージダイアログフラグメント。
 */
public class WelcomeDialogFragment extends M7DefaultDialogFragment {

    @Override
    public int getDialogID() {
        // Returns the same value as the request code passed to setTargetFragment.
        return 1010;
    }

    /**
     * インスタンス作成し。返す。
     * @param fragment ターゲットフラグメント
     * @param title タイトル
     * @param message メッセージ
     * @return ダイアログフラグメントのインスタンス
     */
    public static WelcomeDialogFragment newInstance(Fragment fragment, String title, String message) {
        WelcomeDialogFragment dialog = new WelcomeDialogFragment();
        // A null fragment leaves the dialog without a target.
        if (fragment != null) {
            dialog.setTargetFragment(fragment, 1010);
        }
        dialog.setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK")
                .commit();

        return dialog;
    }
}
