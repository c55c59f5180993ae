/*
 * Stands in for com.mobage.android.bank.Debit of the Mobage SDK (the payment screen of a
 * transaction). Billing is not available here: nothing is ever paid, every transaction answers
 * onCancel, on the main thread.
 */
package com.mobage.android.bank;

import android.os.Handler;
import android.os.Looper;

import com.mobage.android.Error;

public class Debit {

    public static class Transaction {
    }

    public interface OnProcessTransactionWithDialogComplete {
        void onSuccess(Transaction transaction);

        void onError(Error error);

        void onCancel();
    }

    private Debit() {
    }

    public static void continueTransaction(String transactionId,
            final OnProcessTransactionWithDialogComplete listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }
}
