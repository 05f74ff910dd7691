/*
 * Fetches an HTML page from the server on a background thread and renders it in a WebView.
 * onCreate checks the connection and either starts the request or shows the message view. The
 * worker thread writes the shared response field, then posts 1 or 0 to respHandler on the main
 * thread. The handler swaps the message view for the WebView or shows a server-error toast, and
 * dismisses the progress dialog. Back and the home button both open HomeActivity and finish this
 * screen.
 */
package sa.com.dorberex.biomapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.networking.UserSearchConnection;
import sa.com.dorberex.biomapp.progressdialog.SimpleArcDialog;
import sa.com.dorberex.biomapp.utils.ConnectionDetector;
import sa.com.dorberex.biomapp.utils.MyConstants;

/**
 * Shows the about-us page the server returns, rendered as HTML like the pay slip.
 */
public class AboutUsActivity extends AppCompatActivity {
    private WebView _mWebView;
    private TextView tvMsg;
    private SimpleArcDialog mDialog;
    /**
     * Written by the worker thread before it posts to respHandler, and read by the handler only
     * after message 1 arrives, so the page is in place when it is loaded.
     */
    private String response = "";
    @SuppressLint("HandlerLeak")
    private Handler respHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                tvMsg.setVisibility(View.GONE);
                _mWebView.setVisibility(View.VISIBLE);
                _mWebView.setWebChromeClient(new WebChromeClient());
                // Loads the stored response string directly as UTF-8 HTML instead of fetching a
                // URL.
                _mWebView.loadDataWithBaseURL("", response, "text/html", "UTF-8", "");
            } else {
                tvMsg.setVisibility(View.VISIBLE);
                MyConstants.showToast(AboutUsActivity.this, getString(R.string.server_error));
            }
            // Runs for both outcomes. The null and isShowing checks make the dismiss harmless if
            // the dialog is already gone.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    };

    static {
        // Runs once when the class loads, before any instance calls the two native methods.
        System.loadLibrary("keys");
    }

    public native String getMainKey();

    public native String getChildKey();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        _mWebView = findViewById(R.id.about_us_webview);
        tvMsg = findViewById(R.id.msg);
        mDialog = new SimpleArcDialog(this);
        // Without a connection no request is made, so the message view stays visible and the
        // dialog is never shown.
        if (new ConnectionDetector(this).isConnectingToInternet()) {
            sendAboutUsRequest();
        } else {
            tvMsg.setVisibility(View.VISIBLE);
            MyConstants.showToast(this, getString(R.string.network_error));
        }
    }

    /**
     * The sender returns the page body, or "402" when the request failed.
     */
    private void sendAboutUsRequest() {
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
        new Thread() {
            public void run() {
                // Blocking network call, made off the main thread; the two native key values are
                // passed to the sender as arguments.
                response = UserSearchConnection.getInstance().sendRequestAboutUs(AboutUsActivity.this, getMainKey(), getChildKey());
                // Null, empty and "402" all count as failure and post 0; any other text, such as a
                // short HTML body, posts 1.
                if (response != null && response.length() > 0 && !response.equals("402")) {
                    respHandler.sendEmptyMessage(1);
                } else {
                    respHandler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    public void callHomeActivity(View view) {
        callHomeActivity();
    }

    @Override
    public void onBackPressed() {
        callHomeActivity();
        // callHomeActivity has already started Home and finished this activity before the default
        // back handling runs.
        super.onBackPressed();
    }

    private void callHomeActivity() {
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
