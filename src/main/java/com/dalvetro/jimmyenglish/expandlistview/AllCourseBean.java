package com.dalvetro.jimmyenglish.expandlistview;

/**
 * One word of the all-course word list: the word, its Chinese meaning, UK and US phonetics.
 */
public class AllCourseBean {
    private String word;
    private String mean;  // 中文
    private String enPS;  // 英式音标
    private String usPS;  // 美式音标

    public AllCourseBean() {
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public void setEnPS(String enPS) {
        this.enPS = enPS;
    }

    public String getUsPS() {
        return usPS;
    }

    public void setUsPS(String usPS) {
        this.usPS = usPS;
    }
}
