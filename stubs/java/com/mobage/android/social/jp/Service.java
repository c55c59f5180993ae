/*
 * Stands in for com.mobage.android.social.jp.Service of the Mobage SDK (platform documents such as
 * the terms of use). No platform document exists here: the call just completes, on the main thread.
 */
package com.mobage.android.social.jp;

import android.os.Handler;
import android.os.Looper;

public class Service {

    public enum DocumentType {
        LEGAL
    }

    public interface OnDialogComplete {
        void onDismiss();
    }

    private Service() {
    }

    public static void openDocument(DocumentType type, final OnDialogComplete listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDismiss();
            }
        });
    }
}
