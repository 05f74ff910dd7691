/*
 * Routes connectivity broadcasts to the screen in front. Each broadcast is checked once with
 * ConnectionDetector, and the resulting flag goes to the screen whose code sits in
 * MyConstants.isActivity, so each screen must set its code before broadcasts arrive for its banner
 * to update.
 */
package sa.com.dorberex.biomapp.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sa.com.dorberex.biomapp.activity.GoingOutActivity;
import sa.com.dorberex.biomapp.activity.GraphActivity;
import sa.com.dorberex.biomapp.activity.HomeActivity;
import sa.com.dorberex.biomapp.activity.LeaveListActivity;
import sa.com.dorberex.biomapp.activity.PaySlipActivity;
import sa.com.dorberex.biomapp.activity.SignUpActivity;
import sa.com.dorberex.biomapp.activity.StatusTravelRequestActivity;
import sa.com.dorberex.biomapp.activity.TravelRequestActivity;
import sa.com.dorberex.biomapp.activity.UpdateGoingOut;
import sa.com.dorberex.biomapp.utils.ConnectionDetector;
import sa.com.dorberex.biomapp.utils.MyConstants;

/**
 * Registered by the screens for connectivity changes. Hands the new state to the static
 * dialog(boolean) banner of the screen that MyConstants.isActivity names.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Connectivity is measured again on each broadcast and the intent's extras are not read,
        // so the banner reflects the state at delivery time.
        boolean online = new ConnectionDetector(context).isConnectingToInternet();
        // The codes must stay in step with the list kept beside MyConstants.isActivity; a code
        // that matches no case updates no banner.
        switch (MyConstants.isActivity) {
            case 2:
                GraphActivity.dialog(online);
                break;
            case 4:
                GoingOutActivity.dialog(online);
                break;
            case 5:
                HomeActivity.dialog(online);
                break;
            case 7:
                PaySlipActivity.dialog(online);
                break;
            case 8:
                SignUpActivity.dialog(online);
                break;
            case 9:
                // LeaveList and StatusTravelRequest both use 9; the registering screen tells them
                // apart.
                if (context instanceof StatusTravelRequestActivity) {
                    StatusTravelRequestActivity.dialog(online);
                } else {
                    LeaveListActivity.dialog(online);
                }
                break;
            case 10:
                TravelRequestActivity.dialog(online);
                break;
            case 11:
                UpdateGoingOut.dialog(online);
                break;
            // This branch covers the initial 0 that isActivity holds before any screen sets it,
            // and unlisted codes such as 1, 3 or 6; none of them update a banner.
            default:
                break;
        }
    }
}
