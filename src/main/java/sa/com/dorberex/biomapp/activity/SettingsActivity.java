/*
 * Shows the settings screen with the signed-in user's name, code, photo and stored server url, and
 * drives a side drawer whose entries lead to other screens. Most drawer entries set position,
 * toggle the drawer and, when online, run an authorization check on a worker thread. The result
 * code returns to the UI thread through userrespHandler, which either shows an error toast or
 * calls callNextActivity to open the screen chosen by position. The change-url button asks for
 * confirmation, flags the change in preferences and returns to SetupActivity. Native methods
 * supply the key arguments sent with the check.
 */
package sa.com.dorberex.biomapp.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.chats.Chat_Home_Activity;
import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.networking.UserSearchConnection;
import sa.com.dorberex.biomapp.progressdialog.SimpleArcDialog;
import sa.com.dorberex.biomapp.utils.ConnectionDetector;
import sa.com.dorberex.biomapp.utils.MyConstants;

public class SettingsActivity extends AppCompatActivity {
  private SimpleArcDialog mDialog;
  private ConnectionDetector cd;
  /**
   * Index of the requested screen. Each menu handler writes it before the check starts, and both
   * the worker thread and callNextActivity read it later. The handlers here set 0 to 6 and 8.
   */
  int position;
  static {
    // Loads the native library that must provide getChildKey5 and getMainKey5 before either is
    // called; the static block runs once, when the class is first used.
    System.loadLibrary("keys");
  }
  @BindView(R.id.user_image)
  ImageView ivUser;
  @BindView(R.id.drawer_layout)
  DrawerLayout mDrawerLayout;
  @BindView(R.id.current_date)
  TextView tvCurrentDate;
  @BindView(R.id.name)
  TextView tvName;
  @BindView(R.id.emp_code)
  TextView tvEmpCode;
  @BindView(R.id.tvUrl)
  TextView tvUrl;
  /**
   * Implemented natively; it is called only from the worker thread in sendRequestAuthorization.
   */
  public native String getChildKey5();

