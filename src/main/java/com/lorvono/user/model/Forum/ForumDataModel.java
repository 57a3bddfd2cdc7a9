/*
 * Gson shape of the forum reply: success and message strings and a data list of ForumModel posts;
 * absent keys leave fields null.
 */
package com.lorvono.user.model.Forum;

import java.util.ArrayList;

public class ForumDataModel {
    private String success;
    private String message;
    private ArrayList<ForumModel> data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ForumModel> getData() {
        return data;
    }
}
