package com.lorvono.user.model.AvailableGameModel;

/**
 * One open game session; time is that session's closing time "HH:mm:ss".
 */
public class AvailableGameModel {
    /**
     * Field names are the JSON keys, and every value is kept as text. time is not parsed here.
     */
    private String game_id;
    private String schedule_game;
    private String schedule_session;
    private String time;

    public String getGame_id() {
        return game_id;
    }

    public String getSchedule_game() {
        return schedule_game;
    }

    public String getSchedule_session() {
        return schedule_session;
    }

    public String getTime() {
        return time;
    }
}
