package com.dalvetro.jimmyenglish;

import com.dalvetro.jimmyenglish.Bean.TodayClassBean;

/**
 * 今日单词卡: 今天课程的单词, 图片、单词和发音 (数据来自 TodayFragment 传来的 "ScoreDate").
 * 与 ScoreSfenActivity 的列表相同, 但只播放标准发音.
 */
public class ScoreCardActivity extends ScoreSfenActivity {

    @Override
    void playYouWordVoice(TodayClassBean bean) {
        playWordVoice(bean);
    }
}
