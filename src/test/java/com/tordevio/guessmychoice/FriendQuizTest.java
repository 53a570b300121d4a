/*
 * Follows the friend-guessing flow: a friend id, typed on MainActivity or taken from an app link,
 * leads to the set chooser, the question pager, the saved guesses and the result screen.
 * seedFriend marks each set solved and stores one option, the set number minus one, for all four
 * questions, so every expected score follows from the choices tapped. Further tests cover id
 * errors, the score and wrong-guess list, the dashboard with pull-to-refresh, and a push that
 * opens a result on resume.
 */
package com.tordevio.guessmychoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.quiz.DashboardFragment;
import app.quiz.PlayerProgress;
import app.quiz.QuestionAnswers;
import app.quiz.QuestionFragment;
import app.quiz.QuizDatabase;
import app.quiz.QuizManager;
import app.quiz.ResultFragment;
import app.quiz.SetChooserFragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FriendQuizTest extends AppTestBase {

    @Test
    public void guessFriendFromTypedIdAndFromAppLink() {
        seedSets(1);
        seedFriend("bob", 1);
        seedFriend("cara", 1);
        saveUser("ann", "Ann");
        MainActivity main = launch(new Intent(Intent.ACTION_MAIN));

        // The typed id is capitalised yet reaches the friend's quiz, in friend mode, with the
        // question worded about the friend.
        typeFriend(main, "Bob");
        QuestionPagerActivity pager = next(QuestionPagerActivity.class, main);
        assertTrue(pager.isFriendmode);
        assertFalse(page(pager, 1).mAnswer_mode);
        assertEquals("What is bob's favourite colour?", page(pager, 1).tvQuestion.getText().toString());
        // The friend chose 0 throughout set 1, so choices 0, 1, 0, 2 get questions 1 and 3 right:
        // Correct 2, Incorrect 2.
        ResultActivity result = answerAll(pager, 0, 1, 0, 2);

        // The guesses are stored under the friend's node, and question 2 holds the 1 tapped above.
        DataSnapshot guesses = read("users/bob/ann/1");
        assertEquals(Integer.valueOf(1), guesses.child("2").getValue(QuestionAnswers.class).getAnswers().get(0));
        assertEquals("token-bob", pager.mFriend.getToken());
        ResultFragment fragment = (ResultFragment) shown(result, R.id.resultContainer);
        assertTrue(fragment.mFriend_mode);
        assertEquals("Correct: 2 Incorrect: 2", fragment.tvChart.getText().toString());

        // An app link ending in the friend's id opens the chooser in friend mode, and the pager
        // then takes that id.
        MainActivity linked = launch(new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.URI_URL + "cara")));
        assertTrue(((SetChooserFragment) shown(linked, R.id.fragmentContiner)).mFriendMode);
        pager = next(QuestionPagerActivity.class, linked);
        assertEquals("cara", pager.mFriendId);
        assertEquals("What is cara's favourite colour?", page(pager, 1).tvQuestion.getText().toString());
    }

    @Test
    public void friendIdErrors() {
        seedFriend("dora");
        saveUser("ann", "Ann");
        MainActivity main = launch(new Intent(Intent.ACTION_MAIN));

        // Each of these stops with a toast: a blank id, the user's own id typed with a capital, an
        // unknown id, and an id with no solved sets.
        typeFriend(main, " ");
        assertEquals(main.getString(R.string.error_empty), ShadowToast.getTextOfLatestToast());
        typeFriend(main, "Ann");
        assertEquals(main.getString(R.string.error_friend_id_match_user_id), ShadowToast.getTextOfLatestToast());
        typeFriend(main, "zed");
        assertEquals(main.getString(R.string.error_friend_id), ShadowToast.getTextOfLatestToast());
        assertNull(main.mFriend);
        // Resetting the toasts proves that the friend without solved sets raises the error itself,
        // rather than leaving the earlier toast as the latest.
        ShadowToast.reset();
        typeFriend(main, "dora");
        assertEquals(main.getString(R.string.error_friend_id), ShadowToast.getTextOfLatestToast());
        assertFalse(shown(main, R.id.fragmentContiner) instanceof SetChooserFragment);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void resultShowsScoreWrongGuessesAndChallenge() {
        seedSets(1, 2);
        seedFriend("bob", 1, 2);
        saveUser("ann", "Ann");
        // The friend solved both seeded sets, so the chooser lists two, and position 1 picks set
        // 2.
        MainActivity main = launch(new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.URI_URL + "bob")));
        RecyclerView sets = ((SetChooserFragment) shown(main, R.id.fragmentContiner)).rvSetChooser;
        assertEquals(2, sets.getAdapter().getItemCount());
        sets.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        // In set 2 the friend chose 1 everywhere, so choices 1, 0, 1, 2 score questions 1 and 3.
        // That is 2 of 4, shown as 50.0% and as progress 2 of max 4.
        ResultActivity result = answerAll(next(QuestionPagerActivity.class, main), 1, 0, 1, 2);

        ResultFragment fragment = (ResultFragment) shown(result, R.id.resultContainer);
        assertEquals(4, fragment.sliceBar.getMax());
        assertEquals(2, fragment.sliceBar.getProgress());
        assertEquals("Your guesses about bob", fragment.tvResultHeadline.getText().toString());
        assertEquals("You scored 50.0% with 2 right guesses about bob.", fragment.tvResultData.getText().toString());

        fragment.btnViewGuessed.performClick();
        idle();
        assertEquals(View.VISIBLE, fragment.rvIncorrectGuess.getVisibility());
        assertEquals(2, fragment.rvIncorrectGuess.getAdapter().getItemCount());
        // Row 1 is the second wrong guess, question 4, where the friend chose option 1 and the
        // user option 2.
        View row = fragment.rvIncorrectGuess.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Which pet would bob keep?", text(row, R.id.tvQuestion));
        assertEquals("bob's answer: Cat\nYour answer: Fish", text(row, R.id.tvOption));

        // With set 2 guessed, one of the friend's two sets is left. The challenge button reopens
        // the app link and counts one challenge.
        assertEquals("Guess another set (1 left)", result.btnChallenge.getText().toString());
        result.btnChallenge.performClick();
        assertEquals(MainActivity.URI_URL + "bob", shadowOf(result).getNextStartedActivity().getDataString());
        assertEquals(1, QuizManager.getInstance(app()).getChallenge());
        TextView solve = result.findViewById(R.id.btnSolveSet);
        assertEquals("Answer a set so bob can guess you", solve.getText().toString());
        // The solve button starts an intent flagged with EXTRA_CHOOSER.
        solve.performClick();
        assertTrue(shadowOf(result).getNextStartedActivity().getBooleanExtra(MainActivity.EXTRA_CHOOSER, false));
    }

    @Test
    public void dashboardListsGuessesRefreshesAndOpensResult() {
        seedSets(1);
        seedFriend("cara", 1);
        QuizDatabase db = new QuizDatabase();
        // The user's own answers are all 0. The dashboard lists another user's guesses about the
        // user, and the user's guesses about the friend, whose id is also kept in the preferences.
        db.addAnswers(answers(0, 0, 0, 0), "ann", 1, "ann", false, null);
        db.addAnswers(answers(0, 1, 1, 1), "bob", 1, "ann", true, null);
        db.addAnswers(answers(0, 0, 1, 1), "ann", 1, "cara", true, null);
        saveUser("ann", "Ann");
        prefs().edit().putStringSet(MainActivity.PREF_SET, Collections.singleton("1"))
                .putStringSet(MainActivity.PREF_GUESSED_FOR_FRIEND, Collections.singleton("cara")).commit();
        MainActivity main = launch(new Intent(Intent.ACTION_MAIN));
        main.mainViewPager.setCurrentItem(1);
        idle();
        DashboardFragment dash = (DashboardFragment) main.getSupportFragmentManager().getFragments().get(1);
        assertEquals("bob's guesses about you for Set 1", title(dash, 0));
        assertEquals("Your guesses about cara for Set 1", title(dash, 1));

        // A new guesser is added before the refresh: 0, 0, 0, 1 against the user's all-0 answers
        // gives 3 right.
        db.addAnswers(answers(0, 0, 0, 1), "dave", 1, "ann", true, null);
        // After this idle, the refresh listener is called directly through SwipeRefreshLayout's
        // mListener field, and tasks run one at a time until the first results arrive.
        idle();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(dash.refreshDash, "mListener")).onRefresh();
        while (dash.mResults.isEmpty()) shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(dash.refreshDash.isRefreshing()); // the guesses for cara are still loading
        idle();
        assertFalse(dash.refreshDash.isRefreshing());
        assertEquals(3, dash.rvResult.getAdapter().getItemCount());
        assertEquals("dave's guesses about you for Set 1", title(dash, 1));

        // Opening that entry hides the pager and shows its result in fragmentContiner.
        dash.rvResult.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        ResultFragment fragment = (ResultFragment) shown(main, R.id.fragmentContiner);
        assertEquals(View.GONE, main.mainViewPager.getVisibility());
        assertEquals("dave guessed 3 of your answers right.", fragment.tvResultData.getText().toString());
    }

    @Test
    public void pushOpensResultOnResumeAndTokenIsUploaded() {
        seedSets(1);
        QuizDatabase db = new QuizDatabase();
        db.addAnswers(answers(0, 0, 0, 0), "ann", 1, "ann", false, null);
        db.addAnswers(answers(0, 0, 1, 1), "bob", 1, "ann", true, null);
        saveUser("ann", "Ann");
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        idle();
        // The messaging service is created directly so that its token and message callbacks can be
        // called by hand.
        MyFCMService service = Robolectric.buildService(MyFCMService.class).create().get();

        // A new token is saved in the preferences and written under the user's node in the
        // database.
        service.onNewToken("token-new");
        idle();
        assertEquals("token-new", prefs().getString(MainActivity.PREF_TOKEN, null));
        assertEquals("token-new", read("userid/ann/token").getValue(String.class));

        Map<String, String> data = new HashMap<>();
        data.put("user", "bob");
        data.put("setno", "1");
        // The push names the guesser and the set. ResultActivity starts only once MainActivity
        // resumes, and 0, 0, 1, 1 against all 0 gives 2 right.
        service.onMessageReceived(new RemoteMessage(data));
        controller.pause().resume();
        ResultActivity result = next(ResultActivity.class, controller.get());
        ResultFragment fragment = (ResultFragment) shown(result, R.id.resultContainer);
        assertEquals("bob's guesses about you", fragment.tvResultHeadline.getText().toString());
        assertEquals("bob guessed 2 of your answers right.", fragment.tvResultData.getText().toString());
        // The result is read once: later writes to its nodes add nothing to it.
        db.addAnswers(answers(0, 0, 0, 0), "bob", 1, "ann", true, null);
        idle();
        db.addAnswers(answers(0, 0, 0, 0), "ann", 1, "ann", false, null);
        idle();
        // ownerAnswer still holds four entries, and a second resume starts nothing, so the push is
        // acted on once.
        assertEquals(4, fragment.mResult.ownerAnswer.size());
        controller.pause().resume();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // A tapped notification arrives as the launch extras user and setno, which open
        // ResultActivity for that friend and set.
        MainActivity tapped = launch(new Intent(Intent.ACTION_MAIN).putExtra("user", "bob").putExtra("setno", "1"));
        result = next(ResultActivity.class, tapped);
        assertEquals("bob", result.mFriend);
        assertEquals(1, result.mSetNo);
    }

    /** userid/<id> with its solved sets and token; answers users/<id>/<id>/<set>, option set-1 throughout. */
    private static void seedFriend(String id, int... sets) {
        QuizDatabase db = new QuizDatabase();
        PlayerProgress friend = new PlayerProgress(id, id);
        friend.setToken("token-" + id);
        for (int set : sets) {
            friend.getSolvedSet().add(set);
            db.addAnswers(answers(set - 1, set - 1, set - 1, set - 1), id, set, id, false, null);
        }
        db.updateUser(friend);
        idle();
    }

    private static void typeFriend(MainActivity main, String id) {
        ((EditText) main.findViewById(R.id.etFriendId)).setText(id);
        main.findViewById(R.id.btnFrndMode).performClick();
        idle();
    }

    private static QuestionFragment page(QuestionPagerActivity pager, int qno) {
        // Moving the pager to the page without animation and idling creates its fragment. The
        // fragments are then searched by question number, and an error is thrown if that page
        // never appeared.
        pager.viewPager.setCurrentItem(qno - 1, false);
        idle();
        for (androidx.fragment.app.Fragment f : pager.getSupportFragmentManager().getFragments()) {
            if (f instanceof QuestionFragment && ((QuestionFragment) f).mQuestion.getQno() == qno) {
                return (QuestionFragment) f;
            }
        }
        throw new AssertionError("no page for question " + qno);
    }

    /** Taps one option on each page, then saves; returns the result screen the app opens. */
    private static ResultActivity answerAll(QuestionPagerActivity pager, int... choices) {
        for (int i = 0; i < choices.length; i++) {
            RecyclerView options = page(pager, i + 1).rvOptions;
            options.findViewHolderForAdapterPosition(choices[i]).itemView.performClick();
        }
        // Saving starts ResultActivity, which next builds only after checking its type.
        pager.btnSaveAnswers.performClick();
        idle();
        return next(ResultActivity.class, pager);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String title(DashboardFragment dash, int position) {
        return text(dash.rvResult.findViewHolderForAdapterPosition(position).itemView, R.id.tvResultTitle);
    }
}
