package sa.com.dorberex.biomapp.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import sa.com.dorberex.biomapp.utils.CameraUtils;

/**
 * What the camera app leaves: a JPEG in the capture file. Only one test goes through FileProvider
 * (its root is cached per process); the others hand the screen its capture file directly.
 */
final class CapturedPhoto {
    private CapturedPhoto() {
    }

    static File write(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Writes a new capture and sets it as the screen's pending capture file (its fileUri). */
    static void taken(Activity screen, String name) throws Exception {
        File file = write(new File(CameraUtils.getMediaDirectory(screen), name));
        Field fileUri = screen.getClass().getDeclaredField("fileUri");
        fileUri.setAccessible(true);
        fileUri.set(screen, Uri.fromFile(file));
    }
}
