package sa.com.dorberex.biomapp.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import sa.com.dorberex.biomapp.model.AttendanceData;

/**
 * Rows as networking/UserSearchConnection.parseGoingOutData stores them (every field a string,
 * Date "<day>-<MM/dd/yyyy>"), the reply a screen's worker thread would post, and that thread
 * itself, which stops at the empty `keys` library.
 */
final class AttendanceFixture {
    private static Thread worker;
    private static Throwable workerError;

    private AttendanceFixture() {
    }

    /**
     * A row of the given day of the month: a worked day (total not "0") has 8 regular and 0.5 OT
     * hours, every day 1 break hour.
     */
    static AttendanceData row(Calendar month, int day, String status, String in, String out,
                              String total, String goingIn, String goingOut) {
        Calendar date = (Calendar) month.clone();
        date.set(Calendar.DAY_OF_MONTH, day);
        AttendanceData data = new AttendanceData();
        data.setDate(day + "-" + String.format(Locale.ENGLISH, "%1$tm/%1$td/%1$tY", date));
        data.setBUSINESS_UNIT("BU1");
        data.setPROJECT("HQ");
        data.setLOCATION("Riyadh");
        data.setSHIFT("General");
        data.setREAL_PUNCH_IN(in);
        data.setREAL_PUNCH_OUT(out);
        data.setROUND_PUNCH_IN(in);
        data.setROUND_PUNCH_OUT(out);
        data.setTOTAL_HOURS(total);
        data.setREGULAR_HOURS(total.equals("0") ? "0" : "8");
        data.setOT_HOURS(total.equals("0") ? "0" : "0.5");
        data.setBREAK_HOURS("1");
        data.setPUNCH_IN_MESSAGE(in.isEmpty() ? "" : "On time");
        data.setPUNCH_OUT_MESSAGE(out.isEmpty() ? "" : "Left");
        data.setHRMS_LEAVE("");
        data.setSTATUS(status);
        data.setGOING_IN_STATUS(goingIn);
        data.setGOING_OUT_STATUS(goingOut);
        return data;
    }

    /** The month shown after moving by the given number of months from today's. */
    static Calendar month(int offset) {
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, offset);
        return month;
    }

    /** Posts what the worker thread posts to the screen's handler field, then runs it. */
    static void reply(Object screen, String handlerField, int what) {
        ((Handler) field(screen, handlerField)).sendEmptyMessage(what);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Object field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** While a test runs, records the worker threads that die; restores the handler after it. */
    static TestRule workers() {
        return new ExternalResource() {
            private Thread.UncaughtExceptionHandler previous;

            @Override
            protected void before() {
                previous = Thread.getDefaultUncaughtExceptionHandler();
                worker = null;
                workerError = null;
                Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
                    worker = thread;
                    workerError = error;
                });
            }

            @Override
            protected void after() {
                Thread.setDefaultUncaughtExceptionHandler(previous);
            }
        };
    }

    /**
     * Waits (at most 5 s) for the worker thread to stop at the hidden request path and returns
     * it; the values it captured are its fields "val$name".
     */
    static Thread stoppedWorker() {
        for (int i = 0; i < 500 && worker == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!(workerError instanceof UnsatisfiedLinkError)) {
            throw new AssertionError("worker did not stop at the keys library: " + workerError);
        }
        Thread stopped = worker;
        worker = null;
        return stopped;
    }
}
