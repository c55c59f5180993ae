/*
 * Builds a welcome dialog that shows the given title and message with a single "OK" button under
 * the WELCOME id.
 */
package jp.co.galvavik.m777.dialog.fragment;

import android.support.v4.app.Fragment;

import jp.co.galvavik.m777.dialog.M7DialogIDs;

/**
 * ウェルカムメッセージダイアログフラグメント。
 */
public class WelcomeDialogFragment extends M7DefaultDialogFragment {

    @Override
    public int getDialogID() {
        return M7DialogIDs.WELCOME;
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
        // The target fragment is optional; when one is given, WELCOME is also its request code.
        if (fragment != null) {
            dialog.setTargetFragment(fragment, M7DialogIDs.WELCOME);
        }
        dialog.setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK")
                .commit();

        return dialog;
    }
}
