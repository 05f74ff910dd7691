package sa.com.dorberex.biomapp.chats.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sa.com.dorberex.biomapp.chats.Chat_MainActivity;
import sa.com.dorberex.biomapp.chats.utils.ChatConstants;
import sa.com.dorberex.biomapp.utils.ConnectionDetector;

/**
 * Connectivity receiver of the chat screens: hands the new state to the static dialog(boolean)
 * of the chat screen that ChatConstants.isActivity names (1 = the conversation).
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean online = new ConnectionDetector(context).isConnectingToInternet();
        if (ChatConstants.isActivity == 1) {
            Chat_MainActivity.dialog(online);
        }
    }
}
