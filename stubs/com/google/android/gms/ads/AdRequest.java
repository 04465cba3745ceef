/* Stand-in for the AdMob SDK's ad request: it only keeps the test devices it was built with. */
package com.google.android.gms.ads;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public final class AdRequest {
    /** The error code of a load that fails because no ad unit id is set. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final List<String> testDevices;

    private AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    /**
     * Answers a load later on the main looper, as the service would: loaded, or failed when no ad unit
     * id is set. The listener is the one set when the answer comes.
     */
    static void answerLoad(Handler handler, String adUnitId, Supplier<AdListener> listener) {
        // In this stub a missing ad unit id fails through the listener, whereas the AdMob SDK
        // throws IllegalStateException from loadAd.
        boolean hasUnit = adUnitId != null && !adUnitId.isEmpty();
        handler.post(() -> {
            AdListener current = listener.get();
            if (current != null && hasUnit) {
                current.onAdLoaded();
            } else if (current != null) {
                current.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    @Override
    public String toString() {
        return "AdRequest" + testDevices;
    }

    public static final class Builder {
        private final List<String> testDevices = new ArrayList<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new ArrayList<>(testDevices));
        }
    }
}
