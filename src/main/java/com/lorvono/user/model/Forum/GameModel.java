/*
 * Holds a game title, read through its getter; no code here sets it.
 */
package com.lorvono.user.model.Forum;

public class GameModel {
    private String title;

    public String getTitle() {
        return title;
    }
}
