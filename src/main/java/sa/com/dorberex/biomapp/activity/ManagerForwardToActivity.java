/*
 * Shows a searchable list of managers and hands the one the user picks back to the calling screen.
 * onCreate binds the views, styles the search field and, when a connection is present, starts a
 * worker thread that calls UserSearchConnection.sendRequestForManager. The thread posts the
 * outcome code to respHandler1 on the main thread, which either shows a toast or builds the
 * RecyclerView adapter over MyConstants.forwardToDataList, and then always closes the progress
 * dialog. Typing in the search view filters that adapter once it exists. Tapping a row returns
 * name, emp_no and job_title as string extras with RESULT_OK.
 */
package sa.com.dorberex.biomapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.adapter.AdminForwardToAdapter;
import sa.com.dorberex.biomapp.model.ForwardToData;
import sa.com.dorberex.biomapp.networking.UserSearchConnection;
import sa.com.dorberex.biomapp.progressdialog.SimpleArcDialog;
import sa.com.dorberex.biomapp.utils.ConnectionDetector;
import sa.com.dorberex.biomapp.utils.MyConstants;

public class ManagerForwardToActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, AdminForwardToAdapter.AdminForwardToAdapterListener {
    @BindView(R.id.searchview)
    SearchView searchview;
    /**
     * Not a ButterKnife field: initId finds it inside the SearchView.
     */
    EditText  searchEditText;

    @BindView(R.id.vertical_recycler_view)
    RecyclerView verticalRecyclerView;

    private SimpleArcDialog mDialog;
    private AdminForwardToAdapter adminForwardToAdapter;
    static {        System.loadLibrary("keys");    }
    /**
     * Both native values are passed straight into the manager request and are not kept anywhere
     * else.
     */
    public native String getChildKey1();
    public native String getMainKey();

    private ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_forward_to);
        ButterKnife.bind(this);
        initId();
    }

    private void initId() {
        searchview = (SearchView) findViewById(R.id.searchview);
        // Looks up the SearchView's own inner text field so the view can be styled directly.
        searchEditText = (EditText) searchview.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.colorPrimary));
        searchEditText.setBackgroundResource(R.drawable.edittext_bg_search);
        searchEditText.setHint("Search by name");
        // setTextSize(float) takes scaled pixels (sp), while setPadding on the next line takes raw
        // pixels.
        searchEditText.setTextSize(15);
        searchEditText.setPadding(15,0,0,0);
        Typeface typeface = ResourcesCompat.getFont(this, R.font.caviardreams);
        searchEditText.setTypeface(typeface);
        searchEditText.setHintTextColor(getResources().getColor(R.color.dimgray));
        searchview.setOnQueryTextListener(this);
        mDialog = new SimpleArcDialog(this);
        cd=new ConnectionDetector(this);
        // When offline no request is sent, so the adapter stays null and typing in the search view
        // does nothing.
        if (cd.isConnectingToInternet()) {
            getAllManagerList();
        } else {
            MyConstants.showToast(this, getString(R.string.network_error));
        }

    }

    private void getAllManagerList() {
        mDialog.show();
        // The dialog cannot be dismissed by the user, so it stays up until respHandler1 dismisses
        // it.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        // The request runs off the main thread, and its result goes back through respHandler1 so
        // that UI work happens on the main thread.
        new Thread() {
            public void run() {
                // Maps the connection code to one of four messages: 1 means loaded, 2 means no
                // data, 402 means the server sent an error, and any other value becomes 0. For
                // example, a code of 500 posts 0 and shows the generic server error toast.
                int conCode = UserSearchConnection.getInstance().sendRequestForManager(ManagerForwardToActivity.this, getMainKey(), getChildKey1(), 1);
                if (conCode == 1) {
                    respHandler1.sendEmptyMessage(1);
                } else if (conCode == 2) {
                    respHandler1.sendEmptyMessage(2);
                }
                else if (conCode == 402) {
                    respHandler1.sendEmptyMessage(402);
                } else {
                    respHandler1.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler respHandler1 = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                MyConstants.showToast(ManagerForwardToActivity.this, getString(R.string.server_error));
            } else if (msg.what == 2) {
                // no data: nothing to show
            }
            else if(msg.what == 402){
                MyConstants.showToast(ManagerForwardToActivity.this, MyConstants.SERVER_ERROR_RESPONSE);
            }else {
                // Reached only for message 1, because the worker thread sends no other value
                // besides 0, 2 and 402.
                setUpAutoCompleteTextView();
            }
            // Runs for every outcome, so the dialog shown in getAllManagerList is always closed.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    };

    private void setUpAutoCompleteTextView() {
        LinearLayoutManager VerticallayoutManager = new LinearLayoutManager(ManagerForwardToActivity.this);
        verticalRecyclerView.setLayoutManager(VerticallayoutManager);
        // The adapter reads the shared static list in MyConstants, which this screen never fills
        // itself.
        adminForwardToAdapter = new AdminForwardToAdapter(this, MyConstants.forwardToDataList, this);
        verticalRecyclerView.setAdapter(adminForwardToAdapter);
    }


    public void callBack(View view) {
        // Finishes without setting a result, so the caller gets RESULT_CANCELED.
        finish();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (adminForwardToAdapter != null) {
            // Filters on every keystroke. The null check covers typing before the list has loaded.
            adminForwardToAdapter.getFilter().filter(newText);
        }
        return false;
    }
    @Override
    public void onItemDataSelected(ForwardToData forwardToData) {
        Intent i = new Intent();
        // Concatenating with "" always yields a String, so a null name is sent as the text "null".
        i.putExtra("name", "" + forwardToData.getName());
        i.putExtra("emp_no", "" + forwardToData.getEmp_no());
        i.putExtra("job_title", "" + forwardToData.getJob_title());
        setResult(RESULT_OK, i);
        finish();
    }
}
