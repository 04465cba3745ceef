/* Stand-in for the Play Games sample helpers: sign-in resolution and error dialogs. */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class BaseGameUtils {
    private BaseGameUtils() {
    }

    /** Starts the result's resolution and returns true; without one shows fallbackMessage and returns false. */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result,
            int requestCode, String fallbackMessage) {
        if (result.hasResolution()) {
            result.startResolutionForResult(activity, requestCode);
            return true;
        }
        showAlert(activity, fallbackMessage);
        return false;
    }

    public static void showActivityResultError(Activity activity, int requestCode, int responseCode, int errorStringId) {
        // In this stub both codes are ignored, whereas the sample helper first picks a message by
        // responseCode, for example for a failed sign-in.
        showAlert(activity, activity.getString(errorStringId));
    }

    private static void showAlert(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setNeutralButton(android.R.string.ok, null).show();
    }
}
