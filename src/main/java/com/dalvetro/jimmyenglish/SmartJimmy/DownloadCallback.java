/*
 * Two-method callback: a no-argument success hook and a failure hook given a string.
 */
package com.dalvetro.jimmyenglish.SmartJimmy;

public interface DownloadCallback {
    void seccuss();
    void fail(String exception);
}
