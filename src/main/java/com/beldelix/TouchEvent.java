/*
 * Carries one input event and posts itself to a handler as message 2, which GameHandler forwards
 * to l.m. dispatchTouch throttles presses using the static lastSendTime and lastPressSent, which
 * all instances share. dispatchNow posts with no checks.
 */
package com.beldelix;

import android.os.Handler;

final class TouchEvent {
    /**
     * The minimum gap between a sent press and its release. An earlier release waits out the
     * remainder.
     */
    private static int repeatDelayMs = 500;
    /**
     * A press sent less than this long after the last sent press is dropped.
     */
    private static int minIntervalMs = 800;
    public static long lastSendTime = 0;
    public static boolean lastPressSent = true;
    public int posX;
    public int posY;
    public int code;
    public int mode;
    public int kind;

    public TouchEvent(int posX, int posY, int code, int mode, int kind) {
        this.posX = posX;
        this.posY = posY;
        this.code = code;
        this.mode = mode;
        this.kind = kind;
    }

    // Key events go straight through; touch downs are throttled and the matching ups are delayed accordingly.
    public final void dispatchTouch(Handler handler) {
        if (this.mode == 1) {
            handler.sendMessage(handler.obtainMessage(2, this));
            return;
        }
        long now = System.currentTimeMillis();
        switch (this.kind) {
            case 0:
                // A press within 800 ms of the last sent one is dropped. lastPressSent false
                // then drops its release too.
                long diff = now - lastSendTime;
                // For example, with the last press at 0 ms, a press at 800 ms is dropped and one
                // at 801 ms is sent. Because lastSendTime starts at 0, the first press is always
                // sent.
                if (diff > minIntervalMs) {
                    lastSendTime = now;
                    handler.sendMessage(handler.obtainMessage(2, this));
                    lastPressSent = true;
                    return;
                } else {
                    lastPressSent = false;
                    return;
                }
            case 1:
                // For example, with a press sent at 1000 ms, a release at 1200 ms is delayed by
                // 300 ms, while a release at 1600 ms is sent at once.
                long diff2 = now - lastSendTime;
                if (lastPressSent) {
                    if (diff2 < repeatDelayMs) {
                        handler.sendMessageDelayed(handler.obtainMessage(2, this), repeatDelayMs - diff2);
                        return;
                    } else {
                        handler.sendMessage(handler.obtainMessage(2, this));
                        return;
                    }
                }
                return;
            case 2:
                // Moves are never throttled and do not touch the shared timestamps.
                handler.sendMessage(handler.obtainMessage(2, this));
                return;
            default:
                return;
        }
    }

    public final void dispatchNow(Handler handler) {
        // A zero delay posts at once, skipping the throttle and leaving the shared state
        // untouched.
        handler.sendMessageDelayed(handler.obtainMessage(2, this), 0L);
    }
}
