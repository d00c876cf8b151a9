package com.dalvetro.jimmyenglish.iflyutils;

import java.util.ArrayList;

/**
 * 评测结果: the element under rec_paper of an evaluation result (read_word, read_sentence ...).
 * total_score is on the 0-5 scale of English evaluation.
 */
public class Result {
    public String category;                 // 题型，即 rec_paper 下的元素名，如 read_word
    public String content;                  // 试卷内容
    public float total_score;               // 总分
    public boolean is_rejected;             // 是否乱读
    public String except_info;              // 异常信息
    public ArrayList<Sentence> sentences;   // 句子数组

    @Override
    public String toString() {
        return "题型：" + category + "，内容：" + content + "，总分：" + total_score
                + (is_rejected ? "，乱读" : "");
    }
}
