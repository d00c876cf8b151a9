/*
 * Holds a date string and a star-count string as a mutable pair, with no parsing or checking of
 * either value.
 */
package com.dalvetro.jimmyenglish.Bean;

public class HFengBean {
    String Date;
    String StarNum;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getStarNum() {
        return StarNum;
    }

    public void setStarNum(String starNum) {
        StarNum = starNum;
    }
}
