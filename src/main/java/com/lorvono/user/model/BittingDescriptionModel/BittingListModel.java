/*
 * Data object inside BittingDataModel: a status string, and the JSON key "bettings" mapped by
 * @SerializedName onto a list of BittingModel.
 */
package com.lorvono.user.model.BittingDescriptionModel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BittingListModel {
    private String status;

    @SerializedName("bettings")
    private ArrayList<BittingModel> bittingLists;

    public String getStatus() {
        return status;
    }

    public ArrayList<BittingModel> getBittingLists() {
        return bittingLists;
    }
}
