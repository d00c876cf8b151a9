package com.dalvetro.jimmyenglish;

import android.app.Application;
import android.content.Context;

import com.vondear.rxtools.RxTool;

import org.xutils.x;

/**
 * The app's Application: keeps itself for the static getters and starts the libraries the rest
 * of the code uses without an init call of its own (xUtils3 for x.http()/x.image(), RxTools for
 * RxTool.getContext()).
 */
public class MyApplication extends Application {
    /**
     * -1 in every new process. FlashActivity sets it to 0 on launch, so an activity restored with
     * the value still -1 knows the process was killed and recreated.
     */
    public static int isAppTerminate = -1;

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        RxTool.init(this);
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Same value as getContext(); the name is spelled as its caller (PublicManager) spells it.
     */
    public static Context getApplicatinContext() {
        return instance;
    }
}
