/*
 * Builds non-cancelable DialogFragments for the shop purchase flow: one purchase-complete dialog
 * and three retry dialogs. All retry dialogs go through createRetryDialog, whose "再試行" button runs
 * a supplied listener that calls one Payment step again: auth, createTransaction or
 * closeTransaction. Its "キャンセル" button dismisses the progress dialog and finishes the network. The
 * Payment, Network, BuyItem, ProgressDialog and Context passed in are captured by anonymous
 * classes and used only when a button is pressed, so they must still be usable at that time.
 */
package jp.co.galvavik.m777.shop.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import jp.co.galvavik.m777.dialog.DoubleButtonAlertDialog;
import jp.co.galvavik.m777.net.Network;
import jp.co.galvavik.m777.shop.Payment;
import jp.co.galvavik.m777.shop.ShopJavascriptInterface;

/**
 * DialogFragmentを生成するファクトリ
 */
public class ShopDialogFragmentFactory {

    /**
     * Shared by all three public retry factories; only the private auth overload accepts a
     * different message.
     */
    private final static String COMMON_ERROR_MESSAGE = "購入処理を完了できませんでした。\n通信環境の良い所で再度お試しください。";
    private final static String COMPLETE_MESSAGE = "購入しました。";

    /**
     * 認証関連エラーの再実行を促すダイアログの表示。
     * @param payment
     * @param context
     * @param network
     * @param buyItem
     * @param progressDialog
     * @param displayCode
     * @return
     */
    public static DialogFragment createAuthRetryDialog(final Payment payment, final Context context, final Network network, final ShopJavascriptInterface.BuyItem buyItem, final ProgressDialog progressDialog, String displayCode) {
        // Delegates to the private overload with the common error text, so callers cannot supply
        // their own message.
        return ShopDialogFragmentFactory.createAuthRetryDialog(COMMON_ERROR_MESSAGE, payment, context, network, buyItem, progressDialog, displayCode);
    }

    /**
     * 購入完了ダイアログ。
     * 
     * @param payment
     * @param context
     * @param network
     * @param buyItem
     * @param progressDialog
     * @param l OKボタンを押したとき戻る処理
     * @return
     */
    public static DialogFragment createCompleteDialog(final Payment payment, final Context context, final Network network, final ShopJavascriptInterface.BuyItem buyItem, final ProgressDialog progressDialog, final DialogInterface.OnClickListener l) {

        // Anonymous subclass that builds its dialog on each onCreateDialog from the captured
        // context; it has only an OK button, wired to the caller's listener.
        DialogFragment dialogFragment = new DialogFragment() {

            @Override
            public Dialog onCreateDialog(Bundle savedInstanceState) {

                DoubleButtonAlertDialog.Builder alertDialog = new DoubleButtonAlertDialog.Builder(context);

                alertDialog.setPositiveButton("OK", l) //
                .setMessage(COMPLETE_MESSAGE);
                return alertDialog.create();
            }
        };
        // Without this, back or an outside tap could close the dialog without running the caller's
        // OK listener.
        dialogFragment.setCancelable(false);

        return dialogFragment;
    }

    /**
     * @param payment
     * @param context
     * @param network
     * @param buyItem
     * @param progressDialog
     * @param displayCode
     * @return
     */
    private static DialogFragment createAuthRetryDialog(final String message, final Payment payment, final Context context, final Network network, final ShopJavascriptInterface.BuyItem buyItem, final ProgressDialog progressDialog,
            String displayCode) {

        // Retrying an auth error restarts from the first auth request rather than resuming midway.
        DialogInterface.OnClickListener retry = new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This step is given only the network and item, unlike the transaction retries,
                // which also pass the progress dialog.
                payment.request0004_1(network, buyItem);
            }
        };
        
        DialogFragment dialogFragment = createRetryDialog(message, payment, context, network, buyItem, progressDialog, displayCode, retry);
        
        return dialogFragment;
    }

    /**
     * createTrsansaction再実行のリトライ
     * @param payment
     * @param context
     * @param network
     * @param buyItem
     * @param progressDialog
     * @param displayCode
     * @return
     */
    public static DialogFragment createCreateTransactionRetryDialog(final Payment payment, final Context context, final Network network, final ShopJavascriptInterface.BuyItem buyItem, final ProgressDialog progressDialog,
            String displayCode) {

        DialogInterface.OnClickListener retry = new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retries only the createTransaction step, assuming the earlier authentication
                // still holds.
                payment.request3007(network, buyItem, progressDialog);
            }
        };
        
        DialogFragment dialogFragment = createRetryDialog(COMMON_ERROR_MESSAGE, payment, context, network, buyItem, progressDialog, displayCode, retry);
        
        return dialogFragment;
    }

    /**
     * closeTrsansaction再実行のリトライ
     * @param payment
     * @param context
     * @param network
     * @param buyItem
     * @param progressDialog
     * @param displayCode
     * @return
     */
    public static DialogFragment createCloseTransactionRetryDialog(final Payment payment, final Context context, final Network network, final ShopJavascriptInterface.BuyItem buyItem, final ProgressDialog progressDialog,
            String displayCode, final String transactionId) {

        DialogInterface.OnClickListener retry = new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The captured transactionId makes the retry close the same transaction instead of
                // starting a new one.
                payment.request3008(network, transactionId, buyItem, progressDialog);
            }
        };

        DialogFragment dialogFragment = createRetryDialog(COMMON_ERROR_MESSAGE, payment, context, network, buyItem, progressDialog, displayCode, retry);
        
        return dialogFragment;
    }

    /**
     * @param message
     * @param payment
     * @param context
     * @param network
     * @param buyItem
     * @param progressDialog
     * @param displayCode
     * @param retry
     * @return
     */
    private static DialogFragment createRetryDialog(final String message, final Payment payment, final Context context, final Network network, final ShopJavascriptInterface.BuyItem buyItem, final ProgressDialog progressDialog,
            final String displayCode, final DialogInterface.OnClickListener retry) {

        DialogFragment dialogFragment = new DialogFragment() {
            
            @Override
            public Dialog onCreateDialog(Bundle savedInstanceState) {

                DoubleButtonAlertDialog.Builder alertDialog = new DoubleButtonAlertDialog.Builder(context);
                
                alertDialog.setPositiveButton("再試行", retry) //
                .setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel ends the flow: the progress dialog is hidden and the shared
                        // network is finished.
                        progressDialog.dismiss();
                        network.finish();
                    }
                }) //
                .setMessage(message + "\n\n" + "エラーコード：" + displayCode);
                return alertDialog.create();
            }
        };
        // Non-cancelable, so the only ways out are retry or cancel, and cancel is what dismisses
        // the progress dialog and finishes the network.
        dialogFragment.setCancelable(false);

        return dialogFragment;
    }
}
