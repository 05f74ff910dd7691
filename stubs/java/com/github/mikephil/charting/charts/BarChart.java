// Stand-in for MPAndroidChart's BarChart (old 2.x calls): a plain view that keeps its data and
// draws the description, one bar per entry scaled to the largest value, the x labels under the
// bars and the legend at the bottom. It does not zoom.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;

import java.util.List;

public class BarChart extends View implements BarDataProvider {
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private String description = "";
    /** Share of each bar's height drawn, 0 to 1, moved by animateY. */
    private float phaseY = 1f;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    @Override
    public BarData getBarData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    /** Grows the bars from nothing to full height over the given time. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** This chart does not zoom. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /** This chart does not zoom. */
    public void setPinchZoom(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float text = 12 * getResources().getDisplayMetrics().density;
        float pad = text / 2;
        paint.setTextSize(text);
        paint.setColor(Color.DKGRAY);
        canvas.drawText(description, pad, pad + text, paint);
        if (data == null) {
            return;
        }
        BarDataSet set = data.getDataSet();
        // Legend row at the bottom: a colour square, then its label.
        int[] colors = legend.getColors() != null ? legend.getColors() : new int[]{set.getColor(0)};
        String[] labels = legend.getLabels() != null ? legend.getLabels() : new String[]{set.getLabel()};
        float x = pad, y = getHeight() - pad;
        for (int i = 0; i < Math.min(colors.length, labels.length); i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(x, y - text, x + text, y, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(labels[i], x + text * 1.5f, y, paint);
            x += text * 2.5f + paint.measureText(labels[i]);
        }
        // Bars between the description and the x labels, one slot per x label.
        List<String> xVals = data.getXVals();
        List<BarEntry> entries = set.getEntries();
        float top = pad * 2 + text * 2, bottom = getHeight() - pad * 3 - text * 2;
        float slot = (getWidth() - 2 * pad) / Math.max(1, xVals.size());
        float max = 0;
        for (BarEntry e : entries) {
            max = Math.max(max, e.getVal());
        }
        for (int i = 0; i < entries.size(); i++) {
            BarEntry e = entries.get(i);
            float left = pad + e.getXIndex() * slot + slot * 0.15f;
            float height = max > 0 ? (bottom - top) * Math.max(0, e.getVal()) / max * phaseY : 0;
            paint.setColor(set.getColor(i));
            canvas.drawRect(left, bottom - height, left + slot * 0.7f, bottom, paint);
        }
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xVals.size(); i++) {
            canvas.drawText(xVals.get(i), pad + slot * (i + 0.5f), bottom + pad + text, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }
}
