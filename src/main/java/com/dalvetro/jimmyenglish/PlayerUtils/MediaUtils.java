package com.dalvetro.jimmyenglish.PlayerUtils;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

/**
 * Holds only static helpers; the constructor throws, so an instance can never be created.
 */
public class MediaUtils {

    public MediaUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Muting the Audio Focus on Android 2.2 and Better
     *
     * @param bMute mute or unmute
     * @return whether the audio focus request was granted
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static boolean muteAudioFocus(Context context, boolean bMute) {
        AudioManager am = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        if (bMute) {
            int result = am.requestAudioFocus(null,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        } else {
            int result = am.abandonAudioFocus(null);
            return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
    }
}
