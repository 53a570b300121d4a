/*
 * Dialog for registering a new player by name, user id and language. Typing a name fills the id
 * field without spaces. Save validates the fields, builds a PlayerProgress and shows the progress
 * bar, then calls QuizManager.checkUser. The answer arrives through the QuizDatabase.UserCallback
 * methods: isuserExists(true) reports a taken id, and userCreated calls passResult(true).
 * passResult saves preferences, tells the target fragment and mCallback, then dismisses; Cancel
 * calls passResult(false).
 */
package app.quiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tordevio.guessmychoice.MainActivity;
import com.tordevio.guessmychoice.R;

import java.util.Objects;

/**
 * A simple {@link Fragment} subclass.
 */
public class EnterIdDialog extends DialogFragment implements QuizDatabase.UserCallback{

    public EditText etUserId;
    public RadioGroup rgLanguage;
    public PlayerProgress mUser;
    public ProgressBar progressBar;
    /**
     * Receives the created player. It is set only through newInstance and cleared after one use or
     * on cancel.
     */
    public UserCallback mCallback;

    public static final String EXTRA_ID = "enterID.userId";
    public static final String EXTRA_NAME = "enterID.fullname";

    /**
     * Shows the dialog at once. A null callback leaves mCallback unset, so only a target fragment
     * can get the result.
     */
    public static void newInstance(FragmentManager manager, @Nullable UserCallback callback) {
        EnterIdDialog dialog = new EnterIdDialog();
        if (callback != null) {
            dialog.mCallback = callback;
        }
        dialog.show(manager, "123");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // Inflate the layout for this fragment
        View fragmentView = Objects.requireNonNull(getActivity()).getLayoutInflater().
                inflate(R.layout.fragment_enter_id, null);
         final EditText etName = fragmentView.findViewById(R.id.etName);
        rgLanguage = fragmentView.findViewById(R.id.rgLanguage);
        etUserId = fragmentView.findViewById(R.id.etUserId);
        progressBar = fragmentView.findViewById(R.id.progress_circular);
        // Each edit to the name rewrites the id with spaces removed, so "Ana Maria" gives
        // "AnaMaria". The id is selected so the user can type over it.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                etUserId.setText(s.toString().replace(" ",""));
                etUserId.selectAll();
            }
        });

        Button btnSave = fragmentView.findViewById(R.id.btnIdSave);
        Button btnCancel = fragmentView.findViewById(R.id.btnIdCancel);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuizManager.log(rgLanguage.getCheckedRadioButtonId()+"radio button");
                // Blank fields are checked before the language, so only one error toast appears
                // per click.
                if (etName.getText().toString().isEmpty() || etUserId.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), getString(R.string.error_empty), Toast.LENGTH_LONG).show();
                } else if(rgLanguage.getCheckedRadioButtonId()==View.NO_ID) {
                    Toast.makeText(getActivity(), getString(R.string.error_language), Toast.LENGTH_LONG).show();
                }
                else {
                    // Spaces are stripped again because the user may have typed into the id field
                    // directly.
                    String userid = etUserId.getText().toString().replace(" ","");
                    etUserId.setText(userid);
                    mUser = new PlayerProgress(userid, etName.getText().toString());
                    // The bar stays visible until isuserExists(true) or userCreated hides it.
                    progressBar.setVisibility(View.VISIBLE);
                    QuizManager.checkUser(mUser, true, EnterIdDialog.this);
                }

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passResult(false);
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(fragmentView).setTitle(getString(R.string.dialog_id_title));
        return builder.create();
    }

    public void passResult(Boolean userCreated) {
        if (userCreated) {

            SharedPreferences.Editor editor = Objects.requireNonNull(getActivity()).
                    getSharedPreferences(MainActivity.PREF_NAME,
                            Context.MODE_PRIVATE).edit();
            // Saved under the MainActivity preference keys, together with the token carried by the
            // user object.
            editor.putString(MainActivity.PREF_USERID, mUser.getId());
            editor.putString(MainActivity.PREF_TOKEN, mUser.getToken());
            editor.putString(MainActivity.PREF_FULL_NAME, mUser.getName());
            String language = "en";
            // Defaults to "en" unless rbHindi is checked.
            switch (rgLanguage.getCheckedRadioButtonId()) {
                case R.id.rbEnglish:
                    language = "en";
                    break;
                case R.id.rbHindi:
                    language = "hi";
                    break;
            }
            editor.putString(MainActivity.PREF_LANGUAGE, language);
            editor.apply();

            Intent i = new Intent();
            i.putExtra(EnterIdDialog.EXTRA_ID, mUser.getId());
            i.putExtra(EXTRA_NAME, mUser.getName());
            // Only when a target fragment is set does it get RESULT_OK with the id and name
            // extras.
            if (getTargetFragment() != null) {
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, i);
            }
            if (mCallback != null) {
                mCallback.sendUser(mUser);
                // The user goes to the caller first and is then stored in the manager's map under
                // its id.
                QuizManager.getInstance(getActivity()).setUserinMap(mUser.getId(), mUser);
                // Cleared so the user is delivered only once.
                mCallback = null;
            }

        } else {
            if (mCallback != null) {
                mCallback = null;
            }
        }
        // Reached in both branches, so Cancel also closes the dialog.
        dismiss();
    }

    @Override
    public void getExistingUser(PlayerProgress user) {
        // A null user means the lookup failed: a toast is shown and the host activity finishes. A
        // non-null user is ignored here.
        if (user == null) {
            Toast.makeText(getActivity(), "Problem communicating with network", Toast.LENGTH_LONG).show();
            Objects.requireNonNull(getActivity()).finish();
        }
    }

    @Override
    public void isuserExists(boolean result) {
        // Only a taken id is handled: a toast appears, the id is selected for editing and the bar
        // is hidden so the user can retry.
        if (result) {
            Toast.makeText(getActivity(), getString(R.string.error_user_exists), Toast.LENGTH_LONG).show();
            etUserId.selectAll();
            progressBar.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                etUserId.setDefaultFocusHighlightEnabled(true);
            }

        }
    }

    @Override
    public void userCreated() {
        // passResult dismisses the dialog before the bar is hidden.
        passResult(true);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Implemented by the caller that wants the new player object.
     */
    public interface UserCallback{
        void sendUser (PlayerProgress user);

    }
}
