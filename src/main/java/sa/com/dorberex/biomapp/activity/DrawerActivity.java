/*
 * Base class for screens with a navigation drawer. A subclass passes its own menu index, supplies
 * two key strings, binds mDrawerLayout, and calls initDrawer before the menu is used, since cd and
 * mDialog are created there. Each menu handler toggles the drawer. Every entry except home, chat,
 * side menu and logout first asks the server, on a worker thread, whether that index may be
 * opened. userrespHandler then shows an error or calls callNextActivity, which maps the index to a
 * screen and checks the stored ACTIVITY and FACE_ENROLLMENT prefs.
 */
package sa.com.dorberex.biomapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.chats.Chat_Home_Activity;
import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.networking.UserSearchConnection;
import sa.com.dorberex.biomapp.progressdialog.SimpleArcDialog;
import sa.com.dorberex.biomapp.utils.ConnectionDetector;
import sa.com.dorberex.biomapp.utils.MyConstants;

/**
 * The drawer shared by Profile and face enrolment. Each screen's own entry only toggles the drawer.
 */
public abstract class DrawerActivity extends AppCompatActivity {
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    SimpleArcDialog mDialog;
    ConnectionDetector cd;
    /**
     * Index of the requested screen. It is set on the main thread before the worker starts and
     * read again by callNextActivity after the reply, where it indexes the screens array (0 to 8).
     */
    int position;
    /**
     * The subclass's own menu index; picking it only toggles the drawer and sends no server
     * request.
     */
    private final int ownPosition;

    DrawerActivity(int ownPosition) {
        this.ownPosition = ownPosition;
    }

    protected abstract String getMainKey5();

    protected abstract String getChildKey5();

    /** What both screens set up first: the dialog, the connection check and the drawer's name and code. */
    void initDrawer(TextView tvName, TextView tvEmpCode) {
        mDialog = new SimpleArcDialog(this);
        cd = new ConnectionDetector(this);
        // Asks the drawer's parent not to intercept touch events, so gestures are left to the
        // drawer.
        mDrawerLayout.getParent().requestDisallowInterceptTouchEvent(true);
        String empCode = MyPefDatabase.getFromDB(this, "EMP_CODE");
        String name = MyPefDatabase.getFromDB(this, "FULL_NAME");
        // Both labels are set only when both prefs exist; otherwise each keeps its layout text.
        if (empCode != null && name != null) {
            tvName.setText(name);
            tvEmpCode.setText(empCode);
        }
    }

    /**
     * The stored image url wins, else the Base64 image under "progileimage", as the other screens.
     */
    void showUserImage(ImageView imageView) {
        String url = MyPefDatabase.getFromDB(this, "IMG_URL");
        if (url != null && url.length() > 0) {
            Glide.with(this).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
        } else {
            String profileImage = MyPefDatabase.getFromDB(this, "progileimage");
            if (profileImage != null && profileImage.length() > 0) {
                // BitmapFactory returns null when the decoded bytes are not an image.
                byte[] decoded = Base64.decode(profileImage, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
                Glide.with(this).load(bitmap).apply(RequestOptions.circleCropTransform()).into(imageView);
            }
        }
    }

    public void callHomeActivity(final View v) {
        callNavigation();
        // The screen change waits 180 ms, so the drawer toggle starts before this activity
        // finishes. The chat entry below uses the same delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callHomeActivity();
            }
        }, 180);
    }

    public void callChatActivity(final View v) {
        callNavigation();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(v.getContext(), Chat_Home_Activity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }, 180);
    }

    public void callAttendanceActivity(View v) {
        checkUserAuthorized(0);
    }

    public void callGoingActivity(View v) {
        checkUserAuthorized(1);
    }

    public void callPaySlipActivity(View v) {
        checkUserAuthorized(2);
    }

    public void callTravelRequestActivity(View v) {
        checkUserAuthorized(3);
    }

    public void callProfileActivity(View v) {
        checkUserAuthorized(4);
    }

    public void callChartActivity(View v) {
        checkUserAuthorized(5);
    }

    public void callAboutUsActivity(View v) {
        checkUserAuthorized(6);
    }

    public void callSettingsActivity(View v) {
        checkUserAuthorized(7);
    }

    public void callTravelStatusActivity(View v) {
        checkUserAuthorized(8);
    }

    /**
     * callNavigation runs first in every case, so picking any entry toggles the drawer even when
     * nothing else happens.
     */
    private void checkUserAuthorized(int pos) {
        callNavigation();
        if (pos == ownPosition) {
            return;
        }
        position = pos;
        // For example, from Profile (own index 4), tapping Pay slip sets position 2, shows the
        // dialog and asks the server about index 2.
        if (cd.isConnectingToInternet()) {
            mDialog.show();
            mDialog.setCanceledOnTouchOutside(false);
            new Thread() {
                public void run() {
                    int code = UserSearchConnection.getInstance().sendCheckAuthorizationData(DrawerActivity.this, getMainKey5(), getChildKey5(), position);
                    // Only 1, 2 and 402 pass through; every other code becomes 0, so message 1 is
                    // the only one that leads to callNextActivity.
                    userrespHandler.sendEmptyMessage(code == 1 || code == 2 || code == 402 ? code : 0);
                }
            }.start();
        } else {
            MyConstants.showToast(this, getString(R.string.network_error));
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler userrespHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                MyConstants.showToast(DrawerActivity.this, getString(R.string.server_error));
            } else if (msg.what == 2) {
                MyConstants.showToast(DrawerActivity.this, MyConstants.SERVER_ERROR_RESPONSE);
            } else if (msg.what == 402) {
                MyConstants.showToast(DrawerActivity.this, MyConstants.EXCEPTION_MESSAGE);
            } else {
                callNextActivity();
            }
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    };

    /**
     * Same routing as the other drawer screens: ACTIVITY must be "1", and attendance also needs
     * FACE_ENROLLMENT "1".
     */
    private void callNextActivity() {
        // Array order must match the indexes the call methods above pass: 0 for attendance through
        // 8 for travel status, which opens UserRegistrationActivityNew.
        Class<?>[] screens = {AttendanceActivity.class, GoingOutActivity.class, PaySlipActivity.class,
                LeaveListActivity.class, ProfileActivity.class, GraphActivity.class, AboutUsActivity.class,
                SettingsActivity.class, UserRegistrationActivityNew.class};
        // Every screen needs ACTIVITY "1"; index 0 also needs FACE_ENROLLMENT "1". With ACTIVITY
        // "1" and FACE_ENROLLMENT "0", position 2 opens PaySlipActivity, while position 0 shows
        // SERVER_ERROR_RESPONSE.
        boolean allowed = MyPefDatabase.getFromDB(this, "ACTIVITY").equals("1")
                && (position != 0 || MyPefDatabase.getFromDB(this, "FACE_ENROLLMENT").equals("1"));
        if (allowed) {
            startActivity(new Intent(this, screens[position]));
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            MyConstants.showToast(this, position == 0 ? MyConstants.SERVER_ERROR_RESPONSE : "Access denied!");
        }
    }

    public void callLogoutActivity(View v) {
        callNavigation();
        // Logout resets the login flag and the Base64 image pref but leaves the other stored
        // profile prefs as they are.
        MyPefDatabase.saveInDB(this, "logindone", "not-done");
        MyPefDatabase.saveInDB(this, "progileimage", "");
        startActivity(new Intent(v.getContext(), LoginActivity.class));
        finish();
    }

    public void callSideMenu(View v) {
        callNavigation();
    }

    private void callNavigation() {
        if (mDrawerLayout.isDrawerVisible(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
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
