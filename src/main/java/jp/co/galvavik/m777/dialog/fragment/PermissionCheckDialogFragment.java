/*
 * Builds a dialog that asks the user to check a permission again after it was not granted, using
 * only the base class's chained setters. newInstance applies the given title and message. It adds
 * a "再確認" positive button and a "許可しない" negative button, stacked vertically with text size 22,
 * under the WRITE_STORAGE_PERMISSION_CHECK id.
 */
package jp.co.galvavik.m777.dialog.fragment;

import android.support.v4.app.Fragment;

import jp.co.galvavik.m777.dialog.M7DialogIDs;

/**
 * 特定のパーミッションの取得失敗時にダイアログを表示する。
 */
public class PermissionCheckDialogFragment extends M7DefaultDialogFragment {
    @Override
    public int getDialogID() {
        return M7DialogIDs.WRITE_STORAGE_PERMISSION_CHECK;
    }

    /**
     * インスタンス作成し。返す。
     * @param fragment ターゲットフラグメント
     * @param title タイトル
     * @param message メッセージ
     * @return ダイアログフラグメントのインスタンス
     */
    public static PermissionCheckDialogFragment newInstance(Fragment fragment, String title, String message) {
        PermissionCheckDialogFragment dialog = new PermissionCheckDialogFragment();
        // A null fragment is allowed and leaves the dialog without a target; otherwise the same id
        // used by getDialogID becomes the request code.
        if (fragment != null) {
            dialog.setTargetFragment(fragment, M7DialogIDs.WRITE_STORAGE_PERMISSION_CHECK);
        }
        dialog.setTitle(title)
                .setMessage(message)
                .setPositiveButton("再確認")
                .setButtonTextSize(22)
                .setNegativeButton("許可しない")
                .setVerticalButtonLayout()
                .commit();

        return dialog;
    }
}
