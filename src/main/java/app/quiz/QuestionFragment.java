/*
 * Shows one question and its selectable options in a RecyclerView. newInstance packs the question
 * number, both modes and the user and friend ids into the fragment's arguments. onAttach takes the
 * host as the AnswerCallback. onCreate reads the arguments, resolves the Question from the
 * QuizManager singleton and asks the callback for any saved answer. onCreateView then fills the
 * text and builds an OptionsAdapter that shares that answer and callback, so the callback and the
 * singleton's question list must both be ready before onCreate runs.
 */
package app.quiz;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordevio.guessmychoice.R;

public class QuestionFragment extends Fragment {
    public TextView tvQuestion;
    public RecyclerView rvOptions;
    public OptionsAdapter myOptionsAdapter;

    public static final String EXTRA_USER = "questionFragment.user";
    public static final String EXTRA_FRIEND = "questionFragment.friend";
    public static final String EXTRA_QUESTION_QNO = "questionFragment.question_no";
    public static final String EXTRA_ANSWER_MODE = "questionFramgnet.answer_mode";
    public static final String EXTRA_FRIEND_MODE = "questionFragment.friend_mode";
    public QuizManager mQuestionSingleton;
    public String mUserID;
    public String mFriendID;
public Question mQuestion;
    public boolean mFriend_mode;
    public QuestionAnswers mAnswer;
    public boolean mAnswer_mode;


    /**
     * Set in onAttach and cleared in onDetach; initializeArgs dereferences it, so the hosting
     * activity must implement AnswerCallback or the fragment fails in onCreate.
     */
    public AnswerCallback mCallback;
    public interface AnswerCallback{
        public QuestionAnswers getAnswer(int qno);
        public void addAnswer(QuestionAnswers answer);
    }
    /**
     * Each key is written here and read back only in initializeArgs, so renaming a key means
     * changing both places.
     */
    public static QuestionFragment newInstance(int question_no,boolean answer_mode,boolean friend_mode, String user, String friend){
        Bundle extras= new Bundle();
        extras.putInt(EXTRA_QUESTION_QNO,question_no);
        extras.putBoolean(EXTRA_ANSWER_MODE,answer_mode);
        extras.putBoolean(EXTRA_FRIEND_MODE,friend_mode);
        extras.putString(EXTRA_FRIEND,friend);
        extras.putString(EXTRA_USER,user);
        QuestionFragment myQuestionFragment= new QuestionFragment();
        myQuestionFragment.setArguments(extras);
        return myQuestionFragment;
    }
    public void initializeArgs(){
        mUserID= getArguments().getString(EXTRA_USER);
        mFriendID=getArguments().getString(EXTRA_FRIEND);
        mAnswer_mode=getArguments().getBoolean(EXTRA_ANSWER_MODE);
        mFriend_mode=getArguments().getBoolean(EXTRA_FRIEND_MODE);
        mQuestionSingleton=QuizManager.getInstance(getActivity());
        // QuizManager.getQuestion searches only the list the singleton already holds and loads
        // nothing, so a number missing from it yields null and the next line throws.
        mQuestion = mQuestionSingleton.getQuestion(getArguments().getInt(EXTRA_QUESTION_QNO));
        mAnswer=mCallback.getAnswer(mQuestion.getQno());

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface leaves mCallback null instead of
            // failing at this point.
            mCallback=(AnswerCallback) context;
        } catch (ClassCastException e) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the instance retained, onCreate and initializeArgs do not rerun on a configuration
        // change while onAttach does, so mCallback is refreshed from the new activity and the
        // resolved question and answer are kept.
        this.setRetainInstance(true);
        initializeArgs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_question, container, false);
        tvQuestion= v.findViewById(R.id.tvQuestion);
        rvOptions= v.findViewById(R.id.rvOptions);
        rvOptions.setLayoutManager(new LinearLayoutManager(getActivity()));
        updateViews();
        return v;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mCallback=null;
    }

    /**
     * In friend mode the text is the friend wording with its name token replaced by mFriendID;
     * otherwise the plain question is shown. A fresh adapter is built on each call, and mAnswer
     * may be null when no answer was saved yet.
     */
    public void updateViews(){
        if(mFriend_mode){
            tvQuestion.setText(QuizManager.getFriendQuestion(mQuestion.getFriend_question(),mFriendID));
        }else{
            tvQuestion.setText(mQuestion.getQuestion());
        }

        myOptionsAdapter= new OptionsAdapter(mQuestion,mAnswer,mCallback);
        rvOptions.setAdapter(myOptionsAdapter);

    }

}
