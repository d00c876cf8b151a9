/*
 * Plain data holder: every field is a String with a getter and a setter and no checks. Numbers
 * such as score, star, costTime and oralScore must therefore be parsed by whoever reads them, and
 * any field is null until it is set.
 */
package com.dalvetro.jimmyenglish.Bean;

/**
 * One day's learning record from the server, as the calendar and the parents' daily report show it.
 */
public class CalenderScoreBean {
    private String day;  // yyyy-MM-dd
    private String courseCode;  // courseN
    private String score;
    private String star;  // 星星数
    /**
     * Seconds as text: "90" means one minute thirty seconds.
     */
    private String costTime;  // 秒
    private String oralScore;  // 口语分
    private String checIn;  // "1" = 已打卡
    private String wrongWords;  // 逗号分隔

    /**
     * Fields start as null, and callers fill them through the setters.
     */
    public CalenderScoreBean() {
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getCostTime() {
        return costTime;
    }

    public void setCostTime(String costTime) {
        this.costTime = costTime;
    }

    public String getOralScore() {
        return oralScore;
    }

    public void setOralScore(String oralScore) {
        this.oralScore = oralScore;
    }

    public String getChecIn() {
        return checIn;
    }

    public void setChecIn(String checIn) {
        this.checIn = checIn;
    }

    public String getWrongWords() {
        return wrongWords;
    }

    public void setWrongWords(String wrongWords) {
        this.wrongWords = wrongWords;
    }
}
