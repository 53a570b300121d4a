/*
 * Shows how a round of guesses went and, after a rewarded ad, which questions were guessed wrong.
 * newInstance puts the encoded ids, friend mode and set number into the arguments but keeps a
 * ready result only in mResult; onCreate reads the arguments and starts loading the ad.
 * onCreateView either asks QuizManager for the result, which returns through setEvaluatedResult,
 * or passes the kept one there directly. updateView fills the chart and texts and wires the button
 * to loadRewardedAd. Once the reward is earned, initializeIncorrectGuess replaces the chart with a
 * list that IncorrectGuessAdapter builds from the result and the set's questions.
 */
package app.quiz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.tordevio.guessmychoice.MainActivity;
import com.tordevio.guessmychoice.R;

import app.quiz.QuizDatabase.EvaluatedResultCallback;
import app.quiz.QuizDatabase.QuestionsArrayCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class ResultFragment extends Fragment implements EvaluatedResultCallback, QuestionsArrayCallback {

    /**
     * Argument keys written by newInstance and read back in initializeArgs.
     */
    public static final String EXTRA_USER = "resultFragment.extra_user";
    public static final String EXTRA_FRIEND = "resultFragment.extra_friend";
    public static final String EXTRA_FRIEND_MODE = "resultFragment.friend_mode";
    public static final String EXTRA_SETNO = "resultFragment.extra_setno";

    public RecyclerView rvIncorrectGuess;
    public TextView tvResultHeadline, tvResultData, tvChart;
    public FrameLayout chartFrame;
    public ProgressBar progressBar;
    public ProgressBar sliceBar;
    public Button btnViewGuessed;

    public String mFriend;
    public String mUser;
    public boolean mFriend_mode;

    /**
     * Comes either from newInstance or from setEvaluatedResult; updateView and the adapter both
     * read it, so it must be non-null before either runs.
     */
    public QuizResult mResult;
    public QuizManager questionSingleton;

    public RewardedAd rewardedAd;
    /**
     * Set by onUserEarnedReward; onRewardedAdClosed loads a fresh ad only while this is still
     * null.
     */
    public RewardItem reward;
    /**
     * Counts button taps made while no ad is loaded; the third such tap resets it to 0 and builds
     * a new ad.
     */
    public int adcount;
    /**
     * Chooses, in initializeIncorrectGuess, between asking QuizManager for the set's questions and
     * reusing the array QuizManager already holds. onCreateView sets it true when a result was
     * passed in, or when the result must be fetched outside friend mode; fetching in friend mode
     * leaves it unchanged.
     */
    public boolean mFetch;

    public int mSetNo;

    public ArrayList<QuestionAnswers> friendAnswers, userAnswers;


    /**
     * Shows the spinner until QuizManager answers through setEvaluatedResult, which hides it.
     */
    private void getResult() {
        progressBar.setVisibility(View.VISIBLE);
        questionSingleton.getResult(mSetNo,mUser,mFriend,mFriend_mode,this);
    }

    /**
     * The fields are read only when the user key is present; newInstance always writes that key,
     * and without it the fields keep their defaults. questionSingleton is set either way because
     * onCreate needs it for the ad unit right after this call.
     */
    private void initializeArgs() {
        if (getArguments().containsKey(EXTRA_USER)) {
            mUser = getArguments().getString(EXTRA_USER);
            mFriend = getArguments().getString(EXTRA_FRIEND);
            mFriend_mode = getArguments().getBoolean(EXTRA_FRIEND_MODE,false);
            mSetNo = getArguments().getInt(EXTRA_SETNO);
        }
        questionSingleton = QuizManager.getInstance(getActivity());
    }

    /**
     * The result is stored on the instance, not in the Bundle, so it lasts only as long as this
     * object; setRetainInstance in onCreate keeps the object across activity re-creation. A null
     * result leaves mResult null, which makes onCreateView fetch it.
     */
    public static ResultFragment newInstance(int setno,String user, String friend, Boolean friendmode, QuizResult result) {

        Bundle args = new Bundle();
        args.putString(EXTRA_USER, PlayerProgress.getEncodedId(user));
        args.putString(EXTRA_FRIEND, PlayerProgress.getEncodedId(friend));
        args.putBoolean(EXTRA_FRIEND_MODE, friendmode);
        args.putInt(EXTRA_SETNO,setno);
        ResultFragment fragment = new ResultFragment();
        fragment.setArguments(args);
        if (result != null) {
            fragment.mResult = result;
        }
        return fragment;
    }


    /**
     * The bar's maximum is the total number of answers and its progress is the correct ones: 7
     * correct and 3 incorrect give progress 7 of max 10. Friend mode uses the friend strings and
     * adds the percentage; both modes insert mFriend.
     */
    @SuppressLint("SetTextI18n")
    private void updateView() {

        sliceBar.setMax(mResult.getCorrect_ans() + mResult.getIncorrect_ans());
        sliceBar.setProgress(mResult.getCorrect_ans());
        tvChart.setText("Correct: " + mResult.getCorrect_ans() + " Incorrect: " + mResult.getIncorrect_ans());

        if (mFriend_mode) {
            tvResultHeadline.setText(getString(R.string.result_headline_friend, mFriend));
            tvResultData.setText(getString(R.string.result_data_friend, mResult.getPercentage() + "%", mResult.getCorrect_ans(), mFriend));
        } else {
            tvResultHeadline.setText(getString(R.string.result_headline, mFriend));
            tvResultData.setText(getString(R.string.result_data, mFriend, mResult.getCorrect_ans()));
        }

        // The list of wrong guesses is revealed only after a rewarded ad, so the button starts the
        // ad flow rather than opening the list.
        btnViewGuessed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                loadRewardedAd();

            }
        });


    }

    /**
     * Hides the chart and button, shows the list, then fills it. With fetch, the questions for
     * mResult's set in QuizManager.language are requested and arrive at setQuestionsArray, which
     * hides the spinner; without it, the array QuizManager already holds goes straight to
     * setQuestionsArray.
     */
    public void initializeIncorrectGuess(boolean fetch) {
        chartFrame.setVisibility(View.GONE);
        btnViewGuessed.setVisibility(View.GONE);
        rvIncorrectGuess.setVisibility(View.VISIBLE);
        rvIncorrectGuess.setLayoutManager(new LinearLayoutManager(getActivity()));
        if(fetch) {
            progressBar.setVisibility(View.VISIBLE);
            QuizManager.getInstance(getActivity()).getQuestionsArray(this, QuizManager.language, mResult.getSetNo());
        }
        else {
            setQuestionsArray(QuizManager.getInstance(getActivity()).getmQuestionsArray());
        }

    }

    /**
     * While no ad is loaded, each tap shows a toast; on the third tap the counter is cleared and a
     * new ad with the unit from getRewardAd starts loading. So taps 1 and 2 only warn, and tap 3
     * also retries. A loaded ad is shown with a callback that reveals the list once the reward is
     * earned.
     */
    public void loadRewardedAd() {

        if (!rewardedAd.isLoaded()) {
            adcount++;
            Toast.makeText(getActivity(), getString(R.string.error_ads_not_ready), Toast.LENGTH_SHORT).show();
            if (adcount > 2) {
                adcount=0;
                rewardedAd = new RewardedAd(getActivity().getApplicationContext()
                        ,questionSingleton.getRewardAd());
                rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback());

            }

        } else {
            RewardedAdCallback adCallback = new RewardedAdCallback() {

                @Override
                public void onRewardedAdClosed() {
                    super.onRewardedAdClosed();

                    // closed without earning the reward: report it and load a fresh ad
                    if (reward == null) {
                        Toast.makeText(getActivity(), getString(R.string.error_ads_reward), Toast.LENGTH_LONG).show();
                        rewardedAd = new RewardedAd(getActivity().getApplicationContext()
                                , questionSingleton.getRewardAd());
                        rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback());
                    }

                }

                @Override
                public void onRewardedAdFailedToShow(int errcode) {
                    super.onRewardedAdFailedToShow(errcode);

                }

                // Storing the item marks the reward as earned for onRewardedAdClosed; the list is
                // then opened according to mFetch.
                @Override
                public void onUserEarnedReward(RewardItem item) {
                    reward = item;
                    initializeIncorrectGuess(mFetch);

                }
            };

            rewardedAd.show(getActivity(), adCallback);


        }


    }

    /**
     * initializeArgs must run before the ad is built, because it sets questionSingleton, whose
     * getRewardAd supplies the ad unit.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        initializeArgs();
        rewardedAd = new RewardedAd(Objects.requireNonNull(getActivity()).getApplicationContext(), questionSingleton.getRewardAd());
        rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            // Kept on the callback object, which passes itself to the retry, so the count carries
            // over: the first failure retries and the second shows a toast. The toast appears only
            // while the fragment is added, since getString needs an attached fragment.
            public int count = 0;

            @Override
            public void onRewardedAdFailedToLoad(int errcode) {
                super.onRewardedAdFailedToLoad(errcode);
                count++;
                // retry once before reporting the failure
                if (count == 1) {
                    rewardedAd.loadAd(new AdRequest.Builder().build(), this);


                } else if (isAdded())
                    Toast.makeText(getActivity(), getString(R.string.error_ads), Toast.LENGTH_LONG).show();


            }


            @Override
            public void onRewardedAdLoaded() {
                super.onRewardedAdLoaded();
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_result, container, false);
        tvResultHeadline = v.findViewById(R.id.tvResultHeadline);
        tvResultData = v.findViewById(R.id.tvResultDetails);
        chartFrame = v.findViewById(R.id.chartFrame);
        progressBar = v.findViewById(R.id.progress_circular);
        sliceBar = v.findViewById(R.id.sliceView);
        tvChart = v.findViewById(R.id.tvChart);
        rvIncorrectGuess = v.findViewById(R.id.rvIncorrectGuess);
        btnViewGuessed = v.findViewById(R.id.btnViewGuesses);
        Button btnSolveSet = v.findViewById(R.id.btnSolveSet);


        // In friend mode, if the player found under mUser has solved no set yet, a button is shown
        // that reopens MainActivity with the chooser extra and finishes this activity. A user
        // missing from QuizManager's map leaves the button as the layout defines it.
        if(mUser != null)
            if(mFriend_mode) {
                PlayerProgress user = questionSingleton.getUserfromMap(mUser);

                if (user != null) {
                    if (user.getSolvedSet().size() == 0) {
                        btnSolveSet.setText(getString(R.string.solve_set, mFriend));
                        btnSolveSet.setVisibility(View.VISIBLE);
                        btnSolveSet.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                intent.putExtra(MainActivity.EXTRA_CHOOSER, true);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        });
                    }

                }
            }

        // A result passed to newInstance is shown at once; otherwise getResult fetches it and
        // setEvaluatedResult shows it later.
        if (mResult == null) {
            if(!mFriend_mode) {
                mFetch = true;
            }
            getResult();
        } else {
            mFetch = true;
            setEvaluatedResult(mResult);
        }

        return v;


    }

    /**
     * Reached both as QuizManager's callback and directly from onCreateView; it touches views, so
     * onCreateView must have found them first.
     */
    @Override
    public void setEvaluatedResult(QuizResult result) {
        progressBar.setVisibility(View.GONE);
        this.mResult = result;
        updateView();
    }

    /**
     * Each delivered array gets a fresh adapter, which replaces any list shown before.
     */
    @Override
    public void setQuestionsArray(ArrayList<Question> questions) {
        progressBar.setVisibility(View.GONE);
        IncorrectGuessAdapter adapter = new IncorrectGuessAdapter(questions,mResult);
        rvIncorrectGuess.setAdapter(adapter);

    }

    /**
     * Lists only the questions named in getIncorrect_frnd, in that order, and skips any number
     * with no matching question. Both maps keep just the first answer index per question number,
     * so a later entry with the same number replaces an earlier one.
     */
    public class IncorrectGuessAdapter extends RecyclerView.Adapter<IncorrectGuessAdapter.IncorrectGuessViewHolder> {
        public ArrayList<Question> mQuestions;
        public HashMap <Integer,Integer> friendAns;
        public HashMap <Integer,Integer> ownerAns;
        public boolean isFriendMode;
        public String friendId;

        public IncorrectGuessAdapter(ArrayList<Question> questions, QuizResult result) {

            mQuestions = new ArrayList<>();
            friendAns = new HashMap<>();
            for(QuestionAnswers a : result.getmAnswerType().getIncorrect_frnd()) {
                friendAns.put(a.getQno(),a.getAnswers().get(0));
                Question q = Question.findQuestion(a.getQno(),questions);
                if(q!=null)
                    mQuestions.add(q);

            }
            ownerAns = new HashMap<>();
            for(QuestionAnswers a : result.getmAnswerType().getIncorrect()) {
                ownerAns.put(a.getQno(),a.getAnswers().get(0));
            }
            isFriendMode = result.isFriendMode();
            if(isFriendMode)
                friendId = result.getFriendid();

        }

        @Override
        public int getItemCount() {
            return mQuestions.size();
        }

        @Override
        public void onBindViewHolder(IncorrectGuessViewHolder holder, int position) {
            holder.bind(position);

        }

        @Override
        public IncorrectGuessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.list_incorrect_guessed_result, parent, false);
            return new IncorrectGuessViewHolder(view);
        }

        public class IncorrectGuessViewHolder  extends RecyclerView.ViewHolder {
            public TextView tvQuestion,tvOption;

            public IncorrectGuessViewHolder(View v) {
            super(v);
            tvQuestion = v.findViewById(R.id.tvQuestion);
            tvOption = v.findViewById(R.id.tvOption);
            }

            /**
             * Both answer texts are looked up by option index in the question. In friend mode, the
             * question is rephrased for friendId, the first line names mFriend with the owner
             * answer, and the second gives the friend answer as yours; outside friend mode the two
             * answers swap places. Green covers the first line, and red starts at its end and runs
             * to the end, newline included: a 20-character first line gets green on 0–19 and red
             * from 20 on.
             */
            public void bind(int position) {
               Question q = mQuestions.get(position);
               String frndAns = q.getOptions().get(friendAns.get(q.getQno()));
               String oAns = q.getOptions().get(ownerAns.get(q.getQno()));
               String text;
               String option;
               Spannable spannable;
               ForegroundColorSpan foregroundColor;

               if(isFriendMode) {
                   tvQuestion.setText(QuizManager.getFriendQuestion(q.getFriend_question(), friendId));
                   text = getString(R.string.friend_answer, mFriend, oAns);
                   option = text + "\n" + getString(R.string.your_answer,frndAns);

                   spannable = new SpannableString(option);
                   spannable.setSpan(new ForegroundColorSpan(Color.GREEN), 0,text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                   foregroundColor = new ForegroundColorSpan(Color.RED);



               } else {
                   tvQuestion.setText(q.getQuestion());
                   text = getString(R.string.friend_answer, mFriend, frndAns);
                   option = text + "\n" + getString(R.string.your_answer,oAns);

                   spannable = new SpannableString(option);
                   spannable.setSpan(new ForegroundColorSpan(Color.GREEN), 0,text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                   foregroundColor = new ForegroundColorSpan(Color.RED);

               }

               spannable.setSpan(foregroundColor,text.length(),spannable.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

               tvOption.setText(spannable);
            }
        }
    }

}
