/*
 * Shows one player's quiz results in a list with swipe-to-refresh. newInstance stores the user id
 * in the arguments, onCreate looks up that player through QuizManager, and onCreateView binds the
 * views and runs refreshDashboard, which runs again on every swipe. refreshDashboard empties the
 * shared result list and starts one load for solved sets and one per guessed friend, counting them
 * in pendingLoads. The two result callbacks append to the list and count down. The adapter reads
 * the same list, and tapping a card passes its result to the host's ResultCallback.
 */
package app.quiz;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tordevio.guessmychoice.R;

import java.util.ArrayList;
import java.util.Objects;

public class DashboardFragment extends Fragment implements QuizDatabase.UserTreeCallback, QuizDatabase.FriendResultCallback {

    /**
     * Bundle key that newInstance writes and onCreate reads for the user id.
     */
    public final static String EXTRA_USERID = "dashboardFragment.userid";

    public PlayerProgress mUser;
    public SwipeRefreshLayout refreshDash;
    public TextView tvDashboard;
    public ArrayList<QuizResult> mResults;
    public RecyclerView rvResult;
    public ResultsAdapter adapter;
    public QuizManager singleton;
    public ResultCallback callbackDash;
    /**
     * Number of loads still outstanding. For example, one solved-set load plus two friends makes
     * 3, and the spinner stays on until the third callback arrives.
     */
    public int pendingLoads;

    public interface ResultCallback{
        void launchResult(QuizResult result);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement ResultCallback the cast fails, callbackDash stays
            // null and card taps do nothing.
            callbackDash = (ResultCallback) context;
        } catch (ClassCastException ex) {

        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that taps after detaching never reach the old host.
        callbackDash = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        singleton = QuizManager.getInstance(getActivity());
        Bundle args = getArguments();
        // Expects arguments set by newInstance; without them getArguments returns null.
        String userId = args.getString(EXTRA_USERID);
        // mUser may be null if the manager's map lacks this id; refreshDashboard then shows only
        // the hint text.
        mUser = singleton.getUserfromMap(userId);
        // Created once; every adapter wraps this same list and refreshes clear it in place.
        mResults = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_dashboard, container, false);
        refreshDash = v.findViewById(R.id.refreshDash);
        rvResult = v.findViewById(R.id.rvResults);
        tvDashboard = v.findViewById(R.id.tvDashboard);
        // Runs after the views are bound, because refreshDashboard uses them.
        refreshDashboard();

