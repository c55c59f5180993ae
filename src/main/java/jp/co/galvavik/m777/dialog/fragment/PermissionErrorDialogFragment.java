package jp.co.galvavik.m777.dialog.fragment;

import android.support.v4.app.Fragment;

/**
 * 特定のパーミッションが取得できない場合にダイアログを表示する。
 */
public class PermissionErrorDialogFragment extends M7DefaultDialogFragment {
    @Override
    public int getDialogID() {
        // Returns the same value as the request code passed to setTargetFragment.
        return 8001;
    }

    /**
     * インスタンス作成し。返す。
     * @param fragment ターゲットフラグメント
     * @param title タイトル
     * @param message メッセージ
     * @return ダイアログフラグメントのインスタンス
     */
    public static PermissionErrorDialogFragment newInstance(Fragment fragment, String title, String message) {
        PermissionErrorDialogFragment dialog = new PermissionErrorDialogFragment();
        if (fragment != null) {
            // A null fragment leaves the dialog without a target.
            dialog.setTargetFragment(fragment, 8001);
        }
        dialog.setTitle(title)
                .setMessage(message)
                .setPositiveButton("終了")
                .setIsErrorMode()
                .commit();

        return dialog;
    }
}
