/*
 * Declares an empty AppCompatActivity with no layout or behaviour of its own.
 */
package com.dalvetro.jimmyenglish;

import android.support.v7.app.AppCompatActivity;

public class LearnWordActivity extends AppCompatActivity {

}
