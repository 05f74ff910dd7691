package sa.com.dorberex.biomapp.baseclasses;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.networking.ServerPageNew;

/**
 * Posts a form to the stored server url ("url_done") followed by the endpoint, on a worker
 * thread, and hands the reply to the activity's onResponseRecieved on the main thread with the
 * request code it was sent with. A reply that cannot be read arrives as error code 0 with the
 * server_error text.
 */
public class MyNetworkRequests {

    private BaseActivity activity;
    private Handler handler = new Handler(Looper.getMainLooper());

    public MyNetworkRequests(BaseActivity activity) {
        this.activity = activity;
    }

    public void getResponse(String endpoint, int requestCode) {
        getResponse(new HashMap<String, String>(), endpoint, requestCode);
    }

    public void getResponse(HashMap<String, String> params, String endpoint, final int requestCode) {
        final String url = MyPefDatabase.getFromDB(activity, "url_done") + endpoint;
        final List<NameValuePair> nameValuePairs = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        new Thread() {
            @Override
            public void run() {
                final Response response = parse(ServerPageNew.httpConnect(url, nameValuePairs));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.onResponseRecieved(response, requestCode);
                    }
                });
            }
        }.start();
    }

    private Response parse(String reply) {
        Response response = null;
        try {
            response = activity.my_gson.fromJson(reply, Response.class);
        } catch (Exception e) {
            // an unreadable body is reported like no reply
        }
        if (response == null) {
            response = new Response(0, activity.getString(R.string.server_error));
        }
        return response;
    }
}
