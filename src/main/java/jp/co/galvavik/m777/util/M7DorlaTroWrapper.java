/*
 * Guards the Track analytics SDK behind a one-time start: start calls Track.start once and records
 * it in a static flag, and every other method returns silently until that flag is set, so events,
 * parameters and items sent before a successful start are dropped. Start does nothing when appId
 * is -1 or appKey is null, and turns on the SDK's debug mode first when M777Utility reports a
 * debuggable build.
 */
package jp.co.galvavik.m777.util;

import android.content.Context;
import android.content.Intent;

import it.dorlatro.sdk.Item;
import it.dorlatro.sdk.Track;

import java.util.List;

public class M7DorlaTroWrapper {

    /**
     * Set only after Track.start has run and never cleared, so any later start call is ignored
     * even with other arguments.
     */
    private static boolean initializedDorlaTro = false;

    /**
     * @param context アプリケーションコンテキスト
     * @param appId PartyTrackアカウントID
     * @param appKey DorlaTro App Key
     */
    public static void start(final Context context, final int appId, final String appKey) {
        start(context, appId, appKey, null);
    }

    /**
     * @param context アプリケーションコンテキスト
     * @param appId PartyTrackアカウントID
     * @param appKey DorlaTro App Key
     * @param intent 起動元の Intent
     */
    public static void start(final Context context, final int appId, final String appKey, final Intent intent) {
        if (initializedDorlaTro)
            return;

        // An unconfigured id or key leaves the flag false, so a later call with real values can
        // still start.
        if ((appId == -1) || (appKey == null)) {
            M7Log.d("DorlaTro didn't init.");
            return;
        }

        if (M777Utility.isDebugable()) {
            Track.setDebugMode(true);
        }

        if (intent != null) {
            Track.start(context, appId, appKey, intent);
        } else {
            Track.start(context, appId, appKey);
        }

        initializedDorlaTro = true;
        M7Log.d("DorlaTro (Intent:" + intent + ") init.");
    }

    public static void event(int eventId) {
        if (!initializedDorlaTro)
            return;

        Track.event(eventId);
        M7Log.d("DorlaTro event => " + eventId);
    }

    public static void event(String eventId) {
        if (!initializedDorlaTro)
            return;

        Track.event(eventId);
        M7Log.d("DorlaTro event => " + eventId);
    }

    public static void setCustomEventParameter(String key, String value) {
        if (!initializedDorlaTro)
            return;

        Track.setCustomEventParameter(key, value);
    }

    public static void items(String eventIdentifier, List<Item> itemList) {
        if (!initializedDorlaTro)
            return;

        Track.items(eventIdentifier, itemList);
    }

    public static void setOptionalParam(String paramValue) {
        if (!initializedDorlaTro)
            return;

        // The parameter name is fixed; callers supply only the value.
        Track.setOptionalParam("client_id", paramValue);
    }
}
