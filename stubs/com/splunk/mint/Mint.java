// Stand-in for Splunk Mint: crash reporting to Splunk's service. The real one sends crash and
// session reports to that service; this one only records that a session was started and closed.
package com.splunk.mint;

import android.content.Context;

public final class Mint {
    private static volatile String apiKey;
    private static volatile boolean sessionActive;

    private Mint() {
    }

    public static void initAndStartSession(Context context, String apiKey) {
        Mint.apiKey = apiKey;
        sessionActive = true;
    }

    public static void closeSession(Context context) {
        sessionActive = false;
    }

    /** Stand-in only: the API key of the last initAndStartSession, or null. */
    public static String getApiKey() {
        return apiKey;
    }

    /** Stand-in only: whether a session is open. */
    public static boolean isSessionActive() {
        return sessionActive;
    }
}
