/*
 * A View whose onDraw hands each canvas it gets to l.draw and draws nothing itself.
 */
package com.beldelix;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.cocos2dx.lib.l;

/**
 * The game view for pixel format 0: the engine draws each frame onto its canvas.
 */
public class CanvasView extends View {

    public CanvasView(Context context) {
        super(context);
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        l.draw(canvas);
    }
}
