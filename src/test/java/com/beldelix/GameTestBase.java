/*
 * Base for the activity tests: each test starts from reset static state, launches GameActivity
 * through Robolectric's full lifecycle, and drives it with touches, engine messages and the Back
 * key. Results are read back from ShadowLog by tag and message prefix. Helpers that post work call
 * idle so that the main looper has run it before the caller asserts.
 */
package com.beldelix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.android.iab.b;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Launches GameActivity as Android does and reads what the stand-ins logged. */
abstract class GameTestBase {
    ActivityController<GameActivity> controller;

    @Before
    public void resetProcessState() {
        // Static state outlives a test under Robolectric, as it would outlive an activity.
        GameActivity.holdMode = false;
        GameActivity.dragMode = false;
        GameActivity.touchValue = 0;
        TouchEvent.lastSendTime = 0;
        TouchEvent.lastPressSent = true;
        GameSurfaceView.Renderer.surfaceTexture = null;
        b.owned.clear();
        b.pays = false;
        GoogleApiClient.signedIn = false;
    }

    GameActivity launch() {
        // setup runs create, start, resume and visible in order.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        idle();
        return controller.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A touch with one pointer per (x, y) pair; pointer ids follow their index. */
    static void touch(GameActivity activity, int action, float... xy) {
        // An odd number of values drops the last one.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // The action may carry a pointer index in bits 8 and up. Meta state, buttons, device, edge
        // flags, source and flags are 0, with a precision of 1.
        activity.onTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        idle();
    }

    /** What reached the engine's l.m, in order. */
    static List<String> inputs() {
        List<String> inputs = new ArrayList<>();
        for (String message : messages("engine")) {
            if (message.startsWith("input ")) {
                inputs.add(message);
            }
        }
        return inputs;
    }

    static String input(int x, int y, int code, int mode, int kind) {
        // Must match the engine log format exactly, for example "input x=10 y=20 code=0 mode=0
        // kind=0".
        return "input x=" + x + " y=" + y + " code=" + code + " mode=" + mode + " kind=" + kind;
    }

    static void remoteConfig(String key, String value) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("analytics_config", 0).edit().putString(key, value).commit();
    }

    static void engineMessage(int what, int arg1) {
        // arg1 travels with the message; arg2 is always 0.
        GameActivity.messageHandler.sendMessage(GameActivity.messageHandler.obtainMessage(what, arg1, 0));
        idle();
    }

    static void backKey(GameActivity activity) {
        // Calls onKeyDown directly, so it skips the normal key dispatch.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    static int count(String tag, String prefix) {
        int n = 0;
        for (String message : messages(tag)) {
            // A prefix match: "interstitial shown" also counts "interstitial shown
            // placeholder_interstitial".
            if (message.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    static boolean logged(String tag, String prefix) {
        return count(tag, prefix) > 0;
    }
}
