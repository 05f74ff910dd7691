/*
 * Shows a manager the pending going-out and leave requests in two tabs, lets them approve or
 * reject one with remarks, and reloads the list afterwards. Each list load and each going-out
 * decision calls UserSearchConnection on a background thread. Its result code reaches respHandler
 * on the main thread, which rebuilds the RecyclerView from the shared lists in MyConstants for the
 * tab held in the type field. Leave decisions go through MyNetworkRequests instead and come back
 * in onResponseRecieved, which triggers the same reload. The search box filters whichever adapter
 * belongs to the current tab.
 */
package sa.com.dorberex.biomapp.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.adapter.LeaveNotificationRequestAdapter;
import sa.com.dorberex.biomapp.adapter.NotificationRequestAdapter;
import sa.com.dorberex.biomapp.baseclasses.BaseActivity;
import sa.com.dorberex.biomapp.baseclasses.MyNetworkRequests;
import sa.com.dorberex.biomapp.baseclasses.Response;
import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.model.GoingOutStatusData;
import sa.com.dorberex.biomapp.model.LeaveNotiList;
import sa.com.dorberex.biomapp.networking.UserSearchConnection;
import sa.com.dorberex.biomapp.progressdialog.SimpleArcDialog;
import sa.com.dorberex.biomapp.utils.ConnectionDetector;
import sa.com.dorberex.biomapp.utils.MyConstants;

/**
 * Implements the approve and reject callbacks for both row kinds and watches the search box
 * itself, so both adapters and the EditText call straight back into this activity.
 */
