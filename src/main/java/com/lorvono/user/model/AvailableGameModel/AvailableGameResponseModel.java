/*
 * Gson target for the available-games reply: success, message and status strings, with the data
 * object mapped by @SerializedName onto an Available_Games_Array field; missing keys leave fields
 * null.
 */
package com.lorvono.user.model.AvailableGameModel;

import com.google.gson.annotations.SerializedName;
import com.lorvono.user.model.Available_Games_Array;

public class AvailableGameResponseModel {
    private String success;
    private String message;
    private String status;

    @SerializedName("data")
    private Available_Games_Array availableGamesArray;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public Available_Games_Array getAvailableGamesArray() {
        return availableGamesArray;
    }
}
