package com.dalvetro.jimmyenglish.Bean;

/**
 * One example sentence for a word: English, Chinese, their audio file names, the picture, and the
 * url of the course's zip that holds those files.
 */
public class SentenceExampleBean {
    private String url;
    private String en;
    private String ch;
    private String enAudio;
    private String cnAudio;
    private String img;

    public SentenceExampleBean() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getCh() {
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public String getEnAudio() {
        return enAudio;
    }

    public void setEnAudio(String enAudio) {
        this.enAudio = enAudio;
    }

    public String getCnAudio() {
        return cnAudio;
    }

    public void setCnAudio(String cnAudio) {
        this.cnAudio = cnAudio;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
