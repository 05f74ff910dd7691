/*
 * Robolectric tests that drive Chat_MainActivity through each attachment kind and through the
 * long-press and double-tap handling of bubbles. setUp clears the shared database and auth state
 * through ChatTestSupport, grants the permissions the flows use and registers two accounts;
 * register signs each one in, so Sara, registered last, is the current user. Most tests seed files
 * or messages, call openChat, then run attach, pickFirst and deliver in that order. They check the
 * result in three places: the chat_rooms tree read by room, the local ChatDatabaseHandler rows,
 * and bubbles laid out by row. settle advances the main looper 600 ms between steps so posted and
 * delayed work runs.
 */
package sa.com.dorberex.biomapp.chats;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.activity.MapsActivity;
import sa.com.dorberex.biomapp.chats.SqliteDB.ChatDatabaseHandler;
import sa.com.dorberex.biomapp.chats.model.ChatDB;
import sa.com.dorberex.biomapp.fcm.FcmNotificationBuilder;

/** A conversation's attachments: send, upload, retry, download, open, delete and copy. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {
    /**
     * The application returned by reset, used for its cache directory, system services and
     * ChatDatabaseHandler.
     */
    private Application app;
    /**
     * Sara's uid, the signed-in sender; rooms are named "<uid>_<uid>" in either order, and a sent
     * message lands in both.
     */
    private String me;
    /**
     * Omar's uid, the counterpart passed to openChat.
     */
    private String other;
    /**
     * Set only by openChat, so attach, deliver and row must run after it.
     */
    private Chat_MainActivity chat;

    @Before
    public void setUp() {
        // Resets the database, auth and ChatConstants keys, so each test starts with empty rooms
        // and no accounts from an earlier test.
        app = (Application) ChatTestSupport.reset();
        // No push leaves the machine: a closed local port refuses it at once.
        FcmNotificationBuilder.FCM_URL = "http://127.0.0.1:9/";
        // Storage for the files written under Environment and the pickers, fine location for
        // MapsActivity, contacts for ContactsListActivity.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_CONTACTS);
        // Registration order matters: register signs in each account, so the second call leaves
        // Sara signed in and in the EMAIL and FULL_NAME preferences.
        other = ChatTestSupport.register("omar@example.com", "Omar Said", "token-O");
        me = ChatTestSupport.register("sara@example.com", "Sara Ali", "token-S");
    }

    /** Opens the conversation with Omar as Chat_Users_Activity does. */
    private void openChat() {
        // The last argument is the online extra, "0" here.
        chat = ChatTestSupport.openChat("omar@example.com", other, "token-O", "Omar Said", "0");
        settle();
    }

    private static void settle() {
        // 600 ms of virtual time also runs tasks posted with a delay up to that long, not only the
        // ones already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Opens the attachment dialog, taps one of its entries and returns the picker it starts. */
    private ShadowActivity.IntentForResult attach(int entry) {
        // The dialog handler is called directly rather than through a tap on the chat screen.
        chat.openAttachmentDialog(null);
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        // Returns null if the entry started nothing, and callers then fail on started.intent.
        return shadowOf(chat).getNextStartedActivityForResult();
    }

    /** Runs the started picker, taps its first row and hands its result back to the chat. */
    private Activity pickFirst(Class<? extends Activity> picker, ShadowActivity.IntentForResult started, int rowId) {
        // Confirms the entry launched the expected picker; the picker is then built from that same
        // intent so it gets the chat's extras.
        assertEquals(picker.getName(), started.intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(picker, started.intent).setup().get();
        settle();
        // The contacts picker keeps its list under a different id from the file and image pickers.
        RecyclerView list = activity.findViewById(picker == ContactsListActivity.class ? R.id.rvContacts : R.id.mRecyclerView);
        // A RecyclerView binds holders only after measure and layout, so without this
        // findViewHolderForAdapterPosition returns null.
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(rowId).performClick();
        // Picking finishes the picker, which fixes the result code and intent that deliver reads.
        assertTrue(activity.isFinishing());
        return activity;
    }

    private void deliver(ShadowActivity.IntentForResult started, Activity picker) {
        // receiveResult matches the original intent to route the picker's result into the chat's
        // onActivityResult.
        shadowOf(chat).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }

    private static void layout(View view) {
        // An exact 480 by 2400 size is tall enough for the first rows to be bound.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private View row(int position) {
        RecyclerView list = chat.findViewById(R.id.recycler_view_chat);
        // Laid out again on every call, so a bubble fetched after a state change shows the rebound
        // holder; views fetched earlier can be stale, which is why tests call row(0) again.
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The messages under chat_rooms/<room>, in push order. */
    private static List<ChatDB> room(String room) {
        final List<ChatDB> messages = new ArrayList<>();
        // The single-value callback runs on the main looper; the idle at the end runs it before
        // returning, or the list would come back empty.
        FirebaseDatabase.getInstance().getReference().child("chat_rooms/" + room).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Children come in key order, and push keys sort by creation time, so index 0 is
                // the first message pushed.
                for (DataSnapshot message : snapshot.getChildren()) {
                    messages.add(message.getValue(ChatDB.class));
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return messages;
    }

    private static File write(File file, String content) throws Exception {
        // Creates DCIM, Documents or Music under external storage when it is missing.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** A message as sendMessageToFirebaseUser leaves it in both rooms. */
    private ChatDB message(String from, String to, String type, String body, String fileName, String deliver, String stamp) {
        ChatDB chatDB = new ChatDB();
        // The friend fields name the other party from the sender's side: when Sara sends, the
        // friend is Omar, and the reverse.
        chatDB.setFriend_id(from.equals(me) ? "omar@example.com" : "sara@example.com");
        chatDB.setFriend_name(from.equals(me) ? "Omar Said" : "Sara Ali");
        chatDB.setSender_uid(from);
        chatDB.setReceiver_uid(to);
        chatDB.setMessage_type(type);
        chatDB.setMessage_body(body);
        chatDB.setNetwork_status("true");
        // Values these tests rely on: "1" sent, "2" downloaded by the receiver, "3" upload failed,
        // "0" for a plain text seed.
        chatDB.setDeliver_status(deliver);
        chatDB.setUser_type("0");
        chatDB.setFile_name(fileName);
        chatDB.setFile_size("1 KB");
        chatDB.setTime_stamps(stamp);
        // Written under both room orders, so the sender's room and the receiver's room each hold a
        // copy.
        FirebaseDatabase.getInstance().getReference().child("chat_rooms").child(from + "_" + to).push().setValue(chatDB);
        FirebaseDatabase.getInstance().getReference().child("chat_rooms").child(to + "_" + from).push().setValue(chatDB);
        return chatDB;
    }

    @Test
    public void pickedImageIsUploadedSentAndOpensFullScreen() throws Exception {
        // The content is plain text; only the bytes are compared later.
        File photo = write(new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg"), "jpeg bytes");
        openChat();

        ShadowActivity.IntentForResult started = attach(R.id.rl_media_view);
        deliver(started, pickFirst(ImageVideoPickerActivity.class, started, R.id.layout_main_view));

        // Uploaded under <me>_<other>/<time stamp>, then sent to both rooms as delivered ("1").
        List<ChatDB> received = room(other + "_" + me);
        assertEquals(1, received.size());
        ChatDB sent = received.get(0);
        // Message types checked in this class: "0" text, "1" image, "2" video, "3" audio, "4"
        // file, "8" location, "12" contact.
        assertEquals("1", sent.getMessage_type());
        assertEquals("photo.jpg", sent.getFile_name());
        assertEquals("1", sent.getDeliver_status());
        File copy = new File(app.getCacheDir(), "copy.jpg");
        // The storage key ends in the message's time stamp, so the uploaded object is found
        // through the sent message; getFile finishes on the main looper, hence the idle.
        FirebaseStorage.getInstance().getReference().child(me + "_" + other + "/" + sent.getTime_stamps()).getFile(copy);
        shadowOf(Looper.getMainLooper()).idle();
        // Matching bytes show the picked file itself was uploaded.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(copy.toPath()));

        View bubble = row(0);
        // The sender's own bubble shows Open, not Download, and its tick is visible.
        assertEquals("Open", text(bubble, R.id.tv_image_download_button));
        assertEquals(View.VISIBLE, bubble.findViewById(R.id.iv_send_image_tick_icon).getVisibility());
        bubble.findViewById(R.id.main_layout).performClick();
        Intent full = shadowOf(chat).getNextStartedActivity();
        assertEquals(FullImageActivity.class.getName(), full.getComponent().getClassName());
        // The img extra is the path of a file that exists locally.
        assertTrue(new File(full.getStringExtra("img")).isFile());
    }

    @Test
    public void failedFileUploadOffersRetryThatSendsIt() throws Exception {
        File pdf = write(new File(Environment.getExternalStorageDirectory(), "Documents/report.pdf"), "%PDF-1.4");
        openChat();

        ShadowActivity.IntentForResult started = attach(R.id.rl_file_view);
        Activity picker = pickFirst(FilePickerActivity.class, started, R.id.layout_main_view);
        // The file is deleted after the pick but before the result arrives, so the upload cannot
        // read it and fails.
        assertTrue(pdf.delete());
        deliver(started, picker);

        View bubble = row(0);
        assertEquals("Retry", text(bubble, R.id.tv_pdf_download_button));
        // The failure is recorded only locally, as deliver status "3"; the receiver's room stays
        // empty.
        assertEquals("3", new ChatDatabaseHandler(app).readAll_Chat_DataList(me, other).get(0).getDeliver_status());
        assertTrue(room(other + "_" + me).isEmpty());

        // The file is restored so the retry tap can read it.
        write(pdf, "%PDF-1.4");
        bubble.findViewById(R.id.tv_pdf_download_button).performClick();
        settle();
        // A second settle runs work posted while the first one ran.
        settle();

        List<ChatDB> received = room(other + "_" + me);
        assertEquals(1, received.size());
        assertEquals("4", received.get(0).getMessage_type());
        assertEquals("1", received.get(0).getDeliver_status());
        bubble = row(0);
        assertEquals("Open", text(bubble, R.id.tv_pdf_download_button));
        assertEquals(View.VISIBLE, bubble.findViewById(R.id.iv_pdf_send_tick_icon).getVisibility());
    }

    @Test
    public void locationPickedOnTheMapIsSentAndOpensOnItsMap() {
        openChat();
        ShadowActivity.IntentForResult started = attach(R.id.rl_location_view);
        assertEquals(MapsActivity.class.getName(), started.intent.getComponent().getClassName());

        // Both coordinates are negative, to exercise the signs in the "lat-lng" body.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-33.8688);
        fix.setLongitude(-70.6693);
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The last-known fix is set before MapsActivity is built so a fix is there at creation;
        // simulateLocation then sends the same fix to registered listeners.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Activity maps = Robolectric.buildActivity(MapsActivity.class, started.intent).setup().get();
        settle();
        shadowOf(locationManager).simulateLocation(fix);
        settle();
        // Finishing the map screen lets deliver hand back whatever result MapsActivity set.
        maps.finish();
        deliver(started, maps);

        List<ChatDB> received = room(other + "_" + me);
        assertEquals(1, received.size());
        assertEquals("8", received.get(0).getMessage_type());
        // Both signs survive the "lat-lng" body: the bubble and the map viewer read -33.8688, -70.6693.
        View bubble = row(0);
        assertEquals("-33.8688, -70.6693", text(bubble, R.id.tv_location_address));
        bubble.findViewById(R.id.main_layout).performClick();
        Intent view = shadowOf(chat).getNextStartedActivity();
        assertEquals(ViewMapsActivity.class.getName(), view.getComponent().getClassName());
        // The extras are strings, parsed back and compared within 1e-9.
        assertEquals(-33.8688, Double.parseDouble(view.getStringExtra("latitude")), 1e-9);
        assertEquals(-70.6693, Double.parseDouble(view.getStringExtra("longitude")), 1e-9);
    }

    /** The device's contacts, as ContactsContract's phone table answers ChatConstants.fetchAllContacts. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Nora Hassan", "0551234567"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedContactIsSentAndShownAsAContactCard() {
        // Registered under the contacts authority so resolver queries on ContactsContract URIs
        // reach Contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        openChat();

        ShadowActivity.IntentForResult started = attach(R.id.rl_contacts_view);
        deliver(started, pickFirst(ContactsListActivity.class, started, R.id.contacts_main_layout));

        List<ChatDB> received = room(other + "_" + me);
        assertEquals(1, received.size());
        assertEquals("12", received.get(0).getMessage_type());
        // Only the "name#number#" prefix of the body is checked; whatever follows it is not.
        assertTrue(received.get(0).getMessage_body().startsWith("Nora Hassan#0551234567#"));
        View bubble = row(0);
        assertEquals("Nora Hassan", text(bubble, R.id.iv_chat_contact_person_name));
        assertEquals("0551234567", text(bubble, R.id.iv_chat_contact_person_number));
    }

    @Test
    public void receivedVideoDownloadsThenPlays() throws Exception {
        // Omar's side uploaded the video to <omar>_<sara>/<stamp> before sending the message.
        String stamp = "1700000000000";
        File theirs = write(new File(app.getCacheDir(), "clip.mp4"), "mp4 bytes");
        FirebaseStorage.getInstance().getReference().child(other + "_" + me + "/" + stamp).putFile(Uri.fromFile(theirs));
        shadowOf(Looper.getMainLooper()).idle();
        // The body is the sender's path, which does not exist on this side; the download replaces
        // it.
        message(other, me, "2", "/sdcard/clip.mp4", "clip.mp4", "1", stamp);
        openChat();

        View bubble = row(0);
        assertEquals("Download", text(bubble, R.id.tv_video_download_button));
        bubble.findViewById(R.id.tv_video_download_button).performClick();
        settle();

        // After the download the local row holds the downloaded file's path and deliver status
        // "2".
        ChatDB saved = new ChatDatabaseHandler(app).readAll_Chat_DataList(me, other).get(0);
        assertEquals("2", saved.getDeliver_status());
        File local = new File(saved.getMessage_body());
        assertEquals("mp4 bytes", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));
        // The "2" is also written to the me_other copy in Firebase, not only to the local row.
        assertEquals("2", room(me + "_" + other).get(0).getDeliver_status());

        bubble = row(0);
        assertEquals("Play", text(bubble, R.id.tv_video_download_button));
        bubble.findViewById(R.id.tv_video_download_button).performClick();
        Intent play = shadowOf(chat).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(local.getPath(), play.getStringExtra("video_path"));
    }

    @Test
    public void audioOpensInThePlayerDialog() throws Exception {
        File song = write(new File(Environment.getExternalStorageDirectory(), "Music/song.mp3"), "mp3 bytes");
        // ShadowMediaPlayer needs media info registered for the data source; 3000 ms duration, 0
        // ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Sent by Sara, with the body set to the local path of the song.
        message(me, other, "3", song.getPath(), "song.mp3", "1", "1700000000000");
        openChat();

        row(0).findViewById(R.id.main_layout).performClick();
        Dialog player = ShadowDialog.getLatestDialog();
        assertTrue(player.isShowing());
        player.findViewById(R.id.iv_play).performClick();
        assertTrue(chat.mediaPlayer.isPlaying());
        player.findViewById(R.id.close).performClick();
        assertFalse(player.isShowing());
        // Closing the dialog stops playback and clears the chat's mediaPlayer field, so the next
        // audio starts from null.
        assertNull(chat.mediaPlayer);
    }

    @Test
    public void longPressCopiesThenDeletesAMessage() {
        message(other, me, "0", "See you at nine", "", "0", "1700000000000");
        openChat();

        // A long press on the bubble opens the options dialog that holds Copy and Delete.
        row(0).findViewById(R.id.main_layout).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("See you at nine", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A new long press opens a fresh dialog; getLatestDialog returns that one.
        row(0).findViewById(R.id.main_layout).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Delete).performClick();
        settle();
        assertEquals(0, ((RecyclerView) chat.findViewById(R.id.recycler_view_chat)).getAdapter().getItemCount());
        assertTrue(new ChatDatabaseHandler(app).readAll_Chat_DataList(me, other).isEmpty());
        // Delete removes the list item, the local row and Sara's room copy, but leaves Omar's copy
        // in other_me.
        assertTrue(room(me + "_" + other).isEmpty());
        assertNotNull(room(other + "_" + me).get(0));
    }

    @Test
    public void aDoubleTapOnAPickerRowOrABubbleActsOnce() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        write(new File(Environment.getExternalStorageDirectory(), "Documents/report.pdf"), "%PDF-1.4");
        write(new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg"), "jpeg bytes");
        for (Class<? extends Activity> picker : Arrays.asList(FilePickerActivity.class, ImageVideoPickerActivity.class, ContactsListActivity.class)) {
            boolean contacts = picker == ContactsListActivity.class;
            // Each picker is built without a caller, and two quick clicks on its first row must
            // leave it finishing.
            Activity activity = Robolectric.buildActivity(picker).setup().get();
            RecyclerView list = activity.findViewById(contacts ? R.id.rvContacts : R.id.mRecyclerView);
            layout(list);
            View row = list.findViewHolderForAdapterPosition(0).itemView.findViewById(contacts ? R.id.contacts_main_layout : R.id.layout_main_view);
            row.performClick();
            row.performClick();
            assertTrue(activity.isFinishing());
        }

        message(other, me, "0", "See you at nine", "", "0", "1700000000000");
        openChat();
        View bubble = row(0).findViewById(R.id.main_layout);
        bubble.performClick();
        bubble.performClick();
        // Two taps on the text bubble leave the list at one item.
        assertEquals(1, ((RecyclerView) chat.findViewById(R.id.recycler_view_chat)).getAdapter().getItemCount());
    }
}
