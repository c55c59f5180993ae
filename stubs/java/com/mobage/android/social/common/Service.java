/*
 * Stands in for com.mobage.android.social.common.Service of the Mobage SDK (community and bank
 * screens). No platform screen exists here: each call just completes, on the main thread.
 */
package com.mobage.android.social.common;

import android.os.Handler;
import android.os.Looper;

public class Service {

    public interface OnDialogComplete {
        void onDismiss();
    }

    private Service() {
    }

    public static void showCommunityUI(OnDialogComplete listener) {
        dismiss(listener);
    }

    public static void showBankUi(OnDialogComplete listener) {
        dismiss(listener);
    }

    private static void dismiss(final OnDialogComplete listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDismiss();
            }
        });
    }
}
