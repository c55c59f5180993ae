/*
 * Builds the dialog shown after settlement. It offers viewing results (positive) or logging out
 * (negative), plus a neutral floor button only when withinBusinessHours(30) is true. The given url
 * is stored in the arguments, which defaultOnClickProcess puts into the result Intent extras, so
 * the target can read it under "url".
 */
package jp.co.galvavik.m777.dialog.fragment;

import android.support.v4.app.Fragment;

import jp.co.galvavik.m777.dialog.M7DialogIDs;
import jp.co.galvavik.m777.util.M7HallAmuseInfo;

/**
 * 精算が完了した後の行き先を選択させるダイアログです。
 */
public class GoTownOrLogoutDialogFragment extends M7DefaultDialogFragment {

    @Override
    public int getDialogID() {
        return M7DialogIDs.GO_TOWN_OR_LOGOUT;
    }

    /**
     * インスタンスを取得します。
     *
     * @param target ターゲットフラグメント
     * @param url U R L
     * @return インスタンス
     */
    public static GoTownOrLogoutDialogFragment newInstance(Fragment target, String url) {
        GoTownOrLogoutDialogFragment dialog = new GoTownOrLogoutDialogFragment();
        dialog.setTargetFragment(target, M7DialogIDs.GO_TOWN_OR_LOGOUT);
        dialog//
            .setTitle("精算が完了しました")//
            .setPositiveButton("結果を見に行く")//
            .setNegativeButton("ログアウトする")//
            .setVerticalButtonLayout()//
            .setButtonMargin(6);

        if(M7HallAmuseInfo.withinBusinessHours(30)){
            dialog.setNeutralButton("遊技していたフロアへ行く");
        }

        dialog.commit();
        // Must follow commit(): getArguments() stays null until commit() calls setArguments, so
        // putting the url earlier would throw NullPointerException.
        dialog.getArguments().putString("url", url);
        return dialog;
    }
}
