/*
 * Linear interpolation that writes its result into an ArcProgress on every frame.
 */
package sa.com.dorberex.biomapp.circleprogress;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates an ArcProgress between two values by setting its progress on every animation frame.
 */
public class ProgressBarAnimation extends Animation {
    private ArcProgress arcProgress;
    private float from;
    private float to;

    public ProgressBarAnimation(ArcProgress arcProgress, float from, float to) {
        super();
        this.arcProgress = arcProgress;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // from 0 to 80 at interpolatedTime 0.5 gives 40; the cast truncates, so 39.9 shows as 39.
        float value = from + (to - from) * interpolatedTime;
        arcProgress.setProgress((int) value);
    }
}
