/*
 * Server answer with success, message and status strings plus one GameDataModel, which Gson reads
 * from the JSON key data through @SerializedName.
 */
package com.lorvono.user.model.GameData;

import com.google.gson.annotations.SerializedName;

public class GameRatioResponse {
    private String success;
    private String message;
    private String status;

    @SerializedName("data")
    private GameDataModel gameDataModel;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public GameDataModel getGameDataModel() {
        return gameDataModel;
    }
}
