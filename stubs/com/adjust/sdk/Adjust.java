// Stand-in for the Adjust SDK (an ad-attribution service that is not rebuilt here): what would go to Adjust's
// servers is written to android.util.Log under the tag "Adjust", and answerAttribution plays the server's answer.
package com.adjust.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class Adjust {
    public static final String TAG = "Adjust";

    private static AdjustConfig config;
    private static String adid;
    private static AdjustAttribution attribution;
    private static String googleAdId;

    /** Sets Adjust up for this process, which has no answer from the server yet. */
    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        adid = null;
        attribution = null;
        Log.i(TAG, "set up for app " + config.appToken + " in " + config.environment);
    }

    public static void onResume() {
        Log.i(TAG, "session started");
    }

    public static void onPause() {
        Log.i(TAG, "session paused");
    }

    public static void trackEvent(AdjustEvent event) {
        if (config == null) {
            Log.w(TAG, "Adjust is not set up: event " + event.eventToken + " dropped");
            return;
        }
        StringBuilder line = new StringBuilder("event ").append(event.eventToken);
        if (event.currency != null) {
            line.append(" revenue ").append(event.revenue).append(' ').append(event.currency);
        }
        if (event.orderId != null) {
            line.append(" orderId ").append(event.orderId);
        }
        Log.i(TAG, line.toString());
    }

    public static String getAdid() {
        return adid;
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }

    /** Answers later on the main looper with the device's advertising id, made once. */
    public static synchronized void getGoogleAdId(Context context, OnDeviceIdsRead onDeviceIdsRead) {
        if (googleAdId == null) {
            googleAdId = UUID.randomUUID().toString();
        }
        String id = googleAdId;
        new Handler(Looper.getMainLooper()).post(() -> onDeviceIdsRead.onGoogleAdIdRead(id));
    }

    /**
     * Plays Adjust's server answering: sets the adid and the attribution, then calls the config's
     * attribution listener on the main thread. Only runs and tests call it.
     */
    public static void answerAttribution(AdjustAttribution answer) {
        adid = answer.adid;
        attribution = answer;
        OnAttributionChangedListener listener = config == null ? null : config.onAttributionChangedListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAttributionChanged(answer));
        }
    }
}
