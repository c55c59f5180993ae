/*
 * Stands in for the Mobage platform SDK class com.mobage.android.Mobage (sign-in, splash, logout,
 * lifecycle forwarding). The platform service is not rebuilt: sign-in always succeeds for the user
 * id set in the system property "mobage.user_id" (default "10000001"), and every answer comes on
 * the main thread.
 */
package com.mobage.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Signs in without contacting any service: checkLoginStatus and showLoginDialog post, on the main
 * looper, a login complete for the user id from the system property mobage.user_id (default
 * 10000001) to the single listener that addPlatformListener last stored. checkLoginStatus also
 * reports the splash as done. Logout always succeeds, and the lifecycle calls and hideSplashScreen
 * do nothing.
 */
public class Mobage {

    public enum Region {
        JP
    }

    public enum ServerMode {
        PRODUCTION,
        SANDBOX
    }

    public enum MarketCode {
        GOOGLE_ANDROID_MARKET,
        MOBAGE
    }

    public interface PlatformListener {
        void onLoginComplete(String userId);

        void onLoginError(Error error);

        void onLoginCancel();

        void onLoginRequired();

        void onSplashComplete();
    }

    public interface OnLogoutComplete {
        void onSuccess();

        void onCancel();
    }

    private static ServerMode sServerMode;
    private static PlatformListener sListener;

    private Mobage() {
    }

    public static void initialize(Region region, ServerMode serverMode, String consumerKey,
            String consumerSecret, String appId, Activity activity, boolean flag) {
        sServerMode = serverMode;
    }

    public static void addPlatformListener(Activity activity, PlatformListener listener) {
        sListener = listener;
    }

    public static void checkLoginStatus() {
        post(new Runnable() {
            @Override
            public void run() {
                PlatformListener listener = sListener;
                if (listener != null) {
                    listener.onLoginComplete(userId());
                    listener.onSplashComplete();
                }
            }
        });
    }

    public static void showLoginDialog() {
        post(new Runnable() {
            @Override
            public void run() {
                PlatformListener listener = sListener;
                if (listener != null) {
                    listener.onLoginComplete(userId());
                }
            }
        });
    }

    public static void hideSplashScreen() {
    }

    public static void showLogoutDialog(final OnLogoutComplete listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }

    /** The app is distributed through Mobage: its Town app is jp.obdelor.a12007414 (no ".lite"). */
    public static MarketCode getMarketCode() {
        return MarketCode.MOBAGE;
    }

    public static String getSdkVersion() {
        return "stub";
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    private static String userId() {
        return System.getProperty("mobage.user_id", "10000001");
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
