/*
 * Builds the dialog shown after a break. It offers the item shop (positive, which 0) or the
 * my-house screen (negative, which 2), plus a neutral floor button (which 1) only when
 * M7HallAmuseInfo.withinBusinessHours(30) returns true. Chained base-class setters fill the
 * arguments that commit() attaches, and clicks reach the target fragment under request code
 * GO_MYHOUSE_OR_SHOP.
 */
package jp.co.galvavik.m777.dialog.fragment;

import android.support.v4.app.Fragment;

import jp.co.galvavik.m777.dialog.M7DialogIDs;
import jp.co.galvavik.m777.util.M7HallAmuseInfo;

/**
 * 休憩後にアイテムSHOPに行くかマイハウスに行くか選択させるダイアログです。
 */
public class GoMyHouseOrShopDialogFragment extends M7DefaultDialogFragment {

    @Override
    public int getDialogID() {
        return M7DialogIDs.GO_MYHOUSE_OR_SHOP;
    }

    /**
     * インスタンスを取得します。
     *
     * @param target ターゲットフラグメント
     * @return インスタンス
     */
    public static GoMyHouseOrShopDialogFragment newInstance(Fragment target) {
        GoMyHouseOrShopDialogFragment dialog = new GoMyHouseOrShopDialogFragment();
        dialog.setTargetFragment(target, M7DialogIDs.GO_MYHOUSE_OR_SHOP);
        dialog//
            .setTitle("休憩しました")//
            .setMessage("休憩時間は２０分です。\n２０分以内に戻ってこられませんと現在の席から離席扱いとなります。")//
            .setPositiveButton("アイテムSHOPへ")//
            .setNegativeButton("マイハウスへ")//
            .setVerticalButtonLayout()//
            .setButtonMargin(6);

        // The neutral button must be set before commit() so that it is part of the arguments
        // init() reads; without it, init() hides the neutral row.
        if(M7HallAmuseInfo.withinBusinessHours(30)){
            dialog.setNeutralButton("遊技中のフロアへ");
        }

        dialog.commit();
        return dialog;
    }
}
