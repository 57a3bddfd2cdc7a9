/*
 * Mutable transaction record whose eight string fields are set one by one by caller code. Points
 * and can_delete keep the raw server text, so the reader must parse any numeric or yes/no meaning.
 */
package com.lorvono.user.model;

/**
 * One wallet transaction, filled by hand from the transactions answer.
 */
public class TransactionPaginationModel {
    private String id;
    /**
     * user_id and result_id have setters but no getters, so they are stored but never read back
     * through this class.
     */
    private String user_id;
    private String points;
    private String type;
    private String particulars;
    private String result_id;
    private String created_at;
    /**
     * A string, not a boolean, so callers compare its text.
     */
    private String can_delete;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParticulars() {
        return particulars;
    }

    public void setParticulars(String particulars) {
        this.particulars = particulars;
    }

    public void setResult_id(String result_id) {
        this.result_id = result_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCan_delete() {
        return can_delete;
    }

    public void setCan_delete(String can_delete) {
        this.can_delete = can_delete;
    }
}
