/*
 * Shows a quiz set one question per page in a swipeable pager, collects the answers each page
 * reports, and saves them through QuizManager when the save button on the last page is pressed.
 * QuestionFragment pages call addAnswer and getAnswer to keep answers in this activity's list.
 * QuizDatabase calls answersAdded when the save finishes. That callback updates preferences and
 * the player record, notifies the friend over HTTP in friend mode, and then hands off to
 * ResultActivity. The QuizManager singleton must be set before initializeVariables runs, which is
 * why onCreate fetches it first.
 */
package com.tordevio.guessmychoice;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import app.quiz.PlayerProgress;
import app.quiz.Question;
import app.quiz.QuestionAnswers;
import app.quiz.QuestionFragment;
import app.quiz.QuizDatabase;
import app.quiz.QuizManager;
import app.quiz.ResultFragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class QuestionPagerActivity extends AppCompatActivity implements
        QuestionFragment.AnswerCallback,
        QuizDatabase.AnswersAddedCallback {

    public String mFriendId, mUserId;
    public PlayerProgress mFriend, mUser;
    public Button btnSaveAnswers;
    public QuizManager mQuestionSingleton;
    public ArrayList<Question> mQuestionlist;
    public ArrayList<QuestionAnswers> mAnswerlist;
    public SharedPreferences pref;
    public SharedPreferences.Editor editor;
    public boolean isFriendmode, isAnswermode;
    public int setNo;
    public ProgressBar progressBar;
    public AdView pagerBannerAd;
    public ViewPager viewPager;

    /*--FCM code--*/

    public void sendPushNotification(final String token, final String set){

        // A new queue is created on every call, so each notification gets its own queue, which
        // stops once its request has answered.
        final RequestQueue queue = Volley.newRequestQueue(this);
        // Each call creates its own Volley queue, and both listeners stop it after the single
        // reply, so no queue is left running between calls.
        queue.getCache().clear();

        String url = "https://quizapp.example/guessnotify/qsans.php"; //back to your server

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        //and this is the response for push notification
                        if (response != null) QuizManager.log(response + " notification sent");
                        queue.stop();
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        QuizManager.log(error.getMessage());
                        queue.stop();
                    }
                })
        {
            @Override
            public Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();
                params.put("gcmuser", mUserId);
                params.put("gcmfriend", mFriendId);
                params.put("gcmtoken", token);
                params.put("gcmset", set);
                //return the params to the server
                QuizManager.log(mUserId+mFriendId+token);
                return params;
            }
        };
        queue.add(stringRequest);
    }

    /*--end of FCM code--*/

    private void initializeVariables() {

        Intent intent = getIntent();
        pref = getSharedPreferences(MainActivity.PREF_NAME,MODE_PRIVATE);
        editor = pref.edit();

        if (intent.hasExtra(QuestionFragment.EXTRA_USER)) {
            mUserId = intent.getStringExtra(QuestionFragment.EXTRA_USER);
            mUser = mQuestionSingleton.getUserfromMap(mUserId);
        }
        if (intent.hasExtra(QuestionFragment.EXTRA_FRIEND)) {
            mFriendId = intent.getStringExtra(QuestionFragment.EXTRA_FRIEND);
            mFriend = mQuestionSingleton.getUserfromMap(mFriendId);
        }

        isFriendmode = intent.getBooleanExtra(QuestionFragment.EXTRA_FRIEND_MODE, false);
        isAnswermode = intent.getBooleanExtra(QuestionFragment.EXTRA_ANSWER_MODE, false);
        mQuestionSingleton = QuizManager.getInstance(this);
        mQuestionlist = mQuestionSingleton.getmQuestionsArray();
        setNo = mQuestionlist.get(0).getSetNo();
        mAnswerlist = new ArrayList<>();
    }

    /**
     * Records the set as solved for the owner and persists the answered flag and the solved sets
     * together. apply() writes them asynchronously.
     */
    private void saveOwnerAnswer() {
        mUser.getSolvedSet().add(setNo);
        editor.putBoolean(MainActivity.PREF_ANSWER, true);
        editor.putStringSet(MainActivity.PREF_SET, mUser.fetchSolvedStringSet());
        editor.apply();
    }

    @Override
    public void addAnswer(QuestionAnswers questionAnswers) {

        if (mAnswerlist.contains(questionAnswers)) return;

        if (questionAnswers.getAnswers().size() > 0) {
            mAnswerlist.add(questionAnswers);
        }
    }

    @Override
    public void answersAdded(int count) {
        Toast.makeText(this, getString(R.string.toast_save_answers, count),
                Toast.LENGTH_LONG).show();
        progressBar.setVisibility(View.GONE);

        if (isFriendmode) {
            sendPushNotification(mFriend.getToken(),setNo + "");
            mUser.addGuessedForFriend(mFriendId);
            // The guessed-for list is copied into a HashSet because putStringSet takes a Set.
            HashSet<String> hashSet = new HashSet<>(mUser.getGuessedForFriend());
            editor.putStringSet(MainActivity.PREF_GUESSED_FOR_FRIEND, hashSet);
            editor.apply();

        } else {
            saveOwnerAnswer();
        }

        Intent intent = new Intent(QuestionPagerActivity.this, ResultActivity.class);
        intent.putExtra(QuestionFragment.EXTRA_FRIEND_MODE, isFriendmode);
        intent.putExtra(QuestionFragment.EXTRA_USER, mUserId);
        intent.putExtra(QuestionFragment.EXTRA_FRIEND, mFriendId);
        intent.putExtra(ResultFragment.EXTRA_SETNO,
                mQuestionlist.get(0).getSetNo());
        mQuestionSingleton.updateUser(mUser);
        startActivity(intent);
        finish();
    }

    @Override
    public QuestionAnswers getAnswer(int qno) {
        for (QuestionAnswers answers : mAnswerlist) {
            if (answers.getQno() == qno) {
                return answers;
            }
        }
        QuestionAnswers answers = new QuestionAnswers();
        answers.setQno(qno);
        return answers;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is assigned before initializeVariables, which needs the singleton to resolve the
        // user and friend records.
        mQuestionSingleton = QuizManager.getInstance(this);

        QuizManager.log("in Pager create");
        setContentView(R.layout.activity_question_pager);
        progressBar = findViewById(R.id.progress_circular);
        viewPager = findViewById(R.id.pagerQuestionFragment);
        btnSaveAnswers = findViewById(R.id.btnSaveQuestions);
        pagerBannerAd = findViewById(R.id.pagerBannerAd);

        AdRequest adRequest = new AdRequest.Builder().build();
        pagerBannerAd.loadAd(adRequest);

        btnSaveAnswers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner stays visible until answersAdded hides it.
                progressBar.setVisibility(View.VISIBLE);
                mQuestionSingleton.saveAnswersArray(mAnswerlist, mUserId, mFriendId,
                        setNo, isFriendmode, QuestionPagerActivity.this);
            }
        });

        initializeVariables();

        TabLayout tabLayout = findViewById(R.id.questionPagerDotTab);
        tabLayout.setupWithViewPager(viewPager, true);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment is resumed.
        // Each page is built from its question number plus the shared modes and ids.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return mQuestionlist.size();
            }

            @Override
            public Fragment getItem(int position) {
                return QuestionFragment
                        .newInstance(mQuestionlist.get(position)
                                        .getQno(), isAnswermode, isFriendmode,
                                mUserId, mFriendId);
            }
        });
        // The 100-pixel side padding, with clipping off, lets the neighbouring pages show at the
        // edges of the current one.
        viewPager.setClipToPadding(false);
        viewPager.setPageMargin(0);
        viewPager.setPadding(100, 0, 100, 0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The save button shows only while the last page is in view. For example, with 5
                // questions it appears at position 4.
                btnSaveAnswers.setVisibility(position == (mQuestionlist.size() - 1) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
