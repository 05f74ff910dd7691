/*
 * Records a punch in or out. The tapped button's tag is saved as the "status" pref and the camera
 * is opened, after a permission request if needed. The returned photo is resolved to a file path,
 * compressed, and sent with the current HH:mm time. The upload runs on a worker thread and reports
 * 1, 2 or 0 to respHandler, which picks the toast and dismisses the dialog. onCreate creates and
 * starts the location manager held in MyConstants.mlm only when none exists yet, so later screens
 * reuse it.
 */
package sa.com.dorberex.biomapp.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.location.MyLocationManager;
import sa.com.dorberex.biomapp.networking.UserSearchConnection;
import sa.com.dorberex.biomapp.progressdialog.SimpleArcDialog;
import sa.com.dorberex.biomapp.utils.CameraUtils;
import sa.com.dorberex.biomapp.utils.ConnectionDetector;
import sa.com.dorberex.biomapp.utils.ImagePath_MarshMallow;
import sa.com.dorberex.biomapp.utils.MyConstants;

/**
 * Face punch: the punch in or out button stores the punch type as pref "status", a face image is
 * captured and sent with the time and the current location.
 */
public class AttendanceActivity extends AppCompatActivity {
    private SimpleArcDialog mDialog;
    private ConnectionDetector cd;
    /**
     * Request code for the camera intent, matched in onActivityResult. MY_CAMERA_PERMISSION_CODE
     * is used only when asking for the permission.
     */
    private static final int RESULT_CAPTURE_IMAGE = 0;
    private static final int MY_CAMERA_PERMISSION_CODE = 103;
    /**
     * Set by CameraUtils.captureImage before the camera opens and read in onActivityResult to find
     * the photo.
     */
    private Uri fileUri = null;
    @SuppressLint("HandlerLeak")
    private Handler respHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1 and 2 are the two outcomes the sender reports. Every other status was mapped to 0
            // in sendPunchRequest and shows the generic server error.
            if (msg.what == 1) {
                MyConstants.showToast(AttendanceActivity.this, "Attendance marked");
            } else if (msg.what == 2) {
                MyConstants.showToast(AttendanceActivity.this, "Attendance not marked");
            } else {
                MyConstants.showToast(AttendanceActivity.this, getString(R.string.server_error));
            }
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    };

    static {
        System.loadLibrary("keys");
    }

    public native String getMainKey();

    public native String getChildKey();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        mDialog = new SimpleArcDialog(this);
        cd = new ConnectionDetector(this);
        // Creation and the static onStart call happen only while MyConstants.mlm is still null.
        if (MyConstants.mlm == null) {
            MyConstants.mlm = new MyLocationManager(this);
            MyLocationManager.onStart();
        }
    }

    /**
     * The view tag is the punch type: "1" punch in, "2" punch out.
     */
    public void callPunch(View view) {
        // Saved first, so the punch type is stored on both paths below, including when the camera
        // permission is still missing.
        MyPefDatabase.saveInDB(this, "status", view.getTag().toString());
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // When the permission is missing, only the request is made and the camera does not
            // open; the button has to be tapped again after granting.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_CAMERA_PERMISSION_CODE);
        } else {
            fileUri = CameraUtils.captureImage(this, RESULT_CAPTURE_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == RESULT_CAPTURE_IMAGE) {
            // Above API 22 (Lollipop MR1), the URI is resolved through ImagePath_MarshMallow; on
            // older versions the URI's own path is used as the file path.
            String imagePath = Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 ? ImagePath_MarshMallow.getPath(this, fileUri) : fileUri.getPath();
            // The compressed file's path is kept in the shared MyConstants.imageFinalPath and is
            // also what gets uploaded.
            MyConstants.imageFinalPath = MyConstants.compressImage(imagePath, this);
            if (cd.isConnectingToInternet()) {
                sendPunchRequest(MyConstants.imageFinalPath);
            } else {
                MyConstants.showToast(this, getString(R.string.network_error));
            }
        }
    }

    private void sendPunchRequest(final String imagePath) {
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
        // The time is taken on the main thread when the request starts, in 24-hour form with
        // English digits, e.g. 14:05 rather than 2:05 PM.
        final String punchTime = new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date());
        new Thread() {
            public void run() {
                int status = UserSearchConnection.getInstance().sendPunchInPunchOutData(AttendanceActivity.this, getMainKey(), getChildKey(), punchTime, imagePath, 1);
                // Any status other than 1 or 2 becomes 0, so the handler sees just three cases.
                respHandler.sendEmptyMessage(status == 1 || status == 2 ? status : 0);
            }
        }.start();
    }

    public void callHomeActivity(View view) {
        callHomeActivity();
    }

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
