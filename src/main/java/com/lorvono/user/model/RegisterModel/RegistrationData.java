/*
 * Carried as data inside RegistrationDataModel: token, balance, referral and otp strings plus the
 * nested UserModel, each read only through getters and null when absent.
 */
package com.lorvono.user.model.RegisterModel;

public class RegistrationData {
    private String token;
    private String balance;
    private String referral;
    private String otp;
    private UserModel user;

    public String getToken() {
        return token;
    }

    public String getBalance() {
        return balance;
    }

    public String getReferral() {
        return referral;
    }

    public String getOtp() {
        return otp;
    }

    public UserModel getUser() {
        return user;
    }
}
