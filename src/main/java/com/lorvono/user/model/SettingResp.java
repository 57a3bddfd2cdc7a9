/*
 * Settings answer: success and message strings, and the JSON array data mapped into a list of
 * SettingModel key/value pairs.
 */
package com.lorvono.user.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SettingResp {
    private String success;
    private String message;

    @SerializedName("data")
    private ArrayList<SettingModel> settings;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<SettingModel> getSettings() {
        return settings;
    }
}
