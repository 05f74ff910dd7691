/*
 * Runs a navigation screen. It fills a header with today's date text, the stored employee name and
 * code, and a circular user image, then sends side-drawer taps to other screens. ButterKnife fills
 * the view fields in onCreate before initMainMethod reads them. Each navigation handler first
 * toggles the drawer through callNavigation, then after 180 ms starts its target activity,
 * finishes this one and applies a fade transition. Logout writes two preference values and
 * switches to LoginActivity with no delay, and Back goes to HomeActivity.
 */
package sa.com.dorberex.biomapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.utils.MyConstants;

public class GetDataActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate and null before then, so every method below that
     * touches these fields needs onCreate to have run first.
     */
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.current_date)
    TextView tvCurrentDate;
    @BindView(R.id.name)
    TextView tvName;
    @BindView(R.id.emp_code)
    TextView tvEmpCode;
    @BindView(R.id.user_image)
    ImageView ivUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_data);
        // Must follow setContentView, because binding looks the ids up in the inflated layout, and
        // must come before initMainMethod, which reads the bound fields.
        ButterKnife.bind(this);

        initMainMethod();
    }

    private void initMainMethod() {

        // The text is parsed as HTML on the next line, so any markup in either part is rendered,
        // not shown literally.
        String setDate = MyConstants.getStNdRdTh() + MyConstants.getCurrentDate(0);

        tvCurrentDate.setText(Html.fromHtml(setDate));

        // Asks the drawer's parent not to intercept the drawer's touch events, so drags reach the
        // drawer rather than an enclosing view.
        mDrawerLayout.getParent().requestDisallowInterceptTouchEvent(true);

        String empCode = MyPefDatabase.getFromDB(GetDataActivity.this, "EMP_CODE");
        String name = MyPefDatabase.getFromDB(GetDataActivity.this, "FULL_NAME");

        // If either stored value is null, both views keep the text the layout gave them; only a
        // pair of non-null values is shown.
        if (empCode != null && name != null) {
            tvName.setText(name);
            tvEmpCode.setText(empCode);
        }

        // Glide loads the image asynchronously and tied to this activity's lifecycle, crops it to
        // a circle, and sets it on ivUser when ready.
        Glide.with(this)
                .load(MyConstants.getImageUri())
                .apply(RequestOptions.circleCropTransform())
                .into(ivUser);
    }

    /**
     * The View parameter is final so the delayed Runnable can capture it, and its context builds
     * the Intent. Every call*Activity handler below repeats this pattern: toggle the drawer, wait
     * 180 ms on a Handler bound to the calling thread's looper, then switch screens.
     */
    public void callHomeActivity(final View view) {

        callNavigation();

        // If the drawer was open, the 180 ms wait lets its closing start before the screen is
        // replaced; if it was closed, callNavigation opens it instead.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                startActivity(new Intent(view.getContext(), HomeActivity.class));
                // finish takes this screen off the back stack, and overridePendingTransition,
                // called right after the switch, replaces the default animation with the fades.
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
        }, 180L);
    }

    public void callAttendanceActivity(final View view) {

        callNavigation();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                startActivity(new Intent(view.getContext(), AttendanceActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
        }, 180L);
    }

    public void callGoingActivity(final View view) {

        callNavigation();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                startActivity(new Intent(view.getContext(), GoingOutActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
        }, 180L);
    }

    public void callPaySlipActivity(final View view) {

        callNavigation();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                startActivity(new Intent(view.getContext(), PaySlipActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
        }, 180L);
    }

    public void callTravelRequestActivity(final View view) {

        callNavigation();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                startActivity(new Intent(view.getContext(), TravelRequestActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }, 180L);
    }

    /**
     * Despite the handler name, this opens LeaveListActivity.
     */
    public void callTravelStatusActivity(final View view) {

        callNavigation();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                startActivity(new Intent(view.getContext(), LeaveListActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }, 180L);
    }

    public void callChartActivity(final View view) {

        callNavigation();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                startActivity(new Intent(view.getContext(), GraphActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }, 180L);
    }

    public void callProfileActivity(final View view) {

        callNavigation();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                startActivity(new Intent(view.getContext(), ProfileActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }, 180L);
    }

    public void callSettingsActivity(final View view) {

        callNavigation();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                startActivity(new Intent(view.getContext(), SettingsActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }, 180L);
    }

    public void callAboutUsActivity(final View view) {

        callNavigation();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                startActivity(new Intent(view.getContext(), AboutUsActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }, 180L);
    }

    /**
     * Unlike the other handlers, this switches at once without waiting for the drawer. It marks
     * 'logindone' as not-done and overwrites 'progileimage' with an empty value before starting
     * LoginActivity.
     */
    public void callLogoutActivity(View view) {

        callNavigation();

        MyPefDatabase.saveInDB(GetDataActivity.this, "logindone", "not-done");
        MyPefDatabase.saveInDB(GetDataActivity.this, "progileimage", "");
        startActivity(new Intent(view.getContext(), LoginActivity.class));
        finish();
    }

    /**
     * Only toggles the drawer open or closed; it starts no other screen.
     */
    public void callSideMenu(View view) {
        callNavigation();
    }

    /**
     * isDrawerVisible is true even while the drawer is only partly open, so a drawer caught
     * mid-slide gets closed rather than reopened.
     */
    private void callNavigation() {
        if (mDrawerLayout.isDrawerVisible(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Starts HomeActivity and finishes this screen before handing on to the default Back handling,
     * so Back shows HomeActivity.
     */
    @Override
    public void onBackPressed() {

        callHomeActivity();

        super.onBackPressed();
    }

    /**
     * Does the same switch as the delayed handlers, but at once, and uses the application context
     * because no View is passed.
     */
    private void callHomeActivity() {
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
