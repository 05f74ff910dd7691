/*
 * Robolectric tests of Chat_Home_Activity and its list adapter. Each starts from a conversation in
 * which sara, the account registered last, has sent 'hi' to bilal through Chat_MainActivity. home
 * builds the screen and idles, and next pops the application's started-activity intents so a test
 * can drain earlier ones before the tap it checks. The cases cover listing the conversation on the
 * receiver's side, deleting only the user's own listing row, and routing a chat push from
 * SplashActivity through home to the conversation. They also cover detaching listeners when home
 * closes and rebinding a recycled row.
 */
package sa.com.dorberex.biomapp.chats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.com.dorberex.biomapp.chats.ChatTestSupport.idle;
import static sa.com.dorberex.biomapp.chats.ChatTestSupport.read;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.activity.SplashActivity;
import sa.com.dorberex.biomapp.chats.SqliteDB.ChatDatabaseHandler;
import sa.com.dorberex.biomapp.chats.adapters.HomeChatListingRecyclerAdapter;
import sa.com.dorberex.biomapp.chats.model.ChatListModel;
import sa.com.dorberex.biomapp.chats.utils.ChatConstants;

/** Chat home: the conversation list, deleting a conversation, opening one from a chat push. */
@RunWith(RobolectricTestRunner.class)
public class ChatHomeTest {
    private ChatDatabaseHandler db;
    private String bilal;
    private String sara;

    @Before
    public void setUp() {
        Context context = ChatTestSupport.reset();
        db = new ChatDatabaseHandler(context);
        bilal = ChatTestSupport.register("bilal@example.com", "Bilal", "tok-b");
        sara = ChatTestSupport.register("sara@example.com", "Sara Ali", "tok-a");
        // This send creates the two listing rows and two rooms the tests read.
        Chat_MainActivity chat = ChatTestSupport.openChat("bilal@example.com", bilal, "tok-b", "Bilal", "1");
        ((EditText) chat.findViewById(R.id.edit_text_message)).setText("hi");
        chat.findViewById(R.id.iv_send_message).performClick();
        idle();
    }

    private static Chat_Home_Activity home(Intent intent) {
        Chat_Home_Activity home = Robolectric.buildActivity(Chat_Home_Activity.class, intent).setup().get();
        idle();
        return home;
    }

