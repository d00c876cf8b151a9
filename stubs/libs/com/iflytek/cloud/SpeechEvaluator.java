// Stand-in for com.iflytek.cloud.SpeechEvaluator (iFlytek speech evaluation, "ISE"). The scoring
// cloud is not rebuilt: this records from the microphone with AudioRecord (16 kHz, 16-bit mono)
// until the end-of-speech silence (vad_eos), the start-of-speech timeout (vad_bos), the speech
// timeout, or stopEvaluating(); writes the recording to ise_audio_path (WAV unless audio_format is
// "pcm"); and scores the text from the recording by a plain loudness rule (see score()). The
// result XML has the shape of the SDK's "complete" read_word result. All callbacks are posted to
// the main thread; a successful evaluation ends with exactly one onResult(.., true).
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SpeechEvaluator {
    private static final String TAG = "SpeechEvaluator";

    private static final int SAMPLE_RATE = 16000;
    /** One frame is 10 ms; positions in the result count frames. */
    private static final int FRAME_SAMPLES = SAMPLE_RATE / 100;
    /** A frame whose RMS amplitude reaches this (about -30 dBFS) counts as speech. */
    private static final double LOUD_RMS = 1000;
    /** Frames a word is expected to last: a base plus some per letter. */
    private static final int WORD_BASE_FRAMES = 20;
    private static final int LETTER_FRAMES = 7;

    /** The recorder could not start (the SDK's code for it). */
    private static final int ERROR_AUDIO_RECORD = 20006;
    /** The recording could not be written to ise_audio_path. */
    private static final int ERROR_FILE_ACCESS = 10102;

    private static SpeechEvaluator instance;

    private final HashMap<String, String> parameters = new HashMap<>();
    private Session session;

    private SpeechEvaluator() {
    }

    /**
     * The process-wide evaluator (a new one after destroy()); listener, when given, is told 0.
     */
    public static synchronized SpeechEvaluator createEvaluator(Context context, final InitListener listener) {
        if (instance == null) {
            instance = new SpeechEvaluator();
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return instance;
    }

    /**
     * Sets a parameter for the next startEvaluating; a null value removes it.
     */
    public boolean setParameter(String key, String value) {
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    /**
     * Starts recording and evaluating text ("[word]" then one word per line). An evaluation still
     * running is dropped without further callbacks. params is not used.
     */
    public int startEvaluating(String text, String params, EvaluatorListener listener) {
        if (session != null) {
            session.cancelled = true;
        }
        session = new Session(text, new HashMap<>(parameters), listener);
        new Thread(session, TAG).start();
        return 0;
    }

    /**
     * Ends the recording; what was recorded is evaluated and reported. Nothing when idle.
     */
    public void stopEvaluating() {
        if (session != null) {
            session.stopped = true;
        }
    }

    /**
     * Drops a running evaluation without further callbacks; createEvaluator then makes a new one.
     */
    public boolean destroy() {
        if (session != null) {
            session.cancelled = true;
            session = null;
        }
        synchronized (SpeechEvaluator.class) {
            if (instance == this) {
                instance = null;
            }
        }
        return true;
    }

    private static int intParam(HashMap<String, String> params, String key, int def) {
        try {
            return params.containsKey(key) ? Integer.parseInt(params.get(key).trim()) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * One evaluation, run on its own thread.
     */
    private class Session implements Runnable {
        final String text;
        final HashMap<String, String> params;
        final EvaluatorListener listener;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        volatile boolean stopped;
        volatile boolean cancelled;

        Session(String text, HashMap<String, String> params, EvaluatorListener listener) {
            this.text = text;
            this.params = params;
            this.listener = listener;
        }

        private void post(final Runnable callback) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        callback.run();
                    }
                }
            });
        }

        private void postError(final int code, final String description) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new SpeechError(code, description));
                }
            });
        }

        @Override
        public void run() {
            int bosMs = intParam(params, SpeechConstant.VAD_BOS, 5000);
            int eosMs = intParam(params, SpeechConstant.VAD_EOS, 1800);
            int timeoutMs = intParam(params, SpeechConstant.KEY_SPEECH_TIMEOUT, -1);

            AudioRecord record = null;
            try {
                int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, SAMPLE_RATE / 5) * 2);
                if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                    record.startRecording();
                }
            } catch (RuntimeException e) {
                Log.i(TAG, "AudioRecord: " + e);
            }
            if (record == null || record.getState() != AudioRecord.STATE_INITIALIZED
                    || record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                if (record != null) {
                    record.release();
                }
                postError(ERROR_AUDIO_RECORD, "启动录音失败");
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onBeginOfSpeech();
                }
            });

            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            BitSet loud = new BitSet();
            int frames = 0;
            int speechStart = -1;
            int lastLoud = -1;
            short[] buffer = new short[FRAME_SAMPLES * 10];
            // Samples of a frame not yet complete at the end of a read.
            short[] frame = new short[FRAME_SAMPLES];
            int inFrame = 0;
            boolean ended = false;
            while (!ended && !stopped && !cancelled) {
                int n = record.read(buffer, 0, buffer.length);
                if (n <= 0) {
                    break;
                }
                final byte[] bytes = new byte[n * 2];
                double chunkSum = 0;
                for (int i = 0; i < n; i++) {
                    bytes[2 * i] = (byte) buffer[i];
                    bytes[2 * i + 1] = (byte) (buffer[i] >> 8);
                    chunkSum += (double) buffer[i] * buffer[i];
                }
                pcm.write(bytes, 0, bytes.length);
                for (int i = 0; i < n && !ended; i++) {
                    frame[inFrame++] = buffer[i];
                    if (inFrame < FRAME_SAMPLES) {
                        continue;
                    }
                    inFrame = 0;
                    double sum = 0;
                    for (short s : frame) {
                        sum += (double) s * s;
                    }
                    if (Math.sqrt(sum / FRAME_SAMPLES) >= LOUD_RMS) {
                        loud.set(frames);
                        lastLoud = frames;
                        if (speechStart < 0) {
                            speechStart = frames;
                        }
                    }
                    frames++;
                    if (speechStart < 0 && frames * 10 >= bosMs) {
                        ended = true;
                    } else if (speechStart >= 0 && (frames - 1 - lastLoud) * 10 >= eosMs) {
                        ended = true;
                    } else if (timeoutMs > 0 && frames * 10 >= timeoutMs) {
                        ended = true;
                    }
                }
                double rms = Math.sqrt(chunkSum / n);
                final int volume = (int) Math.max(0, Math.min(30, 20 * Math.log10(Math.max(rms, 1)) / 3));
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVolumeChanged(volume, bytes);
                    }
                });
            }
            record.stop();
            record.release();
            if (cancelled) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onEndOfSpeech();
                }
            });

            String audioPath = params.get(SpeechConstant.ISE_AUDIO_PATH);
            if (audioPath != null && audioPath.length() > 0) {
                try {
                    writeAudio(new File(audioPath), pcm.toByteArray(),
                            !"pcm".equalsIgnoreCase(params.get(SpeechConstant.AUDIO_FORMAT)));
                } catch (IOException e) {
                    Log.i(TAG, "write " + audioPath + ": " + e);
                    postError(ERROR_FILE_ACCESS, "保存音频文件失败");
                    return;
                }
            }
            final String xml = score(text, loud, frames, speechStart, lastLoud + 1);
            Log.i(TAG, "result " + xml);
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(new EvaluatorResult(xml), true);
                }
            });
        }
    }

    /**
     * Writes the 16 kHz 16-bit mono recording, as a WAV file when wav is true, else raw PCM.
     */
    private static void writeAudio(File file, byte[] pcm, boolean wav) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (wav) {
                int byteRate = SAMPLE_RATE * 2;
                byte[] header = new byte[44];
                putAscii(header, 0, "RIFF");
                putInt(header, 4, 36 + pcm.length);
                putAscii(header, 8, "WAVE");
                putAscii(header, 12, "fmt ");
                putInt(header, 16, 16);
                putShort(header, 20, 1);          // PCM
                putShort(header, 22, 1);          // mono
                putInt(header, 24, SAMPLE_RATE);
                putInt(header, 28, byteRate);
                putShort(header, 32, 2);          // block align
                putShort(header, 34, 16);         // bits per sample
                putAscii(header, 36, "data");
                putInt(header, 40, pcm.length);
                out.write(header);
            }
            out.write(pcm);
        } finally {
            out.close();
        }
    }

    private static void putAscii(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }

    private static void putShort(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
    }

    /**
     * Scores text from the loud frames of the recording and returns the result XML.
     * The text's lines other than "[...]" headers are the sentences (for read_word: one word or
     * phrase each), split into words at spaces. The speech runs from the first to the last loud
     * frame; it is stretched to at least the time the words are expected to take (WORD_BASE_FRAMES
     * plus LETTER_FRAMES per letter each) and cut into one slice per word in proportion to those
     * expected times. A word scores 5 times the share of loud frames in its slice; a sentence
     * and the whole text score the mean of their words. Silence scores 0.
     */
    private static String score(String text, BitSet loud, int frames, int speechStart, int speechEnd) {
        List<List<String>> sentences = new ArrayList<>();
        int wordCount = 0;
        for (String line : (text == null ? "" : text).split("\\r?\\n")) {
            String t = line.trim();
            if (t.length() == 0 || (t.startsWith("[") && t.endsWith("]"))) {
                continue;
            }
            List<String> words = new ArrayList<>();
            for (String w : t.split("\\s+")) {
                words.add(w);
            }
            sentences.add(words);
            wordCount += words.size();
        }

        boolean speech = speechStart >= 0;
        double[] expected = new double[wordCount];
        double expectedSum = 0;
        int k = 0;
        for (List<String> words : sentences) {
            for (String w : words) {
                int letters = 0;
                for (int i = 0; i < w.length(); i++) {
                    if (Character.isLetterOrDigit(w.charAt(i))) {
                        letters++;
                    }
                }
                expected[k] = WORD_BASE_FRAMES + LETTER_FRAMES * letters;
                expectedSum += expected[k];
                k++;
            }
        }
        double span = speech ? Math.max(speechEnd - speechStart, expectedSum) : 0;
        double cursor = speech ? speechStart : 0;

        StringBuilder body = new StringBuilder();
        StringBuilder allContent = new StringBuilder();
        double total = 0;
        int global = 0;
        for (int s = 0; s < sentences.size(); s++) {
            List<String> words = sentences.get(s);
            StringBuilder wordXml = new StringBuilder();
            double sentenceSum = 0;
            int sentenceBeg = (int) Math.round(cursor);
            for (int i = 0; i < words.size(); i++) {
                int beg = (int) Math.round(cursor);
                cursor += expectedSum > 0 ? span * expected[global] / expectedSum : 0;
                int end = (int) Math.round(cursor);
                int loudFrames = end > beg ? loud.get(beg, Math.max(beg, Math.min(end, frames))).cardinality() : 0;
                double wordScore = end > beg ? 5.0 * loudFrames / (end - beg) : 0;
                sentenceSum += wordScore;
                wordXml.append("<word beg_pos=\"").append(beg)
                        .append("\" content=\"").append(escape(words.get(i)))
                        .append("\" dp_message=\"").append(loudFrames == 0 ? 16 : 0)
                        .append("\" end_pos=\"").append(end)
                        .append("\" global_index=\"").append(global)
                        .append("\" index=\"").append(i)
                        .append("\" symbol=\"\" time_len=\"").append(end - beg)
                        .append("\" total_score=\"").append(format(wordScore)).append("\"/>");
                global++;
            }
            int sentenceEnd = (int) Math.round(cursor);
            total += sentenceSum;
            String content = join(words);
            if (allContent.length() > 0) {
                allContent.append(' ');
            }
            allContent.append(content);
            body.append("<sentence beg_pos=\"").append(sentenceBeg)
                    .append("\" content=\"").append(escape(content))
                    .append("\" end_pos=\"").append(sentenceEnd)
                    .append("\" index=\"").append(s)
                    .append("\" time_len=\"").append(sentenceEnd - sentenceBeg)
                    .append("\" total_score=\"").append(format(words.isEmpty() ? 0 : sentenceSum / words.size()))
                    .append("\" word_count=\"").append(words.size()).append("\">")
                    .append(wordXml).append("</sentence>");
        }
        double totalScore = wordCount > 0 ? total / wordCount : 0;
        int paperBeg = speech ? speechStart : 0;
        int paperEnd = speech ? (int) Math.round(cursor) : frames;

        return "<?xml version=\"1.0\" ?>"
                + "<xml_result><read_word lan=\"en\"><rec_paper>"
                + "<read_word beg_pos=\"" + paperBeg
                + "\" content=\"" + escape(allContent.toString())
                + "\" end_pos=\"" + paperEnd
                // 28673: no speech (or too quiet) in the recording.
                + "\" except_info=\"" + (speech ? 0 : 28673)
                + "\" is_rejected=\"false\" time_len=\"" + (paperEnd - paperBeg)
                + "\" total_score=\"" + format(totalScore) + "\">"
                + body
                + "</read_word></rec_paper></read_word></xml_result>";
    }

    private static String join(List<String> words) {
        StringBuilder sb = new StringBuilder();
        for (String w : words) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(w);
        }
        return sb.toString();
    }

    private static String format(double score) {
        return String.format(Locale.US, "%.6f", score);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
