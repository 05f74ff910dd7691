/*
 * Draws a dashed line across the middle of the view, either left to right or top to bottom. The
 * constructor reads dash length, gap, thickness, colour and orientation from XML attributes into
 * one stroke Paint, and onDraw reuses that Paint on each pass.
 */
package sa.com.dorberex.biomapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import sa.com.dorberex.biomapp.R;

public class DividerView extends View
{
  public static int ORIENTATION_HORIZONTAL = 0;
  public static int ORIENTATION_VERTICAL = 1;
  
  private Paint mPaint;
  
  private int orientation=0;

  public DividerView(Context context) 
  {
    this(context, null);
  }

  public DividerView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // Attributes not given fall back to the defaults below: 5px dashes, 5px gaps, a 3px stroke,
    // black, horizontal.
    TypedArray a = context.getTheme().obtainStyledAttributes(
        attrs,
        R.styleable.DividerView,
        0, 0);

    int gapLength, dashLength, dashThickness, color;
    try {
      dashLength = a.getDimensionPixelSize(R.styleable.DividerView_dashLength, 5);
      gapLength = a.getDimensionPixelSize(R.styleable.DividerView_gapLength, 5);
      dashThickness = a.getDimensionPixelSize(R.styleable.DividerView_strokeThickness, 3);
      color = a.getColor(R.styleable.DividerView_color, Color.BLACK);
      orientation = a.getInt(R.styleable.DividerView_orientation, DividerView.ORIENTATION_HORIZONTAL);
    } finally {
      // Recycled in finally so the TypedArray goes back to its pool even if a lookup throws.
      a.recycle();
    }

    mPaint = new Paint();
    mPaint.setAntiAlias(true);
    mPaint.setColor(color);
    mPaint.setStyle(Style.STROKE);
    mPaint.setStrokeWidth(dashThickness);

    DashPathEffect effect = new DashPathEffect(new float[]{dashLength, gapLength}, 0);
    mPaint.setPathEffect(effect);
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    // Any orientation value other than 0 takes the vertical branch. For a view 10px high, the
    // horizontal line runs at y = 5.
    if(orientation == ORIENTATION_HORIZONTAL) {
      float center = getHeight() * 0.5f;
      canvas.drawLine(0, center, getWidth(), center, mPaint);
    } else {
      float center = getWidth() * 0.5f;
      canvas.drawLine(center, 0, center, getHeight(), mPaint);
    }
  }
}
