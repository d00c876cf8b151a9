// Stand-in for com.iflytek.cloud.EvaluatorListener (iFlytek speech SDK): callbacks of one
// evaluation, all on the main thread.
package com.iflytek.cloud;

import android.os.Bundle;

public interface EvaluatorListener {

    /**
     * The recorder is running; the user may speak.
     */
    void onBeginOfSpeech();

    /**
     * Recording has ended (end of speech detected, or stopped).
     */
    void onEndOfSpeech();

    /**
     * Volume 0-30 of the audio just read, with that audio (16 kHz, 16-bit mono PCM).
     */
    void onVolumeChanged(int volume, byte[] data);

    /**
     * The evaluation result; isLast is true on the final one.
     */
    void onResult(EvaluatorResult result, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
