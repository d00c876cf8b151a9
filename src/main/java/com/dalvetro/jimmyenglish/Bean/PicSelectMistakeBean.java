/*
 * Declares a class that has no fields or methods.
 */
package com.dalvetro.jimmyenglish.Bean;

public class PicSelectMistakeBean {
}
