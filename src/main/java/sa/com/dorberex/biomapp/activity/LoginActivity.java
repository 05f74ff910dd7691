/*
 * Signs a user in against the server, then into the Firebase chat account. callLogin checks the
 * two fields and the connection, and sendLoginRequest runs the server call on a worker thread and
 * posts its status to respHandler. Status 1 starts sendFireBaseCredential while the progress
 * dialog stays up. That method signs into Firebase with the stored EMAIL. On failure, onRegister
 * creates the account, writes a User record under users/<uid>, and calls sendFireBaseCredential
 * again. On success, the Firebase token is written, logindone is saved and Home opens. Status 3
 * marks authentication as failed and moves to UserAuthenticationActivity.
 */
package sa.com.dorberex.biomapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.chats.model.User;
import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.networking.UserSearchConnection;
import sa.com.dorberex.biomapp.progressdialog.SimpleArcDialog;
import sa.com.dorberex.biomapp.utils.ConnectionDetector;
import sa.com.dorberex.biomapp.utils.MyConstants;

/**
 * Login with user id and password. On success the chat account is signed in (or created) as at
 * sign-up, and Home opens.
 */
public class LoginActivity extends AppCompatActivity {
    private EditText mEtUserId, mEtPassword;
    private String user_id, password;
    private SimpleArcDialog mDialog;
    private ConnectionDetector cd;
    /**
     * Copied into each new chat User record; nothing in this class changes it, so new records get
     * "0".
     */
    private String chat_status = "0";
    @SuppressLint("HandlerLeak")
    private Handler respHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                MyConstants.showToast(LoginActivity.this, getString(R.string.server_error));
            } else if (msg.what == 2 || msg.what == 402) {
                MyConstants.showToast(LoginActivity.this, MyConstants.SERVER_ERROR_RESPONSE);
            } else if (msg.what == 3) {
                // Status 3 sets the shared isFinishActivity1 flag and resets the auth and login
                // prefs before leaving for UserAuthenticationActivity.
                MyConstants.isFinishActivity1 = true;
                MyPefDatabase.saveInDB(LoginActivity.this, "user_auth", "fail");
                MyPefDatabase.saveInDB(LoginActivity.this, "logindone", "not-done");
                MyConstants.showToast(LoginActivity.this, MyConstants.SERVER_ERROR_RESPONSE);
                startActivity(new Intent(LoginActivity.this, UserAuthenticationActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                // Returns before the dismiss below, so the dialog stays up while the Firebase
                // calls run; their callbacks dismiss it.
                sendFireBaseCredential();
                return;
            }
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mEtUserId = findViewById(R.id.et_user_id);
        mEtPassword = findViewById(R.id.et_password);
        mDialog = new SimpleArcDialog(this);
        cd = new ConnectionDetector(this);
    }

    public void callLogin(View view) {
        user_id = mEtUserId.getText().toString().trim();
        // The password is not trimmed, so spaces count; a password of only spaces passes the
        // length check.
        password = mEtPassword.getText().toString();
        if (user_id.length() < 1) {
            MyConstants.showSnackBar(view, "Enter user id");
        } else if (password.length() < 1) {
            MyConstants.showSnackBar(view, "Enter password");
        } else if (cd.isConnectingToInternet()) {
            MyConstants.hideSoftKeyboard(LoginActivity.this);
            sendLoginRequest();
        } else {
            MyConstants.showSnackBar(view, getString(R.string.network_error));
        }
    }

    private void sendLoginRequest() {
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
        new Thread() {
            public void run() {
                int status = UserSearchConnection.getInstance().sendLoginData(LoginActivity.this, getMainKey(), getChildKey2(), user_id, password);
                // Statuses outside 1, 2, 3 and 402 become 0, the generic server error.
                if (status == 1 || status == 2 || status == 3 || status == 402) {
                    respHandler.sendEmptyMessage(status);
                } else {
                    respHandler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    /**
     * Chat sign-in, as SignUpActivity does it: sign in, or create the account and its users/<uid>
     * record first.
     */
    private void sendFireBaseCredential() {
        final String email = MyPefDatabase.getFromDB(this, "EMAIL");
        final String full_name = MyPefDatabase.getFromDB(this, "FULL_NAME");
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "<firebase-user-password>")
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // Any sign-in failure, not only a missing account, leads to onRegister.
                        if (task.isSuccessful()) {
                            FirebaseUser user = task.getResult().getUser();
                            // The token write is not awaited; Home opens right away, whatever its
                            // outcome.
                            updateFirebaseToken(user.getUid());
                            MyPefDatabase.saveInDB(LoginActivity.this, "logindone", MyConstants.logidone);
                            startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                            finish();
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                        } else {
                            // If creation succeeds, onRegister calls back into this method, so
                            // sign-in is tried a second time.
                            onRegister(email, full_name);
                        }
                    }
                });
    }

    private void updateFirebaseToken(String ui_id) {
        String firebase_token = MyPefDatabase.getFromDB(this, "firebase-token");
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
        // Sets only the fire_base_token child of users/<uid>, leaving the other fields of the
        // record as they are.
        databaseReference.child("users").child(ui_id).child("fire_base_token").setValue(firebase_token);
    }

    private void onRegister(final String em, final String user_name) {
        // If creation fails, for example because the email already has an account, the Firebase
        // error message is toasted and the dialog dismissed, which ends the chain.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(em, "<firebase-user-password>")
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            String code = MyPefDatabase.getFromDB(LoginActivity.this, "EMP_CODE");
                            String firebase_token = MyPefDatabase.getFromDB(LoginActivity.this, "firebase-token");
                            FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                            User user = new User();
                            user.setUser_id(firebaseUser.getUid());
                            user.setEmail(em);
                            user.setName(user_name);
                            user.setTime_stamp(String.valueOf(System.currentTimeMillis()));
                            user.setFire_base_token(firebase_token);
                            // New records get the fixed text "profile_pic" in this field.
                            user.setProfile_pic("profile_pic");
                            user.setChat_status(chat_status);
                            user.setServer_uid("");
                            user.setEmp_code(code);
                            FirebaseDatabase.getInstance().getReference("users")
                                    .child(firebaseUser.getUid()).setValue(user)
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {
                                            if (task.isSuccessful()) {
                                                // Retries sign-in now that the account and its
                                                // record exist.
                                                sendFireBaseCredential();
                                            } else {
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

    public void callSignUpPage(View view) {
        startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public native String getMainKey();

    public native String getChildKey2();

    static {
        // Runs when the class loads, before the worker thread calls either native getter.
        System.loadLibrary("keys");
    }
}
