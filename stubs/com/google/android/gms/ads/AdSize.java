/* Stand-in for the AdMob SDK's banner sizes: only the full-width banner the app asks for. */
package com.google.android.gms.ads;

public final class AdSize {
    /** Full width, 50 dp high. */
    public static final AdSize SMART_BANNER = new AdSize(50);

    /**
     * Always 50 dp in this stub, whereas the SDK's smart banner is 32, 50 or 90 dp high depending
     * on the screen height.
     */
    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
