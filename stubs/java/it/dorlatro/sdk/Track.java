/*
 * Stands in for it.dorlatro.sdk.Track of the DorlaTro tracking SDK. Nothing is sent or kept;
 * start keeps the application context in f.y.
 */
package it.dorlatro.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.List;

public class Track {

    private Track() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void start(Context context, int appId, String appKey) {
        f.y = context.getApplicationContext();
    }

    public static void start(Context context, int appId, String appKey, Intent intent) {
        f.y = context.getApplicationContext();
    }

    public static void event(int eventId) {
    }

    public static void event(String eventId) {
    }

    public static void setCustomEventParameter(String key, String value) {
    }

    public static void items(String eventIdentifier, List<Item> items) {
    }

    public static void setOptionalParam(String key, String value) {
    }
}
