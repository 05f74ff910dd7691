/*
 * Shows the signed-in user's chat conversations. Rows under the Firebase node user_chat_listing
 * whose sender_id equals the current uid are copied into the local SQLite store, and the list on
 * screen is always drawn from that store, so it still shows when offline. The static flag
 * ChatConstants.isPageRequireRefresh decides whether onCreate or onResume performs that load. A
 * child listener registered on the first online load keeps the store in step with changed rows and
 * is removed in onDestroy. A long press deletes a conversation in Firebase and locally, then
 * restarts this screen to redraw it.
 */
package sa.com.dorberex.biomapp.chats;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.activity.HomeActivity;
import sa.com.dorberex.biomapp.chats.SqliteDB.ChatDatabaseHandler;
import sa.com.dorberex.biomapp.chats.adapters.HomeChatListingRecyclerAdapter;
import sa.com.dorberex.biomapp.chats.model.ChatListModel;
import sa.com.dorberex.biomapp.chats.model.User;
import sa.com.dorberex.biomapp.chats.utils.ChatConstants;
import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.utils.ConnectionDetector;
import sa.com.dorberex.biomapp.utils.MyConstants;
import sa.com.dorberex.biomapp.utils.RecyclerItemClickListener;

public class Chat_Home_Activity extends AppCompatActivity{
    private RecyclerView mRecyclerViewAllUserListing;
    private HomeChatListingRecyclerAdapter mUserListingRecyclerAdapter;
    private ProgressBar progressBar;
    String key;
    TextView nochatmsg;
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * receiverid, senderid and friendEmailId are filled by the long-press handler and read later
     * by deleteConversationFromFirebaseUser, which takes no arguments, so that handler must run
     * before it.
     */
    private String receiverid;
    private ConnectionDetector connectionDetector;
    private ChatDatabaseHandler chatDatabase_handler;
    private String senderid;
    private String friendEmailId = "";
    private int noti_count = 0;
    private List<String> onlineRoomData = new ArrayList<>();
    /**
     * Replaced, not just refilled, by set_chatroom_users; the adapter holds this list, so list
     * positions match what the long-press and tap handlers look up.
     */
    private List<ChatListModel> chatListModelList = new ArrayList<>();
    /**
     * Kept so the child listener is registered at most once per activity instance and can be
     * detached in onDestroy.
     */
    private ChildEventListener chatListListener;
    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.__chat_home_activity);
        // setStatusBarColor exists only from API 21 (Lollipop), hence the guard; the flag lets the
        // window paint the status bar background itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#324755"));
        }
        connectionDetector = new ConnectionDetector(this);
        chatDatabase_handler = new ChatDatabaseHandler(this);
        MyConstants.is_notification_generate = true;
        initActivity();
    }

    private void initActivity() {
        // Opening the chat list cancels every notification this app has posted.
        NotificationManager nMgr = (NotificationManager) this.getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        nMgr.cancelAll();
        progressBar = findViewById(R.id.home_progress_bar);
        sharedpreferences = this.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        key = sharedpreferences.getString("key", null);
        mRecyclerViewAllUserListing = findViewById(R.id.recycler_view_all_user_listing);
        nochatmsg = findViewById(R.id.nochatmsg);
        // A tap opens Chat_MainActivity for the tapped row, passing its email, receiver id,
        // Firebase token, name and online status; a long press asks whether to delete that
        // conversation.
        mRecyclerViewAllUserListing.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), mRecyclerViewAllUserListing, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        Intent chatIntent = new Intent(getApplicationContext(), Chat_MainActivity.class);
                        chatIntent.putExtra(ChatConstants.ARG_RECEIVER, mUserListingRecyclerAdapter.getUser(position).getFriend_email_id());
                        chatIntent.putExtra(ChatConstants.ARG_RECEIVER_UID, mUserListingRecyclerAdapter.getUser(position).getReceiver_id());
                        chatIntent.putExtra(ChatConstants.ARG_RECEIVER_FIRE_BASE_TOKEN, mUserListingRecyclerAdapter.getUser(position).getFirebase_token());
                        chatIntent.putExtra(ChatConstants.USERNAME, mUserListingRecyclerAdapter.getUser(position).getFriend_name());
                        chatIntent.putExtra(ChatConstants.ONLINE, mUserListingRecyclerAdapter.getUser(position).getOnline_status());
                        startActivity(chatIntent); overridePendingTransition(R.anim.fade_in, R.anim.fade_out); }

                    @Override public void onLongItemClick(View view, final int position) {
                        // Saved into fields because the dialog callback runs later and the delete
                        // method reads them from there.
                        friendEmailId = mUserListingRecyclerAdapter.getUser(position).getFriend_email_id();
                        receiverid = mUserListingRecyclerAdapter.getUser(position).getReceiver_id();
                        // Requires a signed-in Firebase user at the time of the long press.
                        senderid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            // Only the positive button deletes; the negative button just closes
                            // the dialog.
                            @Override public void onClick(DialogInterface dialog, int which) { switch (which) {
                                case DialogInterface.BUTTON_POSITIVE: deleteConversationFromFirebaseUser(); break;
                                case DialogInterface.BUTTON_NEGATIVE: break; } } };
                        String friend_name = mUserListingRecyclerAdapter.getUser(position).getFriend_name();
                        AlertDialog.Builder builder = new AlertDialog.Builder(Chat_Home_Activity.this);
                        builder.setMessage("Do you want to delete this conversation with "+friend_name+"?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show(); } }));

        // A launch with section "111" and a non-empty uid opens that conversation straight away,
        // using the user cached in SQLite. If the uid is not in the store, nothing opens and the
        // list loads normally.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String section =extras.getString("section"); String uid = extras.getString("uid");
            if (section != null && section.equals("111")&&uid!=null&&uid.length()>0) {
                if (!chatListModelList.isEmpty()) {
                    chatListModelList.clear();
                }
                User user = chatDatabase_handler.readSingleUsersList(uid);
                if (user != null) {
                    Intent chatIntent = new Intent(getApplicationContext(),
                            Chat_MainActivity.class);
                    chatIntent.putExtra(ChatConstants.ARG_RECEIVER,
                            user.getEmail());
                    chatIntent.putExtra(ChatConstants.ARG_RECEIVER_UID,
                            user.getUser_id());
                    chatIntent.putExtra(ChatConstants.ARG_RECEIVER_FIRE_BASE_TOKEN,
                            user.getFire_base_token());
                    chatIntent.putExtra(ChatConstants.USERNAME,
                            user.getName());
                    chatIntent.putExtra(ChatConstants.ONLINE,
                            user.getChat_status());
                    startActivity(chatIntent);
                    overridePendingTransition(R.anim.fade_in,
                            R.anim.fade_out);
                    // Setting the flag hands the list load over to onResume, so the check below
                    // skips loading in onCreate.
                    ChatConstants.isPageRequireRefresh = true;
                }
            }
        }
        if (!ChatConstants.isPageRequireRefresh) { // when set, onResume loads the list
            // Online, getUser1 syncs from Firebase before drawing; offline, the list is drawn from
            // SQLite only.
            if (connectionDetector.isConnectingToInternet()) {
                getUser1();
            } else {
                set_chatroom_users();
            }
        }
    }

    @Override protected void onResume() {
        // The flag is cleared before loading so later resumes do not reload unless something sets
        // it again. Because it is static, a value set while another screen was in front is still
        // seen here.
        if (ChatConstants.isPageRequireRefresh) {
            ChatConstants.isPageRequireRefresh = false;
            if (connectionDetector.isConnectingToInternet()) {
                getUser1();
            } else {
                set_chatroom_users();
            }
        }
        super.onResume(); }

    /**
     * These handlers take a View so the layout can wire them as click handlers. Each one finishes
     * this activity, so the chat screens replace each other instead of stacking.
     */
    public void callBack(View v) { callMainActivity(); }
    public void callChatOnlineActivity(View v) { startActivity(new Intent(getApplicationContext(), Chat_Online_Activity.class)); finish(); overridePendingTransition(R.anim.fade_in, R.anim.fade_out); }
    public void callChatUserActivity(View v) { startActivity(new Intent(getApplicationContext(), Chat_Users_Activity.class)); finish(); overridePendingTransition(R.anim.fade_in, R.anim.fade_out); }
    @Override public void onBackPressed() { callMainActivity(); super.onBackPressed(); }
    private void callMainActivity() { startActivity(new Intent(getApplicationContext(), HomeActivity.class)); finish(); overridePendingTransition(R.anim.fade_in, R.anim.fade_out); }

    /**
     * Only the child listener needs removing; the single-value listeners detach themselves after
     * they fire once.
     */
    @Override protected void onDestroy() {
        if (chatListListener != null) {
            FirebaseDatabase.getInstance().getReference().child("user_chat_listing").removeEventListener(chatListListener);
        }
        super.onDestroy(); }

    /**
     * Builds the room key as senderid + "_" + receiverid. For example, sender "abc" and receiver
     * "xyz" give "abc_xyz". It reads all of user_chat_listing once to see whether that key exists.
     */
    public void deleteConversationFromFirebaseUser() {
        final String room_type_1 = senderid+"_"+receiverid;
        final DatabaseReference mFirebaseDatabaseReferenceloginuser  = FirebaseDatabase.getInstance().getReference();

        mFirebaseDatabaseReferenceloginuser.child("user_chat_listing").
                getRef().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Only this key order is checked; a room stored as receiverid_senderid is left
                // untouched, and the screen still restarts.
                if (dataSnapshot.hasChild(room_type_1)) {
                    // Removes the room in Firebase and the matching local rows by friend email.
                    // The restart below does not wait for the Firebase removal to finish.
                    mFirebaseDatabaseReferenceloginuser.child("user_chat_listing").child(room_type_1).removeValue();
                    chatDatabase_handler.deleteChatFriendListByEmailId(friendEmailId);
                    chatListModelList.clear();
                    Intent deleteChat = new Intent(getApplicationContext(), Chat_Home_Activity.class);
                    startActivity(deleteChat);
                    finish();
                    overridePendingTransition(R.anim.fade_in,R.anim.fade_out);

                } else {
                    Intent deleteChat = new Intent(getApplicationContext(), Chat_Home_Activity.class);
                    startActivity(deleteChat);
                    finish();
                    overridePendingTransition(R.anim.fade_in,R.anim.fade_out);

                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a read error nothing is deleted, and the screen stays as it is.
                MyConstants.showToast(Chat_Home_Activity.this, "Unable to delete conversation: " + databaseError.getMessage());
            }
        });
    }

    /**
     * Reads the whole user_chat_listing node once and saves each row whose sender_id equals the
     * current uid through saveChatUserLists. It then draws the list from SQLite. Rows with a null
     * sender_id are skipped. On a Firebase error or with no connection, it falls back to drawing
     * whatever the store already holds.
     */
    private void getUser1() {
        progressBar.setVisibility(View.VISIBLE);
        if (!onlineRoomData.isEmpty()) {
            onlineRoomData.clear();
        }
        final String email=MyPefDatabase.getFromDB(Chat_Home_Activity.this, "EMAIL");
        if (connectionDetector.isConnectingToInternet()) {
            FirebaseDatabase.getInstance().getReference().child("user_chat_listing").
                    addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                                ChatListModel chatlistmodel = postSnapshot.getValue(ChatListModel.class);
                                // getValue maps each child onto ChatListModel by field name; a row
                                // that lacks sender_id gives null here and is ignored.
                                if(chatlistmodel.getSender_id()!=null)
                                {
                                    if((chatlistmodel.getSender_id().equals(FirebaseAuth.getInstance().getCurrentUser().getUid())))
                                    {
                                        chatDatabase_handler.saveChatUserLists("user_chat_listing",chatlistmodel);
                                    }
                                    else if((chatlistmodel.getFriend_email_id().equals(email)))
                                    {

                                    }
                                }
                            }
                            // Registered only after the first successful read; later calls to
                            // getUser1 keep the existing listener. addChildEventListener returns
                            // the listener it was given, which is what gets stored for onDestroy.
                            if (chatListListener == null) chatListListener = FirebaseDatabase.getInstance().getReference().child("user_chat_listing").
                                    addChildEventListener(new ChildEventListener() {
                                        @Override
                                        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                                            ChatListModel chatlistmodel = dataSnapshot.getValue(ChatListModel.class);
                                        }

                                        @Override
                                        public void onChildChanged(DataSnapshot snapshot, String previousChildKey) {
                                            noti_count=0;
                                            ChatListModel chatlistmodel = snapshot.getValue(ChatListModel.class);
                                            // Only changed rows sent by the current user are
                                            // saved. Each such change rebuilds the adapter from
                                            // SQLite, so the whole list redraws once per change.
                                            if(chatlistmodel.getSender_id()!=null)
                                            {
                                                if(chatlistmodel.getSender_id().equals(FirebaseAuth.getInstance().getCurrentUser().getUid()))
                                                {
                                                    chatDatabase_handler.saveChatUserLists("user_chat_listing",chatlistmodel);
                                                    set_chatroom_users();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onChildRemoved(DataSnapshot dataSnapshot) { }

                                        @Override
                                        public void onChildMoved(DataSnapshot dataSnapshot, String previousChildKey) { }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {
                                        }
                                    });
                            // Drawn after the loop so the rows just saved are included.
                            set_chatroom_users();
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) { set_chatroom_users(); }
                    });
        } else {
            set_chatroom_users();
        }
    }

    private void setOnline(String roomid) {
        onlineRoomData.add(roomid);
        FirebaseDatabase.getInstance().getReference().child("user_chat_listing")
                .child(roomid).child("online_status").setValue("true");
    }

    private void setOffline() {
        if (onlineRoomData.size() > 0) {
            for(int i = 0; i < onlineRoomData.size(); i++)
            {
                String room=onlineRoomData.get(i);
                FirebaseDatabase.getInstance().getReference().child("user_chat_listing")
                        .child(room).child("online_status").setValue("false");
            }
        }
    }

    /**
     * Hides the spinner, reloads chatListModelList from SQLite and builds a new adapter on every
     * call. A null or empty result shows the no-chat message and hides the list instead.
     */
    private void set_chatroom_users() {
        progressBar.setVisibility(View.INVISIBLE);
        if (!chatListModelList.isEmpty()) {
            chatListModelList.clear();
        }
        // The check below treats a null result from the store the same as an empty one.
        chatListModelList = chatDatabase_handler.readAllChatList();
        if (chatListModelList != null && chatListModelList.size() > 0) {
            mRecyclerViewAllUserListing.setVisibility(View.VISIBLE); nochatmsg.setVisibility(View.GONE);
            mUserListingRecyclerAdapter = new HomeChatListingRecyclerAdapter(this.getApplicationContext(), chatListModelList);
            mRecyclerViewAllUserListing.setAdapter(mUserListingRecyclerAdapter); mUserListingRecyclerAdapter.notifyDataSetChanged();
        } else {
            nochatmsg.setVisibility(View.VISIBLE);
            mRecyclerViewAllUserListing.setVisibility(View.GONE);
        }

    }
}
