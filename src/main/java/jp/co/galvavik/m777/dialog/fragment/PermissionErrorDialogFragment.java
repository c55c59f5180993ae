/*
 * Builds an error-mode dialog with the given title and message and a single "終了" positive button,
 * identified by PERMISSION_ERROR.
 */
package jp.co.galvavik.m777.dialog.fragment;

import android.support.v4.app.Fragment;

import jp.co.galvavik.m777.dialog.M7DialogIDs;

/**
 * 特定のパーミッションが取得できない場合にダイアログを表示する。
 */
public class PermissionErrorDialogFragment extends M7DefaultDialogFragment {
    @Override
    public int getDialogID() {
        return M7DialogIDs.PERMISSION_ERROR;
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
        // With a null fragment no target is set; otherwise PERMISSION_ERROR also serves as the
        // request code, matching getDialogID.
        if (fragment != null) {
            dialog.setTargetFragment(fragment, M7DialogIDs.PERMISSION_ERROR);
        }
        dialog.setTitle(title)
                .setMessage(message)
                .setPositiveButton("終了")
                .setIsErrorMode()
                .commit();

        return dialog;
    }
}
