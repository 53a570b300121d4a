/*
 * Drives MainActivity under Robolectric through first-launch install-referrer handling, the update
 * snackbar and flows, the menu's contact and rate entries, and the admin entries. Package-manager
 * and bind-service shadows set up before a launch decide which apps and referrer the activity
 * finds. The static e.setAnswer value outlives a launch until the @After method resets it. Each
 * test idles the main looper so that queued callbacks, toasts and fragment transactions finish
 * before it asserts.
 */
package com.tordevio.guessmychoice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.quiz.AddSetFragment;
import app.quiz.GetIdFragment;
import app.quiz.Question;
import app.quiz.QuizManager;
import app.quiz.SetChooserFragment;

import c.b.b.e.a.a.d;
import c.b.b.e.a.a.e;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The first launch with its install referrer, the menu, the in-app update and the admin menu. */
public class MenuAndUpdateTest extends AppTestBase {

    /**
     * Calls the static e.setAnswer(1, 0) after each test, so that a value set by one test does not
     * carry into the next.
     */
    @After
    public void noUpdate() {
        e.setAnswer(1, 0);
    }

    /**
     * Registers a package named com.android.vending with the given versionCode, gives it the
     * referrer service and its bind filter, and makes bindService return a c.a.b.a.c built from
     * the referrer. A second call replaces the bound object and the package entry, which is how a
     * test changes the referrer between launches.
     */
    private static void playStore(int versionCode, String referrer) {
        ComponentName cn = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        PackageInfo vending = new PackageInfo();
        vending.packageName = "com.android.vending";
        vending.versionCode = versionCode;
        shadowOf(app().getPackageManager()).installPackage(vending);
        shadowOf(app().getPackageManager()).addServiceIfNotPresent(cn);
        shadowOf(app().getPackageManager()).addIntentFilterForService(cn,
                new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        shadowOf(app()).setComponentNameAndServiceForBindService(cn, new c.a.b.a.c(referrer));
    }

    /** An installed app whose activity answers action on scheme. */
    private static void installApp(String pkg, String action, String scheme) {
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(action);
        // Implicit activity intents resolve only to filters that carry CATEGORY_DEFAULT, so
        // without it the installed app would not be found.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    @Test
    public void firstLaunchQuizsiteReferrerStartsFriendCheck() {
        playStore(80837300, "utm_source=quizsite_abc");
        MainActivity activity = launch();

        // The quizsite referrer becomes launch-intent data whose host is quizsite.example.
        assertEquals("quizsite.example", activity.getIntent().getData().getHost());
        // The friend the link names is looked up; no such user is stored, so the check says so.
        assertEquals(app().getString(R.string.error_friend_id), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void referrerIsUsedOnlyOnFirstLaunchFromNewPlayStoreWhenItNamesQuizsite() {
        // A referrer from another source gives the first launch no intent data.
        playStore(80837300, "utm_source=google-play");
        assertNull(launch().getIntent().getData());

        // The referrer now names quizsite but is ignored, because the earlier launch has already
        // been recorded in preferences.
        playStore(80837300, "utm_source=quizsite_abc");
        assertNull(launch().getIntent().getData());

        // Clearing preferences makes the next launch a first launch again. With versionCode
        // 80837299, one below the value above, the referrer is not used, so there is no data and
        // no toast.
        prefs().edit().clear().commit();
        playStore(80837299, "utm_source=quizsite_abc");
        assertNull(launch().getIntent().getData());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void availableUpdateStartsFlowOfTheAllowedType() {
        // After e.setAnswer(2, 0, 0, 1) the started type is 0 with request code RC_UPDATE. After
        // (2, 0, 1) below it is 1.
        e.setAnswer(2, 0, 0, 1);
        d manager = launch().mAppUpdateManager;
        assertEquals(0, manager.startedType);
        assertEquals(MainActivity.RC_UPDATE, manager.startedRequestCode);

        e.setAnswer(2, 0, 1);
        assertEquals(1, launch().mAppUpdateManager.startedType);
    }

    @Test
    public void downloadedUpdateSnackbarCompletesTheUpdate() throws Exception {
        // After e.setAnswer(1, 11) the launch shows the downloaded-update snackbar, whose views
        // are found by the Material library's snackbar ids.
        e.setAnswer(1, 11);
        MainActivity activity = launch();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("App Update Downloaded", text.getText().toString());
        TextView action = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Install/Update", action.getText().toString());

        // The list returned is the live one, so it can be checked again after the click. Tapping
        // the action empties it.
        List<?> listeners = installListeners(activity);
        assertEquals(1, listeners.size());
        action.performClick();
        idle();
        assertTrue(listeners.isEmpty());

        // Checking again on a new intent keeps one listener; destroying the screen releases it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        listeners = installListeners(controller.get());
        // The list taken before newIntent ends up empty, so it is read again to find the single
        // listener now registered.
        controller.newIntent(new Intent());
        idle();
        assertTrue(listeners.isEmpty());
        listeners = installListeners(controller.get());
        assertEquals(1, listeners.size());
        controller.destroy();
        assertTrue(listeners.isEmpty());
    }

    /**
     * Reads the private listeners field of e by reflection from the activity's update manager's a
     * field. field.get returns the list object itself rather than a copy, so callers see removals
     * made after this call.
     */
    private static List<?> installListeners(MainActivity activity) throws Exception {
        Field field = e.class.getDeclaredField("listeners");
        field.setAccessible(true);
        return (List<?>) field.get(activity.mAppUpdateManager.a);
    }

    @Test
    public void contactOpensEmailChooserElseToasts() {
        MainActivity activity = launch();
        // With no app able to handle mailto, the contact entry shows error_email and starts
        // nothing.
        shadowOf(activity).clickMenuItem(R.id.menu_contact);
        assertEquals(app().getString(R.string.error_email), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Once an app answers SENDTO on mailto, the entry starts a chooser wrapping the email
        // intent with a fixed recipient and subject.
        installApp("com.mail", Intent.ACTION_SENDTO, "mailto");
        shadowOf(activity).clickMenuItem(R.id.menu_contact);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"developer@quizsite.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Guess My Choice feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void rateOpensMarketElseWebElseNothing() {
        MainActivity activity = launch();
        // checkActivities(true) makes starting an intent that no activity handles fail, so the
        // first click passes only because the activity copes with having no handler.
        shadowOf(app()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.menu_rate_app);
        assertNull(shadowOf(activity).getNextStartedActivity());

        installApp("com.browser", Intent.ACTION_VIEW, "https");
        shadowOf(activity).clickMenuItem(R.id.menu_rate_app);
        assertEquals("https://play.google.com/store/apps/details?id=com.tordevio.guessmychoice",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // With both a browser and a market handler installed, the market URI is the one started,
        // so the market link is preferred over the web link.
        installApp("com.android.vending", Intent.ACTION_VIEW, "market");
        shadowOf(activity).clickMenuItem(R.id.menu_rate_app);
        assertEquals("market://details?id=com.tordevio.guessmychoice",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void adminMenuAddsSetsAndBundledQuestions() {
        saveUser("ann", "Ann");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();
        RoboMenu menu = new RoboMenu(app());
        activity.onCreateOptionsMenu(menu);
        // While QuizManager.LOGGING is false the menu has no add-set item, and a forced click on
        // its id opens no AddSetFragment.
        assertNull(menu.findItem(R.id.menu_add_set));
        shadowOf(activity).clickMenuItem(R.id.menu_add_set);
        idle();
        assertFalse(shown(activity, R.id.fragmentContiner) instanceof AddSetFragment);

        // The flag takes effect when the menu is created, so the menu is built again after it is
        // set.
        QuizManager.LOGGING = true;
        menu = new RoboMenu(app());
        activity.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.menu_add_set));
        shadowOf(activity).clickMenuItem(R.id.menu_add_set);
        idle();
        AddSetFragment form = (AddSetFragment) shown(activity, R.id.fragmentContiner);
        // An empty set number is refused with error_empty. Sets 1 and 2 are English and set 3 is
        // Hindi, which the chooser count at the end depends on.
        addSet(form, "", R.id.rbEnglish);
        assertEquals(app().getString(R.string.error_empty), ShadowToast.getTextOfLatestToast());
        addSet(form, "1", R.id.rbEnglish);
        assertEquals("successfully added", ShadowToast.getTextOfLatestToast());
        addSet(form, "2", R.id.rbEnglish);
        addSet(form, "3", R.id.rbHindi);

        // The add-questions entry stores the bundled question list. The toast ends with its size,
        // and reading English set 2 back returns that many questions.
        shadowOf(activity).clickMenuItem(R.id.menu_add_qs);
        idle();
        int bundled = QuizManager.getInstance(app()).getmQuestionsArray().size();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(bundled + " questions"));
        ArrayList<Question> stored = new ArrayList<>();
        QuizManager.getInstance(app()).getQuestionsArray(stored::addAll, "en", 2);
        idle();
        assertEquals(bundled, stored.size());

        // Back on the tabs, "Answer Questions" lists the English sets.
        controller.pause().resume();
        idle();
        // Only the GetIdFragment tab's button is clicked. The chooser then shows sets 1 and 2,
        // because set 3 was added in Hindi.
        for (androidx.fragment.app.Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (tab instanceof GetIdFragment) tab.getView().findViewById(R.id.btnCreateId).performClick();
        }
        idle();
        SetChooserFragment chooser = (SetChooserFragment) shown(activity, R.id.fragmentContiner);
        assertEquals(2, chooser.rvSetChooser.getAdapter().getItemCount());
    }

    /**
     * Fills every field of the add-set form with set number setNo, five questions and the given
     * language button. It then saves and idles so that the write and its toast complete before the
     * caller checks.
     */
    private static void addSet(AddSetFragment form, String setNo, int language) {
        View v = form.getView();
        ((EditText) v.findViewById(R.id.etSetTitle)).setText("Set " + setNo);
        ((EditText) v.findViewById(R.id.etSetDescription)).setText("Everyday choices");
        ((EditText) v.findViewById(R.id.etSetNo)).setText(setNo);
        ((EditText) v.findViewById(R.id.etSetNumQs)).setText("5");
        ((RadioGroup) v.findViewById(R.id.rgLanguage)).check(language);
        v.findViewById(R.id.btnSaveSet).performClick();
        idle();
    }
}
