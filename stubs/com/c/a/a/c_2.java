/*
 * Stand-in for the Play install-referrer client's state listener (the Play Store is not here):
 * a() the service disconnected, a(int) the setup finished with a response code, 0 being OK.
 */
package com.c.a.a;

public interface c_2 {

    void a();

    void a(int responseCode);
}
