/*
 * Stand-in for the Chartboost SDK. It keeps which locations are cached; every answer reaches the
 * delegate later on the main looper, as the SDK's would. Having no ad screen, a shown ad is logged,
 * displayed, closed and dismissed at once, and its location stays cached.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
    private static final String TAG = "chartboost";

    private static final Set<String> cachedInterstitials = new HashSet<>();
    private static final Set<String> cachedMoreApps = new HashSet<>();
    private static ChartboostDelegate delegate = new ChartboostDelegate() {
    };
    private static Handler handler;

    private Chartboost() {
    }

    /** Starts a new SDK session: nothing is cached yet. */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        handler = new Handler(Looper.getMainLooper());
        cachedInterstitials.clear();
        cachedMoreApps.clear();
        Log.i(TAG, "start " + appId);
    }

    public static void setDelegate(ChartboostDelegate newDelegate) {
        delegate = newDelegate;
    }

    public static void onCreate(Activity activity) {
        Log.i(TAG, "create");
    }

    public static void onStart(Activity activity) {
        Log.i(TAG, "start");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "resume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "pause");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "stop");
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "destroy");
    }

    /** No Chartboost view stays on screen, so a back press is never consumed. */
    public static boolean onBackPressed() {
        return false;
    }

    public static boolean hasInterstitial(String location) {
        return cachedInterstitials.contains(location);
    }

    public static boolean hasMoreApps(String location) {
        return cachedMoreApps.contains(location);
    }

    /**
     * Unlike the Chartboost SDK, which fetches an ad over the network and can report
     * didFailToLoadInterstitial when none is available, this stub marks the location cached at
     * once and always reports didCacheInterstitial.
     */
    public static void cacheInterstitial(String location) {
        cachedInterstitials.add(location);
        handler.post(() -> delegate.didCacheInterstitial(location));
    }

    /**
     * Likewise, the stub caches More Apps at once and never reports a failure to load, unlike the
     * SDK.
     */
    public static void cacheMoreApps(String location) {
        cachedMoreApps.add(location);
        handler.post(() -> delegate.didCacheMoreApps(location));
    }

    public static void showInterstitial(String location) {
        boolean cached = hasInterstitial(location);
        Log.i(TAG, cached ? "interstitial shown " + location : "no interstitial cached at " + location);
        handler.post(() -> {
            if (!cached) {
                delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
                return;
            }
            delegate.didDisplayInterstitial(location);
            delegate.didCloseInterstitial(location);
            delegate.didDismissInterstitial(location);
        });
    }

    public static void showMoreApps(String location) {
        boolean cached = hasMoreApps(location);
        Log.i(TAG, cached ? "more apps shown " + location : "no more apps cached at " + location);
        handler.post(() -> {
            if (!cached) {
                delegate.didFailToLoadMoreApps(location, CBError.CBImpressionError.NO_AD_FOUND);
                return;
            }
            delegate.didDisplayMoreApps(location);
            delegate.didCloseMoreApps(location);
            delegate.didDismissMoreApps(location);
        });
    }
}
