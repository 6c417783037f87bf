/*
 * Stand-in for the Play install-referrer client. The Play Store app is not here:
 * setPlayStoreReferrer plays its side. With a referrer given the setup reports 0 (OK) and c()
 * gives its details; with none it reports 1 (service unavailable).
 */
package com.c.a.a;

import android.content.Context;

public class a_2 {

    private static d_2 playStoreDetails;

    /** Plays the Play Store's side: the referrer it knows for this install, or null for none. */
    public static void setPlayStoreReferrer(String referrer, long clickSeconds, long installBeginSeconds) {
        playStoreDetails = referrer == null ? null : new d_2(referrer, clickSeconds, installBeginSeconds);
    }

    public static Builder a(Context context) {
        return new Builder();
    }

    public static class Builder {

        public a_2 a() {
            return new a_2();
        }
    }

    /** Starts the connection and reports the setup's response code. */
    public void a(c_2 listener) {
        listener.a(playStoreDetails != null ? 0 : 1);
    }

    /** The install's referrer details. */
    public d_2 c() {
        return playStoreDetails;
    }

    /** Ends the connection. */
    public void b() {
    }
}
