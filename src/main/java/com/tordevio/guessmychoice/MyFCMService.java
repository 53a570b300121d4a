/*
 * Handles push messages and token changes: the "user" and "setno" values of a message's map are
 * stored in MainActivity's preferences so that onResume opens that result, and a new token is
 * saved and sent through QuizManager when a player id is stored.
 */
package com.tordevio.guessmychoice;

import android.content.SharedPreferences;

import app.quiz.QuizManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFCMService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Only a non-empty map is stored. A missing "user" value is written as null, which removes
        // the key, so onResume reads its default "no".
        if (remoteMessage.k().size() > 0) {

            Map<String, String> data = remoteMessage.k();
            SharedPreferences pref = getSharedPreferences(MainActivity.PREF_NAME,MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(MainActivity.PREF_UPDATE,data.get("user"));
            editor.putString(MainActivity.PREF_UPDATE_NO,data.get("setno"));
            editor.apply();

        }
        super.onMessageReceived(remoteMessage);
    }
    @Override
    public void onNewToken(String token){
        super.onNewToken(token);
        SharedPreferences pref = getSharedPreferences(MainActivity.PREF_NAME,MODE_PRIVATE);

        // Without a stored player id, the token is neither saved nor sent.
        if(pref.contains(MainActivity.PREF_USERID)) {
            QuizManager.getInstance(this).authenticateFirebase(FirebaseAuth.getInstance().a());
            String userid = pref.getString(MainActivity.PREF_USERID,null);
            if(userid != null) {
                pref.edit().putString(MainActivity.PREF_TOKEN, token).apply();
                QuizManager.getInstance(this).updateToken(userid, token);
            }
        }

    }
}
