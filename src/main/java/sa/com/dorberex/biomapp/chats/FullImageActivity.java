/*
 * Shows a chat image full screen under its title, tints the status bar on newer Android versions,
 * and closes with a fade when callBack runs.
 */
package sa.com.dorberex.biomapp.chats;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import sa.com.dorberex.biomapp.R;

/**
 * Shows an image of the chat full screen: extra "img" is the image's local path, extra "name" the
 * title.
 */
public class FullImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        // The status bar colour API exists only from Lollipop onward, so older versions keep the
        // theme's default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // setStatusBarColor only takes effect once this flag lets the window draw the system
            // bar background.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#324755"));
        }

        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("name"));
        // Glide loads the path asynchronously and ties the request to this activity's lifecycle.
        Glide.with(this).load(getIntent().getStringExtra("img")).into((ImageView) findViewById(R.id.iv_full_image));
    }

    /**
     * The public View parameter lets a layout name this method as an onClick handler.
     */
    public void callBack(View v) {
        finish();
        // Called right after finish, so the fade animations replace the default exit transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
