/*
 * Lists other users who are online for chat. The Firebase users node is read once. A child is kept
 * only if its name, chat_status, email, token, profile picture and user id are all non-empty, its
 * id is not the signed-in uid, and its chat_status is "1". The kept users are shown through
 * Online_RecyclerAdapter, and tapping one opens Chat_MainActivity for that user. The load runs
 * once from onCreate, and with no connection nothing is fetched.
 */
package sa.com.dorberex.biomapp.chats;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.activity.HomeActivity;
import sa.com.dorberex.biomapp.chats.SqliteDB.ChatDatabaseHandler;
import sa.com.dorberex.biomapp.chats.adapters.Online_RecyclerAdapter;
import sa.com.dorberex.biomapp.chats.model.User;
import sa.com.dorberex.biomapp.chats.utils.ChatConstants;
import sa.com.dorberex.biomapp.utils.ConnectionDetector;
import sa.com.dorberex.biomapp.utils.MyConstants;
import sa.com.dorberex.biomapp.utils.RecyclerItemClickListener;

public class Chat_Online_Activity extends AppCompatActivity {
    private RecyclerView mRecyclerViewAllUserListing;
    private Online_RecyclerAdapter mUserListingRecyclerAdapter;
    private ProgressBar progressBar;
    String key;
    public static final String MyPREFERENCES = "MyPrefs" ;
    private ConnectionDetector connectionDetector;
    private ChatDatabaseHandler chatDatabase_handler;
    /**
     * Reused for each child while parsing; after a load it holds the last child read.
     */
    User user;
    SharedPreferences sharedpreferences;
    /**
     * Cleared at the start of each load; setUser hands this same list object to the adapter.
     */
    List<User> users = new ArrayList<>();
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); setContentView(R.layout.__chat_online_activity);
        // The same status-bar colouring as the chat list screen, guarded because setStatusBarColor
        // needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#324755"));
        }
        connectionDetector = new ConnectionDetector(this);
        chatDatabase_handler = new ChatDatabaseHandler(this);
        initActivity(); }

    private void initActivity() {
        progressBar = findViewById(R.id.online_progress_bar);
        sharedpreferences = this.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        key = sharedpreferences.getString("key", null);
        mRecyclerViewAllUserListing = findViewById(R.id.recycler_view_all_user_listing);
        mRecyclerViewAllUserListing.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), mRecyclerViewAllUserListing, new RecyclerItemClickListener.OnItemClickListener() {
                    // Passes the same five extras, under the same keys, as the chat list screen
                    // does. Unlike the navigation handlers, this one does not finish, so Back
                    // returns here.
                    @Override public void onItemClick(View view, int position) {
                        Intent chatIntent = new Intent(getApplicationContext(), Chat_MainActivity.class);
                        chatIntent.putExtra(ChatConstants.ARG_RECEIVER, mUserListingRecyclerAdapter.getUser(position).getEmail());
                        chatIntent.putExtra(ChatConstants.ARG_RECEIVER_UID, mUserListingRecyclerAdapter.getUser(position).getUser_id());
                        chatIntent.putExtra(ChatConstants.ARG_RECEIVER_FIRE_BASE_TOKEN, mUserListingRecyclerAdapter.getUser(position).getFire_base_token());
                        chatIntent.putExtra(ChatConstants.USERNAME, mUserListingRecyclerAdapter.getUser(position).getName());
                        chatIntent.putExtra(ChatConstants.ONLINE, mUserListingRecyclerAdapter.getUser(position).getChat_status());
                        startActivity(chatIntent); }

                    // Long presses are ignored on this screen.
                    @Override public void onLongItemClick(View view, int position) { }
                }));
        getUser_2();
    }

    /**
     * These navigation handlers finish this activity after starting the next one, so the screens
     * replace each other instead of stacking.
     */
    public void callBack(View v) { callMainActivity(); }
    public void callChatHomeActivity(View v) { startActivity(new Intent(getApplicationContext(), Chat_Home_Activity.class)); finish(); overridePendingTransition(R.anim.fade_in, R.anim.fade_out); }
    public void callChatUserActivity(View v) { startActivity(new Intent(getApplicationContext(), Chat_Users_Activity.class)); finish(); overridePendingTransition(R.anim.fade_in, R.anim.fade_out); }
    @Override public void onBackPressed() { callMainActivity(); super.onBackPressed(); }
    private void callMainActivity() { startActivity(new Intent(getApplicationContext(), HomeActivity.class)); finish(); overridePendingTransition(R.anim.fade_in, R.anim.fade_out); }

    /**
     * Shows the spinner, filters the users node into users, and always ends in setUser, whether
     * the read succeeds, fails or is skipped because there is no connection.
     */
    private void getUser_2() {
        users.clear();
        progressBar.setVisibility(View.VISIBLE);
        if (connectionDetector.isConnectingToInternet()) {
            FirebaseDatabase.getInstance().getReference().child("users").
                    addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                                user = postSnapshot.getValue(User.class);
                                // All six fields must be non-null and non-empty. For example, an
                                // online user with an empty profile_pic is left out.
                                if (user.getName()!= null && user.getName().length()>0
                                        && user.getChat_status()!= null && user.getChat_status().length()>0
                                        && user.getEmail()!= null && user.getEmail().length()>0
                                        && user.getFire_base_token()!= null && user.getFire_base_token().length()>0
                                        && user.getProfile_pic()!= null && user.getProfile_pic().length()>0
                                        && user.getUser_id()!= null && user.getUser_id().length()>0) {
                                    // TextUtils.equals tolerates a null id. requireNonNull throws
                                    // NullPointerException if no user is signed in.
                                    if (!TextUtils.equals(user.getUser_id(), Objects.requireNonNull(FirebaseAuth.getInstance().getCurrentUser()).getUid())) {
                                        // Only a chat_status of "1" counts as online; the
                                        // comparison ignores case.
                                        if(user.getChat_status().equalsIgnoreCase("1")){
                                            users.add(user);
                                        }
                                    }
                                }
                            }
                            setUser();
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // After the error toast, setUser still runs so the spinner is hidden.
                            MyConstants.showToast(Chat_Online_Activity.this, "Unable to load online users: " + databaseError.getMessage());
                            setUser();
                        }
                    });
        } else {
            // Offline, users has just been cleared, so setUser only hides the spinner.
            setUser();
        }
    }

    private void Set_online_User_TO_Firebase() {
        FirebaseDatabase.getInstance().getReference(".info/connected").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                boolean connected = snapshot.getValue(Boolean.class);
                if (connected) {
                    MyConstants.showToast(Chat_Online_Activity.this,"Connected");
                    FirebaseDatabase.getInstance().getReference().child("users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("chat_status").setValue("1");
                } else {
                    MyConstants.showToast(Chat_Online_Activity.this,"DisConnected");
                    FirebaseDatabase.getInstance().getReference().child("users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("chat_status").onDisconnect().setValue("0");
                }
            }
            @Override
            public void onCancelled(DatabaseError error) {
                System.err.println("Listener was cancelled");
            }
        });
    }

    /**
     * No adapter is set when the list is empty, so the view stays blank and no empty-state message
     * is shown.
     */
    private void setUser() {
        progressBar.setVisibility(View.INVISIBLE);
        if (users.size() != 0) {
            mUserListingRecyclerAdapter = new Online_RecyclerAdapter(this, users);
            mRecyclerViewAllUserListing.setAdapter(mUserListingRecyclerAdapter); mUserListingRecyclerAdapter.notifyDataSetChanged();
        }
    }
}
