/*
 * Holds one entry of a course day's word material: the day number, the word to be recorded, its
 * Chinese meaning, and the names of its audio file and image, each kept as a plain string with a
 * matching getter and setter.
 */
package com.dalvetro.jimmyenglish.ActDayilySentence;

public class SentenceZipBean {
    String ClassDay;//课程天数
    String Word;//待录入的单词
    String ChineseWord;//中文
    String EnglishAudioName;//音频名称
    String Image;//图片

    public String getClassDay() {
        return ClassDay;
    }

    public void setClassDay(String classDay) {
        ClassDay = classDay;
    }

    public String getWord() {
        return Word;
    }

    public void setWord(String word) {
        Word = word;
    }

    public String getChineseWord() {
        return ChineseWord;
    }

    public void setChineseWord(String chineseWord) {
        ChineseWord = chineseWord;
    }

    public String getEnglishAudioName() {
        return EnglishAudioName;
    }

    public void setEnglishAudioName(String englishAudioName) {
        EnglishAudioName = englishAudioName;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }
}
