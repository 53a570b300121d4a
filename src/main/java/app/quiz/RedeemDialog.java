/*
 * Dialog that asks for two text fields for a redemption and, on OK, sends both as Intent extras to
 * the target fragment's onActivityResult. Cancel simply closes the dialog. OK with either field
 * blank shows an error and keeps the dialog open; otherwise the data is passed on and the dialog
 * closes.
 */
package app.quiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.tordevio.guessmychoice.R;

public class RedeemDialog extends DialogFragment {

    public EditText etComm;
    public EditText etPayment;

    public static String EXTRA_COMM = "gmc.dialog.comm";
    public static String EXTRA_PAYMENT = "gmc.dialog.pay";
    /**
     * Request code that passData hands to the target fragment, so the receiver can tell this
     * result apart.
     */
    public static int EXTRA_RC = 2;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        View fragmentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_user_coin, null);
        etComm = fragmentView.findViewById(R.id.etComm);
        etPayment = fragmentView.findViewById(R.id.etPayment);
        Button btnOk = fragmentView.findViewById(R.id.btnOk);
        Button btnCan = fragmentView.findViewById(R.id.btnCancel);
        // One listener serves both buttons and tells them apart by view id; any id other than
        // btnCancel is treated as OK.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnCancel:
                        break;
                    default:
                        if (etComm.getText().toString().isEmpty() || etPayment.getText().toString().isEmpty()) {
                            Toast.makeText(getActivity(), R.string.error_empty, Toast.LENGTH_LONG).show();
                            // Returning here skips dismiss, so the user can fill in the blank
                            // field.
                            return;
                        } else {
                            passData();
                        }
                }
                dismiss();
            }
        };
        btnOk.setOnClickListener(listener);
        btnCan.setOnClickListener(listener);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Enter Details for Redemption").setView(fragmentView);
        return builder.create();
    }

    private void passData () {
        // Without a target fragment the entered data is dropped, but the dialog still closes.
        if (getTargetFragment() != null) {
            Intent output = new Intent();
            output.putExtra(EXTRA_COMM, etComm.getText().toString());
            output.putExtra(EXTRA_PAYMENT, etPayment.getText().toString());
            getTargetFragment().onActivityResult(EXTRA_RC, Activity.RESULT_OK, output);
        }
    }
}
