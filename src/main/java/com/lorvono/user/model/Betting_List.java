/*
 * Holds a list of betting entries as ViewPoint objects together with a status string; both stay
 * null until set.
 */
package com.lorvono.user.model;

import java.util.ArrayList;

public class Betting_List {
    ArrayList<ViewPoint> bettings;
    String status;

    public ArrayList<ViewPoint> getBettings() {
        return bettings;
    }

    public void setBettings(ArrayList<ViewPoint> bettings) {
        this.bettings = bettings;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
