/*
 * Shows a month calendar of going-in/going-out attendance records, with monthly totals and per-day
 * details. Calendar loads run on a worker thread through UserSearchConnection.sendGoingOutData.
 * The result code goes to respHandler on the main thread, which rebuilds the grid and summary from
 * the shared MyConstants.attendanceData list, or empties that list on error codes. The Calendar
 * field cal holds the displayed month and is shared by month navigation, fromDate/toDate, the grid
 * adapter and swipe refresh. Tapping a day shows its punch data, opens UpdateGoingOut, or animates
 * request-state arcs through checkStatus. Drawer entries set position, send an authorization
 * request, and switch screens in callNextActivity only when that request succeeds.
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
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.adapter.CalendarGridAdapter;
import sa.com.dorberex.biomapp.chats.Chat_Home_Activity;
import sa.com.dorberex.biomapp.circleprogress.ArcProgress;
import sa.com.dorberex.biomapp.circleprogress.ProgressBarAnimation;
import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.model.AttendanceData;
import sa.com.dorberex.biomapp.networking.UserSearchConnection;
import sa.com.dorberex.biomapp.progressdialog.SimpleArcDialog;
import sa.com.dorberex.biomapp.receivers.NetworkChangeReceiver;
import sa.com.dorberex.biomapp.utils.ConnectionDetector;
import sa.com.dorberex.biomapp.utils.MyConstants;

/**
 * The grid adapter calls back into onItemSelected with the Date of the tapped cell.
 */
public class GoingOutActivity extends AppCompatActivity implements CalendarGridAdapter.onItemClickListener {
    /**
     * Number of cells setUpCalendarAdapter builds: six rows of seven days. This always covers a
     * month padded back to its preceding Sunday, since at most 6 padding days plus 31 days gives
     * 37 cells.
     */
    private static final int MAX_CALENDAR_COLUMN = 42;
    /**
     * Header format showing the full month name and four-digit year. It is fixed to
     * Locale.ENGLISH, so the month name does not follow the device language.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
    /**
     * Menu target index. The call*Activity handlers set it; the authorization worker thread sends
     * it and callNextActivity maps it to a screen.
     */
    int position;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    /**
     * Shows the tapped day's punch-in and punch-out times. setUpCalendarAdapter hides it, and
     * onItemSelected shows it only for Present or Week Off days.
     */
    @BindView(R.id.ll_punch_in_out)
    LinearLayout llPunchInOut;
    /**
     * Companion row for the punch messages; it is shown and hidden together with llPunchInOut.
     */
    @BindView(R.id.ll_punch_in_out_msg)
    LinearLayout llPunchInOutMsg;

    /**
     * Holds the two arcs (arcProgress1/tvStatus1 and arcProgress2/tvStatus2) that show punch-in
     * and punch-out request states separately. The status methods keep it and rlArc from being
     * visible at the same time.
     */
    @BindView(R.id.ll_status_bar)
    LinearLayout llStatusBar;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;

    @BindView(R.id.tv_punch_in)
    TextView tvPunchIn;
    @BindView(R.id.tv_punch_out)
    TextView tvPunchOut;
    @BindView(R.id.tv_punch_in_msg)
    TextView tvPunchInMsg;
    @BindView(R.id.tv_punch_out_msg)
    TextView tvPunchOutMsg;


    /**
     * Monthly counters. setUpCalendarAdapter only writes a counter when a record increments it, so
     * callers reset them to "0" first.
     */
    @BindView(R.id.tv_absent)
    TextView tvAbsent;
    @BindView(R.id.tv_missing_punch_in)
    TextView tvMissingIn;
    @BindView(R.id.tv_missing_punch_out)
    TextView tvMissingOut;
    @BindView(R.id.tv_total_hours)
    TextView tvTotalHours;
    @BindView(R.id.tv_regular_total_hours)
    TextView tvRegularTotalHours;
    @BindView(R.id.tv_ot_hours)
    TextView tvOtHours;

    @BindView(R.id.tv_break_hours)
    TextView tvBreakHours;
    /**
     * The month on screen. Navigation moves it, toDate() leaves it on that month's last day, and
     * setUpCalendarAdapter draws the grid from it.
     */
    private Calendar cal;
    /**
     * Blocking progress dialog. It is created for each calendar load started with from 0, or
     * lazily by sendRequestAuthorization, and dismissed by whichever response handler runs.
     */
    private SimpleArcDialog mDialog;
    private ConnectionDetector cd;

    /**
     * Static so that the static dialog(boolean) method can reach it. It is assigned in
     * initMainMethod, so dialog must not run before that.
     */
    static TextView tv_check_connection;
    private BroadcastReceiver mNetworkReceiver;

    /**
     * Single arc inside rlArc, which updateProgress uses when one combined request state is shown.
     */
    @BindView(R.id.arc_progress)
    ArcProgress arcProgress;
    @BindView(R.id.arc_progress1)
    ArcProgress arcProgress1;
    @BindView(R.id.arc_progress2)
    ArcProgress arcProgress2;

    /**
     * Container of the single arc; the status methods toggle it against llStatusBar.
     */
    @BindView(R.id.rl_arc)
    RelativeLayout rlArc;
    @BindView(R.id.name)
    TextView tvName;
    @BindView(R.id.emp_code)
    TextView tvEmpCode;
    @BindView(R.id.user_image)
    ImageView ivUser;
    @BindView(R.id.textStatus)
    TextView tvStatus;
    @BindView(R.id.textStatus2)
    TextView tvStatus2;
    @BindView(R.id.textStatus1)
    TextView tvStatus1;
    /**
     * Set after moving to an earlier month, either from the month extra or from callPrevDate. A
     * swipe refresh then resets cal to the current month before reloading.
     */
    private boolean isDateChange;

    /**
     * Set by onItemSelected from MyConstants.parseDate and passed to UpdateGoingOut as
     * selected_date by both launch paths.
     */
    private String selectedDate = "";
    private String selectedStatus = "";
    /**
     * Request-state codes and day status taken from the record matched in onItemSelected;
     * callUpdateGoingOut and checkStatus read them later. checkStatus maps "1", "2" and "3" to In
     * Progress, Approved and Rejected, while "0" on a side lets the user open UpdateGoingOut for
     * that side.
     */
    private String goingInStatus = "";
    private String goingOutStatus = "";
    private String status = "";

