/*
 * Ratio and video strings, read only; GameRatioResponse carries one under the JSON key data.
 */
package com.lorvono.user.model.GameData;

public class GameDataModel {
    private String ratio;
    private String video;

    public String getRatio() {
        return ratio;
    }

    public String getVideo() {
        return video;
    }
}
