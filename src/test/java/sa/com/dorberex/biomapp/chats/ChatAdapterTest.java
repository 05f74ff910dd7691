/*
 * Robolectric tests for ChatRecyclerAdapterNew. Each test builds a holder per row, attaches its
 * view to a window hosted by a real activity, binds it, then runs the main looper so posted view
 * updates land before the assertions. The chat helper makes a ChatDB whose side depends on whether
 * the registered uid is sender or receiver. bubbles drives the adapter the way RecyclerView would
 * and collects the chosen view types alongside the views. The cases cover the view type per
 * message type and side, location and contact text parsing, file controls per delivery and network
 * state, and clearing an old bitmap on rebind.
 */
package sa.com.dorberex.biomapp.chats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.chats.adapters.ChatRecyclerAdapterNew;
import sa.com.dorberex.biomapp.chats.model.ChatDB;

/** The conversation adapter's rules: a bubble per message type and side, and the file states. */
@RunWith(RobolectricTestRunner.class)
public class ChatAdapterTest {
    private Application app;
    /**
     * Uid returned by ChatTestSupport.register for the registered account; chat puts it in
     * sender_uid for rows on my side and in receiver_uid otherwise.
     */
    private String me;
    private RecyclerView parent;
    private FrameLayout window;

    @Before
    public void setUp() {
        // Each test starts from ChatTestSupport.reset, whose returned context serves as the
        // Application for the views and the adapter.
        app = (Application) ChatTestSupport.reset();
        me = ChatTestSupport.register("sara@example.com", "Sara Ali", "token-S");
        parent = new RecyclerView(app);
        parent.setLayoutManager(new LinearLayoutManager(app));
        // Bubbles post their state to their views, which runs once they are in a window.
        window = new FrameLayout(app);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(window);
    }

    /**
     * Builds a row from the given type, body, deliver_status and network_status, with mine
     * choosing which uid is the sender; file name, size and time stamp are fixed so only the
     * arguments vary between cases.
     */
    private ChatDB chat(boolean mine, String type, String body, String deliver, String network) {
        ChatDB chatDB = new ChatDB();
        chatDB.setFriend_name("Omar Said");
        chatDB.setSender_uid(mine ? me : "omar");
        chatDB.setReceiver_uid(mine ? "omar" : me);
        chatDB.setMessage_type(type);
        chatDB.setMessage_body(body);
        chatDB.setDeliver_status(deliver);
        chatDB.setNetwork_status(network);
        chatDB.setFile_name("f.bin");
        chatDB.setFile_size("1 KB");
        chatDB.setTime_stamps("1700000000000");
        return chatDB;
    }

