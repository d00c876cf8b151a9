/*
 * Declares an activity with no behaviour beyond AppCompatActivity's own.
 */
package com.dalvetro.jimmyenglish.ActJimmy;

import android.support.v7.app.AppCompatActivity;

public class JimmyActivity extends AppCompatActivity {
}
