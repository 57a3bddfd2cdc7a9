/*
 * Wraps a list of winning entries as ViewPoint objects, null until set.
 */
package com.lorvono.user.model;

import java.util.ArrayList;

public class WiningList {
    ArrayList<ViewPoint> winnings;

    public ArrayList<ViewPoint> getWinnings() {
        return winnings;
    }

    public void setWinnings(ArrayList<ViewPoint> winnings) {
        this.winnings = winnings;
    }
}
