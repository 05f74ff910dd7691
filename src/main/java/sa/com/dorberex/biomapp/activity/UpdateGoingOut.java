/*
 * Shows a form for correcting the punch-in and punch-out times of one attendance entry and sends
 * the change, with remarks and a chosen recipient, to a server. onCreate binds the views,
 * registers a connectivity receiver, fills the four time spinners from the intent extras in
 * setData, and starts a background fetch of the forward-to list. That fetch reports back through
 * respHandler1, which attaches the suggestions to the forward-to field. callSubmitGoingOut copies
 * the view values into fields, validates them and posts them from a worker thread; respHandler
 * shows the outcome and closes the screen on success. Shared static state in MyConstants carries
 * location, attendance rows, the manager list and refresh flags between this screen and others.
 */
package sa.com.dorberex.biomapp.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.adapter.ForwardToListAdapter;
import sa.com.dorberex.biomapp.location.MyLocationManager;
import sa.com.dorberex.biomapp.networking.UserSearchConnection;
import sa.com.dorberex.biomapp.progressdialog.SimpleArcDialog;
import sa.com.dorberex.biomapp.receivers.NetworkChangeReceiver;
import sa.com.dorberex.biomapp.utils.ConnectionDetector;
import sa.com.dorberex.biomapp.utils.MyConstants;

/**
 * Keeps two sets of values: the extras that opened the screen, which are sent back unchanged as
 * the original times, and the edited values read from the views at submit time.
 */
public class UpdateGoingOut extends AppCompatActivity {
    /*===========================================================*/
    @BindView(R.id.tv_selected_date)
    TextView _mtvSelectedDate;
    /**
     * Its text decides which spinners get preloaded in setData and which numeric punch type is
     * sent in callSubmitGoingOut.
     */
    @BindView(R.id.tv_punch_type)
    TextView _mTvPunchType;

    /*===========================================================*/

    @BindView(R.id.spinner_punch_in_hours)
    Spinner _mSpinnerPunchInHours;
    /**
     * All four time spinners use the same hour or minute list from MyConstants, so an index found
     * by scanning that list is also the spinner position.
     */
    @BindView(R.id.spinner_punch_in_mints)
    Spinner _mSpinnerPunchInMints;
    @BindView(R.id.spinner_punch_out_hours)
    Spinner _mSpinnerPunchOutHours;
    @BindView(R.id.spinner__punch_out_mints)
    Spinner _mSpinnerPunchOutMints;
    @BindView(R.id.emp_remarks)
    EditText _mEtEmpRemarks;
    /**
     * Expected to hold a picked suggestion whose text starts with a code followed by a dash; only
     * the part before the first dash is sent.
     */
    @BindView(R.id.forward_to)
    AutoCompleteTextView _mEtForwardTo;

    /*===========================================================*/
    @BindView(R.id.ivCross)
    ImageView _mIvCross;

    /*===========================================================*/
    @BindView(R.id.buttonSubmit)
    Button _mButtonSubmit;
    /**
     * These wrappers and the arrow icons below are restyled with the disabled drawables when a
     * spinner is made read-only.
     */
    @BindView(R.id.rl_punch_in_hour)
    RelativeLayout _rlPunchInHour;
    @BindView(R.id.rl_punch_in_minute)
    RelativeLayout _rlPunchInMinute;
    @BindView(R.id.rl_punch_out_hour)
    RelativeLayout _rlPunchOutHour;
    @BindView(R.id.rl_punch_out_minute)
    RelativeLayout _rlPunchOutMinute;
    @BindView(R.id.iv_punch_in_hour)
    ImageView _ivPunchInHour;
    @BindView(R.id.iv_punch_in_minute)
    ImageView _ivPunchInMinute;
    @BindView(R.id.iv_punch_out_hour)
    ImageView _ivPunchOutHour;
    @BindView(R.id.iv_punch_out_minute)
    ImageView _ivPunchOutMinute;
    /**
     * Built only after the forward-to list has loaded successfully.
     */
    private ForwardToListAdapter adapter;

