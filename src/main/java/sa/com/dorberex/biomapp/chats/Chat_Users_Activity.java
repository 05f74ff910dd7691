/*
 * Shows a searchable list of chat contacts and opens a chat with the one tapped. After onCreate
 * sets up the toolbar and search box, getUser_2 reads the Firebase "users" node once when a
 * connection is available and passes each qualifying record to ChatDatabaseHandler.saveUserLists.
 * setUser then rebuilds the list from the local store with readAllUsersList, so the screen always
 * shows locally stored users, not the snapshot directly. Offline, or when the read is cancelled,
 * setUser runs at once and shows whatever an earlier fetch stored. Typed search text filters the
 * adapter that setUser created, and leaving the screen goes to HomeActivity.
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
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.activity.HomeActivity;
import sa.com.dorberex.biomapp.chats.SqliteDB.ChatDatabaseHandler;
import sa.com.dorberex.biomapp.chats.adapters.Userlisting_RecyclerAdapter;
import sa.com.dorberex.biomapp.chats.model.User;
import sa.com.dorberex.biomapp.chats.utils.ChatConstants;
import sa.com.dorberex.biomapp.utils.ConnectionDetector;
import sa.com.dorberex.biomapp.utils.RecyclerItemClickListener;

public class Chat_Users_Activity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * Name of the private preferences file that initActivity opens to read the value stored under
     * "key".
     */
    public static final String MyPREFERENCES = "MyPrefs" ;

    private RecyclerView mRecyclerViewAllUserListing;
    private Userlisting_RecyclerAdapter mUserListingRecyclerAdapter;

    /**
     * Value stored under "key" in MyPREFERENCES, or null when nothing was saved there.
     */
    String key;
    private SearchView editsearch;
    private EditText searchEditText;
    private ProgressBar progressBar;

    private ConnectionDetector connectionDetector;
    private ChatDatabaseHandler chatDatabase_handler;
    SharedPreferences sharedpreferences;

    /**
     * Each setUser call replaces this list with a new one from readAllUsersList.
     */
    List<User> users = new ArrayList<>();
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.__chat_user_activity);

        // setStatusBarColor exists only from API 21, and the status bar colour takes effect only
        // while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so both calls are gated together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#324755"));
        }

        connectionDetector = new ConnectionDetector(this);
        chatDatabase_handler = new ChatDatabaseHandler(this);

        initActivity();
    }

    private void initActivity() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Contacts");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.black));
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callMainActivity();
            }
        });

        progressBar = findViewById(R.id.contact_progress_bar);
        editsearch = findViewById(R.id.searchview);
        searchEditText = editsearch.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.black));
        searchEditText.setBackgroundResource(R.drawable.corner_shape_edittext_bg);
        searchEditText.setHint("Search...");
        searchEditText.setTextSize(16);
        searchEditText.setHintTextColor(getResources().getColor(R.color.light_gray));
        // Each change in the search text then reaches onQueryTextChange below.
        editsearch.setOnQueryTextListener(Chat_Users_Activity.this);


        // shared preferences
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // The null default applies when the preferences file has no "key" entry.
        key = sharedpreferences.getString("key", null);


        mRecyclerViewAllUserListing = findViewById(R.id.recycler_view_all_user_listing);
        // The user is looked up through the adapter at the tapped position rather than through the
        // users field, so the position is read against whatever list the adapter currently holds.
        // Taps can only arrive after setUser has attached an adapter, which happens only when at
        // least one user is stored.
        mRecyclerViewAllUserListing.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), mRecyclerViewAllUserListing, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(Chat_Users_Activity.this.getApplicationContext(), Chat_MainActivity.class);

                // Email, user id, push token, name and chat status of the tapped user become the
                // receiver extras that Chat_MainActivity is started with.
                intent.putExtra(ChatConstants.ARG_RECEIVER, mUserListingRecyclerAdapter.getUser(position).getEmail());
                intent.putExtra(ChatConstants.ARG_RECEIVER_UID, mUserListingRecyclerAdapter.getUser(position).getUser_id());
                intent.putExtra(ChatConstants.ARG_RECEIVER_FIRE_BASE_TOKEN, mUserListingRecyclerAdapter.getUser(position).getFire_base_token());
                intent.putExtra(ChatConstants.USERNAME, mUserListingRecyclerAdapter.getUser(position).getName());
                intent.putExtra(ChatConstants.ONLINE, mUserListingRecyclerAdapter.getUser(position).getChat_status());

                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        // Returns before the Firebase read completes; the progress bar it shows stays visible
        // until setUser hides it.
        getUser_2();

        // Setting any click listener makes the layout clickable, so taps on it are consumed there
        // instead of passing to views behind it.
        RelativeLayout longs = findViewById(R.id.longs);
        longs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Intentionally does nothing
            }
        });
    }

    /**
     * Same route as the toolbar arrow: opens HomeActivity and closes this screen.
     */
    public void callBack(View v) {
        callMainActivity();
    }

    /**
     * finish() after startActivity keeps this screen off the back stack, so back from the online
     * list does not return here.
     */
    public void callChatOnlineActivity(View v) {
        Intent intent2 = new Intent(getApplicationContext(), Chat_Online_Activity.class);
        startActivity(intent2);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void callChatHomeActivity(View v) {
        Intent intent2 = new Intent(getApplicationContext(), Chat_Home_Activity.class);
        startActivity(intent2);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    /**
     * callMainActivity has already started HomeActivity and finished this screen, so back lands on
     * a new HomeActivity rather than on whatever screen opened this one.
     */
    @Override
    public void onBackPressed() {
        callMainActivity();
        super.onBackPressed();
    }


    /**
     * METHOD TO CALL MAIN ACTIVITY
     */
    private void callMainActivity() {
        // Starts a new HomeActivity, then finishes this screen with a fade transition.
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * addListenerForSingleValueEvent delivers the "users" node once and does not report later
     * changes, so the list is only refreshed when this screen is created. The offline branch, the
     * cancelled branch and a loop that completes all end in setUser.
     */
    private void getUser_2() {

        progressBar.setVisibility(View.VISIBLE);
        if (connectionDetector.isConnectingToInternet()) {

            FirebaseDatabase.getInstance().getReference()
                    .child("users")
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            dataSnapshot.getChildren().iterator();

                            try {
                                // Every child of "users" is read as one user; a missing field
                                // comes back as null from getValue.
                                for (DataSnapshot childSnapshot : dataSnapshot.getChildren()) {
                                    User user = new User();
                                    user.setChat_status(childSnapshot.child("chat_status").getValue(String.class));
                                    user.setEmail(childSnapshot.child("email").getValue(String.class));
                                    user.setEmp_code(childSnapshot.child("emp_code").getValue(String.class));
                                    user.setFire_base_token(childSnapshot.child("fire_base_token").getValue(String.class));
                                    user.setName(childSnapshot.child("name").getValue(String.class));
                                    user.setProfile_pic(childSnapshot.child("profile_pic").getValue(String.class));
                                    user.setServer_uid(childSnapshot.child("server_uid").getValue(String.class));
                                    user.setTime_stamp(childSnapshot.child("time_stamp").getValue(String.class));
                                    user.setUser_id(childSnapshot.child("user_id").getValue(String.class));
                                    user.setChat_status(childSnapshot.child("chat_status").getValue(String.class));

                                    // Skips the signed-in account so users cannot pick themselves
                                    // as a chat receiver, and nodes without a user_id, which cannot
                                    // be chatted with.
                                    if (user.getUser_id() != null && !user.getUser_id().equals(FirebaseAuth.getInstance().getCurrentUser().getUid())) {
                                        // Records are written locally first; setUser later reads
                                        // them back, and that read decides what is displayed.
                                        chatDatabase_handler.saveUserLists("users", user);
                                    }
                                }
                                setUser();
                            }catch (Exception e){
                                System.out.println("=========================>>>>>>>>>>>>"+e.toString());
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // A cancelled read still shows whatever the local store already holds.
                            setUser();
                        }
                    });
        } else {
            // Without a connection no network read is made; the list comes only from the local
            // store.
            setUser();
        }


    }

    /**
     * Hides the progress bar and reloads users from the local store. With zero stored users no
     * adapter is attached and mUserListingRecyclerAdapter keeps its earlier value, null on first
     * load. Otherwise a new adapter is built over the fresh list on each call.
     */
    private void setUser() {
        progressBar.setVisibility(View.INVISIBLE);
        users.clear();
        users = chatDatabase_handler.readAllUsersList();
        if(users.size() != 0){
            mUserListingRecyclerAdapter = new Userlisting_RecyclerAdapter(this, users);
            mRecyclerViewAllUserListing.setAdapter(mUserListingRecyclerAdapter);
            mUserListingRecyclerAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; filtering already happens
        // while typing.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The adapter is null until setUser finds at least one stored user, so early keystrokes
        // are ignored.
        if (mUserListingRecyclerAdapter != null) {
            mUserListingRecyclerAdapter.getFilter().filter(newText);
        }
        return false;
    }

}
