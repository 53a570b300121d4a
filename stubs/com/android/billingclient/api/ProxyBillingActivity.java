// Stand-in for Play Billing (not served here): the activity the buy flow starts. There is no
// Play Store to pay with, so it finishes at once and reports "user cancelled" (response 1) to the
// client's result receiver. It never reports a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

public class ProxyBillingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResultReceiver receiver = getIntent().getParcelableExtra("result_receiver");
        if (receiver != null) {
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", 1);
            result.putString("DEBUG_MESSAGE", "User cancelled the purchase.");
            receiver.send(1, result);
        }
        finish();
    }
}
