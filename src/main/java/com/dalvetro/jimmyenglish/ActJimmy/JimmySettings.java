/*
 * Declares an empty class with no fields or methods.
 */
package com.dalvetro.jimmyenglish.ActJimmy;

public class JimmySettings {
}
