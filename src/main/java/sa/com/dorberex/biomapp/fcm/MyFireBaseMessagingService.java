/*
 * Receives Firebase Cloud Messaging tokens and messages, saves the token in preferences, and turns
 * each message into a system notification whose tap target depends on the stored login state.
 * onMessageReceived reads the payload into instance fields such as title, message, section, month,
 * emp_type and uid, then calls one of three builders that read those fields. Each builder chooses
 * a PendingIntent from the same three-way check on user_auth and logindone, builds the
 * notification, creates the channel on Android O and later, and posts it. sendNotification also
 * keeps separate employee and manager counters in preferences.
 */
package sa.com.dorberex.biomapp.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.activity.GoingOutActivity;
import sa.com.dorberex.biomapp.activity.HomeActivity;
import sa.com.dorberex.biomapp.activity.LoginActivity;
import sa.com.dorberex.biomapp.activity.NotificationRequestActivity;
import sa.com.dorberex.biomapp.activity.UserAuthenticationActivity;
import sa.com.dorberex.biomapp.activity.WelcomeActivity;
import sa.com.dorberex.biomapp.chats.Chat_Home_Activity;
import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.utils.MyConstants;

public class MyFireBaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFireBaseMsgService";
    public static final String FCM_PARAM = "picture";
    private static final String CHANNEL_DESC = "Firebase Cloud Messaging";
    private static final String CHANNEL_NAME = "FCM";
    private RemoteMessage.Notification notification;
    /**
     * Incremented before each notification is built and passed to setNumber, so the count grows
     * across the messages handled by this service instance.
     */
    private int numMessages = 0;
    private String section = "";
    private String title = "";
    private String message = "";
    private String month="";
    private String emp_type="";
    /**
     * Hold the last parsed counters; when the stored text is missing or empty, the value already
     * in memory is incremented instead.
     */
    private int emp_count,manager_count;
    /**
     * Set by whichever builder runs, then read straight away by that builder's setContentIntent
     * call.
     */
    private PendingIntent pendingIntent;
    private String uid = "";

    /**
     * Called when Firebase issues a registration token; the token is kept under the firebase-token
     * key.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // A null or empty token is not stored, so any earlier firebase-token value stays in place.
        if(token!=null && token.length()>0){
            MyPefDatabase.saveInDB(getApplicationContext(), "firebase-token", token);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // getData is the map of data keys; a key that was not sent reads as null, and each check
        // below allows for that.
        if (remoteMessage.getData() != null) {
            // Routing by section: "0" with a non-empty month goes to sendNotification, "1" goes to
            // the travel request builder, and anything else, including a missing section, is
            // handled as chat.
            section = remoteMessage.getData().get("section");
            month   = remoteMessage.getData().get("month");
            if(section!=null && section.equals("0") && (month!=null && month.length()>0)){
                // In these two branches the title and body come from the notification part of the
                // message; the chat branch reads them from the data keys title and body instead.
                notification = remoteMessage.getNotification();
                title = notification.getTitle();
                message = notification.getBody();
                month = remoteMessage.getData().get("month");
                emp_type = remoteMessage.getData().get("emp_type");
                sendNotification();
            }else if(section!=null && section.equals("1")){ // Travel Request
                notification = remoteMessage.getNotification();
                title = notification.getTitle();
                message = notification.getBody();
                sendNotificationTravelRequest();
            }else {
                notification = remoteMessage.getNotification();
                section = remoteMessage.getData().get("section");
                // uid is passed on as an extra to Chat_Home_Activity when the user is fully logged
                // in.
                uid = remoteMessage.getData().get("uid");
                title = remoteMessage.getData().get("title");
                message = remoteMessage.getData().get("body");
                buildChatNotification();
            }

        }


    }


    /**
     * Builds the monthly notification, then increments the employee or manager counter that
     * matches emp_type.
     */
    private void sendNotification() {
        // The millisecond clock, cut down to an int, serves as both the notification id and the
        // PendingIntent request code, so messages that arrive in different milliseconds get their
        // own notifications and pending intents rather than replacing each other.
        int mNtificationId = (int)System.currentTimeMillis();
        // user_auth equal to "success" together with logindone equal to MyConstants.logidone means
        // a full session; user_auth alone leads to LoginActivity, and neither leads to
        // UserAuthenticationActivity.
        String userAuth = MyPefDatabase.getFromDB(this, "user_auth");
        if(userAuth!=null && userAuth.equals("success")){
            String is_login_done=MyPefDatabase.getFromDB(this,"logindone");
            if(is_login_done!=null && is_login_done.equals(MyConstants.logidone)) {
                // Employees open GoingOutActivity with the month; any other emp_type, or none,
                // opens NotificationRequestActivity with only the section.
                if(emp_type!=null && emp_type.equals("employee")){
                    Intent intent = new Intent(this, GoingOutActivity.class);
                    intent.putExtra("section", section);
                    intent.putExtra("month",month);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Back from the opened screen follows the parent chain that the manifest
                    // declares for HomeActivity.
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                    stackBuilder.addParentStack(HomeActivity.class);
                    stackBuilder.addNextIntent(intent);
                    // FLAG_ONE_SHOT lets the pending intent fire only once; FLAG_UPDATE_CURRENT
                    // replaces the extras of any existing pending intent that has the same request
                    // code.
                    pendingIntent = stackBuilder.getPendingIntent(mNtificationId, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                }else{
                    Intent intent = new Intent(this, NotificationRequestActivity.class);
                    intent.putExtra("section", section);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                    stackBuilder.addParentStack(HomeActivity.class);
                    stackBuilder.addNextIntent(intent);
                    pendingIntent = stackBuilder.getPendingIntent(mNtificationId, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                }


            }else {
                // Authenticated but not logged in: a tap opens LoginActivity above the parent
                // chain declared for WelcomeActivity, and no message extras are passed.
                Intent intent = new Intent(this, LoginActivity.class);
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addParentStack(WelcomeActivity.class);
                stackBuilder.addNextIntent(intent);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                pendingIntent = stackBuilder.getPendingIntent(mNtificationId, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }else{
            // With no stored authentication the task holds only UserAuthenticationActivity.
            Intent intent = new Intent(this, UserAuthenticationActivity.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addNextIntent(intent);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntent = stackBuilder.getPendingIntent(mNtificationId, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // On Android O and later the channel's settings decide sound, lights and vibration; the
        // builder's own sound, lights and defaults apply on older releases.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getString(R.string.notification_channel_id))
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
                .setContentInfo("BIOM")
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.app_launcher))
                .setColor(getResources().getColor(R.color.colorAccent))
                .setLights(Color.RED, 1000, 300)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setNumber(++numMessages)
                .setSmallIcon(R.drawable.notification_icon);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating the channel on every message does no harm, since registering an id that already
        // exists does not reset the settings the user has changed for it.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getString(R.string.notification_channel_id), CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(CHANNEL_DESC);
            channel.setShowBadge(true);
            channel.canShowBadge();
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(mNtificationId, notificationBuilder.build());
        // The counter is stored as text, so it is parsed before the increment and saved back as a
        // String; for example, a stored "4" becomes 5 and is saved as "5". A value that is not a
        // number makes parseInt throw NumberFormatException.
        if(emp_type!=null && emp_type.equals("employee")) {
            String emp_message_count = MyPefDatabase.getFromDB(this, "emp_count");
            if(emp_message_count!=null && emp_message_count.length()>0) {
                emp_count = Integer.parseInt(emp_message_count);
            }
            emp_count++;
            MyPefDatabase.saveInDB(this,"emp_count",""+emp_count);
        }else{
            String manager_message_count = MyPefDatabase.getFromDB(this, "manager_count");
            if(manager_message_count!=null && manager_message_count.length()>0) {
                manager_count = Integer.parseInt(manager_message_count);
            }
            manager_count++;
            MyPefDatabase.saveInDB(this,"manager_count",""+manager_count);
        }
    }

    // Travel Request
    private void sendNotificationTravelRequest() {
        // Uses the same id scheme and login check as sendNotification, but a full session opens
        // HomeActivity with the section, and no counter is updated.
        int mNtificationId = (int)System.currentTimeMillis();
        String userAuth = MyPefDatabase.getFromDB(this, "user_auth");
        if(userAuth!=null && userAuth.equals("success")){
            String is_login_done=MyPefDatabase.getFromDB(this,"logindone");
            if(is_login_done!=null && is_login_done.equals(MyConstants.logidone)) {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("section", section);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addParentStack(HomeActivity.class);
                stackBuilder.addNextIntent(intent);
                pendingIntent = stackBuilder.getPendingIntent(mNtificationId, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            }else {
                Intent intent = new Intent(this, LoginActivity.class);
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addParentStack(WelcomeActivity.class);
                stackBuilder.addNextIntent(intent);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                pendingIntent = stackBuilder.getPendingIntent(mNtificationId, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }else{
            Intent intent = new Intent(this, UserAuthenticationActivity.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addNextIntent(intent);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntent = stackBuilder.getPendingIntent(mNtificationId, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getString(R.string.notification_channel_id))
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
                .setContentInfo("BIOM")
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.app_launcher))
                .setColor(getResources().getColor(R.color.colorAccent))
                .setLights(Color.RED, 1000, 300)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setNumber(++numMessages)
                .setSmallIcon(R.drawable.notification_icon);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getString(R.string.notification_channel_id), CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(CHANNEL_DESC);
            channel.setShowBadge(true);
            channel.canShowBadge();
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(mNtificationId, notificationBuilder.build());
    }

    private void buildChatNotification(){
        // While this shared flag in MyConstants is set, chat messages produce no notification, and
        // the method returns before any id or intent is made.
        if(MyConstants.is_notification_generate){
            return;
        }
        int mNtificationId = (int)System.currentTimeMillis();
        String userAuth = MyPefDatabase.getFromDB(this, "user_auth");
        // Outside a logged-in session the tap leads to the login steps, as for the other messages.
        if(userAuth!=null && userAuth.equals("success")){
            String is_login_done=MyPefDatabase.getFromDB(this,"logindone");
            if(is_login_done!=null && is_login_done.equals(MyConstants.logidone)) {
                // A full session opens Chat_Home_Activity with the section and uid from the
                // message, above the parent chain declared for HomeActivity.
                Intent intent = new Intent(this, Chat_Home_Activity.class);
                intent.putExtra("section", section);
                intent.putExtra("uid",uid);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addParentStack(HomeActivity.class);
                stackBuilder.addNextIntent(intent);
                pendingIntent = stackBuilder.getPendingIntent(mNtificationId, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            }else {
                Intent intent = new Intent(this, LoginActivity.class);
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addParentStack(WelcomeActivity.class);
                stackBuilder.addNextIntent(intent);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                pendingIntent = stackBuilder.getPendingIntent(mNtificationId, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }else{
            Intent intent = new Intent(this, UserAuthenticationActivity.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addNextIntent(intent);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntent = stackBuilder.getPendingIntent(mNtificationId, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // setSound is called twice and the later call wins, so on older releases chat messages
        // play the chat_notification raw resource instead of the default sound.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getString(R.string.notification_channel_id))
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +getPackageName()+ "/" + R.raw.chat_notification))
                .setContentIntent(pendingIntent)
                .setContentInfo("BIOM")
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.app_launcher))
                .setColor(getResources().getColor(R.color.colorAccent))
                .setLights(Color.RED, 1000, 300)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setNumber(++numMessages)
                .setSmallIcon(R.drawable.notification_icon);

        // All three builders share this channel id, so on Android O and later the channel's single
        // sound setting applies to chat messages as well.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getString(R.string.notification_channel_id), CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(CHANNEL_DESC);
            channel.setShowBadge(true);
            channel.canShowBadge();
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            notificationManager.createNotificationChannel(channel);
        }
        // Posted under its own time-based id, so it appears beside earlier chat notifications
        // rather than replacing them.
        notificationManager.notify(mNtificationId, notificationBuilder.build());
    }

}
