/*
 * Builds the dialog that asks whether to exchange M$ for medals in slot games, or for balls
 * otherwise, and sends the choice to the target fragment under request code BUY_MEDAL. Positive
 * means exchange automatically each time they run out, neutral means exchange now and ask again
 * next time, and negative declines. The UserState is stored in the arguments under "state" and
 * read back in onActivityCreated() to show the current M$ balance in the layout's SegView.
 */
package jp.co.galvavik.m777.dialog.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import jp.co.galvavik.m777.Configuration;
import jp.co.galvavik.m777.R;
import jp.co.galvavik.m777.dialog.M7DialogIDs;
import jp.co.galvavik.m777.state.BetParamsStorage;
import jp.co.galvavik.m777.state.UserState;

import net.m777.town.SegView;

/**
 * M$からメダル(玉)への交換確認ダイアログを管理します。
 *
 */
public class BuyMedalDialogFragment extends M7DefaultDialogFragment {

	@Override
	public int getDialogID() {
		return M7DialogIDs.BUY_MEDAL;
	}

	public static BuyMedalDialogFragment newInstance(Fragment target, UserState pState, BetParamsStorage betParamsStorage, boolean isPaymentError) {
		BuyMedalDialogFragment instance = new BuyMedalDialogFragment();
		instance.setTargetFragment(target, M7DialogIDs.BUY_MEDAL);

		String typeName = "メダル";
		// The message joins the fix price and the additional ball count. For example, a price of
		// 500 with 50 balls reads 500M$をメダル(50枚)へ交換しますか？ in a slot game.
		if (Configuration.isGameSlot()) {
			instance.setTitle("メダル交換")
					.setMessage(betParamsStorage.getFixPrice() + "M$をメダル(" + betParamsStorage.getAdditionalBall() + "枚)へ交換しますか？");
		} else {
			typeName = "玉";
			instance.setTitle("玉交換")
					.setMessage(betParamsStorage.getFixPrice() + "M$を玉(" + betParamsStorage.getAdditionalBall() + "玉)へ交換しますか？");

		}

		instance.setContentID(R.layout.m7_dollar_in_dialog)
		.setVerticalButtonLayout()
				.setButtonMargin(6)
				.setPositiveButton("自動で交換する")
				.setPositiveButtonHint(typeName + "が無くなる毎に自動で交換します")
				.setNeutralButton("はい")
				.setNeutralButtonHint(typeName + "が無くなる毎に交換確認を表示します");

		// A payment error drops the negative button, which leaves only the two exchange choices.
		if(!isPaymentError){
			instance.setNegativeButton("いいえ")
					.setNegativeButtonHint(typeName + "に交換しません");
		}

		instance.commit();
		instance.getArguments().putSerializable("state", pState);
		return instance;
	}

	public BuyMedalDialogFragment() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Dialog dialog = getDialog();

		UserState userCoinState = (UserState)getArguments().getSerializable("state");
		SegView mobaDollarSegView = (SegView) dialog.findViewById(R.id.mobaDollarSegView);
		mobaDollarSegView.setValue(userCoinState.getDollar());
	}

}
