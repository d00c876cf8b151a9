/*
 * Carries one picture-word question: a shown word, its correct answer, three wrong answers, and a
 * voice file name for each of those five. The answers are kept as separate numbered fields, not a
 * list, so the three mistakes always sit in slots 0, 1 and 2. Each voice field belongs to the word
 * field with the same role and index, and that pairing must stay in step when either is changed.
 * Every setter stores its value as given, so nulls and duplicate answers pass through unchecked.
 */
package com.dalvetro.jimmyenglish.Bean;

public class PicAnswerBean {
    String ShowWord;
    String CorrectWord;
    String MistakeWord0;
    String MistakeWord1;
    String MistakeWord2;
    /**
     * Voice fields hold names as strings; nothing here checks that a matching sound exists.
     */
    String ShowWordVoice;
    String CorrectWordVoice;
    String MistakeWordVoice0;
    String MistakeWordVoice1;
    String MistakeWordVoice2;

    public String getShowWordVoice() {
        return ShowWordVoice;
    }

    public void setShowWordVoice(String showWordVoice) {
        ShowWordVoice = showWordVoice;
    }

    public String getCorrectWordVoice() {
        return CorrectWordVoice;
    }

    public void setCorrectWordVoice(String correctWordVoice) {
        CorrectWordVoice = correctWordVoice;
    }

    public String getMistakeWordVoice0() {
        return MistakeWordVoice0;
    }

    public void setMistakeWordVoice0(String mistakeWordVoice0) {
        MistakeWordVoice0 = mistakeWordVoice0;
    }

    public String getMistakeWordVoice1() {
        return MistakeWordVoice1;
    }

    public void setMistakeWordVoice1(String mistakeWordVoice1) {
        MistakeWordVoice1 = mistakeWordVoice1;
    }

    public String getMistakeWordVoice2() {
        return MistakeWordVoice2;
    }

    public void setMistakeWordVoice2(String mistakeWordVoice2) {
        MistakeWordVoice2 = mistakeWordVoice2;
    }

    public String getShowWord() {
        return ShowWord;
    }

    public void setShowWord(String showWord) {
        ShowWord = showWord;
    }

    public String getCorrectWord() {
        return CorrectWord;
    }

    public void setCorrectWord(String correctWord) {
        CorrectWord = correctWord;
    }

    public String getMistakeWord0() {
        return MistakeWord0;
    }

    public void setMistakeWord0(String mistakeWord0) {
        MistakeWord0 = mistakeWord0;
    }

    public String getMistakeWord1() {
        return MistakeWord1;
    }

    public void setMistakeWord1(String mistakeWord1) {
        MistakeWord1 = mistakeWord1;
    }

    public String getMistakeWord2() {
        return MistakeWord2;
    }

    public void setMistakeWord2(String mistakeWord2) {
        MistakeWord2 = mistakeWord2;
    }
}
