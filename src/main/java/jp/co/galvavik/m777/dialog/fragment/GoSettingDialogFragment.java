/*
 * Builds an error-styled dialog with a caller-given title and message, offering the settings
 * screen (positive, which 0) or ending (negative, which 2) on vertically stacked 22dp buttons.
 */
package jp.co.galvavik.m777.dialog.fragment;

import android.support.v4.app.Fragment;

import jp.co.galvavik.m777.dialog.M7DialogIDs;

/**
 * 設定画面に促すダイアログです。
 */
public class GoSettingDialogFragment extends M7DefaultDialogFragment {

    @Override
    public int getDialogID() {
        return M7DialogIDs.OPEN_SETTING_CHECK;
    }

    public static GoSettingDialogFragment newInstance(Fragment target, String title, String message) {
        GoSettingDialogFragment dialog = new GoSettingDialogFragment();
        // With a null target, no onActivityResult is sent, so only a callback registered under
        // OPEN_SETTING_CHECK sees the click.
        if (target != null) {
            dialog.setTargetFragment(target, M7DialogIDs.OPEN_SETTING_CHECK);
        }
        dialog//
        .setTitle(title)//
        .setMessage(message)//
        .setButtonTextSize(22)//
        .setPositiveButton("設定画面へ")//
        .setNegativeButton("終了する")//
        .setVerticalButtonLayout()//
        .setIsErrorMode()//
        .commit();
        return dialog;
    }
}
