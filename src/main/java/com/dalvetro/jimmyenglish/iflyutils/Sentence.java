package com.dalvetro.jimmyenglish.iflyutils;

import java.util.ArrayList;

public class Sentence {
    public int index;						// 句子在文章中的序号，从 0 开始
    public String content;					// 句子内容
    public float total_score;				// 句子总分
    public int time_len;					// 句子的音频时长
    public int beg_pos;                     // 句子的音频起始位置
    public int end_pos;                     // 句子的音频结束位置
    public int word_count;					// 单词个数
    /**
     * word_count is a separate field, and nothing here keeps it equal to words.size().
     */
    public ArrayList<Word> words;			// 词数组
}
