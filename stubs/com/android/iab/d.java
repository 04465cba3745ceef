/* Stand-in for the in-app billing helper's inventory: product details and owned purchases by SKU. */
package com.android.iab;

import java.util.HashMap;
import java.util.Map;

public final class d {
    final Map<String, String> details = new HashMap<>();
    final Map<String, e> purchases = new HashMap<>();

    /** The product's details, or null when the store does not sell it. */
    public String a(String sku) {
        return details.get(sku);
    }

    /** Whether the product is owned. */
    public boolean b(String sku) {
        return purchases.containsKey(sku);
    }
}
