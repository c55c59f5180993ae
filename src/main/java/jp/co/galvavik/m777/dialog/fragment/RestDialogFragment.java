/*
 * Builds a yes/no dialog that offers a twenty-minute rest, with fixed title and message text.
 * newInstance registers the caller as target fragment under the REST id. onCancel passes each
 * cancellation on to whatever listener was given through setOnCancelListener.
 */
package jp.co.galvavik.m777.dialog.fragment;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import jp.co.galvavik.m777.dialog.M7DialogIDs;

public class RestDialogFragment extends M7DefaultDialogFragment {

    /**
     * Stays null until setOnCancelListener is called, and while null, onCancel forwards nothing.
     */
    private DialogInterface.OnCancelListener mCancelListener;

    @Override
    public int getDialogID() {
        return M7DialogIDs.REST;
    }

    public static RestDialogFragment newInstance(Fragment fragment) {
        RestDialogFragment dialog = new RestDialogFragment();

        // The setters here are called one by one rather than chained, and commit comes after all
        // of them.
        dialog.setTargetFragment(fragment, M7DialogIDs.REST);
        dialog.setTitle("休憩しますか？");
        dialog.setMessage("休憩時間は２０分です。\n２０分を超えると遊技台から離れます。");
        dialog.setPositiveButton("はい");
        dialog.setNegativeButton("いいえ");
        dialog.commit();

        return dialog;
    }

    /**
     * {@inheritDoc}
     * @param dialog ダイアログ
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Every cancel is forwarded to the listener when one has been set.
        if (mCancelListener != null) {
            mCancelListener.onCancel(dialog);
        }
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        mCancelListener = onCancelListener;
    }
}
