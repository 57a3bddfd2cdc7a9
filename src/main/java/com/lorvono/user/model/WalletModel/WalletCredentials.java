/*
 * Envelope with success and message strings and a CredentialModel read from the key data.
 */
package com.lorvono.user.model.WalletModel;

public class WalletCredentials {
    private String success;
    private String message;
    private CredentialModel data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public CredentialModel getData() {
        return data;
    }
}
