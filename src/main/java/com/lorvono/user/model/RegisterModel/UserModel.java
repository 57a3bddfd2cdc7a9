/*
 * One user's profile as read from a server answer: id, first name, email, mobile, username,
 * status, verification and total balance, all strings with getters only. Field names match the
 * JSON keys directly, except that the total balance is read from total_balance through
 * @SerializedName.
 */
package com.lorvono.user.model.RegisterModel;

import com.google.gson.annotations.SerializedName;

public class UserModel {
    private String id;
    private String first_name;
    private String email;
    private String mobile;
    private String username;
    private String status;
    private String verification;

    @SerializedName("total_balance")
    private String totalBalance;

    public String getId() {
        return id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUsername() {
        return username;
    }

    public String getStatus() {
        return status;
    }

    public String getVerification() {
        return verification;
    }

    public String getTotalBalance() {
        return totalBalance;
    }
}
