/*
 * Stands in for it.dorlatro.sdk.Track of the DorlaTro tracking SDK. Nothing is sent anywhere: each
 * call is recorded as a line in SENT; start keeps the application context in f.y.
 */
package it.dorlatro.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Track {

    static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());

    private Track() {
    }

    public static void setDebugMode(boolean debug) {
        SENT.add("debug " + debug);
    }

    public static void start(Context context, int appId, String appKey) {
        f.y = context.getApplicationContext();
        SENT.add("start " + appId + " " + appKey);
    }

    public static void start(Context context, int appId, String appKey, Intent intent) {
        f.y = context.getApplicationContext();
        SENT.add("start " + appId + " " + appKey + " " + intent);
    }

    public static void event(int eventId) {
        SENT.add("event " + eventId);
    }

    public static void event(String eventId) {
        SENT.add("event " + eventId);
    }

    public static void setCustomEventParameter(String key, String value) {
        SENT.add("param " + key + "=" + value);
    }

    public static void items(String eventIdentifier, List<Item> items) {
        SENT.add("items " + eventIdentifier + " " + items.size());
    }

    public static void setOptionalParam(String key, String value) {
        SENT.add("optional " + key + "=" + value);
    }
}
