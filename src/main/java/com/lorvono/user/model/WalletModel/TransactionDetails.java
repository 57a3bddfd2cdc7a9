/*
 * Envelope with success and message strings and a TransactionModel read from the JSON key data by
 * field name.
 */
package com.lorvono.user.model.WalletModel;

public class TransactionDetails {
    private String success;
    private String message;
    private TransactionModel data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public TransactionModel getData() {
        return data;
    }
}
