/*
 * Shows the signed-in employee's leave requests in a list under a header of name, employee code,
 * date and avatar, and also serves as a hub for the side-drawer navigation. On creation it binds
 * the views, registers a connectivity receiver, fills the header from stored preferences and asks
 * the server for the list; the reply arrives in onResponseRecieved, which fills the adapter and
 * toggles the empty-list message. Several drawer entries first set the shared position field, then
 * run an authorization check on a background thread. That thread's result code comes back through
 * userrespHandler to the main thread, where callNextActivity uses position to pick the next
 * screen.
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
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.adapter.LeaveListAdapter;
import sa.com.dorberex.biomapp.baseclasses.BaseActivity;
import sa.com.dorberex.biomapp.baseclasses.MyNetworkRequests;
import sa.com.dorberex.biomapp.baseclasses.Response;
import sa.com.dorberex.biomapp.chats.Chat_Home_Activity;
import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.model.LeaveData;
import sa.com.dorberex.biomapp.model.LeaveListData;
import sa.com.dorberex.biomapp.networking.UserSearchConnection;
import sa.com.dorberex.biomapp.progressdialog.SimpleArcDialog;
import sa.com.dorberex.biomapp.receivers.NetworkChangeReceiver;
import sa.com.dorberex.biomapp.utils.ConnectionDetector;
import sa.com.dorberex.biomapp.utils.MyConstants;

/**
 * Implements the adapter's item-click callback, so tapping a row opens that leave in
 * AddLeaveActivity.
 */
