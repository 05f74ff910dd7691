// Stand-in for the TextDrawable library (com.amulyakhare.textdrawable, not served by a registry):
// a drawable that fills its bounds with a colour in a circle and draws the text centred on it.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Draws a filled oval over the bounds in the builder's colour, then the text in white, centred, at
 * half the shorter side of the bounds.
 */
public class TextDrawable extends Drawable {
    private final String text;
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(String text, int color) {
        this.text = text;
        shapePaint.setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(text, color);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        canvas.drawOval(new RectF(b), shapePaint);
        textPaint.setTextSize(Math.min(b.width(), b.height()) / 2f);
        float baseline = b.exactCenterY() - (textPaint.ascent() + textPaint.descent()) / 2;
        canvas.drawText(text, b.exactCenterX(), baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        shapePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        shapePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
