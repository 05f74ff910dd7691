/*
 * Background service that, given an intent whose message extra is "0", asks the server for data
 * using a stored base URL joined to a key from a native library. onStartCommand stores the
 * application context before the intent is queued, so the worker that later reads the preference
 * already has it.
 */
package sa.com.dorberex.biomapp.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.networking.ServerPageNew;

public class MyService extends IntentService {

    private Context mContext;

    public MyService() {
        super("MyService");
    }

    @SuppressLint("StaticFieldLeak")
    private class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            // Stored base URL followed by the key from the native library
            String result = ServerPageNew.getData(MyPefDatabase.getFromDB(mContext, "url_done") + getMainKey3() );
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra or any other value leaves the service with nothing to do.
        String message = intent.getStringExtra("message");

        if (message != null && message.equals("0")) {
            new LongOperation().execute("");

        }
    }

    static {
        // Runs once at class load, so getMainKey3 is bound before any worker calls it; a missing
        // library fails here.
        System.loadLibrary("keys");
    }

    public native String getMainKey3();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mContext = this.getApplicationContext();
        return super.onStartCommand(intent, flags, startId);
    }
}
