/*
 * Collects a travel request on one screen and sends it to a server. On creation it registers a
 * connectivity receiver, shows today's date, fills in the request date and fetches list data
 * through UserSearchConnection on a worker thread, whose result code comes back to the UI thread
 * through respHandler1. The date pickers form a chain of request, departure and arrival dates,
 * each bounded below by the one before it. List dialogs fill travel type, trip, transportation,
 * proposed flight and up to three sectors, choosing their contents from the clicked view's tag and
 * the current travel type and transport mode. callSubmitTravelRequest checks the form in a fixed
 * order; sendDataToServer then posts it with any forward-to values returned by
 * ManagerForwardToActivity and reports the outcome through respHandler.
 */
package sa.com.dorberex.biomapp.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Calendar;
import java.util.List;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.adapter.DialogAdapter;
import sa.com.dorberex.biomapp.adapter.DialogAdapter1;
import sa.com.dorberex.biomapp.adapter.DialogAdapterCity;
import sa.com.dorberex.biomapp.adapter.DialogAdapterDom;
import sa.com.dorberex.biomapp.model.DomesticAirportData;
import sa.com.dorberex.biomapp.model.InternationalAirportData;
import sa.com.dorberex.biomapp.networking.UserSearchConnection;
import sa.com.dorberex.biomapp.progressdialog.SimpleArcDialog;
import sa.com.dorberex.biomapp.receivers.NetworkChangeReceiver;
import sa.com.dorberex.biomapp.utils.ConnectionDetector;
import sa.com.dorberex.biomapp.utils.MyConstants;

/**
 * The interface callbacks (onItemSelected, both onSelected overloads and onCitySelected) are how
 * the dialog adapters hand back a chosen row. The field tag or tag1 then decides which TextView
 * receives the value.
 */
