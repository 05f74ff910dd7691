/*
 * Runs the home screen: it shows the signed-in employee's name, code, photo and date from
 * preferences, refreshes a notification badge every second, and routes drawer buttons and grid
 * menu items to other screens. A tap first records a numeric position (0 to 8). A background
 * thread then asks UserSearchConnection to authorize that position, and userrespHandler, back on
 * the main thread, either shows an error toast or calls callNextActivity to open the matching
 * screen. At startup a similar thread checks the app version, and one of its results forces a
 * logout. The chat entry signs in to Firebase with the stored email, registering the account and
 * retrying when sign-in fails.
 */
package sa.com.dorberex.biomapp.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Timer;
import java.util.TimerTask;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.adapter.HomePageMenuAdapter;
import sa.com.dorberex.biomapp.chats.Chat_Home_Activity;
import sa.com.dorberex.biomapp.chats.SqliteDB.ChatDatabaseHandler;
import sa.com.dorberex.biomapp.chats.model.User;
import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.networking.UserSearchConnection;
import sa.com.dorberex.biomapp.progressdialog.SimpleArcDialog;
import sa.com.dorberex.biomapp.receivers.NetworkChangeReceiver;
import sa.com.dorberex.biomapp.utils.ConnectionDetector;
import sa.com.dorberex.biomapp.utils.MyConstants;

/**
 * Implements HomePageMenuAdapter.ClickMenuButton so that taps on the grid arrive in onItemClick
 * with the tapped item's position.
 */
