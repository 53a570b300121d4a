/*
 * Builds a share message from the player's encoded id, shows it, copies it to the clipboard when
 * the text is tapped, and sends it through the system share chooser when the button is pressed.
 * newInstance encodes the id into the arguments. onCreate must build extra_text from it before
 * onCreateView and the click handlers read it.
 */
package app.quiz;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tordevio.guessmychoice.R;

public class ShareFragment extends Fragment {

    public static final String EXTRA_USER = "shareFragment.user";

    public TextView tvShareText;
    public Button btnShare;
    public String extra_text;

    public String mUserId;

    public ShareFragment() {

        // Required empty public constructor
    }

    public static ShareFragment newInstance(String userid) {



        Bundle args = new Bundle();
        args.putString(EXTRA_USER, PlayerProgress.getEncodedId(userid));
        ShareFragment fragment = new ShareFragment();
        fragment.setArguments(args);
        return fragment;

    }

    public void initializeArguments() {

        mUserId = getArguments().getString(EXTRA_USER);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeArguments();
        // The message is share_extra_text filled with the id and the app name, then a space, then
        // uri_url with the id appended directly, so the link ends in the encoded id.
        extra_text = getString(R.string.share_extra_text,mUserId,getString(R.string.app_name)) + " " + getString(R.string.uri_url) + mUserId;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_share, container, false);
        ((TextView) v.findViewById(R.id.tvIDTitle)).setText(getString(R.string.share_id_title, mUserId));
        tvShareText = v.findViewById(R.id.tvShareText);
        tvShareText.setText("Share this Message by pressing button below- \n" + extra_text);
        // Tapping copies only extra_text, without the instruction line shown above it.
        tvShareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip =
                        ClipData.newPlainText("ShareID",extra_text);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getActivity(), "text copied", Toast.LENGTH_SHORT).show();
            }
        });


        btnShare = v.findViewById(R.id.btnShare);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                shareid();
            }
        });
        return v;
    }

    public void shareid() {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,extra_text);
        // If no app can handle a plain-text send, nothing is shown; otherwise the user picks the
        // target from the chooser.
        if(getActivity().getPackageManager().resolveActivity(intent, 0)!=null)
            startActivity(Intent.createChooser(intent, "Share id to Several Friends"));

    }

}
