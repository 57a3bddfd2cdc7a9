/*
 * Bare server answer carrying only success and message strings.
 */
package com.lorvono.user.model;

public class Request_List {
    private String success;
    private String message;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
