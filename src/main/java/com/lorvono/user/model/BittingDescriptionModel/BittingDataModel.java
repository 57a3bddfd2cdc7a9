/*
 * Gson wrapper of a betting-history reply: success, message and status strings, with the data
 * object read into BittingListModel, which carries its own status and the bettings array.
 */
package com.lorvono.user.model.BittingDescriptionModel;

import com.google.gson.annotations.SerializedName;

public class BittingDataModel {
    private String success;
    private String message;
    private String status;

    @SerializedName("data")
    private BittingListModel bittingData_list;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public BittingListModel getBittingData_list() {
        return bittingData_list;
    }
}