    /**
     * Created with the activity, so it runs on the main thread and receives the code posted by
     * updateCalendarData's worker. Codes 0, 2, 402, 100, 5 and 600 show a toast and call
     * updateCal, which empties the shared list so the grid redraws blank. Any other code, in
     * practice only 1, resets the counters and rebuilds the grid from the current list. In every
     * case the dialog, swipe spinner and status arcs are cleared afterwards.
     */
    @SuppressLint("HandlerLeak")
    private Handler respHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                MyConstants.showToast(GoingOutActivity.this, getString(R.string.server_error));
                updateCal();
            } else if (msg.what == 2) {
                MyConstants.showToast(GoingOutActivity.this, "Server issue...");
                updateCal();
            } else if (msg.what == 402) {
                MyConstants.showToast(GoingOutActivity.this, MyConstants.EXCEPTION_MESSAGE);
                updateCal();
            } else if (msg.what == 100) {
                MyConstants.showToast(GoingOutActivity.this, MyConstants.EXCEPTION_MESSAGE);
                updateCal();
            } else if (msg.what == 5) {
                MyConstants.showToast(GoingOutActivity.this, MyConstants.SERVER_ERROR_RESPONSE);
                updateCal();
            } else if (msg.what == 600) {
                MyConstants.showToast(GoingOutActivity.this, MyConstants.EXCEPTION_MESSAGE);
                updateCal();
            } else {
                // Counters go back to "0" before the rebuild. Otherwise a status with no records
                // this month would keep last month's number.
                tvAbsent.setText("0");
                tvMissingIn.setText("0");
                tvMissingOut.setText("0");
                tvTotalHours.setText(getString(R.string.total_hours));
                tvRegularTotalHours.setText(getString(R.string.regular_hours));
                tvOtHours.setText(getString(R.string.ot_hours));
                tvBreakHours.setText(getString(R.string.break_hours));
                setUpCalendarAdapter();
            }
            // Present only for loads started with from 0 or after an authorization request, hence
            // the null check.
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
            // Stops the swipe spinner for refreshes started with from 1; it is harmless when no
            // refresh is running.
            swipeContainer.setRefreshing(false);
            // Fades out whichever status view is visible, so no day's request state stays on
            // screen over new data.
            Animation animation = AnimationUtils.loadAnimation(GoingOutActivity.this, R.anim.arc_fade_out);
            if (rlArc.getVisibility() == View.VISIBLE) {
                rlArc.setVisibility(View.INVISIBLE);
                rlArc.startAnimation(animation);
            }
            if (llStatusBar.getVisibility() == View.VISIBLE) {
                llStatusBar.setVisibility(View.INVISIBLE);
                llStatusBar.startAnimation(animation);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind. Binding must happen before
        // initMainMethod, which uses the bound views.
        setContentView(R.layout.activity_going_out);
        MyConstants.isActivity = 4;
        ButterKnife.bind(this);
        initMainMethod();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initMainMethod() {
        // Looked up by hand because the field is static, and ButterKnife does not bind static
        // fields.
        tv_check_connection = (TextView) findViewById(R.id.tv_check_connection);
        mNetworkReceiver = new NetworkChangeReceiver();
        // The receiver registered here is unregistered in onDestroy.
        registerNetworkBroadcastForNougat();

        cal = Calendar.getInstance(Locale.ENGLISH);
        cd = new ConnectionDetector(this);
        // Draws cal's month at once with whatever the shared list already holds, before the
        // request returns.
        setUpCalendarAdapter();
        // Asks the drawer's parent not to intercept touch events, so gestures reach the drawer and
        // its content.
        mDrawerLayout.getParent().requestDisallowInterceptTouchEvent(true);

        // Extras choose the first load. Section "0" with month "0" loads the current-date range
        // from MyConstants.getCurrentDate. Any other non-empty month counts months to go back: "2"
        // moves cal two months earlier and requests that whole month. With extras but a null or
        // empty month, no request is sent. Without extras, the current-date range is loaded.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            String isStatus = extra.getString("section");
            String month=extra.getString("month");
            if (isStatus != null && isStatus.equals("0") && month != null && month.equals("0")) {
                MyPefDatabase.saveInDB(GoingOutActivity.this, "emp_count", "");
                sendRequestOnServer(0, MyConstants.getCurrentDate(2), MyConstants.getCurrentDate(1));
            }

            else if (month!=null&& month.length()>0) {
                MyPefDatabase.saveInDB(GoingOutActivity.this, "emp_count", "");
                // Month must be a whole number, or parseInt throws NumberFormatException. A month
                // of "0" with another section value lands here and requests the full current
                // month, from its first day to its last.
                cal.add(Calendar.MONTH, -Integer.parseInt(month));
                isDateChange = true;
                // Java evaluates arguments left to right, so fromDate reads cal before toDate
                // moves it to the month's last day.
                sendRequestOnServer(0, fromDate(), toDate());
            }
        }else {
            sendRequestOnServer(0, MyConstants.getCurrentDate(2), MyConstants.getCurrentDate(1));
            MyPefDatabase.saveInDB(GoingOutActivity.this, "emp_count", "");
        }

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always reloads the current-date range, so a past month is first
                // replaced by the current one to keep the grid and the data matching. Passing 1
                // skips the blocking dialog, because the swipe spinner already shows progress.
                if (isDateChange) {
                    isDateChange = false;
                    cal = Calendar.getInstance(Locale.ENGLISH);
                }

                sendRequestOnServer(1, MyConstants.getCurrentDate(2), MyConstants.getCurrentDate(1));
            }
        });

        // Configure the refreshing colors
        swipeContainer.setColorSchemeColors(
                getResources().getColor(android.R.color.holo_purple),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));
        // Name and employee code are shown only when both stored values exist; otherwise the
        // layout's text stays.
        String empCode = MyPefDatabase.getFromDB(GoingOutActivity.this, "EMP_CODE");
        String fullName = MyPefDatabase.getFromDB(this, "FULL_NAME");
        String imgBASE64String;
        if (empCode != null && fullName != null) {
            tvName.setText(fullName);
            tvEmpCode.setText(empCode);
        }
        // A stored image URL wins. Otherwise the Base64 string in "progileimage" is decoded to a
        // Bitmap. Both paths are circle-cropped by Glide; with neither, the image view keeps its
        // layout content.
        String url = MyPefDatabase.getFromDB(this, "IMG_URL");
        if (url != null && url.length() > 0) {
            Glide.with(this).load(url)
                    .apply(RequestOptions.circleCropTransform()).into(ivUser);
        } else {
            imgBASE64String = MyPefDatabase.getFromDB(this, "progileimage");

            if (imgBASE64String != null && imgBASE64String.length() > 0) {
                byte[] decodedString = Base64.decode(imgBASE64String, Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                Glide.with(this).load(decodedByte).apply(RequestOptions.circleCropTransform()).into(ivUser);

            }

        }
        // Starts with both status views hidden, since no day is selected yet.
        Animation animation = AnimationUtils.loadAnimation(GoingOutActivity.this, R.anim.arc_fade_out);
        if (rlArc.getVisibility() == View.VISIBLE) {
            rlArc.setVisibility(View.INVISIBLE);
            rlArc.startAnimation(animation);
        }
        if (llStatusBar.getVisibility() == View.VISIBLE) {
            llStatusBar.setVisibility(View.INVISIBLE);
            llStatusBar.startAnimation(animation);
        }


    }

    /**
     * Registers for CONNECTIVITY_ACTION only on API 23 and above, where both branches do the same
     * thing. Below API 23 nothing is registered.
     */
    private void registerNetworkBroadcastForNougat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that was never registered,
     * as happens below API 23. The exception is caught and only logged, so onDestroy completes.
     */
    protected void unregisterNetworkChanges() {
        try {
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the shared connection banner. true shows a green message and hides the banner after
     * 1000 ms; false shows a red offline message that stays until a later true call. new Handler()
     * binds to the calling thread's Looper, so this must be called on a thread that has one, such
     * as the main thread.
     */
    public static void dialog(boolean value) {

        if (value) {

            tv_check_connection.setText("We are back!");
            tv_check_connection.setBackgroundColor(Color.GREEN);
            tv_check_connection.setTextColor(Color.WHITE);

            Handler handler = new Handler();
            Runnable delayrunnable = new Runnable() {
                @Override
                public void run() {
                    tv_check_connection.setVisibility(View.GONE);
                }
            };
            handler.postDelayed(delayrunnable, 1000);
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
        // Pairs with the registration made in initMainMethod.
        unregisterNetworkChanges();
    }

    /**
     * On return to this screen, reloads the current month when
     * MyConstants.isUpdateGoingOutSubmitted is set, or when both ifPageNeedRefresh flags are set.
     * This class sets ifPageNeedRefresh2 whenever a Present or Week Off day is shown.
     */
    @Override
    protected void onResume() {
        if (MyConstants.isUpdateGoingOutSubmitted) {
            Animation animation = AnimationUtils.loadAnimation(GoingOutActivity.this, R.anim.arc_fade_out);
            if (rlArc.getVisibility() == View.VISIBLE) {
                rlArc.setVisibility(View.INVISIBLE);
                rlArc.startAnimation(animation);
            }
            if (llStatusBar.getVisibility() == View.VISIBLE) {
                llStatusBar.setVisibility(View.INVISIBLE);
                llStatusBar.startAnimation(animation);
            }
            // Flags are cleared before the request, so each trigger causes one reload. cal is
            // reset so the grid matches the current-date range being requested.
            MyConstants.isUpdateGoingOutSubmitted = false;
            cal = Calendar.getInstance(Locale.ENGLISH);
            sendRequestOnServer(0, MyConstants.getCurrentDate(2), MyConstants.getCurrentDate(1));
        } else if (MyConstants.ifPageNeedRefresh1 && MyConstants.ifPageNeedRefresh2) {
            Animation animation = AnimationUtils.loadAnimation(GoingOutActivity.this, R.anim.arc_fade_out);
            if (rlArc.getVisibility() == View.VISIBLE) {
                rlArc.setVisibility(View.INVISIBLE);
                rlArc.startAnimation(animation);
            }
            if (llStatusBar.getVisibility() == View.VISIBLE) {
                llStatusBar.setVisibility(View.INVISIBLE);
                llStatusBar.startAnimation(animation);
            }
            MyConstants.ifPageNeedRefresh1 = false;
            MyConstants.ifPageNeedRefresh2 = false;
            cal = Calendar.getInstance(Locale.ENGLISH);
            sendRequestOnServer(0, MyConstants.getCurrentDate(2), MyConstants.getCurrentDate(1));
        }
        super.onResume();
    }

    /**
     * Offline, only a toast appears and the calendar keeps its data. from is passed through and
     * decides whether the blocking dialog shows.
     */
    private void sendRequestOnServer(int from, String fromDate, String toDate) {
        if (cd.isConnectingToInternet()) {
            updateCalendarData(from, fromDate, toDate);
        } else {
            MyConstants.showToast(this, getString(R.string.network_error));
        }
    }

    /**
     * from 0 shows a dialog that outside touches cannot dismiss; from 1 (swipe refresh) relies on
     * the spinner. The network call runs on a new thread because Android forbids network I/O on
     * the main thread.
     */
    private void updateCalendarData(final int from, final String fromDate, final String toDate) {
        if (from == 0) {
            mDialog = new SimpleArcDialog(this);
            mDialog.show();
            mDialog.setCanceledOnTouchOutside(false);
        }

        new Thread() {
            @Override
            public void run() {
                // Known result codes are forwarded unchanged and every other value becomes 0, so
                // respHandler's final branch only ever sees 1.
                int resp = UserSearchConnection.getInstance().sendGoingOutData(GoingOutActivity.this, getMainKey(), getChildKey(), fromDate, toDate);
                if (resp == 1) {
                    respHandler.sendEmptyMessage(1);
                } else if (resp == 2) {
                    respHandler.sendEmptyMessage(2);
                } else if (resp == 402) {
                    respHandler.sendEmptyMessage(402);
                } else if (resp == 100) {
                    respHandler.sendEmptyMessage(100);
                } else if (resp == 5) {
                    respHandler.sendEmptyMessage(5);
                } else if (resp == 600) {
                    respHandler.sendEmptyMessage(600);
                } else {
                    respHandler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    /**
     * Empties the shared list read by the grid adapter and onItemSelected, resets the summary
     * labels and redraws cal's month with no records.
     */
    private void updateCal() {
        if (!MyConstants.attendanceData.isEmpty()) {
            MyConstants.attendanceData.clear();
        }

        tvAbsent.setText("0");
        tvMissingIn.setText("0");
        tvMissingOut.setText("0");
        tvTotalHours.setText(getString(R.string.total_hours));
        tvRegularTotalHours.setText(getString(R.string.regular_hours));
        tvOtHours.setText(getString(R.string.ot_hours));
        tvBreakHours.setText(getString(R.string.break_hours));
        setUpCalendarAdapter();
    }

    /**
     * First totals the shared records, then rebuilds the grid for cal's month. Status counts match
     * case-insensitively. Each record's four hour strings must parse as decimals: parseDouble
     * throws NumberFormatException on other text and NullPointerException on null. Example: total
     * hours "8.5" and "7" give 15.5. The punch panels are hidden at the end because a redraw
     * leaves no day selected.
     */
    @SuppressLint("SetTextI18n")
    private void setUpCalendarAdapter() {
        double totalValue = 0.0, regularValue = 0.0;
        double breakValue = 0.0;
        double otValue = 0.0;

        if (MyConstants.attendanceData != null) {
            if (MyConstants.attendanceData.size() > 0) {
                int absentCount = 0;
                int missingInCount = 0;
                int missingOutCount = 0;
                for (int i = 0; i < MyConstants.attendanceData.size(); i++) {
                    AttendanceData data = MyConstants.attendanceData.get(i);
                    // This local variable shadows the status field, so the field keeps the value
                    // from the last tapped day.
                    String status = data.getSTATUS();
                    // Each counter is written as it increments, so a label ends on its final
                    // count.
                    if (status.equalsIgnoreCase("Absent")) {
                        tvAbsent.setText(++absentCount + "");
                    } else if (status.equalsIgnoreCase("Missing Punch In")) {
                        tvMissingIn.setText(++missingInCount + "");
                    } else if (status.equalsIgnoreCase("Missing Punch out")) {
                        tvMissingOut.setText(++missingOutCount + "");
                    }

                    String totalHour = data.getTOTAL_HOURS();
                    String regularHour = data.getREGULAR_HOURS();
                    String breakHours = data.getBREAK_HOURS();
                    String otHours = data.getOT_HOURS();

                    double tempTotalHour = Double.parseDouble(totalHour);
                    totalValue += tempTotalHour;

                    double tempRegularHour = Double.parseDouble(regularHour);
                    regularValue += tempRegularHour;

                    double tempBreakHour = Double.parseDouble(breakHours);
                    breakValue += tempBreakHour;

                    double tempOTHour = Double.parseDouble(otHours);
                    otValue += tempOTHour;


                }
            }
        }

        GridView gridView = (GridView) findViewById(R.id.calendar_grid);
        TextView currentDateText = (TextView) findViewById(R.id.display_current_date);

        List<Date> dates = new ArrayList<>();
        // Works on a clone, so padding back to Sunday does not move cal itself.
        Calendar monthCalendar = (Calendar) cal.clone();
        monthCalendar.set(Calendar.DAY_OF_MONTH, 1);

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so firstDay is the number of days back
        // to the previous Sunday. A month starting on Wednesday (4) steps back 3 days; one
        // starting on Sunday needs no padding.
        int firstDay = monthCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        monthCalendar.add(Calendar.DAY_OF_MONTH, -firstDay);

        // Fills 42 consecutive days from that Sunday; the trailing cells belong to the next month.
        while (dates.size() < MAX_CALENDAR_COLUMN) {
            dates.add(monthCalendar.getTime());
            monthCalendar.add(Calendar.DAY_OF_MONTH, 1);

        }

        currentDateText.setText(formatter.format(cal.getTime()));
        // The adapter receives the 42 dates, the displayed month, the shared records and this
        // activity as its click listener.
        CalendarGridAdapter calendarGridAdapter = new CalendarGridAdapter(this, dates, cal, MyConstants.attendanceData, this);
        gridView.setAdapter(calendarGridAdapter);
        // Sums print as Java doubles, so whole values end in ".0": 8 plus 7 shows 15.0.
        tvTotalHours.setText(getString(R.string.total_hours) + ": " + totalValue);
        tvRegularTotalHours.setText(getString(R.string.regular_hours) + ": " + regularValue);
        tvOtHours.setText(getString(R.string.ot_hours) + ": " + otValue);
        tvBreakHours.setText(getString(R.string.break_hours) + ": " + breakValue);
        llPunchInOut.setVisibility(View.INVISIBLE);
        llPunchInOutMsg.setVisibility(View.INVISIBLE);
    }


    /**
     * Counts how many months the displayed month lies behind today: (currentYear − year) × 12 +
     * currentMonth − month. If today is in month 1 and month 12 of last year is shown, 12 + 1 − 12
     * = 1, so the view jumps to the current month and loads the current-date range. At 2 or more
     * it steps forward one month and loads that whole month. At 0 or less the current month is
     * already shown, so only a toast appears.
     */
    public void callNextDate(View view) {
        int month = Integer.parseInt(calenderMonth());
        int currentMonth = Integer.parseInt(currentMonth());
        int year = Integer.parseInt(calenderYear());
        int currentYear = Integer.parseInt(currentYear());
        if ((currentYear - year) * 12 + currentMonth - month == 1) {
            cal = Calendar.getInstance(Locale.ENGLISH);
            cal.add(Calendar.MONTH, 0);
            sendRequestOnServer(0, MyConstants.getCurrentDate(2), MyConstants.getCurrentDate(1));
        } else if ((currentYear - year) * 12 + currentMonth - month > 1) {
            cal.add(Calendar.MONTH, 1);
            sendRequestOnServer(0, fromDate(), toDate());
        }


        else {
            MyConstants.showToast(GoingOutActivity.this, "No Attendance Available");
        }

    }


    /**
     * There is no lower limit; each step back loads the full earlier month and marks isDateChange
     * for swipe refresh.
     */
    public void callPrevDate(View view) {
        isDateChange = true;
        cal.add(Calendar.MONTH, -1);
        sendRequestOnServer(0, fromDate(), toDate());
    }

    /**
     * Moves cal to the last day of its month; getActualMaximum gives 28 to 31. Calendar clamps the
     * day when months are added later: day 31 minus one month into a 30-day month gives day 30,
     * and the next toDate moves to the last day again.
     */
    private String toDate(){
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date EndOfMonth = cal.getTime();
        return new SimpleDateFormat("MM/dd/yyyy").format(EndOfMonth);}
    /**
     * Builds the first day of cal's month as MM/dd/yyyy without moving cal. "03/yyyy" is split
     * after the month and "/01" is inserted, giving "03/01/yyyy".
     */
    private String fromDate(){
        Date StartOfMonth = cal.getTime();
        String startDate=new SimpleDateFormat("MM/yyyy").format(StartOfMonth);
        String tempDate=startDate.substring(0,2);
        return tempDate+"/"+"01"+startDate.substring(2,startDate.length());
    }
    /**
     * Today's month and year come from a fresh Calendar, and the displayed ones from cal.
     * callNextDate parses these two-digit and four-digit strings back into integers.
     */
    private String currentMonth(){
        Date currentDate = Calendar.getInstance().getTime();
        return  new SimpleDateFormat("MM").format(currentDate);
    }
    private String currentYear(){
        Date currentDate = Calendar.getInstance().getTime();
        return  new SimpleDateFormat("yyyy").format(currentDate);
    }
    private String calenderMonth(){
        Date calDate = cal.getTime();
        return  new SimpleDateFormat("MM").format(calDate);
    }
    private String calenderYear(){
        Date calDate = cal.getTime();
        return  new SimpleDateFormat("yyyy").format(calDate);
    }

    /**
     * Toggles the drawer first. The screen change waits 180 ms so the drawer animation can start
     * before this activity finishes.
     */
    public void callHomeActivity(final View v) {
        callNavigation();
        Handler handler = new Handler();
        Runnable runnable = new Runnable() { public void run() {
                Intent intent = new Intent(v.getContext(), HomeActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        };
        handler.postDelayed(runnable, 180);
    }

    public void callChatActivity(final View v) {
        callNavigation();
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            public void run() {
                    Intent intent = new Intent(v.getContext(), Chat_Home_Activity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        };
        handler.postDelayed(runnable, 180);
    }

    /**
     * Each menu handler stores its index in position, toggles the drawer and asks the server for
     * permission. The switch happens only in callNextActivity after a success response. Index 1 is
     * never set here.
     */
    public void callAttendanceActivity(final View v) {
        position=0;
        callNavigation();
        checkUserAuthorized();
    }

    /**
     * This screen is already shown, so the handler only toggles the drawer.
     */
    public void callGoingActivity(View view) {
        callNavigation();
    }


    public void callPaySlipActivity(View view) {
        position=2;
        callNavigation();
        checkUserAuthorized();
    }
    /**
     * Index 3, which callNextActivity opens as LeaveListActivity.
     */
    public void callTravelRequestActivity(View view) {
        position=3;
        callNavigation();
        checkUserAuthorized();
    }
    public void callProfileActivity(View view) {
        position=4;
        callNavigation();
        checkUserAuthorized();
    }
    public void callChartActivity(View view) {
        position=5;
        callNavigation();
        checkUserAuthorized();
    }
    public void callAboutUsActivity(View view) {
        position=6;
        callNavigation();
        checkUserAuthorized();
    }

    public void callSettingsActivity(View view) {
        position=7;
        callNavigation();
        checkUserAuthorized();
    }

    /**
     * Index 8, which callNextActivity opens as UserRegistrationActivityNew.
     */
    public void callTravelStatusActivity(View view) {
        position=8;
        callNavigation();
        checkUserAuthorized();
    }

    /**
     * Offline, a toast appears. The drawer has already toggled and position keeps its new value.
     */
    private void checkUserAuthorized() {
        if (cd.isConnectingToInternet()) {
            sendRequestAuthorization();
        } else {
            MyConstants.showToast(this, getString(R.string.network_error));
        }
    }

    private void sendRequestAuthorization() {
        // The dialog is only created by an initial calendar load, which may not have happened
        if (mDialog == null) {
            mDialog = new SimpleArcDialog(this);
        }
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
        // The worker sends the native key values and position. Codes 1, 2 and 402 pass through to
        // userrespHandler; anything else becomes 0.
        new Thread() {
            @Override
            public void run() {
                int respCode = UserSearchConnection.getInstance().sendCheckAuthorizationData(GoingOutActivity.this, getMainKey5(), getChildKey5(), position);
                if (respCode == 1) {
                    userrespHandler.sendEmptyMessage(1);
                } else if (respCode == 2) {
                    userrespHandler.sendEmptyMessage(2);
                } else if (respCode == 402) {
                    userrespHandler.sendEmptyMessage(402);
                } else {
                    userrespHandler.sendEmptyMessage(0);
                }

            }
        }.start();
    }

    /**
     * Main-thread handler for the authorization result. Codes 0, 2 and 402 show an error toast; 1
     * opens the chosen screen through callNextActivity. The dialog is dismissed in every case.
     */
    @SuppressLint("HandlerLeak")
    private Handler userrespHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                MyConstants.showToast(GoingOutActivity.this, getString(R.string.server_error));
            } else if (msg.what == 2) {
                MyConstants.showToast(GoingOutActivity.this, MyConstants.SERVER_ERROR_RESPONSE);
            } else if (msg.what == 402) {
                MyConstants.showToast(GoingOutActivity.this, MyConstants.EXCEPTION_MESSAGE);
            } else {
                callNextActivity();
            }
            if (mDialog != null)
                if (mDialog.isShowing())
                    mDialog.dismiss();
        }
    };

    /**
     * Reads the stored "ACTIVITY" flag. Each index opens its screen and finishes this one only
     * when the flag is "1"; otherwise "Access denied!" is shown. Index 0 also requires
     * FACE_ENROLLMENT to be "1" and shows SERVER_ERROR_RESPONSE when either check fails. Both
     * stored strings are compared with equals, so they must be non-null here. Indices outside 0 to
     * 8 do nothing.
     */
    private void callNextActivity() {
        String actData = MyPefDatabase.getFromDB(GoingOutActivity.this, "ACTIVITY");

            if (position == 0) {
                String faceEnrollment = MyPefDatabase.getFromDB(GoingOutActivity.this, "FACE_ENROLLMENT");
                if (faceEnrollment.equals("1") && actData.equals("1")) {
                    Intent intent = new Intent(this, AttendanceActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else {
                    MyConstants.showToast(GoingOutActivity.this, MyConstants.SERVER_ERROR_RESPONSE);
                }
            }
            else if (position == 1) {
                if (actData.equals("1")) {
                    Intent intent = new Intent(this, GoingOutActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                else {
                    MyConstants.showToast(GoingOutActivity.this, "Access denied!");
                }
            }

            else if (position == 2) {
                if (actData.equals("1")) {
                    Intent intent = new Intent(this, PaySlipActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }else{
                    MyConstants.showToast(GoingOutActivity.this, "Access denied!");
                }
            }
            else if (position == 3) {
                if (actData.equals("1")) {
                    Intent intent = new Intent(this, LeaveListActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }else{
                    MyConstants.showToast(GoingOutActivity.this, "Access denied!");
                }
            }
            else if (position == 4) {
                if (actData.equals("1")) {
                    Intent intent = new Intent(this, ProfileActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }else{
                    MyConstants.showToast(GoingOutActivity.this, "Access denied!");
                }
            }
            else if (position == 5) {
                if (actData.equals("1")) {
                    Intent intent = new Intent(this, GraphActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }else{
                    MyConstants.showToast(GoingOutActivity.this, "Access denied!");
                }

            }
            else if (position == 6) {
                if (actData.equals("1")) {
                    Intent intent = new Intent(this, AboutUsActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }else {
                    MyConstants.showToast(GoingOutActivity.this, "Access denied!");
                }

            }
            else if (position == 7) {
                if (actData.equals("1")) {
                    Intent intent = new Intent(this, SettingsActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }else {
                    MyConstants.showToast(GoingOutActivity.this, "Access denied!");
                }

            }
        else if (position == 8) {
            if (actData.equals("1")) {
                Intent intent = new Intent(this, UserRegistrationActivityNew.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }else {
                MyConstants.showToast(GoingOutActivity.this, "Access denied!");
            }

        }


    }

    /**
     * Marks the login as not done and clears the Base64 image used by initMainMethod's fallback.
     * It then opens LoginActivity at once, without the 180 ms delay the other screen changes use.
     */
    public void callLogoutActivity(View view) {
        callNavigation();
        MyPefDatabase.saveInDB(GoingOutActivity.this, "logindone", "not-done");
        MyPefDatabase.saveInDB(GoingOutActivity.this, "progileimage", "");

        Intent intent = new Intent(view.getContext(), LoginActivity.class);
        startActivity(intent);
        finish();
    }

    public void callSideMenu(View view) {
        callNavigation();
    }

    /**
     * isDrawerVisible is true while the drawer is even partly open, so a tap during opening closes
     * it.
     */
    private void callNavigation() {
        if (mDrawerLayout.isDrawerVisible(GravityCompat.START))
            mDrawerLayout.closeDrawer(GravityCompat.START);
        else
            mDrawerLayout.openDrawer(GravityCompat.START);
    }
    @Override
    public void onBackPressed() {
        // HomeActivity is started and this activity finished before the default back handling
        // runs.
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
     * Splits the tapped Date into day, month and year; Calendar months are 0-based, hence +1. Day
     * 5 of month 3 becomes the unpadded "5/3/yyyy", which MyConstants.parseDate formats for the
     * header and for UpdateGoingOut. The local cal shadows the field, so the displayed month is
     * untouched. Panels are hidden first, so a day without a record shows nothing from the
     * previous tap.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onItemSelected(Date item) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(item);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);
        String date = day + "/" + month + "/" + year;
        selectedDate = MyConstants.parseDate(date, 1);
        llPunchInOut.setVisibility(View.INVISIBLE);
        llPunchInOutMsg.setVisibility(View.INVISIBLE);

        if (MyConstants.attendanceData == null || MyConstants.attendanceData.size() <= 0) {
            return;
        }
        // Scans records in list order and stops at the first one whose date's first "-" part
        // equals the tapped day number; only the day is compared. The three state fields are
        // overwritten on every pass, so without a match they hold the last record's values for
        // callUpdateGoingOut.
        for (int i = 0; i < MyConstants.attendanceData.size(); i++) {
            AttendanceData data = MyConstants.attendanceData.get(i);
            goingInStatus = data.getGOING_IN_STATUS();
            goingOutStatus = data.getGOING_OUT_STATUS();
            status=data.getSTATUS();
            String[] dates = data.getDate().split("-");

            if (day == Integer.parseInt(dates[0])) {
                selectedStatus = data.getSTATUS();
                // The day's own hours replace the monthly totals in the summary labels until the
                // next redraw. The single arc and the pair are hidden because a Present day shows
                // punches, not request states.
                if (data.getSTATUS().equalsIgnoreCase("Present")) {
                    MyConstants.ifPageNeedRefresh2 = true;
                    TextView currentDateText = (TextView) findViewById(R.id.display_current_date);
                    currentDateText.setText(selectedDate);
                    tvTotalHours.setText(getString(R.string.total_hours) + ": " + data.getTOTAL_HOURS());
                    tvRegularTotalHours.setText(getString(R.string.regular_hours) + ": " + data.getREGULAR_HOURS());
                    tvOtHours.setText(getString(R.string.ot_hours) + ": " + data.getOT_HOURS());
                    tvBreakHours.setText(getString(R.string.break_hours) + ": " + data.getBREAK_HOURS());
                    tvPunchIn.setText(data.getREAL_PUNCH_IN());
                    tvPunchOut.setText(data.getREAL_PUNCH_OUT());
                    tvPunchInMsg.setText(data.getPUNCH_IN_MESSAGE());
                    tvPunchOutMsg.setText(data.getPUNCH_OUT_MESSAGE());
                    llPunchInOut.setVisibility(View.VISIBLE);
                    llPunchInOutMsg.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(GoingOutActivity.this, R.anim.arc_fade_out);
                    if (rlArc.getVisibility() == View.VISIBLE) {
                        rlArc.setVisibility(View.INVISIBLE);
                        rlArc.startAnimation(animation);
                    }
                    if (llStatusBar.getVisibility() == View.VISIBLE) {
                        llStatusBar.setVisibility(View.INVISIBLE);
                        llStatusBar.startAnimation(animation);
                    }

                } else if (data.getSTATUS().equalsIgnoreCase("Week Off")){
                    MyConstants.ifPageNeedRefresh2 = true;
                    TextView currentDateText = (TextView) findViewById(R.id.display_current_date);
                    currentDateText.setText(selectedDate);
                    tvTotalHours.setText(getString(R.string.total_hours) + ": " + data.getTOTAL_HOURS());
                    tvRegularTotalHours.setText(getString(R.string.regular_hours) + ": " + data.getREGULAR_HOURS());
                    tvOtHours.setText(getString(R.string.ot_hours) + ": " + data.getOT_HOURS());
                    tvBreakHours.setText(getString(R.string.break_hours) + ": " + data.getBREAK_HOURS());
                    String inTime=data.getREAL_PUNCH_IN();
                    String outTime=data.getREAL_PUNCH_OUT();

                    if (inTime.length()>0){
                        tvPunchIn.setText(inTime);
                    }else{
                        tvPunchIn.setText("00:00");
                    }
                    if (outTime.length()>0){
                        tvPunchOut.setText(outTime);
                    }else{
                        tvPunchOut.setText("00:00");
                    }
                    tvPunchInMsg.setText(data.getPUNCH_IN_MESSAGE());
                    tvPunchOutMsg.setText(data.getPUNCH_OUT_MESSAGE());
                    llPunchInOut.setVisibility(View.VISIBLE);
                    llPunchInOutMsg.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(GoingOutActivity.this, R.anim.arc_fade_out);
                    if (rlArc.getVisibility() == View.VISIBLE) {
                        rlArc.setVisibility(View.INVISIBLE);
                        rlArc.startAnimation(animation);
                    }
                    if (llStatusBar.getVisibility() == View.VISIBLE) {
                        llStatusBar.setVisibility(View.INVISIBLE);
                        llStatusBar.startAnimation(animation);
                    }

                }else {
                    llPunchInOut.setVisibility(View.INVISIBLE);
                    llPunchInOutMsg.setVisibility(View.INVISIBLE);
                    if (goingInStatus.equals("0") && goingOutStatus.equals("0")) {
                        //Update Going In And Going Out
                        String dateUp=dates[1];
                        if (MyConstants.isBeforeToday(dateUp)) {
                            Bundle bundle = new Bundle();

                            // Unlike callNext, this launch sends no "editable" or "type" and does
                            // not finish this activity, so onResume runs on return.
                            Intent intent = new Intent(GoingOutActivity.this, UpdateGoingOut.class);
                            //Adding key value pair
                            bundle.putString("selected_date", selectedDate);
                            bundle.putString("punchInTime", data.getREAL_PUNCH_IN());
                            bundle.putString("punchOutTime", data.getREAL_PUNCH_OUT());
                            bundle.putString("punchType", data.getSTATUS());
                            intent.putExtras(bundle);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            Animation animation = AnimationUtils.loadAnimation(GoingOutActivity.this, R.anim.arc_fade_out);
                            if (rlArc.getVisibility() == View.VISIBLE) {
                                rlArc.setVisibility(View.INVISIBLE);
                                rlArc.startAnimation(animation);
                            }
                            if (llStatusBar.getVisibility() == View.VISIBLE) {
                                llStatusBar.setVisibility(View.INVISIBLE);
                                llStatusBar.startAnimation(animation);
                            }
                        } else {
                            MyConstants.showToast(GoingOutActivity.this, "Access denied");
                        }
                    } else {
                        checkStatus();
                    }
                }
                break;
            }
        }
    }

    /**
     * Tag 0 pairs with goingInStatus and tag 1 with goingOutStatus. Editing opens only while that
     * side's code is "0"; otherwise checkStatus shows the existing state. The tag must be an
     * integer string, or parseInt throws.
     */
    public void callUpdateGoingOut(View view) {
        int type = Integer.parseInt(view.getTag().toString());
        if (type == 0 && goingInStatus.equals("0")) {
            callNext(type);
        } else if (type == 1 && goingOutStatus.equals("0")) {
            callNext(type);
        } else {
            checkStatus();
        }
    }

    /**
     * Sends the times currently shown in the punch text views rather than record fields, together
     * with the day's status, editable true and the tapped type.
     */
    private void callNext(int type) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(GoingOutActivity.this, UpdateGoingOut.class);
        //Adding key value pair
        bundle.putString("selected_date", selectedDate);
        bundle.putString("punchInTime", tvPunchIn.getText().toString());
        bundle.putString("punchOutTime", tvPunchOut.getText().toString());
        bundle.putString("punchType", selectedStatus);
        bundle.putBoolean("editable", true);
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * When one side has a code and the other is "0", one arc shows through updateProgress. When
     * both codes are equal, an Absent day gets two arcs and other days one; Absent is matched
     * case-sensitively, and those checks must come before the equal-code checks or they would
     * never run. Mixed non-zero codes always give two arcs. Example: out "1" and in "3" give
     * punch-in Rejected and punch-out In Progress. Unlisted pairs change nothing.
     */
    private void checkStatus() {
        if (goingOutStatus.equals("0") && goingInStatus.equals("1")) {
            updateProgress("In Progress", getResources().getColor(R.color.color_in_progress));
        } else if (goingOutStatus.equals("0") && goingInStatus.equals("2")) {
            updateProgress("Approved", getResources().getColor(R.color.color_approved));
        } else if (goingOutStatus.equals("0") && goingInStatus.equals("3")) {
            updateProgress("Rejected", getResources().getColor(R.color.color_rejected));
        } else if (goingOutStatus.equals("1") && goingInStatus.equals("0")) {
            updateProgress("In Progress", getResources().getColor(R.color.color_in_progress));
        } else if (goingOutStatus.equals("2") && goingInStatus.equals("0")) {
            updateProgress("Approved", getResources().getColor(R.color.color_approved));
        } else if (goingOutStatus.equals("3") && goingInStatus.equals("0")) {
            updateProgress("Rejected", getResources().getColor(R.color.color_rejected));
        } else if (goingOutStatus.equals("1") && goingInStatus.equals("1")&& status.equals("Absent")) {
            absentPunchInStatus("In Progress", getResources().getColor(R.color.color_in_progress));
            absentPunchOutStatus("In Progress", getResources().getColor(R.color.color_in_progress));
        }
        else if (goingOutStatus.equals("1") && goingInStatus.equals("1")) {
            updateProgress("In Progress", getResources().getColor(R.color.color_in_progress));
        }
        else if (goingOutStatus.equals("2") && goingInStatus.equals("2")&& status.equals("Absent")) {
            absentPunchInStatus("Approved", getResources().getColor(R.color.color_approved));
            absentPunchOutStatus("Approved", getResources().getColor(R.color.color_approved));
        }
        else if (goingOutStatus.equals("2") && goingInStatus.equals("2")) {
            updateProgress("Approved", getResources().getColor(R.color.color_approved));
        } else if (goingOutStatus.equals("3") && goingInStatus.equals("3")&& status.equals("Absent")) {
            absentPunchInStatus("Rejected", getResources().getColor(R.color.color_rejected));
             absentPunchOutStatus("Rejected", getResources().getColor(R.color.color_rejected));

        }
        else if (goingOutStatus.equals("3") && goingInStatus.equals("3")) {
            updateProgress("Rejected", getResources().getColor(R.color.color_rejected));
        }
        else if (goingOutStatus.equals("1") && goingInStatus.equals("3")) {
            absentPunchInStatus("Rejected", getResources().getColor(R.color.color_rejected));
            absentPunchOutStatus("In Progress", getResources().getColor(R.color.color_in_progress));
        }
        else if (goingOutStatus.equals("1") && goingInStatus.equals("2")) {
            absentPunchInStatus("Approved", getResources().getColor(R.color.color_approved));
            absentPunchOutStatus("In Progress", getResources().getColor(R.color.color_in_progress));
        }
        else if (goingOutStatus.equals("2") && goingInStatus.equals("1")) {
            absentPunchInStatus("In Progress", getResources().getColor(R.color.color_in_progress));
            absentPunchOutStatus("Approved", getResources().getColor(R.color.color_approved));
        }
        else if (goingOutStatus.equals("3") && goingInStatus.equals("1")) {
            absentPunchInStatus("In Progress", getResources().getColor(R.color.color_in_progress));
            absentPunchOutStatus("Rejected", getResources().getColor(R.color.color_rejected));
        }

        else if (goingOutStatus.equals("2") && goingInStatus.equals("3")) {
            absentPunchInStatus("Rejected", getResources().getColor(R.color.color_rejected));
            absentPunchOutStatus("Approved", getResources().getColor(R.color.color_approved));
        }
        else if (goingOutStatus.equals("3") && goingInStatus.equals("2")) {
            absentPunchInStatus("Approved", getResources().getColor(R.color.color_approved));
            absentPunchOutStatus("Rejected", getResources().getColor(R.color.color_rejected));
        }
    }



    /**
     * Shows the single arc and hides the pair container, animating only views whose visibility
     * actually changes. It then sets the label and animates the arc from 0 to 100 over 2000 ms in
     * the state's color.
     */
    private void updateProgress(String statusText, int color) {
        Animation animationIn = AnimationUtils.loadAnimation(GoingOutActivity.this, R.anim.arc_fade_in);
        Animation animationOut = AnimationUtils.loadAnimation(GoingOutActivity.this, R.anim.arc_fade_out);
        if (rlArc.getVisibility() == View.INVISIBLE) {
            rlArc.setVisibility(View.VISIBLE);
            rlArc.startAnimation(animationIn);
        }
        if (llStatusBar.getVisibility() == View.VISIBLE) {
            llStatusBar.setVisibility(View.INVISIBLE);
            llStatusBar.startAnimation(animationOut);
        }
        tvStatus.setText(statusText);
        tvStatus.setTextColor(getResources().getColor(R.color.white));
        arcProgress.setFinishedStrokeColor(color);
        ProgressBarAnimation anim = new ProgressBarAnimation(arcProgress, 0, 100);
        anim.setDuration(2000);
        arcProgress.startAnimation(anim);
    }

    /**
     * The reverse of updateProgress: shows the pair container and hides the single arc. Because of
     * the visibility checks, calling this and then absentPunchOutStatus fades the container in
     * only once.
     */
    private void absentPunchInStatus(String statusText, int color) {
        Animation animationIn = AnimationUtils.loadAnimation(GoingOutActivity.this, R.anim.arc_fade_in);
        Animation animationOut = AnimationUtils.loadAnimation(GoingOutActivity.this, R.anim.arc_fade_out);
        if (llStatusBar.getVisibility() == View.INVISIBLE) {
            llStatusBar.setVisibility(View.VISIBLE);
            llStatusBar.startAnimation(animationIn);
        }
        if (rlArc.getVisibility() == View.VISIBLE) {
            rlArc.setVisibility(View.INVISIBLE);
            rlArc.startAnimation(animationOut);
        }
        tvStatus1.setText(statusText);
        tvStatus1.setTextColor(getResources().getColor(R.color.white));
        arcProgress1.setFinishedStrokeColor(color);
        ProgressBarAnimation anim1 = new ProgressBarAnimation(arcProgress1, 0, 100);
        anim1.setDuration(2000);
        arcProgress1.startAnimation(anim1);
    }
    /**
     * Same as absentPunchInStatus, but drives the punch-out arc and its label.
     */
    private void absentPunchOutStatus(String statusText, int color) {
        Animation animationIn = AnimationUtils.loadAnimation(GoingOutActivity.this, R.anim.arc_fade_in);
        Animation animationOut = AnimationUtils.loadAnimation(GoingOutActivity.this, R.anim.arc_fade_out);
        if (llStatusBar.getVisibility() == View.INVISIBLE) {
            llStatusBar.setVisibility(View.VISIBLE);
            llStatusBar.startAnimation(animationIn);
        }
        if (rlArc.getVisibility() == View.VISIBLE) {
            rlArc.setVisibility(View.INVISIBLE);
            rlArc.startAnimation(animationOut);
        }
        tvStatus2.setText(statusText);
        tvStatus2.setTextColor(getResources().getColor(R.color.white));
        arcProgress2.setFinishedStrokeColor(color);
        ProgressBarAnimation anim2 = new ProgressBarAnimation(arcProgress2, 0, 100);
        anim2.setDuration(2000);
        arcProgress2.startAnimation(anim2);
    }

    static {
        // Loads the native library "keys" once, when the class is initialized. The native methods
        // below are therefore bound before any request thread calls them.
        System.loadLibrary("keys");
    }
    /**
     * getMainKey/getChildKey feed the calendar request; getMainKey5/getChildKey5 feed the
     * authorization request.
     */
    public native String getMainKey();
    public native String getChildKey();
    public native String getMainKey5();
    public native String getChildKey5();
    private void addDataIntoCalendar() {

    }


}
