package sa.com.dorberex.biomapp.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Files for camera captures, kept in the app's external pictures folder (no storage permission
 * needed; the FileProvider path "external-files-path Pictures" covers it).
 */
public class CameraUtils {

    /**
     * A file:// Uri of a new, not yet written JPEG file, named by the current time.
     */
    public static Uri getOutputMediaFileUri(Context context) {
        File file = new File(getMediaDirectory(context), "IMG_" + System.currentTimeMillis() + ".jpg");
        return Uri.fromFile(file);
    }

    /**
     * The pictures folder, created when missing. Falls back to internal storage when external
     * storage is not available.
     */
    public static File getMediaDirectory(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        return dir;
    }
}
