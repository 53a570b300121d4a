/*
 * Main screen: it restores the saved player from private preferences and sends each incoming link,
 * intent extra or pending push result to the right screen, swapping full-screen fragments into one
 * container over a two-tab pager. On the first launch it asks the install referrer service for a
 * referrer string; each path of that service's listener ends in initializeArguments, which later
 * launches reach directly. initializeArguments reads a friend id from the link and asks
 * QuizManager to check it, and the answer returns through the callback methods (isuserExists,
 * getExistingUser), which lead on to createId, launchPager and the set chooser. The pager is
 * hidden whenever a fragment fills the container, and back navigation or onResume brings it back.
 */
package com.tordevio.guessmychoice;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import c.b.b.e.a.a.d;
import c.b.b.e.a.a.l;
import c.b.b.e.a.b.c_2;

import com.android.installreferrer.api.InstallReferrerStateListener;

import app.quiz.AddSetFragment;
import app.quiz.CoinFragment;
import app.quiz.DashboardFragment;
import app.quiz.EnterIdDialog;
import app.quiz.GetIdFragment;
import app.quiz.PlayerProgress;
import app.quiz.QuestionFragment;
import app.quiz.QuizDatabase;
import app.quiz.QuizManager;
import app.quiz.QuizResult;
import app.quiz.ResultFragment;
import app.quiz.SetChooserFragment;
import app.quiz.ShareFragment;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MainActivity extends AppCompatActivity implements
        EnterIdDialog.UserCallback,
        GetIdFragment.GetIdListener,
        QuizDatabase.UserCallback,
        SetChooserFragment.ChooserCallback,
        QuizDatabase.AddedQuestionsCallback,
        DashboardFragment.ResultCallback{
    /**
     * Keys into one private preference file that is also used by MyFCMService, which writes
     * PREF_UPDATE, PREF_UPDATE_NO and PREF_TOKEN for onResume and onCreate to read back.
     */
    public static final String PREF_NAME = "com.tordevio.guessmychoice.pref";
    public static final String PREF_USERID = "app.userid";
    public static final String PREF_FULL_NAME = "app.fullname";
    public static final String PREF_SET = "app.goliath.solved";
    public static final String PREF_OPENED = "APP.PREF.OPENED";
    public static final String PREF_ANSWER = "app.owner.answer";
    public static final String PREF_LANGUAGE ="app.language";
    public static final String PREF_TOKEN = "app.pref.token";
    public static final String PREF_UPDATE = "app.pref.update";
    public static final String PREF_UPDATE_NO = "APP.PREF.UPDATE.SETNO";
    public static final String PREF_GUESSED_FOR_FRIEND = "app.pref.guessedForFriend";
    public static final String EXTRA_CHOOSER="guessmychoice.extra.chooser";
    public static final String URI_URL = "https://quizsite.example/guessmychoice/";
    public static final String URI_HOST = "quizsite.example";
    public static final int RC_UPDATE = 12;

    public QuizManager mQuestionSingleton;
    /**
     * mUser is restored in onCreate or set by sendUser. mFriend is set from a link or from
     * sendFriend, and is cleared after friend questions start, on back from the chooser, or when
     * the friend check fails.
     */
    public PlayerProgress mUser,mFriend;
    public ViewPager mainViewPager;
    public TabLayout mainTabLayout;
    public SharedPreferences pref;
    public SharedPreferences.Editor editor;
    /**
     * Friend id of a pending push result, or "no" when none is pending.
     */
    public String updateFriend;
    public ProgressBar progressBar;
    /**
     * Replaced on every checkUpdate call; onDestroy unregisters the listener from whichever
     * instance is current.
     */
    public d mAppUpdateManager;
    public c_2 activityInstallStateUpdateListener;

    /**
     * Registers an install-state listener, then requests update info for this package. When the
     * info's c_4 field is 2, it starts an update flow: it passes mode 0 when appUpdateInfo.a(0) is
     * true and mode 1 otherwise. When the info's d field is 11 instead, it only shows the install
     * snackbar.
     */
    private void checkUpdate() {

        // The manager is created on every call, and handleIntent calls this whenever the intent
        // carries no "user" extra, so the previous manager's listener is unregistered first.
        if (mAppUpdateManager != null) mAppUpdateManager.b(activityInstallStateUpdateListener);
        mAppUpdateManager = new d(new c.b.b.e.a.a.e(this), MainActivity.this);

        activityInstallStateUpdateListener = new c_2() {
            @Override
            public void onStateUpdate(c.b.b.e.a.b.b_2 installState) {
                // 11: update downloaded, 4: update installed
                if (((c.b.b.e.a.b.d) installState).a == 11) {
                    popUpSnackBare();
                } else if (((c.b.b.e.a.b.d) installState).a == 4) {
                    mAppUpdateManager.b(this);
                }
            }
        };

        // Registered before the info request so that states from a flow started below reach this
        // listener.
        mAppUpdateManager.a(activityInstallStateUpdateListener);

        mAppUpdateManager.a.a(mAppUpdateManager.c.getPackageName())
                .a(new c.b.b.e.a.f.a_2<c.b.b.e.a.a.a_2>() {
                    @Override
                    public void onSuccess(final c.b.b.e.a.a.a_2 appUpdateInfo) {
                        QuizManager.log("updated checked");
                        // c_4 and d are separate fields: the first decides whether to start a
                        // flow, the second whether a download already finished.
                        if (((l) appUpdateInfo).c_4 == 2) {
                            QuizManager.log("update available");
                            boolean isUpdateAllowed = appUpdateInfo.a(0);

                            try {
                                if (isUpdateAllowed) {
                                    mAppUpdateManager.a(appUpdateInfo,
                                            0,
                                            MainActivity.this,
                                            RC_UPDATE);
                                }
                                else {
                                    mAppUpdateManager.a(appUpdateInfo,
                                            1,
                                            MainActivity.this,
                                            RC_UPDATE);
                                }
                            } catch (IntentSender.SendIntentException exp) {
                            }
                        }
                        else if(((l) appUpdateInfo).d==11){
                            popUpSnackBare();
                        }
                    }
                });
    }

    /**
     * Called both from the state listener and from the info check, so the prompt can also appear
     * on a launch after a download finished earlier. LENGTH_INDEFINITE keeps it visible until the
     * action is tapped.
     */
    private void popUpSnackBare(){
        Snackbar snackbar = Snackbar.make(findViewById(R.id.mainLayout),
                "App Update Downloaded", Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction("Install/Update", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAppUpdateManager != null) {

                    mAppUpdateManager.a.b(mAppUpdateManager.c.getPackageName());
                }
            }
        });

        snackbar.show();
    }

    /**
     * The order matters here: views are looked up right after setContentView because
     * initializeArguments and the pager methods use them. The preference file is opened before the
     * saved user is restored, and editor is created before the first-run check writes through it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        mQuestionSingleton = QuizManager.getInstance(this);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        setContentView(R.layout.activity_main);
        progressBar = findViewById(R.id.progress_circular);

        mainViewPager = findViewById(R.id.mainViewPager);
        mainTabLayout = findViewById(R.id.mainTabLayout);

        pref = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        mQuestionSingleton.authenticateFirebase(FirebaseAuth.getInstance().a());
        String savedUserId = pref.getString(PREF_USERID,null);

        // A saved id means the player registered earlier. The record is rebuilt from preferences
        // and stored in QuizManager's map, and mUser is then read back from the map. Without an
        // id, mUser stays null, and setupPager shows GetIdFragment instead of tabs.
        if (savedUserId != null){
            QuizManager.getInstance(this).setUserinMap(savedUserId,
                    new PlayerProgress(savedUserId,
                            pref.getString(PREF_FULL_NAME,"John Doe")));

            mQuestionSingleton.setLanguage(pref.getString(PREF_LANGUAGE,"en"));

            mUser = mQuestionSingleton.getUserfromMap(savedUserId);

            // An absent key yields an empty set. The loop below only logs each solved entry.
            Set<String> setlist = pref.getStringSet(PREF_SET,new HashSet<String>());

             Iterator<String> itr = setlist.iterator();
             while(itr.hasNext()){
                 QuizManager.log(itr.next() + " -- the solved");
             }

             mUser.setSolvedHashSet(setlist);
            mUser.setToken(pref.getString(PREF_TOKEN,""));
            mUser.setHashGuessedForFriend(pref.getStringSet(PREF_GUESSED_FOR_FRIEND, new HashSet<String>
                    ()));
        }

        editor = pref.edit();

        // The flag is written before the referrer lookup, so the lookup runs only on the first
        // launch that finds it unset, even if the lookup never completes. initializeArguments
        // hides the progress bar shown here.
        if(!pref.getBoolean(PREF_OPENED,false)){
            editor.putBoolean(PREF_OPENED,true);
            editor.apply();
            progressBar.setVisibility(View.VISIBLE);
            QuizManager.log("in if of 1st time");
            getReferer();
        }else{
            QuizManager.log("in else - not first time");
            initializeArguments();
        }
    }

    /**
     * Connects to the store's install referrer service by hand. It checks the client's state,
     * resolves and version-checks the referrer service, binds to it, and reports a response code
     * to the local listener, whose every branch calls initializeArguments. When the bind succeeds,
     * the method returns, and the listener is left with the connection object created for that
     * bind.
     */
    public void getReferer(){
        final c.a.b.a.b_2 referrerClient = new c.a.b.a.b_2(this);


        InstallReferrerStateListener listener = new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {

                switch (responseCode) {
                    case 0:
                        try {
                            c.a.b.a.d response = referrerClient.a();
                            if(response.a.getString("install_referrer").contains("quizsite")){
                                final String substring = response.a.getString("install_referrer").substring(7);
                                getIntent().setData(Uri.parse("https://quizsite.example/referrer/"+substring));
                            }
                            // Close the connection to the referrer service
                            referrerClient.a = 3;
                            if (referrerClient.d != null) {
                                Log.d("InstallReferrerClient", "Unbinding from service.");
                                referrerClient.b_4.unbindService(referrerClient.d);
                                referrerClient.d = null;
                            }
                            referrerClient.c_4 = null;
                            QuizManager.log("in referrer");
                        } catch (RemoteException e) {
                        }
                        // Also reached after a RemoteException, so startup continues without a
                        // referrer.
                        initializeArguments();
                        break;
                    case 1:
                        // Connection to the service was blocked.
                        initializeArguments();
                        break;
                    case 2:
                        // Service unavailable or Play Store missing or incompatible.
                        initializeArguments();
                        break;
                    default:
                        initializeArguments();
                }
            }
            @Override
            public void onInstallReferrerServiceDisconnected() {
                initializeArguments();
            }
        };

        boolean isReady = referrerClient.b();

        // When isReady is true, the listener gets 0 at once and reads the referrer without a new
        // bind.
        if (!isReady) {
            int responseCode;
            int mClientState = referrerClient.a;

            // Per the log messages, state 1 means connecting and 3 means closed; neither can start
            // a bind. The listener gets 3, which its switch handles in the default branch.
            if ((mClientState == 1) || (mClientState == 3)) {
                String message = mClientState == 1 ?
                        "Client is already in the process of connecting to the service." :
                        "Client was already closed and can't be reused. Please create another instance.";
                Log.w("InstallReferrerClient", message);
                responseCode = 3;
                listener.onInstallReferrerSetupFinished(responseCode);
            } else {
                Log.d("InstallReferrerClient", "Starting install referrer service setup.");
                Intent startServiceIntent = new Intent(
                        "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE");
                startServiceIntent.setComponent(new ComponentName("com.android.vending",
                        "com.google.android.finsky.externalreferrer.GetInstallReferrerService"));
                // Only the first resolved service is considered, and it must belong to
                // com.android.vending and name a class.
                List<ResolveInfo> list = referrerClient.b_4.getPackageManager().queryIntentServices(startServiceIntent, 0);

                if (list != null && !list.isEmpty()) {
                    ResolveInfo resolveInfo = list.get(0);
                    String packageName;
                    if (resolveInfo.serviceInfo != null) {
                        packageName = resolveInfo.serviceInfo.packageName;
                        String className = resolveInfo.serviceInfo.name;
                        if ("com.android.vending".equals(packageName) && className != null) {
                            PackageManager packageManager = referrerClient.b_4.getPackageManager();
                            boolean isCompatible = true;
                            try {
                                PackageInfo packageInfo = packageManager.getPackageInfo("com.android.vending", PackageManager.GET_META_DATA);
                                // A store below this version code, or a store that cannot be
                                // found, counts as incompatible and ends in response 2.
                                if (packageInfo.versionCode < 80837300) {
                                    isCompatible = false;
                                }
                            } catch (PackageManager.NameNotFoundException notFoundException) {
                                isCompatible = false;
                            }

                            if (isCompatible) {
                                Intent intent = new Intent(startServiceIntent);

                                // Stored in d so that the success branch of the listener can
                                // unbind it and clear d.
                                referrerClient.d = referrerClient.new b_3(listener);

                                boolean bound = referrerClient.b_4.bindService(intent, referrerClient.d, Context.BIND_AUTO_CREATE);
                                // No listener call on success: the result comes later through the
                                // bound connection.
                                if (bound) {
                                    Log.d("InstallReferrerClient", "Service was bonded successfully.");
                                    return;
                                }

                                Log.w("InstallReferrerClient", "Connection to service is blocked.");
                                // Resetting the state to 0 puts the client outside the connecting
                                // or closed check above.
                                referrerClient.a = 0;
                                responseCode = 1;
                                listener.onInstallReferrerSetupFinished(responseCode);
                                return;
                            }
                        }
                        Log.w("InstallReferrerClient", "Play Store missing or incompatible. Version 8.3.73 or later required.");
                        referrerClient.a = 0;
                    } else {
                        referrerClient.a = 0;
                        Log.d("InstallReferrerClient", "Install Referrer service unavailable on device.");
                    }
                } else {
                    referrerClient.a = 0;
                    Log.d("InstallReferrerClient", "Install Referrer service unavailable on device.");
                }

                // Every unbound path that reaches here (no service, wrong package or class,
                // incompatible store) reports 2.
                responseCode = 2;
                listener.onInstallReferrerSetupFinished(responseCode);
            }
        } else {
            Log.d("InstallReferrerClient", "Service connection is valid. No need to re-initialize.");
            listener.onInstallReferrerSetupFinished(0);
        }


    }

    /**
     * Hides the first-run progress bar and runs handleIntent, then looks for a friend id in the
     * intent data. For a link whose host equals R.string.uri_host, the path /guessmychoice/ABC
     * gives the segments [guessmychoice, ABC] and the friend ABC. A one-segment path leaves
     * mFriend unchanged. With a friend set, the bar shows again until isuserExists hides it.
     */
    private void initializeArguments(){
        progressBar.setVisibility(View.GONE);
        handleIntent(getIntent());
        Uri appLinkdata = getIntent().getData();
        if(appLinkdata != null && appLinkdata.getHost().equals(getString(R.string.uri_host))){
            List<String> params = appLinkdata.getPathSegments();
            if(params.size() > 1){
                mFriend = new PlayerProgress(params.get(1));
            }
        }
        if(mFriend != null){
            progressBar.setVisibility(View.VISIBLE);
            QuizManager.checkUser(mFriend,false,this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Debug items are added only while QuizManager.LOGGING is on.
        if(QuizManager.LOGGING) {
            getMenuInflater().inflate(R.menu.debugging_menu, menu);
        }
        getMenuInflater().inflate(R.menu.activity_main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Unregisters the listener, which refers to this activity, so it is no longer registered
        // once the activity is destroyed.
        if (mAppUpdateManager != null) mAppUpdateManager.b(activityInstallStateUpdateListener);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // getIntent() is not replaced here, so launchChooser and initializeArguments keep reading
        // the intent that started the activity.
        handleIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The debug items don't return, so they fall through to the checks below and finally to
        // super.
        if(QuizManager.LOGGING) {
            if (item.getItemId() == R.id.menu_add_set) {
                AddSetFragment addSetFragment = new AddSetFragment();
                mainViewPager.setVisibility(View.GONE);

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.fragmentContiner, addSetFragment);
                transaction.commit();
            }
            if(item.getItemId() == R.id.menu_add_qs){
                if (mUser !=null) {
                    // Uploads QuizManager's current question array; the count comes back through
                    // addedQuestions.
                    mQuestionSingleton.addQuestions(mQuestionSingleton.getmQuestionsArray(), this);
                }
            }
        }
        if(item.getItemId() == R.id.menu_contact){
            Intent devIntent = new Intent(Intent.ACTION_SENDTO);

            devIntent.setData(Uri.parse("mailto:"));
            devIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.developer_email)});
            devIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.mail_subject));


            // When no app handles mailto, a toast is shown instead of starting an empty chooser.
            if (devIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(devIntent, getString(R.string.intent_chooser_mail_title)));
            } else {
                Toast.makeText(this,getString(R.string.error_email), Toast.LENGTH_LONG).show();
            }
            return true;
        }
        if(item.getItemId() == R.id.menu_rate_app){
            rateApp();
            return true;
        }
        // The coin screen replaces the container with the pager hidden; onResume and onBackPressed
        // check for CoinFragment so that they keep it or leave it properly.
        if(item.getItemId() == R.id.menu_coin){
            CoinFragment coinFragment = new CoinFragment();
            if(mainViewPager.getVisibility() == View.VISIBLE)
                mainViewPager.setVisibility(View.GONE);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.fragmentContiner, coinFragment);
            transaction.commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A PREF_UPDATE value other than "no" is a friend id stored by MyFCMService. It is reset to
     * "no" before ResultActivity opens, so each message opens one result. For example, user F1 and
     * setno "3" open set 3 for F1; a missing set number reads as 1. Otherwise the tabs are rebuilt
     * unless a ResultFragment or CoinFragment fills the container, so those screens survive a
     * resume. launchChooser runs on every resume.
     */
    @Override
    public void onResume(){

        updateFriend = pref.getString(PREF_UPDATE,"no");
        if(!updateFriend.equals("no")){
            editor.putString(PREF_UPDATE,"no");
            editor.apply();
            QuizManager.log("in if of onresume");
            Intent resultIntent = new Intent(this,ResultActivity.class);
            resultIntent.putExtra(QuestionFragment.EXTRA_FRIEND_MODE,false);
            resultIntent.putExtra(QuestionFragment.EXTRA_USER,mUser.getId());
            resultIntent.putExtra(QuestionFragment.EXTRA_FRIEND,updateFriend);
            resultIntent.putExtra(ResultFragment.EXTRA_SETNO,Integer.parseInt(pref.getString(PREF_UPDATE_NO,"1")));
            startActivity(resultIntent);
        }
        else{
            if(getSupportFragmentManager().findFragmentById(R.id.fragmentContiner) instanceof ResultFragment
                    || getSupportFragmentManager().findFragmentById(R.id.fragmentContiner) instanceof CoinFragment){}
            else{
                setupPager();
                QuizManager.log("in elseif of onresume");
            }
        }
        launchChooser();
        super.onResume();
    }

    /**
     * An intent with a "user" extra opens ResultActivity for that friend, with mUser as the user
     * and the "setno" string parsed to an int. Any other intent runs checkUpdate, so the update
     * check runs on startup and on each new intent without that extra.
     */
    public void handleIntent(Intent intent){
        if(intent.hasExtra("user")){
            Intent resultIntent = new Intent(this,ResultActivity.class);
            resultIntent.putExtra(QuestionFragment.EXTRA_FRIEND_MODE,false);
            resultIntent.putExtra(QuestionFragment.EXTRA_USER,mUser.getId());
            resultIntent.putExtra(QuestionFragment.EXTRA_FRIEND,intent.getStringExtra("user"));
            resultIntent.putExtra(ResultFragment.EXTRA_SETNO, Integer.parseInt(intent.getStringExtra("setno")));
            startActivity(resultIntent);
        }
        else{
            checkUpdate();
        }

    }

    @Override
    public void getExistingUser(PlayerProgress user) {
        if(user == null){
            Toast.makeText(this,"Problem communicating with network", Toast.LENGTH_LONG).show();
            finish();
        }else{
            mQuestionSingleton.setUserinMap(user.getId(),user);
            mFriend = mQuestionSingleton.getUserfromMap(mFriend.getId());
        }
    }

    @Override
    public void isuserExists(boolean exists) {
        progressBar.setVisibility(View.GONE);
        if (exists) {
            createId();
        } else {
            QuizManager.log("in else of isuser method");
            Toast.makeText(this, getString(R.string.error_friend_id), Toast.LENGTH_LONG).show();
            mFriend = null;
        }
    }

    @Override
    public void sendUser(PlayerProgress user) {
        mQuestionSingleton.setUserinMap(user.getId(),user);
        mUser = user;
        mQuestionSingleton.setLanguage(pref.getString(PREF_LANGUAGE,"en"));
        launchPager();
    }

    @Override
    public void sendFriend(String friendid) {
        mFriend = new PlayerProgress(friendid);
        progressBar.setVisibility(View.VISIBLE);
       QuizManager.checkUser(mFriend,false,this);
    }

    @Override
    public void createId() {
        if (mUser == null) {
            EnterIdDialog.newInstance(getSupportFragmentManager(), this);
        }else {
            launchPager();
        }
    }

    @Override
    public void launchnothing(String friendid) {
        setupPager();
        mFriend = null;
        Toast.makeText(this,friendid,Toast.LENGTH_LONG ).show();
    }

    @Override
    public void launchquestions(boolean isFriend) {
        Intent intent = new Intent(this,QuestionPagerActivity.class);
        if (isFriend){
            intent.putExtra(QuestionFragment.EXTRA_FRIEND_MODE,true);
            intent.putExtra(QuestionFragment.EXTRA_FRIEND,mFriend.getId());
            intent.putExtra(QuestionFragment.EXTRA_USER,mUser.getId());
            intent.putExtra(QuestionFragment.EXTRA_ANSWER_MODE, false);
            startActivity(intent);
            mFriend = null;
        }else{
            intent.putExtra(QuestionFragment.EXTRA_FRIEND_MODE,false);
            intent.putExtra(QuestionFragment.EXTRA_FRIEND,mUser.getId());
            intent.putExtra(QuestionFragment.EXTRA_USER,mUser.getId());
            intent.putExtra(QuestionFragment.EXTRA_ANSWER_MODE, false);
            startActivity(intent);
        }
    }

    @Override
    public void launchResult(QuizResult result) {
        mainViewPager.setVisibility(View.GONE);
        ResultFragment fragmentProgress = ResultFragment.newInstance(
                    result.getSetNo(),
                    result.getUserid(),
                    result.getFriendid(),
                    result.isFriendMode(),
                    result
            );


        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fragmentContiner, fragmentProgress);
        transaction.commit();
    }

    @Override
    public void userCreated() {
    }


    /**
     * With both a player and a friend, the chooser opens in friend mode, unless the friend has no
     * solved sets, in which case only a toast appears. A friend without a player changes nothing.
     * With only a player, the chooser opens for the player's own sets (the same id twice, friend
     * mode off). With neither, nothing happens.
     */
    public void launchPager(){
        if(mUser !=null && mFriend != null ) {
            if(mFriend.getSolvedSet().size() <= 0){
                Toast.makeText(this,R.string.error_friend_id,Toast.LENGTH_LONG ).show();
                return;
            }
            SetChooserFragment chooserFragment =
                    SetChooserFragment.newInstance(mUser.getId(),mFriend.getId(), true);
            mainViewPager.setVisibility(View.GONE);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.fragmentContiner, chooserFragment);
            transaction.commit();
        }
        else if (mFriend != null){
            return;
        }else if (mUser != null) {
            SetChooserFragment chooserFragment =
                    SetChooserFragment.newInstance(mUser.getId(),mUser.getId(), false);
            QuizManager.log("before launching chooser");
            mainViewPager.setVisibility(View.GONE);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.fragmentContiner, chooserFragment);
            transaction.commit();
        }
    }

    /**
     * The flag is cleared on the intent before opening, so that although onResume calls this each
     * time, the chooser opens only once per intent.
     */
    public void launchChooser(){
        if(getIntent().getBooleanExtra(EXTRA_CHOOSER,false)){
            getIntent().putExtra(EXTRA_CHOOSER,false);
            SetChooserFragment chooserFragment =
                    SetChooserFragment.newInstance(mUser.getId(),mUser.getId(), false);
            QuizManager.log("before launching chooser");
            mainViewPager.setVisibility(View.GONE);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.fragmentContiner, chooserFragment);
            transaction.commit();
        }
    }

    @Override
    public void addedQuestions(int total) {
        Toast.makeText(this,"successfully added" + total + " questions", Toast.LENGTH_LONG).show();
    }

    /**
     * With a player, the pager is shown and its adapter is created only once, so later calls just
     * make it visible again. Tab 0 is GetIdFragment and tab 1 is the dashboard for mUser; with
     * this behavior only the current tab's fragment is resumed. Without a player, GetIdFragment
     * fills the container instead of the tabs.
     */
    public void setupPager(){

        if(mUser != null) {
            mainViewPager.setVisibility(View.VISIBLE);
            if (mainViewPager.getAdapter() == null) {
                mainTabLayout.setupWithViewPager(mainViewPager);
                mainViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                        FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                    @Override
                    public int getCount() {
                        return 2;
                    }

                    @Override
                    public Fragment getItem(int position) {
                        switch (position) {
                            case 1:
                                return DashboardFragment.newInstance(mUser.getId());
                            case 0:
                                return new GetIdFragment();
                        }
                        return null;
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        switch (position) {
                            case 0:
                                return "Answer Questions";
                            case 1:
                                return "Results Dashboard";
                        }
                        return null;
                    }
                });
            }
        }else{
            mainViewPager.setVisibility(View.GONE);
            GetIdFragment fragmentGetId = new GetIdFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.fragmentContiner, fragmentGetId);
            transaction.commit();
        }
    }

    @Override
    public void shareid() {
        QuizManager.log("in shareFragment callback from main activity");
        ShareFragment shareFragment = ShareFragment.newInstance(mUser.getId());
        mainViewPager.setVisibility(View.GONE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fragmentContiner, shareFragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        if(getSupportFragmentManager().findFragmentById(R.id.fragmentContiner) instanceof
                ResultFragment && mainViewPager.getVisibility() == View.GONE) {
            QuizManager.log("in if of back");
            if(mUser!=null) {
                if(mainViewPager.getAdapter() != null)
                    mainViewPager.setVisibility(View.VISIBLE);
                else
                    setupPager();
                return;
            }
            else QuizManager.log("in if of back muser null");
        }else if(getSupportFragmentManager().findFragmentById(R.id.fragmentContiner) instanceof SetChooserFragment){
            mFriend = null;
        }else if(getSupportFragmentManager().findFragmentById(R.id.fragmentContiner) instanceof CoinFragment
        && mainViewPager.getVisibility() == View.GONE){
            setupPager();
            return;
        }
        else QuizManager.log("in else of back");
        super.onBackPressed();
    }

    /**
     * Tries the store app's market link first. If no activity handles it, the web link is used,
     * and if nothing handles that either, the method does nothing.
     */
    private void rateApp(){
        String link;
        try {
            link = "market://details?id=" + this.getPackageName();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(link));
            startActivity(i);
        } catch (ActivityNotFoundException anfe) {
            link = "https://play.google.com/store/apps/details?id=" + this.getPackageName()+"";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(link));
            if(i.resolveActivity(this.getPackageManager()) == null) {
                return;
            }
            startActivity(i);
        }

    }
}
