/*
 * Holds one key name paired with an integer count or value, with public fields that can be read
 * directly or through the getters.
 */
package com.lorvono.user.model;

public class AlreadyPlayedModel {
    public String played_Key;
    public int played_ValueKey;

    public String getPlayed_Key() {
        return played_Key;
    }

    public void setPlayed_Key(String played_Key) {
        this.played_Key = played_Key;
    }

    public int getPlayed_ValueKey() {
        return played_ValueKey;
    }

    public void setPlayed_ValueKey(int played_ValueKey) {
        this.played_ValueKey = played_ValueKey;
    }


}
