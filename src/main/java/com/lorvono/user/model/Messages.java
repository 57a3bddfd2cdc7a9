/*
 * Holds success, message and otp strings from a server answer; all are read only through getters.
 */
package com.lorvono.user.model;

public class Messages {
    private String success;
    private String message;
    private String otp;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getOtp() {
        return otp;
    }
}
