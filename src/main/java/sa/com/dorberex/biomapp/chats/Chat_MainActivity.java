/*
 * Runs one chat between the signed-in Firebase user and the receiver given in the intent. Firebase
 * Realtime Database carries messages, Firebase Storage carries files, and ChatDatabaseHandler is
 * the local store the list is read from. onCreate copies the receiver into static ChatConstants
 * fields that most methods read. A send fills the draft fields; sendMessage then saves locally and
 * either pushes text, location (8) and contact (12) to both room copies, or uploads a file first
 * and pushes it only after success. Incoming messages are saved locally, and set_ChatData rebuilds
 * the list from the store.
 */
package sa.com.dorberex.biomapp.chats;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnPausedListener;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.activity.MapsActivity;
import sa.com.dorberex.biomapp.chats.SqliteDB.ChatDatabaseHandler;
import sa.com.dorberex.biomapp.chats.adapters.ChatRecyclerAdapterNew;
import sa.com.dorberex.biomapp.chats.helper.CustomLayoutManager;
import sa.com.dorberex.biomapp.chats.model.ChatDB;
import sa.com.dorberex.biomapp.chats.model.ChatListModel;
import sa.com.dorberex.biomapp.chats.receivers.NetworkChangeReceiver;
import sa.com.dorberex.biomapp.chats.utils.ChatConstants;
import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.fcm.FcmNotificationBuilder;
import sa.com.dorberex.biomapp.utils.ConnectionDetector;
import sa.com.dorberex.biomapp.utils.SharedPrefUtil;

/**
 * Implements the chat adapter's three click interfaces, so the adapter calls back into this
 * activity. It also implements Runnable, whose run method moves the audio seek bar on a separate
 * thread.
 */
