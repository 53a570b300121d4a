// Stand-in for the Install Referrer library (not served here): the client's setup listener.
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
    /** 0 = connected, 1 = connection blocked, 2 = service unavailable, 3 = client in wrong state. */
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
