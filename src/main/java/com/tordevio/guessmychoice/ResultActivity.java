/*
 * Shows the outcome of a finished quiz set. It picks ShareFragment when the user and friend ids
 * are the same, and ResultFragment otherwise. It can also offer a button to start another
 * challenge. The ids, set number and friend mode come from the launching intent when it carries a
 * user id. Otherwise they come from the state saved by onSaveInstanceState under the same keys.
 */
package com.tordevio.guessmychoice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.quiz.QuestionFragment;
import app.quiz.QuizManager;
import app.quiz.ResultFragment;
import app.quiz.ShareFragment;

public class ResultActivity extends AppCompatActivity {

    public String mFriend, mUser;
    public Button btnChallenge;
    public QuizManager singleton;
    public int mSetNo;
    public boolean mFriend_mode;

    /**
     * Goes back to MainActivity for another set and uses up one challenge. In friend mode, the
     * friend's id is appended to URI_URL as the intent data.
     */
    private void launchMoreSet(){
        Intent intent = new Intent(ResultActivity.this, MainActivity.class);
        if(mFriend_mode) intent.setData(Uri.parse(MainActivity.URI_URL+mFriend));
        singleton.setChallenge(singleton.getChallenge()-1);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        btnChallenge = findViewById(R.id.btnChallenge);

        singleton = QuizManager.getInstance(this);

        if (getIntent().hasExtra(QuestionFragment.EXTRA_USER)) {
            mFriend_mode = getIntent().getBooleanExtra(QuestionFragment.EXTRA_FRIEND_MODE,false);
            QuizManager.log(mFriend_mode+"friend mode");
            mUser = getIntent().getStringExtra(QuestionFragment.EXTRA_USER);
            mFriend = getIntent().getStringExtra(QuestionFragment.EXTRA_FRIEND);
            // The set number defaults to 1 if the intent omits it.
            mSetNo = getIntent().getIntExtra(ResultFragment.EXTRA_SETNO, 1);
        } else if (savedInstanceState!=null && savedInstanceState.containsKey(QuestionFragment.EXTRA_FRIEND)) {
            mUser = savedInstanceState.getString(QuestionFragment.EXTRA_USER);
            mFriend = savedInstanceState.getString(QuestionFragment.EXTRA_FRIEND);
            mSetNo = savedInstanceState.getInt(ResultFragment.EXTRA_SETNO);
            mFriend_mode = savedInstanceState.getBoolean(QuestionFragment.EXTRA_FRIEND_MODE);
        }

        // mUser must have been filled by one of the branches above, or this call fails.
        Fragment fragment = mUser.equals(mFriend) ?
                ShareFragment.newInstance(mUser) :
                ResultFragment.newInstance(mSetNo, mUser,
                        mFriend, mFriend_mode, null);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.resultContainer, fragment);
        transaction.commit();

        // The button appears only when more than one challenge remains and shows the count minus
        // one. For example, 3 remaining displays 2, which matches the decrement in launchMoreSet.
        if(singleton.getChallenge()>1){
            btnChallenge.setText(getString(R.string.btn_challenge,singleton.getChallenge()-1));
            btnChallenge.setVisibility(View.VISIBLE);
            btnChallenge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    launchMoreSet();
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys match the ones the restore branch of onCreate reads. That branch is used only
        // when the intent has no user extra.
        Bundle args = new Bundle();
        args.putBoolean(QuestionFragment.EXTRA_FRIEND_MODE,mFriend_mode);
        args.putString(QuestionFragment.EXTRA_USER,mUser);
        args.putString(QuestionFragment.EXTRA_FRIEND,mFriend);
        args.putInt(ResultFragment.EXTRA_SETNO,mSetNo);
        outState.putAll(args);
        super.onSaveInstanceState(outState);
    }
}