        refreshDash.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshDashboard();
            }
        });
        return v;
    }

    private void refreshDashboard() {
        if (mUser != null) {
            // Emptied before new loads start so that results are not listed twice.
            mResults.clear();
            QuizManager.log("user not null");
            // The spinner is turned off first and turned back on only if a load actually starts,
            // so a player with no solved sets and no guesses sees no spinner.
            refreshDash.setRefreshing(false);
            if (mUser.getSolvedSet().size() > 0) {
                refreshDash.setRefreshing(true);
                pendingLoads++;
                // Answered once through setUserTreeResult.
                singleton.getUserTreeAnswers(mUser.getId(), DashboardFragment.this);
            }
            if (mUser.getGuessedForFriend().size() > 0) {
                refreshDash.setRefreshing(true);
                // one answer per friend
                pendingLoads += mUser.getGuessedForFriend().size();
                QuizManager.log(mUser.getGuessedForFriend().size() + " size of guesses");
                singleton.getFrndsGuessedArrayForUser(mUser.getId(), mUser.getGuessedForFriend(),
                        DashboardFragment.this);
            }
            tvDashboard.setText(R.string.swipe_refresh_hint);
            tvDashboard.setVisibility(View.VISIBLE);
            // Each refresh attaches a new adapter over the same list, so the loads started above
            // add their rows to it.
            adapter = new ResultsAdapter(mResults);
            rvResult.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvResult.setAdapter(adapter);
        } else {
            refreshDash.setRefreshing(false);
            tvDashboard.setVisibility(View.VISIBLE);
        }
    }

    public static DashboardFragment newInstance (String userId) {
        Bundle args = new Bundle();
        args.putString(EXTRA_USERID, userId);
        DashboardFragment fragment = new DashboardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setFriendGuessedResult(ArrayList<QuizResult> resultList) {
        QuizManager.log("in friendguessed"+ resultList.size() + mResults.size());
        // The spinner stops with the last pending load, so no new refresh clears the list while
        // an earlier load can still append to it.
        refreshDash.setRefreshing(--pendingLoads > 0);
        // firstPos is taken before addAll so the notified range starts at the old end: 4 existing
        // rows plus 3 new ones notify positions 4 to 6.
        if (resultList.size() > 0) {
            int firstPos = mResults.size();
            mResults.addAll(resultList);
            QuizManager.log("in friendguessed" + resultList.size()
                    + mResults.size());
            adapter.notifyItemRangeInserted(firstPos, resultList.size());
        }
    }

    @Override
    public void setUserTreeResult(ArrayList<QuizResult> resultList) {
        QuizManager.log("in usertree");
        refreshDash.setRefreshing(--pendingLoads > 0);
        // Unlike the friend callback, this one also accepts a null list, which only counts down
        // the pending loads.
        if (resultList != null && resultList.size() > 0) {
            int firstPos = mResults.size();
            mResults.addAll(resultList);
            adapter.notifyItemRangeInserted(firstPos, resultList.size());
        }
    }

    /**
     * Reads directly from the list passed in, which is mResults, so rows added by the callbacks
     * show after the insert notifications.
     */
    public class ResultsAdapter extends RecyclerView.Adapter<ResultsAdapter.ResultViewHolder>{

        public ArrayList<QuizResult> resultArrayList;

        public ResultsAdapter(ArrayList<QuizResult> mResults) {
            this.resultArrayList = mResults;
        }

        @NonNull
        @Override
        public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.list_results_dashboard, parent, false);
            return new ResultViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return resultArrayList.size();
        }

        public class ResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            public QuizResult result;
            public CardView mItemView;
            public TextView tvResultTitle;
            public TextView tvResultDetails;

            public ResultViewHolder(View itemView) {
                super(itemView);
                mItemView = itemView.findViewById(R.id.cvResultDash);
                tvResultTitle = itemView.findViewById(R.id.tvResultTitle);
                tvResultDetails = itemView.findViewById(R.id.tvResultDetails);
                mItemView.setOnClickListener(this);
            }

            /**
             * Friend-mode results get a green card on the primary colour with the friend strings
             * and percentage; other results use the accent colour and show the friend id with the
             * correct answer count. Both titles end with " for Set " and the set number.
             */
            public void bind (int resultPos) {
                result = resultArrayList.get(resultPos);
                if (result.isFriendMode()) {
                    mItemView.setBackgroundColor(Objects.requireNonNull(getActivity()).getResources()
                            .getColor(R.color.colorPrimary));
                    mItemView.setCardBackgroundColor(Color.GREEN);
                    tvResultTitle.setText(getString(R.string.result_headline_friend, result.getFriendid()) +
                            " for Set " + result.getSetNo());
                    tvResultDetails.setText(getString(R.string.result_data_friend,result.getPercentage() + "%",
                            result.getCorrect_ans(), result.getFriendid()));
                } else {
                    mItemView.setBackgroundColor(Objects.requireNonNull(getActivity()).getResources()
                            .getColor(R.color.colorAccent));
                    mItemView.setCardBackgroundColor(getActivity().getResources()
                            .getColor(R.color.colorAccent));
                    tvResultTitle.setText(getString(R.string.result_headline, result.getFriendid()) +
                            " for Set " + result.getSetNo());
                    tvResultDetails.setText(getString(R.string.result_data,result.getFriendid(),
                            result.getCorrect_ans()));
                }
            }

            @Override
            public void onClick(View v) {
                // Covers both a host without ResultCallback and a detached fragment.
                if (callbackDash != null) {
                    callbackDash.launchResult(result);
                }
            }
        }
    }
}
