/*
 * Animates a CircularProgressBar by moving linearly from one value to another on each animation
 * frame and setting the result as its progress.
 */
package sa.com.dorberex.biomapp.circleprogress;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ProgressBarAnimationImageCapture extends Animation
{
    private CircularProgressBar progressBar;
    private float from;
    private float  to;

    public ProgressBarAnimationImageCapture(CircularProgressBar progressBar, float from, float to) {
        super();
        this.progressBar = progressBar;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // The cast truncates toward zero, so going from 0 to 100 at time 0.255 gives 25.5, which
        // is shown as 25.
        float value = from + (to - from) * interpolatedTime;
        progressBar.setProgress((int)value);
    }

}
