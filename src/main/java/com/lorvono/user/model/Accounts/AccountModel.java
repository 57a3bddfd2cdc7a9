/*
 * A read-only holder that Gson fills by reflection. With no setters or constructor, every value
 * comes from the JSON reply, and a missing key stays null. All values, id and created_at included,
 * are kept as strings.
 */
package com.lorvono.user.model.Accounts;

/**
 * One payment account; field names are the JSON keys.
 */
public class AccountModel {
    private String id;
    private String ac_name;
    private String ac_number;
    private String branch;
    private String type;
    private String ifsc_code;
    private String created_at;

    public String getId() {
        return id;
    }

    public String getAc_name() {
        return ac_name;
    }

    public String getAc_number() {
        return ac_number;
    }

    public String getBranch() {
        return branch;
    }

    public String getType() {
        return type;
    }

    public String getIfsc_code() {
        return ifsc_code;
    }

    public String getCreated_at() {
        return created_at;
    }
}
