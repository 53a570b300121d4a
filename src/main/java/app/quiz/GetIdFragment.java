/*
 * Lets the player either enter a friend's id to play in friend mode, or create or share their own
 * id. onCreate reads the stored user id and "answered" flag from the app's private shared
 * preferences. onCreateView uses those two values to choose between a single create button and a
 * share button with an extra create button. Every action goes to the host through GetIdListener,
 * which is set on attach and cleared on detach.
 */
package app.quiz;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tordevio.guessmychoice.MainActivity;
import com.tordevio.guessmychoice.R;

public class GetIdFragment extends Fragment {

    public GetIdListener mCallback;
    public String owner_id;
    public boolean isOwnerAnswered;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast throws ClassCastException unless the host context implements GetIdListener, so
        // any activity hosting this fragment must implement it.
        mCallback = (GetIdListener) context;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(MainActivity.PREF_NAME, Context.MODE_PRIVATE);
        // owner_id stays null when no id has been stored yet, and isOwnerAnswered defaults to
        // false; onCreateView depends on both.
        owner_id = sharedPreferences.getString(MainActivity.PREF_USERID, null);
        isOwnerAnswered = sharedPreferences.getBoolean(MainActivity.PREF_ANSWER, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View rootview = inflater.inflate(R.layout.fragment_get_id, container, false);


        Button btnFrndMode = rootview.findViewById(R.id.btnFrndMode);
        Button btnCreateId = rootview.findViewById(R.id.btnCreateId);
        final EditText etFriendId = rootview.findViewById(R.id.etFriendId);


        etFriendId.clearFocus();
        btnFrndMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = etFriendId.getText().toString();

                // The typed text goes through PlayerProgress.getEncodedId first, so the empty
                // check and the comparison with the stored owner_id both use the encoded form. An
                // empty result shows the empty error, and an id equal to the player's own shows a
                // mismatch error instead of calling sendFriend.
                String friendId = PlayerProgress.getEncodedId(id);
                if (!friendId.isEmpty()) {
                    if(!friendId.equals(owner_id)) {
                        mCallback.sendFriend(friendId);
                    }
                    else{
                        Toast.makeText(getActivity(),R.string.error_friend_id_match_user_id,Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.error_empty, Toast.LENGTH_LONG).show();

                }
            }
        });
        // Built once so it can go on whichever button ends up referenced by btnCreateId at the end
        // of onCreateView.
        View.OnClickListener createListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.createId();
            }
        };

        // Only when an id is stored and the owner has answered is the main button relabelled and
        // wired to shareid. The local variable is then repointed at the hidden btnMoreCreateId and
        // made visible, so the later setOnClickListener puts create on that extra button instead
        // of overwriting share.
        if (owner_id != null && isOwnerAnswered) {
            btnCreateId.setText(getString(R.string.btn_share));
            TextView tvHeader = rootview.findViewById(R.id.tvCreateId);
            tvHeader.setText(getString(R.string.tv_user_id_exists));
            btnCreateId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.shareid();
                }
            });
            btnCreateId = rootview.findViewById(R.id.btnMoreCreateId);
            btnCreateId.setVisibility(View.VISIBLE);

        }
        btnCreateId.setOnClickListener(createListener);


        return rootview;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Released here so the fragment keeps no reference to the activity once it is detached.
        mCallback = null;
    }


    public interface GetIdListener {
        public void sendFriend(String friendId);

        public void createId();

        public void shareid();


    }

}
