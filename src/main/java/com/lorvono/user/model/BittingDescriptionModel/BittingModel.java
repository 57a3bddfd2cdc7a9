/*
 * One bet as the server sends it, read by Gson. With no setters, values come only from JSON. Every
 * field, points, win and can_delete included, is a String, so callers compare or parse the text
 * themselves, and a missing key leaves null.
 */
package com.lorvono.user.model.BittingDescriptionModel;

public class BittingModel {
    private String created_at;
    private String win;
    private String open_digit;
    private String close_digit;
    private String open_number;
    private String close_number;
    private String points;
    private String can_delete;

    public String getCreated_at() {
        return created_at;
    }

    public String getWin() {
        return win;
    }

    public String getOpen_digit() {
        return open_digit;
    }

    public String getClose_digit() {
        return close_digit;
    }

    public String getOpen_number() {
        return open_number;
    }

    public String getClose_number() {
        return close_number;
    }

    public String getPoints() {
        return points;
    }

    public String getCan_delete() {
        return can_delete;
    }
}
