/*
 * Custom View that paints itself entirely in onDraw from three pieces of state: progress, the two
 * stroke colours and the stroke width. setProgress and setFinishedStrokeColor change state and
 * call invalidate(), so the next frame redraws. ProgressBarAnimation drives setProgress frame by
 * frame to animate the fill.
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
 * An open ring (288 degrees, gap at the bottom) filled clockwise in proportion to the progress
 * (0-100), with the percentage written in its middle.
 */
public class ArcProgress extends View {
    private static final int MAX = 100;
    private static final float ARC_ANGLE = 288f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;
    private int finishedStrokeColor = Color.WHITE;
    private int unfinishedStrokeColor = Color.argb(80, 255, 255, 255);
    private float strokeWidth;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stroke width and text size are fixed once here and never change.
        strokeWidth = Utils.dp2px(getResources(), 4);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(strokeWidth);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(Utils.sp2px(getResources(), 18));
    }

    /**
     * Values outside 0-100 are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void setFinishedStrokeColor(int finishedStrokeColor) {
        this.finishedStrokeColor = finishedStrokeColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = strokeWidth / 2f;
        // Insetting the bounds by half the stroke keeps the thick line inside the view; otherwise
        // its outer half would be clipped at the edges.
        rect.set(half, half, getWidth() - half, getHeight() - half);
        // Android angles run clockwise from three o'clock: 270 - 144 = 126 degrees starts lower
        // left, and 126 + 288 = 414, that is 54 degrees, ends lower right, leaving a 72-degree gap
        // centred on the bottom.
        float startAngle = 270 - ARC_ANGLE / 2f;
        arcPaint.setColor(unfinishedStrokeColor);
        // One Paint is reused, so order matters: the dim full track is drawn first, then the
        // finished part is drawn over it.
        canvas.drawArc(rect, startAngle, ARC_ANGLE, false, arcPaint);
        arcPaint.setColor(finishedStrokeColor);
        // Float arithmetic, so progress 50 gives 288 * 50 / 100 = 144 degrees, half the track.
        canvas.drawArc(rect, startAngle, ARC_ANGLE * progress / MAX, false, arcPaint);
        // ascent is negative and descent positive, so subtracting their average from the vertical
        // centre puts the text's middle, not its baseline, at the centre.
        float textY = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(progress + "%", getWidth() / 2f, textY, textPaint);
    }
}