public class LeaveListActivity extends BaseActivity implements LeaveListAdapter.onItemClickListener {
    @BindView(R.id.header)
    RelativeLayout header;
    @BindView(R.id.name)
    TextView tvName;
    @BindView(R.id.emp_code)
    TextView tvEmpCode;
    @BindView(R.id.user_image)
    ImageView ivUser;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.mRvLeaveList)
    RecyclerView mRvLeaveList;
    @BindView(R.id.current_date)
    TextView tvCurrentDate;
    @BindView(R.id.msg)
    TextView msg;
    /**
     * Index of the drawer destination last chosen. It is read both by the background authorization
     * thread and later by callNextActivity, so it must be set before checkUserAuthorized runs.
     */
    int position;
    private SimpleArcDialog mDialog;
    /**
     * Static so that the static dialog method can reach the banner without an instance; each new
     * instance overwrites it with its own view.
     */
    static TextView tv_check_connection;
    private BroadcastReceiver mNetworkReceiver;
    private ConnectionDetector cd;
    private LeaveListAdapter leaveListAdapter;

    @SuppressLint("HandlerLeak")
    private Handler userrespHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                MyConstants.showToast(LeaveListActivity.this, getString(R.string.server_error));
            } else if (msg.what == 2) {
                MyConstants.showToast(LeaveListActivity.this, MyConstants.SERVER_ERROR_RESPONSE);
            } else if (msg.what == 402) {
                MyConstants.showToast(LeaveListActivity.this, MyConstants.EXCEPTION_MESSAGE);
            } else {
                callNextActivity();
            }
            // Placed after the branches so the progress dialog closes on both success and failure.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    };

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_leave_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInitId();
    }

    private void setInitId() {
        MyConstants.isActivity = 9;
        // Must run before any @BindView field is used; until it does, tvCurrentDate, tvName and
        // the other bound fields are null.
        ButterKnife.bind(this);
        mNetworkReceiver = new NetworkChangeReceiver();
        mDialog = new SimpleArcDialog(this);
        tv_check_connection = findViewById(R.id.tv_check_connection);
        cd = new ConnectionDetector(this);
        registerNetworkBroadcastForNougat();
        // The suffix and the date are joined and passed through Html.fromHtml, so any markup in
        // the joined string is rendered instead of shown as text.
        String date = MyConstants.getStNdRdTh() + MyConstants.getCurrentDate(0);
        tvCurrentDate.setText(Html.fromHtml(date));
        String empCode = MyPefDatabase.getFromDB(this, "EMP_CODE");
        String fullName = MyPefDatabase.getFromDB(this, "FULL_NAME");
        // The header text is set only when both values are stored; otherwise the layout's default
        // text stays.
        if (empCode != null && fullName != null) {
            tvName.setText(fullName);
            tvEmpCode.setText(empCode);
        }
        String imgUrl = MyPefDatabase.getFromDB(this, "IMG_URL");
        // A stored remote URL takes precedence. When it is missing or empty, the Base64 copy is
        // decoded, and if that is also missing or empty no image is loaded.
        if (imgUrl == null || imgUrl.length() <= 0) {
            // Fall back to the locally stored Base64 profile image
            String base64 = MyPefDatabase.getFromDB(this, "progileimage");
            if (base64 != null && base64.length() > 0) {
                byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
                Bitmap decodedImage = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                Glide.with(this).load(decodedImage).apply(RequestOptions.circleCropTransform()).into(ivUser);
            }
        } else {
            Glide.with(this).load(imgUrl).apply(RequestOptions.circleCropTransform()).into(ivUser);
        }

        // The adapter starts with null data and is filled later by addAllData once the server
        // replies.
        mRvLeaveList.setLayoutManager(new LinearLayoutManager(this));
        leaveListAdapter = new LeaveListAdapter(this, null, this);
        mRvLeaveList.setAdapter(leaveListAdapter);
        getLeaveListData();
    }


    private void getLeaveListData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("EMP_CODE", MyPefDatabase.getFromDB(this, "EMP_CODE"));
        // Request code 0 tags this call, and the reply is handled in onResponseRecieved below.
        new MyNetworkRequests(this).getResponse(params, "LeaveRequestList.get.php", 0);
    }

    @Override
    protected void onResume() {
        // Reloads only when another screen has set the global flag. The flag is cleared first, so
        // one set causes exactly one reload.
        if (MyConstants.isNeedRefresh) {
            MyConstants.isNeedRefresh = false;
            getLeaveListData();
        }
        super.onResume();
    }

    @Override
    public void onResponseRecieved(Response data, int responseCode) {
        super.onResponseRecieved(data, responseCode);
        if (data.getErrorCode() == 200) {
            // Serializes whatever object getData returns back to JSON and parses it into
            // LeaveListData, which turns the generic payload into the typed model.
            String json = my_gson.toJson(data.getData());
            LeaveListData leaveListData = my_gson.fromJson(json, LeaveListData.class);
            // The list is handed to the adapter first; the empty-state message is then shown only
            // when zero leaves came back.
            leaveListAdapter.addAllData(leaveListData.getLeaveList());
            if (leaveListData.getLeaveList().size() == 0) {
                msg.setVisibility(View.VISIBLE);
            } else {
                msg.setVisibility(View.GONE);
            }
        } else {
            MyConstants.showToast(this, data.getErrorDescription());
            // On a failed request the error description is shown as a toast and the empty message
            // is hidden.
            msg.setVisibility(View.GONE);
        }
    }

    //For network check
    private void registerNetworkBroadcastForNougat() {
        // Both branches register the same filter. Below API M nothing is registered, and
        // unregisterNetworkChanges copes with that case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    protected void unregisterNetworkChanges() {
        try {
            // Throws IllegalArgumentException when the receiver was never registered, as happens
            // below API M, or was already removed. The exception is caught, so onDestroy still
            // completes.
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static so that it can be called without an instance. True shows a green "We are back!"
     * banner that hides after 1000 ms; false shows a red banner that stays until the next true
     * call.
     */
    public static void dialog(boolean value) {
        if (value) {
            tv_check_connection.setText("We are back!");
            tv_check_connection.setBackgroundColor(Color.GREEN);
            tv_check_connection.setTextColor(Color.WHITE);
            // new Handler() binds to the calling thread's looper, so this call needs a thread that
            // has one, such as the main thread.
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
        unregisterNetworkChanges();
    }

    /**
     * Implemented in the native library loaded by the static block. Their results are passed
     * straight into the authorization request.
     */
    public native String getMainKey5();

    public native String getChildKey5();

    public void callChatActivity(View view) {
        callNavigation();
        // The drawer is toggled first and the screen switch is delayed by 180 ms. finish() removes
        // this screen from the back stack.
        new android.os.Handler().postDelayed(() -> {
            startActivity(new Intent(view.getContext(), Chat_Home_Activity.class));
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }, 180);
    }

    public void callHomeActivity(View view) {
        callNavigation();
        new android.os.Handler().postDelayed(() -> {
            startActivity(new Intent(view.getContext(), HomeActivity.class));
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }, 180);
    }

    public void callAttendanceActivity(View view) {
        // Each authorized entry stores its own index (0 to 8, except 3) before the check, and
        // callNextActivity maps that index back to a screen.
        position = 0;
        callNavigation();
        checkUserAuthorized();
    }

    public void callGoingActivity(View view) {
        position = 1;
        callNavigation();
        checkUserAuthorized();
    }

    public void callPaySlipActivity(View view) {
        position = 2;
        callNavigation();
        checkUserAuthorized();
    }

    public void callTravelRequestActivity(View view) {
        callNavigation();
    }

    public void callProfileActivity(View view) {
        position = 4;
        callNavigation();
        checkUserAuthorized();
    }

    public void callChartActivity(View view) {
        position = 5;
        callNavigation();
        checkUserAuthorized();
    }

    public void callAboutUsActivity(View view) {
        position = 6;
        callNavigation();
        checkUserAuthorized();
    }

    public void callSettingsActivity(View view) {
        position = 7;
        callNavigation();
        checkUserAuthorized();
    }

    public void callTravelStatusActivity(View view) {
        position = 8;
        callNavigation();
        checkUserAuthorized();
    }

    private void checkUserAuthorized() {
        // Connectivity is checked before any thread starts. When offline, only a toast is shown
        // and the progress dialog never opens.
        if (cd.isConnectingToInternet()) {
            sendRequestAuthorization();
        } else {
            MyConstants.showToast(LeaveListActivity.this, getString(R.string.network_error));
        }
    }

    private void sendRequestAuthorization() {
        // The dialog is shown on the main thread before the thread starts, and it ignores touches
        // outside it, so it stays up until the handler dismisses it.
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
        new Thread() {
            @Override
            public void run() {
                // This is a blocking call, which is why it runs off the main thread. It reads
                // position at the moment the thread runs.
                int messageCode = UserSearchConnection.getInstance().sendCheckAuthorizationData(LeaveListActivity.this,
                        getMainKey5(), getChildKey5(), position);
                // Codes 1, 2 and 402 are passed on unchanged; every other value collapses to 0,
                // which the handler reports as a server error.
                if (messageCode == 1) {
                    userrespHandler.sendEmptyMessage(1);
                } else if (messageCode == 2) {
                    userrespHandler.sendEmptyMessage(2);
                } else if (messageCode == 402) {
                    userrespHandler.sendEmptyMessage(402);
                } else {
                    userrespHandler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    /**
     * Every branch needs the stored ACTIVITY value to equal "1". Position 0 also needs
     * FACE_ENROLLMENT to equal "1" and, when refused, shows the server-error text instead of
     * "Access denied!". For example, position 5 with ACTIVITY "1" opens GraphActivity and finishes
     * this screen.
     */
    private void callNextActivity() {
        String activityCode = MyPefDatabase.getFromDB(this, "ACTIVITY");
        if (position == 0) {
            String faceEnrollment = MyPefDatabase.getFromDB(this, "FACE_ENROLLMENT");
            if (faceEnrollment.equals("1") && activityCode.equals("1")) {
                startActivity(new Intent(this, AttendanceActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                MyConstants.showToast(this, MyConstants.SERVER_ERROR_RESPONSE);
            }
        } else if (position == 1) {
            if (activityCode.equals("1")) {
                startActivity(new Intent(this, GoingOutActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                MyConstants.showToast(this, "Access denied!");
            }
        } else if (position == 2) {
            if (activityCode.equals("1")) {
                startActivity(new Intent(this, PaySlipActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                MyConstants.showToast(this, "Access denied!");
            }
        } else if (position == 3) {
            if (activityCode.equals("1")) {
                startActivity(new Intent(this, LeaveListActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                MyConstants.showToast(this, "Access denied!");
            }
        } else if (position == 4) {
            if (activityCode.equals("1")) {
                startActivity(new Intent(this, ProfileActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                MyConstants.showToast(this, "Access denied!");
            }
        } else if (position == 5) {
            if (activityCode.equals("1")) {
                startActivity(new Intent(this, GraphActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                MyConstants.showToast(this, "Access denied!");
            }
        } else if (position == 6) {
            if (activityCode.equals("1")) {
                startActivity(new Intent(this, AboutUsActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                MyConstants.showToast(this, "Access denied!");
            }
        } else if (position == 7) {
            if (activityCode.equals("1")) {
                startActivity(new Intent(this, SettingsActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                MyConstants.showToast(this, "Access denied!");
            }
        } else if (position == 8) {
            if (activityCode.equals("1")) {
                startActivity(new Intent(this, UserRegistrationActivityNew.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                MyConstants.showToast(this, "Access denied!");
            }
        }
    }

    /********
     * User Logout Activity
     ****************/
    public void callLogoutActivity(View view) {
        callNavigation();
        // Only the login flag and the stored Base64 image are changed here; the employee code,
        // name and image URL stay stored.
        MyPefDatabase.saveInDB(this, "logindone", "not-done");
        MyPefDatabase.saveInDB(this, "progileimage", "");
        startActivity(new Intent(view.getContext(), LoginActivity.class));
        finish();
    }

    public void callSideMenu(View view) {
        callNavigation();
    }

    private void callNavigation() {
        // isDrawerVisible is also true while the drawer is partly open, so a tap during its
        // animation closes it rather than reopening it.
        if (mDrawerLayout.isDrawerVisible(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    @Override
    public void onBackPressed() {
        callHomeActivity();
        super.onBackPressed();
    }

    private void callHomeActivity() {
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void callAddLeave(View view) {
        // Unlike drawer navigation, this screen is not finished. Returning from AddLeaveActivity
        // passes through onResume, which reloads the list only if the refresh flag was set.
        startActivity(new Intent(this, AddLeaveActivity.class));
    }

    @Override
    public void onItemClick(LeaveData data) {
        Intent intent = new Intent(this, AddLeaveActivity.class);
        // If an AddLeaveActivity is already in the task, the activities above it are cleared and
        // that instance receives the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("id", data.getId());
        startActivity(intent);
    }

    static {
        // Runs when the class loads, so the native key methods are available before any
        // authorization thread calls them.
        System.loadLibrary("keys");
    }
}
