/*
 * Write-only holder of points and type strings; it has setters and no getters.
 */
package com.lorvono.user.model;

public class Raise_Req {
    private String points;
    private String type;

    public void setPoints(String points) {
        this.points = points;
    }

    public void setType(String type) {
        this.type = type;
    }
}
