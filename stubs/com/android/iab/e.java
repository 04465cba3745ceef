/* Stand-in for the in-app billing helper's purchase: the product and the payload it was bought with. */
package com.android.iab;

public final class e {
    final String sku;
    private final String payload;

    public e(String sku, String payload) {
        this.sku = sku;
        this.payload = payload;
    }

    /** The developer payload given when the purchase was made. */
    public String a() {
        return payload;
    }
}
