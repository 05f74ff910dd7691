/*
 * Plays one video full-screen with the standard playback controls and leaves with a fade.
 * Everything happens in onCreate: inflate the layout, tint the status bar, attach a
 * MediaController, set the path from the launching intent and start playback. callBack is the only
 * way out the code itself offers.
 */
package sa.com.dorberex.biomapp.chats;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import sa.com.dorberex.biomapp.R;

/**
 * Plays a video of the chat: extra "video_path" is the video's local path.
 */
public class VideoViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        // setStatusBarColor exists only from Lollipop on, and the colour is drawn only while
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so both calls stay inside this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#324755"));
        }

        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        MediaController mediaController = new MediaController(this);
        // Anchoring to the VideoView places the play, pause and seek bar over the video rather
        // than over the window's default position.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(getIntent().getStringExtra("video_path"));
        videoView.start();
    }

    /**
     * Public with a single View parameter, the signature a layout onClick attribute needs;
     * overridePendingTransition must follow finish() so the fade replaces the default exit
     * animation.
     */
    public void callBack(View v) {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
