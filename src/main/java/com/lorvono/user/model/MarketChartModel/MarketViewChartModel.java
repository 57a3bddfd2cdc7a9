/*
 * Mutable holder for one chart cell: a colour, the result number, open and close digits and the
 * game date. All five are strings with getter and setter pairs, so caller code sets each field
 * separately and no JSON mapper is involved.
 */
package com.lorvono.user.model.MarketChartModel;

/**
 * One cell of the market chart, filled by hand from the chart answer.
 */
public class MarketViewChartModel {
    private String color;
    private String result_number;
    private String open_digit;
    private String close_digit;
    /**
     * Stored exactly as given; nothing in this class parses the date or checks its format.
     */
    private String game_date;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getResult_number() {
        return result_number;
    }

    public void setResult_number(String result_number) {
        this.result_number = result_number;
    }

    public String getOpen_digit() {
        return open_digit;
    }

    public void setOpen_digit(String open_digit) {
        this.open_digit = open_digit;
    }

    public String getClose_digit() {
        return close_digit;
    }

    public void setClose_digit(String close_digit) {
        this.close_digit = close_digit;
    }

    public String getGame_date() {
        return game_date;
    }

    public void setGame_date(String game_date) {
        this.game_date = game_date;
    }
}
