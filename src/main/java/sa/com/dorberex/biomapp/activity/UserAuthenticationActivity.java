/*
 * Gates entry to the app behind a unique id and key pair. onCreate binds the views, forces the key
 * field to upper case as the user types and shows the stored app url underlined.
 * callAuthentication derives an expected key from the numeric id and three values returned by a
 * native library; on a match it stores the id, the key and a success flag in preferences and moves
 * on to WelcomeActivity. callEditUrl instead asks for confirmation, then clears the stored url and
 * hands the shown one to SetupActivity. Both successful exits finish this activity.
 */
package sa.com.dorberex.biomapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.utils.MyConstants;

/**
 * Activity to validate unique id and key
 * in order to continue or login to application
 */
public class UserAuthenticationActivity extends AppCompatActivity {

    // -------------------------------- global fields -------------------------------
    // view bindings
    @BindView(R.id.et_unique_id)
    EditText mEtUniqueId;
    @BindView(R.id.et_key)
    EditText mEtKey;
    @BindView(R.id.tv_url)
    TextView tvUrl;

    // unique id values
    String uniqueId = "";
    /**
     * Both hold the values read by the latest callAuthentication; they start empty and are
     * overwritten on each attempt.
     */
    String key = "";

    // -------------------------------- native methods -------------------------------
    static {
        // Loads the native library behind the three native methods once, when the class is
        // initialised, so it runs before any of them can be called.
        System.loadLibrary("keys");
    }

    // all native methods
    public native String getNumKey1();

    public native String getNumKey2();

    public native String getNumKey3();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_authentication);

        // init bind all butter knif views
        ButterKnife.bind(this);

        // change to upper case
        mEtKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // The text is rewritten only when it differs from its upper-case form; setText
                // fires afterTextChanged again, and on that pass the text is already upper case,
                // so the check ends the recursion.
                if (str.length() > 0 && !str.equals(str.toUpperCase())) {
                    str = str.toUpperCase();
                    mEtKey.setText(str);
                    // setText moves the cursor, so it is put back at the end; parsing the string
                    // form of the length just yields the length itself.
                    mEtKey.setSelection(Integer.parseInt(String.valueOf(mEtKey.getText().toString().length())));
                }
            }
        });

        // Add underline to textView
        String convertFirst = "<u>" +MyPefDatabase.getFromDB(this,"save_url") +"</u>";
        // Html.fromHtml turns the u tags around the stored url into an underline span.
        tvUrl.setText(Html.fromHtml(convertFirst));
    }

    /**
     * Validates the entered unique id and key
     */
    public void callAuthentication(View view) {

        // get all values of text views
        uniqueId = mEtUniqueId.getText().toString();
        key = mEtKey.getText().toString().trim();

        // The id is not trimmed but the key is, so surrounding spaces count toward the id's
        // minimum of four characters but not toward the key's minimum of five.
        if (uniqueId.length() < 4) {
            MyConstants.showToast(this, "Please enter valid unique id");
        } else if (key.length() < 5) {
            MyConstants.showToast(this, "Please enter valid key");
        } else {
            // here will do authentication for unique id and its related key
            String id = "" + (Integer.parseInt(uniqueId) +
                    (Integer.parseInt(uniqueId.substring(uniqueId.length() -
                            Integer.parseInt(getNumKey1()))) * Integer.parseInt(getNumKey1()) +
                            Integer.parseInt(getNumKey2())));

            // try catch block store unique id key into data base
            try {
                // The decimal text is Base64-encoded from its UTF-8 bytes, trimmed of the line
                // break Base64.DEFAULT appends, and every match of the regular expression from
                // getNumKey3 is removed.
                String pwd = Base64.encodeToString(id.getBytes("UTF-8"), Base64.DEFAULT).trim().replaceAll
                        (getNumKey3(), "");

                // The computed value is upper-cased, and the typed key is already upper case from
                // the watcher, so letter case never decides the match.
                if (pwd.toUpperCase().equals(key)) {

                    MyConstants.isFinishActivity1 = false;
                    MyPefDatabase.saveInDB(this, "uniqueId", uniqueId);
                    MyPefDatabase.saveInDB(this, "uniqueKey", key);
                    MyPefDatabase.saveInDB(this, "user_auth", "success");

                    // finish after startActivity takes this screen off the back stack, so going
                    // back from the welcome screen does not return here; overridePendingTransition
                    // right after applies the fade to this switch.
                    startActivity(new Intent(this, WelcomeActivity.class));

                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else {
                    MyConstants.showToast(this, "Your unique id or key is invalid");
                }
            } catch (Exception ex) {
            }

        }
    }

    /**
     * Click handler taking the tapped View; all it does is open the confirmation dialog.
     */
    public void callEditUrl(View view) {
        openConfirmationDialog();
    }

    /**
     * Asks the user to confirm editing the app url
     */
    private void openConfirmationDialog() {

        // Nothing changes unless the user picks Yes; No only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Confirmation!")
                .setMessage("Are you sure, you want to edit app url")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The stored url is cleared before leaving, while the text still shown in
                        // tvUrl is passed along as the url extra.
                        MyPefDatabase.saveInDB(UserAuthenticationActivity.this, "save_url","");
                        Intent intent = new Intent(UserAuthenticationActivity.this, SetupActivity.class);
                        intent.putExtra("url", tvUrl.getText().toString());
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(R.drawable.ic_warning)
                .show();

    }
}