  public native String getMainKey5();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings);
    ButterKnife.bind(this);
    // Must come after ButterKnife.bind because it writes to the bound views.
    initMainMethod();
  }

  private void initMainMethod() {
    mDialog = new SimpleArcDialog(this);
    cd = new ConnectionDetector(this);
    // Asks the drawer's parent not to intercept touches, so the drawer receives its own gestures.
    mDrawerLayout.getParent().requestDisallowInterceptTouchEvent(true);
    // The date text is built as HTML, with the suffix markup first and then the formatted date,
    // and rendered through Html.fromHtml.
    String date = MyConstants.getStNdRdTh() +MyConstants.getCurrentDate(0);
    tvCurrentDate.setText(Html.fromHtml(date));

    String empCode = MyPefDatabase.getFromDB(SettingsActivity.this, "EMP_CODE");
    String empName = MyPefDatabase.getFromDB(SettingsActivity.this, "FULL_NAME");
    // The name and code are shown only when both stored values exist; otherwise the layout's
    // default text stays.
    if (empCode != null && empName != null) {
      tvName.setText(empName);
      tvEmpCode.setText(empCode);
    }
    String userImgPath = MyPefDatabase.getFromDB(SettingsActivity.this, "IMG_URL");
    // A stored image url takes priority. Only when it is null or empty does the code fall back to
    // a Base64 image saved under "progileimage".
    if(userImgPath != null && userImgPath.length() > 0) {
      Glide.with(this).load(userImgPath).apply(RequestOptions.circleCropTransform()).into(ivUser);
    }else {
      String userImg = MyPefDatabase.getFromDB(SettingsActivity.this, "progileimage");
      if(userImg != null && userImg.length() > 0){
        byte[] decodedString = Base64.decode(userImg, Base64.DEFAULT);
        // Decodes the bytes into a Bitmap, which Glide then crops into the same circle used for
        // url images.
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        Glide.with(this).load(bitmap).apply(RequestOptions.circleCropTransform()).into(ivUser);
      }
    }

    String url = MyPefDatabase.getFromDB(SettingsActivity.this, "save_url");
    // Concatenating with "" means a missing value is shown as the text "null" rather than
    // throwing.
    tvUrl.setText("" + url);
  }

  /**
   * Runs on the thread that created the activity, so showing toasts and starting activities from
   * here is allowed.
   */
  @SuppressLint("HandlerLeak")
  private Handler userrespHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // Codes 0, 2 and 402 each show a different error. Any other code counts as authorized, and
      // the worker only sends 1 for that case.
      if (msg.what == 0) {
        MyConstants.showToast(SettingsActivity.this, getString(R.string.server_error));
      }else if (msg.what == 2) {
        MyConstants.showToast(SettingsActivity.this, MyConstants.SERVER_ERROR_RESPONSE);
      }else if (msg.what == 402) {
        MyConstants.showToast(SettingsActivity.this, MyConstants.EXCEPTION_MESSAGE);
      } else {
        callNextActivity();
      }
      // The progress dialog is dismissed on every path, whether the check succeeded or failed.
      if (mDialog != null && mDialog.isShowing()) {
        mDialog.dismiss();
      }
    }
  };

  public void callChange(View v) {
      openConfirmationDialog();
  }




   //Open confirmation dialog
  private void openConfirmationDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Confirmation!")
        .setMessage("Are you sure, you want to change app url")
        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            MyPefDatabase.saveInDB(SettingsActivity.this,"from_change_url","true");
            startActivity(new Intent(SettingsActivity.this, SetupActivity.class));
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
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


  /**
   * callNavigation toggles the drawer first. The 180 ms delay lets that animation run before the
   * new screen starts and this one finishes.
   */
  public void callHomeActivity(View v) {
    callNavigation();
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        // Uses the clicked view's context; v is captured by the Runnable, so it must stay
        // effectively final.
        startActivity(new Intent(v.getContext(), HomeActivity.class));
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
      }
    }, 180);
  }

  public void callChatActivity(View v) {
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

  /**
   * The target screen is set before the check because the worker and callNextActivity read
   * position afterwards.
   */
  public void callAttendanceActivity(View v) {
    position = 0;
    callNavigation();
    checkUserAuthorized();
  }

  public void callGoingActivity(View v) {
    position = 1;
    callNavigation();
    checkUserAuthorized();
  }

  public void callPaySlipActivity(View v) {
    position = 2;
    callNavigation();
    checkUserAuthorized();
  }
  public void callTravelRequestActivity(View v) {
    position = 3;
    callNavigation();
    checkUserAuthorized();
  }

  public void callProfileActivity(View v) {
    position = 4;
    callNavigation();
    checkUserAuthorized();
  }

  public void callChartActivity(View v) {
    position = 5;
    callNavigation();
    checkUserAuthorized();
  }

  public void callAboutUsActivity(View v) {
    position = 6;
    callNavigation();
    checkUserAuthorized();
  }

  /**
   * Already on this screen, so this handler only toggles the drawer and sets no position.
   */
  public void callSettingsActivity(View v) {
    callNavigation();
  }

  public void callTravelStatusActivity(View v) {
    position = 8;
    callNavigation();
    checkUserAuthorized();
  }

  /**
   * Without a connection no dialog is shown, and position keeps its new value until the next tap.
   */
  private void checkUserAuthorized() {
    if (cd.isConnectingToInternet()) {
      sendRequestAuthorization();
    } else {
      MyConstants.showToast(SettingsActivity.this, getString(R.string.network_error));
    }
  }

  private void sendRequestAuthorization() {
    // The dialog is shown before the thread starts, and userrespHandler dismisses it when any
    // result arrives.
    mDialog.show();
    mDialog.setCanceledOnTouchOutside(false);
    new Thread() {
      @Override
      public void run() {
        // This blocking network call runs off the main thread, and its result is mapped onto four
        // message codes that the handler reacts to on the UI thread. For example, a return of 402
        // posts what=402, which shows EXCEPTION_MESSAGE.
        int code = UserSearchConnection.getInstance().sendCheckAuthorizationData(SettingsActivity.this, getMainKey5(), getChildKey5(), position);
        if (code == 1) {
          userrespHandler.sendEmptyMessage(1);
        } else if (code == 2) {
          userrespHandler.sendEmptyMessage(2);
        }else if (code == 402) {
          userrespHandler.sendEmptyMessage(402);
        }
        else {
          userrespHandler.sendEmptyMessage(0);
        }
      }
    }.start();
  }


  /**
   * Reads the stored "ACTIVITY" flag. Every branch opens its screen only when that flag equals
   * "1", and the attendance branch also needs "FACE_ENROLLMENT" to be "1".
   */
  private void callNextActivity() {
    String access = MyPefDatabase.getFromDB(SettingsActivity.this, "ACTIVITY");
    if (position == 0) {
      String enrollFlag = MyPefDatabase.getFromDB(SettingsActivity.this, "FACE_ENROLLMENT");
      // When attendance is refused, this branch shows SERVER_ERROR_RESPONSE rather than "Access
      // denied!".
      if(enrollFlag.equals("1") && access.equals("1")){
        startActivity(new Intent(this,AttendanceActivity.class));
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
      }else
        MyConstants.showToast(SettingsActivity.this , MyConstants.SERVER_ERROR_RESPONSE);
    } else if (position == 1) {
      if(access.equals("1")) {
        startActivity(new Intent(this, GoingOutActivity.class));
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
      }else
        MyConstants.showToast(SettingsActivity.this , "Access denied!");
    } else if (position == 2) {
      if(access.equals("1")) {
        startActivity(new Intent(this, PaySlipActivity.class));
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
      }else
        MyConstants.showToast(SettingsActivity.this , "Access denied!");
    } else if (position == 3) {
      if(access.equals("1")) {
        // Position 3 opens LeaveListActivity, and position 8 below opens
        // UserRegistrationActivityNew, so the screen names do not all follow the handler names.
        startActivity(new Intent(this, LeaveListActivity.class));
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
      }else
        MyConstants.showToast(SettingsActivity.this , "Access denied!");
    } else if (position == 4) {
      if(access.equals("1")) {
        startActivity(new Intent(this, ProfileActivity.class));
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
      }else
        MyConstants.showToast(SettingsActivity.this , "Access denied!");
    } else if (position == 5) {
      if(access.equals("1")) {
        startActivity(new Intent(this, GraphActivity.class));
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
      }else
        MyConstants.showToast(SettingsActivity.this , "Access denied!");
    } else if (position == 6) {
      if(access.equals("1")) {
        startActivity(new Intent(this, AboutUsActivity.class));
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
      }else
        MyConstants.showToast(SettingsActivity.this , "Access denied!");
    } else if (position == 7) {
      if(access.equals("1")) {
        startActivity(new Intent(this, SettingsActivity.class));
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
      }else
        MyConstants.showToast(SettingsActivity.this , "Access denied!");
    }else if (position == 8) {
      if(access.equals("1")) {
        startActivity(new Intent(this, UserRegistrationActivityNew.class));
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
      }else
        MyConstants.showToast(SettingsActivity.this , "Access denied!");
    }
  }

  /**
   * Marks the login as not done and empties the stored Base64 image, so the fallback in
   * initMainMethod shows nothing until an image is saved again.
   */
  public void callLogoutActivity(View v) {
    this.callNavigation();
    MyPefDatabase.saveInDB(this, "logindone", "not-done");
    MyPefDatabase.saveInDB(this, "progileimage", "");
    startActivity(new Intent(v.getContext(), LoginActivity.class));
    finish();
  }

  public void callSideMenu(View v) {
    this.callNavigation();
  }

  /**
   * This single toggle is used by every menu handler: it closes the drawer when it is visible and
   * opens it otherwise.
   */
  private void callNavigation() {
    if (mDrawerLayout.isDrawerVisible(GravityCompat.START)) {
      mDrawerLayout.closeDrawer(GravityCompat.START);
    } else {
      mDrawerLayout.openDrawer(GravityCompat.START);
    }
  }

  @Override
  public void onBackPressed() {
    // Starts HomeActivity and finishes this activity before the default back handling runs.
    callHomeActivity();
    super.onBackPressed();
  }

  private void callHomeActivity() {
    startActivity(new Intent(getApplicationContext(), HomeActivity.class));
    finish();
    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
  }
}
