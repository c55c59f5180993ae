/*
 * Stands in for com.mobage.android.social.common.Auth of the Mobage SDK (authorizing a payment
 * token). Billing is not available here: every request answers onError (unpaid), on the main thread.
 */
package com.mobage.android.social.common;

import android.os.Handler;
import android.os.Looper;

import com.mobage.android.Error;

public class Auth {

    public interface OnAuthorizeTokenComplete {
        void onSuccess(String verificationCode);

        void onError(Error error);
    }

    private Auth() {
    }

    public static void authorizeToken(String temporaryCredential, final OnAuthorizeTokenComplete listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new Error(-1, "token authorization is not available"));
            }
        });
    }
}