public class HomeActivity extends AppCompatActivity implements HomePageMenuAdapter.ClickMenuButton {
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.current_date)
    TextView tvCurrentDate;
    @BindView(R.id.name)
    TextView tvName;
    @BindView(R.id.emp_code)
    TextView tvEmpCode;
    @BindView(R.id.user_image)
    ImageView ivUser;

    @BindView(R.id.tvNotiCount)
    TextView tvNotiCount;
    @BindView(R.id.menu_button)
    RelativeLayout rlMenuButton;

    //broadcast receiver for network changes
    private BroadcastReceiver mNetworkReceiver;
    /**
     * Static so that the static dialog method can reach it; it is assigned in initMainMethod, so
     * dialog depends on that having run.
     */
    static TextView tv_check_connection;

    private ConnectionDetector cd;
    private SimpleArcDialog mDialog;
    /**
     * Calls updateNotiCount once a second from the timer's own background thread; onDestroy
     * cancels it.
     */
    private Timer mTimer;
    /**
     * Menu index from 0 to 8, set by the call*Activity buttons or by onItemClick; the
     * authorization thread sends it and callNextActivity uses it to pick the target screen.
     */
    int position;

    static {
        // Loads the native library that implements getMainKey1, getChildKey1, getMainKey5 and
        // getChildKey5; it runs once when the class loads, before any of those native methods can
        // be called.
        System.loadLibrary("keys");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        MyConstants.isActivity = 5;
        // Binding must come after setContentView so that the annotated views exist, and before
        // initMainMethod, which uses mDrawerLayout and the bound text views.
        ButterKnife.bind(this);
        initMainMethod();

    }

    /**
     * method for initialize variables
     */
    @SuppressLint("SetTextI18n")
    private void initMainMethod() {
        MyConstants.is_notification_generate = false;
        TextView tvVersionCode = findViewById(R.id.tv_version_code);
        // Concatenation gives the text 1.12.12.
        tvVersionCode.setText("1.12" + "." + 12);
        tv_check_connection = findViewById(R.id.tv_check_connection);
        mNetworkReceiver = new NetworkChangeReceiver();
        // Must follow the line above, because it registers the mNetworkReceiver created there.
        registerNetworkBroadcastForNougat();
        cd = new ConnectionDetector(this);
        mDialog = new SimpleArcDialog(this);
        // Asks the drawer's parent not to intercept touch events, so gestures stay with the
        // drawer.
        mDrawerLayout.getParent().requestDisallowInterceptTouchEvent(true);
        RecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(mLayoutManager);
        // Passing this activity as the listener sends grid taps to onItemClick.
        homePageMenuAdapter = new HomePageMenuAdapter(this, MyConstants.list(this), this);
        recyclerView.setAdapter(homePageMenuAdapter);
        String date = MyConstants.getStNdRdTh() + MyConstants.getCurrentDate(0);
        // The combined string goes through Html.fromHtml, so any markup in it is rendered rather
        // than shown as text.
        tvCurrentDate.setText(Html.fromHtml(date));


        String empCode = MyPefDatabase.getFromDB(this, "EMP_CODE");
        String fullName = MyPefDatabase.getFromDB(this, "FULL_NAME");
        // Name and code are shown only when both are stored; otherwise the layout's default text
        // stays.
        if (empCode != null && fullName != null) {
            tvName.setText(fullName);
            tvEmpCode.setText(empCode);
        }
        String imgUrl = MyPefDatabase.getFromDB(this, "IMG_URL");
        // A stored image URL takes priority; otherwise a Base64 profile image from preferences is
        // decoded to a bitmap; if neither exists the image view is left as it is. Both paths crop
        // the image to a circle.
        if (imgUrl != null && imgUrl.length() > 0) {
            Glide.with(this).load(imgUrl).apply(RequestOptions.circleCropTransform()).into(ivUser);
        } else {
            String strimage = MyPefDatabase.getFromDB(this, "progileimage");
            if (strimage != null && strimage.length() > 0) {
                byte[] decodedString = Base64.decode(strimage, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                Glide.with(this).load(bitmap).apply(RequestOptions.circleCropTransform()).into(ivUser);
            }
        }
        // Shows the progress dialog and starts the version check, which may log the user out.
        checkApkVersion();
        mTimer = new Timer();
        // A delay of 0 and a period of 1000 ms give a first refresh at once and then one every
        // second. The task runs on the timer thread, so it only posts a message and never touches
        // views.
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateNotiCount();
            }
        }, 0, 1000);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                try {
                    String emp_count = MyPefDatabase.getFromDB(HomeActivity.this, "emp_count");
                    String manager_count = MyPefDatabase.getFromDB(HomeActivity.this, "manager_count");
                    // A missing manager count is treated as "0".
                    if (manager_count == null || manager_count.length() <= 0) manager_count = "0";
                    // The badge shows when an employee count is stored or the manager count is
                    // nonzero. For example, emp_count "3" with manager_count empty gives 3 + 0 =
                    // 3, and emp_count empty with manager_count "2" gives 2.
                    if ((emp_count != null && emp_count.length() > 0) || !manager_count.equals("0")) {
                        tvNotiCount.setVisibility(View.VISIBLE);
                        // A non-numeric stored value makes parseInt throw; the catch below ignores
                        // it, and the badge keeps its previous state.
                        int empCount = emp_count == null || emp_count.length() <= 0 ? 0 : Integer.parseInt(emp_count);
                        int managerCount = Integer.parseInt(manager_count);
                        int count = empCount + managerCount;
                        tvNotiCount.setText(count + "");
                    } else {
                        tvNotiCount.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {

                }
            }
        }
    };

    private void updateNotiCount() {
        handler.sendEmptyMessage(0);
    }

    /**
     * Opens the notification request screen and finishes this one, so Back does not return here.
     */
    public void callNotificationStatus(View v) {
        startActivity(new Intent(HomeActivity.this, NotificationRequestActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();

    }

    /**
     * method for registering the network change receiver
     */
    private void registerNetworkBroadcastForNougat() {
        // Registers only on API 23 and above; below that no receiver is registered, and
        // unregisterNetworkChanges then catches the IllegalArgumentException that unregistering
        // raises.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * method for disable the broadcast
     */
    protected void unregisterNetworkChanges() {
        try {
            // Throws IllegalArgumentException when the receiver is not registered; the exception
            // is caught so that onDestroy can finish.
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * method for update the status
     */
    public static void dialog(boolean value) {
        // true turns the banner green and hides it after one second; false shows a red banner that
        // stays until the next call with true.
        if (value) {
            tv_check_connection.setText("We are back!");
            tv_check_connection.setBackgroundColor(Color.GREEN);
            tv_check_connection.setTextColor(Color.WHITE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_check_connection.setVisibility(View.GONE);
                }
            }, 1000);
        } else {
            tv_check_connection.setVisibility(View.VISIBLE);
            tv_check_connection.setText("Could not Connect to internet");
            tv_check_connection.setBackgroundColor(Color.RED);
            tv_check_connection.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the badge refresh so that no more messages are posted after destroy.
        mTimer.cancel();
        unregisterNetworkChanges();
    }

    public void callUserRegistration(View v) {
        startActivity(new Intent(v.getContext(), UserRegistrationActivityNew.class));

    }

    public void callHomeActivity(View v) {
        callNavigation();
    }

    public void callChatActivity1(View v) {
        // When offline, no Firebase call is made and only a toast is shown.
        if (cd.isConnectingToInternet()) {
            sendFireBaseCredential();
        } else {
            MyConstants.showToast(this, "Please check your internet connection");

        }

    }

    private void sendFireBaseCredential() {
        // The dialog stays up through sign-in and, if that fails, through registration; each path
        // ends by dismissing it or by leaving the screen.
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
        final String pass = "<firebase-user-password>";
        final String email = MyPefDatabase.getFromDB(this, "EMAIL");
        final String name = MyPefDatabase.getFromDB(this, "FULL_NAME");
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // Sign-in and onRegister use the same fixed password with the stored EMAIL, so an account
        // created by onRegister can then be signed in here.
        auth.signInWithEmailAndPassword(email, pass)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // On success the token is stored and the chat screen opens; any failure,
                        // not only an unknown account, goes on to registration.
                        if (task.isSuccessful()) {
                            // Sign in successful
                            FirebaseUser user = task.getResult().getUser();
                            String uid = user.getUid();
                            // Writes the device token under users/<uid> before leaving for the
                            // chat screen.
                            updateFirebaseToken(uid);
                            Intent intent = new Intent(HomeActivity.this, Chat_Home_Activity.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                        } else {
                            // Sign in failed, try to register them instead
                            onRegister(email, name);
                        }
                    }
                });
    }

    /**
     * method for updating the user's firebase token
     */
    private void updateFirebaseToken(String uid) {
        String token = MyPefDatabase.getFromDB(this, "firebase-token");
        // Writes to the node users/<uid>/fire_base_token in the Realtime Database; the value is
        // whatever is stored locally under firebase-token.
        DatabaseReference chatRef = FirebaseDatabase.getInstance().getReference().child("users").child(uid);
        chatRef.child("fire_base_token").setValue(token);

    }

    private void onRegister(final String email, final String userName) {
        String password = "<firebase-user-password>";
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // Creates the account with the same email and password that sendFireBaseCredential signs
        // in with.
        auth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {


                            String emp_code = MyPefDatabase.getFromDB(HomeActivity.this, "EMP_CODE");
                            // Registration done
                            String token = MyPefDatabase.getFromDB(HomeActivity.this, "firebase-token");
                            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                            // Builds the user record with a millisecond timestamp, the chat_status
                            // field ("0"), an empty server_uid and profile_pic set to the literal
                            // "profile_pic".
                            User user1 = new User();
                            user1.setUser_id(user.getUid());
                            user1.setEmail(email);
                            user1.setName(userName);
                            user1.setTime_stamp(String.valueOf(System.currentTimeMillis()));
                            user1.setFire_base_token(token);
                            user1.setProfile_pic("profile_pic");
                            user1.setChat_status(chat_status);
                            user1.setServer_uid("");
                            user1.setEmp_code(emp_code);
                            // Stored under users/<new uid>, the same node that updateFirebaseToken
                            // writes the token to.
                            FirebaseDatabase.getInstance().getReference("users")
                                    .child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                                    .setValue(user1)
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {
                                            if (task.isSuccessful()) {
                                                // user is recognized
                                                ChatDatabaseHandler db = new ChatDatabaseHandler(HomeActivity.this);
                                                // Clears the local users and user_chat_listing
                                                // tables, so the chat cache starts empty for the new
                                                // account.
                                                db.deleteAllData("users");
                                                db.deleteAllData("user_chat_listing");
                                                // Signs in again now that the account exists; if
                                                // that succeeds, the chat screen opens.
                                                sendFireBaseCredential();
                                            } else {
                                                Toast.makeText(getApplicationContext(), task.getException().getMessage(), Toast.LENGTH_SHORT)
                                                        .show();
                                                if (mDialog != null && mDialog.isShowing()) {
                                                    mDialog.dismiss();
                                                }
                                            }
                                        }
                                    });
                        } else {
                            // When registration fails, Firebase's error message is shown and the
                            // flow ends with the dialog dismissed.
                            Toast.makeText(getApplicationContext(), task.getException().getMessage(), Toast.LENGTH_SHORT)
                                    .show();
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                        }
                    }
                });
    }

    /**
     * Toggles the drawer, then opens chat 180 ms later and finishes this screen.
     */
    public void callChatActivity(View v) {
        callNavigation();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(v.getContext(), Chat_Home_Activity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }, 180);
    }

    public void callAttendanceActivity(View v) {
        // Each number set here matches a branch in callNextActivity; the drawer is toggled before
        // the authorization request.
        position = 0;
        callNavigation();
        checkUserAuthorized();
    }

    public void callGoingActivity(View v) {
        position = 1;
        callNavigation();
        checkUserAuthorized();
    }

    public void callPaySlipActivity(View v) {
        position = 2;
        callNavigation();
        checkUserAuthorized();
    }

    public void callTravelRequestActivity(View v) {
        position = 3;
        callNavigation();
        checkUserAuthorized();
    }

    public void callProfileActivity(View v) {
        position = 4;
        callNavigation();
        checkUserAuthorized();
    }

    public void callChartActivity(View v) {
        position = 5;
        callNavigation();
        checkUserAuthorized();
    }

    public void callAboutUsActivity(View v) {
        position = 6;
        callNavigation();
        checkUserAuthorized();
    }

    public void callSettingsActivity(View v) {
        position = 7;
        callNavigation();
        checkUserAuthorized();

    }

    public void callTravelStatusActivity(View v) {
        position = 8;
        callNavigation();
        checkUserAuthorized();

    }

    public void callLogoutActivity(View v) {
        callNavigation();
        // Logout clears only the local login flag and the stored profile image before returning to
        // LoginActivity.
        MyPefDatabase.saveInDB(this, "logindone", "not-done");
        MyPefDatabase.saveInDB(this, "progileimage", "");
        startActivity(new Intent(v.getContext(), LoginActivity.class));
        finish();
    }

    public void callSideMenu(View v) {
        callNavigation();
    }

    private void callNavigation() {
        // Closes the start drawer if any part of it is visible; otherwise opens it.
        if (mDrawerLayout.isDrawerVisible(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Resets from_change_url each time this screen comes to the front.
        MyPefDatabase.saveInDB(this, "from_change_url", "false");
        super.onResume();

    }

    private void checkUserAuthorized() {
        if (cd.isConnectingToInternet()) {
            sendRequestAuthorization();
        } else {
            MyConstants.showToast(this, getString(R.string.network_error));
        }
    }

    private void sendRequestAuthorization() {
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
        // The network call runs on a new thread. Its result is forwarded as the message code: 1, 2
        // and 402 pass through unchanged, and any other value becomes 0.
        new Thread() {
            public void run() {
                // Sends the native keys and the current position to the server's authorization
                // check.
                int result = UserSearchConnection.getInstance().sendCheckAuthorizationData(HomeActivity.this, getMainKey5(), getChildKey5(), position);
                if (result == 1) {
                    userrespHandler.sendEmptyMessage(1);
                } else if (result == 2) {
                    userrespHandler.sendEmptyMessage(2);
                } else if (result == 402) {
                    userrespHandler.sendEmptyMessage(402);
                } else {
                    userrespHandler.sendEmptyMessage(0);
                }

            }
        }.start();
    }

    /**
     * Stored as the chat status of newly registered Firebase users.
     */
    private String chat_status = "0";
    HomePageMenuAdapter homePageMenuAdapter;

    @Override
    public void onItemClick(int position) {
        // Grid taps store the adapter's position and go through the same authorization as the
        // drawer buttons.
        this.position = position;
        checkUserAuthorized();
    }

    @SuppressLint("HandlerLeak")
    private Handler userrespHandler = new Handler() {
        // Runs on the main thread. Only code 1 reaches callNextActivity, and the dialog is
        // dismissed for every code.
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                MyConstants.showToast(HomeActivity.this, getString(R.string.server_error));
            } else if (msg.what == 2) {
                MyConstants.showToast(HomeActivity.this, MyConstants.SERVER_ERROR_RESPONSE);
            } else if (msg.what == 402) {
                MyConstants.showToast(HomeActivity.this, MyConstants.EXCEPTION_MESSAGE);
            } else {
                callNextActivity();
            }
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    };
    /**
     * Implemented in the native keys library; used only by the authorization request.
     */
    public native String getMainKey5();

    public native String getChildKey5();


    private void callNextActivity() {
        // ACTIVITY must equal "1" for any screen to open, and position 0 also needs
        // FACE_ENROLLMENT "1". For example, ACTIVITY "1" with FACE_ENROLLMENT "0" shows the
        // server-error toast instead of opening attendance.
        String activity = MyPefDatabase.getFromDB(this, "ACTIVITY");
        if (position == 0) {
            String faceEnrollment = MyPefDatabase.getFromDB(this, "FACE_ENROLLMENT");
            if (faceEnrollment.equals("1") && activity.equals("1")) {
                startActivity(new Intent(this, AttendanceActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                MyConstants.showToast(this, MyConstants.SERVER_ERROR_RESPONSE);
            }
        } else if (position == 1) {
            if (activity.equals("1")) {
                startActivity(new Intent(this, GoingOutActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                MyConstants.showToast(this, "Access denied!");
            }

        } else if (position == 2) {
            if (activity.equals("1")) {
                startActivity(new Intent(this, PaySlipActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                MyConstants.showToast(this, "Access denied!");
            }

        } else if (position == 3) {
            if (activity.equals("1")) {
                startActivity(new Intent(this, LeaveListActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                MyConstants.showToast(this, "Access denied!");
            }

        } else if (position == 4) {
            if (activity.equals("1")) {
                startActivity(new Intent(this, ProfileActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                MyConstants.showToast(this, "Access denied!");
            }

        } else if (position == 5) {
            if (activity.equals("1")) {
                startActivity(new Intent(this, GraphActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                MyConstants.showToast(this, "Access denied!");
            }

        } else if (position == 6) {
            if (activity.equals("1")) {
                startActivity(new Intent(this, AboutUsActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                MyConstants.showToast(this, "Access denied!");
            }

        } else if (position == 7) {
            if (activity.equals("1")) {
                startActivity(new Intent(this, SettingsActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                MyConstants.showToast(this, "Access denied!");
            }

        } else if (position == 8) {
            if (activity.equals("1")) {
                startActivity(new Intent(this, UserRegistrationActivityNew.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                MyConstants.showToast(this, "Access denied!");
            }

        }

    }

    private void checkApkVersion() {
        // When offline at startup the version check is skipped and only the network error toast
        // appears.
        if (cd.isConnectingToInternet()) {
            sendRequestForApkVersion();
        } else {
            MyConstants.showToast(this, getString(R.string.network_error));
        }
    }

    private void sendRequestForApkVersion() {
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
        // The same thread-and-handler pattern as the authorization request: 1, 2, 3 and 402 pass
        // through unchanged, and anything else becomes 0.
        new Thread() {
            public void run() {
                int result = UserSearchConnection.getInstance().sendRequestForApkVersionData(HomeActivity.this, getMainKey1(), getChildKey1());
                if (result == 1) {
                    apkversionHandler.sendEmptyMessage(1);
                } else if (result == 2) {
                    apkversionHandler.sendEmptyMessage(2);
                } else if (result == 3) {
                    apkversionHandler.sendEmptyMessage(3);
                } else if (result == 402) {
                    apkversionHandler.sendEmptyMessage(402);
                } else {
                    apkversionHandler.sendEmptyMessage(0);
                }

            }
        }.start();
    }

    /**
     * Native key pair used only for the version request.
     */
    public native String getMainKey1();

    public native String getChildKey1();


    @SuppressLint("HandlerLeak")
    private Handler apkversionHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Code 1 shows nothing. Code 3 marks authentication as failed, clears the login flag
            // and sends the user to UserAuthenticationActivity.
            if (msg.what == 0) {
                MyConstants.showToast(HomeActivity.this, getString(R.string.server_error));
            } else if (msg.what == 2) {
                MyConstants.showToast(HomeActivity.this, MyConstants.SERVER_ERROR_RESPONSE);
            } else if (msg.what == 402) {
                MyConstants.showToast(HomeActivity.this, MyConstants.EXCEPTION_MESSAGE);
            } else if (msg.what == 3) {
                MyPefDatabase.saveInDB(HomeActivity.this, "user_auth", "fail");
                MyPefDatabase.saveInDB(HomeActivity.this, "logindone", "not-done");
                MyConstants.showToast(HomeActivity.this, MyConstants.SERVER_ERROR_RESPONSE);
                startActivity(new Intent(HomeActivity.this, UserAuthenticationActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
            // Dismisses the startup dialog whatever the code; for code 3 the activity has already
            // been finished by this point.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    };
}
