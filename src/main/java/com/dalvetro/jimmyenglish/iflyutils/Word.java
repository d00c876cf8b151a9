package com.dalvetro.jimmyenglish.iflyutils;

import java.util.ArrayList;

/**
 * One scored word. index restarts in each sentence, and global_index counts across the whole text.
 */
public class Word {
    public int index;						// 单词在句子中的序号，从 0 开始
    public int global_index;				// 单词在文章中的序号，从 0 开始
    public String content;					// 单词内容
    public float total_score;				// 单词总分
    public int time_len;					// 单词的音频时长
    public int dp_message;					// - 单词的发音属性
    public int beg_pos;                     // 单词的音频起始位置
    public int end_pos;                     // 单词的音频结束位置
    public String symbol;					// 单词的音标
    public ArrayList<Syll> sylls;			// 音节数组
}
