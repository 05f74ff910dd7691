/*
 * Robolectric tests that drive ChatDatabaseHandler directly on the application context. They check
 * that its save methods update instead of duplicating: messages matched by time stamp, chat list
 * rows by friend email and users by uid. The message and row helpers build minimal records. The
 * last two tests confirm that a deleted record can be inserted again after it had been updated.
 */
package sa.com.dorberex.biomapp.chats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sa.com.dorberex.biomapp.chats.SqliteDB.ChatDatabaseHandler;
import sa.com.dorberex.biomapp.chats.model.ChatDB;
import sa.com.dorberex.biomapp.chats.model.ChatListModel;
import sa.com.dorberex.biomapp.chats.model.User;

/** The local chat store's upserts: messages by time stamp, list rows by friend, users by uid. */
@RunWith(RobolectricTestRunner.class)
public class ChatDatabaseHandlerTest {
    private ChatDatabaseHandler db;

    @Before
    public void setUp() {
        db = new ChatDatabaseHandler(RuntimeEnvironment.getApplication());
    }

    /**
     * The body encodes sender and stamp so a read-back shows which save it came from; deliver is
     * the field changed between an insert and its update.
     */
    private static ChatDB message(String from, String to, String stamp, String deliver) {
        ChatDB chat = new ChatDB();
        chat.setSender_uid(from);
        chat.setReceiver_uid(to);
        chat.setMessage_type("0");
        chat.setMessage_body(from + "@" + stamp);
        chat.setDeliver_status(deliver);
        chat.setTime_stamps(stamp);
        return chat;
    }

    /**
     * Only email, time and last message are set: email identifies the friend and time orders the
     * list.
     */
    private static ChatListModel row(String email, String time, String last) {
        ChatListModel row = new ChatListModel();
        row.setFriend_email_id(email);
        row.setTime(time);
        row.setLast_message(last);
        return row;
    }

    @Test
    public void aMessageIsUpdatedByItsTimeStampAndReadWithBothDirectionsInSavedOrder() {
        db.save_Chat_DataList("user_chat_data", message("a", "b", "1700000000001", "0"));
        db.save_Chat_DataList("user_chat_data", message("b", "a", "1700000000002", "0"));
        db.save_Chat_DataList("user_chat_data", message("a", "c", "1700000000003", "0"));
        // Same stamp as the first save with deliver '1', so this is an update, not a fourth row.
        db.save_Chat_DataList("user_chat_data", message("a", "b", "1700000000001", "1"));

        // Reading a and b returns both directions, leaves out the a-to-c message and keeps save
        // order, with the first row now updated.
        List<ChatDB> room = db.readAll_Chat_DataList("a", "b");
        assertEquals(2, room.size());
        assertEquals("a@1700000000001", room.get(0).getMessage_body());
        assertEquals("1", room.get(0).getDeliver_status());
        assertEquals("b@1700000000002", room.get(1).getMessage_body());
    }

    @Test
    public void theChatListKeepsOneRowPerFriendNewestFirst() {
        db.saveChatUserLists("user_chat_listing", row("x@example.com", "1700000000100", "old"));
        db.saveChatUserLists("user_chat_listing", row("y@example.com", "1700000000200", "y"));
        // The newer x row replaces the old one and, with the later time, sorts ahead of y.
        db.saveChatUserLists("user_chat_listing", row("x@example.com", "1700000000300", "new"));

        List<ChatListModel> rows = db.readAllChatList();
        assertEquals(2, rows.size());
        assertEquals("new", rows.get(0).getLast_message());
        // A row saved without a count reads back as an empty string, not null.
        assertEquals("", rows.get(0).getNoti_count());
        db.deleteChatFriendListByEmailId("x@example.com");
        assertEquals("y", db.readAllChatList().get(0).getLast_message());
        assertEquals(1, db.readAllChatList().size());
    }

    @Test
    public void aUserIsUpdatedByUid() {
        User user = new User();
        user.setUser_id("u1");
        user.setName("Old");
        db.saveUserLists("users", user);
        user.setName("New");
        // The second save with the same uid renames the user instead of adding one.
        db.saveUserLists("users", user);

        assertEquals(1, db.readAllUsersList().size());
        assertEquals("New", db.readSingleUsersList("u1").getName());
        // An unknown uid reads back as null.
        assertNull(db.readSingleUsersList("nobody"));
    }

    @Test
    public void aUserDeletedAfterAnUpdateIsSavedAgain() {
        User user = new User();
        user.setUser_id("u1");
        db.saveUserLists("users", user);
        db.saveUserLists("users", user);
        db.deletechatById_home("u1");
        assertNull(db.readSingleUsersList("u1"));
        // The earlier save and update must leave nothing behind that stops this save from
        // inserting again.
        db.saveUserLists("users", user);
        assertEquals("u1", db.readSingleUsersList("u1").getUser_id());
    }

    @Test
    public void aChatListRowOrMessageDeletedAfterAnUpdateIsSavedAgain() {
        db.saveChatUserLists("user_chat_listing", row("x@example.com", "1700000000100", "hi"));
        db.saveChatUserLists("user_chat_listing", row("x@example.com", "1700000000200", "hi again"));
        db.deleteChatFriendListByEmailId("x@example.com");
        db.saveChatUserLists("user_chat_listing", row("x@example.com", "1700000000300", "back"));
        assertEquals("back", db.readAllChatList().get(0).getLast_message());

        db.save_Chat_DataList("user_chat_data", message("a", "b", "1700000000001", "0"));
        db.save_Chat_DataList("user_chat_data", message("a", "b", "1700000000001", "1"));
        // The message is deleted by the row id the read returned, then saved again with the same
        // stamp, leaving exactly one row.
        db.deleteChatById(db.readAll_Chat_DataList("a", "b").get(0).getId());
        db.save_Chat_DataList("user_chat_data", message("a", "b", "1700000000001", "1"));
        assertEquals(1, db.readAll_Chat_DataList("a", "b").size());
    }
}
