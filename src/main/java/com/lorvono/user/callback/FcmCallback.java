/*
 * Callback with one string, three strings, or no arguments.
 */
package com.lorvono.user.callback;

public interface FcmCallback {
    void callBack(String string);

    void callBack1(String string1, String string2, String string3);

    void onCallback();
}
