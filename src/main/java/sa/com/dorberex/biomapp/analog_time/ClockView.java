package sa.com.dorberex.biomapp.analog_time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import sa.com.dorberex.biomapp.R;

/**
 * Analog clock drawn entirely in onDraw: outer ring, inner disc, center dot, numerals 1–12 and
 * 13–24, and three hands read from the system clock at each draw.
 */
public class ClockView extends View {
    private int width = 0;
    private int padding = 0;
    private boolean isInit;
    private int fontSize = 0;
    private int numeralSpacing = 0;
    private int handTruncation;
    private int hourHandTruncation = 0;
    private int radius = 0;
    private int height;

    private int[] numbers = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    private int[] hours24 = {13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24};

    private Rect rect = new Rect();

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public ClockView(Context context) {
        super(context);
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses a default style of
     * 0, so the only attribute values applied are those in the Context's Theme
     * and the given AttributeSet.
     * <p/>
     * <p/>
     * The method onFinishInflate() will be called after all children have been
     * added.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     * @see #View(Context, AttributeSet, int)
     */
    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Perform inflation from XML and apply a class-specific base style. This
     * constructor of View allows subclasses to use their own base style when
     * they are inflating. For example, a Button class's constructor would call
     * this version of the super class constructor and supply
     * <code>R.attr.buttonStyle</code> for <var>defStyle</var>; this allows the
     * theme's button style to modify all of the base view attributes (in
     * particular its background) as well as the Button class's attributes.
     *
     * @param context  The Context the view is running in, through which it can
     *                 access the current theme, resources, etc.
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view. If 0, no style
     *                 will be applied (beyond what is included in the theme). This may
     *                 either be an attribute resource, whose value will be retrieved
     *                 from the current theme, or an explicit style resource.
     * @see #View(Context, AttributeSet)
     */
    public ClockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This needs the laid-out size, so it runs on the first onDraw instead of in a constructor,
     * where width and height are still 0. isInit prevents a second run, so a later size change
     * keeps the old values.
     */
    private void initClock() {
        this.height = this.getHeight();
        width = getWidth(); //clock size
        // numeralSpacing is never assigned, so padding is always 50 px.
        padding = numeralSpacing + 50;
        final int fontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                getResources().getDisplayMetrics());
        this.fontSize = fontSize;
        final int min = Math.min(this.height, width);
        // This is the radius of the 1–12 numerals. For a 600x800 view: min is 600, radius is 300 -
        // 50 = 250, handTruncation is 30, and hourHandTruncation is 85.
        radius = min / 2 - padding;
        handTruncation = min / 20;
        hourHandTruncation = min / 7;
        isInit = true;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isInit) {
            initClock();
        }
        // Order matters because later shapes cover earlier ones. The 13–24 numerals sit on the
        // ring band, and the hands go over everything.
        canvas.drawColor(getResources().getColor(R.color.watch_bg));

        drawCircle(canvas);

        drawCenter(canvas);

        drawCenterCircle(canvas);

        drawNumeral12Hours(canvas);

        drawNumeral24Hours(canvas);

        drawHands(canvas);

        // Schedules a redraw in 500 ms so the second hand keeps moving. invalidate() below also
        // requests the next frame, so onDraw runs continuously.
        postInvalidateDelayed(500);

        invalidate();

    }

    String time = "";

    /**
     * Each call starts a handler chain that reposts itself every second to refresh `time`. The
     * text is drawn at a third of the width and height.
     */
    private void drawCurrentTime(Canvas canvas) {
        final Handler someHandler = new Handler(Looper.getMainLooper());
        someHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);

                time = "" + sdf.format(date);
                someHandler.postDelayed(this, 1000);
            }
        }, 10);

        final Paint paint = new Paint();

        int fontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22,
                getResources().getDisplayMetrics());
        paint.setTextSize(fontSize);
        paint.setStrokeWidth(13);
        paint.setColor(getResources().getColor(R.color.current_time_color));
        canvas.drawText(time, width / 3, height / 3 + 30, paint);
    }

    /**
     * Method to create hand in watch
     *
     * @param canvas - The canvas on which the background will be drawn
     * @param loc    - angle of the hand.
     * @param isHour - True to draw hour hand, false to draw minute hand.
     */
    private void drawHand(Canvas canvas, double loc, boolean isHour) {
        Paint paint = new Paint();
        paint.setStrokeWidth(5f);
        paint.setColor(getResources().getColor(R.color.second_color));
        // loc is in minute units, where 60 is one full turn. Subtracting π/2 puts 0 at twelve
        // o'clock, because canvas y grows downward. For example, loc 15 gives angle 0, pointing to
        // three.
        final double angle = Math.PI * loc / 30 - Math.PI / 2;
        // The hour hand is shorter by hourHandTruncation. Minute and second hands have the same
        // length.
        final int handRadius = isHour ? radius - handTruncation - hourHandTruncation : radius
                - handTruncation;
        canvas.drawLine(width / 2, height / 2, (float) (width / 2 + Math.cos(angle)
                        * handRadius), (float) (height / 2 + Math.sin(angle) * handRadius),
                paint);
    }


    /**
     * Method to draw all hands
     *
     * @param canvas
     */
    private void drawHands(Canvas canvas) {
        final Calendar c = Calendar.getInstance();

        float hour = c.get(Calendar.HOUR_OF_DAY);
        // Folds 13–23 down to 1–11. Both 0 and 12 stay as they are and point straight up. At 14:30
        // the hour hand gets loc (2 + 30/60) * 5 = 12.5.
        hour = hour > 12 ? hour - 12 : hour;

        // Hour hand
        drawHand(canvas, (hour + c.get(Calendar.MINUTE) / 60f) * 5f, true);

        // Minute hand
        drawHand(canvas, c.get(Calendar.MINUTE), false);

        // second hand
        drawHand(canvas, c.get(Calendar.SECOND), false);
    }

    /**
     * Method to draw 12 numbers
     *
     * @param canvas
     */
    private void drawNumeral12Hours(Canvas canvas) {
        String time = "" + new SimpleDateFormat("hh", Locale.US).format(new Date());
        Paint paint = new Paint();
        paint.setTextSize(this.fontSize);
        paint.setColor(getResources().getColor(R.color.watch_text_color1));

        new Paint().setColor(getResources().getColor(R.color.hours_number_bg));

        // The font is loaded from assets on every frame, in both numeral methods.
        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "font/caviardreams.ttf");
        paint.setTypeface(typeFace);

        for (int number : numbers) {
            String tmp = String.valueOf(number);
            paint.getTextBounds(tmp, 0, tmp.length(), rect);
            // Three sits at angle 0, on the right, and each hour adds π/6. So 12 gives 3π/2,
            // straight up.
            double angle = Math.PI / 6 * (number - 3);
            // Centers the text on its point: shift left by half the bounds width, and down by half
            // the height, since drawText takes a baseline.
            int x = (int) (width / 2 + Math.cos(angle)
                    * radius - rect.width() / 2);
            int y = (int) (height / 2 + Math.sin(angle) * radius
                    + rect.height() / 2);
            canvas.drawText(tmp, x, y, paint);
        }

    }

    /**
     * Method to draw 24 hours
     *
     * @param canvas
     */
    private void drawNumeral24Hours(Canvas canvas) {
        Paint paint = new Paint();
        Rect rect = new Rect();
        final int fontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics());
        paint.setTextSize(fontSize);
        paint.setColor(getResources().getColor(R.color.watch_text_color2));

        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "font/caviardreams.ttf");
        paint.setTypeface(typeFace);

        for (int numeral : hours24) {
            String tmp = String.valueOf(numeral);
            paint.getTextBounds(tmp, 0, tmp.length(), rect);
            // Uses the same formula as 1–12. 15 gives 2π, the same direction as 3, so each 24-hour
            // numeral lines up with its 12-hour one.
            double angle = Math.PI / 6 * (numeral - 3);
            // Ring radius is radius - 124 + padding, which is radius - 74 with padding 50. For
            // example, radius 250 gives 176.
            int x = (int) (width / 2 + Math.cos(angle)
                    * (radius - 124 + padding) - rect.width() / 2);
            int y = (int) (height / 2 + Math.sin(angle)
                    * (radius - 124 + padding) + rect.height() / 2);
            canvas.drawText(tmp, x, y, paint);

        }
    }

    /**
     * Method to create watch next circle
     *
     * @param canvas
     */
    private void drawCenter(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.watch_bg_fill));
        paint.setStyle(Paint.Style.FILL);
        // The disc is 30 px inside the ring's center line. That equals half of the ring's 60 px
        // stroke, so the disc edge meets the ring's inner edge.
        canvas.drawCircle(width / 2, (this.height / 2),
                radius - 154 + padding, paint);

    }

    /**
     * Method to create mark in center
     *
     * @param canvas
     */
    private void drawCenterCircle(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.second_color));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(width / 2, (this.height / 2),
                8, paint);

    }

    /**
     * Method to draw watch outer circle
     *
     * @param canvas
     */
    private void drawCircle(Canvas canvas) {
        Paint paint = new Paint();
        paint.reset();
        paint.setColor(getResources().getColor(R.color.watch_circle_color));
        // A stroke is centered on the circle, so the ring spreads 30 px to each side of its
        // radius.
        paint.setStrokeWidth(60);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        canvas.drawCircle(width / 2,
                (this.height / 2), radius - 124 + padding, paint);

    }
}
