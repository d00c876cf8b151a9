/*
 * Holds the final evaluation's return code and total score, printed as a readable summary.
 */
package com.dalvetro.jimmyenglish.iflyutils;

/**
 * 最终结果
 */

public class FinalResult extends Result {
    public int ret;					// 返回值，用于表达错误类型
    public float total_score;			// 总分
    @Override
    public String toString() {
        return "返回值：" + ret + "，总分：" + total_score;
    }
}
