// Stand-in for Firebase Messaging's FirebaseMessagingService (Google's push servers are not rebuilt
// here): a plain Service whose callbacks the app overrides; tests call onMessageReceived with a
// RemoteMessage they build.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
