/*
 * Stores each StepLogBean as a JSON object of six int fields under its tag and rebuilds the bean
 * on load. setDataBean writes with apply; getDataBean starts from a new bean and copies each
 * stored field onto it.
 */
package com.dalvetro.jimmyenglish.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvetro.jimmyenglish.Bean.StepLogBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one course's step progress (StepLogBean) per key, "CourseStepLog" + course. A key with
 * nothing stored gives a fresh StepLogBean, never null.
 */
public class StepLogBeanDataSave {
    private static final String FILE = "StepLogBeanDataSave";

    private final SharedPreferences preferences;

    public StepLogBeanDataSave(Context context) {
        preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * If a JSONException occurs, nothing is written and the earlier value for tag stays.
     */
    public void setDataBean(String tag, StepLogBean bean) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("Course", bean.getCourse());
            jo.put("Now0Step", bean.getNow0Step());
            jo.put("Now1Step", bean.getNow1Step());
            jo.put("Now2Step", bean.getNow2Step());
            jo.put("Now3Step", bean.getNow3Step());
            jo.put("AllStepNum", bean.getAllStepNum());
        } catch (JSONException e) {
            LogUtils.i("StepLogBeanDataSave", "setDataBean " + tag + ": " + e);
            return;
        }
        preferences.edit().putString(tag, jo.toString()).apply();
    }

    public StepLogBean getDataBean(String tag) {
        // The step setters only raise a counter, which is fine on a fresh bean.
        StepLogBean bean = new StepLogBean();
        String json = preferences.getString(tag, null);
        if (json == null) {
            return bean;
        }
        try {
            JSONObject jo = new JSONObject(json);
            // If Course or AllStepNum is missing, it falls back to the new bean's own value; a
            // missing step field falls back to 0.
            bean.setCourse(jo.optInt("Course", bean.getCourse()));
            bean.setNow0Step(jo.optInt("Now0Step", 0));
            bean.setNow1Step(jo.optInt("Now1Step", 0));
            bean.setNow2Step(jo.optInt("Now2Step", 0));
            bean.setNow3Step(jo.optInt("Now3Step", 0));
            bean.setAllStepNum(jo.optInt("AllStepNum", bean.getAllStepNum()));
        } catch (JSONException e) {
            // When the stored text cannot be parsed, the bean comes back exactly as freshly made,
            // as if nothing had been stored.
            LogUtils.i("StepLogBeanDataSave", "unreadable bean " + tag + ": " + e);
        }
        return bean;
    }
}
