/*
 * Describes one word of a day's class: the English word, its correct Chinese meaning, three wrong
 * Chinese meanings, three image names, the matching audio file names, and the learner's recording
 * path and score. It is Serializable so that AnswerFragment can store it in a saved-state Bundle
 * and read it back after re-creation. All values are strings, including the score, and the setters
 * store them without checks. A wrong-answer word and its audio name share an index, and code
 * reading one expects the other at the same index.
 */
package com.dalvetro.jimmyenglish.Bean;

import java.io.Serializable;

public class TodayClassBean implements Serializable {


    String ClassDay;
    String Word;
    /**
     * The correct answer. AnswerFragment judges a tap right only when the button text equals this
     * string.
     */
    String ChineseWord;
    /**
     * AnswerFragment loads this name as an image from the course folder. It also takes the text
     * before the first "-" as a number, so "12-apple.png" gives "12".
     */
    private String Image3;
    private String Image2;
    private String Image1;
    /**
     * A file name, not a path. AnswerFragment prefixes it with the current course's voice folder.
     */
    String EnglishAudioName;
    String ChineseAudioName;
    /**
     * Wrong choice 0. Its audio is MistakeChineseAudioName0, and the same pattern holds for
     * indices 1 and 2.
     */
    String MistakeChineseWord0;
    String MistakeChineseWord1;
    String MistakeChineseWord2;
    String MistakeChineseAudioName0;
    String MistakeChineseAudioName1;
    String MistakeChineseAudioName2;
    /**
     * Path to the learner's own recording, kept as given.
     */
    String YouSpeakPath;
    /**
     * Kept as text, so a caller has to parse it before doing arithmetic.
     */
    String SpeakScore;

    public String getYouSpeakPath() {
        return YouSpeakPath;
    }

    public void setYouSpeakPath(String youSpeakPath) {
        YouSpeakPath = youSpeakPath;
    }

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

    public String getImage3() {
        return Image3;
    }

    public void setImage3(String image3) {
        Image3 = image3;
    }

    public String getImage2() {
        return Image2;
    }

    public void setImage2(String image2) {
        Image2 = image2;
    }

    public String getImage1() {
        return Image1;
    }

    public void setImage1(String image1) {
        Image1 = image1;
    }

    public String getEnglishAudioName() {
        return EnglishAudioName;
    }

    public void setEnglishAudioName(String englishAudioName) {
        EnglishAudioName = englishAudioName;
    }

    public String getChineseAudioName() {
        return ChineseAudioName;
    }

    public void setChineseAudioName(String chineseAudioName) {
        ChineseAudioName = chineseAudioName;
    }

    public String getMistakeChineseWord0() {
        return MistakeChineseWord0;
    }

    public void setMistakeChineseWord0(String mistakeChineseWord0) {
        MistakeChineseWord0 = mistakeChineseWord0;
    }

    public String getMistakeChineseWord1() {
        return MistakeChineseWord1;
    }

    public void setMistakeChineseWord1(String mistakeChineseWord1) {
        MistakeChineseWord1 = mistakeChineseWord1;
    }

    public String getMistakeChineseWord2() {
        return MistakeChineseWord2;
    }

    public void setMistakeChineseWord2(String mistakeChineseWord2) {
        MistakeChineseWord2 = mistakeChineseWord2;
    }

    public String getMistakeChineseAudioName0() {
        return MistakeChineseAudioName0;
    }

    public void setMistakeChineseAudioName0(String mistakeChineseAudioName0) {
        MistakeChineseAudioName0 = mistakeChineseAudioName0;
    }

    public String getMistakeChineseAudioName1() {
        return MistakeChineseAudioName1;
    }

    public void setMistakeChineseAudioName1(String mistakeChineseAudioName1) {
        MistakeChineseAudioName1 = mistakeChineseAudioName1;
    }

    public String getMistakeChineseAudioName2() {
        return MistakeChineseAudioName2;
    }

    public void setMistakeChineseAudioName2(String mistakeChineseAudioName2) {
        MistakeChineseAudioName2 = mistakeChineseAudioName2;
    }

    public String getSpeakScore() {
        return SpeakScore;
    }

    public void setSpeakScore(String speakScore) {
        SpeakScore = speakScore;
    }
}
