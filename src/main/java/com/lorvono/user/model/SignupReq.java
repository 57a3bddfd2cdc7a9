/*
 * Write-only request body: callers fill each of the nine string fields through its setter, and the
 * class has no getters.
 */
package com.lorvono.user.model;

/**
 * JSON body of the register call; field names are the JSON keys.
 */
public class SignupReq {
    private String first_name;
    private String last_name;
    private String username;
    private String email;
    private String mobile;
    /**
     * Stored as given; an unset referral code simply stays null.
     */
    private String referral_code;
    private String password;
    /**
     * Kept separately from password; this class never compares the two.
     */
    private String password_confirmation;
    /**
     * A free string; no allowed values are enforced here.
     */
    private String user_type;

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setReferral_code(String referral_code) {
        this.referral_code = referral_code;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPassword_confirmation(String password_confirmation) {
        this.password_confirmation = password_confirmation;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }
}
