/*
 * Outer envelope with success and message strings; the JSON key data maps to RegistrationData by
 * field name, so no annotation is needed.
 */
package com.lorvono.user.model.RegisterModel;

/**
 * Answer of register and login.
 */
public class RegistrationDataModel {
    private String success;
    private String message;
    private RegistrationData data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public RegistrationData getData() {
        return data;
    }
}
