/*
 * Listener for a task's start, its progress as current out of total, and its end.
 */
package com.dalvetro.jimmyenglish.archiver;

public interface IArchiverListener {
    void onStartArchiver();

    void onProgressArchiver(int current, int total);

    void onEndArchiver();
}
