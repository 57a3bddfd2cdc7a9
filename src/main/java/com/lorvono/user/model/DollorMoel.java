/*
 * Pairs a game name with its ratio, both kept as strings, so any numeric use has to parse the
 * ratio.
 */
package com.lorvono.user.model;

public class DollorMoel {
    public String game_name;
    public String game_ratio;

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_ratio() {
        return game_ratio;
    }

    public void setGame_ratio(String game_ratio) {
        this.game_ratio = game_ratio;
    }
}
