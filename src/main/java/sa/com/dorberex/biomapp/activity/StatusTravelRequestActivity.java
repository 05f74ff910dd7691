/*
 * Shows the signed-in user's travel request statuses in a searchable list, with a navigation
 * drawer leading to other screens. onCreate fills the header from stored preferences, styles the
 * search box and, when online, starts a background thread that fetches the list. Its numeric
 * result comes back through respHandler on the main thread, which either shows the blank-list
 * message or binds MyConstants.travelStatusDataList to the adapter. Drawer items store a screen
 * index in position and send an authorization request the same way; userrespHandler then calls
 * callNextActivity, which opens the matching screen if the stored ACTIVITY flag is "1". A
 * connectivity receiver registered in onCreate and released in onDestroy drives the static
 * connection banner.
 */
package sa.com.dorberex.biomapp.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.adapter.TravelStatusListAdapter;
import sa.com.dorberex.biomapp.chats.Chat_Home_Activity;
import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.networking.UserSearchConnection;
import sa.com.dorberex.biomapp.progressdialog.SimpleArcDialog;
import sa.com.dorberex.biomapp.receivers.NetworkChangeReceiver;
import sa.com.dorberex.biomapp.utils.ConnectionDetector;
import sa.com.dorberex.biomapp.utils.MyConstants;

/**
 * Acts as its own SearchView listener, so text typed into the search box goes straight to the
 * adapter's filter.
 */
