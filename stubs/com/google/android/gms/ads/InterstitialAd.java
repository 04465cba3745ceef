/*
 * Stand-in for the AdMob interstitial. loadAd answers later on the main looper: loaded, or failed
 * when no ad unit id is set. Having no ad screen, show() logs the ad and posts its close.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {
    private static final String TAG = "admob";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final boolean hasUnit = adUnitId != null && !adUnitId.isEmpty();
        Log.i(TAG, "interstitial load " + adUnitId + " " + request);
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = hasUnit;
                if (adListener == null) {
                    return;
                }
                if (hasUnit) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public void show() {
        if (!loaded) {
            Log.w(TAG, "interstitial not loaded");
            return;
        }
        loaded = false;
        Log.i(TAG, "interstitial shown " + adUnitId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
    }
}
