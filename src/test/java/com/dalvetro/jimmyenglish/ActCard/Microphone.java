package com.dalvetro.jimmyenglish.ActCard;

import android.media.AudioRecord;

import org.robolectric.shadows.ShadowAudioRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * What the child says into the microphone. Each recording (the app makes one per card) gets one
 * second of speech, then silence: the speech is a 440 Hz tone in the given share of its 10 ms
 * frames (in runs of 20 frames), quiet in the rest. The source provider is asked on every read,
 * so the read positions are kept here.
 */
class Microphone {

    private final double[] loudShares;
    private final List<AudioRecord> recordings = new ArrayList<>();
    private final List<int[]> positions = new ArrayList<>();

    /** loudShares[n] for the n-th recording; the last one for any after it. */
    Microphone(double... loudShares) {
        this.loudShares = loudShares;
        ShadowAudioRecord.setSourceProvider(new ShadowAudioRecord.AudioRecordSourceProvider() {
            @Override
            public ShadowAudioRecord.AudioRecordSource get(AudioRecord record) {
                return source(record);
            }
        });
    }

    private synchronized ShadowAudioRecord.AudioRecordSource source(AudioRecord record) {
        int n = recordings.indexOf(record);
        if (n < 0) {
            recordings.add(record);
            positions.add(new int[1]);
            n = recordings.size() - 1;
        }
        final int[] position = positions.get(n);
        final double share = loudShares[Math.min(n, loudShares.length - 1)];
        return new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                for (int i = 0; i < size; i++) {
                    int sample = position[0]++;
                    int frame = sample / 160;
                    boolean loud = frame < 100 && frame % 20 < Math.round(share * 20);
                    data[offset + i] = loud ? (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 16000.0)) : 0;
                }
                return size;
            }
        };
    }

    synchronized int recordings() {
        return recordings.size();
    }
}
