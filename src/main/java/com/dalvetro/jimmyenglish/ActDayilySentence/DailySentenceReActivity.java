/*
 * Reuses the daily-sentence screen for an earlier sentence. Only the folder the files are read
 * from and the course code used for the recording name and upload change.
 */
package com.dalvetro.jimmyenglish.ActDayilySentence;

import com.dalvetro.jimmyenglish.utils.PublicManager;

/**
 * 往期每日一句配音: 和 DailySentenceActivity 一样, 只是句子来自 SentenceRankingReActivity 下载的往期课程,
 * 文件在 getFileStreamPath("ClassReSentence")/每日一句-<课程>/ (上一个界面关闭时会删除).
 */
public class DailySentenceReActivity extends DailySentenceActivity {

    @Override
    protected String getBaseFolder() {
        return "ClassReSentence";
    }

    @Override
    protected String getCourseCode() {
        // For example, ClassDay 4 gives "course4".
        return "course" + PublicManager.publicSentenceZipList.get(0).getClassDay();
    }
}
