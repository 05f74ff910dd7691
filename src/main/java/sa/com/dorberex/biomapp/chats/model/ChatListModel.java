/*
 * Plain data holder with one String field per stored key and a getter and setter for each. It has
 * no logic. Both the Realtime Database mapping and the SQLite code read and write it only through
 * those accessors, so a field's name, its getter and its setter must stay in step. Renaming any
 * one of them changes or breaks the stored key.
 */
package sa.com.dorberex.biomapp.chats.model;

/**
 * One conversation row of the chat home list, as stored under user_chat_listing/<sender>_<receiver>
 * in the Realtime Database and in the SQLite user_chat_listing table. The Firebase keys are the
 * bean names. noti_count starts empty, meaning no unread badge, because nothing sets it.
 */
public class ChatListModel {

    /**
     * Every field is a String, so times, statuses and types travel as text; each field but
     * noti_count stays null until a setter or the database mapping fills it.
     */
    private String id;
    private String friend_email_id;
    private String friend_name;
    private String time;
    private String friend_image;
    private String last_message;
    private String online_status;
    private String sender_id;
    private String receiver_id;
    private String message_type;
    private String firebase_token;
    private String noti_count = "";

    /**
     * The Realtime Database's getValue(Class) builds the object through this public no-arg
     * constructor, then fills it via setters matching the stored keys; without it, reading rows
     * back fails.
     */
    public ChatListModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFriend_email_id() {
        return friend_email_id;
    }

    public void setFriend_email_id(String friend_email_id) {
        this.friend_email_id = friend_email_id;
    }

    public String getFriend_name() {
        return friend_name;
    }

    public void setFriend_name(String friend_name) {
        this.friend_name = friend_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFriend_image() {
        return friend_image;
    }

    public void setFriend_image(String friend_image) {
        this.friend_image = friend_image;
    }

    public String getLast_message() {
        return last_message;
    }

    public void setLast_message(String last_message) {
        this.last_message = last_message;
    }

    public String getOnline_status() {
        return online_status;
    }

    public void setOnline_status(String online_status) {
        this.online_status = online_status;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getFirebase_token() {
        return firebase_token;
    }

    public void setFirebase_token(String firebase_token) {
        this.firebase_token = firebase_token;
    }

    /**
     * Returns "" rather than null until a setter runs, so callers can test isEmpty() directly;
     * setNoti_count(null) would undo that guarantee.
     */
    public String getNoti_count() {
        return noti_count;
    }

    public void setNoti_count(String noti_count) {
        this.noti_count = noti_count;
    }
}
