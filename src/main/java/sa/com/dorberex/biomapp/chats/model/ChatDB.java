package sa.com.dorberex.biomapp.chats.model;

/**
 * One chat message, as pushed under chat_rooms/<sender>_<receiver> in the Realtime Database and kept
 * in the SQLite user_chat_data table. The Firebase keys are the bean names. message_type and
 * deliver_status carry the codes the chat adapter reads; id is the SQLite row id. sender_id is
 * never set when a message is built, so it stays null and is not written.
 */
public class ChatDB {

    private String id;
    private String friend_id;
    private String friend_name;
    private String sender_uid;
    private String receiver_uid;
    private String message_type;
    private String message_body;
    private String network_status;
    private String deliver_status;
    private String user_type;
    private String file_name;
    private String file_size;
    private String time_stamps;
    private String sender_id;

    public ChatDB() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
    }

    public String getFriend_name() {
        return friend_name;
    }

    public void setFriend_name(String friend_name) {
        this.friend_name = friend_name;
    }

    public String getSender_uid() {
        return sender_uid;
    }

    public void setSender_uid(String sender_uid) {
        this.sender_uid = sender_uid;
    }

    public String getReceiver_uid() {
        return receiver_uid;
    }

    public void setReceiver_uid(String receiver_uid) {
        this.receiver_uid = receiver_uid;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getMessage_body() {
        return message_body;
    }

    public void setMessage_body(String message_body) {
        this.message_body = message_body;
    }

    public String getNetwork_status() {
        return network_status;
    }

    public void setNetwork_status(String network_status) {
        this.network_status = network_status;
    }

    public String getDeliver_status() {
        return deliver_status;
    }

    public void setDeliver_status(String deliver_status) {
        this.deliver_status = deliver_status;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public String getTime_stamps() {
        return time_stamps;
    }

    public void setTime_stamps(String time_stamps) {
        this.time_stamps = time_stamps;
    }

    public String getSender_id() {
        return sender_id;
    }
}
