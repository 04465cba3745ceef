/* Stand-in for the in-app billing helper's broadcast receiver: only its listener type is used. */
package com.android.iab;

public final class IabBroadcastReceiver {
    private IabBroadcastReceiver() {
    }

    /** Implemented by screens that want to hear of purchases made elsewhere; it has no members. */
    public interface a_2 {
    }
}
