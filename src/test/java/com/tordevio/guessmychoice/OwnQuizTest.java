/*
 * Takes a user through creating an id, choosing and answering a set, the set chooser's edge cases
 * and sharing. Tests assert on the Firebase database, shared preferences and the next started
 * activity. read fetches one value synchronously; laidOut forces a 480 by 800 layout so that
 * RecyclerView rows exist; startAndTapCreate uses laidOut to open whatever the create button leads
 * to. Robolectric only records activities that MainActivity starts, so each test builds the next
 * activity from the recorded intent.
 */
package com.tordevio.guessmychoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.quiz.EnterIdDialog;
import app.quiz.GetIdFragment;
import app.quiz.PlayerProgress;
import app.quiz.QuestionAnswers;
import app.quiz.QuestionFragment;
import app.quiz.QuizManager;
import app.quiz.SetChooserFragment;
import app.quiz.ShareFragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

public class OwnQuizTest extends AppTestBase {

    /**
     * Attaches a one-shot listener and idles so that it fires before the method returns. The value
     * stays null if nothing was delivered or the read was cancelled, and type.cast lets null
     * through.
     */
    static <T> T read(String path, final Class<T> type) {
        // A one-element array lets the anonymous listener store a result that the enclosing method
        // can return.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { value[0] = snapshot.getValue(type); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        idle();
        return type.cast(value[0]);
    }

    /**
     * Idles first so pending fragment transactions have added their views, then measures and lays
     * out the window at exactly 480 by 800. Without a layout pass RecyclerView creates no rows, so
     * findViewHolderForAdapterPosition and getChildAt would find nothing.
     */
    static <A extends Activity> A laidOut(A activity) {
        idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return activity;
    }

