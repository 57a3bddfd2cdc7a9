/*
 * Holds one schedule entry: id, game, session, day and time, all kept as strings. Every field
 * starts null and changes only through its setter, and toString() prints every field for logging.
 */
package com.lorvono.user.model;

public class Games {
    String schedule_id = null;
    String schedule_game = null;
    String schedule_session = null;
    String schedule_day = null;
    String time = null;

    public String getSchedule_id() {
        return schedule_id;
    }

    public void setSchedule_id(String schedule_id) {
        this.schedule_id = schedule_id;
    }

    public String getSchedule_game() {
        return schedule_game;
    }

    public void setSchedule_game(String schedule_game) {
        this.schedule_game = schedule_game;
    }

    public String getSchedule_session() {
        return schedule_session;
    }

    public void setSchedule_session(String schedule_session) {
        this.schedule_session = schedule_session;
    }

    public String getSchedule_day() {
        return schedule_day;
    }

    public void setSchedule_day(String schedule_day) {
        this.schedule_day = schedule_day;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Each value is quoted, and a null field prints as 'null'; for example, an id of 7 and a
        // time of 10:00 with the rest unset gives Games{schedule_id='7', schedule_game='null',
        // schedule_session='null', schedule_day='null', time='10:00'}.
        return "Games{" +
                "schedule_id='" + schedule_id + '\'' +
                ", schedule_game='" + schedule_game + '\'' +
                ", schedule_session='" + schedule_session + '\'' +
                ", schedule_day='" + schedule_day + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
