package com.dalvetro.jimmyenglish.ActDayilySentence;

import android.app.Activity;
import android.media.AudioRecord;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvetro.jimmyenglish.FlashActivity;
import com.dalvetro.jimmyenglish.HomeActivity;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.dalvetro.stubserver.AppHost;
import com.dalvetro.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONException;

import org.robolectric.shadows.ShadowAudioRecord;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** What the daily-sentence tests share: the app up to Home, a child reading into the microphone. */
class SentenceJobs {

    /**
     * Samples of tone the microphone still hears before silence. The source provider is asked
     * again on every read, so the position is kept here and not in the source.
     */
    static int toneLeft;

    static HomeActivity reachHome(final AppHost host) {
        host.launch(FlashActivity.class);
        host.until("HomeActivity", 30000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return host.top() instanceof HomeActivity;
            }
        });
        return (HomeActivity) host.top();
    }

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

    /** Sends one API request to the stand-in server as the app would, and returns the reply. */
    static String send(String json) throws IOException {
        URL url = new URL(WebAccess.httpUrlPath + "/api/api.php?param=" + URLEncoder.encode(json, "UTF-8"));
        try (InputStream in = url.openStream()) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Closes every screen, then starts the app again from the launcher. */
    static HomeActivity restart(AppHost host) {
        for (int i = host.screens.size() - 1; i >= 0; i--) {
            host.screens.get(i).get().finish();
        }
        host.settle(5000, 300);
        return reachHome(host);
    }

    /** Runs until the top screen is of this class. */
    static <T extends Activity> T reach(final AppHost host, final Class<T> cls) {
        host.until(cls.getSimpleName(), 30000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return cls.isInstance(host.top());
            }
        });
        return cls.cast(host.top());
    }

    /** From now on the microphone (16 kHz) hears a loud 440 Hz tone for ms, then silence. */
    static void speak(int ms) {
        toneLeft = 16 * ms;
        ShadowAudioRecord.setSourceProvider(new ShadowAudioRecord.AudioRecordSourceProvider() {
            @Override
            public ShadowAudioRecord.AudioRecordSource get(AudioRecord record) {
                return new ShadowAudioRecord.AudioRecordSource() {
                    @Override
                    public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                        for (int i = 0; i < size; i++, toneLeft--) {
                            data[offset + i] = toneLeft > 0 ? (short) (8000 * Math.sin(toneLeft * 2 * Math.PI * 440 / 16000)) : 0;
                        }
                        return size;
                    }
                };
            }
        });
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
        return ((TextView) daily.findViewById(R.id.dailysentence_tv_score)).getText().toString();
    }

    /** The shown row of a list that has a TextView textId with this text, or null. */
    static View row(ViewGroup list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View label = list.getChildAt(i).findViewById(textId);
            if (label instanceof TextView && text.equals(((TextView) label).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The ranking row (TYPE "2" or "3") of the list that is marked "我的", or null. */
    static View myRow(Activity ranking) {
        return row((ViewGroup) ranking.findViewById(R.id.sentenceranking_lv), R.id.item_sentence_tv_attributes, "我的");
    }
}
