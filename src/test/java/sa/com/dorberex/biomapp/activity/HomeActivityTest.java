/*
 * Starts the home screen on a seeded login and checks its header, its nine-tile grid and the
 * version label. It also checks the named hidden steps that start-up and a tile tap reach, the
 * notification badge built from two stored counts, logout, and chat sign-in. The badge is checked
 * by polling, and both Firebase singletons are reset before each test because the chat tests
 * create accounts and write user nodes.
 */
package sa.com.dorberex.biomapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import sa.com.dorberex.biomapp.HiddenStep;
import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.TestPrefs;
import sa.com.dorberex.biomapp.chats.Chat_Home_Activity;
import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.utils.MyConstants;

/** Home: profile header, grid, badge, hidden-path steps, logout and the chat sign-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /** The password SignUpActivity and LoginActivity give the chat account. */
    private static final String CHAT_PASSWORD = "<firebase-user-password>";

    /**
     * Each test that checks a hidden step calls await on this rule with the step's name.
     */
    @Rule
    public final HiddenStep hidden = new HiddenStep();
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestPrefs.loggedIn(app, "http://127.0.0.1:9/");
        // Firebase state is reset before each test, so no test starts with an account or a user
        // node made by another.
        FirebaseAuth.reset();
        FirebaseDatabase.reset();
    }

    /** The view showing this text, drawer items included (a closed drawer is not drawn here). */
    static View viewWithText(Activity activity, String text) {
        View found = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, found);
        return found;
    }

    private static View find(View view, String text) {
        // contentEquals compares characters, so styled text still matches plain text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // A depth-first search in child order, so the first match in tree order wins. This is why
        // the header's Chat is found before the drawer's.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private HomeActivity start() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void showsProfileGridAndVersionThenStopsAtHiddenVersionCheck() throws Exception {
        HomeActivity home = start();
        assertEquals("Sara Ali", ((TextView) home.findViewById(R.id.name)).getText().toString());
        assertEquals("E100", ((TextView) home.findViewById(R.id.emp_code)).getText().toString());
        assertEquals("1.12.12", ((TextView) home.findViewById(R.id.tv_version_code)).getText().toString());
        // The expected date is built the same way the screen builds it and compared as plain text,
        // so the HTML markup does not matter.
        assertEquals(Html.fromHtml(MyConstants.getStNdRdTh() + MyConstants.getCurrentDate(0)).toString(),
                ((TextView) home.findViewById(R.id.current_date)).getText().toString());
        RecyclerView grid = home.findViewById(R.id.mRecyclerView);
        assertEquals(9, grid.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.menu_attendance),
                ((TextView) grid.getChildAt(0).findViewById(R.id.texts)).getText().toString());
        hidden.await("getMainKey1");
    }

    @Test
    public void tileTapReachesHiddenAuthorisationStep() throws Exception {
        HomeActivity home = start();
        RecyclerView grid = home.findViewById(R.id.mRecyclerView);
        // Taps the fifth tile. It must stop at its own hidden step without starting any screen.
        grid.getChildAt(4).findViewById(R.id.main_layout).performClick();
        hidden.await("getMainKey5");
        assertTrue(shadowOf(home).getNextStartedActivity() == null);
    }

    @Test
    public void badgeAddsEmployeeAndManagerCounts() throws Exception {
        HomeActivity home = start();
        TextView badge = home.findViewById(R.id.tvNotiCount);
        MyPefDatabase.saveInDB(app, "emp_count", "2");
        MyPefDatabase.saveInDB(app, "manager_count", "3");
        // The badge shows the sum of both stored counts: 2 + 3 = 5.
        awaitBadge(badge, View.VISIBLE, "5");
        // The header keeps the badge inside the window, beside a date that keeps its width.
        int[] at = new int[2];
        // The badge is positioned in window coordinates, and its right edge must not pass the
        // decor view's width.
        badge.getLocationInWindow(at);
        assertTrue(at[0] + badge.getWidth() <= home.getWindow().getDecorView().getWidth());
        assertTrue(home.findViewById(R.id.current_date).getWidth() > 0);
        // A manager's requests alone still show on the badge.
        MyPefDatabase.saveInDB(app, "emp_count", "");
        MyPefDatabase.saveInDB(app, "manager_count", "4");
        awaitBadge(badge, View.VISIBLE, "4");
        // Both screens read: nothing left to show.
        MyPefDatabase.saveInDB(app, "manager_count", "");
        // With both counts empty the badge is hidden, while its text keeps the last shown value.
        awaitBadge(badge, View.INVISIBLE, "4");
    }

    private static void awaitBadge(TextView badge, int visibility, String text) throws InterruptedException {
        // The badge changes only on a later tick, so the loop sleeps in real time and then idles
        // the looper. It stops once both visibility and text match, or after 60 × 50 ms (3 s).
        for (int i = 0; i < 60 && !(badge.getVisibility() == visibility && text.contentEquals(badge.getText())); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(visibility, badge.getVisibility());
        assertEquals(text, badge.getText().toString());
    }

    @Test
    public void logoutClearsLoginAndOpensLogin() {
        MyPefDatabase.saveInDB(app, "progileimage", "abc");
        HomeActivity home = start();
        viewWithText(home, "Logout").performClick();
        // Logout marks the login as "not-done" and clears the stored profile image before starting
        // the login screen.
        assertEquals("not-done", MyPefDatabase.getFromDB(app, "logindone"));
        assertEquals("", MyPefDatabase.getFromDB(app, "progileimage"));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void userWhoSignedUpEntersChatWithTokenUpdated() {
        // Creates the chat account with the same password the screen uses, so the chat tap below
        // can sign in to it.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("sara@example.com", CHAT_PASSWORD);
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        HomeActivity home = start();
        viewWithText(home, "Chat").performClick(); // the header's Chat, before the drawer's
        // Runs the sign-in and database callbacks that the tap posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Chat_Home_Activity.class.getName(), next.getComponent().getClassName());
        // The token is written under the signed-in user's node.
        assertEquals("token-1", read("users/" + uid + "/fire_base_token").getValue());
    }

    @Test
    public void newChatUserIsRegisteredThenSignedIn() {
        // No account exists here, so the chat tap must register one before it signs in.
        HomeActivity home = start();
        viewWithText(home, "Chat").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Chat_Home_Activity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        DataSnapshot user = read("users/" + uid);
        assertEquals("sara@example.com", user.child("email").getValue());
        assertEquals("Sara Ali", user.child("name").getValue());
        assertEquals("E100", user.child("emp_code").getValue());
        assertEquals("token-1", user.child("fire_base_token").getValue());
        // The account is the one sign-up and login use.
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword("sara@example.com", CHAT_PASSWORD).isSuccessful());
    }

    @Test
    public void chatThatCanNeitherSignInNorRegisterEndsTheWaitWithTheError() {
        // The address is taken with a different password, so sign-in fails and so does
        // registration.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("sara@example.com", "another-password");
        HomeActivity home = start();
        viewWithText(home, "Chat").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The waiting dialog is read from a private field and must be dismissed once the error
        // ends the flow.
        assertFalse(((Dialog) AttendanceFixture.field(home, "mDialog")).isShowing());
        assertEquals("This email address already has an account.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void badgeTimerStopsWithTheScreen() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        TextView badge = controller.get().findViewById(R.id.tvNotiCount);
        // Destroying the screen must stop the badge timer.
        controller.destroy();
        // Lets any tick that was already queued run before the counts change.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        MyPefDatabase.saveInDB(app, "emp_count", "2");
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        // Checks the badge after 1.5 s; it must not have picked up the new count.
        assertNotEquals("2", badge.getText().toString());
    }

    private static DataSnapshot read(String path) {
        // A one-element array holds the result, because the anonymous listener can only assign
        // through a final reference.
        final DataSnapshot[] out = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                out[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The value arrives through a callback, so the looper is idled before the result is read.
        // A null result fails with the path as its message.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(path, out[0]);
        return out[0];
    }
}
