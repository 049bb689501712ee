/*
 * Draws one string in black anti-aliased text. The paint's alignment centres it across, and the
 * baseline offset in onDraw centres it down. Both setters invalidate, so a change shows on the
 * next frame.
 */
package com.talvevel.slider.games.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A board tile: draws its number large and centred. The board lays tiles out without measuring
 * them, so it hands the centre in through setMargin, half the tile's side.
 */
public class BigTextView extends View {
    String text = "";
    private int margin;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BigTextView(Context context) {
        super(context);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /**
     * The number is drawn as tall as the margin, around the point (margin, margin).
     */
    public void setMargin(int margin) {
        this.margin = margin;
        paint.setTextSize(margin);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ascent is negative, so with ascent -30, descent 10 and margin 50 the baseline lands at
        // 50 - (-20 / 2) = 60.
        canvas.drawText(text, margin, margin - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
