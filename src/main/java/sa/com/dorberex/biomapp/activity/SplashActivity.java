/*
 * Shows a splash layout, waits 1.5 seconds, then opens one screen and finishes itself. The screen
 * is chosen from stored settings and, when the launch intent carried extras, from its "section"
 * extra. onCreate passes the launch intent through onNewIntent, which stores the extras and queues
 * a message on msgHandler; handleMessage then calls splashDone for plain launches or callNext for
 * launches with extras. Every route passes the same gate chain: setup if the change-URL flag is
 * set or the stored URL is too short, authentication if it has not succeeded, the welcome screen
 * if login is not done. onCreate also stores the Firebase instance token and the device's Android
 * ID.
 */
package sa.com.dorberex.biomapp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import io.fabric.sdk.android.Fabric;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.chats.Chat_Home_Activity;
import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.utils.MyConstants;

public class SplashActivity extends AppCompatActivity  {
    private final Context ctx=this;
    /**
     * Message codes: SPLASH_DONE routes a plain launch and SPLASH_DONE2 routes a launch that
     * carried extras.
     */
    private static final int SPLASH_DONE = 1;
    private static final int SPLASH_DONE2 = 2;
    /**
     * Delay in milliseconds between showing the splash layout and routing to the next screen.
     */
    private static final long SPLASH_DELAY = 1500;
    /**
     * Set by onNewIntent and read later by callNext when the delayed message arrives.
     */
    private Bundle extras;
    private String msg="",date="",emp_type="";
    @SuppressLint("HandlerLeak")
    private Handler msgHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message codes other than the two routing codes are ignored.
            switch (msg.what) {
                case SPLASH_DONE:
                    splashDone();
                    break;
                case SPLASH_DONE2:
                    callNext();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts Crashlytics, including native crash capture, before the rest of onCreate runs.
        Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());

        // The launch intent goes through the same path as later intents, so both cases set extras
        // and queue exactly one route.
        onNewIntent(getIntent());

