/*
 * Reads, writes and removes single values in one private SharedPreferences file named by
 * PREFS_NAME, through static overloads chosen by the value's Java type. Every write opens an
 * editor, sets or removes one key and calls commit, so the value is written before the method
 * returns; the result of commit is ignored. A key must be read with the same type it was written
 * with, because SharedPreferences throws ClassCastException on a mismatch.
 */
package sa.com.dorberex.biomapp.database;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPefDatabase {
    public static final String  PREFS_NAME = "BIOM-APP";
    public static void saveInDB(Context context, String key, String message) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, message);
        editor.commit();
    }

    /**
     * Takes a boxed Float, so passing null fails when it is unboxed for putFloat.
     */
    public static void saveInDB(Context context, String key, Float message) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(key, message);
        editor.commit();
    }

    public static void saveInDB(Context context, String key, boolean message) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, message);
        editor.commit();
    }

    /**
     * Stores a real int that must be read back with the int overload; a call such as saveInDB(ctx,
     * key, "5") picks the String overload instead.
     */
    public static void saveInDB(Context context, String key, int message) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, message);
        editor.commit();
    }

    /**
     * Returns null when the key is absent, unlike the overloads below that take a default.
     */
    public static String getFromDB(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, null);
    }

    public static String getFromDB(Context context, String key,String val) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(key,val);
    }
    public static boolean getFromDB(Context context, String key, boolean defValue){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(key,defValue);
    }

    public static int getFromDB(Context context, String key, int defValue){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt(key,defValue);
    }

    /**
     * Removing a key that is not there leaves the stored values unchanged.
     */
    public static void CleanFromDB(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        editor.commit();
    }


}
