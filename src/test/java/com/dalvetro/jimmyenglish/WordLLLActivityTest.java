package com.dalvetro.jimmyenglish;

import android.Manifest;
import android.media.AudioRecord;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvetro.stubserver.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A typed word is scored from what the microphone hears: the same quarter second of voice scores lower for a longer word. */
@RunWith(RobolectricTestRunner.class)
public class WordLLLActivityTest {

    /** Microphone samples (16 kHz) read so far; the source is asked anew for every read. */
    private final AtomicInteger heard = new AtomicInteger();
    private static final int VOICE_SAMPLES = 4000; // 250 ms of a tone, then silence

    @Test
    public void theScoreOfATypedWordFollowsHowMuchOfItWasSpoken() {
        final AppHost host = new AppHost();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSourceProvider(new ShadowAudioRecord.AudioRecordSourceProvider() {
            @Override
            public ShadowAudioRecord.AudioRecordSource get(AudioRecord record) {
                return new ShadowAudioRecord.AudioRecordSource() {
                    @Override
                    public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                        int from = heard.getAndAdd(size);
                        for (int i = 0; i < size; i++) {
                            int at = from + i;
                            data[offset + i] = at < VOICE_SAMPLES ? (short) (8000 * Math.sin(2 * Math.PI * 440 * at / 16000.0)) : 0;
                        }
                        return size;
                    }
                };
            }
        });
        WordLLLActivity screen = host.launch(WordLLLActivity.class);

        // 25 loud 10 ms frames; a word is expected to last 20 frames plus 7 per letter
        assertEquals(expectedScore(25, 20 + 7 * 3), scoreOf(host, screen, "cat"));
        assertEquals(expectedScore(25, 20 + 7 * 8), scoreOf(host, screen, "elephant"));
    }

    private String scoreOf(AppHost host, final WordLLLActivity screen, String word) {
        heard.set(0);
        ((EditText) screen.findViewById(R.id.lll_et)).setText(word);
        final TextView score = (TextView) screen.findViewById(R.id.lll_tv);
        score.setText("");
        screen.findViewById(R.id.lll_start).performClick();
        host.until("the score of " + word, 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return score.getText().length() > 0;
            }
        });
        return score.getText().toString();
    }

    /** Five times the share of loud frames in the time the word is expected to take, as the result XML carries it. */
    private static String expectedScore(int loudFrames, int expectedFrames) {
        double share = 5.0 * loudFrames / Math.max(loudFrames, expectedFrames);
        return "" + Float.parseFloat(String.format(Locale.US, "%.6f", share));
    }
}
