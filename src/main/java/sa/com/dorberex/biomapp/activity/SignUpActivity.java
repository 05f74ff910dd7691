/*
 * Runs the employee sign-up screen, which looks up an employee code on the server, lets the user
 * finish and submit a form, and then signs the user in to Firebase. Each server call runs on a
 * worker thread and turns its integer status into a Message for one of two main-thread handlers:
 * respHandler1 handles the lookup and respHandler handles the sign-up. A successful sign-up goes
 * on to Firebase sign-in. If sign-in fails, onRegister creates the account, writes a users record
 * and retries sign-in. The activity also shows a connectivity banner, toggles password visibility
 * and captures a photo, whose compressed path goes into a shared static.
 */
package sa.com.dorberex.biomapp.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.File;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.chats.model.User;
import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.networking.UserSearchConnection;
import sa.com.dorberex.biomapp.progressdialog.SimpleArcDialog;
import sa.com.dorberex.biomapp.receivers.NetworkChangeReceiver;
import sa.com.dorberex.biomapp.utils.CameraUtils;
import sa.com.dorberex.biomapp.utils.ConnectionDetector;
import sa.com.dorberex.biomapp.utils.ImagePath_MarshMallow;
import sa.com.dorberex.biomapp.utils.MyConstants;

public class SignUpActivity extends AppCompatActivity {
    /**
     * Static so that the static dialog(boolean) can reach it. It holds the banner view assigned by
     * the most recent onCreate.
     */
    static TextView tv_check_connection;
    /**
     * True while the password field (1) or the confirm field (2) shows plain text. Both start
     * false, meaning the text is masked.
     */
    boolean isClick1, isClick2;
    @BindView(R.id.et_full_name)
    EditText mEtFullName;
    @BindView(R.id.et_emp_code)
    EditText etEmpCode;
    @BindView(R.id.et_mobile_number)
    EditText mEtMobileNumber;
    @BindView(R.id.et_email)
    EditText mEtEmail;
    @BindView(R.id.et_country)
    EditText mEtCountry;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.hide_show_password)
    ImageView mIvHideShow;
    @BindView(R.id.hide_show_password1)
    ImageView hideShowPassword1;
    @BindView(R.id.tv_capture)
    TextView tvCapture;
    private SimpleArcDialog mDialog;
    /**
     * Filled from the form by callSignUp and then read by the worker thread in sendSignUpRequest,
     * so the request uses the values as they were when the button was pressed.
     */
    private String full_name, emp_code, mobile_number, email, country, password, confirm_password;
    /**
     * Set when an employee lookup succeeds. The employee-code TextWatcher uses it to clear the
     * autofilled fields once, on the first edit after a lookup.
     */
    private boolean isEdit;
    private ConnectionDetector cd;
    private BroadcastReceiver mNetworkReceiver;
    @SuppressLint("HandlerLeak")
    private Handler respHandler1 = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                MyConstants.showToast(SignUpActivity.this, getString(R.string.server_error));
            } else if (msg.what == 3) {
                String code = etEmpCode.getText().toString();
                MyConstants.showToast(SignUpActivity.this, "No Employee found for this: " + code);
                // Only the autofilled fields are cleared; the typed code, the passwords and the
                // mobile number stay as entered.
                MyConstants.clearEditText(new EditText[]{mEtFullName, mEtMobileNumber, mEtEmail, mEtCountry});
            } else if (msg.what == 402) {
                MyConstants.showToast(SignUpActivity.this, "Client error");
            } else if (msg.what == 2) {
                MyConstants.showToast(SignUpActivity.this, getString(R.string.no_employee));
                MyConstants.clearEditText(new EditText[]{mEtFullName, mEtMobileNumber, mEtEmail, mEtCountry});
            } else {
                isEdit = true;
                updateUI();
            }
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler respHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                MyConstants.showToast(SignUpActivity.this, getString(R.string.server_error));
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            } else if (msg.what == 2) {
                MyConstants.showToast(SignUpActivity.this, MyConstants.SERVER_ERROR_RESPONSE);
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            } else if (msg.what == 402) {
                MyConstants.showToast(SignUpActivity.this, MyConstants.SERVER_ERROR_RESPONSE);
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            } else if (msg.what == 3) {
                MyConstants.isFinishActivity1 = true;
                // Writes "fail" and "not-done" before starting the next screen, so that screen
                // reads the reset values.
                MyPefDatabase.saveInDB(SignUpActivity.this, "user_auth", "fail");
                MyPefDatabase.saveInDB(SignUpActivity.this, "logindone", "not-done");
                MyConstants.showToast(SignUpActivity.this, MyConstants.SERVER_ERROR_RESPONSE);
                Intent mHome = new Intent(SignUpActivity.this, UserAuthenticationActivity.class);
                startActivity(mHome);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            } else {
                sendFireBaseCredential();
            }
        }
    };
    /**
     * Copied into the User record created by onRegister.
     */
    private String chat_status = "0";
    /**
     * Request code for the camera intent. It differs from the 101 used by openSettings, so
     * onActivityResult can tell them apart.
     */
    private static final int RESULT_CAPTURE_IMAGE = 0;
    /**
     * Set by captureImage and read back in onActivityResult to find the saved photo.
     */
    private Uri fileUri = null;
    private static final int MY_CAMERA_PERMISSION_CODE = 103;
    private boolean isImageTaken = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        MyConstants.isActivity = 8;
        // Must come before any bound view is used, such as etEmpCode in the listeners below.
        ButterKnife.bind(this);
        mDialog = new SimpleArcDialog(this);
        cd = new ConnectionDetector(this);
        tv_check_connection = (TextView) findViewById(R.id.tv_check_connection);
        mNetworkReceiver = new NetworkChangeReceiver();
        // Unregistered in onDestroy.
        registerNetworkBroadcastForNougat();
        etEmpCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right, bottom, so index 2 is the
                // right-hand drawable. The layout must supply one, or getBounds throws a
                // NullPointerException.
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The tap counts if its x lies within the drawable's width of the field's
                    // right edge. For example, with getRight 1000 and a 64-px icon, any raw x of
                    // 936 or more triggers the lookup.
                    if (event.getRawX() >= etEmpCode.getRight() - etEmpCode.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()) {
                        // tap on the right-hand drawable looks up the employee
                        String code = etEmpCode.getText().toString();
                        // A code of length 0 or 1 is rejected, so "7" shows the toast while "71"
                        // is sent.
                        if (code.length() <= 1) {
                            MyConstants.showToast(SignUpActivity.this, "Enter employee code");
                        } else {
                            MyConstants.hideSoftKeyboard(SignUpActivity.this);
                            if (cd.isConnectingToInternet()) {
                                sendEmpDetailsReq(code);
                            } else {
                                MyConstants.showToast(SignUpActivity.this, getString(R.string.network_error));
                            }
                        }
                        // Returning true consumes the touch so the EditText does not also handle
                        // the icon tap. Returning false lets normal cursor placement go ahead.
                        return true;
                    }
                }
                return false;
            }
        });
        etEmpCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Clears only once; isEdit is reset so later keystrokes leave whatever the user
                // types.
                if (isEdit) {
                    isEdit = false;
                    MyConstants.clearEditText(new EditText[]{mEtFullName, mEtMobileNumber, mEtEmail, mEtCountry});
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The token arrives asynchronously and is stored under "firebase-token".
        // updateFirebaseToken and onRegister read that preference, so if they run before this
        // succeeds they get whatever was stored earlier.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                String token = instanceIdResult.getToken();
                // Null or empty tokens are skipped, so an earlier stored token is not overwritten.
                if (token != null) {
                    if (token.length() > 0) {
                        MyPefDatabase.saveInDB(getApplicationContext(), "firebase-token", token);
                    }
                }
            }
        });
    }

    /**
     * On API level M and above the receiver is registered for CONNECTIVITY_ACTION. Below M nothing
     * is registered, so the later unregister lands in its catch.
     */
    private void registerNetworkBroadcastForNougat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * Catching it lets onDestroy finish on every API level.
     */
    protected void unregisterNetworkChanges() {
        try {
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * A true value shows a green "back" message and hides the banner after 1000 ms. A false value
     * shows a red banner that stays visible. The Handler binds to the calling thread's Looper, so
     * this must be called on a Looper thread such as the main thread.
     */
    public static void dialog(boolean value) {
        if (value) {
            tv_check_connection.setText("We are back!");
            tv_check_connection.setBackgroundColor(Color.GREEN);
            tv_check_connection.setTextColor(Color.WHITE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_check_connection.setVisibility(View.GONE);
                }
            }, 1000);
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

    /**
     * send emp detail req
     *
     * @param empCode
     */
    private void sendEmpDetailsReq(final String empCode) {
        // The dialog cannot be dismissed by an outside tap while the request runs. respHandler1
        // dismisses it in every case.
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
        // Network I/O cannot run on the main thread. The worker sends only the status code, and
        // the handler does all view changes.
        new Thread() {
            public void run() {
                // Statuses 1, 2, 402 and 3 pass through unchanged; any other value, for example
                // 500 or -1, is sent as 0 and shows the server-error toast.
                int status = UserSearchConnection.getInstance().sendEmpInfoData(SignUpActivity.this, getMainKey(), getChildKey(), empCode, 0);
                if (status == 1) {
                    respHandler1.sendEmptyMessage(1);
                } else if (status == 2) {
                    respHandler1.sendEmptyMessage(2);
                } else if (status == 402) {
                    respHandler1.sendEmptyMessage(402);
                } else if (status == 3) {
                    respHandler1.sendEmptyMessage(3);
                } else {
                    respHandler1.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    /**
     * update ui
     */
    private void updateUI() {
        // Reads name, email and country from preferences under these lowercase keys. The mobile
        // field is not filled here. getFromDB must return non-null for email.length() to work.
        String email = MyPefDatabase.getFromDB(this, "email");
        String full_name = MyPefDatabase.getFromDB(this, "name");
        String country_name = MyPefDatabase.getFromDB(this, "country_name");
        // The email value only decides whether the field is enabled; its text is not written into
        // the field.
        if (email.length() > 0) {
            mEtEmail.setEnabled(true);
        }
        mEtFullName.setText(full_name);
        mEtCountry.setText(country_name);
    }

    public void callHideShow(View view) {
        // The clicked view's tag picks the field: "0" means the password field, and any other
        // integer means the confirm field. A non-numeric tag throws NumberFormatException.
        int status = Integer.parseInt(view.getTag().toString());
        if (status == 0) {
            if (isClick1) {
                isClick1 = false;
                mIvHideShow.setImageResource(R.drawable.ic_visibility_off);
                mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // Swapping the transformation method can move the cursor, so it is put back at the
                // end of the text.
                mEtPassword.setSelection(mEtPassword.getText().toString().length());
            } else {
                isClick1 = true;
                mIvHideShow.setImageResource(R.drawable.ic_visibility_on);
                mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mEtPassword.setSelection(mEtPassword.getText().toString().length());
            }
        } else {
            if (isClick2) {
                isClick2 = false;
                hideShowPassword1.setImageResource(R.drawable.ic_visibility_off);
                etConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                etConfirmPassword.setSelection(etConfirmPassword.getText().toString().length());
            } else {
                isClick2 = true;
                hideShowPassword1.setImageResource(R.drawable.ic_visibility_on);
                etConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                etConfirmPassword.setSelection(etConfirmPassword.getText().toString().length());
            }
        }
    }

    public void callSignUp(View view) {
        // Every field is read before validation, so isValidated and the worker thread see the same
        // snapshot.
        full_name = mEtFullName.getText().toString();
        emp_code = etEmpCode.getText().toString();
        mobile_number = mEtMobileNumber.getText().toString();
        email = mEtEmail.getText().toString();
        country = mEtCountry.getText().toString();
        password = mEtPassword.getText().toString();
        confirm_password = etConfirmPassword.getText().toString();
        if (isValidated(view)) {
            if (cd.isConnectingToInternet()) {
                sendSignUpRequest();
            } else {
                // When offline, only a snackbar is shown and no request is made.
                MyConstants.showSnackBar(view, getString(R.string.network_error));
            }
        }
    }

    /**
     * signup request
     */
    private void sendSignUpRequest() {
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
        new Thread() {
            public void run() {
                // The same first key as the lookup, but getChildKey1 instead of getChildKey, plus
                // the form values captured in callSignUp.
                int status = UserSearchConnection.getInstance().sendSignupData(SignUpActivity.this, getMainKey(), getChildKey1(), emp_code, full_name, password, email, mobile_number, country);
                if (status == 1) {
                    respHandler.sendEmptyMessage(1);
                } else if (status == 2) {
                    respHandler.sendEmptyMessage(2);
                } else if (status == 402) {
                    respHandler.sendEmptyMessage(402);
                } else if (status == 3) {
                    respHandler.sendEmptyMessage(3);
                } else {
                    respHandler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    /**
     * sending firebase credential
     */
    private void sendFireBaseCredential() {
        // Uses the uppercase keys "EMAIL" and "FULL_NAME", which are separate entries from the
        // lowercase ones read in updateUI. Credentials come from preferences, not from the form.
        final String email = MyPefDatabase.getFromDB(this, "EMAIL");
        final String full_name = MyPefDatabase.getFromDB(this, "FULL_NAME");
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // The constant password is shared by this call and onRegister. The two must match or a
        // created account can never be signed in.
        auth.signInWithEmailAndPassword(email, "<firebase-user-password>")
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            AuthResult result = task.getResult();
                            FirebaseUser user = result.getUser();
                            String ui_id = user.getUid();
                            // The token write through setValue is not awaited, so navigation goes
                            // ahead whether or not it lands.
                            updateFirebaseToken(ui_id);
                            // Stores MyConstants.logidone under "logindone", the same key that
                            // respHandler's status-3 branch resets to "not-done".
                            MyPefDatabase.saveInDB(SignUpActivity.this, "logindone", MyConstants.logidone);
                            startActivity(new Intent(SignUpActivity.this, HomeActivity.class));
                            finish();
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                        } else {
                            // Every unsuccessful sign-in, whatever the cause, falls through to
                            // account creation with the same email and name.
                            onRegister(email, full_name);
                        }
                    }
                });
    }

    /**
     * update firebase token
     *
     * @param ui_id
     */
    private void updateFirebaseToken(String ui_id) {
        // Stored under the child key "fire_base_token" of users/<uid>, the same field that
        // onRegister fills through setFire_base_token.
        String firebase_token = MyPefDatabase.getFromDB(this, "firebase-token");
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
        databaseReference.child("users").child(ui_id).child("fire_base_token").setValue(firebase_token);
    }

    /**
     * register
     */
    private void onRegister(final String em, final String user_name) {
        // On success it writes a users/<uid> record and calls sendFireBaseCredential again. If
        // that sign-in fails too, this runs once more, and creation then fails for the existing
        // email, which shows a toast and dismisses the dialog. The cycle therefore ends after one
        // retry.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(em, "<firebase-user-password>")
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull com.google.android.gms.tasks.Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            String code = MyPefDatabase.getFromDB(SignUpActivity.this, "EMP_CODE");
                            String firebase_token = MyPefDatabase.getFromDB(SignUpActivity.this, "firebase-token");
                            FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                            User user = new User();
                            user.setUser_id(firebaseUser.getUid());
                            user.setEmail(em);
                            user.setName(user_name);
                            // The time stamp is epoch milliseconds stored as a string, for example
                            // "1700000000000".
                            user.setTime_stamp(String.valueOf(System.currentTimeMillis()));
                            user.setFire_base_token(firebase_token);
                            user.setProfile_pic("profile_pic");
                            user.setChat_status(chat_status);
                            // server_uid is written as empty and profile_pic as the literal
                            // "profile_pic".
                            user.setServer_uid("");
                            user.setEmp_code(code);
                            FirebaseDatabase.getInstance().getReference("users")
                                    .child(FirebaseAuth.getInstance().getCurrentUser().getUid()).setValue(user)
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull com.google.android.gms.tasks.Task<Void> task) {
                                            if (task.isSuccessful()) {
                                                sendFireBaseCredential();
                                            } else {
                                                // A failed Task carries a non-null exception, whose
                                                // message is shown before the dialog is dismissed.
                                                Toast.makeText(getApplicationContext(), task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                                if (mDialog != null && mDialog.isShowing()) {
                                                    mDialog.dismiss();
                                                }
                                            }
                                        }
                                    });
                        } else {
                            Toast.makeText(getApplicationContext(), task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                        }
                    }
                });
    }

    /**
     * Checks the sign-up form fields.
     *
     * @return boolean
     */
    private boolean isValidated(final View view) {
        // Checks run in form order and only the first failure is reported. For example, an empty
        // mobile number together with mismatched passwords shows only "Enter mobile number".
        if (emp_code == null || emp_code.length() < 1) {
            MyConstants.showSnackBar(view, "Enter employee code");
            return false;
        }

        if (full_name == null || full_name.length() < 1) {
            MyConstants.showSnackBar(view, "Enter full name");
            return false;
        }

        if (mobile_number == null || mobile_number.length() < 1) {
            MyConstants.showSnackBar(view, "Enter mobile number");
            return false;
        }

        if (email == null || email.length() < 1) {
            MyConstants.showSnackBar(view, "Enter email");
            return false;
        }

        // The format is checked on the trimmed text read from the view again, while the email sent
        // to the server is the untrimmed copy.
        if (!MyConstants.validEmailFormat(mEtEmail.getText().toString().trim())) {
            MyConstants.showSnackBar(view, "Enter valid email id");
            return false;
        }
        if (country == null || country.length() < 1) {
            MyConstants.showSnackBar(view, "Select country");
            return false;
        }
        if (password == null || password.length() < 1) {
            MyConstants.showSnackBar(view, "Enter password");
            return false;
        }
        if (confirm_password == null || confirm_password.length() < 1) {
            MyConstants.showSnackBar(view, "Enter confirm password");
            return false;
        }
        // A case-sensitive exact match: "Abc1" and "abc1" are rejected.
        if (!password.equals(confirm_password)) {
            MyConstants.showSnackBar(view, "Password not match");
            return false;
        }
        return true;
    }

    /**
     * The positive button closes the dialog and opens this app's system settings page. The
     * negative button only closes it.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // onActivityResult acts only on RESULT_CAPTURE_IMAGE, so returning from settings with code
        // 101 changes nothing.
        startActivityForResult(intent, 101);
    }

    public void calLoginPage(View view) {
        // Sets the flag before leaving. finish() drops this screen so Back does not return to it.
        MyConstants.isFinishActivity = true;
        startActivity(new Intent(SignUpActivity.this, LoginActivity.class));
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void callImageCapture(View view) {
        takePicture();
    }

    /**
     * click image
     */
    private void takePicture() {
        // If the camera permission is missing it is requested and no photo is taken on this tap.
        // Otherwise the capture starts at once.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.CAMERA}, MY_CAMERA_PERMISSION_CODE);
        } else {
            captureImage();
        }
    }

    /*
     * Capturing Camera Image will launch camera app requrested image capture
     */
    private void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            fileUri = CameraUtils.getOutputMediaFileUri(this);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        } else {
            fileUri = CameraUtils.getOutputMediaFileUri(this);
            File file = new File(fileUri.getPath());
            Uri photoUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        }
        // start the image capture Intent
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Starts the capture only if some app handles ACTION_IMAGE_CAPTURE; otherwise the tap does
        // nothing.
        if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
            startActivityForResult(intent, RESULT_CAPTURE_IMAGE);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_CAPTURE_IMAGE) {
                try {
                    String imagePath;
                    // On API 23 and above the path is resolved through ImagePath_MarshMallow;
                    // below that the file Uri's own path is used. The compressed result is stored
                    // in the shared static MyConstants.imageFinalPath.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        imagePath = ImagePath_MarshMallow.getPath(this, fileUri);
                    } else {
                        imagePath = fileUri.getPath();
                    }
                    MyConstants.imageFinalPath = MyConstants.compressImage(imagePath, this);
                    tvCapture.setText("Image Captured");
                    isImageTaken = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Implemented in the "keys" native library loaded by the static block below. Their results are
     * passed as the first two arguments to the UserSearchConnection calls.
     */
    public native String getMainKey();

    public native String getChildKey();

    public native String getChildKey1();

    static {
        // Runs once when the class loads, before any native method can be called. If the library
        // cannot be loaded, UnsatisfiedLinkError stops the class from initialising.
        System.loadLibrary("keys");
    }
}
