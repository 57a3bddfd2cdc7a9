/*
 * Pairs an id with one page of market chart rows; the list is null until set.
 */
package com.lorvono.user.model;

import com.lorvono.user.model.MarketChartModel.MarketViewChartModel;

import java.util.ArrayList;

public class MarketPaginationModel {
    public String id;
    public ArrayList<MarketViewChartModel> marketChat_list;

    public ArrayList<MarketViewChartModel> getMarketChat_list() {
        return marketChat_list;
    }

    public void setMarketChat_list(ArrayList<MarketViewChartModel> marketChat_list) {
        this.marketChat_list = marketChat_list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
