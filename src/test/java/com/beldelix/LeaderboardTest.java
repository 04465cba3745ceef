/*
 * Checks leaderboard messages and sign-in handling. GoogleApiClient.signedIn is set before launch
 * or before a result to choose the connection state. Scores and leaderboard requests are seen in
 * the "playgames" log and in the activities started for a result.
 */
package com.beldelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest extends GameTestBase {

    @Test
    public void connectedClientSubmitsScoresAndOpensLeaderboard() {
        GoogleApiClient.signedIn = true;
        GameActivity activity = launch();
        // Message 203 submits arg1 as the score, and message 204 opens the leaderboard with arg1
        // as the request code.
        engineMessage(203, 1234);
        assertTrue(logged("playgames", "score 1234 to placeholder_leaderboard"));
        engineMessage(204, 77);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(77, started.requestCode);
        assertEquals("placeholder_leaderboard", started.intent.getStringExtra(Games.Leaderboards.EXTRA_LEADERBOARD_ID));

        // After stop, both messages are ignored.
        controller.stop();
        engineMessage(203, 99);
        engineMessage(204, 78);
        assertFalse(logged("playgames", "score 99"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void signedOutStartsSignInOnceThenResultDecides() {
        GameActivity activity = launch();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // When signed out, launch starts sign-in with request code 9001.
        assertEquals(9001, signIn.requestCode);
        // Restarting does not start sign-in a second time.
        controller.stop().restart();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // A result of another request goes to billing, not to sign-in.
        activity.onActivityResult(77, Activity.RESULT_CANCELED, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(com.cbmario.adventure.R.string.sign_in_failed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        GoogleApiClient.signedIn = true;
        // An OK result while signed in connects, so the later score is submitted.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, null);
        idle();
        engineMessage(203, 5);
        assertTrue(logged("playgames", "score 5 "));
    }
}
