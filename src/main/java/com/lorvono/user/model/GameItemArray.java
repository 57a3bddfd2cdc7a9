package com.lorvono.user.model;

import java.util.ArrayList;

/**
 * One row of a jodi/choice grid: a row name and its items.
 */
public class GameItemArray {
    private String itemName;
    private ArrayList<GameItem> itemArray;

    /**
     * Keeps the given list itself, not a copy, so later changes to that list show in this row.
     */
    public GameItemArray(String itemName, ArrayList<GameItem> itemArray) {
        this.itemName = itemName;
        this.itemArray = itemArray;
    }

    public String getItemName() {
        return itemName;
    }

    public ArrayList<GameItem> getItemArray() {
        return itemArray;
    }
}
