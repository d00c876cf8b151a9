package com.dalvetro.jimmyenglish.ActMine;

/**
 * Google Play 版本使用的购买页面 (PublicManager.isGooglePay 时由各处打开).
 * 与 CoursePurchaseActivity 相同.
 */
public class GGCourseActivity extends CoursePurchaseActivity {
}
