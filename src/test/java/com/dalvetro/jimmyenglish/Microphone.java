package com.dalvetro.jimmyenglish;

import android.media.AudioRecord;

import org.robolectric.shadows.ShadowAudioRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * What the child says into the device's microphone (16 kHz). Each recording starts with speechMs
 * of speech, then silence: the speech is a 440 Hz tone in the given share of its 10 ms frames (in
 * runs of 20 frames), quiet in the rest. Robolectric asks the source provider on every read, so
 * the place in each recording is kept here.
 */
public class Microphone implements ShadowAudioRecord.AudioRecordSourceProvider {
    static final int RATE = 16000;

    final long speechSamples;
    private final double[] loudShares;
    private final List<AudioRecord> recordings = new ArrayList<>();
    private final List<long[]> positions = new ArrayList<>();

    /** Each recording: a steady tone of toneMs, then silence. */
    public Microphone(int toneMs) {
        this(toneMs, 1.0);
    }

    /** loudShares[n] for the n-th recording; the last one for any after it. */
    public Microphone(int speechMs, double... loudShares) {
        this.speechSamples = (long) RATE * speechMs / 1000;
        this.loudShares = loudShares;
    }

    /** Puts this microphone on the device. */
    public Microphone plugIn() {
        ShadowAudioRecord.setSourceProvider(this);
        return this;
    }

    @Override
    public synchronized ShadowAudioRecord.AudioRecordSource get(AudioRecord record) {
        int n = recordings.indexOf(record);
        if (n < 0) {
            recordings.add(record);
            positions.add(new long[1]);
            n = recordings.size() - 1;
        }
        final long[] position = positions.get(n);
        final double share = loudShares[Math.min(n, loudShares.length - 1)];
        return new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                synchronized (Microphone.this) {
                    for (int i = 0; i < size; i++, position[0]++) {
                        long frame = position[0] / 160;
                        boolean loud = position[0] < speechSamples && frame % 20 < Math.round(share * 20);
                        data[offset + i] = loud ? (short) (8000 * Math.sin(2 * Math.PI * 440 * position[0] / RATE)) : 0;
                    }
                }
                return size;
            }
        };
    }

    /** How many recordings were made so far. */
    public synchronized int recordings() {
        return recordings.size();
    }
}
