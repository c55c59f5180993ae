/*
 * Stands in for the DorlaTro tracking SDK's internal holder it.dorlatro.sdk.f: y is the application
 * context kept by Track.start (read by UninstallTrack).
 */
package it.dorlatro.sdk;

import android.content.Context;

class f {

    static Context y;

    private f() {
    }
}
