/*
 * Lets the user enter the server url, replaces its spaces with %20, asks for confirmation and,
 * when online, checks the url on a worker thread with a native key appended. The result code comes
 * back through respHandler on the UI thread. On success the url is saved under "save_url", and the
 * next screen is HomeActivity if the url change was flagged from settings, otherwise
 * UserAuthenticationActivity. On failure a toast is shown and the user stays on this screen to try
 * again.
 */
package sa.com.dorberex.biomapp.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.networking.UserSearchConnection;
import sa.com.dorberex.biomapp.progressdialog.SimpleArcDialog;
import sa.com.dorberex.biomapp.utils.ConnectionDetector;
import sa.com.dorberex.biomapp.utils.MyConstants;

//Activity to set the app url
public class SetupActivity extends AppCompatActivity {
    /**
     * trimmedUrl is set on the UI thread in callNextScreen, then read by the worker thread and by
     * the handler, so all three use the confirmed value.
     */
    private String url = "", trimmedUrl = "";
    private SimpleArcDialog mDialog;
    private ConnectionDetector cd;

    static {
        // Provides the native implementation of getKey.
        System.loadLibrary("keys");
    }

    @BindView(R.id.et_url)
    EditText etUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        ButterKnife.bind(this);
        cd = new ConnectionDetector(this);
        Intent intent = getIntent();
        // A url passed in the "url" extra is filled in with the cursor placed at its end;
        // otherwise the field is cleared.
        if (intent != null) {
            url = intent.getStringExtra("url");
            if (url != null && url.length() > 0) {
                etUrl.requestFocus();
                etUrl.setText(url);
                etUrl.setSelection(etUrl.getText().toString().length());
            } else etUrl.setText("");
        } else etUrl.setText("");
    }


    //Method to replace all spaces in the text with %20
    private String trimUrl(String url) {
        String finalUrl = "";
        // Each pass rebuilds the string around the first remaining space until none is left. For
        // example, "a b c" becomes "a%20b c" after the first pass and "a%20b%20c" after the
        // second. An empty string, or one without spaces, is returned unchanged.
        int spaceIndex = url.indexOf(' ');
        while (spaceIndex >= 0) {
            finalUrl = url.substring(0, spaceIndex) + "%20";
            // spaceIndex is always below the length here, so the tail after the space is appended,
            // even when that tail is empty.
            if (url.length() > spaceIndex) {
                finalUrl = finalUrl + url.substring(spaceIndex + 1, url.length());
            }
            url = finalUrl;
            spaceIndex = url.indexOf(' ');
        }
        return url;
    }

    //Method to open next screen
    public void callNextScreen(View view) {
        // Leading and trailing whitespace is trimmed first, so only inner spaces get encoded; an
        // entry of only spaces becomes empty and is rejected below.
        trimmedUrl = trimUrl(etUrl.getText().toString().trim());
        if (trimmedUrl.isEmpty()) {
            MyConstants.showToast(this, "Enter valid url");
        } else {
            MyConstants.hideSoftKeyboard(view);
            String msg = "Are you sure for this url?\n" + trimmedUrl;
            openConfirmationDialog(msg);
        }
    }

    //Open confirmation dialog
    private void openConfirmationDialog(String msg) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Confirmation!")
                .setMessage(msg)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        checkStatus();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setIcon(R.drawable.ic_warning).show();
    }

    private void checkStatus() {
        if (cd.isConnectingToInternet()) {
            sendRequest();
        } else {
            MyConstants.showToast(SetupActivity.this, getString(R.string.network_error));
        }
    }

    //Method to send request
    private void sendRequest() {

        // A new dialog is created for each request, and respHandler dismisses it when the result
        // arrives.
        mDialog = new SimpleArcDialog(this);
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
        new Thread() {
            @Override
            public void run() {
                // The native key is appended directly to the url. The call blocks, which is why it
                // runs on the worker thread.
                int code = UserSearchConnection.getInstance().sendRequestData(SetupActivity.this, trimmedUrl + getKey());
                if (code == 1) {
                    respHandler.sendEmptyMessage(1);
                } else if (code == 2) {
                    respHandler.sendEmptyMessage(2);
                } else if (code == 402) {
                    respHandler.sendEmptyMessage(402);
                }
                else {
                    respHandler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler respHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes 0 and 2 both report that the url does not exist, and 402 asks the user to
            // retry later. Anything else counts as success, and the worker only sends 1 for that
            // case.
            if (msg.what == 0) {
                MyConstants.showToast(SetupActivity.this, "Url is not exist");
            }else if (msg.what == 402) {
                MyConstants.showToast(SetupActivity.this, "Please try after some time");
            } else if (msg.what == 2) {
                MyConstants.showToast(SetupActivity.this, "Url is not exist");
            } else {
                // The url is saved before navigating, so the next screen can read it.
                MyPefDatabase.saveInDB(SetupActivity.this, "save_url", trimmedUrl);
                String fromChangeUrl = MyPefDatabase.getFromDB(SetupActivity.this,"from_change_url");
                // SettingsActivity writes "from_change_url" as "true" on its change-url path,
                // which sends the user back home instead of to authentication.
                if(fromChangeUrl != null && fromChangeUrl.equals("true")) startActivity(new Intent(SetupActivity.this, HomeActivity.class));
                else  startActivity(new Intent(SetupActivity.this, UserAuthenticationActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    };

    /**
     * Implemented natively in the library loaded by the static block above.
     */
    public native String getKey();
}
