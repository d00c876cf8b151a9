/*
 * Shows a screen whose body is a single CardSuoFragment placed in word_card_frameLayout, with a
 * back button that finishes the activity.
 */
package com.dalvetro.jimmyenglish.ActNaCom;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.dalvetro.jimmyenglish.ActCard.CardSuoFragment;
import com.dalvetro.jimmyenglish.R;

public class WordCardActivity extends AppCompatActivity {
    Button btnBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_card);
        initView();
    }

    void initView(){
        btnBack=(Button)findViewById(R.id.word_card_btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The support FragmentManager matches the AppCompatActivity base and the support-library
        // fragment added below.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // A new fragment is built on every call, but it is committed only when the check below
        // finds the container empty; otherwise it is discarded.
        CardSuoFragment fragment1 = new CardSuoFragment();
        // The fragment is added, not replaced, into word_card_frameLayout only when none is restored there.
        if (fm.findFragmentById(R.id.word_card_frameLayout) == null) {
            transaction.add(R.id.word_card_frameLayout,fragment1).commit();
        }
    }
}
