package com.dalvetro.jimmyenglish.Bean;

/**
 * One word of a course with its three picture file names ("<n>-<word><k>.jpeg", n = the word's
 * number in the course).
 */
public class PicShowBean {
    private String word;  // 单词
    private String image1;  // 图片1
    private String image2;  // 图片2
    private String image3;  // 图片3

    public PicShowBean() {
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }
}
