/*
 * Answer with success and message strings and a list of MarketModel entries, which Gson reads from
 * the JSON key data into marketList; with no such key the list stays null.
 */
package com.lorvono.user.model.MarketChartModel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MarketDataModel {
    private String success;
    private String message;

    @SerializedName("data")
    private ArrayList<MarketModel> marketList;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<MarketModel> getMarketList() {
        return marketList;
    }
}
