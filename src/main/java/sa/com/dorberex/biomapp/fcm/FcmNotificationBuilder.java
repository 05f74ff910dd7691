/*
 * Builder that collects the push fields through chained setters and then posts them once. send()
 * builds the JSON and posts it on a new thread, so the caller never blocks and never learns the
 * outcome. The result is only logged.
 */
package sa.com.dorberex.biomapp.fcm;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the chat's push for a new message to the receiver's device, as an FCM data message posted
 * to FCM's HTTP send endpoint, on a background thread. MyFireBaseMessagingService's chat branch
 * shows its "title" and "body"; section "111" with the sender's "uid" is what Chat_Home_Activity
 * and SplashActivity open the conversation with.
 */
public class FcmNotificationBuilder {

    /**
     * Where the push is posted.
     */
    public static String FCM_URL = "https://fcm.googleapis.com/fcm/send";

    private static final String TAG = "FcmNotificationBuilder";
    private static final String SECTION_CHAT = "111";

    private String mTitle;
    private String mMessage;
    private String mUsername;
    private String mUid;
    private String mFirebaseToken;
    private String mReceiverFirebaseToken;

    /**
     * The constructor is private, so every push starts from initialize() and goes through the
     * chained setters.
     */
    private FcmNotificationBuilder() {
    }

    public static FcmNotificationBuilder initialize() {
        return new FcmNotificationBuilder();
    }

    public FcmNotificationBuilder title(String title) {
        mTitle = title;
        return this;
    }

    public FcmNotificationBuilder message(String message) {
        mMessage = message;
        return this;
    }

    public FcmNotificationBuilder username(String username) {
        mUsername = username;
        return this;
    }

    public FcmNotificationBuilder uid(String uid) {
        mUid = uid;
        return this;
    }

    public FcmNotificationBuilder firebaseToken(String firebaseToken) {
        mFirebaseToken = firebaseToken;
        return this;
    }

    public FcmNotificationBuilder receiverFirebaseToken(String receiverFirebaseToken) {
        mReceiverFirebaseToken = receiverFirebaseToken;
        return this;
    }

    /**
     * The fields are read only when the thread runs, so set every value before calling send() and
     * don't reuse the builder for another push meanwhile.
     */
    public void send() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Android's JSONObject.put with a null value removes the key, so any setter
                    // never called leaves its key out of the payload.
                    JSONObject data = new JSONObject();
                    data.put("section", SECTION_CHAT);
                    data.put("title", mTitle);
                    data.put("body", mMessage);
                    data.put("username", mUsername);
                    data.put("uid", mUid);
                    data.put("firebaseToken", mFirebaseToken);
                    JSONObject push = new JSONObject();
                    // "to" carries the single registration token of the receiver's device, so the
                    // push goes to that one device only.
                    push.put("to", mReceiverFirebaseToken);
                    push.put("data", data);

                    HttpURLConnection connection = (HttpURLConnection) new URL(FCM_URL).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    OutputStream out = connection.getOutputStream();
                    out.write(push.toString().getBytes("UTF-8"));
                    out.close();
                    // getResponseCode() waits for the server's reply; the code is only logged, and
                    // a failure code still takes this path rather than the catch.
                    Log.d(TAG, "push sent: " + connection.getResponseCode());
                    connection.disconnect();
                } catch (IOException | JSONException e) {
                    Log.e(TAG, "push not sent: " + e.getMessage());
                }
            }
        }).start();
    }
}
