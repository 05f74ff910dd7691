package sa.com.dorberex.biomapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.rules.ExternalResource;

/**
 * Collects the errors that end background threads. A call into the empty `keys` library throws
 * UnsatisfiedLinkError there, so a job whose request path is hidden is seen to reach that step.
 */
public class HiddenStep extends ExternalResource {
    private final List<Throwable> died = Collections.synchronizedList(new ArrayList<Throwable>());
    private Thread.UncaughtExceptionHandler previous;

    @Override
    protected void before() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> died.add(error));
    }

    @Override
    protected void after() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    /** Waits up to 5 s, idling the main looper, until a thread died calling this native method (each death counts once). */
    public void await(String nativeMethod) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (died) {
                for (Throwable error : died) {
                    for (Throwable t = error; t != null; t = t.getCause()) {
                        if (t instanceof UnsatisfiedLinkError && String.valueOf(t.getMessage()).contains(nativeMethod + "(")) {
                            died.remove(error);
                            return;
                        }
                    }
                }
            }
            Thread.sleep(50);
        }
        fail("no thread reached " + nativeMethod + "; died: " + died);
    }
}
