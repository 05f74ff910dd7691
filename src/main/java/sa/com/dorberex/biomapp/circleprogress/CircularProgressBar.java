/*
 * Custom View that draws a grey full ring and then a green arc over it, the arc sized by progress.
 * setProgress clamps the value and invalidates, so onDraw repaints from the new value.
 */
package sa.com.dorberex.biomapp.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A full ring filled clockwise from the top in proportion to the progress (0-100).
 */
public class CircularProgressBar extends View {
    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;
    private float strokeWidth;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = Utils.dp2px(getResources(), 4);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    /**
     * Values outside 0-100 are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = strokeWidth / 2f;
        // Inset by half the stroke so the ring's outer edge is not clipped by the view bounds.
        rect.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(Color.LTGRAY);
        // Background ring first, then the green arc over it, both with the same reused Paint.
        canvas.drawArc(rect, 0, 360, false, paint);
        paint.setColor(Color.GREEN);
        // -90 is twelve o'clock; progress 25 sweeps 360 * 25 / 100 = 90 degrees, ending at three
        // o'clock.
        canvas.drawArc(rect, -90, 360f * progress / MAX, false, paint);
    }
}
