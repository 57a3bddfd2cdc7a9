/*
 * Middle layer of the notification answer: Gson maps the JSON array notifications to
 * notificationLists, a list of NotificationModel.
 */
package com.lorvono.user.model.NotificationModelClass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotificationListModel {
    @SerializedName("notifications")
    private ArrayList<NotificationModel> notificationLists;

    public ArrayList<NotificationModel> getNotificationLists() {
        return notificationLists;
    }
}
