/*
 * Stand-in for the analytics SDK: session calls are logged, and the remote config is read from the
 * app's SharedPreferences "analytics_config", this stand-in's copy of what the service would send.
 */
package com.analytics.sdk.agent;

import android.content.Context;
import android.util.Log;

public final class AnalyticsAgent {
    private static final String TAG = "analytics";

    private AnalyticsAgent() {
    }

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void start(Context context) {
        Log.i(TAG, "session start");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause");
    }

    public static void onResume(Context context) {
        Log.i(TAG, "resume");
    }

    /** The remote config value stored under key, or null when there is none. */
    public static String getConfigParam(Context context, String key) {
        return context.getSharedPreferences("analytics_config", Context.MODE_PRIVATE).getString(key, null);
    }
}
