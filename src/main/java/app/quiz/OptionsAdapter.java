/*
 * Shows one question's options as clickable cards and records the player's choice in a
 * QuestionAnswers object passed in by the caller. Each row's adapter position is used directly as
 * the option index stored in the answers. Selected options are drawn green with black text, and
 * the rest use the accent colour with white text. A tap toggles the option according to whether
 * the question allows several answers, then hands the whole answer object to the AnswerCallback.
 * It then shakes the tapped text and rebinds every row so all colours match the new selection.
 */
package app.quiz;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tordevio.guessmychoice.R;

public class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.OptionViewHolder> {

    /**
     * The question supplies the option texts, and mAnswer is read in bind and changed in onClick.
     */
    public Question mQuestion;
    public QuestionAnswers mAnswer;
    public QuestionFragment.AnswerCallback mCallback;

    public OptionsAdapter(Question question, QuestionAnswers answer, QuestionFragment.AnswerCallback callback) {
        mAnswer = answer;
        mQuestion = question;
        mCallback = callback;

    }


    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // The row count is the number of options, so mQuestion and its options list must be
        // non-null before the adapter is attached.
        return mQuestion.getOptions().size();
    }


    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater li = LayoutInflater.from(parent.getContext());
        View rootview = li.inflate(R.layout.options_list_item, parent, false);
        return new OptionViewHolder(rootview);

    }

    /**
     * Non-static inner class so each holder can read the adapter's question and answers and call
     * notifyDataSetChanged.
     */
    public class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvOption;
        public CardView cvOption;
        public Integer option;
        public String optionText;

        public OptionViewHolder(View itemView) {
            super(itemView);
            tvOption = itemView.findViewById(R.id.tvOption);
            cvOption = itemView.findViewById(R.id.cvOption);
            // Only the card listens for taps; the holder itself is the listener, and it uses the
            // option index saved by the last bind.
            cvOption.setOnClickListener(this);


        }


        /**
         * Both colour branches set every property, because holders are recycled. Without that, a
         * row last bound as selected would stay green when reused for an unselected option.
         */
        public void bind(Integer option) {
            this.option = option;
            this.optionText = mQuestion.getOptions().get(option);
            this.tvOption.setText(optionText);


            if (mAnswer.findAnswer(this.option)) {
                cvOption.setCardBackgroundColor(Color.GREEN);
                cvOption.setBackgroundColor(Color.GREEN);
                tvOption.setTextColor(Color.BLACK);
            } else {
                cvOption.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.colorAccent));
                cvOption.setCardBackgroundColor(itemView.getContext().getResources().getColor(R.color.colorAccent));
                tvOption.setTextColor(Color.WHITE);
            }

        }

        public void playAnimation() {
            // A new AnimatorSet is loaded on every tap, so repeated taps each get their own
            // animation on this row's text.
            AnimatorSet optionShakeAnimation = (AnimatorSet) AnimatorInflater.loadAnimator(tvOption.getContext(), R.animator.shake);
            optionShakeAnimation.setTarget(tvOption);
            optionShakeAnimation.start();
        }

        @Override
        public void onClick(View v) {
            // With multiple answers, a tap adds the option if absent and removes it if present.
            // With a single answer, picking a new option clears the others first. For example,
            // with {1} stored, tapping 2 gives {2}, and tapping 2 again gives {}, so a
            // single-choice question can end with no answer.
            if (mQuestion.isMultiple()) {
                QuizManager.log(option+"mselected");
                if (!mAnswer.findAnswer(option)) {
                    mAnswer.addAnswer(option);
                } else {
                    mAnswer.removeAnswer(option);
                }
            } else {
                if (!mAnswer.findAnswer(option)) {
                    mAnswer.deleteAnswers();
                    mAnswer.addAnswer(option);
                } else {
                    mAnswer.removeAnswer(option);
                }

            }
            //If user selects answer
            mCallback.addAnswer(mAnswer);
            playAnimation();

            // Rebinds every row, not just this one, because a single-choice tap may have cleared
            // the selection shown on another row.
            notifyDataSetChanged();


        }


    }
}
