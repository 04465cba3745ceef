/*
 * Stand-in for the AdMob banner: a plain coloured bar with the word "Ad" where the banner would be.
 * loadAd answers later on the main looper, as the service would: loaded, or failed when no ad unit
 * id is set.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

public class AdView extends TextView {
    private static final String TAG = "admob";

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * In this stub the size defaults to SMART_BANNER, whereas the SDK's AdView has no size until
     * setAdSize is called and loadAd throws without one.
     */
    private AdSize adSize = AdSize.SMART_BANNER;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(255, 200, 0));
        setTextColor(Color.BLACK);
        setText("Ad");
        setGravity(android.view.Gravity.CENTER);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "banner load " + adUnitId + " " + request);
        AdRequest.answerLoad(handler, adUnitId, () -> adListener);
    }

    public void pause() {
        Log.i(TAG, "banner pause");
    }

    public void resume() {
        Log.i(TAG, "banner resume");
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        Log.i(TAG, "banner destroy");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (adSize.heightDp * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}
