/*
 * Gson model for a games response: a selected date, a game type and the list of available games,
 * each field bound to the JSON key in its @SerializedName.
 */
package com.lorvono.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvono.user.model.AvailableGameModel.AvailableGameModel;

import java.util.ArrayList;

public final class Available_Games_Array {

    @SerializedName("selected_date")
    @Expose
    private String selected_date;

    @SerializedName("game_type")
    @Expose
    private String game_type;


    /**
     * Starts as an empty list, so a new instance returns an empty list rather than null until
     * setGameLists() replaces it.
     */
    @SerializedName("available_games_array")
    @Expose
    ArrayList<AvailableGameModel> gameLists=new ArrayList<>();

    public ArrayList<AvailableGameModel> getGameLists() {
        return gameLists;
    }

    public void setGameLists(ArrayList<AvailableGameModel> gameLists) {
        this.gameLists = gameLists;
    }

    public String getSelected_date() {
        return selected_date;
    }

    public void setSelected_date(String selected_date) {
        this.selected_date = selected_date;
    }

    public String getGame_type() {
        return game_type;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

}
