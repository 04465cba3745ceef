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

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "interstitial load " + adUnitId + " " + request);
        AdRequest.answerLoad(handler, adUnitId, () -> adListener);
    }

    public void show() {
        Log.i(TAG, "interstitial shown " + adUnitId);
        // In this stub the close is posted even when no ad has loaded, whereas the SDK's show()
        // does nothing until an ad has loaded.
        handler.post(() -> {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        });
    }
}
