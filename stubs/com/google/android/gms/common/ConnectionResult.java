/*
 * Stand-in for Play Services' connection result. A result that needs sign-in carries its resolution:
 * starting it opens the sign-in screen for a result.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;

public final class ConnectionResult {
    public static final int SIGN_IN_REQUIRED = 4;
    /** The action of the sign-in screen that a resolution opens. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.games.SIGN_IN";

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean hasResolution() {
        return errorCode == SIGN_IN_REQUIRED;
    }

    public void startResolutionForResult(Activity activity, int requestCode) {
        // In this stub an intent is opened by its action, whereas the real result sends its
        // resolution PendingIntent and can throw SendIntentException.
        activity.startActivityForResult(new Intent(ACTION_SIGN_IN), requestCode);
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
