package sa.com.dorberex.biomapp.circleprogress;

import android.content.res.Resources;

/**
 * A collection of Utility methods.
 */
public final class Utils {
    private Utils() {}

    /**
     * Convert a dp value to px based on the current context
     *
     * @param dp Value to be converted.
     *
     * @return Value in px.
     */
    public static float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        // The added 0.5 makes a later int cast round to nearest. 3dp at density 2.625 is 7.875,
        // returned as 8.375, and casts to 8 rather than 7.
        return dp * scale + 0.5f;
    }

    /**
     * Convert a sp value to px based on the current context
     *
     * @param sp Value to be converted.
     *
     * @return Value in px.
     */
    public static float sp2px(Resources resources, float sp) {
        final float scaledDensity = resources.getDisplayMetrics().scaledDensity;
        // No 0.5 is added here, unlike dp2px. scaledDensity also follows the user's font size
        // setting.
        return sp * scaledDensity;
    }
}