    private static Intent next() {
        // Returns and removes the next started intent, or null once none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theReceiversHomeListsTheConversationAndOpensIt() {
        db.deleteAllData("user_chat_listing"); // Bilal's own device
        ChatTestSupport.signIn("bilal@example.com", "Bilal", "tok-b");
        // With the local list cleared, home must fill the list from Firebase.
        Chat_Home_Activity home = home(null);

        RecyclerView list = home.findViewById(R.id.recycler_view_all_user_listing);
        // The empty-list message is hidden once the row arrives.
        assertEquals(View.GONE, home.findViewById(R.id.nochatmsg).getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        idle();
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Sara Ali", ((TextView) row.findViewById(R.id.text_view_username)).getText().toString());
        assertEquals("hi", ((TextView) row.findViewById(R.id.last_msg)).getText().toString());
        // With no unread count the badge is invisible rather than gone.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_noti_count).getVisibility());
        assertEquals(1, db.readAllChatList().size()); // Sara's own row is not Bilal's

        while (next() != null) {
            // only the taps below count
        }
        // false makes this a tap; the long press in the delete test passes true.
        ChatTestSupport.touch(list, 0, false);
        Intent open = next();
        // The tap opens the conversation with the friend's email, uid, token and name taken from
        // the row.
        assertEquals(Chat_MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("sara@example.com", open.getStringExtra(ChatConstants.ARG_RECEIVER));
        assertEquals(sara, open.getStringExtra(ChatConstants.ARG_RECEIVER_UID));
        assertEquals("tok-a", open.getStringExtra(ChatConstants.ARG_RECEIVER_FIRE_BASE_TOKEN));
        assertEquals("Sara Ali", open.getStringExtra(ChatConstants.USERNAME));
    }

    @Test
    public void deletingAConversationRemovesOnlyMyRow() {
        Chat_Home_Activity home = home(null);
        RecyclerView list = home.findViewById(R.id.recycler_view_all_user_listing);
        // A long press asks for confirmation, naming the friend.
        ChatTestSupport.touch(list, 0, true);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete this conversation with Bilal?",
                shadowOf(dialog).getMessage().toString());
        while (next() != null) {
            // only the restart below counts
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Only the signed-in user's listing row goes; the friend's row and the shared room stay in
        // Firebase, and the local list is emptied.
        assertNull(read("user_chat_listing/" + sara + "_" + bilal));
        assertNotNull(read("user_chat_listing/" + bilal + "_" + sara));
        assertNotNull(read("chat_rooms/" + sara + "_" + bilal));
        assertEquals(0, db.readAllChatList().size());
        // After deleting, home starts itself again and finishes the old instance.
        assertEquals(Chat_Home_Activity.class.getName(), next().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void aChatPushOpensTheSendersConversation() {
        ChatTestSupport.signIn("bilal@example.com", "Bilal", "tok-b");
        Robolectric.buildActivity(Chat_Users_Activity.class).setup(); // caches Sara in the users table
        idle();
        while (next() != null) {
            // only the routing below counts
        }

        // The push intent carries section '111' and the sender's uid, as the payload checked in
        // ChatConversationTest.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("section", "111").putExtra("uid", sara);
        Robolectric.buildActivity(SplashActivity.class, push).setup();
        // Three seconds of main looper time let any delayed start from the splash screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent toHome = next();
        // Other screens may start first, so intents are skipped until the one for
        // Chat_Home_Activity; a null here fails the next line.
        while (toHome != null && !Chat_Home_Activity.class.getName().equals(toHome.getComponent().getClassName())) {
            toHome = next();
        }
        assertEquals(sara, toHome.getStringExtra("uid"));

        // Home started with the forwarded uid opens the matching conversation, its email and name
        // coming from the cached user.
        home(toHome);
        Intent open = next();
        assertEquals(Chat_MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("sara@example.com", open.getStringExtra(ChatConstants.ARG_RECEIVER));
        assertEquals(sara, open.getStringExtra(ChatConstants.ARG_RECEIVER_UID));
        assertEquals("Sara Ali", open.getStringExtra(ChatConstants.USERNAME));
    }

    @Test
    public void aClosedHomeNoLongerFollowsTheChatList() {
        ActivityController<Chat_Home_Activity> home = Robolectric.buildActivity(Chat_Home_Activity.class).setup();
        idle();
        ChatConstants.isPageRequireRefresh = true; // back from a conversation: the list is read again
        home.pause().resume();
        idle();
        // Destroying home must drop the chat list listener, including any added again by the
        // refresh.
        home.pause().stop().destroy();

        FirebaseDatabase.getInstance().getReference("user_chat_listing/" + sara + "_" + bilal + "/last_message").setValue("later");
        idle();
        // A Firebase change after destroy leaves the local row at 'hi'.
        assertEquals("hi", db.readAllChatList().get(0).getLast_message());
    }

    @Test
    public void aRecycledRowShowsTheIconOfItsOwnMessageType() {
        List<ChatListModel> rows = new ArrayList<>();
        // Type '8' is bound first and '1' second, both to one holder, so row 0's icon must not
        // linger.
        for (String type : new String[]{"8", "1"}) {
            ChatListModel row = new ChatListModel();
            row.setTime("1700000000000");
            row.setMessage_type(type);
            row.setOnline_status("false");
            row.setNoti_count("");
            rows.add(row);
        }
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView.Adapter adapter = new HomeChatListingRecyclerAdapter(context, rows);
        // A plain FrameLayout is enough as the parent to inflate the row, and view type 0 is
        // passed directly.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(context), 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        ImageView icon = holder.itemView.findViewById(R.id.file_type);
        // The type '1' row shows ic_menu_upload after the rebind.
        assertEquals(android.R.drawable.ic_menu_upload, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