        // The token arrives asynchronously. Passing the activity scopes the listener to its
        // lifetime, and a null or empty token is not stored.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String newToken = instanceIdResult.getToken();
                        if(newToken!=null && newToken.length()>0){
                            MyPefDatabase.saveInDB(getApplicationContext(),"firebase-token", newToken);
                        }
                    }
                });

        // The device's ANDROID_ID is read and saved under "deviceId" on every launch.
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        MyPefDatabase.saveInDB(SplashActivity.this,"deviceId",android_id);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Intents carrying extras are routed by their "section" value after the delay
        extras=intent.getExtras();
        // Any extras at all, even unrelated ones, take the SPLASH_DONE2 path. A newer intent drops
        // the route still queued, so only the most recent intent is routed, once.
        msgHandler.removeCallbacksAndMessages(null);
        if (extras != null)
        {
            setContentView(R.layout.activity_splash);
            msgHandler.sendEmptyMessageDelayed(SPLASH_DONE2, SPLASH_DELAY);
        }else {
            setContentView(R.layout.activity_splash);
            msgHandler.sendEmptyMessageDelayed(SPLASH_DONE, SPLASH_DELAY);
        }
    }

    /**
     * Leaving the splash early drops the queued route, so no screen opens after it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        msgHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Routes a launch that carried extras. With section "0", emp_type "employee" opens
     * GoingOutActivity with section and month, and any other emp_type, or none, opens
     * NotificationRequestActivity with section only. Section "111" opens Chat_Home_Activity with
     * section and uid. Section "1", any other value, or no section falls back to splashDone. Each
     * target is reached only through the same gate chain as splashDone, and every branch finishes
     * the splash.
     */
    void callNext(){
        // extras is non-null here because SPLASH_DONE2 is only queued when onNewIntent saw extras,
        // and any newer intent clears the queue first.
        String section = extras.getString("section");
        String month = extras.getString("month");
        // This local variable shadows the emp_type field.
        String emp_type = extras.getString("emp_type");
        if (section != null && section.equals("0")) {
            if (emp_type != null && emp_type.equals("employee")) {
                String fromChangeUrl = MyPefDatabase.getFromDB(this, "from_change_url");
                if (fromChangeUrl != null && fromChangeUrl.equals("true")) {
                    startActivity(new Intent(ctx, SetupActivity.class));
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else {
                    String saveUrl = MyPefDatabase.getFromDB(this, "save_url");
                    // The stored URL must be longer than five characters. For example, "a.com" (5
                    // characters) sends the user to setup, while "ab.com" (6 characters)
                    // continues.
                    if (saveUrl == null || saveUrl.length() <= 5) {
                        startActivity(new Intent(ctx, SetupActivity.class));
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    } else {
                        String userAuth = MyPefDatabase.getFromDB(this, "user_auth");
                        if (userAuth != null && userAuth.equals("success")) {
                            String loginDone = MyPefDatabase.getFromDB(this, "logindone");
                            // Login counts as done only when the stored value equals
                            // MyConstants.logidone exactly. A missing value leads to
                            // WelcomeActivity.
                            if (loginDone != null && loginDone.equals(MyConstants.logidone)) {
                                Intent intent = new Intent(this, GoingOutActivity.class);
                                intent.putExtra("section", section);
                                intent.putExtra("month", month);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            } else {
                                startActivity(new Intent(ctx, WelcomeActivity.class));
                                finish();
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }
                        } else {
                            startActivity(new Intent(ctx, UserAuthenticationActivity.class));
                            finish();
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }
                }
            } else {
                String fromChangeUrl = MyPefDatabase.getFromDB(this, "from_change_url");
                if (fromChangeUrl != null && fromChangeUrl.equals("true")) {
                    startActivity(new Intent(ctx, SetupActivity.class));
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else {
                    String saveUrl = MyPefDatabase.getFromDB(this, "save_url");
                    if (saveUrl == null || saveUrl.length() <= 5) {
                        startActivity(new Intent(ctx, SetupActivity.class));
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    } else {
                        String userAuth = MyPefDatabase.getFromDB(this, "user_auth");
                        if (userAuth != null && userAuth.equals("success")) {
                            String loginDone = MyPefDatabase.getFromDB(this, "logindone");
                            if (loginDone != null && loginDone.equals(MyConstants.logidone)) {
                                // This route passes only section, with no month extra, unlike the
                                // employee route.
                                Intent intent = new Intent(this, NotificationRequestActivity.class);
                                intent.putExtra("section", section);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            } else {
                                startActivity(new Intent(ctx, WelcomeActivity.class));
                                finish();
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }
                        } else {
                            startActivity(new Intent(ctx, UserAuthenticationActivity.class));
                            finish();
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }
                }
            }
        } else if (section != null && section.equals("1")) {
            // Section "1" takes the same route as a plain launch.
            splashDone();
        } else if (section != null && section.equals("111")) {
            // uid is read before the gate checks and forwarded unchanged, which may be null when
            // the extra is absent.
            String uid = extras.getString("uid");
            String fromChangeUrl = MyPefDatabase.getFromDB(this, "from_change_url");
            if (fromChangeUrl != null && fromChangeUrl.equals("true")) {
                startActivity(new Intent(ctx, SetupActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                String saveUrl = MyPefDatabase.getFromDB(this, "save_url");
                if (saveUrl == null || saveUrl.length() <= 5) {
                    startActivity(new Intent(ctx, SetupActivity.class));
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else {
                    String userAuth = MyPefDatabase.getFromDB(this, "user_auth");
                    if (userAuth != null && userAuth.equals("success")) {
                        String loginDone = MyPefDatabase.getFromDB(this, "logindone");
                        if (loginDone != null && loginDone.equals(MyConstants.logidone)) {
                            Intent intent = new Intent(this, Chat_Home_Activity.class);
                            intent.putExtra("section", section);
                            intent.putExtra("uid", uid);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        } else {
                            startActivity(new Intent(ctx, WelcomeActivity.class));
                            finish();
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    } else {
                        startActivity(new Intent(ctx, UserAuthenticationActivity.class));
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
            }
        } else {
            // An unknown or missing section also takes the plain-launch route.
            splashDone();
        }
    }


    /**
     * Picks the screen for a plain launch. It opens setup when the change-URL flag is "true" or
     * the stored URL is missing or five characters or fewer. Otherwise it opens authentication
     * unless user_auth is "success", then the welcome screen unless login is done, and
     * HomeActivity otherwise.
     */
    void splashDone() {
        String fromChangeUrl = MyPefDatabase.getFromDB(this,"from_change_url");
        if(fromChangeUrl!=null && fromChangeUrl.equals("true")){
            startActivity(new Intent(ctx, SetupActivity.class));
        }else {
            String saveUrl = MyPefDatabase.getFromDB(this,"save_url");
            if(saveUrl==null || saveUrl.length()<=5){
                startActivity(new Intent(ctx, SetupActivity.class));
            }else {
                String userAuth = MyPefDatabase.getFromDB(this,"user_auth");
                if(userAuth!=null && userAuth.equals("success")){
                    String loginDone = MyPefDatabase.getFromDB(this,"logindone");
                    if(loginDone!=null && loginDone.equals(MyConstants.logidone)){
                        startActivity(new Intent(ctx, HomeActivity.class));
                    }else {
                        startActivity(new Intent(ctx, WelcomeActivity.class));
                    }
                }else {
                    startActivity(new Intent(ctx, UserAuthenticationActivity.class));
                }
            }
        }

        // Each branch above starts exactly one activity, so finishing once here covers all of them
        // and removes the splash from the back stack.
        finish();
        // Called right after startActivity and finish so the fade applies to this switch of
        // screens.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

}
