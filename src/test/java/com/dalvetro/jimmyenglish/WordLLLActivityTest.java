package com.dalvetro.jimmyenglish;

import android.Manifest;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvetro.stubserver.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A typed word is scored from what the microphone hears: the same quarter second of voice scores lower for a longer word. */
@RunWith(RobolectricTestRunner.class)
public class WordLLLActivityTest {

    @Test
    public void theScoreOfATypedWordFollowsHowMuchOfItWasSpoken() {
        final AppHost host = new AppHost();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        WordLLLActivity screen = host.launch(WordLLLActivity.class);

        // 25 loud 10 ms frames; a word is expected to last 20 frames plus 7 per letter
        assertEquals(expectedScore(25, 20 + 7 * 3), scoreOf(host, screen, "cat"));
        assertEquals(expectedScore(25, 20 + 7 * 8), scoreOf(host, screen, "elephant"));
    }

    private String scoreOf(AppHost host, final WordLLLActivity screen, String word) {
        new Microphone(250).plugIn(); // 250 ms of a tone, then silence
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
