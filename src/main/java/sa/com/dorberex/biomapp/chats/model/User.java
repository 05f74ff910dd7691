/*
 * Plain String bean for one account, with no logic beyond a getter and setter per field. The
 * Realtime Database mapping and the SQLite code both go through those accessors. A key that a
 * stored node lacks leaves its field null after reading, so callers must expect null in any field.
 */
package sa.com.dorberex.biomapp.chats.model;

/**
 * A chat account, as stored under users/<uid> in the Realtime Database and in the SQLite users
 * table. The Firebase keys are the bean names (user_id, fire_base_token, ...).
 */
public class User {

    private String user_id;
    private String email;
    private String name;
    private String time_stamp;
    /**
     * The underscore names are the stored keys themselves; renaming this field's accessors would
     * write and read a different key.
     */
    private String fire_base_token;
    private String profile_pic;
    private String chat_status;
    private String server_uid;
    private String emp_code;

    /**
     * Required by the Realtime Database's getValue(Class), which instantiates through a public
     * no-arg constructor before calling the setters.
     */
    public User() {
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public String getFire_base_token() {
        return fire_base_token;
    }

    public void setFire_base_token(String fire_base_token) {
        this.fire_base_token = fire_base_token;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public String getChat_status() {
        return chat_status;
    }

    public void setChat_status(String chat_status) {
        this.chat_status = chat_status;
    }

    public String getServer_uid() {
        return server_uid;
    }

    public void setServer_uid(String server_uid) {
        this.server_uid = server_uid;
    }

    public String getEmp_code() {
        return emp_code;
    }

    public void setEmp_code(String emp_code) {
        this.emp_code = emp_code;
    }
}