public class TravelRequestActivity  extends AppCompatActivity implements SearchView.OnQueryTextListener,
        DialogAdapter.FileAdapterListener,DialogAdapter1.DialogAdapterListener,DialogAdapterDom.DomAirListner,
        DialogAdapterCity.CityListener{

    @BindView(R.id.tv_trip)
    TextView _mTvTrip;
    @BindView(R.id.tv_date_request)
    TextView _mTvRequestDate;
    @BindView(R.id.tv_departure_date)
    TextView _mTvDepartureDate;
    @BindView(R.id.tv_arrival_date)
    TextView _mTvArrivalDate;
    @BindView(R.id.tv_sector1)
    TextView _mTvSector1;
    @BindView(R.id.tv_sector2)
    TextView _mTvSector2;
    @BindView(R.id.tv_sector3)
    TextView _mTvSector3;
    @BindView(R.id.ll_sector1)
    LinearLayout llSector1;
    @BindView(R.id.ll_sector2)
    LinearLayout llSector2;
    @BindView(R.id.ll_sector3)
    LinearLayout llSector3;
    @BindView(R.id.current_date)
    TextView tvCurrentDate;
    @BindView(R.id.days)
    TextView totalDays;
    @BindView(R.id.tv_transportation)
    TextView tvTransportation;
    @BindView(R.id.tv_travel_type)
    TextView tvTravelType;
    @BindView(R.id.tv_proposed)
    TextView tvProposed;
    @BindView(R.id.ll_proposed)
    LinearLayout llProposed;
    @BindView(R.id.ll_sector_main)
    LinearLayout llSectorMain;
    @BindView(R.id.et_purpose)
    EditText etPurpose;

    /**
     * dialog holds the sector search dialog from openDialog, and dialog1 holds the list dialog
     * from callDialog1. The selection callbacks act only while the matching one is showing, so a
     * late callback after dismissal changes nothing.
     */
    private Dialog dialog,dialog1;

    // Request keys are provided by the native "keys" library
    static {
        // The library loads in a static initializer, so it is in place before any of the three
        // native methods below can run. If it cannot be found, class initialization fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("keys");
    }

    public native String getMainKey();
    public native String getChildKey();
    public native String getChildKey1();

    /**
     * These three hold dates as day/month/year with no zero padding, built in the picker
     * callbacks. The pickers split them on '/' to reopen at the stored date, so index 0 is the
     * day, 1 the 1-based month and 2 the year.
     */
    private String requestDate = "";
    private String fromDate = "";
    private String toDate = "";

    private ConnectionDetector cd;
    private DialogAdapter adapter;
    private DialogAdapterDom adapter_dom;
    private DialogAdapterCity adapter_city;

    /**
     * Static so that the static dialog(boolean) can reach it without an instance. It points at
     * whichever view the latest initMainMethod stored.
     */
    static TextView tv_check_connection;

    private BroadcastReceiver mNetworkReceiver;
    /**
     * tag1 records which list dialog callDialog1 opened (6, 7, 8 or 11 are handled in
     * onItemSelected). tag records which sector openDialog is filling (3, 4 or 5).
     */
    private int tag1;
    private int tag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_request);

        MyConstants.isActivity = 10;

        // Binding has to happen before initMainMethod, because initMainMethod and readAllData
        // write to the @BindView fields.
        ButterKnife.bind(this);
        initMainMethod();
    }

    private void initMainMethod(){
        tv_check_connection = (TextView) findViewById(R.id.tv_check_connection);
        mNetworkReceiver = new NetworkChangeReceiver();
        // The receiver is registered here and released in onDestroy through
        // unregisterNetworkChanges.
        registerNetworkBroadcastForNougat();

        // The suffix string from getStNdRdTh is put in front of the formatted current date, and
        // the result is rendered as HTML.
        String dateOfCurrent = MyConstants.getStNdRdTh()+ MyConstants.getCurrentDate(0);
        tvCurrentDate.setText(Html.fromHtml(dateOfCurrent));
        MyConstants.readSaudiCityName(TravelRequestActivity.this);

        // Runs last so that the network fetch starts and the request date defaults to today after
        // the views are ready.
        readAllData();
    }

    private void registerNetworkBroadcastForNougat() {
        // Both branches register the same receiver for CONNECTIVITY_ACTION. Below API 23 neither
        // branch runs, so no receiver is registered at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    protected void unregisterNetworkChanges() {
        try {
            // On devices where nothing was registered, unregisterReceiver throws
            // IllegalArgumentException. The catch only prints it, so onDestroy still completes.
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the banner between its offline state (red, visible) and its back-online state
     * (green). In the online case it hides the banner again after one second through a Handler
     * created on the calling thread.
     */
    public static void dialog(boolean value) {
        if (value) {
            tv_check_connection.setText("We are back!");
            tv_check_connection.setBackgroundColor(Color.GREEN);
            tv_check_connection.setTextColor(Color.WHITE);
            // The no-argument Handler binds to the calling thread's looper, so this call needs a
            // thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_check_connection.setVisibility(View.GONE);
                }
            }, 1000L);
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

    private SimpleArcDialog mDialog;

    /**
     * Opens a picker for the request date with today as the earliest choice. Choosing a date
     * clears the departure date, the arrival date and the day count, because those are bounded by
     * this date.
     */
    public void callDateOfRequestDialog(View view){
        int initialYear = 0;
        int initialMonth = 0;
        int initialDay = 0;
        // While the label still shows the placeholder, the picker starts at today. Otherwise it
        // reopens at the stored requestDate.
        if(_mTvRequestDate.getText().toString().equals("DD/MM/YY")){
            Calendar mCal = Calendar.getInstance();
            initialYear = mCal.get(Calendar.YEAR);
            initialMonth = mCal.get(Calendar.MONTH);
            initialDay = mCal.get(Calendar.DAY_OF_MONTH);

        }else{

            String[] parts = requestDate.split("/");
            initialYear = Integer.parseInt(parts[2]);
            // requestDate stores a 1-based month, but DatePickerDialog expects 0-based, so a
            // stored 3 becomes 2.
            initialMonth = Integer.parseInt(parts[1]) - 1;
            initialDay = Integer.parseInt(parts[0]);

        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(TravelRequestActivity.this,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
                // The picker reports January as 0, so one is added before storing. A day of 5 in
                // the third month is stored as "5/3/" followed by the year.
                int mon = monthOfYear + 1;
                requestDate = dayOfMonth+"/"+mon+"/"+year;
                _mTvRequestDate.setText(MyConstants.parseDate(requestDate,1));
                _mTvDepartureDate.setText("DD/MM/YY");
                _mTvArrivalDate.setText("DD/MM/YY");
                totalDays.setText("0");

            }
        },initialYear,initialMonth,initialDay);
        // Setting the minimum one second in the past keeps today selectable while blocking earlier
        // days.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Only opens once a request date exists. The earliest allowed departure is the timestamp
     * MyConstants.getTimeStamp derives from requestDate, and the picker starts at the request date
     * until a departure has been chosen.
     */
    public void callDepartureOnDialog(View view){

        if(!_mTvRequestDate.getText().toString().equals("DD/MM/YY")){
            int initialYear = 0;
            int initialMonth = 0;
            int initialDay = 0;
            if(_mTvDepartureDate.getText().toString().equals("DD/MM/YY")){
                String[] parts = requestDate.split("/");
                initialYear = Integer.parseInt(parts[2]);
                initialMonth = Integer.parseInt(parts[1]) - 1;
                initialDay = Integer.parseInt(parts[0]);
            }else{
                String[] parts = fromDate.split("/");
                initialYear = Integer.parseInt(parts[2]);
                initialMonth = Integer.parseInt(parts[1]) - 1;
                initialDay = Integer.parseInt(parts[0]);
            }

            DatePickerDialog datePickerDialog = new DatePickerDialog(TravelRequestActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
                    int mon = monthOfYear + 1;
                    fromDate = dayOfMonth+"/"+mon+"/"+year;
                    _mTvDepartureDate.setText(MyConstants.parseDate(fromDate,1));
                    // A new departure invalidates any arrival picked before it, so arrival and the
                    // day count return to their defaults.
                    _mTvArrivalDate.setText("DD/MM/YY");
                    totalDays.setText("0");
                }
            }, initialYear, initialMonth, initialDay);
            long value = MyConstants.getTimeStamp(requestDate,1);
            datePickerDialog.getDatePicker().setMinDate(value);
            datePickerDialog.show();
        }else{
            MyConstants.showToast(TravelRequestActivity.this,"Please select date of request");
        }
    }

    /**
     * Requires both earlier dates, checking the request date first. The arrival is bounded below
     * by the departure date, and the total days label is filled from
     * MyConstants.getDateDifference(fromDate, toDate).
     */
    public void callArrivalOnDialog(View view){

        if(_mTvRequestDate.getText().toString().equals("DD/MM/YY")){
            MyConstants.showToast(TravelRequestActivity.this,"Please select date of request");
        }else  if(_mTvDepartureDate.getText().toString().equals("DD/MM/YY")){
            MyConstants.showToast(TravelRequestActivity.this,"Please select departure on date");
        }else{

            int initialYear = 0;
            int initialMonth = 0;
            int initialDay = 0;
            if(_mTvArrivalDate.getText().toString().equals("DD/MM/YY")){
                String[] parts = fromDate.split("/");
                initialYear = Integer.parseInt(parts[2]);
                initialMonth = Integer.parseInt(parts[1]) - 1;
                initialDay = Integer.parseInt(parts[0]);
            }else{
                String[] parts = toDate.split("/");
                initialYear = Integer.parseInt(parts[2]);
                initialMonth = Integer.parseInt(parts[1]) - 1;
                initialDay = Integer.parseInt(parts[0]);
            }

            DatePickerDialog datePickerDialog = new DatePickerDialog(TravelRequestActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
                    int mon = monthOfYear + 1;
                    toDate = dayOfMonth+"/"+mon+"/"+year;
                    _mTvArrivalDate.setText(MyConstants.parseDate(toDate,1));
                    totalDays.setText(MyConstants.getDateDifference(fromDate,toDate));
                }
            }, initialYear, initialMonth, initialDay);
            long value = MyConstants.getTimeStamp(fromDate,1);
            datePickerDialog.getDatePicker().setMinDate(value);
            datePickerDialog.show();
        }
    }

    /**
     * Opens a plain list dialog whose rows come from MyConstants.getDialogItem for the clicked
     * view's tag and the current travel type. The choice returns through onItemSelected.
     */
    public void callDialog1(View view){

        String travelType = tvTravelType.getText().toString();

        tag1 = 0;
        // The view's tag must be an integer string; anything else throws NumberFormatException
        // here.
        tag1 = Integer.parseInt(view.getTag().toString());

        List<String> mListItem = MyConstants.getDialogItem(tag1,travelType);
        dialog1 = new Dialog(TravelRequestActivity.this, R.style.NewDialog);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.setContentView(R.layout.dialog_items_layout);
        dialog1.getWindow().getAttributes().windowAnimations = R.style.animationName1;
        Window window = dialog1.getWindow();
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        RecyclerView mRecyclerView = (RecyclerView) dialog1.findViewById(R.id.mRecyclerView1);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(TravelRequestActivity.this));
        final DialogAdapter1 adapter = new DialogAdapter1(TravelRequestActivity.this, mListItem, this);
        mRecyclerView.setAdapter(adapter);

        ImageView iv_close = (ImageView) dialog1.findViewById(R.id.iv_close);
        ImageView iv_back = (ImageView) dialog1.findViewById(R.id.iv_back);
        RelativeLayout header_search = (RelativeLayout) dialog1.findViewById(R.id.header_search);
        RelativeLayout header_no_search = (RelativeLayout) dialog1.findViewById(R.id.header_no_search);
        SearchView searchview = (SearchView) dialog1.findViewById(R.id.searchview);

        // Only the proposed-flight list (tag 11) gets the search header. Its text changes filter
        // this dialog's own DialogAdapter1.
        if(tag1 == 11){
            header_search.setVisibility(View.VISIBLE);
            header_no_search.setVisibility(View.GONE);
            searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }
                @Override
                public boolean onQueryTextChange(String newText) {
                        if (adapter != null) {
                            adapter.getFilter().filter(newText);
                        }
                    return false;
                }
            });
        }else{
            header_search.setVisibility(View.GONE);
            header_no_search.setVisibility(View.VISIBLE);
        }

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog1.show();
    }

    /**
     * Fetches list data only when ConnectionDetector reports a connection, otherwise it shows the
     * network error toast. The request date is set to today either way, and the date pickers
     * depend on that value being parseable.
     */
    private void readAllData() {
        cd = new ConnectionDetector(TravelRequestActivity.this);
        if (cd.isConnectingToInternet()) {
           updateDialogData();
        }else{
            MyConstants.showToast(TravelRequestActivity.this,getString(R.string.network_error));
        }
        Calendar mCal = Calendar.getInstance();
        int mYr = mCal.get(Calendar.YEAR);
        int mMont = mCal.get(Calendar.MONTH);
        int mDay = mCal.get(Calendar.DAY_OF_MONTH);
        requestDate = mDay+"/"+(mMont+1)+"/"+mYr;
        _mTvRequestDate.setText(MyConstants.parseDate(requestDate,1));
    }

    /**
     * Depends on cd created in readAllData during onCreate. It retries the same fetch that
     * onCreate started.
     */
    public void callRefreshPage(View view) {
        if (cd.isConnectingToInternet()) {
            updateDialogData();
        } else {
            MyConstants.showToast(TravelRequestActivity.this,getString(R.string.network_error));
        }
    }

    /**
     * Shows a progress dialog and runs the fetch off the UI thread. The returned code is forwarded
     * as 1, 2 or 402, and any other value becomes 0. respHandler1 shows the outcome and closes the
     * progress dialog.
     */
    private void updateDialogData() {
        mDialog = new SimpleArcDialog(TravelRequestActivity.this);
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
        Thread thread = new Thread() {
            @Override
            public void run() {
                int value = UserSearchConnection.getInstance().sendTravelRequestForData(TravelRequestActivity.this,getMainKey(),getChildKey());
                if (value == 1) {
                    respHandler1.sendEmptyMessage(1);
                } else if (value == 2) {
                    respHandler1.sendEmptyMessage(2);
                }else if(value == 402){
                    respHandler1.sendEmptyMessage(402);
                } else {
                    respHandler1.sendEmptyMessage(0);
                }
            }
        };
        thread.start();
    }

    /**
     * A sector can only be picked after travel type and transportation are chosen, because
     * openDialog selects its list from both values.
     */
    public void callDialog(View view) {

        if(tvTravelType.getText().toString().equals("--Select--")){
            MyConstants.showToast(TravelRequestActivity.this,"Please select travel type");
        }else if(tvTransportation.getText().toString().equals("Select")){
            MyConstants.showToast(TravelRequestActivity.this,"Please select transportation");
        }else{
            tag = 0;
            tag = Integer.parseInt(view.getTag().toString());
            openDialog();
        }
    }

    /**
     * Opens the searchable sector list. The guard checks only the international airport list and
     * the city list. The adapter is chosen by travel type and transport mode: International by
     * flight uses international airports, Domestic by flight uses domestic airports, and By Road
     * uses the city list read by MyConstants.readSaudiCityName. Any other combination leaves the
     * list without an adapter.
     */
    private void openDialog() {

        final String travelType = tvTravelType.getText().toString();
        final String transportMode = tvTransportation.getText().toString();
        if((MyConstants.internationalAirportDataList !=null && MyConstants.internationalAirportDataList.size() > 0) ||
                (MyConstants.saudiCityList !=null && MyConstants.saudiCityList.size() > 0)){

            dialog = new Dialog(TravelRequestActivity.this, R.style.NewDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_search_layout);
            dialog.getWindow().getAttributes().windowAnimations = R.style.animationName1;
            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);

            TextView tv_header = (TextView) dialog.findViewById(R.id.dialog_header);
            if(transportMode.equalsIgnoreCase("By Road")){
                tv_header.setText("Select your city");
            }else{
                tv_header.setText("Select your flight");
            }
            RecyclerView mRecyclerView = (RecyclerView) dialog.findViewById(R.id.mRecyclerView1);
            SearchView searchview = (SearchView) dialog.findViewById(R.id.searchview);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

            if(travelType.equals("International")){
                if(transportMode.equals("By Flight")){
                    adapter = new DialogAdapter(TravelRequestActivity.this,
                    MyConstants.internationalAirportDataList, this);
                    mRecyclerView.setAdapter(adapter);
                }else if(transportMode.equals("By Road")){
                    adapter_city = new DialogAdapterCity(TravelRequestActivity.this,
                    MyConstants.readSaudiCityName(TravelRequestActivity.this), this);
                    mRecyclerView.setAdapter(adapter_city);
                }
            }else if(travelType.equals("Domestic")){
                if(transportMode.equals("By Flight")){
                    adapter_dom = new DialogAdapterDom(TravelRequestActivity.this, MyConstants.domesticAirportDataList, this);
                    mRecyclerView.setAdapter(adapter_dom);
                }else if(transportMode.equals("By Road")){
                    adapter_city = new DialogAdapterCity(TravelRequestActivity.this, MyConstants.readSaudiCityName(TravelRequestActivity.this), this);
                    mRecyclerView.setAdapter(adapter_city);
                }
            }

            // travelType and transportMode were captured when the dialog opened, so filtering
            // always targets the adapter set up for that opening.
            searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }
                @Override
                public boolean onQueryTextChange(String newText) {
                    if(travelType.equals("International")){
                        if(transportMode.equals("By Flight")){
                            if (adapter != null) {
                                adapter.getFilter().filter(newText);
                            }
                        }else if(transportMode.equals("By Road")){
                            if (adapter_city != null) {
                                adapter_city.getFilter().filter(newText);
                            }
                        }
                    }else if(travelType.equals("Domestic")){
                        if(transportMode.equals("By Flight")){
                            if (adapter_dom != null) {
                                adapter_dom.getFilter().filter(newText);
                            }
                        }else if(transportMode.equals("By Road")){
                            if (adapter_city != null) {
                                adapter_city.getFilter().filter(newText);
                            }
                        }
                    }
                    return false;
                }
            });

            ImageView iv_back = (ImageView) dialog.findViewById(R.id.iv_back);
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }else{
            MyConstants.showToast(TravelRequestActivity.this,"No list found! please refresh the page.");
        }
    }


    /**
     * Hides the keyboard before finishing so it does not stay on screen during the fade
     * transition.
     */
    public void callBack(View view) {
        MyConstants.hideSoftKeyboard(view);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Starts HomeActivity and finishes this screen, using the same fade transition as callBack.
     */
    private void callHomeActivity() {
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * This is the activity-level listener. It filters only the international airport adapter, if
     * one exists.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (adapter != null) {
            adapter.getFilter().filter(newText);
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Applies the choice from callDialog1 according to tag1. A new travel type resets sectors,
     * transportation and trip. A new trip or transportation resets the three sectors. One Way
     * hides the second sector row, and By Road hides the proposed-flight row. All of this depends
     * on dialog1 still showing.
     */
    @Override
    public void onItemSelected(String item) {
        if(dialog1 !=null && dialog1.isShowing()){
            if(tag1 == 6){
                tvTravelType.setText(item);
                MyConstants.setDefaultTextOnTextView(new TextView[]{_mTvSector1,_mTvSector2,_mTvSector3,tvTransportation,_mTvTrip});
            }else if(tag1 == 7){
                if(item.equals("One Way")){
                    goneLayout(llSector2);
                }else{
                    visibleLayout(llSector2);
                }
                _mTvTrip.setText(item);
                MyConstants.setDefaultTextOnTextView(new TextView[]{_mTvSector1,_mTvSector2,_mTvSector3});
            }else if(tag1 == 8){
                if(item.equals("By Road")){
                    goneLayout(llProposed);
                }else{
                    visibleLayout(llProposed);
                }
                tvTransportation.setText(item);

                MyConstants.setDefaultTextOnTextView(new TextView[]{_mTvSector1,_mTvSector2,_mTvSector3});
            }else if(tag1 ==11){
                tvProposed.setText(item);
            }
            dialog1.dismiss();
        }
    }
    /**
     * Snapshot of the form, copied from the views in callSubmitTravelRequest so the worker thread
     * in sendDataToServer reads plain strings rather than touching views.
     */
    private String travel_type="",trip_details="",transportation="",sector1="",sector2="",sector3="",purpose = "",proposed ="",total_days = "",
     arrival_date = "",request_date = "",departure_date = "";
    /**
     * These stay empty unless ManagerForwardToActivity returns a result, and they are sent as they
     * are in either case.
     */
    private String frwd_to = "",frwd_name = "",frwd_job_title = "";


    /**
     * Reads every field, then validates in a fixed order and shows a toast for the first failure
     * only. The second sector is required only while its row is visible, the proposed flight only
     * while its row is visible, and the purpose needs at least two characters.
     */
    public void callSubmitTravelRequest(View view){

total_days = totalDays.getText().toString();
request_date = _mTvRequestDate.getText().toString();
travel_type = tvTravelType.getText().toString();
departure_date = _mTvDepartureDate.getText().toString();
arrival_date = _mTvArrivalDate.getText().toString();

trip_details = _mTvTrip.getText().toString();
transportation = tvTransportation.getText().toString();
sector1 = _mTvSector1.getText().toString();
sector2  = _mTvSector2.getText().toString();
sector3  = _mTvSector3.getText().toString();

purpose  = etPurpose.getText().toString();
proposed  = tvProposed.getText().toString();

        if(request_date.equals("DD/MM/YY")){
            MyConstants.showToast(TravelRequestActivity.this,"please select date of request");
        }else if(travel_type.equals("--Select--")){
            MyConstants.showToast(TravelRequestActivity.this,"please select travel type");
        }else if(departure_date.equals("DD/MM/YY")){
            MyConstants.showToast(TravelRequestActivity.this,"please select departure on date");
        }else if(arrival_date.equals("DD/MM/YY")){
            MyConstants.showToast(TravelRequestActivity.this,"please select arrival on date");
        }else if(trip_details.equals("Select")){
            MyConstants.showToast(TravelRequestActivity.this,"please select trip details");
        }else if(transportation.equals("Select")){
            MyConstants.showToast(TravelRequestActivity.this,"please select transportation type");
        }else if(sector1.equals("Select")){
            MyConstants.showToast(TravelRequestActivity.this,"please select sector");
        }else if(sector2.equals("Select") && llSector2.getVisibility() ==View.VISIBLE){
            MyConstants.showToast(TravelRequestActivity.this,"please select sector");
        }else if(sector3.equals("Select")){
            MyConstants.showToast(TravelRequestActivity.this,"please select sector");
        }else if(purpose ==null || purpose.length() <2){
            MyConstants.showToast(TravelRequestActivity.this,"please enter your purpose");
        }else if(proposed.equals("Select Flight") && llProposed.getVisibility() ==View.VISIBLE){
            MyConstants.showToast(TravelRequestActivity.this,"please select flight");
        }else{
            sendDataToServer();
        }
    }

    /**
     * Posts the snapshot fields with the native keys from a worker thread. The result code is
     * mapped to 1, 2, 402 or 0 and posted to respHandler, the same way updateDialogData uses
     * respHandler1.
     */
    private void sendDataToServer() {
        mDialog = new SimpleArcDialog(TravelRequestActivity.this);
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
        Thread thread = new Thread() {
            @Override
            public void run() {
                int value = UserSearchConnection.getInstance().sendTravelRequestData(TravelRequestActivity.this,
                getMainKey(),getChildKey1(),request_date,travel_type,departure_date,arrival_date,total_days,
                        trip_details,transportation,sector1,sector2,sector3,purpose,proposed,frwd_to,frwd_name,frwd_job_title);

                if (value == 1) {
                    respHandler.sendEmptyMessage(1);
                } else if (value == 2) {
                    respHandler.sendEmptyMessage(2);
                }else if(value == 402) {
                    respHandler.sendEmptyMessage(402);
                }else {
                    respHandler.sendEmptyMessage(0);
                }
            }
        };
        thread.start();
    }

    /**
     * The Handler is created while the activity is constructed on the main thread, so
     * handleMessage runs on the UI thread and can show toasts and dismiss mDialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler respHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Code 0 shows the generic server error, and 2 or 402 show
            // MyConstants.SERVER_ERROR_RESPONSE. Code 1 shows no toast; only the progress dialog
            // is closed.
            if (msg.what == 0) {
                MyConstants.showToast(TravelRequestActivity.this,getString(R.string.server_error));
            } else if (msg.what == 2) {
                MyConstants.showToast(TravelRequestActivity.this,MyConstants.SERVER_ERROR_RESPONSE);
            }else if (msg.what == 402) {
                MyConstants.showToast(TravelRequestActivity.this,MyConstants.SERVER_ERROR_RESPONSE);
            }

            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler respHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // For 0, 2 and 402 the screen stays open so the user can retry. Any other code, which
            // from sendDataToServer can only be 1, shows SERVER_ERROR_RESPONSE, sets
            // MyConstants.isTravelRequestUpdated and finishes the screen.
            if (msg.what == 0) {
                MyConstants.showToast(TravelRequestActivity.this,getString(R.string.server_error));
            } else if (msg.what == 2) {
                MyConstants.showToast(TravelRequestActivity.this,MyConstants.SERVER_ERROR_RESPONSE);
            }else if (msg.what == 402) {
                MyConstants.showToast(TravelRequestActivity.this,MyConstants.SERVER_ERROR_RESPONSE);
            }else{
                MyConstants.showToast(TravelRequestActivity.this,MyConstants.SERVER_ERROR_RESPONSE);
                MyConstants.isTravelRequestUpdated = true;
                finish();
            }
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    };

    /**
     * Writes the chosen airport's city into the sector that tag names (3, 4 or 5), then closes the
     * dialog and the keyboard that its search view may have opened. Any other tag only closes the
     * dialog.
     */
    @Override
    public void onSelected(InternationalAirportData airport) {
        if(dialog !=null && dialog.isShowing()){
            if(tag == 3){
                _mTvSector1.setText(airport.getAirport_city());
            }else if(tag == 4){
                _mTvSector2.setText(airport.getAirport_city());
            }else if(tag == 5){
                _mTvSector3.setText(airport.getAirport_city());
            }
            dialog.dismiss();
            MyConstants.hideSoftKeyboard(TravelRequestActivity.this);
        }

    }

    /**
     * Handles the domestic airport adapter in the same way as the international overload, so both
     * flight lists fill sectors identically.
     */
    @Override
    public void onSelected(DomesticAirportData airport) {
        if(dialog !=null && dialog.isShowing()){
            if(tag == 3){
                _mTvSector1.setText(airport.getAirport_city());
            }else if(tag == 4){
                _mTvSector2.setText(airport.getAirport_city());
            }else if(tag == 5){
                _mTvSector3.setText(airport.getAirport_city());
            }
            dialog.dismiss();
            MyConstants.hideSoftKeyboard(TravelRequestActivity.this);
        }
    }

    /**
     * Handles the road list, where the adapter hands back the city name directly rather than an
     * airport object.
     */
    @Override
    public void onCitySelected(String city) {
        if(dialog !=null && dialog.isShowing()){
            if(tag == 3){
                _mTvSector1.setText(city);
            }else if(tag == 4){
                _mTvSector2.setText(city);
            }else if(tag == 5){
                _mTvSector3.setText(city);
            }
            dialog.dismiss();
            MyConstants.hideSoftKeyboard(TravelRequestActivity.this);
        }
    }

    /**
     * Makes the row visible, then slides it from its own height down to its resting place over 300
     * ms. setFillAfter keeps it at the end position.
     */
    private void visibleLayout(LinearLayout v){
        v.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(0, 0, v.getHeight(), 0);
        animate.setDuration(300);
        animate.setFillAfter(true);
        v.startAnimation(animate);
    }

    /**
     * Sets the row to GONE first, then starts a 300 ms slide of one row height downward on it.
     */
    private void goneLayout(LinearLayout v){
        v.setVisibility(View.GONE);
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, v.getHeight());
        animate.setDuration(300);
        animate.setFillAfter(true);
        v.startAnimation(animate);
    }

    /**
     * Opens the forward-to picker with request code 100, and onActivityResult looks for that code.
     */
    public void callNextActivity(View view){
        Intent intent = new Intent(TravelRequestActivity.this, ManagerForwardToActivity.class);
        startActivityForResult(intent,100);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Values are copied only for request 100 with RESULT_OK and non-null data. A cancelled
        // pick keeps the earlier values, which are empty by default.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            frwd_to = data.getStringExtra("emp_no");
            frwd_name = data.getStringExtra("name");
            frwd_job_title = data.getStringExtra("job_title");
        }
    }
}
