/*
 * Builds the dialog shown when there are not enough Mobadollars for an exchange. It stacks three
 * buttons: item shop, settle and close, and the first two carry hint texts. The
 * m7_dollar_in_dialog layout is added as extra content. The amount passed to newInstance is stored
 * in the fragment arguments under the key "dollar", and onActivityCreated writes it into the
 * SegView of that layout.
 */
package jp.co.galvavik.m777.dialog.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import jp.co.galvavik.m777.R;
import jp.co.galvavik.m777.dialog.M7DialogIDs;

import net.m777.town.SegView;

/**
 * モバドル不足時にダイアログを表示する。
 */
public class ShortMobadollarDialogFragment extends M7DefaultDialogFragment {
    @Override
    public int getDialogID() {
        return M7DialogIDs.SHORT_MOBADOLLAR;
    }

    /**
     * インスタンス作成し。返す。
     * @param fragment ターゲットフラグメント
     * @param mobadollar モバドル
     * @return ダイアログフラグメントのインスタンス
     */
    public static ShortMobadollarDialogFragment newInstance(Fragment fragment, int mobadollar) {
        ShortMobadollarDialogFragment dialog = new ShortMobadollarDialogFragment();
        dialog.setTargetFragment(fragment, M7DialogIDs.SHORT_MOBADOLLAR);
        dialog.setTitle("モバドル不足")
                .setMessage("      モバドル不足で交換できません      ")
                .setContentID(R.layout.m7_dollar_in_dialog)
                .setVerticalButtonLayout()
                .setButtonMargin(6)
                .setPositiveButton("アイテムショップへ")
                .setPositiveButtonHint("遊技を休憩してアイテムショップへ移ります\nガチャチケットを購入してモバドルを入手できます")
                .setNeutralButton("精算する")
                .setNeutralButtonHint("遊技を終了して退席後、精算ページへ移ります")
                .setNegativeButton("閉じる")
                .commit();

        // This line relies on commit having left an arguments bundle in place. Keeping the amount
        // in the arguments rather than in a field preserves it when the fragment is recreated.
        dialog.getArguments().putInt("dollar", mobadollar);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();
        // This runs after super.onActivityCreated so that the dialog and its content view exist;
        // getInt returns 0 if the key was never set.
        int dollar = getArguments().getInt("dollar");

        SegView mobaDollarSegView = (SegView) dialog.findViewById(R.id.mobaDollarSegView);
        mobaDollarSegView.setValue(dollar);
    }
}
