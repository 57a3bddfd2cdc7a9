/*
 * Only the two timer texts have setters, while Gson sets the other five fields from the reply and
 * nothing here changes them afterwards. Screens therefore write countdown text into the same
 * objects they display. Both timer fields stay null until a caller sets them.
 */
package com.lorvono.user.model.BiddingModel;

/**
 * One market's timings; obt/cbt are "yyyy-MM-dd HH:mm:ss" or "Holiday". The timer values are
 * client-only countdown texts.
 */
public class BiddingTime {
    private String name;
    private String obt;
    private String cbt;
    private String open_result;
    private String close_result;

    private String opentimervalue;
    private String closetimervalue;

    public String getName() {
        return name;
    }

    public String getObt() {
        return obt;
    }

    public String getCbt() {
        return cbt;
    }

    public String getOpen_result() {
        return open_result;
    }

    public String getClose_result() {
        return close_result;
    }

    public String getOpentimervalue() {
        return opentimervalue;
    }

    public void setOpentimervalue(String opentimervalue) {
        this.opentimervalue = opentimervalue;
    }

    public String getClosetimervalue() {
        return closetimervalue;
    }

    public void setClosetimervalue(String closetimervalue) {
        this.closetimervalue = closetimervalue;
    }
}
