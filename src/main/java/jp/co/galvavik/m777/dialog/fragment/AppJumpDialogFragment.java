/*
 * Builds the confirmation shown before leaving for another app described by a MenuParts entry,
 * putting its name into the title, message and button texts. The choice goes to the target
 * fragment under request code APP_JUMP. The entry's scheme and url are added to the dialog's
 * arguments under "scheme" and "url" after commit(), so they travel with the dialog.
 */
package jp.co.galvavik.m777.dialog.fragment;

import android.support.v4.app.Fragment;

import jp.co.galvavik.m777.dialog.M7DialogIDs;
import jp.co.galvavik.m777.gadget.MenuParts;

public class AppJumpDialogFragment extends M7DefaultDialogFragment {

	@Override
	public int getDialogID() {
		return M7DialogIDs.APP_JUMP;
	}

	public static AppJumpDialogFragment newInstance(Fragment target, MenuParts menuParts) {

		AppJumpDialogFragment instance = new AppJumpDialogFragment();
		instance.setTargetFragment(target, M7DialogIDs.APP_JUMP);
		String appName = menuParts.getName();

		StringBuilder sb = new StringBuilder();
		sb.append("遊技を休憩して");
		sb.append(appName);
		sb.append("へ移動しますか？");
		sb.append("\n(休憩時間は２０分です)");

		instance.setTitle(appName + "移動確認")
				.setMessage(sb.toString())
				.setPositiveButton(appName + "へ移動する")
				.setPositiveButtonHint("休憩通信後に" + appName + "に移動します")
				.setNegativeButton("移動しない")
				.setVerticalButtonLayout()
				.setButtonMargin(6)
				.commit();

		instance.getArguments()
				.putString("scheme", menuParts.getScheme());

		instance.getArguments()
				.putString("url", menuParts.getUrl());

		return instance;

	}

}
