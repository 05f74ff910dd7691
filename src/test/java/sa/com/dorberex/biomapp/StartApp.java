/*
 * Drives a first launch under Robolectric and dumps the visible text of whichever screen the
 * splash hands over to. start() builds SplashActivity and advances the main looper's clock. It
 * takes the intent the splash started and builds that activity from it. print then walks its view
 * tree depth first.
 */
package sa.com.dorberex.biomapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import sa.com.dorberex.biomapp.activity.SplashActivity;

/**
 * The start (README): launches SplashActivity from the launcher intent on a fresh install, lets
 * its delay pass, starts the screen it routes to and prints what that screen shows. No checks.
 * Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Moves the paused main looper's clock forward by 1600 ms, so delayed posts within that
        // window run. If the splash routes later than that, next is null and classOf fails with a
        // NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Passing next itself gives the routed screen any extras the splash put in the intent.
        Activity screen = Robolectric.buildActivity(classOf(next), next).setup().get();
        System.out.println("Screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The intent names its target through a ComponentName, so the class is resolved from
            // that name.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText extends TextView, so it must be tested first. It prints the hint in brackets
        // even when the text is empty.
        if (view instanceof EditText) {
            System.out.println("  [" + ((EditText) view).getHint() + "] " + ((EditText) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Children are visited in index order, so the output follows layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
