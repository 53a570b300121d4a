/*
 * Lets a player pick a question set, greying out sets already done, or skips the list when it
 * would offer one choice or none. onCreate resolves both players through QuizManager.
 * onCreateView, when online, resets the challenge count and requests either the answers between
 * user and friend (friend mode, reply in setSolved) or every question set (reply in
 * setQuestionSet); offline, it launches questions at once. setSolved in turn requests the friend's
 * solved sets, which also land in setQuestionSet. Choosing or auto-starting a set ends in
 * setQuestionsArray, which stores the questions on QuizManager and tells the host through
 * ChooserCallback.
 */
package app.quiz;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordevio.guessmychoice.R;

import app.quiz.QuizDatabase.QuestionSetCallback;
import app.quiz.QuizDatabase.QuestionsArrayCallback;
import app.quiz.QuizDatabase.SolvedCallback;

import java.util.ArrayList;
import java.util.Objects;

public class SetChooserFragment extends Fragment implements QuestionSetCallback, QuestionsArrayCallback , SolvedCallback {

    public static String EXTRA_ID="setChooserFragment.extra_id";
    public static String EXTRA_FRIEND_ID="setChooserFragment.extra_friend_id";
    public static String EXTRA_FRIEND_MODE = "setChooserFragment.extra_friend_mode";


    public RecyclerView rvSetChooser;
    public PlayerProgress mFriend;
    public PlayerProgress mUser;
    public QuizManager singleton;
    public ProgressBar progressBar;
    /**
     * Set numbers that SetAdapter greys out; filled in setQuestionSet outside friend mode, or in
     * setSolved in friend mode, before the adapter is built.
     */
    public ArrayList<Integer> unClickableSetNos;
    public ChooserCallback mCallback;
    public boolean mFriendMode;

    /**
     * Implemented by the hosting activity: launchquestions once questions are stored on
     * QuizManager, and launchnothing with a message when there is nothing left to play.
     */
    public interface ChooserCallback {
        void launchquestions(boolean friendmode);
        void launchnothing(String message);
    }

