package sa.com.dorberex.biomapp.baseclasses;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.gson.Gson;

/**
 * Base of the leave screens: sets the layout that getLayoutResourceId() names before a subclass's
 * onCreate goes on, and receives the replies of MyNetworkRequests on the main thread.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Maps reply payloads onto the models.
     */
    protected Gson my_gson = new Gson();

    protected abstract int getLayoutResourceId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());
    }

    /**
     * Called on the main thread with the reply of a request and the request code it was sent
     * with. Subclasses override it and call super first.
     */
    public void onResponseRecieved(Response response, int requestCode) {
    }
}
