/*
 * Declares an empty utility class that holds no fields or methods.
 */
package com.dalvetro.jimmyenglish.utils;

public class GlideImageLoader {
}
