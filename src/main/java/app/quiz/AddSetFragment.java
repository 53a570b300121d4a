/*
 * Form for creating a question set. Save reads the title, description, set number, question count
 * and language from the layout into a new QuestionSet. It then hands the set to QuizManager.addSet
 * with this fragment as the callback, and the outcome comes back through addedSet. A success shows
 * a toast; a failure shows nothing.
 */
package app.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tordevio.guessmychoice.R;

public class AddSetFragment extends Fragment implements QuizDatabase.AddedSetCallback {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_set, container, false);
        final EditText etTitle = view.findViewById(R.id.etSetTitle);
        final EditText etDesc = view.findViewById(R.id.etSetDescription);
        final EditText etSetNo = view.findViewById(R.id.etSetNo);
        final EditText etNumQs = view.findViewById(R.id.etSetNumQs);
        final RadioGroup rgLanguage = view.findViewById(R.id.rgLanguage);

        Button btnAddSet = view.findViewById(R.id.btnSaveSet);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh set is built on each click, so an earlier failed attempt leaves nothing
                // behind.
                QuestionSet set2write = new QuestionSet();
                // An empty or non-numeric number field is reported, and nothing is saved.
                try {
                    // For example, a blank field or "12a" throws here, before the language is read
                    // or addSet is called.
                    set2write.setSetNo(Integer.parseInt(etSetNo.getText().toString()));
                    set2write.setDescription(etDesc.getText().toString());
                    set2write.setNumOfQuestions(Integer.parseInt(etNumQs.getText().toString()));
                } catch (NumberFormatException e) {
                    Toast.makeText(getActivity(), getString(R.string.error_empty), Toast.LENGTH_LONG).show();
                    return;
                }
                set2write.setTitle(etTitle.getText().toString());
                // "en" stays when no button is checked or English is checked; only rbHindi changes
                // it to "hi".
                String language_code = "en";
                switch (rgLanguage.getCheckedRadioButtonId()) {
                    case R.id.rbEnglish: {
                        language_code = "en";
                        break;
                    }
                    case R.id.rbHindi:
                        language_code = "hi";
                        break;
                }
                // The fragment itself is passed as the callback, so the result arrives in addedSet
                // below.
                QuizManager.getInstance(getActivity()).addSet(set2write, language_code, AddSetFragment.this);
            }
        };
        btnAddSet.setOnClickListener(listener);
        return view;
    }

    @Override
    public void addedSet(boolean result) {
        // A false result is ignored, so a failed save gives the user no message.
        if (result) {
            Toast.makeText(getActivity(), "successfully added", Toast.LENGTH_LONG).show();
        }
    }
}
