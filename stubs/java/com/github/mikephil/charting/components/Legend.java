// Stand-in for MPAndroidChart's Legend: the colour and label pairs that the chart draws under it.
// Without custom entries the chart shows its data set's label.
package com.github.mikephil.charting.components;

public class Legend {
    private int[] colors;
    private String[] labels;

    /** Pairs colours and labels by index. */
    public void setCustom(int[] colors, String[] labels) {
        this.colors = colors;
        this.labels = labels;
    }

    public int[] getColors() {
        return colors;
    }

    public String[] getLabels() {
        return labels;
    }
}
