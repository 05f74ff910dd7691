/*
 * Shows a bar chart of the stored employee's attendance hours and hosts a side navigation drawer.
 * onCreate binds the views and calls initMainMethod, which fills the header from stored
 * preferences, registers a connectivity receiver and starts a background request. That request's
 * result code comes back through respHandler on the main thread, which draws the chart from
 * MyConstants.attendanceData when the code is 1. Drawer items set position and start an
 * authorization request the same way, after which userrespHandler calls callNextActivity to open
 * the screen for that position. mDialog is shown before each request and dismissed by whichever
 * handler gets the reply.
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
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;

import java.util.ArrayList;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.chats.Chat_Home_Activity;
import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.model.AttendanceData;
import sa.com.dorberex.biomapp.networking.UserSearchConnection;
import sa.com.dorberex.biomapp.progressdialog.SimpleArcDialog;
import sa.com.dorberex.biomapp.receivers.NetworkChangeReceiver;
import sa.com.dorberex.biomapp.utils.ConnectionDetector;
import sa.com.dorberex.biomapp.utils.MyConstants;

import static sa.com.dorberex.biomapp.utils.MyConstants.showToast;

public class GraphActivity extends AppCompatActivity {

    /**
     * Static so the static dialog method can reach it; it holds the view of the most recently
     * created instance and stays null until initMainMethod assigns it.
     */
    @SuppressLint("StaticFieldLeak")
    static
    TextView tv_check_connection;
    /**
     * Chart view and its data objects are all rebuilt on each setUpGraph call.
     */
    BarChart chart;
    ArrayList<BarEntry> BARENTRY;
    BarDataSet Bardataset;
    BarData BARDATA;
    BarDataProvider barDataProvider;
    /**
     * Index of the chosen drawer item, set before checkUserAuthorized; the worker thread sends it
     * to the server and callNextActivity reads it to pick the next screen.
     */
    int position;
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
    ArrayList<String> BarEntryLabels;
    /**
     * Network Broadcast Receiver
     */
    private BroadcastReceiver mNetworkReceiver;
    private SimpleArcDialog mDialog;
    private ConnectionDetector cd;

    /**
     * Loads the native library that provides the request keys
     */
    static {
        // Runs when the class is initialized, so the native key getters are available before any
        // request thread calls them.
        System.loadLibrary("keys");
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);
        MyConstants.isActivity = 2;
        // Must come before initMainMethod, which uses tvName, tvEmpCode, ivUser, tvCurrentDate and
        // mDrawerLayout; these are null until bound.
        ButterKnife.bind(this);
        initMainMethod();
    }

    private void initMainMethod() {
        tv_check_connection = findViewById(R.id.tv_check_connection);
        /** Network change Broadcast Receiver */
        mNetworkReceiver = new NetworkChangeReceiver();
        registerNetworkBroadcastForNougat();
        String emp_code = MyPefDatabase.getFromDB(this, "EMP_CODE");
        String fullname = MyPefDatabase.getFromDB(this, "FULL_NAME");
        // Both values must be stored; if either is missing, neither label is changed.
        if (null != emp_code && null != fullname) {
            tvName.setText(fullname);
            tvEmpCode.setText(emp_code);
        }
        String imgUrl = MyPefDatabase.getFromDB(this, "IMG_URL");
        // A remote image URL takes precedence; otherwise a Base64 image stored under
        // "progileimage" is decoded and shown; if both are empty the image view keeps its layout
        // default.
        if (null != imgUrl && imgUrl.length() > 0) {
            Glide.with(this).load(imgUrl).apply(RequestOptions.circleCropTransform()).into(ivUser);
        } else {
            String profileImage = MyPefDatabase.getFromDB(this, "progileimage");
            if (null != profileImage && profileImage.length() > 0) {
                byte[] decodedString = Base64.decode(profileImage, Base64.DEFAULT);
                // decodeByteArray returns null for bytes that are not a decodable image.
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                Glide.with(this).load(decodedByte).apply(RequestOptions.circleCropTransform()).into(ivUser);
            }
        }
        String todayDate = MyConstants.getStNdRdTh() + MyConstants.getCurrentDate(0);
        // Html.fromHtml renders any markup in the combined string instead of showing it literally.
        tvCurrentDate.setText(Html.fromHtml(todayDate));

        /**
         * Disallow Interceptions
         */
        mDrawerLayout.getParent().requestDisallowInterceptTouchEvent(true);
        mDialog = new SimpleArcDialog(this);
        cd = new ConnectionDetector(this);
        // mDialog and cd must already exist here, because sendRequestOnServer and
        // sendRequestForGraph use both.
        sendRequestOnServer(MyConstants.getCurrentDate(2), MyConstants.getCurrentDate(1));
    }

    /**
     * Both branches register the same filter; below API level M nothing is registered, and
     * unregisterNetworkChanges then absorbs the resulting exception.
     */
    private void registerNetworkBroadcastForNougat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    protected void unregisterNetworkChanges() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver was never
            // registered, so that case is caught and only printed.
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * true shows a green "We are back!" banner and hides it 1000 ms later; false shows a red
     * banner that stays visible until a later true call. The no-argument Handler binds to the
     * calling thread's Looper, so this must be called on a Looper thread, and only after
     * initMainMethod has set the view.
     */
    public static void dialog(boolean value) {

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

    /**
     * On Destroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNetworkChanges();
    }

    /**
     * Send Request to Server for the attendance graph data
     */
    private void sendRequestOnServer(String fromDate, String toDate) {
        // When offline only a toast appears: no dialog is shown and the chart stays empty.
        if (cd.isConnectingToInternet()) {
            sendRequestForGraph(fromDate, toDate);
        } else {
            /** show network error message */
            showToast(this, getString(R.string.network_error));
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler respHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                showToast(GraphActivity.this, getString(R.string.server_error));
            } else if (msg.what == 2) {
                showToast(GraphActivity.this, "Server issue...");
            } else if (msg.what == 402) {
                showToast(GraphActivity.this, MyConstants.EXCEPTION_MESSAGE);
            } else if (msg.what == 100) {
                showToast(GraphActivity.this, MyConstants.EXCEPTION_MESSAGE);
            } else if (msg.what == 5) {
                showToast(GraphActivity.this, MyConstants.SERVER_ERROR_RESPONSE);
            } else {
                setUpGraph();
            }
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    };

    private void sendRequestForGraph(final String fromDate, final String toDate) {
        mDialog.show();
        // Taps outside the dialog do not dismiss it while the request is running.
        mDialog.setCanceledOnTouchOutside(false);
        new Thread() {
            public void run() {
                // Runs off the main thread because it is a blocking network call; codes 1, 2, 402,
                // 100 and 5 are forwarded unchanged and any other value is collapsed to 0.
                int response = UserSearchConnection.getInstance().sendGoingOutData(GraphActivity.this, getMainKey(), getChildKey(), fromDate, toDate);
                if (response == 1) {
                    respHandler.sendEmptyMessage(1);
                } else if (response == 2) {
                    respHandler.sendEmptyMessage(2);
                } else if (response == 402) {
                    respHandler.sendEmptyMessage(402);
                } else if (response == 100) {
                    respHandler.sendEmptyMessage(100);
                } else if (response == 5) {
                    respHandler.sendEmptyMessage(5);
                } else {
                    respHandler.sendEmptyMessage(0);
                }
            }
        }.start();
    }


    @SuppressLint("SetTextI18n")
    private void setUpGraph() {
        // Used both as the dataset label and as the chart description.
        String header = "Attendance report of " + MyConstants.getCurrentDate(3);
        chart = (BarChart) findViewById(R.id.chart1);
        BARENTRY = new ArrayList<>();
        BarEntryLabels = new ArrayList<String>();
        Bardataset = new BarDataSet(BARENTRY, header);
        // The legend always shows these three fixed entries, whatever the data contains.
        chart.getLegend().setCustom(legendColors, legends);
        // A null or empty list yields a chart with no labels and no bars.
        if (null != MyConstants.attendanceData && MyConstants.attendanceData.size() > 0) {
            for (int i = 0; i < MyConstants.attendanceData.size(); i++) {
                AttendanceData data = MyConstants.attendanceData.get(i);
                String status = data.getSTATUS();
                // Parsed before the status check, so every row, Week Off included, needs numeric
                // REGULAR_HOURS or a NumberFormatException escapes.
                float value = Float.parseFloat(data.getREGULAR_HOURS());
                // Week Off rows get the label "Fri" and no bar; others get "Day" plus i+1 and a
                // bar at x index i. Example: Present, Week Off, Present gives labels Day1, Fri,
                // Day3, with bars at indices 0 and 2 and index 1 left empty, so bars stay aligned
                // with their labels.
                if (status.equals("Week Off")) {
                    BarEntryLabels.add("Fri");
                } else {
                    BarEntryLabels.add("Day" + (i + 1));
                    BARENTRY.add(new BarEntry(value, i));
                }
            }
        }
        // Pairs the x-axis labels with the single dataset; the label count sets the number of x
        // positions.
        BARDATA = new BarData(BarEntryLabels, Bardataset);
        // Every bar is drawn in the one colour from EXCELLENT.
        Bardataset.setColors(EXCELLENT);
        chart.setData(BARDATA);
        // Bars grow upward over 3000 ms.
        chart.animateY(3000);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setPinchZoom(false);
        chart.setDescription(header);
    }

    /**
     * Appends the labels "1" to "29" (29 entries); BarEntryLabels must already exist, which is
     * true only after setUpGraph.
     */
    public void AddValuesToBarEntryLabels() {
        for (int i = 1; i < 30; i++) {
            BarEntryLabels.add("" + i);
        }
    }

    /**
     * Toggles the drawer, then waits 180 ms before switching screens; home and chat skip the
     * authorization check.
     */
    public void callHomeActivity(View view) {
        callNavigation();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(view.getContext(), HomeActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }, 180);
    }

    public void callChatActivity(View view) {
        callNavigation();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(view.getContext(), Chat_Home_Activity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }, 180);
    }

    /**
     * Drawer items map to positions 0 attendance, 1 going out, 2 pay slip, 3 travel request, 4
     * profile, 6 about, 7 settings and 8 travel status, all checked with the server first.
     */
    public void callAttendanceActivity(View view) {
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
        position = 3;
        callNavigation();
        checkUserAuthorized();
    }

    public void callProfileActivity(View view) {
        position = 4;
        callNavigation();
        checkUserAuthorized();
    }

    /**
     * Only toggles the drawer; position is left unchanged and no request is sent.
     */
    public void callChartActivity(View view) {
        callNavigation();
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
        // When offline a toast appears and position keeps the chosen value, but no screen opens.
        if (cd.isConnectingToInternet()) {
            sendRequestAuthorization();
        } else {
            showToast(this, getString(R.string.network_error));
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler userrespHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                showToast(GraphActivity.this, getString(R.string.server_error));
            } else if (msg.what == 2) {
                showToast(GraphActivity.this, MyConstants.SERVER_ERROR_RESPONSE);
            } else if (msg.what == 402) {
                showToast(GraphActivity.this, MyConstants.EXCEPTION_MESSAGE);
            } else {
                callNextActivity();
            }
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    };


    /*
     * Child key from the native library
     */
    public native String getChildKey();

    /*
     * Main key from the native library
     */
    public native String getMainKey();

    /**
     * Send Request to Server for checking whether the user may open the selected screen
     */
    private void sendRequestAuthorization() {
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
        new Thread() {
            public void run() {
                // Reads position on the worker thread and uses the second native key pair; codes
                // 1, 2 and 402 pass through and any other value becomes 0.
                int response = UserSearchConnection.getInstance().sendCheckAuthorizationData(GraphActivity.this, getMainKey5(), getChildKey5(), position);
                if (response == 1) {
                    userrespHandler.sendEmptyMessage(1);
                } else if (response == 2) {
                    userrespHandler.sendEmptyMessage(2);
                } else if (response == 402) {
                    userrespHandler.sendEmptyMessage(402);
                } else {
                    userrespHandler.sendEmptyMessage(0);
                }
            }
        }.start();
    }


    /*
     * Child key for the authorization request, from the native library
     */
    public native String getChildKey5();

    /*
     * Main key for the authorization request, from the native library
     */
    public native String getMainKey5();

    /**
     * Every position requires the stored "ACTIVITY" value to equal "1"; position 0 also requires
     * "FACE_ENROLLMENT" to equal "1" and shows SERVER_ERROR_RESPONSE instead of "Access denied!"
     * on failure. If either lookup returns null, the equals call throws. Position 5 reopens this
     * screen, and position 8 opens UserRegistrationActivityNew.
     */
    private void callNextActivity() {
        boolean status;
        String activity = MyPefDatabase.getFromDB(this, "ACTIVITY");
        if (position == 0) {
            String face_enroll_status = MyPefDatabase.getFromDB(this, "FACE_ENROLLMENT");
            status = face_enroll_status.equals("1");
            if (status && activity.equals("1")) {
                startActivity(new Intent(this, AttendanceActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                showToast(this, MyConstants.SERVER_ERROR_RESPONSE);
            }
        } else if (position == 1) {
            status = activity.equals("1");
            if (status) {
                startActivity(new Intent(this, GoingOutActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                showToast(this, "Access denied!");
            }
        } else if (position == 2) {
            status = activity.equals("1");
            if (status) {
                startActivity(new Intent(this, PaySlipActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                showToast(this, "Access denied!");
            }
        } else if (position == 3) {
            status = activity.equals("1");
            if (status) {
                startActivity(new Intent(this, LeaveListActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                showToast(this, "Access denied!");
            }
        } else if (position == 4) {
            status = activity.equals("1");
            if (status) {
                startActivity(new Intent(this, ProfileActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                showToast(this, "Access denied!");
            }
        } else if (position == 5) {
            status = activity.equals("1");
            if (status) {
                startActivity(new Intent(this, GraphActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                showToast(this, "Access denied!");
            }
        } else if (position == 6) {
            status = activity.equals("1");
            if (status) {
                startActivity(new Intent(this, AboutUsActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                showToast(this, "Access denied!");
            }
        } else if (position == 7) {
            status = activity.equals("1");
            if (status) {
                startActivity(new Intent(this, SettingsActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                showToast(this, "Access denied!");
            }
        } else if (position == 8) {
            status = activity.equals("1");
            if (status) {
                startActivity(new Intent(this, UserRegistrationActivityNew.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                showToast(this, "Access denied!");
            }
        }
    }

    /**
     * Marks the login as not done and clears the stored Base64 image, then opens the login screen
     * at once, without the 180 ms delay.
     */
    public void callLogoutActivity(View view) {
        callNavigation();
        MyPefDatabase.saveInDB(this, "logindone", "not-done");
        MyPefDatabase.saveInDB(this, "progileimage", "");
        startActivity(new Intent(view.getContext(), LoginActivity.class));
        finish();
    }

    public void callSideMenu(View view) {
        callNavigation();
    }

    private void callNavigation() {
        // isDrawerVisible is also true while the drawer is partly open, so a drawer caught
        // mid-slide is closed.
        boolean drawerOpen = mDrawerLayout.isDrawerVisible(GravityCompat.START);
        if (drawerOpen) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onBackPressed() {
        // Starts HomeActivity and finishes, then the default back handling also runs.
        callHomeActivity();
        super.onBackPressed();
    }

    private void callHomeActivity() {
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Set when the instance is constructed, so they are ready before setUpGraph reads them.
     */
    String[] legends = {"Present", "Absent", "Week Off"};
    int[] legendColors = {Color.parseColor("#01183A"), Color.parseColor("#E5E500"), Color.parseColor("#ff9933")};
    int[] EXCELLENT = {Color.parseColor("#01183A")};
}