public class Chat_MainActivity extends AppCompatActivity
        implements TextView.OnEditorActionListener, ChatRecyclerAdapterNew.SenderFileClickListener,
        ChatRecyclerAdapterNew.ReceiverFileClickListener, ChatRecyclerAdapterNew.ChatItemClickListener ,Runnable {

    /**
     * The rows shown. set_ChatData and sendOfflineData replace it with a fresh list from the store
     * instead of refilling it.
     */
    List<ChatDB> chatlist = new ArrayList<>();

    private ChatRecyclerAdapterNew mChatRecyclerAdapterNew;
    /**
     * Permission codes and activity-result codes arrive in different callbacks, so sharing a value
     * (100 here and for PERMISSION_CODE_CONTACT, also 200 and 300) does not clash. Inside
     * onRequestPermissionsResult the case labels must stay distinct.
     */
    public static final int CODE_LOCATION_PICK = 100;
    public static final int PERMISSION_CODE_CONTACT = 100;
    public static final int PERMISSION_CODE_LOCATION = 300;
    public static final int PERMISSION_CODE_READ_WRITE1 = 200;
    public static final int PERMISSION_CODE_READ_WRITE2 = 400;
    private ConnectionDetector connectionDetector;
    private boolean isFile;
    private static boolean isFileDownloaded;
    TextView tvName, tvOnlineOfflineStatus;
    /**
     * Long-press state: dialog1 is the delete/copy dialog, and timestamp1 is the time stamp that
     * deleteConversationFromFirebaseUser matches against.
     */
    private Dialog dialog1;
    String timestamp1;

    public static final int CODE_IMAGE_VIDEO_PIC = 200;
    public static final int CODE_FILE_PIC = 300;
    public static final int CODE_CONTACT_PIC = 500;
    /**
     * The body copied to the clipboard by the long-press dialog.
     */
    private String msg1 = "";

    /**
     * Draft of the next message. Each send path sets these just before sendMessage, which copies
     * them into a new ChatDB. They are not reset afterwards, so a path must set every field it
     * relies on, or the previous send's value goes along.
     */
    private String
            friend_id = "",
            sender_uid = "",
            receiver_uid = "",
            message_type = "",
            message_body = "",
            network_status = "",
            deliver_status = "",
            user_type = "",
            file_name = "",
            file_size = "",
            time_stamps = "";
    private DatabaseReference mFirebaseDatabase;
    /**
     * Set together, once per activity. A non-null roomListener stops getMessageFromFirebaseUser
     * from attaching a second listener, and onDestroy detaches it.
     */
    private DatabaseReference roomReference;
    private ChildEventListener roomListener;
    private FirebaseDatabase mFirebaseInstance;
    private RecyclerView mRecyclerViewChat;
    /**
     * Created in init; its message is updated with the upload percentage.
     */
    private ProgressDialog mProgressDialog;

    private static final String TAG = "ChatInteractor";
    /**
     * Local store of messages and chat-list rows.
     */
    private ChatDatabaseHandler chatDatabase_handler;
    private BroadcastReceiver mNetworkReceiver;

    private EditText mETxtMessage;
    private ImageView ivSendMessage;

    private static final int TAG_CODE_PERMISSION_LOCATIONCAMERA = 430;
    FirebaseStorage storage;
    StorageReference storageReference;

    private SeekBar seekBar;
    private TextView seekBarHint;
    /**
     * One player serves the audio dialog; clearMediaPlayer nulls it, and the next play creates a
     * new one.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Set by a click that stopped playback, so the same click does not restart it; cleared again
     * at the end of every click.
     */
    boolean wasPlaying = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.__chat_main_activity);
        ChatConstants.isActivity = 1;

        // Default VM policy, so file:// URIs can be handed to other apps
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(Color.parseColor("#324755"));

        }

        // Asked at every send, so each message records whether it left while online.
        connectionDetector = new ConnectionDetector(this);
        chatDatabase_handler = new ChatDatabaseHandler(this);
        Intent i = getIntent();
        // The receiver's details travel as extras under the same constant names and are kept in
        // static fields that the send, delete and update paths read. ONLINE must be present, since
        // initActivity compares it.
        ChatConstants.ARG_RECEIVER = i.getStringExtra(ChatConstants.ARG_RECEIVER);
        ChatConstants.ARG_RECEIVER_UID = i.getStringExtra(ChatConstants.ARG_RECEIVER_UID);
        ChatConstants.ARG_RECEIVER_FIRE_BASE_TOKEN = i.getStringExtra(ChatConstants.ARG_RECEIVER_FIRE_BASE_TOKEN);
        ChatConstants.USERNAME = i.getStringExtra(ChatConstants.USERNAME);
        ChatConstants.ONLINE = i.getStringExtra(ChatConstants.ONLINE);
        // Must come after the extras are copied, because it shows USERNAME and checks ONLINE.
        initActivity();
    }

    private void initActivity() {

        mNetworkReceiver = new NetworkChangeReceiver();
        // Registered here and unregistered in onDestroy.
        registerNetworkBroadcastForNougat();
        mRecyclerViewChat = (RecyclerView) findViewById(R.id.recycler_view_chat);
        ivSendMessage = findViewById(R.id.iv_send_message);
        mETxtMessage = findViewById(R.id.edit_text_message);
        // Whitespace cannot be typed at the start of the box.
        mETxtMessage.setFilters(new InputFilter[]{ignoreFirstWhiteSpace()});
        mETxtMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The send button shows only while there is text.
                if (editable.toString().length() > 0) {
                    ivSendMessage.setVisibility(View.VISIBLE);
                } else {
                    ivSendMessage.setVisibility(View.INVISIBLE);
                }
            }
        });
        tvName = (TextView) findViewById(R.id.tv_name);
        tvName.setText(ChatConstants.USERNAME);

        tvOnlineOfflineStatus = (TextView) findViewById(R.id.tv_online_offline_status);
        if (ChatConstants.ONLINE.equalsIgnoreCase("1")) {
            tvOnlineOfflineStatus.setVisibility(View.VISIBLE);
        } else {
            tvOnlineOfflineStatus.setVisibility(View.GONE);
        }


        ivSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "0" is a text message. The network status is the connection state at the
                // moment of sending, kept as the strings "true" or "false".
                time_stamps = getTimeStamp();
                message_body = mETxtMessage.getText().toString();
                message_type = "0";
                if (connectionDetector.isConnectingToInternet()) {
                    network_status = "true";
                } else {
                    network_status = "false";
                }
                user_type = "0";
                deliver_status = "0";

                if (!message_body.equalsIgnoreCase("")) {
                    sendMessage();
                }
            }
        });
        init();
    }

    /**
     * The static user fields are set to the text "null", not to a null reference, before the
     * screen closes.
     */
    public void callBack(View v) {
        ChatConstants.userr_name = "null";
        ChatConstants.user_type = "null";

        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Removes the message from this user's copy of the room only. It lists every message key under
     * chat_rooms/<myUid>_<receiverUid>, reads each message, and deletes the one with a field whose
     * value equals timestamp1.
     */
    public void deleteConversationFromFirebaseUser(int position) {
        String receiver_uid = ChatConstants.ARG_RECEIVER_UID;
        final String room_type_1 = FirebaseAuth.getInstance().getCurrentUser().getUid() + "_" + receiver_uid;
        final DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
        databaseReference.child("chat_rooms/" + room_type_1).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                dataSnapshot.getChildren().iterator();
                ArrayList<String> keyList = new ArrayList<>();
                for (DataSnapshot userSnapshot : dataSnapshot.getChildren()) {
                    keyList.add(userSnapshot.getKey());
                }
                for (int position = 0; position < keyList.size(); position++) {

                    final String key = keyList.get(position);
                    databaseReference.child("chat_rooms/" + room_type_1 + "/" + key).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            for (DataSnapshot keySnapshot : dataSnapshot.getChildren()) {
                                // Every field's value is compared as text, ignoring case, so a
                                // message matches when its time_stamps equals timestamp1, e.g.
                                // "1000501".
                                String values = keySnapshot.getValue().toString();
                                if (values.equalsIgnoreCase(timestamp1)) {
                                    // Deletes the whole message node, not just the matching field.
                                    databaseReference.child("chat_rooms").child(room_type_1 + "/" + key).removeValue();
                                }
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Online, the Firebase room listener loads the history and saves it locally; offline, only the
     * local store is shown. Presence is then published, and stored unsent messages are retried.
     */
    private void init() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.please_wait));
        mProgressDialog.setIndeterminate(true);
        mETxtMessage.setOnEditorActionListener(this);

        if (connectionDetector.isConnectingToInternet()) {
            getMessageFromFirebaseUser(FirebaseAuth.getInstance().getCurrentUser().getUid(), ChatConstants.ARG_RECEIVER_UID);

        } else {
            set_ChatData(FirebaseAuth.getInstance().getCurrentUser().getUid(), ChatConstants.ARG_RECEIVER_UID);
        }
        Set_online_User_TO_Firebase();
        sendOfflineData();
    }

    private void Set_online_User_TO_Firebase() {
        // .info/connected is Firebase's own flag for this client's connection to the database.
        final DatabaseReference connectedRef = FirebaseDatabase.getInstance().getReference(".info/connected");
        connectedRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // When connected, chat_status "1" is written under users/<myUid>; when not, a
                // write of "0" is registered to run on disconnect.
                boolean connected = snapshot.getValue(Boolean.class);
                if (connected) {
                    System.out.println("connected");
                    FirebaseDatabase.getInstance().getReference().child("users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("chat_status").setValue("1");
                } else {
                    System.out.println("not connected");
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
     * Every message is pushed twice, under <sender>_<receiver> and <receiver>_<sender>, so each
     * side listens to its own room copy. The snapshot of chat_rooms only decides whether the
     * sender's room already existed; if it did not, the history listener is attached now that the
     * room exists.
     */
    public void sendMessageToFirebaseUser(final Context context, final ChatDB chat, final String receiverFirebaseToken) {
        final String room_type_1 = chat.getSender_uid() + "_" + chat.getReceiver_uid();
        final String room_type_2 = chat.getReceiver_uid() + "_" + chat.getSender_uid();
        final DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
        databaseReference.child("chat_rooms").getRef().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.hasChild(room_type_1)) {
                    // Both branches push the same two copies; they differ only in attaching the
                    // listener.
                    databaseReference.child("chat_rooms").child(room_type_1).push().setValue(chat);
                    databaseReference.child("chat_rooms").child(room_type_2).push().setValue(chat);
                } else {
                    databaseReference.child("chat_rooms").child(room_type_1).push().setValue(chat);
                    databaseReference.child("chat_rooms").child(room_type_2).push().setValue(chat);
                    getMessageFromFirebaseUser(chat.getSender_uid(), chat.getReceiver_uid());
                }

                // The chat-list row shows the body for text and the file name for every other
                // type.
                if (chat.getMessage_type().equals("0")) {
                    createChatList(chat.getFriend_id(), chat.getFriend_name(), chat.getTime_stamps(), "", chat.getMessage_body(), "true", chat.getSender_uid(), chat.getReceiver_uid());
                } else {
                    createChatList(chat.getFriend_id(), chat.getFriend_name(), chat.getTime_stamps(), "", chat.getFile_name(), "true", chat.getSender_uid(), chat.getReceiver_uid());
                }
                // The second token is read from SharedPrefUtil under the
                // ARG_RECEIVER_FIRE_BASE_TOKEN key; the third is the one passed in.
                sendPushNotificationToReceiver(chat.getSender_id(), chat.getMessage_body(), chat.getSender_uid(), new SharedPrefUtil(context).getString(ChatConstants.ARG_RECEIVER_FIRE_BASE_TOKEN), receiverFirebaseToken);
                // Database callbacks run on the main thread, so the input can be cleared here.
                mETxtMessage.setText(null);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(context, "Unable to send message: " + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void sendPushNotificationToReceiver(String username, String message, String uid, String firebaseToken, String receiverFirebaseToken) {
        FcmNotificationBuilder.initialize().title(username).message(message).username(username).uid(uid).firebaseToken(firebaseToken).receiverFirebaseToken(receiverFirebaseToken).send();
    }

    /**
     * Attaches at most one child listener to chat_rooms/<sender>_<receiver>, and only when that
     * room exists. Otherwise it only logs, and the send path calls it again once the first message
     * creates the room.
     */
    public void getMessageFromFirebaseUser(String sender_uid, String receiver_uid) {
        final String room_type_1 = sender_uid + "_" + receiver_uid;
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();

        databaseReference.child("chat_rooms").getRef().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.hasChild(room_type_1)) {
                    Log.e(TAG, "getMessageFromFirebaseUser: " + room_type_1 + " exists");
                    // The early return keeps a single listener even when several sends call this.
                    if (roomListener != null) {
                        return;
                    }
                    roomReference = FirebaseDatabase.getInstance().getReference().child("chat_rooms").child(room_type_1);
                    // onChildAdded fires once for every message already in the room and then for
                    // each new one, so each open replays the whole room into the local store.
                    roomListener = roomReference.addChildEventListener(new ChildEventListener() {
                        @Override
                        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                            ChatDB chatDB = dataSnapshot.getValue(ChatDB.class);
                            // Routing by type and deliver status: file messages of type 2 and of
                            // the listed types are stored as they are, to be downloaded on demand;
                            // images (type 1) go through downloadFiles, which stores them once
                            // fetched. File messages whose status is not "1" are skipped.
                            // Everything else, including every message with an empty file name, is
                            // stored.
                            if (chatDB.getFile_name().length() > 0 && chatDB.getMessage_type().equals("2")) {
                                if (chatDB.getDeliver_status().equals("1")) {
                                    chatDatabase_handler.save_Chat_DataList("user_chat_data", chatDB);
                                    set_ChatData(chatDB.getSender_uid(), chatDB.getReceiver_uid());
                                }
                            } else if (chatDB.getFile_name().length() > 0 && chatDB.getMessage_type().equals("1")) {
                                if (chatDB.getDeliver_status().equals("1")) {
                                    // The row is saved by downloadFiles only after the file has
                                    // arrived.
                                    downloadFiles(chatDB.getFile_name(), chatDB.getTime_stamps(), chatDB, "Image", 0);
                                }
                            } else if (chatDB.getFile_name().length() > 0 && (chatDB.getMessage_type().equals("7") || chatDB.getMessage_type().equals("3") || chatDB.getMessage_type().equals("4") || chatDB.getMessage_type().equals("5") || chatDB.getMessage_type().equals("6") || chatDB.getMessage_type().equals("7") || chatDB.getMessage_type().equals("9") ||
                                    chatDB.getMessage_type().equals("10") || chatDB.getMessage_type().equals("11"))) {
                                if (chatDB.getDeliver_status().equals("1")) {
                                    chatDatabase_handler.save_Chat_DataList("user_chat_data", chatDB);
                                    set_ChatData(chatDB.getSender_uid(), chatDB.getReceiver_uid());
                                }
                            } else {
                                chatDatabase_handler.save_Chat_DataList("user_chat_data", chatDB);
                                set_ChatData(chatDB.getSender_uid(), chatDB.getReceiver_uid());
                            }
                        }

                        @Override
                        public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                        }

                        @Override
                        public void onChildRemoved(DataSnapshot dataSnapshot) {
                        }

                        @Override
                        public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                        }
                    });
                } else {
                    Log.e(TAG, "getMessageFromFirebaseUser: no such room available");

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                System.out.println("" + databaseError.getMessage());
            }
        });


    }

    /**
     * Rejects an insertion at the start of the box if it contains any whitespace. Returning ""
     * drops the whole inserted text, and returning null keeps it. Typing a space first, or pasting
     * "hi there" into an empty box, is dropped; a space typed after "a" is kept.
     */
    public InputFilter ignoreFirstWhiteSpace() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (Character.isWhitespace(source.charAt(i))) {
                        if (dstart == 0)
                            return "";
                    }
                }
                return null;
            }
        };
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    public void openAttachmentDialog(View view) {
        showFileContentDialog();
    }


    /**
     * A full-screen, bottom-aligned sheet. Each option dismisses it and then goes through its
     * permission check before its picker opens.
     */
    private void showFileContentDialog() {
        final Dialog dialog = new Dialog(this, R.style.NewDialog);
        dialog.setContentView(R.layout.__chat_dialog_attachment_files);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps the window's other settings while width,
        // height, gravity and animation are replaced.
        wlp.copyFrom(dialog.getWindow().getAttributes());
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.BOTTOM;
        wlp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(wlp);

        ((ImageView) dialog.findViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ((RelativeLayout) dialog.findViewById(R.id.rl_media_view)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                enableRunTimePermissionImageVideos();
            }
        });

        ((RelativeLayout) dialog.findViewById(R.id.rl_location_view)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                enableRunTimePermissionForLocation();
            }
        });

        ((RelativeLayout) dialog.findViewById(R.id.rl_file_view)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                enableRunTimePermissionReadAllFiles();
            }
        });

        ((RelativeLayout) dialog.findViewById(R.id.rl_contacts_view)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                enableRunTimePermissionForReadContacts();

            }
        });
        dialog.show();
    }

    public void enableRunTimePermissionImageVideos() {
        // Both storage permissions are needed. Otherwise both are requested under READ_WRITE1, and
        // onRequestPermissionsResult opens the image/video picker once access is granted.
        if ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            startActivityForResult(new Intent(this, ImageVideoPickerActivity.class), CODE_IMAGE_VIDEO_PIC);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_CODE_READ_WRITE1);
        }
    }

    public void enableRunTimePermissionReadAllFiles() {
        // The same check as for images, but under READ_WRITE2, which leads to the file picker.
        if ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            startActivityForResult(new Intent(this, FilePickerActivity.class), CODE_FILE_PIC);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_CODE_READ_WRITE2);
        }
    }


    public void enableRunTimePermissionForLocation() {
        // The map picker returns latitude and longitude for a location message.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(this, MapsActivity.class), CODE_LOCATION_PICK);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_CODE_LOCATION);
        }
    }


    public void enableRunTimePermissionForReadContacts() {
        // The contact picker returns name, number and colour for a contact message.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(this, ContactsListActivity.class), CODE_CONTACT_PIC);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION_CODE_CONTACT);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each granted request opens the picker the user asked for. The first entry of
        // grantResults decides; an empty array, as when the prompt is dismissed, does nothing.
        switch (requestCode) {
            case PERMISSION_CODE_CONTACT:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(this, ContactsListActivity.class), CODE_CONTACT_PIC);
                }
                break;
            case PERMISSION_CODE_LOCATION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(this, MapsActivity.class), CODE_LOCATION_PICK);
                }
                break;
            case PERMISSION_CODE_READ_WRITE1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(this, ImageVideoPickerActivity.class), CODE_IMAGE_VIDEO_PIC);
                }
                break;
            case PERMISSION_CODE_READ_WRITE2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(this, FilePickerActivity.class), CODE_FILE_PIC);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both pickers return filePath, fileSize, fileName and fileType. The type string becomes
        // the message type unchanged for 1 to 7, 9 and 10, and any other value becomes "11". A
        // missing fileType, or no result intent, throws inside the try, so the pick is dropped
        // after the stack trace is printed.
        if ((requestCode == CODE_IMAGE_VIDEO_PIC || requestCode == CODE_FILE_PIC) && resultCode == RESULT_OK) {
            try {
                String filePath = data.getStringExtra("filePath");
                String fileSize = data.getStringExtra("fileSize");
                String fileName = data.getStringExtra("fileName");
                String fileType = data.getStringExtra("fileType");
                if (fileType.equals("1")) {
                    time_stamps = getTimeStamp();
                    message_type = "1";
                    message_body = filePath;
                    file_name = fileName;
                    file_size = fileSize;
                } else if (fileType.equals("2")) {
                    time_stamps = getTimeStamp();
                    message_type = "2";
                    message_body = filePath;
                    file_name = fileName;
                    file_size = fileSize;
                } else if (fileType.equals("3")) {
                    time_stamps = getTimeStamp();
                    message_type = "3";
                    message_body = filePath;
                    file_name = fileName;
                    file_size = fileSize;
                } else if (fileType.equals("4")) {
                    time_stamps = getTimeStamp();
                    message_type = "4";
                    message_body = filePath;
                    file_name = fileName;
                    file_size = fileSize;
                } else if (fileType.equals("5")) {
                    time_stamps = getTimeStamp();
                    message_type = "5";
                    message_body = filePath;
                    file_name = fileName;
                    file_size = fileSize;
                } else if (fileType.equals("6")) {
                    time_stamps = getTimeStamp();
                    message_type = "6";
                    message_body = filePath;
                    file_name = fileName;
                    file_size = fileSize;
                } else if (fileType.equals("7")) {
                    time_stamps = getTimeStamp();
                    message_type = "7";
                    message_body = filePath;
                    file_name = fileName;
                    file_size = fileSize;
                } else if (fileType.equals("9")) {
                    time_stamps = getTimeStamp();
                    message_type = "9";
                    message_body = filePath;
                    file_name = fileName;
                    file_size = fileSize;
                } else if (fileType.equals("10")) {
                    time_stamps = getTimeStamp();
                    message_type = "10";
                    message_body = filePath;
                    file_name = fileName;
                    file_size = fileSize;
                } else {
                    time_stamps = getTimeStamp();
                    message_type = "11";
                    message_body = filePath;
                    file_name = fileName;
                    file_size = fileSize;
                }
                if (connectionDetector.isConnectingToInternet()) {
                    network_status = "true";
                } else {
                    network_status = "false";
                }
                user_type = "0";
                deliver_status = "0";
                // sendMessage reads the fields set just above.
                sendMessage();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == CODE_LOCATION_PICK && resultCode == RESULT_OK) {
            String lat = data.getStringExtra("latitude");
            String lng = data.getStringExtra("longitude");
            time_stamps = getTimeStamp();
            // The location is sent as "lat-lng", e.g. "24.7-46.6"; onChatItemClick splits it back
            // at the first dash that follows a digit.
            message_body = lat + "-" + lng;
            message_type = "8";
            if (connectionDetector.isConnectingToInternet()) {
                network_status = "true";
            } else {
                network_status = "false";
            }
            user_type = "0";
            deliver_status = "0";
            // file_name is cleared because a location has no file.
            file_name = "";
            sendMessage();
        } else if (requestCode == CODE_CONTACT_PIC && resultCode == RESULT_OK) {
            time_stamps = getTimeStamp();
            // A contact is "name#number#colour", with colour 0 if the extra is missing.
            message_body = data.getStringExtra("personName") + "#" + data.getStringExtra("personNumber") + "#" + data.getIntExtra("contactColor", 0);
            message_type = "12";
            if (connectionDetector.isConnectingToInternet()) {
                network_status = "true";
            } else {
                network_status = "false";
            }
            user_type = "0";
            deliver_status = "0";
            file_name = "";
            sendMessage();
        }
    }

    /**
     * Turns the draft fields into one ChatDB. Online, it is stored locally first; text, location
     * and contact are pushed at once, while files are shown from the store, uploaded, and pushed
     * by the upload's success callback. Offline, it is stored with network_status "false", the
     * value sendOfflineData later asks readAll_Failed_Message for, and the chat-list row is
     * written with online status "false".
     */
    private void sendMessage() {
        String chat_id = ChatConstants.ARG_RECEIVER;
        String friend_id = ChatConstants.ARG_RECEIVER_UID;
        String sender_name = ChatConstants.SENDER_NAME;
        // Needs a signed-in Firebase user; this uid is the sender in both room keys.
        String sender_uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        String receiverFirebaseToken = ChatConstants.ARG_RECEIVER_FIRE_BASE_TOKEN;

        final ChatDB chatDB = new ChatDB();

        // The message's friend_id takes ARG_RECEIVER, while its receiver_uid takes
        // ARG_RECEIVER_UID, held here in the local friend_id.
        chatDB.setFriend_id(chat_id);
        chatDB.setFriend_name(ChatConstants.USERNAME);
        chatDB.setSender_uid(sender_uid);
        chatDB.setReceiver_uid(friend_id);
        chatDB.setMessage_type(message_type);
        chatDB.setMessage_body(message_body);
        chatDB.setNetwork_status(network_status);
        chatDB.setDeliver_status(deliver_status);
        chatDB.setFile_name(file_name);
        chatDB.setFile_size(file_size);
        chatDB.setUser_type(user_type);
        chatDB.setTime_stamps(time_stamps);

        if (connectionDetector.isConnectingToInternet()) {

            //Storing data into SQLite database
            chatDatabase_handler.save_Chat_DataList("user_chat_data", chatDB);
            // Types 0, 8 and 12 carry no file, so nothing needs uploading.
            if (message_type.equals("0") || message_type.equals("8") || message_type.equals("12")) {
                //Sending message to Firebase
                sendMessageToFirebaseUser(getApplicationContext(), chatDB, receiverFirebaseToken);
                // The last-message fields go on the receiver's user node; for files, the file name
                // is shown instead of the path.
                updateLastMessage(friend_id, message_body, message_type, time_stamps);
            } else {
                //setting the chat data in recycler view
                set_ChatData(sender_uid, friend_id);
                //Uploading chat file to firebase

                uploadChatFiles(chatDB);
                updateLastMessage(friend_id, file_name, message_type, time_stamps);
            }
            // The static refresh flag is set on every send, online or not.
            ChatConstants.isPageRequireRefresh = true;
        } else {
            if (message_type.equals("0")) {
                createChatList(chatDB.getFriend_id(), chatDB.getFriend_name(), chatDB.getTime_stamps(), "", chatDB.getMessage_body(), "false", chatDB.getSender_uid(), chatDB.getReceiver_uid());
            } else {
                createChatList(chatDB.getFriend_id(), chatDB.getFriend_name(), chatDB.getTime_stamps(), "", chatDB.getFile_name(), "false", chatDB.getSender_uid(), chatDB.getReceiver_uid());
            }
            chatDatabase_handler.save_Chat_DataList("user_chat_data", chatDB);
            ChatConstants.isPageRequireRefresh = true;
            set_ChatData(sender_uid, friend_id);
            mETxtMessage.setText(null);
        }
    }

    /**
     * Rebuilds the list from the local store for the pair: a new layout manager stacked from the
     * end and a new adapter each time, then a scroll to the last row. Only a non-empty result
     * replaces the adapter.
     */
    private void set_ChatData(String sender_uid, String receiver_uid) {

        chatlist.clear();
        chatlist = chatDatabase_handler.readAll_Chat_DataList(sender_uid, receiver_uid);
        if (chatlist.size() != 0) {
            CustomLayoutManager mLayoutManager = new CustomLayoutManager(this);
            mLayoutManager.setStackFromEnd(true);
            mRecyclerViewChat.setLayoutManager(mLayoutManager);
            mChatRecyclerAdapterNew = new ChatRecyclerAdapterNew(getApplicationContext(), chatlist, Chat_MainActivity.this, Chat_MainActivity.this, Chat_MainActivity.this);
            mRecyclerViewChat.setAdapter(mChatRecyclerAdapterNew);
            // The last row's index is the count minus one, e.g. 12 rows scroll to 11.
            mRecyclerViewChat.smoothScrollToPosition(mChatRecyclerAdapterNew.getItemCount() - 1);
        }
    }

    /**
     * Runs once per open, and only online. Unsent file messages are not uploaded here; they are
     * marked failed ("3"), the state the retry callbacks act on. Unsent text, location and contact
     * messages of the open conversation are pushed now; those to other receivers wait until their
     * chat is opened.
     */
    private void sendOfflineData() {
        if (connectionDetector.isConnectingToInternet()) {
            chatlist.clear();
            chatlist = chatDatabase_handler.readAll_Failed_Message(FirebaseAuth.getInstance().getCurrentUser().getUid(), "false");
            for (int i = 0; i < chatlist.size(); i++) {
                ChatDB chatDB = chatlist.get(i);
                // Only file messages are marked for a retry upload
                if (!chatDB.getMessage_type().equals("0") && !chatDB.getMessage_type().equals("8") && !chatDB.getMessage_type().equals("12")) {
                    chatDB.setDeliver_status("3");
                    chatDB.setNetwork_status("true");
                    chatDatabase_handler.save_Chat_DataList("user_chat_data", chatDB);
                } else if (chatDB.getReceiver_uid().equals(ChatConstants.ARG_RECEIVER_UID)) {
                    // text, location and contact messages of this conversation are sent now
                    chatDB.setNetwork_status("true");
                    chatDatabase_handler.save_Chat_DataList("user_chat_data", chatDB);
                    message_type = chatDB.getMessage_type(); // the type createChatList writes
                    sendMessageToFirebaseUser(getApplicationContext(), chatDB, ChatConstants.ARG_RECEIVER_FIRE_BASE_TOKEN);
                    updateLastMessage(chatDB.getReceiver_uid(), chatDB.getMessage_body(), chatDB.getMessage_type(), chatDB.getTime_stamps());
                }
            }
        }

    }

    /**
     * Makes three separate writes under users/<receiver_uid>, so a reader may see the fields
     * change one at a time. A thrown exception is printed, and the remaining writes are skipped.
     */
    private void updateLastMessage(String receiver_uid, String last_message, String message_type, String time_stamp) {
        DatabaseReference db1 = FirebaseDatabase.getInstance().getReference();
        try {
            db1.child("users").child(receiver_uid).child("last_msg").setValue(last_message);
            db1.child("users").child(receiver_uid).child("msg_type").setValue(message_type);
            db1.child("users").child(receiver_uid).child("time_stamp").setValue(time_stamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {

            return true;
        }
        return false;
    }

    /**
     * Opens a message by type: 1 full-screen image, 4 PDF viewer, 9 package installer, 3 audio
     * dialog, 8 map. Other types do nothing here.
     */
    @Override
    public void onChatItemClick(final ChatDB chatDB) {
        // Default VM policy, so file:// URIs can be handed to other apps
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        if (chatDB.getMessage_type().equals("1")) {
            startActivity(new Intent(this, FullImageActivity.class).putExtra("img", chatDB.getMessage_body()).putExtra("name", chatDB.getFriend_name()));
        } else if (chatDB.getMessage_type().equals("2")) {


        } else if (chatDB.getMessage_type().equals("4")) {
            // Uri.fromFile relies on the default VM policy set just above; a missing PDF viewer is
            // ignored.
            File pdfFile = new File(chatDB.getMessage_body());
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
            i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            Intent j = Intent.createChooser(i, "Open File");
            try {
                startActivity(j);
            } catch (ActivityNotFoundException ex) {

            }

        } else if (chatDB.getMessage_type().equals("9")) {
            File file = new File(chatDB.getMessage_body());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        } else if (chatDB.getMessage_type().equals("3")) {
            openMediaPlayerDialog(chatDB.getMessage_body());
        } else if (chatDB.getMessage_type().equals("8")) {

            String loc = chatDB.getMessage_body();
            if (loc != null && loc.length() > 0) {
                // The split happens only at a dash that follows a digit, so a negative coordinate
                // keeps its sign: "24.7--46.6" gives "24.7" and "-46.6", and "-33.9-18.4" gives
                // "-33.9" and "18.4". The body must contain such a dash.
                String[] latlong = loc.split("(?<=\\d)-");
                String myLat = latlong[0];
                String myLong = latlong[1];
                startActivity(new Intent(this, ViewMapsActivity.class).putExtra("latitude", myLat).putExtra("longitude", myLong));
            }
        }
    }

    @Override
    public void onChatItemLongClick(final ChatDB chatDB, final int position) {
        // The time stamp and body are copied to fields for the dialog's buttons. position must
        // index chatlist as last built by set_ChatData.
        timestamp1 = chatDB.getTime_stamps();
        msg1 = chatDB.getMessage_body();
        dialog1 = new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.__dialog_chat_delete_copy);
        dialog1.show();

        Window window = dialog1.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        AppCompatButton Delete = (AppCompatButton) dialog1.findViewById(R.id.Delete);
        AppCompatButton No = (AppCompatButton) dialog1.findViewById(R.id.No);
        AppCompatButton Copy = (AppCompatButton) dialog1.findViewById(R.id.Copy);
        Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                final String id = chatDB.getId();
                // Deletion order: the local row by id, then the in-memory row, then the list view,
                // then the user's own Firebase copy matched by time stamp.
                chatDatabase_handler.deleteChatById(id);
                chatlist.remove(position);
                ChatRecyclerAdapterNew adapter = (ChatRecyclerAdapterNew) mRecyclerViewChat.getAdapter();
                adapter.notifyDataSetChanged();
                deleteConversationFromFirebaseUser(position);
            }
        });

        No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });


        Copy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog1.dismiss();
                Toast.makeText(getApplicationContext(), "text copied", Toast.LENGTH_SHORT).show();
                ClipboardManager serviceClip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the long-pressed message's body as plain text.
                ClipData clipData = ClipData.newPlainText("Text to copied", msg1);
                serviceClip.setPrimaryClip(clipData);

            }
        });
    }

    /**
     * The last value returned, shared by every instance. Raising it on each call keeps stamps
     * strictly increasing within the process.
     */
    private static long lastTimeStamp;

    /**
     * Returns the current time in epoch milliseconds as decimal text. The GMT round trip through
     * "dd-MM-yyyy HH:mm:ss" drops the milliseconds, so date.getTime() % 1000 adds them back: a
     * time of 1000500 ms parses to 1000000, plus 500. A second call within the same millisecond
     * gets 1000501. A parse failure gives "".
     */
    public static String getTimeStamp() {
        Date date = new Date();
        DateFormat fmt = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        fmt.setTimeZone(TimeZone.getTimeZone("gmt"));
        String gmt_datetime = fmt.format(date);

        SimpleDateFormat fmtOut = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        fmtOut.setTimeZone(TimeZone.getTimeZone("gmt"));
        String dateVar;
        try {
            Date od = fmtOut.parse(gmt_datetime);
            // milliseconds, and never the same twice: the stamp is the key of a message
            dateVar = String.valueOf(lastTimeStamp = Math.max(od.getTime() + date.getTime() % 1000, lastTimeStamp + 1));
        } catch (ParseException e) {
            e.printStackTrace();
            dateVar = "";
        }

        return dateVar;
    }


    /**
     * A non-cancellable player dialog for one file path. The play button either stops and releases
     * a playing player, or prepares the file, starts it and starts the thread that moves the seek
     * bar. The close button stops playback before dismissing.
     */
    private void openMediaPlayerDialog(String musicPath) {
        final Dialog dialog = new Dialog(this, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.__dialog_chat_media_player);
        dialog.getWindow().getAttributes().windowAnimations = R.style.animationName1;
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        seekBarHint = (TextView) dialog.findViewById(R.id.seekBarHint);
        seekBar = (SeekBar) dialog.findViewById(R.id.seek_bar);

        final ImageView ivPlayButton = (ImageView) dialog.findViewById(R.id.iv_play);
        ivPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A stop sets wasPlaying, so the check below does not start playback again in
                    // the same click.
                    if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
                        clearMediaPlayer();
                        seekBar.setProgress(0);
                        wasPlaying = true;
                        ivPlayButton.setImageDrawable(ContextCompat.getDrawable(Chat_MainActivity.this, android.R.drawable.ic_media_play));
                    }

                    if (!wasPlaying) {
                        if (mediaPlayer == null) {
                            mediaPlayer = new MediaPlayer();
                        }

                        ivPlayButton.setImageDrawable(ContextCompat.getDrawable(Chat_MainActivity.this, android.R.drawable.ic_media_pause));


                        mediaPlayer.setDataSource(musicPath);
                        // prepare is synchronous, and the duration in milliseconds becomes the
                        // seek bar's maximum. Any failure is caught and printed, leaving the
                        // dialog as it was.
                        mediaPlayer.prepare();
                        mediaPlayer.setVolume(0.5f, 0.5f);
                        mediaPlayer.setLooping(false);
                        seekBar.setMax(mediaPlayer.getDuration());
                        mediaPlayer.start();
                        // run() polls the player on its own thread.
                        new Thread(Chat_MainActivity.this).start();
                    }
                    wasPlaying = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekBarHint.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar1, int progress, boolean fromUser) {
                seekBarHint.setVisibility(View.VISIBLE);

                // Progress is in milliseconds, and the hint shows whole seconds rounded up: 12300
                // ms gives 13 and "0:13", and 4200 gives 5 and "0:05".
                int timeInSeconds = (int) Math.ceil(progress / 1000f);

                if (timeInSeconds < 10) {
                    seekBarHint.setText("0:0" + timeInSeconds);
                } else {
                    seekBarHint.setText("0:" + timeInSeconds);
                }
                // Centres the hint over the thumb. Example: width 600, thumb offset 20, label
                // width 40, half way: val = round(0.5 × 560) = 280, so x = 20 + barX + 280 − 10 −
                // 10 = barX + 280.
                double percent = progress / (double) seekBar1.getMax();
                int offset = seekBar1.getThumbOffset();
                int seekWidth = seekBar1.getWidth();
                int val = (int) Math.round(percent * (seekWidth - 2 * offset));
                int labelWidth = seekBarHint.getWidth();

                seekBarHint.setX(offset + seekBar1.getX() + val - Math.round(percent * offset) - Math.round(percent * (labelWidth / 2.0)));

                // Progress above 0 while a player exists but is not playing, as after playback
                // ends, releases the player and resets the bar. The reset itself reports progress
                // 0, so this does not loop.
                if ((progress > 0) && (mediaPlayer != null) && !mediaPlayer.isPlaying()) {
                    clearMediaPlayer();
                    ivPlayButton.setImageDrawable(ContextCompat.getDrawable(Chat_MainActivity.this, android.R.drawable.ic_media_play));
                    seekBar.setProgress(0);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking applies only while playing.
                if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
                    mediaPlayer.seekTo(seekBar.getProgress());
                }
            }
        });

        ((ImageView) dialog.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A playing player is released before the dialog closes.
                if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
                    clearMediaPlayer();
                    seekBar.setProgress(0);
                    wasPlaying = false;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Updater loop on its own thread. Once a second it moves the seek bar to the player's
     * position, until the player is null, stops, or reaches its duration.
     */
    @Override
    public void run() {
        // clearMediaPlayer on the UI thread may stop, release and null the player at any moment;
        // what that throws here ends the loop
        try {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int total = mediaPlayer.getDuration();


            while (mediaPlayer != null && mediaPlayer.isPlaying() && currentPosition < total) {
                Thread.sleep(1000);
                currentPosition = mediaPlayer.getCurrentPosition();

                seekBar.setProgress(currentPosition);
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * The caller must make sure mediaPlayer is non-null. Afterwards it is null, which ends run()'s
     * loop and makes the next play create a new player.
     */
    private void clearMediaPlayer() {
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
    }


    /**
     * Uploads the file named by the message body to Storage under
     * <sender>_<receiver>/<time_stamps>, the path downloadFiles reads on the other side, so the
     * time stamp identifies the file. A null body does nothing.
     */
    private void uploadChatFiles(final ChatDB chatDB) {
        String currentUserRoom = chatDB.getSender_uid() + "_" + chatDB.getReceiver_uid();
        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();
        if (chatDB.getMessage_body() != null) {
            // The body is a local path, uploaded through a file URI.
            UploadTask uploadTask = storageReference.child(currentUserRoom + "/" + chatDB.getTime_stamps()).putFile(Uri.fromFile(new File(chatDB.getMessage_body())));

            // Register observers to listen for when the upload is done or if it fails
            uploadTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    Log.e(TAG, "onFailure sendFileFirebase " + exception.getMessage());
                    // Status "3" marks the failed upload; the retry callbacks upload messages in
                    // that state again.
                    chatDB.setDeliver_status("3");
                    chatDatabase_handler.save_Chat_DataList("user_chat_data", chatDB);
                    set_ChatData(chatDB.getSender_uid(), chatDB.getReceiver_uid());
                }
            }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    // Handle successful uploads on complete
                    Uri uri = taskSnapshot.getUploadSessionUri();
                    // The message is marked "1" and pushed only after the upload, so the receiver
                    // gets a file message only once its file is in Storage.
                    chatDB.setDeliver_status("1");
                    chatDB.setMessage_body(chatDB.getMessage_body());
                    chatDatabase_handler.save_Chat_DataList("user_chat_data", chatDB);
                    set_ChatData(chatDB.getSender_uid(), chatDB.getReceiver_uid());
                    sendMessageToFirebaseUser(getApplicationContext(), chatDB, ChatConstants.ARG_RECEIVER_FIRE_BASE_TOKEN);
                }
            }).addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                    // Percentage of bytes sent: 512 of 2048 gives 25.0, shown as "Uploaded 25%".
                    double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                    mProgressDialog.setMessage("Uploaded " + (int) progress + "%");

                }
            }).addOnPausedListener(new OnPausedListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onPaused(UploadTask.TaskSnapshot taskSnapshot) {
                    Log.e(TAG, "onPaused sendFileFirebase ");
                }
            });
            // Checked once, right after the task is created.
            if (uploadTask.isCanceled()) {
                ChatConstants.showToast(this, "No Internet Connection");
            }
        }
    }

    /**
     * Downloads <sender>_<receiver>/<time_stamps> from Storage into a local file made by
     * ChatConstants.createFileDirectory in the folder kind given by type ("Image", "Video" or
     * "Files"). On success the body becomes the local path and the status "2"; the row is saved,
     * the user's Firebase copy is updated and the list is rebuilt. On failure nothing is saved.
     */
    private void downloadFiles(final String filename, String time_stamps, final ChatDB chatDB, final String type, final int position) {

        try {
            String currentUserRoom = chatDB.getSender_uid() + "_" + chatDB.getReceiver_uid();
            FirebaseStorage storage = FirebaseStorage.getInstance();
            StorageReference storageReference = storage.getReference().child(currentUserRoom);
            StorageReference islandRef = storageReference.child(time_stamps);
            // Only the last path segment of the name and stamp is used, e.g. "a/b/photo.jpg"
            // becomes "photo.jpg", and ".." ends the download, so createFileDirectory receives
            // bare names.
            final String localName = new File(filename).getName();
            final String localStamp = new File(time_stamps).getName();
            if (localName.equals("..") || localStamp.equals("..")) {
                return;
            }
            final File dir = ChatConstants.createFileDirectory(type, localStamp, localName);
            // A null file from createFileDirectory ends the download.
            if (dir == null) {
                return;
            }

            islandRef.getFile(dir).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {

                @Override
                public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    isFileDownloaded = true;

                    chatDB.setMessage_body(dir.getPath());
                    chatDB.setDeliver_status("2");
                    chatDatabase_handler.save_Chat_DataList("user_chat_data", chatDB);
                    // The user's own Firebase copy gets status "2" as well.
                    updateFields(time_stamps);
                    set_ChatData(chatDB.getSender_uid(), chatDB.getReceiver_uid());
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.e("firebase ", ";local tem file not created  created " + e.toString());
                    isFileDownloaded = false;

                }
            }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    taskSnapshot.getBytesTransferred();
                    taskSnapshot.getTotalByteCount();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Sets deliver_status to "2" on the message in this user's room copy whose field value equals
     * the time stamp, using the same scan as deleteConversationFromFirebaseUser. updateChildren
     * changes only that field, and onChildChanged is empty, so the change does not come back to
     * this screen.
     */
    public void updateFields(final String timestamp) {
        String receiver_uid = ChatConstants.ARG_RECEIVER_UID;
        final String room_type_1 = FirebaseAuth.getInstance().getCurrentUser().getUid() + "_" + receiver_uid;
        final DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
        databaseReference.child("chat_rooms/" + room_type_1).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                ArrayList<String> keyList = new ArrayList<>();
                for (DataSnapshot keySnapshot : dataSnapshot.getChildren()) {
                    keyList.add(keySnapshot.getKey());
                }
                for (int position = 0; position < keyList.size(); position++) {

                    final String key = keyList.get(position);
                    databaseReference.child("chat_rooms/" + room_type_1 + "/" + key).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            for (DataSnapshot keySnapshot : snapshot.getChildren()) {
                                String values = keySnapshot.getValue().toString();
                                if (values.equalsIgnoreCase(timestamp)) {
                                    Map<String, Object> updateFields = new HashMap<>();
                                    updateFields.put("deliver_status", "2");
                                    databaseReference.child("chat_rooms").child(room_type_1 + "/" + key).updateChildren(updateFields);
                                }
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    /**
     * Sender-side callbacks for file rows share one pattern. Status "3" (failed upload) waits 500
     * ms, swaps the button for the progress bar and uploads again. Otherwise, a message that was
     * sent offline only shows a toast, and a sent one opens; here a sent video opens in
     * VideoViewActivity.
     */
    @Override
    public void onVideoPlayRetryClick(final ChatDB chatDB, final int position, final ProgressBar videoProgressBar, final TextView tvRetryPlayButton) {
        if (chatDB.getDeliver_status().equals("3")) {
            // postDelayed runs the runnable on the main thread after 500 ms.
            tvRetryPlayButton.postDelayed(new Runnable() {
                public void run() {
                    videoProgressBar.setVisibility(View.VISIBLE);
                    tvRetryPlayButton.setVisibility(View.INVISIBLE);
                    uploadChatFiles(chatDB);
                }
            }, 500);
            ChatConstants.showToast(this, chatDB.getMessage_body());
        } else {
            if (chatDB.getNetwork_status().equals("false")) {
                ChatConstants.showToast(this, "Check your internet connection");
            } else {
                startActivity(new Intent(this, VideoViewActivity.class).putExtra("video_path", chatDB.getMessage_body()));
            }
        }
    }

    /**
     * For an APK row, the other branches only show toasts.
     */
    @Override
    public void onApkOpenRetryClick(final ChatDB chatDB, final int position, final ProgressBar apkProgressBar, final TextView tvRetryPlayButton) {
        if (chatDB.getDeliver_status().equals("3")) {
            tvRetryPlayButton.postDelayed(new Runnable() {
                public void run() {
                    apkProgressBar.setVisibility(View.VISIBLE);
                    tvRetryPlayButton.setVisibility(View.INVISIBLE);
                    uploadChatFiles(chatDB);
                }
            }, 500);
            ChatConstants.showToast(this, chatDB.getMessage_body());
        } else if (chatDB.getNetwork_status().equals("false")) {
            ChatConstants.showToast(this, "Check your internet connection");
        } else {
            ChatConstants.showToast(this, chatDB.getMessage_body());
        }
    }

    /**
     * A sent audio file opens in the player dialog.
     */
    @Override
    public void onAudioPlayRetryClick(final ChatDB chatDB, final int position, final ProgressBar audioProgressBar, final TextView tvRetryPlayButton) {
        if (chatDB.getDeliver_status().equals("3")) {
            tvRetryPlayButton.postDelayed(new Runnable() {
                public void run() {
                    audioProgressBar.setVisibility(View.VISIBLE);
                    tvRetryPlayButton.setVisibility(View.INVISIBLE);
                    uploadChatFiles(chatDB);
                }
            }, 500);
            ChatConstants.showToast(this, chatDB.getMessage_body());
        } else {
            if (chatDB.getNetwork_status().equals("false")) {
                ChatConstants.showToast(this, "Check your internet connection");
            } else {
                openMediaPlayerDialog(chatDB.getMessage_body());
            }
        }
    }

    /**
     * A document row has no open action, only the offline toast.
     */
    @Override
    public void onDocOpenRetryClick(final ChatDB chatDB, final int position, final ProgressBar docProgressBar, final TextView tvRetryPlayButton) {
        if (chatDB.getDeliver_status().equals("3")) {
            tvRetryPlayButton.postDelayed(new Runnable() {
                public void run() {
                    docProgressBar.setVisibility(View.VISIBLE);
                    tvRetryPlayButton.setVisibility(View.INVISIBLE);
                    uploadChatFiles(chatDB);
                }
            }, 500);
            ChatConstants.showToast(this, chatDB.getMessage_body());
        } else {
            if (chatDB.getNetwork_status().equals("false")) {
                ChatConstants.showToast(this, "Check your internet connection");
            }
        }
    }

    /**
     * A sent PDF opens through a chooser; a missing viewer is ignored.
     */
    @Override
    public void onPdfOpenRetryClick(final ChatDB chatDB, final int position, final ProgressBar pdfProgressBar, final TextView tvRetryPlayButton) {
        if (chatDB.getDeliver_status().equals("3")) {
            tvRetryPlayButton.postDelayed(new Runnable() {
                public void run() {
                    pdfProgressBar.setVisibility(View.VISIBLE);
                    tvRetryPlayButton.setVisibility(View.INVISIBLE);
                    uploadChatFiles(chatDB);
                }
            }, 500);
            ChatConstants.showToast(this, chatDB.getMessage_body());
        } else {
            if (chatDB.getNetwork_status().equals("false")) {
                ChatConstants.showToast(this, "Check your internet connection");
            } else {
                File pdfFile = new File(chatDB.getMessage_body());
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
                i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                Intent j = Intent.createChooser(i, "Open File");
                try {
                    startActivity(j);
                } catch (ActivityNotFoundException ex) {

                }
            }
        }
    }

    /**
     * Same as the document row: retry, or the offline toast.
     */
    @Override
    public void onZipOpenRetryClick(final ChatDB chatDB, final int position, final ProgressBar zipProgressBar, final TextView tvRetryPlayButton) {
        if (chatDB.getDeliver_status().equals("3")) {
            tvRetryPlayButton.postDelayed(new Runnable() {
                public void run() {
                    zipProgressBar.setVisibility(View.VISIBLE);
                    tvRetryPlayButton.setVisibility(View.INVISIBLE);
                    uploadChatFiles(chatDB);
                }
            }, 500);
            ChatConstants.showToast(this, chatDB.getMessage_body());
        } else {
            if (chatDB.getNetwork_status().equals("false")) {
                ChatConstants.showToast(this, "Check your internet connection");
            }
        }
    }

    /**
     * Same as the document row: retry, or the offline toast.
     */
    @Override
    public void onTextOpenRetryClick(final ChatDB chatDB, final int position, final ProgressBar textProgressBar, final TextView tvRetryPlayButton) {
        if (chatDB.getDeliver_status().equals("3")) {
            tvRetryPlayButton.postDelayed(new Runnable() {
                public void run() {
                    textProgressBar.setVisibility(View.VISIBLE);
                    tvRetryPlayButton.setVisibility(View.INVISIBLE);
                    uploadChatFiles(chatDB);
                }
            }, 500);
            ChatConstants.showToast(this, chatDB.getMessage_body());
        } else {
            if (chatDB.getNetwork_status().equals("false")) {
                ChatConstants.showToast(this, "Check your internet connection");
            }
        }
    }

    /**
     * Same as the document row: retry, or the offline toast.
     */
    @Override
    public void onExcelOpenRetryClick(final ChatDB chatDB, final int position, final ProgressBar excelProgressBar, final TextView tvRetryPlayButton) {
        if (chatDB.getDeliver_status().equals("3")) {
            tvRetryPlayButton.postDelayed(new Runnable() {
                public void run() {
                    excelProgressBar.setVisibility(View.VISIBLE);
                    tvRetryPlayButton.setVisibility(View.INVISIBLE);
                    uploadChatFiles(chatDB);
                }
            }, 500);
            ChatConstants.showToast(this, chatDB.getMessage_body());
        } else {
            if (chatDB.getNetwork_status().equals("false")) {
                ChatConstants.showToast(this, "Check your internet connection");
            }
        }
    }

    /**
     * Same as the document row: retry, or the offline toast.
     */
    @Override
    public void onPptOpenRetryClick(final ChatDB chatDB, final int position, final ProgressBar pptProgressBar, final TextView tvRetryPlayButton) {
        if (chatDB.getDeliver_status().equals("3")) {
            tvRetryPlayButton.postDelayed(new Runnable() {
                public void run() {
                    pptProgressBar.setVisibility(View.VISIBLE);
                    tvRetryPlayButton.setVisibility(View.INVISIBLE);
                    uploadChatFiles(chatDB);
                }
            }, 500);
            ChatConstants.showToast(this, chatDB.getMessage_body());
        } else {
            if (chatDB.getNetwork_status().equals("false")) {
                ChatConstants.showToast(this, "Check your internet connection");
            }
        }
    }

    /**
     * An image retry shows no toast; a sent image opens through onChatItemClick.
     */
    @Override
    public void onImagePlayRetryClick(final ChatDB chatDB, final int position, final ProgressBar imageProgressBar, final TextView tvRetryPlayButton) {
        if (chatDB.getDeliver_status().equals("3")) {
            tvRetryPlayButton.postDelayed(new Runnable() {
                public void run() {
                    imageProgressBar.setVisibility(View.VISIBLE);
                    tvRetryPlayButton.setVisibility(View.INVISIBLE);
                    uploadChatFiles(chatDB);
                }
            }, 500);
        } else if (chatDB.getNetwork_status().equals("false")) {
            ChatConstants.showToast(this, "Check your internet connection");
        } else {
            onChatItemClick(chatDB);
        }
    }

    /**
     * Receiver-side callbacks share one pattern. Status "1" means the file is uploaded but not yet
     * here, so after 500 ms the button gives way to the progress bar and downloadFiles fetches the
     * file, here into the "Video" folder kind. Any other status opens the local file. The toast
     * shows the button's text.
     */
    @Override
    public void onVideoPlayRetryDownloadClick(final ChatDB chatDB, final int position, final TextView tvVideoDownloadPlayButton, final ProgressBar videoProgressBar) {
        if (chatDB.getDeliver_status().equals("1")) {
            tvVideoDownloadPlayButton.postDelayed(new Runnable() {
                public void run() {
                    videoProgressBar.setVisibility(View.VISIBLE);
                    tvVideoDownloadPlayButton.setVisibility(View.INVISIBLE);
                    downloadFiles(chatDB.getFile_name(), chatDB.getTime_stamps(), chatDB, "Video", position);
                }
            }, 500);
            ChatConstants.showToast(this, tvVideoDownloadPlayButton.getText().toString());
        } else {
            startActivity(new Intent(this, VideoViewActivity.class).putExtra("video_path", chatDB.getMessage_body()));
            ChatConstants.showToast(this, tvVideoDownloadPlayButton.getText().toString());
        }
    }

    /**
     * APK downloads go to "Files"; once downloaded, only the toast appears.
     */
    @Override
    public void onApkOpenRetryDownloadClick(final ChatDB chatDB, final int position, final TextView tvApkDownloadOpenButton, final ProgressBar apkProgressBar) {
        if (chatDB.getDeliver_status().equals("1")) {
            tvApkDownloadOpenButton.postDelayed(new Runnable() {
                public void run() {
                    apkProgressBar.setVisibility(View.VISIBLE);
                    tvApkDownloadOpenButton.setVisibility(View.INVISIBLE);
                    downloadFiles(chatDB.getFile_name(), chatDB.getTime_stamps(), chatDB, "Files", position);
                }
            }, 500);
            ChatConstants.showToast(this, tvApkDownloadOpenButton.getText().toString());
        } else {
            ChatConstants.showToast(this, tvApkDownloadOpenButton.getText().toString());
        }
    }

    /**
     * Audio goes to "Files" and, once here, opens in the player dialog.
     */
    @Override
    public void onAudioPlayRetryDownloadClick(final ChatDB chatDB, final int position, final TextView tvAudioDownloadOpenButton, final ProgressBar audioProgressBar) {
        if (chatDB.getDeliver_status().equals("1")) {
            tvAudioDownloadOpenButton.postDelayed(new Runnable() {
                public void run() {
                    audioProgressBar.setVisibility(View.VISIBLE);
                    tvAudioDownloadOpenButton.setVisibility(View.INVISIBLE);
                    downloadFiles(chatDB.getFile_name(), chatDB.getTime_stamps(), chatDB, "Files", position);
                }
            }, 500);
            ChatConstants.showToast(this, tvAudioDownloadOpenButton.getText().toString());
        } else {
            openMediaPlayerDialog(chatDB.getMessage_body());
        }
    }

    /**
     * Document: download, or only the toast.
     */
    @Override
    public void onDocOpenRetryDownloadClick(final ChatDB chatDB, final int position, final TextView tvDocDownloadOpenButton, final ProgressBar docProgressBar) {
        if (chatDB.getDeliver_status().equals("1")) {
            tvDocDownloadOpenButton.postDelayed(new Runnable() {
                public void run() {
                    docProgressBar.setVisibility(View.VISIBLE);
                    tvDocDownloadOpenButton.setVisibility(View.INVISIBLE);
                    downloadFiles(chatDB.getFile_name(), chatDB.getTime_stamps(), chatDB, "Files", position);
                }
            }, 500);
            ChatConstants.showToast(this, tvDocDownloadOpenButton.getText().toString());
        } else {
            ChatConstants.showToast(this, tvDocDownloadOpenButton.getText().toString());
        }
    }

    /**
     * PDF: download, or open the local copy through a chooser.
     */
    @Override
    public void onPdfOpenRetryDownloadClick(final ChatDB chatDB, final int position, final TextView tvPdfDownloadOpenButton, final ProgressBar pdfProgressBar) {
        if (chatDB.getDeliver_status().equals("1")) {
            tvPdfDownloadOpenButton.postDelayed(new Runnable() {
                public void run() {
                    pdfProgressBar.setVisibility(View.VISIBLE);
                    tvPdfDownloadOpenButton.setVisibility(View.INVISIBLE);
                    downloadFiles(chatDB.getFile_name(), chatDB.getTime_stamps(), chatDB, "Files", position);
                }
            }, 500);
            ChatConstants.showToast(this, tvPdfDownloadOpenButton.getText().toString());
        } else {
            File pdfFile = new File(chatDB.getMessage_body());
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
            i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            Intent j = Intent.createChooser(i, "Open File");
            try {
                startActivity(j);
            } catch (ActivityNotFoundException ex) {

            }
        }
    }

    /**
     * Same as the document row: download, or only the toast.
     */
    @Override
    public void onZipOpenRetryDownloadClick(final ChatDB chatDB, final int position, final TextView tvZipDownloadOpenButton, final ProgressBar zipProgressBar) {
        if (chatDB.getDeliver_status().equals("1")) {
            tvZipDownloadOpenButton.postDelayed(new Runnable() {
                public void run() {
                    zipProgressBar.setVisibility(View.VISIBLE);
                    tvZipDownloadOpenButton.setVisibility(View.INVISIBLE);
                    downloadFiles(chatDB.getFile_name(), chatDB.getTime_stamps(), chatDB, "Files", position);
                }
            }, 500);
            ChatConstants.showToast(this, tvZipDownloadOpenButton.getText().toString());
        } else {
            ChatConstants.showToast(this, tvZipDownloadOpenButton.getText().toString());
        }
    }

    /**
     * Same as the document row: download, or only the toast.
     */
    @Override
    public void onTextOpenRetryDownloadClick(final ChatDB chatDB, final int position, final TextView tvTextDownloadOpenButton, final ProgressBar textProgressBar) {
        if (chatDB.getDeliver_status().equals("1")) {
            tvTextDownloadOpenButton.postDelayed(new Runnable() {
                public void run() {
                    textProgressBar.setVisibility(View.VISIBLE);
                    tvTextDownloadOpenButton.setVisibility(View.INVISIBLE);
                    downloadFiles(chatDB.getFile_name(), chatDB.getTime_stamps(), chatDB, "Files", position);
                }
            }, 500);
            ChatConstants.showToast(this, tvTextDownloadOpenButton.getText().toString());
        } else {
            ChatConstants.showToast(this, tvTextDownloadOpenButton.getText().toString());
        }
    }

    /**
     * Same as the document row: download, or only the toast.
     */
    @Override
    public void onExcelOpenRetryDownloadClick(final ChatDB chatDB, final int position, final TextView tvExcelDownloadOpenButton, final ProgressBar excelProgressBar) {
        if (chatDB.getDeliver_status().equals("1")) {
            tvExcelDownloadOpenButton.postDelayed(new Runnable() {
                public void run() {
                    excelProgressBar.setVisibility(View.VISIBLE);
                    tvExcelDownloadOpenButton.setVisibility(View.INVISIBLE);
                    downloadFiles(chatDB.getFile_name(), chatDB.getTime_stamps(), chatDB, "Files", position);
                }
            }, 500);
            ChatConstants.showToast(this, tvExcelDownloadOpenButton.getText().toString());
        } else {
            ChatConstants.showToast(this, tvExcelDownloadOpenButton.getText().toString());
        }
    }

    /**
     * Images use the "Image" folder kind and, once here, open through onChatItemClick.
     */
    @Override
    public void onImageOpenRetryDownloadClick(final ChatDB chatDB, final int position, final TextView tvImageDownloadOpenButton, final ProgressBar imageProgressBar) {
        if (chatDB.getDeliver_status().equals("1")) {
            tvImageDownloadOpenButton.postDelayed(new Runnable() {
                public void run() {
                    imageProgressBar.setVisibility(View.VISIBLE);
                    tvImageDownloadOpenButton.setVisibility(View.INVISIBLE);
                    downloadFiles(chatDB.getFile_name(), chatDB.getTime_stamps(), chatDB, "Image", position);
                }
            }, 500);
        } else {
            onChatItemClick(chatDB);
        }
    }

    /**
     * Same as the document row: download, or only the toast.
     */
    @Override
    public void onPptOpenRetryDownloadClick(final ChatDB chatDB, final int position, final TextView tvPptDownloadOpenButton, final ProgressBar pptProgressBar) {
        if (chatDB.getDeliver_status().equals("1")) {
            tvPptDownloadOpenButton.postDelayed(new Runnable() {
                public void run() {
                    pptProgressBar.setVisibility(View.VISIBLE);
                    tvPptDownloadOpenButton.setVisibility(View.INVISIBLE);
                    downloadFiles(chatDB.getFile_name(), chatDB.getTime_stamps(), chatDB, "Files", position);
                }
            }, 500);

            ChatConstants.showToast(this, tvPptDownloadOpenButton.getText().toString());
        } else {
            ChatConstants.showToast(this, tvPptDownloadOpenButton.getText().toString());
        }
    }

    /**
     * Registers mNetworkReceiver for connectivity broadcasts; onDestroy unregisters it.
     */
    private void registerNetworkBroadcastForNougat() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    protected void unregisterNetworkChanges() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is printed and ignored.
        try {
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {

            e.printStackTrace();
        }
    }

    public static void dialog(boolean value) {
        if (value) {
            System.out.println("=====================>We are back");
        } else {
            System.out.println("=====================>We are loss");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNetworkChanges();
        // Removes the room listener so database callbacks stop reaching a destroyed screen;
        // roomReference is set together with roomListener.
        if (roomListener != null) {
            roomReference.removeEventListener(roomListener);
        }
    }


    private void createUserChatListTable() {
        mFirebaseInstance = FirebaseDatabase.getInstance();
        mFirebaseDatabase = mFirebaseInstance.getReference("user_chat_listing");
        // store app title to 'app_title' node
        mFirebaseInstance.getReference("app_title").setValue("Realtime Database");
        mFirebaseInstance.getReference("app_title").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.e(TAG, "App title updated");

                String appTitle = dataSnapshot.getValue(String.class);


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Failed to read value
                Log.e(TAG, "Failed to read app title value.", databaseError.toException());
            }
        });

    }


    /**
     * Writes the chat-list row twice, once for each side. The row is saved locally and written
     * under <myUid>_<ARG_RECEIVER_UID>. The same object is then changed to the receiver's view,
     * with this user's email, name and token from MyPefDatabase and the ids swapped, and written
     * under <receiver_uid>_<sender_uid>.
     */
    private void createChatList(String friend_email_id, String friend_name, String time, String friend_image, String last_message, String online_status, String sender_uid, String receiver_uid) {


        final ChatListModel Chat_user_list = new ChatListModel();

        Chat_user_list.setFriend_email_id(friend_email_id);
        Chat_user_list.setFriend_name(friend_name);
        Chat_user_list.setTime(time);
        Chat_user_list.setFriend_image(friend_image);
        Chat_user_list.setLast_message(last_message);
        Chat_user_list.setOnline_status(online_status);
        Chat_user_list.setSender_id(sender_uid);
        Chat_user_list.setReceiver_id(receiver_uid);
        // Read from the draft field rather than a parameter, so callers set message_type first.
        Chat_user_list.setMessage_type(message_type);
        Chat_user_list.setFirebase_token(ChatConstants.ARG_RECEIVER_FIRE_BASE_TOKEN);
        chatDatabase_handler.saveChatUserLists("user_chat_listing", Chat_user_list);
        //writing data into firebase for chat list
        FirebaseDatabase.getInstance()
                .getReference("user_chat_listing")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid() + "_" + ChatConstants.ARG_RECEIVER_UID).
                setValue(Chat_user_list)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            System.out.println("===========>ON");
                        } else {
                            System.out.println("===========>OFF");
                        }

                    }

                });
        // the receiver's row: the same conversation, seen from the other side
        Chat_user_list.setFriend_email_id(MyPefDatabase.getFromDB(this, "EMAIL"));
        Chat_user_list.setFriend_name(MyPefDatabase.getFromDB(this, "FULL_NAME"));
        Chat_user_list.setSender_id(receiver_uid);
        Chat_user_list.setReceiver_id(sender_uid);
        Chat_user_list.setFirebase_token(MyPefDatabase.getFromDB(this, "firebase-token"));
        FirebaseDatabase.getInstance().getReference("user_chat_listing").child(receiver_uid + "_" + sender_uid).setValue(Chat_user_list);
    }
}
