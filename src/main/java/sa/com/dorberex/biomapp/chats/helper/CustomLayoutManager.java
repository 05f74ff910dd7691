package sa.com.dorberex.biomapp.chats.helper;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The vertical list layout of the conversation screen; the screen stacks it from the end so the
 * newest message shows at the bottom.
 */
public class CustomLayoutManager extends LinearLayoutManager {

    public CustomLayoutManager(Context context) {
        super(context);
    }
}
