package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Fabric SDK entry point of the crash-reporting service, which no registry serves.
 * It starts no service and sends nothing; it only lets BrowserApp.onCreate make its call.
 */
public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Object... kits) {
    }
}
