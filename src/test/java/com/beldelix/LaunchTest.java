/*
 * Checks the start-up state: the engine init log, the three root children (canvas, visible banner,
 * hidden pad) and the start ad. It also checks that the remote config picks the middle ad and
 * falls back for values that are not numbers.
 */
package com.beldelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends GameTestBase {

    @Test
    public void launchSetsUpEngineViewsAndStartAd() {
        GameActivity activity = launch();
        // The init log starts with the screen width in pixels followed by "x".
        assertTrue(logged("engine", "init " + activity.getResources().getDisplayMetrics().widthPixels + "x"));
        FrameLayout root = activity.rootLayout;
        assertSame(GameActivity.canvasView, root.getChildAt(0));
        assertTrue(root.getChildAt(1) instanceof AdView);
        assertEquals(View.VISIBLE, root.getChildAt(1).getVisibility());
        assertEquals(View.INVISIBLE, root.getChildAt(2).getVisibility());
        assertEquals(3, root.getChildCount());
        assertTrue(logged("admob", "interstitial shown placeholder_interstitial"));
    }

    @Test
    public void remoteConfigChoosesMiddleAdAndIgnoresNonNumbers() {
        remoteConfig("param_middle", "2");
        remoteConfig("param_end", "soon");
        GameActivity activity = launch();
        engineMessage(100, 0);
        assertTrue(logged("chartboost", "more apps shown Default"));
        backKey(activity);
        // "soon" is not a number, so Back shows the "admob" end ad after the start ad, giving 2.
        assertEquals(2, count("admob", "interstitial shown"));
    }
}
