/*
 * Keeps id, user id, amount, type, status, remark and creation time as strings exactly as handed
 * in; nothing here parses or checks them.
 */
package com.lorvono.user.model;

/**
 * One point request (deposit/withdraw), filled by hand from the point-requests answer.
 */
public class RequestPoints {
    private String id;
    /**
     * user_id has a setter but no getter, so it is written but never read back through this class.
     */
    private String user_id;
    /**
     * Amount stays a string; a caller that needs arithmetic must parse it.
     */
    private String amount;
    private String type;
    private String status;
    private String remark;
    private String created_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
