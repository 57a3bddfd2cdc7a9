/*
 * One market entry: an id and a title, both strings, read only.
 */
package com.lorvono.user.model.MarketChartModel;

public class MarketModel {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
