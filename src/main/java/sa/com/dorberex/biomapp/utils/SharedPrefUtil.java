/*
 * Opens the private preferences file named by MyPefDatabase.PREFS_NAME once per instance and
 * serves string lookups from it.
 */
package sa.com.dorberex.biomapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import sa.com.dorberex.biomapp.database.MyPefDatabase;

/**
 * Reads the app's shared preferences (the same file MyPefDatabase writes).
 */
public class SharedPrefUtil {

    private SharedPreferences preferences;

    public SharedPrefUtil(Context context) {
        preferences = context.getSharedPreferences(MyPefDatabase.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A key never stored yields null rather than an empty string, so callers must null-check.
        return preferences.getString(key, null);
    }
}
