/*
 * Robolectric tests of Chat_MainActivity against the Firebase Realtime Database and the local
 * ChatDatabaseHandler, starting from ChatTestSupport.reset with two registered accounts. The
 * account registered last, sara, is the one that sends, as the sender_uid checks show. Messages
 * enter through the edit text and send button, or through onActivityResult for picked files, and
 * the tests read back the chat_rooms, user_chat_listing and users nodes and the local store. Each
 * screen follows the room named own uid, underscore, friend uid, so a write into that room stands
 * in for the other phone. Other cases cover presence, the HTTP push, offline queueing and
 * listeners after destroy.
 */
package sa.com.dorberex.biomapp.chats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.com.dorberex.biomapp.chats.ChatTestSupport.idle;
import static sa.com.dorberex.biomapp.chats.ChatTestSupport.openChat;
import static sa.com.dorberex.biomapp.chats.ChatTestSupport.read;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.chats.SqliteDB.ChatDatabaseHandler;
import sa.com.dorberex.biomapp.chats.model.ChatDB;
import sa.com.dorberex.biomapp.chats.utils.ChatConstants;
import sa.com.dorberex.biomapp.fcm.FcmNotificationBuilder;

/** The conversation screen: send text, receive live, presence, the push, delivery states. */
@RunWith(RobolectricTestRunner.class)
public class ChatConversationTest {
    private Context context;
    private ChatDatabaseHandler db;
    private String bilal;
    private String sara;

    @Before
    public void setUp() {
        context = ChatTestSupport.reset();
        // A second handler on the test context reads back what the screens store locally.
        db = new ChatDatabaseHandler(context);
        bilal = ChatTestSupport.register("bilal@example.com", "Bilal", "tok-b");
        sara = ChatTestSupport.register("sara@example.com", "Sara Ali", "tok-a");
    }

    /**
     * Opens the conversation with bilal as receiver, passing his token, display name and '1' as
     * the ONLINE extra.
     */
    private Chat_MainActivity openWithBilal() {
        return openChat("bilal@example.com", bilal, "tok-b", "Bilal", "1");
    }

