// Stand-in for Firebase Cloud Messaging (not served by any registry here): a plain Service whose
// callbacks do nothing until the app overrides them; no messages arrive unless a test or the
// host calls onMessageReceived / onNewToken.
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
