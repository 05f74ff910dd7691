/*
 * Runs the chat user screens against the shared database tree that ChatTestSupport fills. Each
 * test starts from three registered accounts. Registration signs each account in, so the last one
 * registered, Sara Ali, is the current user. The users list is checked for its cache and its name
 * search, and the online list for showing only accounts that have opened a chat. Tapping a row
 * must start Chat_MainActivity with the receiver's extras.
 */
package sa.com.dorberex.biomapp.chats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.com.dorberex.biomapp.chats.ChatTestSupport.idle;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.chats.SqliteDB.ChatDatabaseHandler;
import sa.com.dorberex.biomapp.chats.utils.ChatConstants;

/** The users list with its search, and the online users list. */
@RunWith(RobolectricTestRunner.class)
public class ChatUsersTest {
    /**
     * Uids returned by register, compared with the extras that a row tap sends.
     */
    private String bilal;
    private String carla;

    @Before
    public void setUp() {
        ChatTestSupport.reset();
        carla = ChatTestSupport.register("carla@example.com", "Carla", "tok-c");
        bilal = ChatTestSupport.register("bilal@example.com", "Bilal", "tok-b");
        // Registered last, so Sara Ali stays signed in and is left out of the lists below.
        ChatTestSupport.register("sara@example.com", "Sara Ali", "tok-a");
    }

    /**
     * Reads the username text of the row laid out at position, after idling so the adapter has
     * bound it.
     */
    private static String name(RecyclerView list, int position) {
        idle();
        return ((TextView) list.getLayoutManager().findViewByPosition(position)
                .findViewById(R.id.text_view_username)).getText().toString();
    }

    /**
     * Returns the intent started by tapping row 0, or null if the tap started nothing.
     */
    private static Intent tapFirst(RecyclerView list) {
        // Drains intents started earlier, for example by setup, so the next one read can only come
        // from the tap.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // only the tap counts
        }
        ChatTestSupport.touch(list, 0, false);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void usersListCachesTheOthersAndSearchesByName() throws Exception {
        Chat_Users_Activity screen = Robolectric.buildActivity(Chat_Users_Activity.class).setup().get();
        idle();
        final RecyclerView list = screen.findViewById(R.id.recycler_view_all_user_listing);
        // Three accounts exist, but only the two other than the signed-in user are listed. The
        // same two are written to the local SQLite cache.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, new ChatDatabaseHandler(screen).readAllUsersList().size());

        ((SearchView) screen.findViewById(R.id.searchview)).setQuery("car", false);
        // The filter may apply asynchronously, so the test polls for up to 5 s instead of checking
        // once.
        assertTrue(ChatTestSupport.await(() -> list.getAdapter().getItemCount() == 1));
        assertEquals("Carla", name(list, 0));

        Intent open = tapFirst(list);
        assertEquals(Chat_MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("carla@example.com", open.getStringExtra(ChatConstants.ARG_RECEIVER));
        assertEquals(carla, open.getStringExtra(ChatConstants.ARG_RECEIVER_UID));
        assertEquals("tok-c", open.getStringExtra(ChatConstants.ARG_RECEIVER_FIRE_BASE_TOKEN));
        // The users list sends "0" as the online flag. The online list sends "1", as asserted
        // below.
        assertEquals("0", open.getStringExtra(ChatConstants.ONLINE));
    }

    @Test
    public void onlineListShowsTheOthersWhoAreOnline() {
        ChatTestSupport.signIn("bilal@example.com", "Bilal", "tok-b");
        // Opening a chat as Bilal marks him online in the database. That is the only way this test
        // makes anyone online.
        ChatTestSupport.openChat("carla@example.com", carla, "tok-c", "Carla", "0"); // Bilal comes online
        // Switches the device to Sara so that Bilal is one of "the others".
        ChatTestSupport.signIn("sara@example.com", "Sara Ali", "tok-a");

        Chat_Online_Activity screen = Robolectric.buildActivity(Chat_Online_Activity.class).setup().get();
        idle();
        RecyclerView list = screen.findViewById(R.id.recycler_view_all_user_listing);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Bilal", name(list, 0));

        Intent open = tapFirst(list);
        assertEquals(bilal, open.getStringExtra(ChatConstants.ARG_RECEIVER_UID));
        assertEquals("1", open.getStringExtra(ChatConstants.ONLINE));
    }

    @Test
    public void aUserNodeWithoutAUserIdDoesNotStopTheList() {
        // A users node holding only a name and no user_id field.
        FirebaseDatabase.getInstance().getReference("users/no-id/name").setValue("No Id");
        Chat_Users_Activity screen = Robolectric.buildActivity(Chat_Users_Activity.class).setup().get();
        idle();
        // The progress bar hides and the two complete users still appear, so the malformed node is
        // skipped rather than stopping the load.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.contact_progress_bar).getVisibility());
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recycler_view_all_user_listing)).getAdapter().getItemCount());
    }
}
