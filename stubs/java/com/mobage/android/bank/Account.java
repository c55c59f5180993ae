/*
 * Stands in for com.mobage.android.bank.Account of the Mobage SDK (the user's coin balance).
 * Billing is not available here: no balance is known, so every request answers onError, on the
 * main thread.
 */
package com.mobage.android.bank;

import android.os.Handler;
import android.os.Looper;

import com.mobage.android.Error;

public class Account {

    public interface OnGetBalanceComplete {
        void onSuccess(int balance);

        void onError(Error error);
    }

    private Account() {
    }

    public static void getBalance(final OnGetBalanceComplete listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new Error(-1, "balance is not available"));
            }
        });
    }
}
