/*
 * Top-level notification answer: success and message strings, and the JSON object under data
 * mapped into NotificationListModel, whose notifications key holds the list itself.
 */
package com.lorvono.user.model.NotificationModelClass;

import com.google.gson.annotations.SerializedName;

public class NotificationDataModel {
    private String success;
    private String message;

    @SerializedName("data")
    private NotificationListModel notificationListModel;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public NotificationListModel getNotificationListModel() {
        return notificationListModel;
    }
}
