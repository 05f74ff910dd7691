/*
 * Profile screen built on DrawerActivity with menu index 4. onCreate binds the views with
 * ButterKnife, then initMainMethod fills the drawer header, the date and each profile field from
 * stored prefs. A camera photo is resolved to a path, compressed, re-encoded as JPEG, stored as
 * Base64 in "progileimage" and shown at once. It is then uploaded on a worker thread, and
 * updateHandler reports the result and dismisses the shared dialog. The drawer check uses the
 * native getMainKey5 and getChildKey5, while the upload uses getChildKey.
 */
package sa.com.dorberex.biomapp.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.networking.UserSearchConnection;
import sa.com.dorberex.biomapp.utils.CameraUtils;
import sa.com.dorberex.biomapp.utils.ImagePath_MarshMallow;
import sa.com.dorberex.biomapp.utils.MyConstants;

/**
 * Shows the stored profile and the licence id/key. A new photo is kept as the Base64 pref
 * "progileimage" that the drawer headers show, and uploaded to the server.
 */
public class ProfileActivity extends DrawerActivity {
    @BindView(R.id.current_date)
    TextView tvCurrentDate;
    @BindView(R.id.name)
    TextView tvName;
    @BindView(R.id.emp_code)
    TextView tvEmpCode;
    @BindView(R.id.user_image)
    ImageView ivUser;
    @BindView(R.id.iv_profile_pic)
    ImageView ivProfilePic;
    @BindView(R.id.tv_name)
    TextView tvName1;
    @BindView(R.id.tv_role)
    TextView tvRole;
    @BindView(R.id.tv_empCode)
    TextView tvEmpCode1;
    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_organization)
    TextView tvOrganization;
    @BindView(R.id.tv_bu_id)
    TextView tvBuId;
    @BindView(R.id.tv_person_id)
    TextView tvPersonId;
    @BindView(R.id.tv_mobile_number)
    TextView tvMobileNumber;
    @BindView(R.id.tv_auth_id)
    TextView tvAuthId;
    @BindView(R.id.tv_auth_key)
    TextView tvAuthKey;
    private static final int RESULT_CAPTURE_IMAGE = 0;
    private static final int MY_CAMERA_PERMISSION_CODE = 103;
    private Uri fileUri = null;

    static {
        System.loadLibrary("keys");
    }

    public native String getMainKey5();

    public native String getChildKey5();

    /**
     * Used only for the profile upload; the drawer authorization uses the two methods above.
     */
    public native String getChildKey();

    public ProfileActivity() {
        // 4 is the same index callProfileActivity passes, so choosing Profile from this screen's
        // drawer only toggles the drawer.
        super(4);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Must run before initMainMethod, because initDrawer and the field setters use the bound
        // views, including the drawer layout.
        ButterKnife.bind(this);
        initMainMethod();
    }

    private void initMainMethod() {
        initDrawer(tvName, tvEmpCode);
        tvCurrentDate.setText(Html.fromHtml(MyConstants.getStNdRdTh() + MyConstants.getCurrentDate(0)));
        // Both image views use the same source order: the stored URL first, then the Base64 pref.
        showUserImage(ivUser);
        showUserImage(ivProfilePic);
        tvName1.setText(MyPefDatabase.getFromDB(this, "FULL_NAME"));
        tvRole.setText(MyPefDatabase.getFromDB(this, "JOB"));
        tvEmpCode1.setText(MyPefDatabase.getFromDB(this, "EMP_CODE"));
        tvCountry.setText(MyPefDatabase.getFromDB(this, "COUNTRY"));
        tvEmail.setText(MyPefDatabase.getFromDB(this, "EMAIL"));
        tvOrganization.setText(MyPefDatabase.getFromDB(this, "ORGANIZATION"));
        tvBuId.setText(MyPefDatabase.getFromDB(this, "BU_ID"));
        tvPersonId.setText(MyPefDatabase.getFromDB(this, "PERSON_ID"));
        tvMobileNumber.setText(MyPefDatabase.getFromDB(this, "MOB"));
        tvAuthId.setText(MyPefDatabase.getFromDB(this, "uniqueId"));
        tvAuthKey.setText(MyPefDatabase.getFromDB(this, "uniqueKey"));
    }

    public void callImageCapture(View view) {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // When the permission is missing, only the request is made; the capture has to be
            // started again after granting.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_CAMERA_PERMISSION_CODE);
        } else {
            fileUri = CameraUtils.captureImage(this, RESULT_CAPTURE_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == RESULT_CAPTURE_IMAGE) {
            String imagePath = Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 ? ImagePath_MarshMallow.getPath(this, fileUri) : fileUri.getPath();
            MyConstants.imageFinalPath = MyConstants.compressImage(imagePath, this);
            Bitmap bitmap = BitmapFactory.decodeFile(MyConstants.imageFinalPath);
            // decodeFile returns null when the compressed path cannot be read as an image; nothing
            // is stored, shown or uploaded in that case.
            if (bitmap == null) {
                MyConstants.showToast(this, "Image not captured");
                return;
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Re-encoding at JPEG quality 80 gives the bytes stored as Base64. The upload sends
            // the compressed file at imageFinalPath, not these bytes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            // Saved before the upload, so the new picture appears in the drawer headers even when
            // the upload fails or there is no connection.
            MyPefDatabase.saveInDB(this, "progileimage", Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT));
            Glide.with(this).load(bitmap).apply(RequestOptions.circleCropTransform()).into(ivProfilePic);
            if (cd.isConnectingToInternet()) {
                sendUpdateProfileRequest(MyConstants.imageFinalPath);
            } else {
                MyConstants.showToast(this, getString(R.string.network_error));
            }
        }
    }

    private void sendUpdateProfileRequest(final String imagePath) {
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
        new Thread() {
            public void run() {
                int status = UserSearchConnection.getInstance().sendUpdateProfileData(ProfileActivity.this, getChildKey(), imagePath);
                // Statuses other than 1 or 2 become 0.
                updateHandler.sendEmptyMessage(status == 1 || status == 2 ? status : 0);
            }
        }.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                MyConstants.showToast(ProfileActivity.this, getString(R.string.server_error));
            } else {
                MyConstants.showToast(ProfileActivity.this, MyConstants.SERVER_ERROR_RESPONSE);
            }
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    };
}
