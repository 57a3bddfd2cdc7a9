package com.lorvono.user.model;

/**
 * One number of a game grid and the points typed for it. equals() is not overridden: played lists
 * find and remove items by identity.
 */
public class GameItem {
    private String itemName;
    private String itemValue;

    public GameItem(String itemName, String itemValue) {
        this.itemName = itemName;
        this.itemValue = itemValue;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemValue() {
        return itemValue;
    }

    /**
     * Only the points can change; the number stays as built.
     */
    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    /**
     * Printing an item shows only its number, never its points.
     */
    @Override
    public String toString() {
        return itemName;
    }
}
