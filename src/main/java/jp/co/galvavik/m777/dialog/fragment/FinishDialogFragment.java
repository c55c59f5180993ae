/*
 * Builds the yes/no settlement confirmation that ends play and returns the choice to the target
 * fragment under request code FINISH. When the dialog is not opened from the short-dollar dialog,
 * the message also mentions settling the balls won. The flag is saved in the arguments under
 * "fromShort". Cancelling is ignored, because onCancel() does nothing and setOnCancelListener()
 * installs no listener.
 */
package jp.co.galvavik.m777.dialog.fragment;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import jp.co.galvavik.m777.dialog.M7DialogIDs;

public class FinishDialogFragment extends M7DefaultDialogFragment {
    public FinishDialogFragment(){
	}

    @Override
    public int getDialogID() {
        return M7DialogIDs.FINISH;
    }

    /**
     * 精算確認ダイアログを生成します。
     * @param target このダイアログの結果を受け取るFragment
     * @return 生成したダイアログ
     */
    public static FinishDialogFragment newInstance(Fragment target, final boolean fromShortDollarDialog) {
    	FinishDialogFragment frag = new FinishDialogFragment();
    	frag.setTargetFragment(target, M7DialogIDs.FINISH);
    	String msg = "精算して遊技を終了します。";
    	if (!fromShortDollarDialog){
    		msg = "獲得した出玉を" + msg;
    	}
    	frag.setTitle("精算しますか？")
    		.setMessage(msg)
    		.setPositiveButton("はい")
    		.setNegativeButton("いいえ")
    		.commit();
        frag.getArguments().putBoolean("fromShort", fromShortDollarDialog);

    	return frag;
    }

	@Override
	public void onCancel(DialogInterface dialog){
        //キャンセルは無視する。
    }

	public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener){
        //キャンセルリスナーは設定しない。
    }

}
