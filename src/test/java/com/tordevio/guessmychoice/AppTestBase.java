package com.tordevio.guessmychoice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.quiz.QuizManager;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Keeps the tests' data apart: the database stand-in and QuizManager hold process-wide state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void resetProcessState() {
        QuizManager.mQuestionSingleton = null;
        QuizManager.language = "en";
        QuizManager.LOGGING = false;
        FirebaseDatabase.getInstance().clear();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return app().getSharedPreferences(MainActivity.PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Preferences of a returning user, as EnterIdDialog saves them. */
    public static void saveUser(String id, String name) {
        prefs().edit().putString(MainActivity.PREF_USERID, id).putString(MainActivity.PREF_FULL_NAME, name)
                .putBoolean(MainActivity.PREF_OPENED, true).commit();
    }

    public static Fragment shown(androidx.fragment.app.FragmentActivity activity, int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }
}