    /*===========================================================*/
    private ConnectionDetector cd;
    /**
     * Shared by both requests: shown before each worker thread starts and dismissed by whichever
     * handler receives the reply.
     */
    private SimpleArcDialog mDialog;
    /**
     * Copied from the shared MyConstants location only at submit time, then sent as strings.
     */
    private double latitude = 0.0d, longitude = 0.0d;
    /**
     * Display-form date from the extras; it is shown in _mtvSelectedDate and read back from that
     * view at submit.
     */
    private String selectedDate = "";
    /**
     * Expected as hour and minute joined by a colon, for example "09:30", which setData splits
     * into "09" and "30"; both are also sent unchanged with the request.
     */
    private String punchInTime = "", punchOutTime = "";
    private String punchType = "";
    /**
     * Together with type, this decides editability: type 0 with isEditable unlocks the punch-in
     * spinners, type 1 with isEditable unlocks the punch-out spinners, and every other spinner is
     * locked.
     */
    private boolean isEditable;
    private int type;

    static {
        // Runs once when the class loads, so the native key getters below are resolvable before
        // any instance calls them.
        System.loadLibrary("keys");
    }

    /**
     * Implemented in native code; the manager-list request pairs the main key with getChildKey1,
     * while the submit request pairs it with getChildKey.
     */
    public native String getMainKey();

    public native String getChildKey();