    public static SetChooserFragment newInstance(String userid, String friendid, boolean friendmode) {
        Bundle args = new Bundle();
        args.putString(EXTRA_ID,userid);
        args.putString(EXTRA_FRIEND_ID,friendid);
        args.putBoolean(EXTRA_FRIEND_MODE, friendmode);

        SetChooserFragment fragment = new SetChooserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * If the host does not implement ChooserCallback, mCallback stays null; the cast failure is
     * only printed.
     */
    @Override
    public void onAttach(Context context) {
        try {
            mCallback = (ChooserCallback)context;
        }catch(ClassCastException e) {
            e.printStackTrace();
        }
        super.onAttach(context);

    }

    /**
     * A missing user id leaves mUser null; the friend is looked up either way.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        singleton = QuizManager.getInstance(getActivity());
        String userId = Objects.requireNonNull(getArguments()).getString(EXTRA_ID);
        if(userId!=null)
            mUser = QuizManager.getInstance(getActivity()).getUserfromMap(userId);
        mFriend = QuizManager.getInstance(getActivity()).getUserfromMap(getArguments().getString(EXTRA_FRIEND_ID));
        mFriendMode = getArguments().getBoolean(EXTRA_FRIEND_MODE,false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        QuizManager.log("in chooser view");
        View v = inflater.inflate(R.layout.fragment_set_chooser,container,false);
        progressBar=v.findViewById(R.id.progressbar);
        rvSetChooser=v.findViewById(R.id.rvsetChooser);
        // Challenge starts at 0 here and is set again only by the reply branches that compute it.
        if(QuizManager.online) {
            progressBar.setVisibility(View.VISIBLE);
            singleton.setChallenge(0);

            if(mFriendMode) {
                QuizManager.getInstance(getActivity()).getAllSetAnswers(mUser.getId(),mFriend.getId(),mFriendMode,this);
            } else {
                singleton.getQuestionSets(this,null);
            }
        } else {
            mCallback.launchquestions(mFriendMode);
        }
        return v;


    }

    @Override
    public void onDetach() {
        mCallback=null;
        super.onDetach();
    }

    @Override
    public void setQuestionSet(ArrayList<QuestionSet> qset) {
        // Answers that arrive after the user has left the screen are dropped.
        if (!isAdded()) return;
        // A null list means loading failed, so the user is told and the activity is finished.
        if(qset==null) {
            Toast.makeText(getActivity(),getString(R.string.firebase_error),Toast.LENGTH_LONG).show();
            Objects.requireNonNull(getActivity()).finish();
            return;
        }
        // Outside friend mode, qset is every set. In friend mode it is the friend's solved sets
        // requested by setSolved, and unClickableSetNos was already set there, so the list goes
        // straight to the adapter.
        if(!mFriendMode) {
            // Challenge means sets left unsolved. Example: 5 sets with 2 solved gives 3. Without a
            // user nothing counts as solved.
            singleton.setChallenge(qset.size() - (mUser == null ? 0 : mUser.getSolvedSet().size()));
            // With several sets, nothing is greyed when the user has solved none; otherwise the
            // solved list is greyed, and launchnothing is called when its size equals the set
            // count. That branch does not return, so setupAdapter below still runs.
            if (qset.size() > 1) {
                if (mUser == null || mUser.getSolvedSet().size() < 1) {

                    unClickableSetNos = new ArrayList<>();

                } else if(mUser != null) {

                    unClickableSetNos = mUser.getSolvedSet();
                    if (unClickableSetNos.size() == qset.size()) {

                        mCallback.launchnothing(getString(R.string.user_already_answered));

                    }

                }
            } else {
                // a single set: start it directly unless already solved
                if (mUser == null || mUser.getSolvedSet().size() < 1) {
                    // The lone set is requested as number 1; the reply goes to setQuestionsArray,
                    // and the list is never built.
                    singleton.getQuestionsArray(this, QuizManager.language, 1);
                    return;
                }  else {
                    mCallback.launchnothing(getString(R.string.user_already_answered));
                    return;
                }


            }
        }
        setupAdapter(qset, unClickableSetNos);


    }

    /**
     * Stores the questions on QuizManager for the next screen before the host is told to launch
     * them.
     */
    @Override
    public void setQuestionsArray(ArrayList<Question> questionsArray) {
        if (!isAdded()) return;
        singleton.setmQuestionsArray(questionsArray);
        progressBar.setVisibility(View.GONE);
        mCallback.launchquestions(mFriendMode);

    }

    /**
     * Branches on how many sets the friend has solved. With exactly one: if the given list also
     * holds one entry, launchnothing reports the friend as already guessed; if the list is empty,
     * that set's questions load directly. With more: challenge becomes the friend's solved count
     * minus the list size (4 and 1 give 3), the list is greyed, and the friend's sets are
     * requested for setQuestionSet. With none solved, neither branch runs.
     */
    @Override
    public void setSolved(ArrayList<Integer> unclickablelist) {
        if (!isAdded()) return;

        if(mFriend.getSolvedSet().size() == 1) {
            if(unclickablelist.size() == 1) {

                mCallback.launchnothing(getString(R.string.friend_already_guessed));

            } else if(unclickablelist.size()==0) {
                singleton.getQuestionsArray(this, QuizManager.language, (mFriend.getSolvedSet().get(0)));
            }
        } else if(mFriend.getSolvedSet().size()>1) {
            singleton.setChallenge(mFriend.getSolvedSet().size() - unclickablelist.size());
            if (unclickablelist.size() <= 0)
                unClickableSetNos = new ArrayList<>();
            else
                unClickableSetNos = unclickablelist;
            singleton.getQuestionSets(this, mFriend.getSolvedSet());

        }

    }

    public class SetAdapter extends RecyclerView.Adapter<SetAdapter.SetViewHolder> {

        public ArrayList<QuestionSet> mQuestionSets;
        public ArrayList<Integer> unClickable;

        public SetAdapter(ArrayList<QuestionSet> questionSets, ArrayList<Integer> unClickable) {
            mQuestionSets=questionSets;
            this.unClickable = unClickable;
        }

        @Override
        public int getItemCount() {
            return mQuestionSets.size();
        }

        @Override
        public void onBindViewHolder(SetViewHolder holder, int position) {
            holder.bind(position);

        }

        @Override
        public SetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view =  inflater.inflate(R.layout.list_question_set,parent,false);
            return new SetViewHolder(view);
        }

        public class SetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public QuestionSet mQuestionSet;
            public TextView tvSetTitle,tvSetDescription;
            public CardView mItemView;
            // The card's own look, put back when a greyed holder is bound to another set.
            public Drawable cardBackground;
            public ColorStateList cardColor;


            public SetViewHolder(View v) {
                super(v);
                mItemView = v.findViewById(R.id.cvSetChooser);
                cardBackground = mItemView.getBackground();
                cardColor = mItemView.getCardBackgroundColor();
                mItemView.setOnClickListener(this);
                tvSetTitle = v.findViewById(R.id.tvSetTitle);
                tvSetDescription = v.findViewById(R.id.tvSetDescription);
            }

            /**
             * Each bind first restores clickability and the card's saved look, because a recycled
             * holder may still be greyed from another set, and then greys this card if its number
             * is in unClickable.
             */
            public void bind(int position) {
                mQuestionSet = mQuestionSets.get(position);
                tvSetTitle.setText(mQuestionSet.getTitle());
                tvSetDescription.setText(mQuestionSet.getSetNo() + ". " + mQuestionSet.getDescription());

                mItemView.setClickable(true);
                mItemView.setBackground(cardBackground);
                mItemView.setCardBackgroundColor(cardColor);
                // grey out sets that are already solved
                for(Integer integer : unClickable) {
                    if(integer == mQuestionSet.getSetNo()) {
                        mItemView.setClickable(false);
                        mItemView.setActivated(false);
                        mItemView.setBackgroundColor(Color.GRAY);
                        mItemView.setCardBackgroundColor(Color.GRAY);

                    }
                }


                }

            /**
             * Shows the spinner and requests this set's questions; setQuestionsArray takes over
             * from there.
             */
            @Override
            public void onClick(View view) {
                progressBar.setVisibility(View.VISIBLE);
                singleton.getQuestionsArray(SetChooserFragment.this, QuizManager.language, mQuestionSet.getSetNo());




            }
        }
    }
    /**
     * The list is rebuilt from scratch each time setQuestionSet reaches here, and the spinner is
     * hidden once it is set.
     */
    public void setupAdapter(ArrayList<QuestionSet> questionSets, ArrayList<Integer> unClickable) {
        rvSetChooser.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSetChooser.setAdapter(new SetAdapter(questionSets,unClickable));
        progressBar.setVisibility(View.GONE);

    }
}
