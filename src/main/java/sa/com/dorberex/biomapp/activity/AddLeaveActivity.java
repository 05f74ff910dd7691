/*
 * Lets an employee either file a new leave request or view an existing one, chosen by whether the
 * intent carries an "id" extra. Without an id, the screen first loads leave types into the
 * spinner, then the employee's leave balances, and the user picks dates and remarks before
 * submitting. With an id, the inputs are disabled and that request's details are loaded instead.
 * Every server reply arrives in onResponseRecieved and is told apart by its request code: 0 for
 * leave types, 1 for leave info or request details, and 2 for submission. The date strings, day
 * count and chosen leave type code are kept in fields and read back when the request is sent.
 */
package sa.com.dorberex.biomapp.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.List;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.baseclasses.BaseActivity;
import sa.com.dorberex.biomapp.baseclasses.MyNetworkRequests;
import sa.com.dorberex.biomapp.baseclasses.Response;
import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.model.AllLeaveData;
import sa.com.dorberex.biomapp.model.LeaveCategoryData;
import sa.com.dorberex.biomapp.model.LeaveCategoryListData;
import sa.com.dorberex.biomapp.utils.MyConstants;

public class AddLeaveActivity extends BaseActivity {

    @BindView(R.id.tv_number_of_days)
    TextView tv_number_of_days;
    @BindView(R.id.tv_from_date)
    TextView tv_from_date;
    @BindView(R.id.tv_from_month)
    TextView tv_from_month;
    @BindView(R.id.tv_from_day)
    TextView tv_from_day;
    @BindView(R.id.tv_to_date)
    TextView tv_to_date;
    @BindView(R.id.tv_to_month)
    TextView tv_to_month;
    @BindView(R.id.tv_to_day)
    TextView tv_to_day;
    @BindView(R.id.spinner_leave_type)
    Spinner spinner_leave_type;
    @BindView(R.id.emp_remarks)
    EditText emp_remarks;
    @BindView(R.id.tv_total_working_days)
    TextView tv_total_working_days;
    @BindView(R.id.tv_work_days_current_year)
    TextView tv_work_days_current_year;
    @BindView(R.id.tv_probation_period)
    TextView tv_probation_period;
    @BindView(R.id.tv_cl)
    TextView tv_cl;
    @BindView(R.id.tv_accured)
    TextView tv_accured;
    @BindView(R.id.tv_availed)
    TextView tv_availed;
    @BindView(R.id.tv_pl)
    TextView tv_pl;
    @BindView(R.id.tv_accured_pl)
    TextView tv_accured_pl;
    @BindView(R.id.tv_availed_pl)
    TextView tv_availed_pl;
    @BindView(R.id.tv_balance_pl)
    TextView tv_balance_pl;
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.tv_sl)
    TextView tv_sl;
    @BindView(R.id.tv_accured_sl)
    TextView tv_accured_sl;
    @BindView(R.id.tv_availed_sl)
    TextView tv_availed_sl;
    @BindView(R.id.tv_balance_sl)
    TextView tv_balance_sl;
    @BindView(R.id.tv_information)
    TextView tv_information;
    @BindView(R.id.ll_information)
    LinearLayout ll_information;
    @BindView(R.id.ll_submit)
    LinearLayout ll_submit;
    @BindView(R.id.ll_from_date)
    LinearLayout ll_from_date;
    @BindView(R.id.ll_to_date)
    LinearLayout ll_to_date;
    @BindView(R.id.tv_leave_type)
    TextView tv_leave_type;
    @BindView(R.id.iv_punch_in_hour)
    ImageView iv_punch_in_hour;
    @BindView(R.id.tv_remarks)
    TextView tv_remarks;

    /**
     * Tracks whether the information panel is currently shown; only callInformationTab flips it.
     */
    private boolean hideShow;
    /**
     * True only after a successful code-1 reply and set back to false by any failed reply; while
     * false, the information panel cannot be toggled.
     */
    private boolean isTabOpen;
    /**
     * The date pickers write these in day/month/year form without zero padding; parseDate and
     * getTimeStamp later read them back.
     */
    private String fromDate = "";
    private String toDate = "";
    /**
     * Starts at 1 because both dates begin on the same day. It is reset to 1 whenever the
     * from-date changes and recomputed only when a to-date is picked.
     */
    private int totalLeaveDays = 1;
    private String id;
    /**
     * Filled by the code-0 reply; the spinner adapter is built from this list, and the selection
     * listener indexes into it by position.
     */
    private List<LeaveCategoryData> leaveCategoryDataList;
    /**
     * Category code sent as LEAVE_TYPE. It defaults to the first category on load, so a submission
     * made without touching the spinner still carries a type.
     */
    private String leaveType = "";
    /**
     * Stays null until a code-1 reply succeeds; while it is null, confirming a submission sends
     * nothing.
     */
    private AllLeaveData allLeaveData;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_add_leave;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInitId();
    }


    private void setInitId() {
        // Must run before any view field is touched, because every @BindView field is null until
        // the binding is made.
        ButterKnife.bind(this);
        // The current date is split on '-' into three parts that fill the from and to widgets
        // alike, so both start on the same day.
        String date = MyConstants.getCurrentDateNew(0);
        String[] currentDate = date.split("-");
        tv_from_date.setText("" + currentDate[0]);
        tv_from_month.setText("" + currentDate[1]);
        tv_from_day.setText("" + currentDate[2]);
        tv_to_date.setText("" + currentDate[0]);
        tv_to_month.setText("" + currentDate[1]);
        tv_to_day.setText("" + currentDate[2]);
        // These strings use getCurrentDateNew format 1, the same strings later passed to parseDate
        // and getTimeStamp, while the widgets above use format 0.
        fromDate = MyConstants.getCurrentDateNew(1);
        toDate = MyConstants.getCurrentDateNew(1);
        tv_number_of_days.setText("No. Of Days: 01");
        id = getIntent().getStringExtra("id");
        // A non-null id switches the screen to view mode: the inputs are disabled and submit is
        // hidden before the details are fetched.
        if (id != null) {
            // Existing request: show it read-only
            tv_remarks.setVisibility(View.VISIBLE);
            emp_remarks.setEnabled(false);
            emp_remarks.setBackgroundColor(Color.TRANSPARENT);
            spinner_leave_type.setVisibility(View.GONE);
            iv_punch_in_hour.setVisibility(View.GONE);
            ll_submit.setVisibility(View.GONE);
            ll_to_date.setEnabled(false);
            ll_from_date.setEnabled(false);
            HashMap<String, String> param = new HashMap<>();
            param.put("id", id);
            // Details are requested with code 1, so they land in the same branch as the leave-info
            // reply and fill the same counters, plus any type, dates, remarks and day count the
            // reply carries.
            new MyNetworkRequests(this).getResponse(param, "LeaveRequestDetails.get.php", 1);
        } else {
            // In new-request mode only leave types are fetched here; the leave-info request is
            // chained from the code-0 reply.
            getLeaveTypeList();
        }
    }

    private void getLeaveTypeList() {
        new MyNetworkRequests(this).getResponse("LeaveType.get.php", 0);
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public void onResponseRecieved(Response response, int requestType) {
        super.onResponseRecieved(response, requestType);
        // Only error code 200 counts as success; anything else, for any request code, goes to the
        // else branch.
        if (response.getErrorCode() == 200) {
            // The reply's data object is serialised back to JSON so it can be parsed into the
            // model class that matches the request code.
            String data = my_gson.toJson(response.getData());
            if (requestType == 0) {
                LeaveCategoryListData leaveCategoryListData = my_gson.fromJson(data, LeaveCategoryListData.class);
                leaveCategoryDataList = leaveCategoryListData.getLeaveTypeList();
                ArrayAdapter<LeaveCategoryData> adapter = new ArrayAdapter<LeaveCategoryData>(this, R.layout.spinner_textview, leaveCategoryDataList);
                spinner_leave_type.setAdapter(adapter);
                spinner_leave_type.setOnItemSelectedListener(listenerLeaveType);
                // Picks the first category as the default before the user chooses anything.
                leaveType = leaveCategoryDataList.get(0).getCatCode();
                HashMap<String, String> param = new HashMap<>();
                // Leave info is requested only after the types have loaded. It is keyed by the
                // stored employee code and the year given by getCurrentDateNew(2).
                param.put("EMP_CODE", MyPefDatabase.getFromDB(this, "EMP_CODE"));
                param.put("CURRENT_YEAR", "" + MyConstants.getCurrentDateNew(2));
                new MyNetworkRequests(this).getResponse(param, "EmployeeLeaveInfo.get.php", 1);
            } else if (requestType == 1) {
                allLeaveData = my_gson.fromJson(data, AllLeaveData.class);
                tv_total_working_days.setText("" + allLeaveData.getTotalWorkingDays());
                tv_work_days_current_year.setText("" + allLeaveData.getCurrentYearWorkDays());
                tv_probation_period.setText("" + allLeaveData.getProbationPeriod());

                tv_cl.setText("" + allLeaveData.getCl());
                tv_accured.setText("" + allLeaveData.getClAccrued());
                tv_availed.setText("" + allLeaveData.getClAvailed());
                tv_balance.setText("" + allLeaveData.getClBalance());

                tv_pl.setText("" + allLeaveData.getPl());
                tv_accured_pl.setText("" + allLeaveData.getPlAccrued());
                tv_availed_pl.setText("" + allLeaveData.getPlAvailed());
                tv_balance_pl.setText("" + allLeaveData.getPlBalance());

                tv_sl.setText("" + allLeaveData.getSl());
                tv_accured_sl.setText("" + allLeaveData.getSlAccrued());
                tv_availed_sl.setText("" + allLeaveData.getSlAvailed());
                tv_balance_sl.setText("" + allLeaveData.getSlBalance());

                // Each optional field is applied only when present, so a reply without it leaves
                // the widget as setInitId set it.
                if (allLeaveData.getRemarks() != null) {
                    emp_remarks.setText("" + allLeaveData.getRemarks());
                }
                // SL, CL and PL map to full names, ignoring case. Any other code hides the spinner
                // but leaves the label text as it was.
                if (allLeaveData.getLeaveType() != null) {
                    spinner_leave_type.setVisibility(View.GONE);
                    tv_leave_type.setVisibility(View.VISIBLE);
                    if (allLeaveData.getLeaveType().equalsIgnoreCase("SL")) {
                        tv_leave_type.setText("Sick Leave");
                    } else if (allLeaveData.getLeaveType().equalsIgnoreCase("CL")) {
                        tv_leave_type.setText("Casual Leave");
                    } else if (allLeaveData.getLeaveType().equalsIgnoreCase("PL")) {
                        tv_leave_type.setText("Privilege Leave");
                    }
                }
                if (allLeaveData.getFromDate() != null) {
                    // In this branch the third dash-separated part fills the month widget and the
                    // second part fills the day widget.
                    String[] dateParts = allLeaveData.getFromDate().split("-");
                    tv_from_date.setText("" + dateParts[0]);
                    tv_from_month.setText("" + dateParts[2]);
                    tv_from_day.setText("" + dateParts[1]);
                }

                if (allLeaveData.getToDate() != null) {
                    String[] dateParts = allLeaveData.getToDate().split("-");
                    tv_to_date.setText("" + dateParts[0]);
                    tv_to_month.setText("" + dateParts[2]);
                    tv_to_day.setText("" + dateParts[1]);
                }
                if (allLeaveData.getTotalDays() != null) {
                    tv_number_of_days.setText("No. Of Days: " + allLeaveData.getTotalDays());
                }
                // Unlocks the information panel toggle.
                isTabOpen = true;
            } else if (requestType == 2) {
                // The flag is set before finish(), so it already holds when control returns to the
                // previous screen.
                MyConstants.isNeedRefresh = true;
                finish();
                MyConstants.showToast(this,response.getErrorDescription());
            }
        } else {
            // On any failed reply, including a failed submission, every counter is reset to "00",
            // the panel is locked, and the server's description is shown.
            isTabOpen = false;
            tv_total_working_days.setText("00");
            tv_work_days_current_year.setText("00");
            tv_probation_period.setText("00");

            tv_cl.setText("00");
            tv_accured.setText("00");
            tv_availed.setText("00");
            tv_balance.setText("00");

            tv_pl.setText("00");
            tv_accured_pl.setText("00");
            tv_availed_pl.setText("00");
            tv_balance_pl.setText("00");

            tv_sl.setText("00");
            tv_accured_sl.setText("00");
            tv_availed_sl.setText("00");
            tv_balance_sl.setText("00");
            MyConstants.showToast(this,response.getErrorDescription());
        }
    }

    /**
     * Toggles the information panel, but only after leave info has loaded; before that, taps do
     * nothing.
     */
    public void callInformationTab(View view) {
        if (isTabOpen) {
            if (hideShow) {
                hideShow = false;
                ll_information.setVisibility(View.GONE);
            } else {
                hideShow = true;
                ll_information.setVisibility(View.VISIBLE);
            }
        }
    }

    public void callFromDialog(View view) {
        // Picking a from-date resets the to-date to the same day and the count to one, so the pair
        // never holds a to-date before the new from-date.
        DatePickerDialog datePickerDialog = new DatePickerDialog(AddLeaveActivity.this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months are zero-based, hence the +1: year Y, month 0, day 7
                        // becomes "7/1/Y".
                        fromDate = day + "/" + (month + 1) + "/" + year;
                        // The to-date is reset to the new from-date
                        toDate = fromDate;
                        totalLeaveDays = 1;
                        // parseDate format 4 must yield three dash-separated parts; they fill the
                        // widgets in the same order as setInitId.
                        String date = MyConstants.parseDate(fromDate, 4);
                        String[] dateParts = date.split("-");
                        tv_from_date.setText("" + dateParts[0]);
                        tv_from_month.setText("" + dateParts[1]);
                        tv_from_day.setText("" + dateParts[2]);
                        tv_to_date.setText("" + dateParts[0]);
                        tv_to_month.setText("" + dateParts[1]);
                        tv_to_day.setText("" + dateParts[2]);
                        tv_number_of_days.setText("No. Of Days: 01");
                    }
                }, 0, 0, 0);
        // Limits the picker so that earlier days cannot be chosen.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    public void callToDialog(View view) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(AddLeaveActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // Only the to-date changes here; fromDate stays as it was and is the start
                        // of the day count.
                        toDate = day + "/" + (month + 1) + "/" + year;
                        String date = MyConstants.parseDate(toDate, 4);
                        String[] dateParts = date.split("-");
                        tv_to_date.setText("" + dateParts[0]);
                        tv_to_month.setText("" + dateParts[1]);
                        tv_to_day.setText("" + dateParts[2]);
                        // getDateDifference returns a string, which is parsed to an int here; a
                        // non-numeric result would throw NumberFormatException.
                        totalLeaveDays = Integer.parseInt(MyConstants.getDateDifference(fromDate, toDate));
                        // Counts below ten get a leading zero: 3 shows "No. Of Days: 03", while 12
                        // shows "No. Of Days: 12".
                        if (totalLeaveDays > 9) {
                            tv_number_of_days.setText("No. Of Days: " + totalLeaveDays);
                        } else {
                            tv_number_of_days.setText("No. Of Days: 0" + totalLeaveDays);
                        }
                    }
                }, 0, 0, 0);
        // The timestamp of the current fromDate becomes the picker minimum, so a to-date earlier
        // than the from-date cannot be chosen.
        long timeStamp = MyConstants.getTimeStamp(fromDate, 1);

        datePickerDialog.getDatePicker().setMinDate(timeStamp);
        datePickerDialog.show();
    }

    public void callSubmitLeaveRequest(View view) {
        MyConstants.hideSoftKeyboard(view);
        // Remarks are required: empty text shows a toast and no confirmation dialog is opened.
        if (emp_remarks.getText().toString().isEmpty()) {
            MyConstants.showToast(this, "Enter your remarks");
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("Confirmation!")
                    .setMessage("Are you sure, you want to submit your leave?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // If leave info never loaded, "Yes" only closes the dialog and no
                            // request is sent.
                            if (allLeaveData != null) {
                                HashMap<String, String> param = new HashMap<>();
                                param.put("EMP_CODE", MyPefDatabase.getFromDB(AddLeaveActivity.this, "EMP_CODE"));
                                // Both dates are re-formatted with parseDate format 5 before being
                                // sent.
                                param.put("FROM_DATE", "" + MyConstants.parseDate(fromDate, 5));
                                param.put("TO_DATE", "" + MyConstants.parseDate(toDate, 5));
                                param.put("PERSON_ID", MyPefDatabase.getFromDB(AddLeaveActivity.this, "PERSON_ID"));
                                param.put("LEAVE_TYPE", "" + leaveType);
                                param.put("TOTAL_DAYS", "" + totalLeaveDays);
                                param.put("REMARKS", "" + emp_remarks.getText().toString());

                                // The balances currently held in allLeaveData are sent back with
                                // the request, each converted to a string.
                                param.put("TOTAL_WORK_DAYS", "" + allLeaveData.getTotalWorkingDays());
                                param.put("CURRENT_YEAR_WORK_DAYS", "" + allLeaveData.getCurrentYearWorkDays());
                                param.put("PROBATION_PERIOD", "" + allLeaveData.getProbationPeriod());

                                param.put("CL_STATUS", "" + allLeaveData.getCl());
                                param.put("CL_ACCRUED", "" + allLeaveData.getClAccrued());
                                param.put("CL_AVAILED", "" + allLeaveData.getClAvailed());
                                param.put("CL_BALANCE", "" + allLeaveData.getClBalance());

                                param.put("PL_STATUS", "" + allLeaveData.getPl());
                                param.put("PL_ACCRUED", "" + allLeaveData.getPlAccrued());
                                param.put("PL_AVAILED", "" + allLeaveData.getPlAvailed());
                                param.put("PL_BALANCE", "" + allLeaveData.getPlBalance());

                                param.put("SL_STATUS", "" + allLeaveData.getSl());
                                param.put("SL_ACCRUED", "" + allLeaveData.getSlAccrued());
                                param.put("SL_AVAILED", "" + allLeaveData.getSlAvailed());
                                param.put("SL_BALANCE", "" + allLeaveData.getSlBalance());

                                // Code 2 routes the reply to the branch that raises the refresh
                                // flag and closes the screen.
                                new MyNetworkRequests(AddLeaveActivity.this).getResponse(param, "LeaveRequest.set.php", 2);
                            }
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setIcon(R.drawable.ic_warning)
                    .show();
        }

    }

    private AdapterView.OnItemSelectedListener listenerLeaveType = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent,
                                   View view, int position, long id) {
            ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
            parent.getChildAt(0).setBackgroundColor(getResources().getColor(android.R.color.transparent));
            // The position indexes straight into leaveCategoryDataList, because the adapter was
            // built from that same list.
            leaveType = leaveCategoryDataList.get(position).getCatCode();
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    public void callBack(View view) {
        // Closes the screen without sending anything.
        finish();
    }
}
