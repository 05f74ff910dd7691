/*
 * Holds app-wide names and mutable state: fixed table names and argument keys, plus public static
 * fields and lists that any class can read and overwrite. These values persist for the life of the
 * process and are shared by every screen that touches them.
 */
package sa.com.dorberex.biomapp.utils;

import java.util.ArrayList;
import java.util.List;

import sa.com.dorberex.biomapp.chats.model.ChatDB;
import sa.com.dorberex.biomapp.chats.model.User;

public class Constants {

    /**
     * Table names
     */
    public static final String TABLE_USERS = "users";
    public static final String TABLE_CHAT_ROOMS = "chat_rooms";
    public static final String TABLE_USER_CHAT_DATA = "user_chat_data";
    public static final String TABLE_CHAT_USERS = "chat_users";

    /**
     * Constants related to keys
     */
    public static final String ARG_CHAT_ROOMS = "chat_rooms";
    public static final String ARG_FRIENDS = "friends";
    public static final String ARG_USERS = "users";
    public static final String ARG_UID = "uid";
    public static String ARG_FIREBASE_TOKEN = "firebaseToken";
    public static String ARG_RECEIVER_UID = "receiver_uid";
    public static String ARG_RECEIVER = "receiver";

    public static String userr_name;
    public static String userr_name1;
    public static String user_type;
    public static String SENDER_NAME;
    public static String SerVEr_UId = "uid";
    public static String USERNAME = "user_name";

    public static String is_chatpage = "";

    public static List<User> usersList = new ArrayList<>();
    public static List<User> chatList = new ArrayList<>();
    public static List<ChatDB> chatData = new ArrayList<ChatDB>();

    public static String FILE_HIT_URL;

    public static int POINTS = 0;
    public static String ONLINE;
    public static String Subscription;

    public static String file;
    public static String file1;
    public static String filenamedrive;
    public static String File_name_urls;
    public static String File_name_urls_cvvid;
    public static String File_name_urls_cvvid1;

    public static String pic_url  = "";
    /**
     * MODE starts as the four-letter text "null", not a null reference, so a null check does not
     * match it.
     */
    public static String MODE  =  "null" ;
}