    public native String getChildKey1();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_going_out_new);
        // Stores this screen's code in a shared static field that other classes can read.
        MyConstants.isActivity = 11;
        // Must follow setContentView so the @BindView fields resolve; setData and everything after
        // it relies on them.
        ButterKnife.bind(this);
        // Stored in a static field so the static dialog method can update the banner without an
        // instance reference.
        tv_check_connection = (TextView) findViewById(R.id.tv_check_connection);

        // Created before registration; onDestroy unregisters the same instance.
        mNetworkReceiver = new NetworkChangeReceiver();
        registerNetworkBroadcastForNougat();

        cd = new ConnectionDetector(UpdateGoingOut.this);
        mDialog = new SimpleArcDialog(UpdateGoingOut.this);

        // Runs before the list fetch, so the spinners are filled even when there is no connection.
        setData();
        // With a threshold of 1, suggestions appear after the first typed character once an
        // adapter exists.
        _mEtForwardTo.setThreshold(1);
        // Without a connection no adapter is attached, so isSelectionCompleted can never become
        // true and isValidated rejects every submit.
        if (cd.isConnectingToInternet()) {
            getAllManagerList();
        } else {
            MyConstants.showToast(UpdateGoingOut.this, getString(R.string.network_error));
        }
    }


    /**
     * Copies the extras into fields and preloads the spinners; with no extras the fields keep
     * their empty defaults and the preload block is skipped.
     */
    private void setData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            selectedDate = bundle.getString("selected_date");
            punchInTime = bundle.getString("punchInTime");
            punchOutTime = bundle.getString("punchOutTime");
            punchType = bundle.getString("punchType");
            isEditable = bundle.getBoolean("editable");
            type = bundle.getInt("type");
        }

        // The shared location manager is created and started only once across screens; later
        // screens reuse the existing one.
        if (MyConstants.mlm == null) {
            MyConstants.mlm = new MyLocationManager(this);
            MyLocationManager.onStart();
        }
        _mTvPunchType.setText(punchType);
        _mtvSelectedDate.setText(selectedDate);
        /* Set Data In Spinner Layouts*/
        ArrayAdapter<String> hourAdp = new ArrayAdapter<String>(UpdateGoingOut.this, R.layout.spinner_textview, MyConstants.getHours());
        _mSpinnerPunchInHours.setAdapter(hourAdp);
        ArrayAdapter<String> minAdp = new ArrayAdapter<String>(UpdateGoingOut.this, R.layout.spinner_textview, MyConstants.getMinutes());
        _mSpinnerPunchInMints.setAdapter(minAdp);
        ArrayAdapter<String> hour2Adp = new ArrayAdapter<String>(UpdateGoingOut.this, R.layout.spinner_textview, MyConstants.getHours());
        _mSpinnerPunchOutHours.setAdapter(hour2Adp);
        ArrayAdapter<String> min2Adp = new ArrayAdapter<String>(UpdateGoingOut.this, R.layout.spinner_textview, MyConstants.getMinutes());
        _mSpinnerPunchOutMints.setAdapter(min2Adp);

        // Only these three statuses, compared ignoring case, are preloaded; for any other status,
        // such as "Absent", the spinners keep their first item, stay enabled and have no selection
        // listener.
        if (punchType.equalsIgnoreCase("Missing Punch In") || punchType.equalsIgnoreCase("Missing Punch out") || punchType.equalsIgnoreCase("Present")) {
            // Every attendance row whose status matches repeats the same selection, because only
            // punchOutTime and punchInTime are used inside; the outcome depends only on whether at
            // least one row matches.
            for (int k = 0; k < MyConstants.attendanceData.size(); k++) {
                String status = MyConstants.attendanceData.get(k).getSTATUS();
                if (status.equalsIgnoreCase(punchType)) {
                    if (punchOutTime != null && punchOutTime.length() > 0) {
                        // For "17:45", hours is "17" and mints is "45"; matching below uses exact
                        // string equality, so the extra must be written the same way as the list
                        // items.
                        String[] splitTime = punchOutTime.split(":");
                        String hours = splitTime[0];
                        String mints = splitTime[1];
                        for (int i = 0; i < MyConstants.getHours().size(); i++) {
                            if (MyConstants.getHours().get(i).equals(hours)) {
                                _mSpinnerPunchOutHours.setSelection(i);
                                // Punch-out spinners are editable only when the screen is editable
                                // and type is 1.
                                if (isEditable && type == 1) {
                                    _mSpinnerPunchOutHours.setEnabled(true);
                                    // The listener recolors the shown item whenever a selection is
                                    // reported, including the one just set above.
                                    _mSpinnerPunchOutHours.setOnItemSelectedListener(listenerPunchOutHour);
                                } else {
                                    _mSpinnerPunchOutHours.setEnabled(false);
                                    _rlPunchOutHour.setBackgroundResource(R.drawable.border_bottom_line_disable);
                                    _ivPunchOutHour.setImageResource(R.drawable.ic_spinner_icon_disable);
                                    _mSpinnerPunchOutHours.setOnItemSelectedListener(listenerPunchOutHourDis);
                                }
                            }
                        }
                        // Same lookup for minutes, independent of whether an hour matched.
                        for (int i = 0; i < MyConstants.getMinutes().size(); i++) {
                            if (MyConstants.getMinutes().get(i).equals(mints)) {
                                _mSpinnerPunchOutMints.setSelection(i);
                                if (isEditable && type == 1) {
                                    _mSpinnerPunchOutMints.setEnabled(true);
                                    _mSpinnerPunchOutMints.setOnItemSelectedListener(listenerPunchOutMin);
                                } else {
                                    _mSpinnerPunchOutMints.setEnabled(false);
                                    _rlPunchOutMinute.setBackgroundResource(R.drawable.border_bottom_line_disable);
                                    _ivPunchOutMinute.setImageResource(R.drawable.ic_spinner_icon_disable);
                                    _mSpinnerPunchOutMints.setOnItemSelectedListener(listenerPunchOutMinDis);
                                }
                            }
                        }
                    }
                }

                // Same preload for punch-in, where type 0 is the editable case.
                if (status.equalsIgnoreCase(punchType)) {
                    if (punchInTime != null && punchInTime.length() > 0) {
                        String[] splitTime = punchInTime.split(":");
                        String hours = splitTime[0];
                        String mints = splitTime[1];
                        for (int i = 0; i < MyConstants.getHours().size(); i++) {
                            if (MyConstants.getHours().get(i).equals(hours)) {
                                _mSpinnerPunchInHours.setSelection(i);
                                if (isEditable && type == 0) {
                                    _mSpinnerPunchInHours.setEnabled(true);
                                    _mSpinnerPunchInHours.setOnItemSelectedListener(listenerPunchInHour);
                                } else {
                                    _mSpinnerPunchInHours.setEnabled(false);
                                    _rlPunchInHour.setBackgroundResource(R.drawable.border_bottom_line_disable);
                                    _ivPunchInHour.setImageResource(R.drawable.ic_spinner_icon_disable);
                                    _mSpinnerPunchInHours.setOnItemSelectedListener(listenerPunchInHourDis);
                                }
                            }
                        }
                        for (int i = 0; i < MyConstants.getMinutes().size(); i++) {
                            if (MyConstants.getMinutes().get(i).equals(mints)) {
                                _mSpinnerPunchInMints.setSelection(i);
                                if (isEditable && type == 0) {
                                    _mSpinnerPunchInMints.setEnabled(true);
                                    _mSpinnerPunchInMints.setOnItemSelectedListener(listenerPunchInMin);
                                } else {
                                    _mSpinnerPunchInMints.setEnabled(false);
                                    _rlPunchInMinute.setBackgroundResource(R.drawable.border_bottom_line_disable);
                                    _ivPunchInMinute.setImageResource(R.drawable.ic_spinner_icon_disable);
                                    _mSpinnerPunchInMints.setOnItemSelectedListener(listenerPunchInMinDis);
                                }

                            }

                        }

                    }

                }
            }
        }

    }


    /**
     * Child 0 of the spinner is the view showing the current item; editable spinners draw it white
     * on a transparent background.
     */
    private AdapterView.OnItemSelectedListener listenerPunchInHour = new AdapterView.OnItemSelectedListener() {

        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
            parent.getChildAt(0).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }

        // No selection leaves the current styling as it is.
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private AdapterView.OnItemSelectedListener listenerPunchInMin = new AdapterView.OnItemSelectedListener() {

        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
            parent.getChildAt(0).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Same styling for the editable punch-out hour spinner.
     */
    private AdapterView.OnItemSelectedListener listenerPunchOutHour = new AdapterView.OnItemSelectedListener() {

        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
            parent.getChildAt(0).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Same styling for the editable punch-out minute spinner.
     */
    private AdapterView.OnItemSelectedListener listenerPunchOutMin = new AdapterView.OnItemSelectedListener() {

        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
            parent.getChildAt(0).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Read-only variant: the shown item uses the text_disable color so it matches the disabled
     * drawables set in setData.
     */
    private AdapterView.OnItemSelectedListener listenerPunchInHourDis = new AdapterView.OnItemSelectedListener() {

        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_disable));
            parent.getChildAt(0).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Read-only styling for the punch-in minute spinner.
     */
    private AdapterView.OnItemSelectedListener listenerPunchInMinDis = new AdapterView.OnItemSelectedListener() {

        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_disable));
            parent.getChildAt(0).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Read-only styling for the punch-out hour spinner.
     */
    private AdapterView.OnItemSelectedListener listenerPunchOutHourDis = new AdapterView.OnItemSelectedListener() {

        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_disable));
            parent.getChildAt(0).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Read-only styling for the punch-out minute spinner.
     */
    private AdapterView.OnItemSelectedListener listenerPunchOutMinDis = new AdapterView.OnItemSelectedListener() {

        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_disable));
            parent.getChildAt(0).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /*==================================================================*
     * For checking if Internet getting lost or interrupted when activity is on
     *==================================================================*/
    private BroadcastReceiver mNetworkReceiver;
    /**
     * Static, so it points at the banner of whichever instance ran onCreate last.
     */
    static TextView tv_check_connection;

    /**
     * CONNECTIVITY_ACTION reaches only receivers registered at runtime on Android N and later;
     * both branches register the same filter, and on API levels below M no receiver is registered.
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
     * which is the case below API M; catching it keeps onDestroy from failing.
     */
    protected void unregisterNetworkChanges() {
        try {
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * true shows a green message and hides the banner after 1000 ms; false shows a red message
     * that stays until a later true call.
     */
    public static void dialog(boolean value) {
        if (value) {
            tv_check_connection.setText("We are back!");
            tv_check_connection.setBackgroundColor(Color.GREEN);
            tv_check_connection.setTextColor(Color.WHITE);
            // A Handler built with no arguments binds to the calling thread's looper, so this
            // method has to be called on a thread that has one, such as the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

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
        // Balances the registration made in onCreate so the receiver does not outlive the screen.
        unregisterNetworkChanges();
    }

    /*==============================================*/

    private void getAllManagerList() {
        // The dialog cannot be dismissed by the user while the list loads; respHandler1 closes it
        // on every reply.
        mDialog.show();
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Runs the blocking request off the main thread; codes 1, 2 and 402 are passed on
                // unchanged, and any other value is reported as 0.
                int resp = UserSearchConnection.getInstance().sendRequestForManager(UpdateGoingOut.this, getMainKey(), getChildKey1(), 0);
                if (resp == 1) {
                    respHandler1.sendEmptyMessage(1);
                } else if (resp == 2) {
                    respHandler1.sendEmptyMessage(2);
                } else if (resp == 402) {
                    respHandler1.sendEmptyMessage(402);
                } else {
                    respHandler1.sendEmptyMessage(0);
                }
            }
        };
        thread.start();
    }

    /**
     * Created on the main thread, so replies posted from the worker thread are handled there and
     * may touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler respHandler1 = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                MyConstants.showToast(UpdateGoingOut.this, getString(R.string.server_error));
            } else if (msg.what == 2) {
                // response 2 is silently ignored
            } else if (msg.what == 402) {
                MyConstants.showToast(UpdateGoingOut.this, MyConstants.SERVER_ERROR_RESPONSE);
            } else {
                // Reached for code 1, the only other code the worker sends.
                setUpAutoCompleteTextView();
            }
            // Runs after every branch, so the dialog closes whatever the reply code.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }

        }
    };

    /**
     * Wraps the shared MyConstants.forwardToManager list; any exception is swallowed, which leaves
     * the field without suggestions.
     */
    private void setUpAutoCompleteTextView() {
        try {
            adapter = new ForwardToListAdapter(this, android.R.layout.simple_dropdown_item_1line,
                    android.R.id.text1, MyConstants.forwardToManager);
            _mEtForwardTo.setAdapter(adapter);

            _mEtForwardTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a suggestion sets the flag that isValidated requires, locks the
                    // field so the text cannot be edited afterwards, and shows the cross icon that
                    // undoes the pick.
                    isSelectionCompleted = true;
                    _mIvCross.setVisibility(View.VISIBLE);
                    _mEtForwardTo.setTextColor(getResources().getColor(R.color.white));
                    _mEtForwardTo.setEnabled(false);
                    _mEtEmpRemarks.requestFocus();
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * True only between a suggestion pick and the next clear; typed text alone never sets it.
     */
    private boolean isSelectionCompleted;

    /**
     * Undoes a pick: re-enables the field, clears the text and the flag, so isValidated again asks
     * for a selection.
     */
    public void callClearAutoCompleteTextView(View view) {
        _mEtForwardTo.setEnabled(true);
        isSelectionCompleted = false;
        _mEtForwardTo.setText("");
        _mIvCross.setVisibility(View.INVISIBLE);
        _mEtForwardTo.requestFocus();
    }

    /**
     * Filled by callSubmitGoingOut on the main thread and read by the worker thread in
     * sendSubmitGoingOutRequest.
     */
    private String _selectedDate = "";
    private String _selectedPunchInHours = "";
    private String _selectedPunchInMints = "";
    private String _selectedPunchOutHours = "";
    private String _selectedPunchOutMints = "";
    private String _empForwardTo = "";
    private String _remarks = "";
    private String _completePunchInDateTime = "";
    private String _completePunchOutDateTime = "";
    /**
     * Produced by MyConstants.getTimeStamp from the combined date-time strings.
     */
    private long _timeStampPunchIn = 0;
    private long _timeStampPunchOut = 0;
    /**
     * 0 for Absent, 1 for Missing Punch In, 2 for Missing Punch Out; Present becomes 1 or 2
     * according to type.
     */
    private int _punchType;
    private String _mSplitedEmpCode = "";

    /**
     * Gathers every input first, then validates, then sends only when connected; a failed check or
     * no connection leaves the screen as it is.
     */
    public void callSubmitGoingOut(View view) {
        latitude = MyConstants.latitude;
        longitude = MyConstants.longitude;
        // Mode 0 converts the display date alone, while mode 2 below converts a full date and
        // time.
        _selectedDate = MyConstants.parseDate(_mtvSelectedDate.getText().toString(), 0);
        // For example, "Present" with type 1 gives 2; text matching no branch keeps the previous
        // value, which starts at 0.
        if (_mTvPunchType.getText().toString().equalsIgnoreCase("Absent")) {
            _punchType = 0;
        } else if (_mTvPunchType.getText().toString().equalsIgnoreCase("Missing Punch In")) {
            _punchType = 1;
        } else if (_mTvPunchType.getText().toString().equalsIgnoreCase("Missing Punch Out")) {
            _punchType = 2;
        } else if (_mTvPunchType.getText().toString().equalsIgnoreCase("Present") && type == 0) {
            _punchType = 1;
        } else if (_mTvPunchType.getText().toString().equalsIgnoreCase("Present") && type == 1) {
            _punchType = 2;
        }

        // The spinners' placeholder items read "Hours" and "Mins", which isValidated rejects.
        _selectedPunchInHours = _mSpinnerPunchInHours.getSelectedItem().toString();
        _selectedPunchInMints = _mSpinnerPunchInMints.getSelectedItem().toString();
        _selectedPunchOutHours = _mSpinnerPunchOutHours.getSelectedItem().toString();
        _selectedPunchOutMints = _mSpinnerPunchOutMints.getSelectedItem().toString();
        // Builds "<date> HH:MM:00", for example "<date> 09:30:00" from hour "09" and minute "30",
        // then converts it with mode 2.
        _completePunchInDateTime = MyConstants.parseDate(_mtvSelectedDate.getText().toString() + " " + _selectedPunchInHours + ":" + _selectedPunchInMints + ":00", 2);
        _completePunchOutDateTime = MyConstants.parseDate(_mtvSelectedDate.getText().toString() + " " + _selectedPunchOutHours + ":" + _selectedPunchOutMints + ":00", 2);
        _empForwardTo = _mEtForwardTo.getText().toString();
        _remarks = _mEtEmpRemarks.getText().toString();
        _timeStampPunchIn = MyConstants.getTimeStamp(_completePunchInDateTime, 0);
        _timeStampPunchOut = MyConstants.getTimeStamp(_completePunchOutDateTime, 0);

        // Validation runs before splitting, so a picked suggestion is present when the code is
        // extracted.
        if (isValidated(view)) {
            // For "E12-Name" the code is "E12"; text without a dash is sent whole.
            _mSplitedEmpCode = _empForwardTo.split("-")[0];
            if (cd.isConnectingToInternet()) {
                sendSubmitGoingOutRequest();
            } else {
                MyConstants.showSnackBar(view, getString(R.string.network_error));
            }

        }
    }


    /**
     * Same worker-thread and Handler pattern as getAllManagerList, with its replies going to
     * respHandler.
     */
    private void sendSubmitGoingOutRequest() {
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Sends the edited date-times and timestamps alongside the original punchInTime
                // and punchOutTime extras, with punch type and coordinates turned into strings.
                int resp = UserSearchConnection.getInstance().sendUpdateGoingOutData(UpdateGoingOut.this, getMainKey(), getChildKey(),
                        _selectedDate, _punchType + "", _completePunchInDateTime, _completePunchOutDateTime,
                        _timeStampPunchIn, _timeStampPunchOut, _mSplitedEmpCode, _remarks, latitude + "", longitude + "", punchInTime, punchOutTime);
                if (resp == 1) {
                    respHandler.sendEmptyMessage(1);
                } else if (resp == 2) {
                    respHandler.sendEmptyMessage(2);
                } else if (resp == 402) {
                    respHandler.sendEmptyMessage(402);
                } else {
                    respHandler.sendEmptyMessage(0);
                }
            }
        };
        thread.start();
    }

    /**
     * Handles submit replies on the main thread; only code 1 closes the screen, every other code
     * only shows a toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler respHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                MyConstants.showToast(UpdateGoingOut.this, getString(R.string.server_error));
            } else if (msg.what == 2) {
                MyConstants.showToast(UpdateGoingOut.this, MyConstants.SERVER_ERROR_RESPONSE);
            } else if (msg.what == 402) {
                MyConstants.showToast(UpdateGoingOut.this, MyConstants.SERVER_ERROR_RESPONSE);
            } else {
                MyConstants.showToast(UpdateGoingOut.this, MyConstants.SERVER_ERROR_RESPONSE);
                // Set before finish so the previous screen can read the shared flag to learn that
                // a submit succeeded.
                MyConstants.isUpdateGoingOutSubmitted = true;
                finish();
            }
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    };


    /**
     * Checks run in order and the first failure shows its message: in-hour, in-minute, out-hour,
     * out-minute, then forwarded-to and remarks.
     */
    private boolean isValidated(View view) {
        if (_selectedPunchInHours.equalsIgnoreCase("Hours")) {
            MyConstants.showSnackBar(view, "Select time in hours");
            return false;
        } else if (_selectedPunchInMints.equalsIgnoreCase("Mins")) {
            MyConstants.showSnackBar(view, "Select time in minutes");
            return false;
        } else if (_selectedPunchOutHours.equalsIgnoreCase("Hours")) {
            MyConstants.showSnackBar(view, "Select time out hours");
            return false;
        } else if (_selectedPunchOutMints.equalsIgnoreCase("Mins")) {
            MyConstants.showSnackBar(view, "Select time out minutes");
            return false;
        } else if ((_empForwardTo != null && _empForwardTo.length() >= 1) || isSelectionCompleted) {
            if (!isSelectionCompleted) {
                MyConstants.showSnackBar(view, "Please select forwarded to");
                return false;
            }

            if (_remarks != null && _remarks.length() >= 1) {
                return true;
            } else {
                MyConstants.showSnackBar(view, "Enter remarks");
                return false;
            }
        } else {
            MyConstants.showSnackBar(view, "Enter forwarded to");
            return false;
        }
    }

    /**
     * Sets the shared refresh flag and hides the keyboard before closing.
     */
    public void callBack(View view) {
        MyConstants.ifPageNeedRefresh1 = true;
        MyConstants.hideSoftKeyboard(view);
        finish();
    }

    /**
     * Sets the same refresh flag as callBack, so leaving with the system back button also marks
     * the page for refresh.
     */
    @Override
    public void onBackPressed() {
        MyConstants.ifPageNeedRefresh1 = true;
        super.onBackPressed();
    }

}
