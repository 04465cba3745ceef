/*
 * Draws a round, semi-transparent pad in the bottom-left corner of the root layout and turns
 * touches on it into arrow keys for the game. The constructor adds the pad hidden; show and hide
 * switch it and the visible flag together. The caller passes each MotionEvent to onTouch, which
 * uses keyAt to choose the arrow and send to build and dispatch the key event. pressedKey and
 * pressedPointer link a press to its release, so only the finger that pressed a key can release
 * it.
 */
package com.beldelix;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * On-screen arrow pad over the game. While visible, a touch on the pad is claimed and sent to the
 * engine as the arrow key of the quarter that was touched: a press on down and a release of the
 * same key on up, with mode 1 so TouchEvent never throttles them.
 */
public final class AdController {
    /**
     * Sizes are in dp; the constructor scales them by the screen density once, so changing these
     * later does not affect a pad that already exists.
     */
    private static int padSizeDp = 120;
    private static int marginDp = 16;
    private final View pad;
    private final GameActivity.GameHandler handler;
    public boolean visible = false;
    /**
     * Zero means no key is held. It is also the value keyAt returns for a miss, so a held key is
     * never zero.
     */
    private int pressedKey = 0;
    /**
     * Id of the finger that holds pressedKey. It is meaningful only while pressedKey is non-zero.
     */
    private int pressedPointer = -1;

    public AdController(Activity activity, FrameLayout root, GameActivity.GameHandler handler, DisplayMetrics metrics) {
        this.handler = handler;
        // The cast truncates: 120 dp at density 2.0 gives 240 px, and at density 1.5 it gives 180
        // px.
        int size = (int) (padSizeDp * metrics.density);
        int margin = (int) (marginDp * metrics.density);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.argb(160, 60, 60, 200));
        this.pad = new View(activity);
        this.pad.setBackground(shape);
        this.pad.setVisibility(View.INVISIBLE);
        // Bottom left, clear of the banner at the top.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        lp.setMargins(margin, margin, margin, margin);
        root.addView(this.pad, lp);
    }

    public final void show() {
        this.visible = true;
        this.pad.setVisibility(View.VISIBLE);
    }

    public final void hide() {
        this.visible = false;
        this.pad.setVisibility(View.INVISIBLE);
        // Clearing the key without sending a release means that a finger still down when the pad
        // hides has its later moves and lift passed to the game.
        this.pressedKey = 0;
    }

    /**
     * Returns true when the touch belongs to the pad: a press that lands on it, or the lift of the
     * finger that pressed it. Other touches are left to the game.
     */
    public final boolean onTouch(MotionEvent event) {
        // For down and up actions the action index names the finger that changed; for a move it is
        // 0, but moves are decided by pressedKey alone.
        int index = event.getActionIndex();
        int pointer = event.getPointerId(index);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second press while a key is held overwrites pressedKey and pressedPointer, and
                // no release is sent for the earlier key.
                int key = keyAt(event.getX(index), event.getY(index));
                if (key == 0) {
                    return false;
                }
                this.pressedKey = key;
                this.pressedPointer = pointer;
                send(event, index, key, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // A lift by another finger, or any lift when nothing is held, goes to the game, so
                // the pad never sends a release without a press.
                if (this.pressedKey == 0 || pointer != this.pressedPointer) {
                    return false;
                }
                send(event, index, this.pressedKey, 1);
                this.pressedKey = 0;
                return true;
            default:
                // Moves of the finger on the pad stay with the pad.
                return this.pressedKey != 0;
        }
    }

    private void send(MotionEvent event, int index, int key, int kind) {
        // The position is truncated to whole pixels. kind 0 is the press and 1 the release, as
        // onTouch passes them.
        new TouchEvent((int) event.getX(index), (int) event.getY(index), key, 1, kind).dispatchTouch(this.handler);
    }

    /**
     * The arrow key under the window position (x, y), or 0 when it is off the pad.
     */
    private int keyAt(float x, float y) {
        int[] origin = new int[2];
        this.pad.getLocationInWindow(origin);
        // dx and dy are offsets from the pad's centre in window pixels, so x and y must be window
        // coordinates too.
        float dx = x - origin[0] - this.pad.getWidth() / 2f;
        float dy = y - origin[1] - this.pad.getHeight() / 2f;
        // The test uses the bounding square, not the drawn oval, so a touch in a corner outside
        // the circle still counts as a hit.
        if (Math.abs(dx) > this.pad.getWidth() / 2f || Math.abs(dy) > this.pad.getHeight() / 2f) {
            return 0;
        }
        // Ties go to the vertical arrows. For example, on a 240 px pad at window (32, 1000), a
        // touch at (152, 1060) gives dx 0 and dy -60, so the key is up.
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx < 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        return dy < 0 ? KeyEvent.KEYCODE_DPAD_UP : KeyEvent.KEYCODE_DPAD_DOWN;
    }
}
