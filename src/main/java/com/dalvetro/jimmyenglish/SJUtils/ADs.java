/*
 * Declares an empty public class with no fields, methods or state.
 */
package com.dalvetro.jimmyenglish.SJUtils;

public class ADs {
}
