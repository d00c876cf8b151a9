package com.dalvetro.jimmyenglish.iflyutils;

/**
 * 音节: one syllable of an evaluated word.
 */
public class Syll {
    public String content;                  // 音节内容
    public String symbol;                   // 音标
    public int dp_message;                  // 发音属性
    public int beg_pos;                     // 音频起始位置
    public int end_pos;                     // 音频结束位置
}
