/*
 * Gson target for the reply's data object; its games_timings array fills the list.
 */
package com.lorvono.user.model.BiddingModel;

import java.util.ArrayList;

public class BiddingTimeListModel {
    private ArrayList<BiddingTime> games_timings;

    public ArrayList<BiddingTime> getGames_timings() {
        return games_timings;
    }
}