    static MainActivity startAndTapCreate() {
        MainActivity activity = laidOut(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The tests show this button opening the id dialog with no saved user, the chooser with
        // one, and ShareFragment after answering. The second laidOut lays out whichever screen
        // appeared.
        activity.findViewById(R.id.btnCreateId).performClick();
        return laidOut(activity);
    }

    static Dialog idDialog(MainActivity activity) {
        // The EnterIdDialog is found by the fragment tag 123 under which the activity shows it.
        return ((EnterIdDialog) activity.getSupportFragmentManager().findFragmentByTag("123")).getDialog();
    }

    @Test
    public void createIdStoresUserAndOpensChooser() {
        seedSets(1, 2);
        MainActivity activity = startAndTapCreate();
        Dialog dialog = idDialog(activity);
        ((EditText) dialog.findViewById(R.id.etName)).setText("Ann Lee");
        ((RadioGroup) dialog.findViewById(R.id.rgLanguage)).check(R.id.rbEnglish);
        dialog.findViewById(R.id.btnIdSave).performClick();
        laidOut(activity);

        // The name Ann Lee becomes the key annlee, and the same token is stored in the database
        // and in preferences.
        PlayerProgress stored = read("userid/annlee", PlayerProgress.class);
        assertEquals("Ann Lee", stored.getName());
        assertNotNull(stored.getToken());
        assertEquals(stored.getToken(), prefs().getString(MainActivity.PREF_TOKEN, null));
        assertEquals("annlee", prefs().getString(MainActivity.PREF_USERID, null));
        assertEquals("Ann Lee", prefs().getString(MainActivity.PREF_FULL_NAME, null));
        assertEquals("en", prefs().getString(MainActivity.PREF_LANGUAGE, null));
        // A successful save closes the dialog, and both seeded sets are offered.
        assertFalse(dialog.isShowing());
        SetChooserFragment chooser = (SetChooserFragment) shown(activity, R.id.fragmentContiner);
        assertEquals(2, chooser.rvSetChooser.getAdapter().getItemCount());
    }

    @Test
    public void createIdRejectsEmptyFieldsMissingLanguageAndTakenId() {
        // Storing ann beforehand makes the third attempt collide with an existing id.
        FirebaseDatabase.getInstance().getReference("userid/ann").setValue(new PlayerProgress("ann", "Ann"));
        MainActivity activity = startAndTapCreate();
        Dialog dialog = idDialog(activity);
        View save = dialog.findViewById(R.id.btnIdSave);

        // The checks run in order: empty name, then missing language, then the id lookup, which
        // answers only after idle().
        save.performClick();
        assertEquals(activity.getString(R.string.error_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.etName)).setText("Ann");
        save.performClick();
        assertEquals(activity.getString(R.string.error_language), ShadowToast.getTextOfLatestToast());
        ((RadioGroup) dialog.findViewById(R.id.rgLanguage)).check(R.id.rbHindi);
        save.performClick();
        idle();
        assertEquals(activity.getString(R.string.error_user_exists), ShadowToast.getTextOfLatestToast());

        // A refused save leaves the dialog open, writes no user id and keeps GetIdFragment in the
        // container.
        assertTrue(dialog.isShowing());
        assertNull(prefs().getString(MainActivity.PREF_USERID, null));
        assertTrue(shown(activity, R.id.fragmentContiner) instanceof GetIdFragment);
    }

    @Test
    public void answerOwnSetStoresAnswersAndShowsShare() {
        seedSets(1, 2);
        saveUser("ann", "Ann");
        MainActivity activity = startAndTapCreate();
        SetChooserFragment chooser = (SetChooserFragment) shown(activity, R.id.fragmentContiner);
        // Row 1 is set 2, as the stored answers and PREF_SET below show. Clicking it records a
        // start of QuestionPagerActivity, which is built from that intent.
        chooser.rvSetChooser.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        QuestionPagerActivity pager = laidOut(Robolectric.buildActivity(QuestionPagerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get());
        // The set's questions written again later start no second pager.
        QuizManager.getInstance(app()).mFirebaseFetcher.addQuestions(pager.mQuestionlist, "en", null);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        int last = pager.mQuestionlist.size() - 1;
        // Each page taps options 0 and 1. Question 1 keeps only the later tap, giving [1], while
        // question 2 keeps both, giving [0, 1]. The save button is visible only on the last page.
        for (int page = 0; page <= last; page++) {
            pager.viewPager.setCurrentItem(page, false);
            laidOut(pager);
            assertEquals(page == last ? View.VISIBLE : View.GONE, pager.btnSaveAnswers.getVisibility());
            RecyclerView options = ((QuestionFragment) pager.viewPager.getAdapter()
                    .instantiateItem(pager.viewPager, page)).rvOptions;
            options.getChildAt(0).performClick();
            options.getChildAt(1).performClick();
        }
        pager.btnSaveAnswers.performClick();
        idle();

        // The answers for set 2 are read back per question, and the set is recorded as solved on
        // the user node and in PREF_SET. The started ResultActivity opens on ShareFragment.
        assertEquals(Arrays.asList(0, 1), read("users/ann/ann/2/2", QuestionAnswers.class).getAnswers());
        assertEquals(Collections.singletonList(1), read("users/ann/ann/2/1", QuestionAnswers.class).getAnswers());
        assertEquals(Collections.singletonList(2), read("userid/ann", PlayerProgress.class).getSolvedSet());
        assertTrue(prefs().getBoolean(MainActivity.PREF_ANSWER, false));
        assertEquals(Collections.singleton("2"), prefs().getStringSet(MainActivity.PREF_SET, null));
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class,
                shadowOf(pager).getNextStartedActivity()).setup().get();
        assertTrue(shown(result, R.id.resultContainer) instanceof ShareFragment);
    }

    @Test
    public void chooserWithEverySetSolvedSaysAlreadyAnswered() {
        seedSets(1, 2);
        saveUser("ann", "Ann");
        // With both seeded sets marked solved the chooser has nothing to offer, so the create
        // button only toasts and the tabs stay visible.
        prefs().edit().putStringSet(MainActivity.PREF_SET, new HashSet<>(Arrays.asList("1", "2"))).commit();
        MainActivity activity = startAndTapCreate();

        assertEquals(activity.getString(R.string.user_already_answered), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.mainViewPager.getVisibility());
    }

    @Test
    public void chooserRowsRecycleLeavingWhileLoadingAndNoUser() {
        seedSets(1, 2);
        saveUser("ann", "Ann");
        // With set 1 solved, row 0 is bound as not clickable.
        prefs().edit().putStringSet(MainActivity.PREF_SET, Collections.singleton("1")).commit();
        MainActivity activity = startAndTapCreate();
        SetChooserFragment chooser = (SetChooserFragment) shown(activity, R.id.fragmentContiner);
        SetChooserFragment.SetAdapter.SetViewHolder row = (SetChooserFragment.SetAdapter.SetViewHolder)
                chooser.rvSetChooser.findViewHolderForAdapterPosition(0);
        assertFalse(row.mItemView.isClickable());

        // The grey row of set 1, bound again to the unsolved set 2, can be chosen.
        chooser.rvSetChooser.getAdapter().onBindViewHolder(row, 1);
        assertTrue(row.mItemView.isClickable());
        assertNotEquals(Color.GRAY, row.mItemView.getCardBackgroundColor().getDefaultColor());

        // Leaving the chooser while the questions load starts nothing.
        row.mItemView.performClick();
        // The fragment is removed before idle() lets the question load finish, and the assert
        // shows that the callback arriving afterwards starts no pager.
        activity.getSupportFragmentManager().beginTransaction().remove(chooser).commitNow();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Without a user id every set is listed.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContiner, SetChooserFragment.newInstance(null, null, false)).commitNow();
        idle();
        chooser = (SetChooserFragment) shown(activity, R.id.fragmentContiner);
        // Set 1 is still marked solved in PREF_SET, yet both sets appear once newInstance gets
        // null ids.
        assertEquals(2, chooser.rvSetChooser.getAdapter().getItemCount());
    }

    @Test
    public void shareIdCopiesTextAndOpensChooser() throws Exception {
        saveUser("ann", "Ann");
        // PREF_ANSWER true turns the create button into a share button that opens ShareFragment.
        prefs().edit().putBoolean(MainActivity.PREF_ANSWER, true).commit();
        // An app accepting ACTION_SEND of text/plain is registered so that the share chooser has a
        // target to resolve.
        ComponentName sender = new ComponentName("com.example.chat", "com.example.chat.Send");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(sender);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(sender, filter);
        MainActivity activity = laidOut(Robolectric.buildActivity(MainActivity.class).setup().get());

        Button share = activity.findViewById(R.id.btnCreateId);
        assertEquals(activity.getString(R.string.btn_share), share.getText().toString());
        share.performClick();
        laidOut(activity);
        assertTrue(shown(activity, R.id.fragmentContiner) instanceof ShareFragment);

        String link = "https://quizsite.example/guessmychoice/ann";
        TextView text = activity.findViewById(R.id.tvShareText);
        assertTrue(text.getText().toString().endsWith(link));
        // Tapping the share text copies it to the clipboard, and btnShare sends the same text
        // through a chooser.
        text.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith(link));
        activity.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
    }
}