public class NotificationRequestActivity extends BaseActivity implements NotificationRequestAdapter.ApprovedListener,
        NotificationRequestAdapter.RejectListener, LeaveNotificationRequestAdapter.ApprovedListener, TextWatcher {

    @BindView(R.id.tv_list_blank_status)
    TextView tvBlankTravelList;

    @BindView(R.id.mRecyclerViewStatus)
    RecyclerView rvStatus;

    @BindView(R.id.current_date)
    TextView tvCurrentDate;

    @BindView(R.id.ll_tab1)
    LinearLayout ll_tab1;

    @BindView(R.id.ll_tab2)
    LinearLayout ll_tab2;

    @BindView(R.id.tab1)
    View tab1;

    @BindView(R.id.tab2)
    View tab2;
    private boolean isFromNoti;
    /**
     * Progress arc shown for each going-out request and dismissed at the end of respHandler.
     */
    private SimpleArcDialog mDialog;
    NotificationRequestAdapter mAdapter;
    LeaveNotificationRequestAdapter leaveNotificationRequestAdapter;
    private ConnectionDetector cd;
    private EditText editsearch;
    /**
     * Selected tab: 0 for going-out requests, 1 for leave requests; it starts at 0, so the first
     * load shows going-out rows.
     */
    private int type;
    /**
     * Leave row picked in onLeaveApproveClick or onLeaveRejectClick; callApproveReject reads its
     * ids, so it must be set before the dialog is confirmed.
     */
    private LeaveNotiList data;
    /**
     * 2 to accept and 3 to reject a leave request, sent as ACTION_TYPE.
     */
    private int actionType;

    // Handles the result of the going-out status request and shows the list or the blank view.
    @SuppressLint("HandlerLeak")
    private Handler respHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The old rows go with every reply; only codes 1 and 3 build a new list below.
            rvStatus.setAdapter(null);
            // The worker also sends 0 for any result code it does not recognise.
            if (msg.what == 0) {
                tvBlankTravelList.setVisibility(View.VISIBLE);
                MyConstants.showToast(NotificationRequestActivity.this, "No Request Found!");
            } else if (msg.what == 2) {
                MyConstants.showToast(NotificationRequestActivity.this, "No Request Found!");
                tvBlankTravelList.setVisibility(View.VISIBLE);
            } else if (msg.what == 402) {
                MyConstants.showToast(NotificationRequestActivity.this, MyConstants.EXCEPTION_MESSAGE);
                tvBlankTravelList.setVisibility(View.VISIBLE);
                MyConstants.showToast(NotificationRequestActivity.this, "No Request Found!");
            } else if (msg.what == 3) {
                tvBlankTravelList.setVisibility(View.VISIBLE);
                MyConstants.showToast(NotificationRequestActivity.this, "No Request Found!");
                callTravelRequestList();
            } else {
                tvBlankTravelList.setVisibility(View.INVISIBLE);
                callTravelRequestList();
            }

            // Dismissed last so the progress arc stays up while the adapter is rebuilt.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    };

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_notifications_request;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initId();
    }

    static {
        // The static block runs once, when the class is first used, so the native library is
        // loaded before getMainKey1 or getChildKey1 can be called.
        System.loadLibrary("keys");
    }

    /**
     * Both keys come from native code and are passed with every going-out request in
     * sendRequestForGoingOutStatus.
     */
    public native String getMainKey1();

    public native String getChildKey1();


    /**
     * Reads the intent extras, prepares the helpers, makes the first list request and wires the
     * two tabs; it needs the ButterKnife fields bound first.
     */
    private void initId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String section = bundle.getString("section");
            bundle.getString("month");
            // Only a section extra of "0" marks the screen as opened from a notification; a
            // missing bundle or section counts as not.
            if (section != null && section.equals("0")) {
                isFromNoti = true;
            } else {
                isFromNoti = false;
            }
        } else {
            isFromNoti = false;
        }

        // Clears the stored manager_count value each time the screen is set up.
        MyPefDatabase.saveInDB(NotificationRequestActivity.this, "manager_count", "");

        mDialog = new SimpleArcDialog(this);
        cd = new ConnectionDetector(this);


        // The string from getStNdRdTh goes in front of today's date, and the result is rendered as
        // HTML.
        String date = MyConstants.getStNdRdTh() + MyConstants.getCurrentDate(0);
        tvCurrentDate.setText(Html.fromHtml(date));
        editsearch = (EditText)findViewById(R.id.searchview);
        editsearch.addTextChangedListener(this);

        if (cd.isConnectingToInternet()) {
            // Empty status, employee, date, table id and remarks with manager_activity "0" ask for
            // the list rather than submit a decision.
            sendRequestForGoingOutStatus("", "0", "", "",
                    "","");
        } else {
            MyConstants.showToast(NotificationRequestActivity.this, getString(R.string.network_error));
        }

        // Each tab click sets type before the request so the handler builds the matching adapter,
        // moves the white underline, and clears the search text.
        ll_tab1.setOnClickListener((v)->{
            type=0;
            tab1.setBackgroundColor(Color.WHITE);
            tab2.setBackgroundColor(Color.TRANSPARENT);
            if (cd.isConnectingToInternet()) {
                sendRequestForGoingOutStatus("", "0", "", "",
                        "","");
            } else {
                MyConstants.showToast(NotificationRequestActivity.this, getString(R.string.network_error));
            }
            // Clearing the text runs afterTextChanged, which filters the adapter still in place
            // with an empty string before the new reply arrives.
            editsearch.setText("");
        });
        ll_tab2.setOnClickListener((v)->{

            type=1;
            tab1.setBackgroundColor(Color.TRANSPARENT);
            tab2.setBackgroundColor(Color.WHITE);;
            if (cd.isConnectingToInternet()) {
                sendRequestForGoingOutStatus("", "0", "", "",
                        "","");
            } else {
                MyConstants.showToast(NotificationRequestActivity.this, getString(R.string.network_error));
            }
            editsearch.setText("");
        });
    }

    @Override
    public void onClick(View v) {
    }

    public void callBack(View view) {
        callHomeActivity();
    }

    /**
     * Shows the progress arc, calls the connection off the main thread and forwards its result to
     * respHandler, so UI changes happen only in handleMessage. Codes 1, 2, 3 and 402 pass through
     * unchanged, and every other value becomes 0.
     */
    private void sendRequestForGoingOutStatus(String app_status, String manager_activity, String empCode, String bioDate,
                                              String tableId, String remarks) {

        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
        new Thread() {
            public void run() {

                int RESPONSE = UserSearchConnection.getInstance().sendRequestForGoingOutStatus(
                        NotificationRequestActivity.this, getMainKey1(), getChildKey1(), app_status,
                        manager_activity, empCode, bioDate, tableId, remarks);

                if (RESPONSE == 1) {
                    respHandler.sendEmptyMessage(1);
                } else if (RESPONSE == 3) {
                    respHandler.sendEmptyMessage(3);
                } else if (RESPONSE == 402) {
                    respHandler.sendEmptyMessage(402);
                } else if (RESPONSE == 2) {
                    respHandler.sendEmptyMessage(2);
                } else {
                    respHandler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    /**
     * Builds a fresh layout manager and adapter on every call from the shared lists in
     * MyConstants, so the rows show whatever those lists hold when the reply arrives. A type of 0
     * gives going-out rows, 1 gives leave rows, and any other value leaves the adapter null.
     */
    private void callTravelRequestList() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);

        rvStatus.setLayoutManager(layoutManager);

        if (type == 0) {
            mAdapter = new NotificationRequestAdapter(this, MyConstants.goingOutStatusDataList, this, this);

            rvStatus.setAdapter(mAdapter);
        } else if (type == 1) {
            leaveNotificationRequestAdapter = new LeaveNotificationRequestAdapter(this,
                    MyConstants.leaveNotiLists, this);
            rvStatus.setAdapter(leaveNotificationRequestAdapter);
        }
    }

    /**
     * Appends a null entry to the going-out list and notifies mAdapter, which must already exist.
     */
    private void loadFooterView() {
        MyConstants.goingOutStatusDataList.add(null);
        mAdapter.notifyItemInserted(MyConstants.goingOutStatusDataList.size());
    }

    /**
     * Going-out accept uses dialog type 1 with status "2" and manager_activity "1", so confirming
     * sends the decision through sendRequestForGoingOutStatus.
     */
    @Override
    public void onApproveClick(GoingOutStatusData statusData) {
        if (cd.isConnectingToInternet()) {
            confirmationDialog(1, "2", "1", statusData.getEMP_ID(),
                    statusData.getBIO_DATE(), statusData.getTABLE_ID(), statusData.getNAME(),
                    "Are you sure, you want to accept");
        } else {
            MyConstants.showToast(NotificationRequestActivity.this, getString(R.string.network_error));
        }
    }

    /**
     * Same path as approve, but with status "3" for reject.
     */
    @Override
    public void onRejectClick(GoingOutStatusData statusData) {
        if (cd.isConnectingToInternet()) {
            confirmationDialog(1, "3", "1", statusData.getEMP_ID(), statusData.getBIO_DATE(),
                    statusData.getTABLE_ID(), statusData.getNAME(), "Are you sure, you want to reject");
        } else {
            MyConstants.showToast(NotificationRequestActivity.this, getString(R.string.network_error));
        }
    }

    /**
     * The type parameter hides the field. A value of 1 submits a going-out decision with the given
     * values, and any other value runs callApproveReject for the leave row stored in data. An
     * appStatus of "2" gets the matching background and icon, and anything else gets the
     * not-matching ones.
     */
    private void confirmationDialog(int type, String appStatus, String manActivity, String empCode,
                                    String bioDate, String tableId, String name, String dialogTitle) {

        try {
            final Dialog verifiedDialog = new Dialog(this, R.style.NewDialog);
            verifiedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            verifiedDialog.setContentView(R.layout.dialog_going_out_confirmation);

            Window window = verifiedDialog.getWindow();
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);

            RelativeLayout dialogRoot = (RelativeLayout) verifiedDialog.findViewById(R.id.l1);
            EditText etRemarks = verifiedDialog.findViewById(R.id.remarks);
            ImageView statusIcon = (ImageView) verifiedDialog.findViewById(R.id.img1);

            if (appStatus.equals("2")) {

                dialogRoot.setBackgroundResource(R.drawable.round_corner_face_match);
                statusIcon.setImageResource(R.drawable.ic_match_icon);
            } else {
                dialogRoot.setBackgroundResource(R.drawable.round_corner_face_not_match);
                statusIcon.setImageResource(R.drawable.ic_not_match_icons);
            }

            TextView message = (TextView) verifiedDialog.findViewById(R.id.message);

            // For example, a title of "Are you sure, you want to reject" and a name give two
            // lines, the second being the name followed by " request.".
            message.setText(dialogTitle + "\n" + name + " request.");

            Button noBtn = (Button) verifiedDialog.findViewById(R.id.btn_no);
            noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    verifiedDialog.dismiss();
                }
            });

            Button yesBtn = (Button) verifiedDialog.findViewById(R.id.btn_yes);
            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stored in the field rather than a local because callApproveReject reads
                    // remarks from there.
                    remarks = etRemarks.getText().toString();

                    // Fewer than three characters keeps the dialog open with a prompt; for example
                    // "ok" is refused and "yes" is accepted.
                    if (remarks.length() < 3) {

                        MyConstants.showToast(NotificationRequestActivity.this, "Enter your remarks");
                    } else {
                        verifiedDialog.dismiss();

                        if (type == 1) {
                            sendRequestForGoingOutStatus(appStatus, manActivity, empCode, bioDate,
                                    tableId, remarks);
                        } else {
                            callApproveReject();
                        }
                    }

                }
            });
            verifiedDialog.show();
        } catch (Throwable e) {
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Filters only the adapter of the current tab; before the first list is built both adapters
     * are null and typing does nothing.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (type == 0) {
            if (mAdapter != null) {
                mAdapter.getFilter().filter(text);
            }
        } else {
            if (leaveNotificationRequestAdapter != null) {
                leaveNotificationRequestAdapter.getFilter().filter(text);
            }
        }
    }

    @Override
    public void onBackPressed() {
        callHomeActivity();
        super.onBackPressed();
    }

    /**
     * Starts HomeActivity, finishes this screen and applies a fade-in and fade-out transition.
     */
    private void callHomeActivity() {
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Sets actionType to 2 and keeps the row before showing the dialog, since callApproveReject
     * reads both only after the user confirms. Dialog type 2 sends the confirmation to
     * callApproveReject instead of the going-out request.
     */
    @Override
    public void onLeaveApproveClick(LeaveNotiList data) {
        this.actionType = 2;
        this.data = data;
        if (cd.isConnectingToInternet()) {
            confirmationDialog(2, "2", "1", data.getEMPID(),
                    "", data.getTABLEID(), data.getNAME(),
                    "Are you sure, you want to accept");
        } else {
            MyConstants.showToast(NotificationRequestActivity.this, getString(R.string.network_error));
        }
    }

    /**
     * Reject counterpart of onLeaveApproveClick, with actionType 3.
     */
    @Override
    public void onLeaveRejectClick(LeaveNotiList data) {
        this.actionType = 3;
        this.data = data;
        if (cd.isConnectingToInternet()) {
            confirmationDialog(2, "3", "1", data.getEMPID(), "",
                    data.getTABLEID(), data.getNAME(), "Are you sure, you want to reject");
        } else {
            MyConstants.showToast(NotificationRequestActivity.this, getString(R.string.network_error));
        }
    }

    boolean isLoading = false;
    /**
     * Last remarks accepted in the confirmation dialog, shared with callApproveReject.
     */
    String remarks = "";

    /**
     * Posts the stored leave row's ids, actionType and remarks to LeaveApproveReject.set.php with
     * request code 0, and the reply comes back through onResponseRecieved. Each value is joined
     * with "", so a null value is sent as the text "null".
     */
    void callApproveReject() {
        HashMap<String, String> map = new HashMap<>();
        map.put("TABLE_ID", data.getTABLEID() + "");
        map.put("FORWARDED_TO", data.getFORWARDEDTO() + "");
        map.put("EMP_ID", data.getEMPID() + "");
        map.put("ACTION_TYPE", actionType + "");
        map.put("REMARKS", remarks + "");
        MyNetworkRequests myNetworkRequests = new MyNetworkRequests(this);
        myNetworkRequests.getResponse(map, "LeaveApproveReject.set.php", 0);
    }

    /**
     * Shows the server's description and then reloads the list, whatever code arrives.
     */
    @Override
    public void onResponseRecieved(Response response, int code) {
        super.onResponseRecieved(response, code);
        MyConstants.showToast(this, response.getErrorDescription());
        if (cd.isConnectingToInternet()) {
            sendRequestForGoingOutStatus("", "0", "", "",
                    "","");
        } else {
            MyConstants.showToast(NotificationRequestActivity.this, getString(R.string.network_error));
        }
    }
}
