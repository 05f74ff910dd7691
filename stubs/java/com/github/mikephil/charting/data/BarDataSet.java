// Stand-in for MPAndroidChart's BarDataSet (old 2.x form): the bar entries and their colours. The
// list is kept, not copied, so entries added to it later are drawn too.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class BarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    private int[] colors = {Color.rgb(140, 234, 255)};

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    /** The colours are used in turn, bar by bar. */
    public void setColors(int... colors) {
        if (colors.length > 0) {
            this.colors = colors;
        }
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }
}
