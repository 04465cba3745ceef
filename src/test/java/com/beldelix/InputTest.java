/*
 * Checks how touches, the arrow pad and the text-input dialog reach the engine. Each test compares
 * the ordered "input" log lines with strings built by input(). The throttling cases rely on the
 * looper clock: idleFor releases delayed input, and resetting TouchEvent.lastSendTime lets a press
 * through.
 */
package com.beldelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class InputTest extends GameTestBase {

    @Test
    public void pressMoveAndReleaseReachEngine() {
        GameActivity activity = launch();
        touch(activity, MotionEvent.ACTION_DOWN, 10, 20);
        touch(activity, MotionEvent.ACTION_MOVE, 100, 200);
        touch(activity, MotionEvent.ACTION_UP, 100, 200);
        // The press and the move (kind 2) arrive at once; the release is held back.
        assertEquals(Arrays.asList(input(10, 20, 0, 0, 0), input(100, 200, 0, 0, 2)), inputs());
        // The release came within 500 ms of its press, so it waits until 500 ms have passed.
        idleFor(500);
        assertEquals(input(100, 200, 0, 0, 1), inputs().get(2));
    }

    @Test
    public void throttlingDropsQuickPressesButNotKeysOrMoves() {
        GameActivity activity = launch();
        touch(activity, MotionEvent.ACTION_DOWN, 10, 20);
        touch(activity, MotionEvent.ACTION_UP, 10, 20);
        touch(activity, MotionEvent.ACTION_DOWN, 30, 40);
        touch(activity, MotionEvent.ACTION_MOVE, 130, 140);
        touch(activity, MotionEvent.ACTION_UP, 130, 140);
        idleFor(1000);
        // The second press came within 800 ms of the first: it and its release are dropped.
        assertEquals(Arrays.asList(input(10, 20, 0, 0, 0), input(130, 140, 0, 0, 2), input(10, 20, 0, 0, 1)), inputs());

        // In drag mode, press and release use mode 1 and go out at once, without throttling.
        GameActivity.dragMode = true;
        touch(activity, MotionEvent.ACTION_DOWN, 50, 60);
        touch(activity, MotionEvent.ACTION_UP, 50, 60);
        assertEquals(Arrays.asList(input(50, 60, 0, 1, 0), input(50, 60, 0, 1, 1)), inputs().subList(3, 5));
    }

    @Test
    public void secondFingerUsesItsOwnPosition() {
        GameActivity activity = launch();
        touch(activity, MotionEvent.ACTION_DOWN, 10, 20);
        // Clears the last send time so that the second finger's press is not dropped.
        TouchEvent.lastSendTime = 0;
        // 1 << 8 puts pointer index 1 in the action, so the event refers to the second pair.
        touch(activity, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 10, 20, 70, 80);
        touch(activity, MotionEvent.ACTION_POINTER_UP | (1 << 8), 10, 20, 70, 80);
        idleFor(500);
        assertEquals(Arrays.asList(input(70, 80, 0, 0, 0), input(70, 80, 0, 0, 1)), inputs().subList(1, 3));
    }

    @Test
    public void controllerClaimsTouchesOnItsPadWhileShown() {
        GameActivity activity = launch();
        // Child 2 is the pad, after the canvas view at 0 and the banner at 1.
        View pad = activity.rootLayout.getChildAt(2);
        assertFalse(GameActivity.adController.visible);
        GameActivity.holdMode = true;
        // Message 100 shows the pad and turns hold mode off.
        engineMessage(100, 0);
        assertTrue(GameActivity.adController.visible);
        assertEquals(View.VISIBLE, pad.getVisibility());
        assertFalse(GameActivity.holdMode);

        int[] at = new int[2];
        pad.getLocationInWindow(at);
        float x = at[0] + pad.getWidth() / 2f;
        // A quarter of the height from the top gives dx 0 and dy of minus a quarter of the height,
        // so keyAt picks the up arrow.
        float y = at[1] + pad.getHeight() / 4f;
        touch(activity, MotionEvent.ACTION_DOWN, x, y);
        touch(activity, MotionEvent.ACTION_UP, x, y);
        int up = KeyEvent.KEYCODE_DPAD_UP;
        // Pad keys use mode 1, so the release arrives right away.
        assertEquals(Arrays.asList(input((int) x, (int) y, up, 1, 0), input((int) x, (int) y, up, 1, 1)), inputs());

        // Left of centre on the pad is the left arrow; off the pad is a plain touch.
        touch(activity, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + pad.getHeight() / 2f);
        assertEquals(KeyEvent.KEYCODE_DPAD_LEFT + " 1 0", keyModeKind(inputs().get(2)));
        touch(activity, MotionEvent.ACTION_UP, at[0] + 5, at[1] + pad.getHeight() / 2f);
        touch(activity, MotionEvent.ACTION_DOWN, 300, 20);
        // A touch off the pad is a plain touch with code 0 and mode 0.
        assertEquals(input(300, 20, 0, 0, 0), inputs().get(4));
    }

    @Test
    public void hiddenControllerLetsHoldModeTouchesThrough() {
        GameActivity activity = launch();
        engineMessage(100, 0);
        engineMessage(102, 0);
        assertFalse(GameActivity.adController.visible);
        View pad = activity.rootLayout.getChildAt(2);
        assertEquals(View.INVISIBLE, pad.getVisibility());
        int[] at = new int[2];
        pad.getLocationInWindow(at);
        touch(activity, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 60);
        // With the pad hidden by message 102, a touch where the pad sits reaches the engine with
        // code 32 and mode 2.
        assertEquals(Collections.singletonList(input(at[0] + 5, at[1] + 60, 32, 2, 0)), inputs());
    }

    @Test
    public void textInputDialogSendsCharactersOrClears() {
        GameActivity activity = launch();
        AlertDialog dialog = inputDialog("ab", AlertDialog.BUTTON_NEUTRAL);
        // Each character is sent as a press and release with mode 1 at (0, 0).
        assertEquals(Arrays.asList(input(0, 0, 'a', 1, 0), input(0, 0, 'a', 1, 1), input(0, 0, 'b', 1, 0),
                input(0, 0, 'b', 1, 1)), inputs());
        assertFalse(dialog.isShowing());

        inputDialog("", AlertDialog.BUTTON_NEUTRAL);
        inputDialog("xyz", AlertDialog.BUTTON_NEGATIVE);
        // Empty text with the neutral button, or any text with the negative button, sends nothing.
        assertEquals(4, inputs().size());

        inputDialog("xyz", AlertDialog.BUTTON_POSITIVE);
        // The positive button sends 49 press and release pairs with code 0, which is 98 inputs.
        assertEquals(4 + 98, inputs().size());
        for (int i = 4; i < 4 + 98; i += 2) {
            assertEquals(input(0, 0, 0, 1, 0), inputs().get(i));
            assertEquals(input(0, 0, 0, 1, 1), inputs().get(i + 1));
        }
    }

    private static AlertDialog inputDialog(String text, int button) {
        engineMessage(201, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog from message 201 must be the one titled INPUT.
        assertEquals("INPUT", shadowOf(dialog).getTitle().toString());
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    private static String keyModeKind(String input) {
        // Splitting "input x=1 y=2 code=3 mode=4 kind=5" on spaces and "=" gives code, mode and
        // kind at indexes 6, 8 and 10.
        String[] parts = input.split("[ =]");
        return parts[6] + " " + parts[8] + " " + parts[10];
    }
}
