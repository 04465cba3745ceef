/*
 * Checks the remove-ads purchase driven by message 205. Purchase state comes from b.pays and
 * b.owned, which are set before launch. The outcome is read from billing.adsEnabled, the stored
 * "showads" flag and toast texts.
 */
package com.beldelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.iab.b;
import com.android.iab.c;
import com.android.iab.e;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends GameTestBase {
    private static final String SKU = "remove_ads";

    private static boolean adsStored(GameActivity activity) {
        // Defaults to true, so a missing entry means ads are shown.
        return activity.getSharedPreferences("ads_setup", 0).getBoolean("showads", true);
    }

    @Test
    public void paidPurchaseRemovesAds() {
        b.pays = true;
        GameActivity activity = launch();
        engineMessage(205, 0);
        assertFalse(activity.billing.adsEnabled);
        assertFalse(adsStored(activity));
        assertTrue(b.owned.isEmpty());
        engineMessage(100, 0);
        // The only interstitial load is the one from launch; message 100 loads nothing once ads
        // are removed.
        assertEquals(1, count("admob", "interstitial load"));
        engineMessage(205, 0);
        // A second purchase of the same product shows the already-purchased toast.
        assertEquals("Already Purchased This Product!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unpaidWrongPayloadOrUnknownProductFails() {
        GameActivity activity = launch();
        engineMessage(205, 0);
        assertEquals("Fail to buy this item!", ShadowToast.getTextOfLatestToast());

        activity.billing.purchase("");
        idle();
        activity.billing.nonce = "abc123";
        // The payload "abc124" differs from the nonce "abc123", so this result is refused.
        new PurchaseVerifier(activity.billing, SKU, true).a(new c(c.OK, "Success"), new e(SKU, "abc124"));
        idle();
        // Three failure toasts: the unpaid purchase, the empty product and the wrong payload. Ads
        // stay on.
        assertEquals(3, ShadowToast.shownToastCount());
        assertTrue(activity.billing.adsEnabled);
        assertTrue(adsStored(activity));
    }

    @Test
    public void productOwnedBeforeLaunchRemovesAds() {
        // A product already owned at launch removes ads without a purchase.
        b.owned.put(SKU, "earlier");
        GameActivity activity = launch();
        assertFalse(activity.billing.adsEnabled);
        assertFalse(adsStored(activity));
    }
}
