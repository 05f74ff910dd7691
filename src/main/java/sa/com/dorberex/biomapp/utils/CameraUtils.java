package sa.com.dorberex.biomapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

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

    /**
     * Starts the camera app for a photo written to a new file, handed over through the app's
     * FileProvider from API 24 on, and returns that file's file:// Uri for onActivityResult.
     */
    public static Uri captureImage(Activity activity, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri fileUri = getOutputMediaFileUri(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        } else {
            File file = new File(fileUri.getPath());
            Uri photoUri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getPackageName() + ".provider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, requestCode);
        }
        return fileUri;
    }
}
