/*
 * One notification: creation time, type and message text, each kept as a raw string with only a
 * getter.
 */
package com.lorvono.user.model.NotificationModelClass;

public class NotificationModel {
    private String created_at;
    private String type;
    private String message;

    public String getCreated_at() {
        return created_at;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
