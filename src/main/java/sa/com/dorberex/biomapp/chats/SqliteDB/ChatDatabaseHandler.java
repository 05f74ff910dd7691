/*
 * Stores the chat feature's data on the device in an SQLite database with three tables: users,
 * messages (user_chat_data) and the chat list (user_chat_listing). Each save method builds a row
 * from a model object, looks for an existing row by a key column (user_id, time_stamps or
 * chat_list_email_id), then updates or inserts and closes the database. Each read method queries
 * one table, copies every cursor row into a model object by column position, and fills one of the
 * shared static lists in ChatConstants, which it clears first and then returns. Save and lookup
 * methods pass results through the instance fields data and chat_list_id.
 */
package sa.com.dorberex.biomapp.chats.SqliteDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import sa.com.dorberex.biomapp.chats.model.ChatDB;
import sa.com.dorberex.biomapp.chats.model.ChatListModel;
import sa.com.dorberex.biomapp.chats.model.User;
import sa.com.dorberex.biomapp.chats.utils.ChatConstants;

/**
 * SQLiteOpenHelper opens the database lazily: the first getWritableDatabase call creates the file
 * and runs onCreate, or runs onUpgrade when the stored version is older than DATABASE_VERSION.
 */
public class ChatDatabaseHandler extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 18;

    // Database Name
    private static final String DATABASE_NAME = "chats";

    // Common column names
    private static final String KEY_CHAT_ID = "chat_id";
    /**
     * KEY_ID names the INTEGER PRIMARY KEY column that all three tables share. The CREATE strings
     * below spell out their column names literally, so renaming a key here also needs the matching
     * CREATE string changed. Otherwise the column arrays and ContentValues will name columns that
     * do not exist.
     */
    private static final String KEY_ID = "id";

    //users table
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_NAME = "name";
    private static final String KEY_TIME_STAMP = "time_stamp";
    private static final String KEY_FIREBASE_TOKEN = "firebase_token";
    private static final String KEY_PROFILE_PIC = "profile_pic";
    private static final String KEY_CHAT_STATUS = "chat_status";
    private static final String KEY_SERVER_UID = "server_uid";
    private static final String KEY_EMP_CODE = "emp_code";

    //user chat data

    private static final String KEY_FRIEND_ID = "friend_id";
    private static final String KEY_FRIEND_NAME = "friend_name";
    private static final String KEY_SENDER_UID = "sender_uid";
    private static final String KEY_RECEIVER_UID = "receiver_uid";
    private static final String KEY_MESSAGE_TYPE = "message_type";
    private static final String KEY_MESSAGE_BODY = "message_body";
    private static final String KEY_NETWORK_STATUS = "network_status";
    private static final String KEY_DELIVER_STATUS = "deliver_status";
    private static final String KEY_USER_TYPE = "user_type";
    private static final String KEY_FILE_NAME = "file_name";
    private static final String KEY_FILE_SIZE = "file_size";
    private static final String KEY_TIME_STAMPS = "time_stamps";
    //user_chat list
    private static final String KEY_CHAT_LIST_EMAIL_ID = "chat_list_email_id";
    private static final String KEY_CHAT_LIST_FRIEND_NAME = "chat_list_friend_name";
    private static final String KEY_CHAT_LIST_TIME = "chat_list_time";
    private static final String KEY_CHAT_LIST_FRIEND_IMAGE = "chat_list_friend_image";
    private static final String KEY_CHAT_LIST_LAST_MESSAGE = "chat_list_last_message";
    private static final String KEY_CHAT_LIST_ONLINE_STATUS = "chat_list_online_status";
    private static final String KEY_CHAT_LIST_SENDER_ID = "chat_list_sender_id";
    private static final String KEY_CHAT_LIST_RECEIVER_ID = "chat_list_receiver_id";
    private static final String KEY_CHAT_LIST_MESSAGE_TYPE = "chat_list_message_type";
    private static final String KEY_CHAT_LIST_FIREBASE_TOKEN = "chat_list_firebase_token";
    private static final String KEY_CHAT_LIST_NOTI_COUNT = "noti_count";

    // Table Create Statements
    private static final String CREATE_TABLE_USERS = "CREATE TABLE users("
            + "id INTEGER PRIMARY KEY,"
            + "user_id TEXT,"
            + "email TEXT,"
            + "name TEXT,"
            + "time_stamp TEXT,"
            + "firebase_token TEXT,"
            + "profile_pic TEXT,"
            + "chat_status TEXT,"
            + "server_uid TEXT,"
            + "emp_code TEXT"
            + ")";

    /**
     * save_Chat_DataList looks up and updates message rows by time_stamps, so that column acts as
     * the message key even though the table does not declare it unique.
     */
    private static final String CREATE_TABLE_USER_CHAT_DATA = "CREATE TABLE user_chat_data ("
            + "id INTEGER PRIMARY KEY,"
            + " friend_id TEXT,"
            + " friend_name TEXT,"
            + " sender_uid TEXT,"
            + " receiver_uid TEXT,"
            + " message_type TEXT,"
            + " message_body TEXT,"
            + "network_status TEXT,"
            + "deliver_status TEXT,"
            + "user_type TEXT,"
            + "file_name TEXT,"
            + "file_size TEXT,"
            + "time_stamps TEXT"
            + ")";


    /**
     * saveChatUserLists keeps one row per chat partner, keyed by chat_list_email_id. noti_count is
     * stored as TEXT, and updateNotiCount resets it to an empty string.
     */
    private static final String CREATE_TABLE_CHAT_LIST = "CREATE TABLE user_chat_listing("
            + "id INTEGER PRIMARY KEY,"
            +"chat_list_email_id TEXT,"
            +"chat_list_friend_name TEXT,"
            +"chat_list_time TEXT,"
            +"chat_list_friend_image TEXT,"
            +"chat_list_last_message TEXT,"
            +"chat_list_online_status TEXT,"
            +"chat_list_sender_id TEXT,"
            +"chat_list_receiver_id TEXT,"
            +"chat_list_message_type TEXT,"
            +"chat_list_firebase_token TEXT,"
            +"noti_count TEXT"
            +")";

    public ChatDatabaseHandler(Context context) {
        // The null CursorFactory selects the default cursor. Raising DATABASE_VERSION makes the
        // next open run onUpgrade, which wipes all three tables.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // creating required tables
        database.execSQL(CREATE_TABLE_USERS);
        // Runs only when the database has no schema yet. The tables have no foreign keys between
        // them, so their creation order does not matter.
        database.execSQL(CREATE_TABLE_USER_CHAT_DATA);
        database.execSQL(CREATE_TABLE_CHAT_LIST);

    }

    /**
     * Any version change discards all stored users, messages and chat list entries instead of
     * migrating them; onCreate then rebuilds the tables empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        database.execSQL("DROP TABLE IF EXISTS users");
        database.execSQL("DROP TABLE IF EXISTS user_chat_data");
        database.execSQL("DROP TABLE IF EXISTS user_chat_listing");

        // create new tables
        onCreate(database);
    }

    /**
     * Written by getSingleValue_users and getSingleValue and read back by the save methods right
     * after. Both tables share it, so it holds only the result of the latest lookup.
     */
    private String data = "";

    /*>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    Users table functions
    >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/
    public void saveUserLists(String TB_NAME, User users) {

        // The row is written to TB_NAME, but the existence check always queries the users table.
        // The update-or-insert therefore only works as a real upsert when TB_NAME is "users".
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_USER_ID, users.getUser_id());
        values.put(KEY_EMAIL, users.getEmail());
        values.put(KEY_NAME, users.getName());
        values.put(KEY_TIME_STAMP, users.getTime_stamp());
        values.put(KEY_FIREBASE_TOKEN, users.getFire_base_token());
        values.put(KEY_PROFILE_PIC, users.getProfile_pic());
        values.put(KEY_CHAT_STATUS, users.getChat_status());
        values.put(KEY_SERVER_UID, users.getServer_uid());
        values.put(KEY_EMP_CODE, users.getEmp_code());

        // update the row if this user is already stored, otherwise insert it
        data = getSingleValue_users(users.getUser_id());
        // Example: the first save of user_id "u1" finds no row, so data is "" and the row is
        // inserted. A second save finds "u1" and updates every row with that user_id. A null
        // user_id never equals data, so it is always inserted.
        if (data.equalsIgnoreCase(users.getUser_id())) {
            db.update(TB_NAME, values, KEY_USER_ID + "=?", new String[]{String.valueOf(users.getUser_id())});
        } else {
            db.insert(TB_NAME, null, values);

        }
        // The helper hands out the same open database until it is closed, so this also closes the
        // connection that getSingleValue_users used. The next getWritableDatabase call reopens it.
        db.close();
    }


    /**
     * Returns the stored user_id of the first row matching user_id, or "" when none matches.
     */
    private String getSingleValue_users(String user_id) {
        // Opens the database for writing even though it only reads. The query matches user_id
        // exactly, so when a row exists the returned value equals the argument.
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM users WHERE user_id=?";
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(user_id)});
        // Only the first matching row is read, even when several rows share the user_id.
        int value_count = c.getCount();
        data = "";
        if (c != null && value_count > 0) {
            c.moveToFirst();
            // getColumnIndex finds the column by name, so this does not depend on the column order
            // of SELECT *.
            data = c.getString(c.getColumnIndex("user_id"));
        }
        c.close();
        return data;
    }

    /**
     * No ORDER BY is given, so rows come back in table order. The returned list is
     * ChatConstants.usersList itself, so a later call to this method or to readSingleUsersList
     * clears and refills a list the caller already holds.
     */
    public List<User> readAllUsersList() {

        SQLiteDatabase sql = this.getWritableDatabase();
        Cursor cursor = sql.query(
                "users", users_columns, null, null, null, null, null, null);
        // On an empty table moveToFirst fails and isAfterLast is true at once, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();

        if (!ChatConstants.usersList.isEmpty()) {
            ChatConstants.usersList.clear();
        }

        while (!cursor.isAfterLast()) {
            User contacts = new User();

            // Cursor indexes follow users_columns. Index 0 is id, which is not copied into
            // User.
            contacts.setUser_id(cursor.getString(1));
            contacts.setEmail(cursor.getString(2));
            contacts.setName(cursor.getString(3));
            contacts.setTime_stamp(cursor.getString(4));
            contacts.setFire_base_token(cursor.getString(5));
            contacts.setProfile_pic(cursor.getString(6));
            contacts.setChat_status(cursor.getString(7));
            contacts.setServer_uid(cursor.getString(8));
            contacts.setEmp_code(cursor.getString(9));

            ChatConstants.usersList.add(contacts);
            cursor.moveToNext();
        }
        cursor.close();
        return ChatConstants.usersList;
    }

    /**
     * Returns null when no user matches. When several rows share the user_id, each one is added to
     * ChatConstants.usersList and the last one read is returned.
     */
    public User readSingleUsersList(String user_id) {

        SQLiteDatabase sql = this.getWritableDatabase();
        //query the user by user_id
        final String MY_QUERY = "(user_id=?)";

        Cursor cursor = sql.query(
                "users", users_columns, MY_QUERY, new String[]{String.valueOf(user_id)}, null, null, null, null);
        cursor.moveToFirst();

        // This single-user read also replaces the shared users list, which afterwards holds only
        // the matched rows.
        if (!ChatConstants.usersList.isEmpty()) {
            ChatConstants.usersList.clear();
        }

        User contacts = null;
        while (!cursor.isAfterLast()) {
            contacts = new User();

            contacts.setUser_id(cursor.getString(1));
            contacts.setEmail(cursor.getString(2));
            contacts.setName(cursor.getString(3));
            contacts.setTime_stamp(cursor.getString(4));
            contacts.setFire_base_token(cursor.getString(5));
            contacts.setProfile_pic(cursor.getString(6));
            contacts.setChat_status(cursor.getString(7));
            contacts.setServer_uid(cursor.getString(8));
            contacts.setEmp_code(cursor.getString(9));

            ChatConstants.usersList.add(contacts);
            cursor.moveToNext();
        }
        cursor.close();
        return contacts;
    }

    /**
     * The order here fixes the cursor indexes used by both user readers; inserting a column shifts
     * every getString index after it.
     */
    private String[] users_columns = {
            KEY_ID,
            KEY_USER_ID,
            KEY_EMAIL,
            KEY_NAME,
            KEY_TIME_STAMP,
            KEY_FIREBASE_TOKEN,
            KEY_PROFILE_PIC,
            KEY_CHAT_STATUS,
            KEY_SERVER_UID,
            KEY_EMP_CODE};

    //delete single user
    public void deletechatById_home(String id) {
        // Deletes every users row with this user_id. The user's messages and chat list entry are
        // left in place.
        SQLiteDatabase db = getWritableDatabase();
        db.delete("users", "user_id=?", new String[]{id});
        db.close();
    }

    /*>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    Chat data table functions
    >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/


    public void save_Chat_DataList(String TB_NAME, ChatDB chatDB) {

        // As with users, the lookup always checks user_chat_data, so the update path applies only
        // when TB_NAME is "user_chat_data". The id column is not set here; SQLite assigns it on
        // insert.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_FRIEND_ID, chatDB.getFriend_id());
        values.put(KEY_FRIEND_NAME, chatDB.getFriend_name());
        values.put(KEY_SENDER_UID, chatDB.getSender_uid());
        values.put(KEY_RECEIVER_UID, chatDB.getReceiver_uid());
        values.put(KEY_MESSAGE_TYPE, chatDB.getMessage_type());
        values.put(KEY_MESSAGE_BODY, chatDB.getMessage_body());
        values.put(KEY_NETWORK_STATUS, chatDB.getNetwork_status());
        values.put(KEY_DELIVER_STATUS, chatDB.getDeliver_status());
        values.put(KEY_USER_TYPE, chatDB.getUser_type());
        values.put(KEY_FILE_NAME, chatDB.getFile_name());
        values.put(KEY_FILE_SIZE, chatDB.getFile_size());
        values.put(KEY_TIME_STAMPS, chatDB.getTime_stamps());


        // messages are identified by their time stamp
        data = getSingleValue(chatDB.getTime_stamps());
        // Two messages with the same time_stamps string count as one. Example: saving a message
        // stamped "T1" inserts it; saving another with stamp "T1" overwrites that row's fields
        // instead of adding a new row.
        if (data.equalsIgnoreCase(chatDB.getTime_stamps())) {
            db.update(TB_NAME, values, KEY_TIME_STAMPS + "=?", new String[]{String.valueOf(chatDB.getTime_stamps())});
        } else {
            db.insert(TB_NAME, null, values);

        }
        db.close();
    }


    /**
     * Returns the stored time_stamps of the first matching row in user_chat_data, or "" when none
     * matches.
     */
    public String getSingleValue(String time_stamps) {
        // Public, unlike the users lookup. Like it, this overwrites the shared data field before
        // returning it.
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM user_chat_data WHERE time_stamps=?";
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(time_stamps)});
        int value_count = c.getCount();
        data = "";
        if (c != null && value_count > 0) {
            c.moveToFirst();
            data = c.getString(c.getColumnIndex("time_stamps"));
        }
        c.close();
        return data;
    }


    /**
     * All three message readers use these columns. Position 0 is id and position 12 is
     * time_stamps, matching the getString indexes they read.
     */
    private String[] chat_data_columns = {
            KEY_ID,
            KEY_FRIEND_ID,
            KEY_FRIEND_NAME,
            KEY_SENDER_UID,
            KEY_RECEIVER_UID,
            KEY_MESSAGE_TYPE,
            KEY_MESSAGE_BODY,
            KEY_NETWORK_STATUS,
            KEY_DELIVER_STATUS,
            KEY_USER_TYPE,
            KEY_FILE_NAME,
            KEY_FILE_SIZE,
            KEY_TIME_STAMPS};

    /**
     * Example: for sender_id "A" and receiver_id "B" the arguments bind as A, B, B, A. That
     * matches messages sent from A to B and from B to A, ordered by id ascending.
     */
    public List<ChatDB> readAll_Chat_DataList(String sender_id, String receiver_id) {

        SQLiteDatabase sql = this.getWritableDatabase();
        // messages exchanged in either direction between the two users
        final String MY_QUERY = "(sender_uid=? AND receiver_uid=?) OR (sender_uid=? AND receiver_uid=?)";
        final String[] MY_ARGS = {String.valueOf(sender_id), String.valueOf(receiver_id),
                String.valueOf(receiver_id), String.valueOf(sender_id)};
        Cursor friendRoom = sql.query(
                "user_chat_data", chat_data_columns, MY_QUERY, MY_ARGS, null, null, "id ASC", null);
        friendRoom.moveToFirst();

        // All three message readers fill and return the same ChatConstants.chatData list, so
        // reading pending or failed messages replaces a conversation list returned earlier.
        if (!ChatConstants.chatData.isEmpty()) {
            ChatConstants.chatData.clear();
        }
        // Unlike the user readers, these readers copy the id into the model, which is the value
        // deleteChatById expects.
        while (!friendRoom.isAfterLast()) {
            ChatDB db = new ChatDB();
            db.setId(friendRoom.getString(0));
            db.setFriend_id(friendRoom.getString(1));
            db.setFriend_name(friendRoom.getString(2));
            db.setSender_uid(friendRoom.getString(3));
            db.setReceiver_uid(friendRoom.getString(4));
            db.setMessage_type(friendRoom.getString(5));
            db.setMessage_body(friendRoom.getString(6));
            db.setNetwork_status(friendRoom.getString(7));
            db.setDeliver_status(friendRoom.getString(8));
            db.setUser_type(friendRoom.getString(9));
            db.setFile_name(friendRoom.getString(10));
            db.setFile_size(friendRoom.getString(11));
            db.setTime_stamps(friendRoom.getString(12));

            ChatConstants.chatData.add(db);
            friendRoom.moveToNext();
        }

        friendRoom.close();

        return ChatConstants.chatData;
    }

    /**
     * Selects rows sent by user_uid whose deliver_status equals status exactly. No order is given,
     * so rows arrive in table order.
     */
    public List<ChatDB> readAll_Pending_Message(String user_uid, String status) {

        SQLiteDatabase sql = this.getWritableDatabase();

        final String MY_QUERY = "(sender_uid=? AND deliver_status=?)";
        Cursor pendingData = sql.query(
                "user_chat_data", chat_data_columns, MY_QUERY,
                new String[]{String.valueOf(user_uid), String.valueOf(status)}, null, null, null, null);
        pendingData.moveToFirst();

        if (!ChatConstants.chatData.isEmpty()) {
            ChatConstants.chatData.clear();
        }
        while (!pendingData.isAfterLast()) {
            ChatDB db = new ChatDB();
            db.setId(pendingData.getString(0));
            db.setFriend_id(pendingData.getString(1));
            db.setFriend_name(pendingData.getString(2));
            db.setSender_uid(pendingData.getString(3));
            db.setReceiver_uid(pendingData.getString(4));
            db.setMessage_type(pendingData.getString(5));
            db.setMessage_body(pendingData.getString(6));
            db.setNetwork_status(pendingData.getString(7));
            db.setDeliver_status(pendingData.getString(8));
            db.setUser_type(pendingData.getString(9));
            db.setFile_name(pendingData.getString(10));
            db.setFile_size(pendingData.getString(11));
            db.setTime_stamps(pendingData.getString(12));

            ChatConstants.chatData.add(db);
            pendingData.moveToNext();
        }
        pendingData.close();

        return ChatConstants.chatData;
    }

    /**
     * Has the same structure as readAll_Pending_Message and returns the same shared chatData list.
     */
    public List<ChatDB> readAll_Failed_Message(String user_uid, String status) {

        SQLiteDatabase sql = this.getWritableDatabase();

        // Matches on network_status, not deliver_status.
        final String MY_QUERY = "(sender_uid=? AND network_status=?)";
        Cursor failedData = sql.query(
                "user_chat_data", chat_data_columns, MY_QUERY,
                new String[]{String.valueOf(user_uid), String.valueOf(status)}, null, null, null, null);
        failedData.moveToFirst();

        if (!ChatConstants.chatData.isEmpty()) {
            ChatConstants.chatData.clear();
        }
        while (!failedData.isAfterLast()) {
            ChatDB db = new ChatDB();
            db.setId(failedData.getString(0));
            db.setFriend_id(failedData.getString(1));
            db.setFriend_name(failedData.getString(2));
            db.setSender_uid(failedData.getString(3));
            db.setReceiver_uid(failedData.getString(4));
            db.setMessage_type(failedData.getString(5));
            db.setMessage_body(failedData.getString(6));
            db.setNetwork_status(failedData.getString(7));
            db.setDeliver_status(failedData.getString(8));
            db.setUser_type(failedData.getString(9));
            db.setFile_name(failedData.getString(10));
            db.setFile_size(failedData.getString(11));
            db.setTime_stamps(failedData.getString(12));

            ChatConstants.chatData.add(db);
            failedData.moveToNext();
        }
        failedData.close();

        return ChatConstants.chatData;
    }


    /**
     * Removes one message by its primary key, the value the readers pass to setId. The chat list
     * entry for that friend is not touched.
     */
    public void deleteChatById(String id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("user_chat_data", "id=?", new String[]{id});
        db.close();
    }


    /**
     * Empties the named table but keeps the table and its schema. tableName goes straight into the
     * DELETE statement, so it must name an existing table.
     */
    public void deleteAllData(String tableName) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(tableName, null, null);
        db.close();
    }

    /*>>>>>>>>>>>>>>>>>>>
    Add logic for chat list
    >>>>>>>>>>>>>>>>>>>>>>>>>>*/

    public void saveChatUserLists(String TB_NAME, ChatListModel listModel) {

        // The upsert is keyed by chat_list_email_id, and the lookup always checks
        // user_chat_listing, so it only matches when TB_NAME is "user_chat_listing". Saving an
        // existing friend replaces all eleven stored fields, including noti_count, with the
        // model's values.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_CHAT_LIST_EMAIL_ID, listModel.getFriend_email_id());
        values.put(KEY_CHAT_LIST_FRIEND_NAME, listModel.getFriend_name());
        values.put(KEY_CHAT_LIST_TIME, listModel.getTime());
        values.put(KEY_CHAT_LIST_FRIEND_IMAGE, listModel.getFriend_image());
        values.put(KEY_CHAT_LIST_LAST_MESSAGE, listModel.getLast_message());
        values.put(KEY_CHAT_LIST_ONLINE_STATUS, listModel.getOnline_status());
        values.put(KEY_CHAT_LIST_SENDER_ID, listModel.getSender_id());
        values.put(KEY_CHAT_LIST_RECEIVER_ID, listModel.getReceiver_id());
        values.put(KEY_CHAT_LIST_MESSAGE_TYPE, listModel.getMessage_type());
        values.put(KEY_CHAT_LIST_FIREBASE_TOKEN, listModel.getFirebase_token());
        values.put(KEY_CHAT_LIST_NOTI_COUNT, listModel.getNoti_count());

        // Example: saving friend "x@y" the first time inserts a row; a later save for "x@y" with a
        // newer last message updates that row, so the list keeps one entry per email id.
        chat_list_id = getSingleValueById(listModel.getFriend_email_id());
        if (chat_list_id.equalsIgnoreCase(listModel.getFriend_email_id())) {
            db.update(TB_NAME, values, KEY_CHAT_LIST_EMAIL_ID + "=?", new String[]{String.valueOf(listModel.getFriend_email_id())});
        } else {
            db.insert(TB_NAME, null, values);

        }
        db.close();
    }

    /**
     * Holds the latest chat list lookup for getSingleValueById; it is separate from data.
     */
    private String chat_list_id = "";

    /**
     * Returns the stored chat_list_email_id of the first matching row, or an empty string when no
     * row matches, and leaves the same value in chat_list_id.
     */
    private String getSingleValueById(String email_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM user_chat_listing WHERE chat_list_email_id=?";
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(email_id)});
        int value_count = c.getCount();
        chat_list_id = "";
        if (c != null && value_count > 0) {
            c.moveToFirst();
            chat_list_id = c.getString(c.getColumnIndex("chat_list_email_id"));
        }
        c.close();
        return chat_list_id;
    }

    /**
     * The positions here fix the indexes read in readAllChatList, from id at 0 to noti_count at
     * 11.
     */
    private String[] chat_chat_list_columns = {
            KEY_ID,
            KEY_CHAT_LIST_EMAIL_ID,
            KEY_CHAT_LIST_FRIEND_NAME,
            KEY_CHAT_LIST_TIME,
            KEY_CHAT_LIST_FRIEND_IMAGE,
            KEY_CHAT_LIST_LAST_MESSAGE,
            KEY_CHAT_LIST_ONLINE_STATUS,
            KEY_CHAT_LIST_SENDER_ID,
            KEY_CHAT_LIST_RECEIVER_ID,
            KEY_CHAT_LIST_MESSAGE_TYPE,
            KEY_CHAT_LIST_FIREBASE_TOKEN,
            KEY_CHAT_LIST_NOTI_COUNT

    };

    public List<ChatListModel> readAllChatList() {

        SQLiteDatabase sql = this.getWritableDatabase();

        // chat_list_time is a TEXT column, so DESC sorts by string comparison. The result is
        // newest first only while the stored times compare correctly as strings.
        final String Sort_Query = KEY_CHAT_LIST_TIME + " DESC";
        Cursor chatList = sql.query(
                "user_chat_listing", chat_chat_list_columns, null, null, null, null, Sort_Query, null);
        chatList.moveToFirst();

        // Like the other readers, this clears and refills the shared
        // ChatConstants.chatListModelList and returns it.
        if (!ChatConstants.chatListModelList.isEmpty()) {
            ChatConstants.chatListModelList.clear();
        }
        while (!chatList.isAfterLast()) {
            ChatListModel viewMessage = new ChatListModel();
            viewMessage.setId(chatList.getString(0));
            viewMessage.setFriend_email_id(chatList.getString(1));
            viewMessage.setFriend_name(chatList.getString(2));
            viewMessage.setTime(chatList.getString(3));
            viewMessage.setFriend_image(chatList.getString(4));
            viewMessage.setLast_message(chatList.getString(5));
            viewMessage.setOnline_status(chatList.getString(6));
            viewMessage.setSender_id(chatList.getString(7));
            viewMessage.setReceiver_id(chatList.getString(8));
            viewMessage.setMessage_type(chatList.getString(9));
            viewMessage.setFirebase_token(chatList.getString(10));
            viewMessage.setNoti_count(chatList.getString(11));

            ChatConstants.chatListModelList.add(viewMessage);
            chatList.moveToNext();
        }
        chatList.close();
        return ChatConstants.chatListModelList;
    }


    /**
     * Writes an empty string, not zero, to noti_count on every TB_NAME row whose
     * chat_list_receiver_id matches. If no row matches, nothing is changed and no error is raised.
     */
    public void updateNotiCount(String TB_NAME, String receiver_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_CHAT_LIST_NOTI_COUNT, "");

        db.update(TB_NAME, values, KEY_CHAT_LIST_RECEIVER_ID + "=?", new String[]{String.valueOf(receiver_id)});
        db.close();
    }

    /**
     * Removes the chat list entry for this friend only; their messages in user_chat_data stay.
     */
    public void deleteChatFriendListByEmailId(String email_id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("user_chat_listing", KEY_CHAT_LIST_EMAIL_ID+"=?", new String[]{email_id});
        db.close();
    }
}
