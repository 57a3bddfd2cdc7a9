/*
 * Gson shape of the accounts reply: success and message strings plus a data list of AccountModel;
 * absent keys leave fields null.
 */
package com.lorvono.user.model.Accounts;

import java.util.ArrayList;

public class AccountDataModel {
    private String success;
    private String message;
    private ArrayList<AccountModel> data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<AccountModel> getData() {
        return data;
    }
}
