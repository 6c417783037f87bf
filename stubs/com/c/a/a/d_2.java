/*
 * Stand-in for the Play install-referrer details (the Play Store is not here): a() the referrer,
 * b() the referrer click time and c() the install begin time, both in seconds.
 */
package com.c.a.a;

public class d_2 {

    private final String referrer;
    private final long clickSeconds;
    private final long installBeginSeconds;

    d_2(String referrer, long clickSeconds, long installBeginSeconds) {
        this.referrer = referrer;
        this.clickSeconds = clickSeconds;
        this.installBeginSeconds = installBeginSeconds;
    }

    public String a() {
        return referrer;
    }

    public long b() {
        return clickSeconds;
    }

    public long c() {
        return installBeginSeconds;
    }
}