public class StatusTravelRequestActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    static {
        // Loads the native library that implements the four native key methods declared below; it
        // runs once, when the class is loaded, before any of them can be called.
        System.loadLibrary("keys");
    }

    /**
     * The EditText inside the SearchView, looked up in onCreate so that its colour, hint, font and
     * padding can be changed.
     */
    EditText searchEditText;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.mRecyclerViewStatus)
    RecyclerView rvStatus;
    @BindView(R.id.name)
    TextView tvName;
    @BindView(R.id.emp_code)
    TextView tvEmpCode;
    @BindView(R.id.user_image)
    ImageView ivUser;
    @BindView(R.id.current_date)
    TextView tvCurrentDate;
    @BindView(R.id.tv_list_blank_status)
    TextView tvBlankTravelList;
    /**
     * Stays null until the first successful list fetch, which is why onQueryTextChange checks it;
     * each later successful fetch replaces it with a new adapter.
     */
    TravelStatusListAdapter mAdapter;
    private SearchView editsearch;
    private SimpleArcDialog mDialog;
    private ConnectionDetector cd;
    /**
     * Static so that the static dialog method can reach it; it holds the banner view from the most
     * recently created instance.
     */
    static TextView tv_check_connection;
    private BroadcastReceiver mNetworkReceiver;
    /**
     * Index of the screen chosen in the drawer, set by the click handlers before
     * checkUserAuthorized; the worker thread sends it with the authorization request and
     * callNextActivity reads it afterwards.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_travel_request);

        MyConstants.isActivity = 9;

        ButterKnife.bind(this);
        // An extra "section" equal to "1" only triggers a toast showing that value; any other
        // value, or no extras at all, is ignored.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String value = extras.getString("section");
            if (value != null) {
                if (value.equals("1")) {
                    MyConstants.showToast(StatusTravelRequestActivity.this, value + "\n");
                }
            }
        }

        tv_check_connection = (TextView) findViewById(R.id.tv_check_connection);

        // The receiver must exist before registration, and onDestroy unregisters this same
        // instance.
        mNetworkReceiver = new NetworkChangeReceiver();
        registerNetworkBroadcastForNougat();

        //Hide the empty-list message
        tvBlankTravelList.setVisibility(View.INVISIBLE);

        //Set profile details
        String empCode = MyPefDatabase.getFromDB(StatusTravelRequestActivity.this,
                "EMP_CODE");
        String name = MyPefDatabase.getFromDB(StatusTravelRequestActivity.this,
                "FULL_NAME");

        // Both stored values must be present for either to be shown; if one is missing, both views
        // keep their text from the layout.
        if (empCode != null && name != null) {
            tvName.setText(name);
            tvEmpCode.setText(empCode);
        }
        // The combined string is parsed as HTML before display, so any markup it contains is
        // rendered rather than shown as plain text.
        String currntDate = MyConstants.getStNdRdTh() + MyConstants.getCurrentDate(0);
        tvCurrentDate.setText(Html.fromHtml(currntDate));

        String image = MyPefDatabase.getFromDB(StatusTravelRequestActivity.this,
                "IMG_URL");
        // A stored image URL takes priority; the Base64 copy under "progileimage" is used only
        // when the URL is null or empty. Logout resets that Base64 entry to "".
        if (null != image && image.length() > 0) {
            Glide.with(StatusTravelRequestActivity.this)
                    .load(image)
                    .apply(RequestOptions.circleCropTransform())
                    .into(ivUser);
        } else {
            String imgBase64 = MyPefDatabase.getFromDB(StatusTravelRequestActivity.this,
                    "progileimage");
            if (imgBase64 != null && imgBase64.length() > 0) {
                // Decodes the stored Base64 text to bytes and then to a Bitmap, which Glide crops
                // into a circle just like the URL path.
                byte[] imageAsBytes = Base64.decode(imgBase64, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
                Glide.with(StatusTravelRequestActivity.this)
                        .load(bitmap)
                        .apply(RequestOptions.circleCropTransform())
                        .into(ivUser);
            }
        }

        editsearch = (SearchView) findViewById(R.id.searchview);

        //Text
        searchEditText = (EditText) editsearch.findViewById(R.id.search_src_text);
        //Color
        searchEditText.setTextColor(getResources().getColor(R.color.colorPrimary));
        searchEditText.setBackgroundResource(R.drawable.edittext_bg_search);
        //Hint
        searchEditText.setHint("Search by request date");
        //Size
        searchEditText.setTextSize(15);
        //Padding
        searchEditText.setPadding(15, 0, 0, 0);
        //Font
        Typeface typeface = ResourcesCompat.getFont(StatusTravelRequestActivity.this,
                R.font.caviardreams);
        searchEditText.setTypeface(typeface);
        searchEditText.setHintTextColor(getResources().getColor(R.color.dimgray));

        // After this, every change to the query text reaches onQueryTextChange.
        editsearch.setOnQueryTextListener(this);

        //Progress Dialog
        mDialog = new SimpleArcDialog(StatusTravelRequestActivity.this);

        //Network connectivity
        cd = new ConnectionDetector(StatusTravelRequestActivity.this);
        // The list is fetched only when a connection is detected. Otherwise a toast is shown, the
        // list stays empty and the blank-list text stays hidden.
        if (cd.isConnectingToInternet()) {
            sendRequestForTravelList();
        } else {
            MyConstants.showToast(StatusTravelRequestActivity.this,
                    getString(R.string.network_error));
        }
    }

    /**
     * Shows a modal progress dialog, then runs the network call on a new thread. The thread never
     * touches views; it posts its result code to respHandler instead. Codes 1, 2, 3 and 402 pass
     * through unchanged and anything else becomes 0, so a result of 500 arrives as 0 and shows the
     * server error.
     */
    private void sendRequestForTravelList() {
        mDialog.show();
        // Touching outside does not close the dialog; only respHandler dismisses it, once the
        // result has arrived.
        mDialog.setCanceledOnTouchOutside(false);
        Thread thread = new Thread() {
            @Override
            public void run() {
                int status = UserSearchConnection.getInstance().sendRequestForTravelStatus(
                        StatusTravelRequestActivity.this, getMainKey(), getChildKey());
                if (status == 1) {
                    respHandler.sendEmptyMessage(1);
                } else if (status == 2) {
                    respHandler.sendEmptyMessage(2);
                } else if (status == 3) {
                    respHandler.sendEmptyMessage(3);
                } else if (status == 402) {
                    respHandler.sendEmptyMessage(402);
                } else {
                    respHandler.sendEmptyMessage(0);
                }
            }
        };
        thread.start();
    }

    /**
     * Native methods from the library loaded in the static block; their return values are passed
     * unchanged into the list request.
     */
    public native String getMainKey();

    public native String getChildKey();

    @SuppressLint("HandlerLeak")
    private Handler respHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                tvBlankTravelList.setVisibility(View.VISIBLE);
                MyConstants.showToast(StatusTravelRequestActivity.this,
                        getString(R.string.server_error));
            } else if (msg.what == 2) {
                MyConstants.showToast(StatusTravelRequestActivity.this, "No Record Found!");
                tvBlankTravelList.setVisibility(View.VISIBLE);
            } else if (msg.what == 402) {
                MyConstants.showToast(StatusTravelRequestActivity.this,
                        MyConstants.EXCEPTION_MESSAGE);
                tvBlankTravelList.setVisibility(View.VISIBLE);
            } else if (msg.what == 3) {
                tvBlankTravelList.setVisibility(View.VISIBLE);
            } else {
                tvBlankTravelList.setVisibility(View.INVISIBLE);
                callTravelRequestList();
            }
            // Runs for every code, so the dialog shown in sendRequestForTravelList is always
            // closed, whatever the result.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    };

    /**
     * Creates a new layout manager and adapter on each call and binds whatever
     * MyConstants.travelStatusDataList holds at that moment.
     */
    private void callTravelRequestList() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(StatusTravelRequestActivity.this);
        rvStatus.setLayoutManager(mLayoutManager);
        mAdapter = new TravelStatusListAdapter(StatusTravelRequestActivity.this,
                MyConstants.travelStatusDataList);
        rvStatus.setAdapter(mAdapter);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default; the filtering has
        // already happened as the text changed.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (mAdapter != null) {
            // Passes each change, including an empty string after the text is cleared, to the
            // adapter's filter. Typing "1" and then "12" runs the filter twice, once with each
            // value.
            mAdapter.getFilter().filter(newText);
        }
        return false;
    }

    /**
     * Opens TravelRequestActivity without finishing this screen, so Back returns here; onResume
     * then refetches if MyConstants.isTravelRequestUpdated has been set.
     */
    public void callTravelRequest(View v) {
        Intent i = new Intent(v.getContext(), TravelRequestActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Toggles the drawer first, then waits 180 ms before starting HomeActivity and finishing, so
     * the drawer change starts before the screen switches.
     */
    public void callHomeActivity(final View v) {
        callNavigation();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(v.getContext(), HomeActivity.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }, 180);
    }

    /**
     * Same delayed sequence as callHomeActivity, but it opens the chat home screen.
     */
    public void callChatActivity(final View v) {
        callNavigation();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(v.getContext(), Chat_Home_Activity.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }, 180);
    }

    /**
     * Both branches register the same filter. Below API 23 (M) nothing is registered, and the
     * connection banner is never updated by this receiver.
     */
    private void registerNetworkBroadcastForNougat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(mNetworkReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            registerReceiver(mNetworkReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that was never registered,
     * as happens below API 23; it is caught and logged so that onDestroy still completes.
     */
    protected void unregisterNetworkChanges() {
        try {
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * With true, shows a green "We are back!" banner and hides it after 1000 ms. With false, shows
     * a red banner that stays until a later call with true. It works on the static view, so
     * onCreate must have run at least once to set tv_check_connection.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNetworkChanges();
    }

    /**
     * Each drawer handler below stores its screen index, toggles the drawer and asks the server
     * for permission. For example, the pay slip item sets 2, and an approved reply then opens
     * PaySlipActivity.
     */
    public void callAttendanceActivity(View v) {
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

    /**
     * Only toggles the drawer: no request is sent and position keeps its previous value.
     */
    public void callTravelRequestActivity(View v) {
        callNavigation();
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

    /**
     * Authorization is requested only when a connection is detected; otherwise only a toast
     * appears and no screen opens.
     */
    private void checkUserAuthorized() {
        if (cd.isConnectingToInternet()) {
            sendRequestAuthorization();
        } else {
            MyConstants.showToast(this, getString(R.string.network_error));
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler userrespHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                MyConstants.showToast(StatusTravelRequestActivity.this,
                        getString(R.string.server_error));
            } else if (msg.what == 2) {
                MyConstants.showToast(StatusTravelRequestActivity.this,
                        MyConstants.SERVER_ERROR_RESPONSE);
            } else if (msg.what == 402) {
                MyConstants.showToast(StatusTravelRequestActivity.this,
                        MyConstants.EXCEPTION_MESSAGE);
            } else {
                callNextActivity();
            }
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    };

    /**
     * Mirrors sendRequestForTravelList but uses the second native key pair and also sends
     * position, which the worker thread reads when it runs. Here code 3 has no case of its own, so
     * it becomes 0.
     */
    private void sendRequestAuthorization() {
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
        Thread thread = new Thread() {
            @Override
            public void run() {
                int status = UserSearchConnection.getInstance().sendCheckAuthorizationData(
                        StatusTravelRequestActivity.this, getMainKey5(),
                        getChildKey5(),
                        position);
                if (status == 1) {
                    userrespHandler.sendEmptyMessage(1);
                } else if (status == 2) {
                    userrespHandler.sendEmptyMessage(2);
                } else if (status == 402) {
                    userrespHandler.sendEmptyMessage(402);
                } else {
                    userrespHandler.sendEmptyMessage(0);
                }
            }
        };
        thread.start();
    }

    /**
     * Reads the ACTIVITY preference once, and every branch requires it to equal "1". Position 0
     * also requires FACE_ENROLLMENT to be "1" and shows SERVER_ERROR_RESPONSE instead of "Access
     * denied!". For example, position 8 with ACTIVITY "1" opens UserRegistrationActivityNew and
     * finishes this screen; any value outside 0–8 does nothing.
     */
    private void callNextActivity() {
        String status = MyPefDatabase.getFromDB(StatusTravelRequestActivity.this, "ACTIVITY");
        if (position == 0) {
            String isEnrolled = MyPefDatabase.getFromDB(StatusTravelRequestActivity.this, "FACE_ENROLLMENT");
            if (isEnrolled.equals("1") && status.equals("1")) {
                startActivity(new Intent(StatusTravelRequestActivity.this,
                        AttendanceActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                MyConstants.showToast(StatusTravelRequestActivity.this,
                        MyConstants.SERVER_ERROR_RESPONSE);
            }
        } else if (position == 1) {
            if (status.equals("1")) {
                startActivity(new Intent(StatusTravelRequestActivity.this,
                        GoingOutActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                MyConstants.showToast(StatusTravelRequestActivity.this,
                        "Access denied!");
            }
        } else if (position == 2) {
            if (status.equals("1")) {
                startActivity(new Intent(StatusTravelRequestActivity.this,
                        PaySlipActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                MyConstants.showToast(StatusTravelRequestActivity.this,
                        "Access denied!");
            }
        } else if (position == 3) {
            if (status.equals("1")) {
                startActivity(new Intent(StatusTravelRequestActivity.this,
                        StatusTravelRequestActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                MyConstants.showToast(StatusTravelRequestActivity.this,
                        "Access denied!");
            }
        } else if (position == 4) {
            if (status.equals("1")) {
                startActivity(new Intent(StatusTravelRequestActivity.this,
                        ProfileActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                MyConstants.showToast(StatusTravelRequestActivity.this,
                        "Access denied!");
            }
        } else if (position == 5) {
            if (status.equals("1")) {
                startActivity(new Intent(StatusTravelRequestActivity.this,
                        GraphActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                MyConstants.showToast(StatusTravelRequestActivity.this,
                        "Access denied!");
            }
        } else if (position == 6) {
            if (status.equals("1")) {
                startActivity(new Intent(StatusTravelRequestActivity.this,
                        AboutUsActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                MyConstants.showToast(StatusTravelRequestActivity.this,
                        "Access denied!");
            }
        } else if (position == 7) {
            if (status.equals("1")) {
                startActivity(new Intent(StatusTravelRequestActivity.this,
                        SettingsActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                MyConstants.showToast(StatusTravelRequestActivity.this,
                        "Access denied!");
            }
        } else if (position == 8) {
            if (status.equals("1")) {
                startActivity(new Intent(StatusTravelRequestActivity.this,
                        UserRegistrationActivityNew.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                MyConstants.showToast(StatusTravelRequestActivity.this,
                        "Access denied!");
            }
        }
    }

    public native String getMainKey5();

    public native String getChildKey5();

    /**
     * Marks the login as "not-done" and clears the stored Base64 image before starting
     * LoginActivity. No server call is made, and unlike the home and chat handlers there is no
     * delay.
     */
    public void callLogoutActivity(View v) {
        callNavigation();
        MyPefDatabase.saveInDB(StatusTravelRequestActivity.this, "logindone", "not-done");
        MyPefDatabase.saveInDB(StatusTravelRequestActivity.this, "progileimage", "");
        Intent i = new Intent(v.getContext(), LoginActivity.class);
        startActivity(i);
        finish();
    }

    public void callSideMenu(View v) {
        callNavigation();
    }

    /**
     * Shared by every click handler: closes the start-edge drawer if any part of it is visible,
     * and opens it otherwise.
     */
    private void callNavigation() {
        if (mDrawerLayout.isDrawerVisible(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    @Override
    public void onBackPressed() {
        // Starts HomeActivity and finishes this screen before the default Back handling runs.
        callHomeActivity();
        super.onBackPressed();
    }

    private void callHomeActivity() {
        Intent i = new Intent(getApplicationContext(), HomeActivity.class);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onResume() {
        // Refetches only when the shared flag is set, and clears the flag first so that later
        // resumes do not fetch again until it is set anew.
        if (MyConstants.isTravelRequestUpdated) {
            MyConstants.isTravelRequestUpdated = false;
            if (cd.isConnectingToInternet()) {
                sendRequestForTravelList();
            } else {
                MyConstants.showToast(StatusTravelRequestActivity.this,
                        getString(R.string.network_error));
            }
        }
        super.onResume();
    }
}
