package sa.com.dorberex.biomapp.chats;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.DatabaseError;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sa.com.dorberex.biomapp.TestPrefs;
import sa.com.dorberex.biomapp.chats.model.User;
import sa.com.dorberex.biomapp.chats.utils.ChatConstants;
import sa.com.dorberex.biomapp.database.MyPefDatabase;

/** Chat accounts, the shared database tree and row taps for the chat tests. */
final class ChatTestSupport {
    static final String PASSWORD = "chat-pass";

    private ChatTestSupport() {
    }

    /** Fresh stand-ins, the logged-in preferences and the extra keys as the app starts them. */
    static Context reset() {
        FirebaseDatabase.reset();
        FirebaseAuth.reset();
        ChatConstants.ARG_RECEIVER = "receiver";
        ChatConstants.ARG_RECEIVER_UID = "receiver_uid";
        ChatConstants.ARG_RECEIVER_FIRE_BASE_TOKEN = "receiver_fire_base_token";
        ChatConstants.USERNAME = "user_name";
        ChatConstants.ONLINE = "online";
        ChatConstants.isPageRequireRefresh = false;
        Context context = RuntimeEnvironment.getApplication();
        TestPrefs.loggedIn(context, "http://127.0.0.1/hr/");
        return context;
    }

    /** Creates the chat account and writes users/<uid> as SignUpActivity.onRegister does; signs in. */
    static String register(String email, String name, String token) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, PASSWORD);
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        User user = new User();
        user.setUser_id(uid);
        user.setEmail(email);
        user.setName(name);
        user.setTime_stamp(String.valueOf(System.currentTimeMillis()));
        user.setFire_base_token(token);
        user.setProfile_pic("profile_pic");
        user.setChat_status("0");
        user.setServer_uid("");
        user.setEmp_code("E-" + name);
        FirebaseDatabase.getInstance().getReference("users").child(uid).setValue(user);
        signIn(email, name, token);
        return uid;
    }

    /** This device is now used by that employee: chat sign-in and the profile the login leaves. */
    static void signIn(String email, String name, String token) {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, PASSWORD);
        Context context = RuntimeEnvironment.getApplication();
        MyPefDatabase.saveInDB(context, "EMAIL", email);
        MyPefDatabase.saveInDB(context, "FULL_NAME", name);
        MyPefDatabase.saveInDB(context, "firebase-token", token);
    }

    /** Opens the conversation the way the lists do: the five extras under ChatConstants' keys. */
    static Chat_MainActivity openChat(String email, String uid, String token, String name, String online) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Chat_MainActivity.class)
                .putExtra(ChatConstants.ARG_RECEIVER, email)
                .putExtra(ChatConstants.ARG_RECEIVER_UID, uid)
                .putExtra(ChatConstants.ARG_RECEIVER_FIRE_BASE_TOKEN, token)
                .putExtra(ChatConstants.USERNAME, name)
                .putExtra(ChatConstants.ONLINE, online);
        Chat_MainActivity activity = Robolectric.buildActivity(Chat_MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for up to 5 s. */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        return condition.getAsBoolean();
    }

    /** The node at path as plain values (maps for objects), null when absent. */
    static Object read(String path) {
        final AtomicReference<Object> value = new AtomicReference<>();
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value.set(snapshot.getValue());
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value.get();
    }

    /** A finger on the row at position: a tap, or a press held past the long-press time. */
    static void touch(RecyclerView list, int position, boolean hold) {
        idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, x, y, 0));
        } else {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        idle();
    }
}
