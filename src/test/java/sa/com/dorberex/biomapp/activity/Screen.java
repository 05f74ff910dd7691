package sa.com.dorberex.biomapp.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;

/** What a user does and sees on the entry screens: taps and snackbars. */
final class Screen {
    private Screen() {
    }

    /** Taps the clickable view that shows exactly this text; an error in its handler is thrown bare. */
    static void tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !text.equals(((TextView) view).getText().toString()) || !view.isClickable());
        try {
            found.get(0).performClick();
        } catch (IllegalStateException wrapped) {
            Throwable cause = wrapped;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw wrapped;
        }
    }

    /** The text of the newest snackbar shown. */
    static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        int id = activity.getResources().getIdentifier("snackbar_text", "id", activity.getPackageName());
        return last(activity.getWindow().getDecorView(), id);
    }

    private static String last(View view, int id) {
        String text = view.getId() == id ? ((TextView) view).getText().toString() : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = last(((ViewGroup) view).getChildAt(i), id);
                text = found != null ? found : text;
            }
        }
        return text;
    }
}
