/*
 * Wraps the system AudioManager to read, set and step the music-stream volume. The constructor
 * caches the stream's maximum, which the add method uses as its upper bound. Callers pass in the
 * current level that each step starts from.
 */
package com.dalvetro.jimmyenglish.utils;

import android.content.Context;
import android.media.AudioManager;

public class MediaVolueManager {
    Context context;

    /**
     * Amount by which each add or cut call moves the volume.
     */
    int stepVolume = 1;

    int maxVolume;


    private AudioManager audioMgr;

    public MediaVolueManager(Context _context) {
        context = _context;

        audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

    }

    public int getMediaVolume() {
        int currentVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        return currentVolume;
    }

    public void setMediaVolume(int volueGrade) {
        // FLAG_PLAY_SOUND asks the system to play a feedback sound when the level changes.
        audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, volueGrade,
                AudioManager.FLAG_PLAY_SOUND);
    }

    public void addMediaVolume(int currentVolume) {
        int next;
        next = currentVolume + stepVolume;
        // The result is capped at maxVolume, e.g. current 14 with a maximum of 15 sets 15.
        if (next < maxVolume) {
            setMediaVolume(next);
        } else setMediaVolume(maxVolume);
    }

    public void cutMediaVolume(int currentVolue) {
        int last;
        last = currentVolue - stepVolume;
        // The result never goes below 0, so cutting from 0 or 1 sets 0.
        if (last > 0) {
            setMediaVolume(last);
        } else setMediaVolume(0);
    }

}
