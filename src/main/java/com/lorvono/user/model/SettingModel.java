/*
 * One key/value setting pair, both strings, read only through getters.
 */
package com.lorvono.user.model;

public class SettingModel {
    private String setting_key;
    private String value;

    public String getSetting_key() {
        return setting_key;
    }

    public String getValue() {
        return value;
    }
}
