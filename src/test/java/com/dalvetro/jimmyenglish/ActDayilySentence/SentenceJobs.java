package com.dalvetro.jimmyenglish.ActDayilySentence;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dalvetro.jimmyenglish.HomeActivity;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.Screens;
import com.dalvetro.stubserver.AppHost;
import com.dalvetro.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONException;

/** What the daily-sentence tests share: the app up to Home, a child reading into the microphone. */
class SentenceJobs {

    /** The readings reported (1047) so far, once there is one. */
    static JSONArray reports(AppHost host) throws JSONException {
        host.until("a reading reported", 20000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return !"[]".equals(StubServer.requests("1047"));
            }
        });
        return new JSONArray(StubServer.requests("1047"));
    }

    /** Closes every screen, then starts the app again from the launcher. */
    static HomeActivity restart(AppHost host) {
        for (int i = host.screens.size() - 1; i >= 0; i--) {
            host.screens.get(i).get().finish();
        }
        host.settle(5000, 300);
        return Screens.reachHome(host, 30000);
    }

    /** Taps the microphone, lets the evaluator stop at the silence, and returns the score shown. */
    static String record(AppHost host, final DailySentenceActivity daily) {
        daily.findViewById(R.id.dailysentence_iv_rec).performClick();
        host.until("a score", 20000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return daily.findViewById(R.id.dailysentence_btn_upload).isEnabled();
            }
        });
        return Screens.text(daily, R.id.dailysentence_tv_score);
    }

    /** The ranking row (TYPE "2" or "3") of the list that is marked "我的", or null. */
    static View myRow(Activity ranking) {
        return Screens.row((ViewGroup) ranking.findViewById(R.id.sentenceranking_lv), R.id.item_sentence_tv_attributes, "我的");
    }
}
