/*
 * Base activity whose open subclasses can all be finished by one shared "action.exit" broadcast.
 * onCreate either restarts the app from FlashActivity, or registers an ExitReceiver that finishes
 * this activity on that broadcast. The restart happens when the activity is restored while
 * MyApplication.isAppTerminate is -1. onDestroy unregisters the receiver only if onCreate
 * registered it.
 */
package com.dalvetro.jimmyenglish.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.dalvetro.jimmyenglish.FlashActivity;
import com.dalvetro.jimmyenglish.MyApplication;

public class MyBaseActivity extends AppCompatActivity {

    private static final String EXITACTION = "action.exit";
    private ExitReceiver exitReceiver = new ExitReceiver();
    /**
     * Records whether onCreate took the registering branch, so onDestroy never unregisters a
     * receiver that was never registered.
     */
    private boolean receiverRegistered = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.i("AAAA", "savedInstanceState!=null "+(savedInstanceState!=null));
        LogUtils.i("AAAA", "MyApplication.isAppTerminate==-1 "+(MyApplication.isAppTerminate==-1));
        if(savedInstanceState!=null&&MyApplication.isAppTerminate==-1){//app被回收,则重启App
            Intent intent = new Intent(this, FlashActivity.class);
            startActivity(intent);
            Intent intent2=new Intent();
            intent2.setAction(EXITACTION);
            // Tells every MyBaseActivity with a registered receiver to finish. This instance never
            // registered one, so it finishes itself on the next line.
            sendBroadcast(intent2);
            finish();
        } else {
            IntentFilter filter = new IntentFilter();
            filter.addAction(EXITACTION);
            // Each registration here is paired with exactly one unregistration in onDestroy.
            registerReceiver(exitReceiver, filter);
            receiverRegistered = true;
        }
    }


    class ExitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyBaseActivity.this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which the flag prevents on the restart path.
            unregisterReceiver(exitReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * The body is empty and does not call super, so this class writes nothing to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不保存界面状态
    }

}
