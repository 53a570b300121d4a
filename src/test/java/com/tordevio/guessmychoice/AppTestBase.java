/*
 * Shared base for the app's Robolectric tests, which resets process-wide state before each test.
 * Tests usually seed question sets and a saved user, launch MainActivity, and follow each started
 * intent into the next activity. Most helpers finish by idling the main looper, so posted work and
 * database callbacks have run before a test asserts. The read helper takes a one-time snapshot of
 * a database node, in the same way the app reads it.
 */
package com.tordevio.guessmychoice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.quiz.Question;
import app.quiz.QuestionAnswers;
import app.quiz.QuestionSet;
import app.quiz.QuizManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Keeps the tests' data apart: the database stand-in and QuizManager hold process-wide state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void resetProcessState() {
        // Dropping the singleton makes the next getInstance build a fresh manager, so nothing
        // loaded by an earlier test carries over.
        QuizManager.mQuestionSingleton = null;
        QuizManager.language = "en";
        QuizManager.LOGGING = false;
        FirebaseDatabase.getInstance().clear();
    }

    public static void idle() {
        // Runs the tasks queued on the main looper, which is where posted work and the database
        // listeners' callbacks are handled in these tests.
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
        // commit writes synchronously, so the activity launched next already sees the id, the name
        // and the opened flag.
        prefs().edit().putString(MainActivity.PREF_USERID, id).putString(MainActivity.PREF_FULL_NAME, name)
                .putBoolean(MainActivity.PREF_OPENED, true).commit();
    }

    /**
     * Question sets as the admin menu stores them: sets/en/<n>, and the bundled questions under
     * questions/en/<n>/<qno>, question 2 taking multiple choices.
     */
    public static void seedSets(int... setNos) {
        QuizManager manager = QuizManager.getInstance(app());
        for (int setNo : setNos) {
            QuestionSet set = new QuestionSet();
            set.setSetNo(setNo);
            set.setTitle("Set " + setNo);
            set.setDescription("Everyday choices");
            ArrayList<Question> questions = new ArrayList<>();
            // Each set copies every bundled question with the new setNo, and marks only question 2
            // as multiple.
            for (Question bundled : manager.getmQuestionsArray()) {
                Question question = new Question();
                question.setQno(bundled.getQno());
                question.setQuestion(bundled.getQuestion());
                question.setFriend_question(bundled.getFriend_question());
                question.setOptions(bundled.getOptions());
                question.setMultiple(bundled.getQno() == 2);
                question.setSetNo(setNo);
                questions.add(question);
            }
            set.setNumOfQuestions(questions.size());
            manager.addSet(set, "en", null);
            manager.mFirebaseFetcher.addQuestions(questions, "en", null);
        }
        // The bundled list is emptied only after every set has copied from it, because the loop
        // above reads it.
        manager.setmQuestionsArray(new ArrayList<Question>());
        idle();
    }

    /** Starts MainActivity as the launcher does and runs what it posts. */
    public static MainActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    public static MainActivity launch(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that from started last, which must be of the given type. */
    public static <T extends Activity> T next(Class<T> type, Activity from) {
        // getNextStartedActivity also removes the intent from the queue, so each started activity
        // can be followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The node at path, read once as the app reads it. */
    public static DataSnapshot read(String path) {
        // The one-element array lets the anonymous listener hand back the snapshot. The result
        // stays null if idling does not deliver it, and a cancel is ignored.
        final DataSnapshot[] out = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                out[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return out[0];
    }

    /** Answers to questions 1, 2, ... with one choice each. */
    public static ArrayList<QuestionAnswers> answers(int... choices) {
        ArrayList<QuestionAnswers> list = new ArrayList<>();
        for (int i = 0; i < choices.length; i++) {
            QuestionAnswers answer = new QuestionAnswers();
            // Question numbers start at 1, so answers(0, 2) means question 1 takes option 0 and
            // question 2 takes option 2.
            answer.setQno(i + 1);
            answer.addAnswer(choices[i]);
            list.add(answer);
        }
        return list;
    }

    public static Fragment shown(androidx.fragment.app.FragmentActivity activity, int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }
}
