/*
 * Stand-in for the in-app billing helper and the store behind it. Setup succeeds inside the call;
 * every other answer comes later on the main looper, as the store's would. The store sells any
 * non-empty SKU. It owns nothing and answers every purchase unpaid unless a test's own call adds
 * to owned or sets pays; a paid purchase carries the payload it was asked with and is owned until
 * it is consumed.
 */
package com.android.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class b {
    private static final String TAG = "billing";

    /** The store's record of owned products, by SKU, with the payload each was bought with. */
    public static final Map<String, String> owned = new HashMap<>();
    /** Whether the purchase flow is paid. */
    public static boolean pays = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean debugLogging;
    private boolean setUp;

    public b(Context context, String publicKey) {
    }

    /** Turns on debug logging. */
    public void a() {
        debugLogging = true;
    }

    private void log(String message) {
        if (debugLogging) {
            Log.d(TAG, message);
        }
    }

    /** Starts the helper; the store is always reachable here. */
    public void a(d listener) {
        setUp = true;
        log("setup done");
        listener.a(new com.android.iab.c(com.android.iab.c.OK, "Setup successful."));
    }

    /** Queries the owned products. */
    public void a(e listener) {
        a((List<String>) null, listener);
    }

    /** Queries the owned products and the details of the given SKUs. */
    public void a(List<String> skus, e listener) {
        checkSetUp();
        handler.post(() -> {
            com.android.iab.d inventory = new com.android.iab.d();
            for (Map.Entry<String, String> item : owned.entrySet()) {
                inventory.purchases.put(item.getKey(), new com.android.iab.e(item.getKey(), item.getValue()));
            }
            if (skus != null) {
                for (String sku : skus) {
                    if (!sku.isEmpty()) {
                        inventory.details.put(sku, "SkuDetails:" + sku);
                    }
                }
            }
            log("inventory " + inventory.purchases.keySet() + " " + inventory.details.keySet());
            listener.a(new com.android.iab.c(com.android.iab.c.OK, "Inventory refresh successful."), inventory);
        });
    }

    /** Runs the purchase flow for sku; the purchase carries payload. */
    public void a(Activity activity, String sku, c listener, String payload) {
        checkSetUp();
        handler.post(() -> {
            if (!pays) {
                log("purchase of " + sku + " not paid");
                listener.a(new com.android.iab.c(com.android.iab.c.USER_CANCELED, "User canceled."), null);
                return;
            }
            owned.put(sku, payload);
            log("purchase of " + sku + " paid");
            listener.a(new com.android.iab.c(com.android.iab.c.OK, "Success"), new com.android.iab.e(sku, payload));
        });
    }

    /** Consumes the purchase, so the store no longer counts it as owned. */
    public void a(com.android.iab.e purchase, a_2 listener) {
        checkSetUp();
        handler.post(() -> {
            boolean wasOwned = owned.remove(purchase.sku) != null;
            log("consume " + purchase.sku + (wasOwned ? "" : " (not owned)"));
            listener.a(wasOwned ? new com.android.iab.c(com.android.iab.c.OK, "Successful consume of sku " + purchase.sku)
                    : new com.android.iab.c(com.android.iab.c.ITEM_UNAVAILABLE, "Item not owned"));
        });
    }

    /** The purchase flow answers without an activity result here, so no result is billing's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private void checkSetUp() {
        if (!setUp) {
            throw new IllegalStateException("IAB helper is not set up.");
        }
    }

    /** Hears that consumption finished. */
    public interface a_2 {
        void a(com.android.iab.c result);
    }

    /** Hears that a purchase finished; the purchase is null when it failed. */
    public interface c {
        void a(com.android.iab.c result, com.android.iab.e purchase);
    }

    /** Hears that setup finished. */
    public interface d {
        void a(com.android.iab.c result);
    }

    /** Hears that an inventory query finished. */
    public interface e {
        void a(com.android.iab.c result, com.android.iab.d inventory);
    }
}