    /**
     * Same steps a user takes: type, tap send, then idle so Firebase writes and listeners settle
     * before the assertions.
     */
    private static void send(Chat_MainActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.edit_text_message)).setText(text);
        chat.findViewById(R.id.iv_send_message).performClick();
        idle();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> only(String path) {
        Map<String, Object> children = (Map<String, Object>) read(path);
        assertEquals(path, 1, children.size());
        return (Map<String, Object>) children.values().iterator().next();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sendTextWritesBothRoomsBothListRowsAndTheLocalStore() {
        Chat_MainActivity chat = openWithBilal();
        assertEquals("Bilal", ((TextView) chat.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tv_online_offline_status).getVisibility());

        send(chat, "hello");

        // The message is written into both rooms, sender_receiver and receiver_sender, so each
        // side's screen finds it.
        for (String room : new String[]{sara + "_" + bilal, bilal + "_" + sara}) {
            Map<String, Object> message = only("chat_rooms/" + room);
            assertEquals("hello", message.get("message_body"));
            assertEquals(sara, message.get("sender_uid"));
            assertEquals(bilal, message.get("receiver_uid"));
            assertEquals("0", message.get("message_type"));
        }
        // The sender's listing row describes the receiver.
        Map<String, Object> mine = (Map<String, Object>) read("user_chat_listing/" + sara + "_" + bilal);
        assertEquals("Bilal", mine.get("friend_name"));
        assertEquals("tok-b", mine.get("firebase_token"));
        // the receiver's row names the sender, so the conversation shows in the receiver's home
        Map<String, Object> his = (Map<String, Object>) read("user_chat_listing/" + bilal + "_" + sara);
        assertEquals("Sara Ali", his.get("friend_name"));
        assertEquals("sara@example.com", his.get("friend_email_id"));
        // sender_id and receiver_id in this row are swapped relative to the message, since the row
        // belongs to the receiver.
        assertEquals(bilal, his.get("sender_id"));
        assertEquals(sara, his.get("receiver_id"));
        assertEquals("tok-a", his.get("firebase_token"));
        assertEquals("hello", his.get("last_message"));
        assertEquals("hello", read("users/" + bilal + "/last_msg"));

        // Locally there is one row, the input is cleared and the adapter shows the sent message.
        assertEquals(1, db.readAll_Chat_DataList(sara, bilal).size());
        assertEquals("", ((EditText) chat.findViewById(R.id.edit_text_message)).getText().toString());
        RecyclerView list = chat.findViewById(R.id.recycler_view_chat);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void messagesSentInTheSameSecondAreAllKept() {
        Chat_MainActivity chat = openWithBilal();
        send(chat, "one");
        send(chat, "two");
        send(chat, "three");

        List<ChatDB> stored = db.readAll_Chat_DataList(sara, bilal);
        assertEquals(3, stored.size());
        assertEquals("three", stored.get(2).getMessage_body());
        assertNotEquals(stored.get(0).getTime_stamps(), stored.get(1).getTime_stamps());
        // The receiver's room holds all three, not one overwritten message.
        assertEquals(3, ((Map<?, ?>) read("chat_rooms/" + bilal + "_" + sara)).size());
    }

    @Test
    public void theReceiverSeesTheMessagesLive() {
        send(openWithBilal(), "hello");
        db.deleteAllData("user_chat_data"); // Bilal's own device holds none of it

        // With the local store cleared, the screen opened as the receiver must load the message
        // from Firebase.
        ChatTestSupport.signIn("bilal@example.com", "Bilal", "tok-b");
        Chat_MainActivity chat = openChat("sara@example.com", sara, "tok-a", "Sara Ali", "1");
        RecyclerView list = chat.findViewById(R.id.recycler_view_chat);
        assertEquals(1, list.getAdapter().getItemCount());
        idle();
        // idle lets the layout place row 0 before it is looked up.
        TextView bubble = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.text_view_chat_message);
        assertEquals("hello", bubble.getText().toString());

        // Sara's phone writes her next message into Bilal's room while his screen is open
        Map<String, Object> next = new HashMap<>(only("chat_rooms/" + bilal + "_" + sara));
        next.put("message_body", "are you there?");
        // A fresh stamp keeps this copy from replacing the first message, which it matches in
        // every other field.
        next.put("time_stamps", Chat_MainActivity.getTimeStamp());
        FirebaseDatabase.getInstance().getReference("chat_rooms/" + bilal + "_" + sara).push().setValue(next);
        idle();

        // The room listener both stores the new message locally and appends it to the open list.
        List<ChatDB> stored = db.readAll_Chat_DataList(bilal, sara);
        assertEquals(2, stored.size());
        assertEquals("are you there?", stored.get(1).getMessage_body());
        assertEquals(2, ((RecyclerView) chat.findViewById(R.id.recycler_view_chat)).getAdapter().getItemCount());
    }

    @Test
    public void presenceIsOnlineWhileConnectedAndOfflineAfterADisconnect() {
        openWithBilal();
        // Opening the screen writes chat_status '1' for the signed-in user.
        assertEquals("1", read("users/" + sara + "/chat_status"));

        // the offline value is registered when the connection is reported lost, for the next loss
        FirebaseDatabase.getInstance().goOffline();
        idle();
        FirebaseDatabase.getInstance().goOnline();
        idle();
        // After the first reconnect the status is still '1'.
        assertEquals("1", read("users/" + sara + "/chat_status"));
        FirebaseDatabase.getInstance().goOffline();
        idle();
        // The second disconnect applies the offline value.
        assertEquals("0", read("users/" + sara + "/chat_status"));
    }

    @Test
    public void eachMessagePushesToTheReceiversToken() throws Exception {
        final List<String> pushes = Collections.synchronizedList(new ArrayList<String>());
        // Port 0 binds any free loopback port; the handler records each request body and replies
        // 200 with the 2-byte body '{}'.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                pushes.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            exchange.sendResponseHeaders(200, 2);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("{}".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        String endpoint = FcmNotificationBuilder.FCM_URL;
        // FCM_URL is a mutable static, so pointing it at the local server redirects every push;
        // the finally block restores it for the other tests.
        FcmNotificationBuilder.FCM_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/fcm/send";
        try {
            Chat_MainActivity chat = openWithBilal();
            send(chat, "hello");
            // Polled with await because the request may complete after idle returns.
            assertTrue(ChatTestSupport.await(() -> pushes.size() == 1));
            JSONObject push = new JSONObject(pushes.get(0));
            assertEquals("tok-b", push.getString("to"));
            // The data payload carries section '111' plus the sender's uid and text, the extras
            // ChatHomeTest feeds SplashActivity to open the conversation.
            assertEquals("111", push.getJSONObject("data").getString("section"));
            assertEquals(sara, push.getJSONObject("data").getString("uid"));
            assertEquals("hello", push.getJSONObject("data").getString("body"));

            // a file is pushed once its upload is done, to the same token
            File pdf = new File(context.getFilesDir(), "plan.pdf");
            Files.write(pdf.toPath(), "%PDF-1.4".getBytes(StandardCharsets.UTF_8));
            // onActivityResult is called directly with the picker's extras; fileType '4' is the
            // PDF type used in the adapter tests.
            chat.onActivityResult(Chat_MainActivity.CODE_FILE_PIC, Activity.RESULT_OK, new Intent()
                    .putExtra("filePath", pdf.getPath()).putExtra("fileName", "plan.pdf")
                    .putExtra("fileSize", "8 B").putExtra("fileType", "4"));
            // Only the second request's token is checked.
            assertTrue(ChatTestSupport.await(() -> pushes.size() == 2));
            assertEquals("tok-b", new JSONObject(pushes.get(1)).getString("to"));
        } finally {
            FcmNotificationBuilder.FCM_URL = endpoint;
            server.stop(0);
        }
    }

    @Test
    public void offlineMessagesStayLocalThenTextIsSentAndFilesAreMarkedForRetryOnceOnline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen treat both the text and the file as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Chat_MainActivity chat = openWithBilal();
        send(chat, "later");
        File doc = new File(context.getFilesDir(), "notes.doc");
        Files.write(doc.toPath(), new byte[]{1, 2, 3});
        // fileType '5' is the doc bubble type.
        chat.onActivityResult(Chat_MainActivity.CODE_FILE_PIC, Activity.RESULT_OK, new Intent()
                .putExtra("filePath", doc.getPath()).putExtra("fileName", "notes.doc")
                .putExtra("fileSize", "3 B").putExtra("fileType", "5"));
        idle();
        // Nothing reaches Firebase while offline, and the local chat list row records
        // online_status 'false'.
        assertNull(read("chat_rooms"));
        assertEquals("false", db.readAllChatList().get(0).getOnline_status());

        // A connected Wi-Fi network restores connectivity; reopening the screen is what sends the
        // queue.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        openWithBilal();
        List<ChatDB> stored = db.readAll_Chat_DataList(sara, bilal);
        // The queued text is marked network_status 'true' and now sits once in the receiver's
        // room.
        assertEquals("later", stored.get(0).getMessage_body());
        assertEquals("true", stored.get(0).getNetwork_status());
        assertEquals("later", only("chat_rooms/" + bilal + "_" + sara).get("message_body"));
        assertEquals("notes.doc", stored.get(1).getFile_name());
        // The queued file is not uploaded but set to status 3, which the adapter shows as Retry.
        assertEquals("3", stored.get(1).getDeliver_status());
        assertEquals("true", stored.get(1).getNetwork_status());
    }

    @Test
    public void aClosedConversationNoLongerFollowsTheRoom() {
        // A controller, unlike openChat, lets the test take the screen through destroy.
        ActivityController<Chat_MainActivity> screen = Robolectric.buildActivity(Chat_MainActivity.class, new Intent()
                .putExtra(ChatConstants.ARG_RECEIVER, "bilal@example.com").putExtra(ChatConstants.ARG_RECEIVER_UID, bilal)
                .putExtra(ChatConstants.ARG_RECEIVER_FIRE_BASE_TOKEN, "tok-b").putExtra(ChatConstants.USERNAME, "Bilal")
                .putExtra(ChatConstants.ONLINE, "1")).setup();
        idle();
        send(screen.get(), "hello");
        RecyclerView closed = screen.get().findViewById(R.id.recycler_view_chat);
        // Destroying the screen must remove its room listener.
        screen.pause().stop().destroy();

        // a message reaches the room after Sara has left the conversation
        Map<String, Object> answer = new HashMap<>(only("chat_rooms/" + sara + "_" + bilal));
        answer.put("message_body", "later");
        // The room written is sara_bilal, the one the sender's own screen follows, with a new
        // stamp so it is a separate message.
        answer.put("time_stamps", Chat_MainActivity.getTimeStamp());
        FirebaseDatabase.getInstance().getReference("chat_rooms/" + sara + "_" + bilal).push().setValue(answer);
        idle();
        // The destroyed screen's adapter stays at one item, while a new screen loads both messages
        // from the room.
        assertEquals(1, closed.getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) openWithBilal().findViewById(R.id.recycler_view_chat)).getAdapter().getItemCount());
    }
}