    /** Binds each row in its own bubble, as RecyclerView does, and returns the bubbles. */
    private List<View> bubbles(List<ChatDB> rows, List<Integer> viewTypes) {
        // The three trailing constructor arguments are null here and in every other adapter built
        // in this file.
        ChatRecyclerAdapterNew adapter = new ChatRecyclerAdapterNew(app, rows, null, null, null);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            int viewType = adapter.getItemViewType(i);
            viewTypes.add(viewType);
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, viewType);
            // The view is added before bindViewHolder because a detached view keeps posted
            // runnables queued until it is attached.
            window.addView(holder.itemView);
            adapter.bindViewHolder(holder, i);
            views.add(holder.itemView);
        }
        // Advances the main looper clock by 20 ms so posted work, including work posted with a
        // short delay, runs before callers read the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return views;
    }

    private View bubble(ChatDB chatDB) {
        // The row goes into a resizable ArrayList rather than the fixed-size Arrays.asList view,
        // and the collected view types are discarded.
        return bubbles(new ArrayList<>(Arrays.asList(chatDB)), new ArrayList<Integer>()).get(0);
    }

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if the view
     * lacks it.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void eachMessageTypeHasItsOwnBubbleOnEachSide() {
        // Indexed by message type: row i holds type i / 2, so row 17 is type 8 on the other side
        // and must contain R.id.map.
        int[] typeViews = {R.id.text_view_chat_message, R.id.iv_chat_image, R.id.tv_video_file_name,
                R.id.tv_audio_file_name, R.id.tv_pdf_file_name, R.id.tv_doc_file_name, R.id.tv_zip_file_name,
                R.id.tv_text_file_name, R.id.map, R.id.tv_apk_file_name, R.id.tv_excel_file_name,
                R.id.tv_ppt_file_name, R.id.iv_chat_contact_person_name};
        List<ChatDB> rows = new ArrayList<>();
        for (int type = 0; type <= 12; type++) {
            // Types 8 and 12 need parseable bodies: a location as two numbers joined by '-', and a
            // contact as '#'-separated fields whose first two are the name and number checked
            // below.
            String body = type == 8 ? "24.71-46.67" : type == 12 ? "Nora#0551234567#-16777216" : "body";
            // Each type is added on my side and then on the other, so even rows are mine and odd
            // rows the friend's.
            rows.add(chat(true, String.valueOf(type), body, "1", "true"));
            rows.add(chat(false, String.valueOf(type), body, "1", "true"));
        }
        // Row 26 uses a type outside 0 to 12 to reach the fallback view type.
        rows.add(chat(true, "99", "body", "1", "true"));
        List<Integer> viewTypes = new ArrayList<>();
        List<View> views = bubbles(rows, viewTypes);

        Set<Integer> seen = new HashSet<>();
        // Only the 26 typed rows are checked here; seen.add returning false would mean two type
        // and side pairs share a view type.
        for (int i = 0; i < 26; i++) {
            View view = views.get(i);
            assertTrue("one view type per type and side", seen.add(viewTypes.get(i)));
            assertNotNull(view.findViewById(typeViews[i / 2]));
            assertNotNull(view.findViewById(R.id.main_layout));
            // The other side's bubbles carry the sender's first name before the time.
            assertEquals(i % 2 == 1, text(view, R.id.tv_time).startsWith("Omar, "));
        }
        // Row 24 is the contact on my side and row 25 the contact on the other side; the name
        // comes from the first '#' field and the number from the second.
        assertEquals("Nora", text(views.get(24), R.id.iv_chat_contact_person_name));
        assertEquals("0551234567", text(views.get(25), R.id.iv_chat_contact_person_number));
        // An unknown type becomes a date row.
        assertNull(views.get(26).findViewById(R.id.main_layout));
        assertNotNull(views.get(26).findViewById(R.id.tv_date));
    }

    @Test
    public void locationBodyKeepsTheSignOfEachCoordinate() {
        // A leading or doubled '-' is a minus sign, so '40.4--3.7' must split into 40.4 and -3.7,
        // not at the first hyphen.
        String[] bodies = {"24.71-46.67", "-33.86-151.2", "40.4--3.7", "-33.86--70.66"};
        String[] shown = {"24.71, 46.67", "-33.86, 151.2", "40.4, -3.7", "-33.86, -70.66"};
        for (int i = 0; i < bodies.length; i++) {
            // i % 2 alternates the side so both bubble layouts parse the body.
            assertEquals(shown[i], text(bubble(chat(i % 2 == 0, "8", bodies[i], "0", "true")), R.id.tv_location_address));
        }
    }

    @Test
    public void deliveryStatesSetTheFileBubbleControls() {
        // Type 4 is the PDF bubble; on my side, status 0 with the network up shows progress, no
        // tick and a hidden button.
        View sending = bubble(chat(true, "4", "/sdcard/a.pdf", "0", "true"));
        assertEquals(View.VISIBLE, sending.findViewById(R.id.chat_pdf_file_progress).getVisibility());
        assertEquals(View.GONE, sending.findViewById(R.id.iv_pdf_send_tick_icon).getVisibility());
        assertEquals(View.INVISIBLE, sending.findViewById(R.id.tv_pdf_download_button).getVisibility());

        // Status 3, and status 0 with network_status false, both label the button Retry.
        View failed = bubble(chat(true, "4", "/sdcard/a.pdf", "3", "true"));
        assertEquals("Retry", text(failed, R.id.tv_pdf_download_button));
        assertEquals(View.GONE, failed.findViewById(R.id.chat_pdf_file_progress).getVisibility());
        assertEquals("Retry", text(bubble(chat(true, "4", "/sdcard/a.pdf", "0", "false")), R.id.tv_pdf_download_button));

        // Status 1 on my side shows the tick and an Open button, labelled Play on the type 2 video
        // bubble.
        View sent = bubble(chat(true, "4", "/sdcard/a.pdf", "1", "true"));
        assertEquals(View.VISIBLE, sent.findViewById(R.id.iv_pdf_send_tick_icon).getVisibility());
        assertEquals("Open", text(sent, R.id.tv_pdf_download_button));
        assertEquals("Play", text(bubble(chat(true, "2", "/sdcard/a.mp4", "1", "true")), R.id.tv_video_download_button));

        // For a received file, status 1 offers Download and status 2 offers Open.
        assertEquals("Download", text(bubble(chat(false, "4", "/sdcard/a.pdf", "1", "true")), R.id.tv_pdf_download_button));
        assertEquals("Open", text(bubble(chat(false, "4", "/sdcard/a.pdf", "2", "true")), R.id.tv_pdf_download_button));
    }

    @Test
    public void aMapReadyBeforeTheFirstBindLeavesTheLocationToTheBind() {
        for (boolean mine : new boolean[]{true, false}) {
            ChatRecyclerAdapterNew adapter = new ChatRecyclerAdapterNew(app,
                    new ArrayList<>(Arrays.asList(chat(mine, "8", "24.71-46.67", "1", "true"))), null, null, null);
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(0));
            // Idling after creation lets a map-ready callback fire before any row is bound; the
            // bind must still fill in the address, on both sides.
            shadowOf(Looper.getMainLooper()).idle();
            adapter.bindViewHolder(holder, 0);
            assertEquals("24.71, 46.67", text(holder.itemView, R.id.tv_location_address));
        }
    }

    @Test
    public void aRecycledImageBubbleDropsThePictureItShowed() throws Exception {
        // An 8x8 PNG in the cache dir gives the first row a file that decodes to a bitmap.
        File png = new File(app.getCacheDir(), "seen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (boolean mine : new boolean[]{true, false}) {
            // Row 0 points at the real file with the status that shows Open on each side (1 mine,
            // 2 received); row 1 points at a path that does not exist.
            ChatRecyclerAdapterNew adapter = new ChatRecyclerAdapterNew(app, new ArrayList<>(Arrays.asList(
                    chat(mine, "1", png.getPath(), mine ? "1" : "2", "true"),
                    chat(mine, "1", "/sdcard/other.png", mine ? "0" : "1", "true"))), null, null, null);
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(0));
            window.addView(holder.itemView);
            adapter.bindViewHolder(holder, 0);
            ImageView image = holder.itemView.findViewById(R.id.iv_chat_image);
            // Polls for the async load; a drawable not created from a resource id is the decoded
            // bitmap, not a placeholder.
            assertTrue(ChatTestSupport.await(() -> image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == -1));
            // Rebinding the same holder to the missing file must swap the bitmap for the gallery
            // placeholder instead of keeping the old picture.
            adapter.bindViewHolder(holder, 1);
            assertEquals(android.R.drawable.ic_menu_gallery, shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }
}
