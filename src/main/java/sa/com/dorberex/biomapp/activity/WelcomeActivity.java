package sa.com.dorberex.biomapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import sa.com.dorberex.biomapp.R;

/**
 * Landing screen between the licence check and the login. It leads to the login or to the
 * sign-up.
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
    }

    public void callLogin(View view) {
        startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void callSignUp(View view) {
        startActivity(new Intent(WelcomeActivity.this, SignUpActivity.class));
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
