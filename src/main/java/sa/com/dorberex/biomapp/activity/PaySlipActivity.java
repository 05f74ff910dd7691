/*
 * Shows an employee's pay slip for a month and year chosen from two spinners, and hosts the side
 * drawer that leads to the app's other screens. A search builds a date range from the spinners and
 * fetches HTML on a worker thread, using keys from the native "keys" library. It then hands the
 * outcome to respHandler on the main thread, which renders it in the WebView and sets
 * isPageLoaded. Saving prints that page and, on newer platforms, opens the matching PDF from
 * external storage two seconds later. Drawer items store a screen index in position and check
 * authorization on another worker thread; userrespHandler then opens the screen only if stored
 * flags allow it.
 */
package sa.com.dorberex.biomapp.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.chats.Chat_Home_Activity;
import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.networking.UserSearchConnection;
import sa.com.dorberex.biomapp.progressdialog.SimpleArcDialog;
import sa.com.dorberex.biomapp.receivers.NetworkChangeReceiver;
import sa.com.dorberex.biomapp.utils.ConnectionDetector;
import sa.com.dorberex.biomapp.utils.MyConstants;

public class PaySlipActivity extends AppCompatActivity {

    /**
     * Connectivity receiver, registered in initMainMethod and unregistered in onDestroy.
     */
    private BroadcastReceiver mNetworkReceiver;
    /**
     * Static so that the static dialog method can reach it; each new instance overwrites it with
     * its own banner view in initMainMethod.
     */
    static TextView tv_check_connection;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.current_date)
    TextView tvCurrentDate;
    @BindView(R.id.msg)
    TextView tvMsg;
    @BindView(R.id.pay_slip_webview)
    WebView _mWebView;
    @BindView(R.id.name)
    TextView tvName;
    @BindView(R.id.emp_code)
    TextView tvEmpCode;

    @BindView(R.id.user_image)
    ImageView ivUser;

    @BindView(R.id.spinner_months)Spinner _mSpinMonth;

    @BindView(R.id.spinner_years)Spinner _mSpinYears;
    private SimpleArcDialog mDialog;

    private ConnectionDetector cd;
    /**
     * Latest pay slip HTML. The worker thread in sendPaySlipRequest writes it, and addWebView
     * reads it on the main thread, including when onResume reloads the page.
     */
    private String response="";

    /**
     * Drawer item index set by the call...Activity handlers; it is sent with the authorization
     * check and read again by callNextActivity to pick the screen.
     */
    int position;
    /**
     * True once pay slip HTML has been handed to the WebView; it gates saving, makes onResume
     * re-render, and openPdfFile clears it.
     */
    private boolean isPageLoaded;


    static {
        // Loads the native library behind the four key methods below; an UnsatisfiedLinkError here
        // stops the class from initializing.
        System.loadLibrary("keys");
    }

    /**
     * Key pair for the authorization check in sendRequestAuthorization; the values come from
     * native code.
     */
    public native String getMainKey5();

    public native String getChildKey5();

    /**
     * Key pair for the pay slip request in sendPaySlipRequest.
     */
    public native String getMainKey();

    public native String getChildKey();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_slip);
        MyConstants.isActivity = 7;
        // Binding must follow setContentView, because the @BindView fields are looked up in the
        // inflated layout. It must also precede initMainMethod, which uses those fields.
        ButterKnife.bind(this);
        initMainMethod();
    }

    /**
     * Click handler that only toggles the drawer.
     */
    public void callBack(View view) {
        callNavigation();
    }

    /**
     * Sets up the banner, network receiver, progress dialog and connection check, then fills the
     * header and spinners from stored preferences.
     */
    private void initMainMethod() {
        tv_check_connection = findViewById(R.id.tv_check_connection);
        mNetworkReceiver = new NetworkChangeReceiver();
        registerNetworkBroadcastForNougat();
        mDialog=new SimpleArcDialog(this);
        cd = new ConnectionDetector(this);
        // Asks the drawer's parent and its ancestors not to intercept touch events, so gestures
        // reach the drawer.
        mDrawerLayout.getParent().requestDisallowInterceptTouchEvent(true);

        // The suffix text is joined in front of the date and passed through Html.fromHtml, so
        // markup in either part is rendered rather than shown.
        String dateWithSuffix = MyConstants.getStNdRdTh()+ MyConstants.getCurrentDate(0);
        tvCurrentDate.setText(Html.fromHtml(dateWithSuffix));

        String empCode = MyPefDatabase.getFromDB(this, "EMP_CODE");
        String name = MyPefDatabase.getFromDB(this, "FULL_NAME");
        // Name and code are shown only when both are stored; otherwise the layout's own text
        // stays.
        if (empCode!=null && name!=null) {
            tvName.setText(name);
            tvEmpCode.setText(empCode);
        }

        String url = MyPefDatabase.getFromDB(this, "IMG_URL");
        // A stored image URL takes priority; the Base64 image saved under progileimage is used
        // only when the URL is null or empty.
        if (url!=null && url.length()>0){
            Glide.with(this).load(url).apply(RequestOptions.circleCropTransform()).into(ivUser);
        }else{
            String profileImage = MyPefDatabase.getFromDB(this, "progileimage");
            if (profileImage!= null && profileImage.length()>0) {
                // Malformed input throws IllegalArgumentException, and bytes that aren't an image
                // make decodeByteArray return null.
                byte[] decodeStringValue = Base64.decode(profileImage, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodeStringValue, 0, decodeStringValue.length);
                Glide.with(this).load(bitmap).apply(RequestOptions.circleCropTransform()).into(ivUser);
            }
        }
        populateSpinnerMonthsYears();
    }

    private void registerNetworkBroadcastForNougat() {
        // Registers for connectivity broadcasts only on API level 23 (M) and above; both branches
        // register the same filter, and on older levels no receiver is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(mNetworkReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, as
     * on levels below M; the exception is caught and only logged.
     */
    protected void unregisterNetworkChanges() {
        try {
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * True shows a green "back" message, false a red offline message. The true branch does not
     * change visibility, so that message is only seen if the offline state had made the banner
     * visible.
     */
    public static void dialog(boolean value){
        if(value){
            tv_check_connection.setText("We are back!");
            tv_check_connection.setBackgroundColor(Color.GREEN);
            tv_check_connection.setTextColor(Color.WHITE);
            // Handler binds to the calling thread's looper, so this must run on a thread that has
            // one, such as the main thread; the banner hides 1000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_check_connection.setVisibility(View.GONE);
                }
            }, 1000);

        }else{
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
    public void callPaySlipData(View view) {

        // getMonthsCount gets the numeric year and the month's zero-based spinner index, and its
        // result becomes the last day of the range. parseInt throws NumberFormatException if the
        // year item is not an integer.
        String daysInMonth = MyConstants.getMonthsCount(Integer.parseInt(_mSpinYears.getSelectedItem().toString()),_mSpinMonth.getSelectedItemPosition());
        // For month item M and a four-digit year item abcd, fromDate is 1-M-abcd and toDate is
        // N-M-abcd, with N from getMonthsCount. salaryPeriod is M-cd, because substring(2) drops
        // the first two characters of the year.
        String fromDate = "1"+"-"+ _mSpinMonth.getSelectedItem().toString()+"-"+ _mSpinYears.getSelectedItem().toString();
        String toDate = daysInMonth+"-"+ _mSpinMonth.getSelectedItem().toString()+"-"+ _mSpinYears.getSelectedItem().toString();
        String salaryPeriod = _mSpinMonth.getSelectedItem().toString()+"-"+ _mSpinYears.getSelectedItem().toString().substring(2);

        // The request goes out only when ConnectionDetector reports a connection; otherwise only a
        // toast appears.
        if(cd.isConnectingToInternet()) {
            sendPaySlipRequest(fromDate, toDate, salaryPeriod);
        } else {
            MyConstants.showToast(this, getString(R.string.network_error));
        }
    }
    /**
     * On each selection, recolors the spinner's first child (the shown item) to white text on a
     * transparent background.
     */
    private AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
            parent.getChildAt(0).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Fills both spinners and preselects the current year and month.
     */
    private void populateSpinnerMonthsYears(){
        // Clears both lists when either already holds items, then calls the populate methods again
        // for each adapter. The loops below index into fresh calls, so selections match adapter
        // positions only if every call returns the same items in the same order.
        if(!MyConstants.populateYears().isEmpty() || !MyConstants.populateMonths().isEmpty()){
            MyConstants.populateYears().clear();
            MyConstants.populateMonths().clear();
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_textview,MyConstants.populateYears());
        _mSpinYears.setAdapter(adapter);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this, R.layout.spinner_textview,MyConstants.populateMonths());
        _mSpinMonth.setAdapter(adapter1);

        // Keeps the last index whose year equals the current year; if none matches, the spinner
        // keeps its first item.
        for (int i=0; i<MyConstants.populateYears().size(); i++){
            if(Integer.parseInt(MyConstants.populateYears().get(i)) ==MyConstants.getCurrentYear()){
                _mSpinYears.setSelection(i);
            }
        }
        // Matching is by substring, so the last month item containing getCurrentMonths() wins.
        for (int i=0; i<MyConstants.populateMonths().size(); i++){
            if(MyConstants.populateMonths().get(i).contains(MyConstants.getCurrentMonths())){
                _mSpinMonth.setSelection(i);
            }
        }
        _mSpinYears.setOnItemSelectedListener(listener);
        _mSpinMonth.setOnItemSelectedListener(listener);
    }

    /**
     * Shows the progress dialog and fetches the pay slip off the main thread; respHandler later
     * dismisses the dialog.
     */
    private void sendPaySlipRequest(final String from, final String to, final String salaryPeriod){
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
        new Thread(){
            public void run(){
                // The shared response field is written before the message is posted, so
                // handleMessage sees this reply.
                response=UserSearchConnection.getInstance().sendPaySlipData(PaySlipActivity.this,getMainKey(),getChildKey(),from,to,salaryPeriod);

                // A null or empty reply becomes message 0; anything else becomes 1.
                if(response!=null && response.length()>0){
                    respHandler.sendEmptyMessage(1);
                }else{
                    respHandler.sendEmptyMessage(0);
                }
            }
        }.start();
    }
    /**
     * Created while the activity is constructed on the main thread, so it runs on the main looper
     * and may touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler respHandler=new Handler(){
        @Override
        public void handleMessage(Message message) {
            if(message.what==1){
                tvMsg.setVisibility(View.GONE);
                // The key is read from the spinners when the reply arrives, not when the request
                // was made; openPdfFile looks for a file name containing PaySlip_ followed by this
                // month_year key.
                MyConstants.paySlipDate = _mSpinMonth.getSelectedItem().toString()+"_"+ _mSpinYears.getSelectedItem().toString();
                addWebView();
            }else{
                tvMsg.setVisibility(View.VISIBLE);
                MyConstants.showToast(PaySlipActivity.this, getString(R.string.server_error));
            }
            if(mDialog!=null&&mDialog.isShowing())										{
                mDialog.dismiss();
            }

        }
    };

    private void addWebView(){

        // A reply containing the no_record string counts as no slip. The WebView is hidden, the
        // message shows no_payslip followed by the stored full name, and isPageLoaded keeps its
        // old value.
        if(response.contains(getString(R.string.no_record))){

            String name = MyPefDatabase.getFromDB(this, "FULL_NAME");
            _mWebView.setVisibility(View.GONE);
            tvMsg.setVisibility(View.VISIBLE);
            String text = getString(R.string.no_payslip)+name;
            tvMsg.setText(text);
        }else{
            tvMsg.setVisibility(View.GONE);
            _mWebView.setVisibility(View.VISIBLE);
            _mWebView.getSettings().setSupportZoom(true);
            _mWebView.getSettings().setBuiltInZoomControls(true);
            _mWebView.getSettings().setDisplayZoomControls(true);
            _mWebView.getSettings().setLoadWithOverviewMode(true);
            _mWebView.getSettings().setUseWideViewPort(true);
            // Each load ignores cached content.
            _mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            _mWebView.setWebChromeClient(new WebChromeClient());
            // Renders the reply itself as UTF-8 HTML; loading is asynchronous, so isPageLoaded
            // becomes true before the page has finished drawing.
            _mWebView.loadDataWithBaseURL("", response, "text/html",	"UTF-8", "");
            isPageLoaded=true;
        }
    }

    public void callSavePaySlipAsImage(View view) {
        if(isPageLoaded){
            // Above KitKat (API 19), MyConstants.createWebPrintJob is used and the PDF is opened
            // 2000 ms later. On KitKat and below, the local createWebPrintJob shows the system
            // print dialog instead.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
                // The dialog cannot be cancelled here; only openPdfFile dismisses it.
                if(mDialog!=null){
                    mDialog.show();
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.setCancelable(false);
                }
                MyConstants.createWebPrintJob(_mWebView, this);

                // give the print job time to write the PDF before opening it
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openPdfFile();
                    }
                },2000);

            }else{
                createWebPrintJob(_mWebView);
            }
        }else{
            MyConstants.showSnackBar(view,"Please search pay slip");
        }
    }

    /**
     * The file found for the month shown; emptied before each search, so a month whose PDF is not
     * written yet opens nothing.
     */
    private String fileName="";
    /**
     * Main-thread handler used only to delay openPdfFile.
     */
    final Handler handler = new Handler();
    private void openPdfFile() {
        if(mDialog!=null&&mDialog.isShowing())										{
            mDialog.dismiss();
        }
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Looks in the TimeKeeping folder at the root of external storage.
        File target = new File(Environment.getExternalStorageDirectory()
                .toString() + File.separator + "TimeKeeping");
        if(target.exists()) {

            fileName="";
            // listFiles returns null on an I/O error, and then no name is found. When several
            // names contain the key, the last one in listFiles order, which is unspecified, is
            // opened.
            File[] fList = target.listFiles();
            if (fList != null) {
                for (int i = 0; i < fList.length; i++) {
                    if(fList[i].getName().contains("PaySlip_"+ MyConstants.paySlipDate)){
                        fileName = fList[i].getName();
                    }
                }
            }
            if(fileName.length()>0) {
                Uri uri = Uri.fromFile(new File(target, File.separator+fileName));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }else{
                MyConstants.showToast(this,"File not generated");
            }
        }else{
            MyConstants.showToast(this,"File not generated");
        }
        // Cleared on every path, so saving again needs a new search, and onResume does not
        // re-render on return from the viewer.
        isPageLoaded=false;
    }
    @Override
    protected void onResume() {
        if(isPageLoaded){
            isPageLoaded=false;
            addWebView();
        }
        super.onResume();
    }

    /**
     * Hands the WebView's print adapter to the system print service with US legal paper
     * preselected; what happens to the output is decided in that dialog.
     */
    @SuppressLint("NewApi")
    private void createWebPrintJob(WebView webView) {

        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) this
                .getSystemService(Context.PRINT_SERVICE);

        // Get a print adapter instance
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();

        // Create a print job with name and adapter instance
        String jobName = getString(R.string.app_name) + " Print Test";
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setMediaSize(PrintAttributes.MediaSize.NA_LEGAL);
        printManager.print(jobName, printAdapter, builder.build());

    }

    /**
     * Toggles the drawer, then 180 ms later replaces this screen with HomeActivity using a fade.
     */
    public void callHomeActivity(final View v){
        callNavigation();
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                startActivity(new Intent(v.getContext(), HomeActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }, 180);
    }

    /**
     * Same sequence as callHomeActivity, but opens Chat_Home_Activity.
     */
    public void callChatActivity(final View v){
        callNavigation();
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                startActivity(new Intent(v.getContext(), Chat_Home_Activity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }, 180);
    }

    /**
     * Each drawer handler stores its screen index before the check: 0 attendance, 1 going out, 3
     * travel request, 4 profile, 5 chart, 6 about, 7 settings, 8 travel status.
     */
    public void callAttendanceActivity(View view) {
        position=0;
        callNavigation();
        checkUserAuthorized();
    }

    public void callGoingActivity(View view) {
        position=1;
        callNavigation();
        checkUserAuthorized();
    }
    /**
     * Only toggles the drawer; it sets no position and sends no check.
     */
    public void callPaySlipActivity(View view) {
        callNavigation();
    }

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
    public void callTravelStatusActivity(View view) {
        position=8;
        callNavigation();
        checkUserAuthorized();
    }

    /**
     * Turns the authorization code into a toast or navigation on the main thread, then dismisses
     * the dialog whatever the code.
     */
    @SuppressLint("HandlerLeak")
    private Handler userrespHandler=new Handler(){
        @Override
        public void handleMessage(Message message) {
            if(message.what==0){
                MyConstants.showToast(PaySlipActivity.this, getString(R.string.server_error));
            }else if(message.what==2){
                MyConstants.showToast(PaySlipActivity.this, MyConstants.SERVER_ERROR_RESPONSE);
            }else if(message.what==402){
                MyConstants.showToast(PaySlipActivity.this, MyConstants.EXCEPTION_MESSAGE);
            }else{
               // From sendRequestAuthorization only code 1 reaches this branch.
               callNextActivity();
            }
            if(mDialog!=null&&mDialog.isShowing())										{
                mDialog.dismiss();
            }
        }
    };

    /**
     * Sends the check only when ConnectionDetector reports a connection; otherwise only a toast
     * appears.
     */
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
        new Thread() {
            public void run() {

                // position is read on the worker thread at this moment. Codes 1, 2 and 402 are
                // forwarded unchanged, and every other value becomes 0.
                int response = UserSearchConnection.getInstance().sendCheckAuthorizationData(PaySlipActivity.this, getMainKey5(), getChildKey5(), position);

                if(response==1){
                    userrespHandler.sendEmptyMessage(1);
                }else if(response==2){
                    userrespHandler.sendEmptyMessage(2);
                }else if(response==402){
                    userrespHandler.sendEmptyMessage(402);
                }else{
                    userrespHandler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    /**
     * Opens the screen for position only when the stored ACTIVITY flag is "1"; otherwise it shows
     * a refusal toast.
     */
    private void callNextActivity() {
        String activity = MyPefDatabase.getFromDB(this, "ACTIVITY");
        // Attendance also needs FACE_ENROLLMENT to be "1", and unlike the other cases it reports
        // refusal with SERVER_ERROR_RESPONSE.
        if (position== 0) {
            String faceEnroll = MyPefDatabase.getFromDB(this, "FACE_ENROLLMENT");
            if (faceEnroll.equals("1") && activity.equals("1")) {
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
    /**
     * Marks the login as not done and empties the stored Base64 image before opening LoginActivity
     * and finishing.
     */
    public void callLogoutActivity(View v){
        callNavigation();
        MyPefDatabase.saveInDB(this, "logindone", "not-done");
        MyPefDatabase.saveInDB(this, "progileimage", "");
        this.startActivity(new Intent(v.getContext(), LoginActivity.class));
        this.finish();
    }
    public void callSideMenu(View view) {
        callNavigation();
    }

    /**
     * Closes the start drawer when any part of it is visible; otherwise opens it.
     */
    private void callNavigation() {
        if(mDrawerLayout.isDrawerVisible(Gravity.START)){
            mDrawerLayout.closeDrawer(Gravity.START);
        }else{
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    /**
     * Starts HomeActivity and finishes with a fade before the default back handling runs.
     */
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
}
