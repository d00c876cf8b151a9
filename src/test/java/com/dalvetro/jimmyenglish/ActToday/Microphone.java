package com.dalvetro.jimmyenglish.ActToday;

import android.media.AudioRecord;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * What the device's microphone hears: each recording starts with a 440 Hz tone of toneMs, then
 * silence. Robolectric asks the provider on every read, so the place in the recording is kept here.
 */
class Microphone implements ShadowAudioRecord.AudioRecordSourceProvider {
    static final int RATE = 16000;

    final long toneSamples;
    private AudioRecord recording;
    private long position;

    Microphone(int toneMs) {
        toneSamples = (long) RATE * toneMs / 1000;
    }

    /** Puts this microphone on the device. */
    Microphone plugIn() {
        ShadowAudioRecord.setSourceProvider(this);
        return this;
    }

    @Override
    public synchronized ShadowAudioRecord.AudioRecordSource get(AudioRecord record) {
        if (record != recording) {
            recording = record;
            position = 0;
        }
        return new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                synchronized (Microphone.this) {
                    for (int i = 0; i < size; i++, position++) {
                        data[offset + i] = position < toneSamples
                                ? (short) (8000 * Math.sin(2 * Math.PI * 440 * position / RATE)) : 0;
                    }
                }
                return size;
            }
        };
    }
}
