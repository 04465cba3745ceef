/*
 * Checks which ads appear for engine messages, remote-config choices, removed ads and the Back
 * key. It judges this by counting log lines under the "admob" and "chartboost" tags and by reading
 * the exit dialog. Because logs persist for the whole test, later checks compare counts with
 * earlier ones rather than with fixed totals.
 */
package com.beldelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends GameTestBase {
    private static final String EXIT_QUESTION = "Are you sure to exit this game?";

    @Test
    public void engineMessagesShowTheirAds() {
        // Config is written before launch so that the activity reads these values as it starts.
        remoteConfig("param_middle", "1");
        remoteConfig("param_prob", "100");
        launch();
        engineMessage(100, 0);
        assertEquals(1, count("chartboost", "interstitial shown"));
        engineMessage(101, 0);
        assertEquals(1, count("chartboost", "more apps shown"));
        engineMessage(1, 0);
        engineMessage(7, 0);
        // One interstitial comes from message 100 and one each from messages 1 and 7, giving 3.
        // The single "admob" interstitial is the start ad shown at launch.
        assertEquals(3, count("chartboost", "interstitial shown"));
        assertEquals(1, count("admob", "interstitial shown"));
    }

    @Test
    public void adProbabilityBelowZeroShowsNoRandomAd() {
        remoteConfig("param_prob", "-1");
        launch();
        engineMessage(1, 0);
        engineMessage(7, 0);
        // The only load is the one from launch: with a negative probability, messages 1 and 7
        // trigger nothing.
        assertEquals(1, count("admob", "interstitial load"));
    }

    @Test
    public void chartboostTypesFallBackToAdMobWhenNothingIsCached() {
        for (String type : new String[] {"1", "2"}) {
            remoteConfig("param_start", type);
            launch();
        }
        assertFalse(logged("chartboost", "interstitial shown"));
        assertFalse(logged("chartboost", "more apps shown"));
        // Each of the two launches shows its start ad from "admob" instead, giving 2.
        assertEquals(2, count("admob", "interstitial shown"));
    }

    @Test
    public void noAdShowsOnceAdsAreRemoved() {
        // commit writes synchronously, so the flag is stored before launch reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("ads_setup", 0).edit().putBoolean("showads", false).commit();
        GameActivity activity = launch();
        for (int what : new int[] {1, 100, 101}) {
            engineMessage(what, 0);
        }
        backKey(activity);
        assertEquals(View.INVISIBLE, activity.bannerAd.getVisibility());
        assertFalse(logged("admob", "interstitial load"));
        assertFalse(logged("chartboost", "interstitial shown"));
        assertFalse(logged("chartboost", "more apps shown"));
    }

    @Test
    public void backShowsEndAdWhoseCloseAsksToExit() {
        GameActivity activity = launch();
        backKey(activity);
        // Two interstitials: the start ad from launch and the end ad from Back.
        assertEquals(2, count("admob", "interstitial shown"));
        AlertDialog dialog = exitDialog();
        // The neutral button finishes the activity and ends the engine.
        click(dialog, AlertDialog.BUTTON_NEUTRAL);
        assertTrue(activity.isFinishing());
        assertTrue(logged("engine", "end"));
    }

    @Test
    public void chartboostEndAdsLeadToExitDialogWhoseButtonsWork() {
        // Indexed by param_end type, so index 0 is never read.
        String[] shown = {null, "interstitial shown", "more apps shown"};
        for (int type = 1; type <= 2; type++) {
            remoteConfig("param_end", String.valueOf(type));
            GameActivity activity = launch();
            // Counts carry over from the previous loop iteration, so only increases are asserted.
            int before = count("chartboost", shown[type]);
            backKey(activity);
            assertEquals(before + 1, count("chartboost", shown[type]));
            int moreApps = count("chartboost", "more apps shown");
            click(exitDialog(), AlertDialog.BUTTON_POSITIVE);
            // The positive button shows more apps, whatever the end-ad type is.
            assertEquals(moreApps + 1, count("chartboost", "more apps shown"));
            // Cancel resets the exit state, so the next Back shows the end ad again.
            click(exitDialog(), AlertDialog.BUTTON_NEGATIVE);
            int afterCancel = count("chartboost", shown[type]);
            backKey(activity);
            assertEquals(afterCancel + 1, count("chartboost", shown[type]));
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void secondBackClearsAndFailedLoadResetsExit() {
        GameActivity activity = launch();
        backKey(activity);
        backKey(activity);
        // The second Back shows no ad and clears backPressHandled.
        assertEquals(2, count("admob", "interstitial shown"));
        assertFalse(activity.backPressHandled);
        click(exitDialog(), AlertDialog.BUTTON_NEGATIVE);
        backKey(activity);
        assertEquals(3, count("admob", "interstitial shown"));

        click(exitDialog(), AlertDialog.BUTTON_NEGATIVE);
        int dialogs = ShadowDialog.getShownDialogs().size();
        // With an empty ad unit id, the end ad's load is logged but no exit dialog follows, and
        // all three exit flags return to false.
        activity.interstitialAd.setAdUnitId("");
        backKey(activity);
        assertEquals(4, count("admob", "interstitial load"));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertFalse(activity.backPressHandled || activity.showExitAdOnAdClose || activity.showExitAdOnClose);
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // idle runs the handlers the click posted before the caller checks anything.
        idle();
    }

    private static AlertDialog exitDialog() {
        // Takes the newest alert and checks that it is the exit question and is showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(EXIT_QUESTION, shadowOf(dialog).getMessage().toString());
        return dialog;
    }
}
