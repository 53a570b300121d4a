// Stand-in for Firebase Cloud Messaging (not served by any registry here): a received message,
// reduced to its data payload.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    /** For tests and the host: a message with this data payload (null means none). */
    public RemoteMessage(Map<String, String> data) {
        this.data = data == null ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<>(data));
    }

    /** The data payload, never null. */
    public Map<String, String> k() {
        return data;
    }
}
