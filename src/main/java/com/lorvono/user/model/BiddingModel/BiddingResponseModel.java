/*
 * Gson wrapper of the bidding-times reply: success and message strings, plus the data object read
 * into BiddingTimeListModel, whose games_timings list holds one BiddingTime per market.
 */
package com.lorvono.user.model.BiddingModel;

import com.google.gson.annotations.SerializedName;

public class BiddingResponseModel {
    private String success;
    private String message;

    @SerializedName("data")
    private BiddingTimeListModel biddingTime_list;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public BiddingTimeListModel getBiddingTime_list() {
        return biddingTime_list;
    }
}
