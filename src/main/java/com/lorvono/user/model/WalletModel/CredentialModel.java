/*
 * Read-only payment details: the vpa, merchant name and type strings, carried as data in
 * WalletCredentials.
 */
package com.lorvono.user.model.WalletModel;

public class CredentialModel {
    private String vpa;
    private String merchant_name;
    private String type;

    public String getVpa() {
        return vpa;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public String getType() {
        return type;
    }
}
