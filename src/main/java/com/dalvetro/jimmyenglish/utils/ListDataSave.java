package com.dalvetro.jimmyenglish.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps ordered string lists under a key ("courseDate": one yyyyMMdd entry per course day, so its
 * length is the course day; the favourite-word lists). Order and duplicates are kept; a key with
 * nothing stored gives an empty list.
 */
public class ListDataSave {
    private static final String FILE = "ListDataSave";

    private final SharedPreferences preferences;

    public ListDataSave(Context context) {
        preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public void setDataList(String tag, List<String> datalist) {
        JSONArray ja = new JSONArray();
        for (String s : datalist) {
            ja.put(s == null ? JSONObject.NULL : s);
        }
        preferences.edit().putString(tag, ja.toString()).apply();
    }

    public List<String> getDataList(String tag) {
        List<String> list = new ArrayList<>();
        String json = preferences.getString(tag, null);
        if (json == null) {
            return list;
        }
        try {
            JSONArray ja = new JSONArray(json);
            for (int i = 0; i < ja.length(); i++) {
                list.add(ja.isNull(i) ? null : ja.optString(i));
            }
        } catch (JSONException e) {
            LogUtils.i("ListDataSave", "unreadable list " + tag + ": " + e);
        }
        return list;
    }
}
