/*
 * Holds one row of the daily-sentence ranking as eight String fields with getters, setters and a
 * no-arg constructor. Numeric values such as length, score and time are kept as text, and TYPE
 * selects the row kind listed in the class comment.
 */
package com.dalvetro.jimmyenglish.ActDayilySentence;

/**
 * One row of the daily-sentence ranking. TYPE: "0" title row, "1" second fixed row, "2" ranked
 * recording, "3" any other recording.
 */
public class SentenceRankingBean {
    private String userId;
    private String nickName;
    private String imageUrl;  // 头像路径
    private String length;  // 录音秒数
    private String url;  // 录音路径
    private String score;
    private String time;  // unix 秒
    private String TYPE;

    /**
     * Rows start empty and are filled through the setters.
     */
    public SentenceRankingBean() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }
}
