// Stands in for the content store of the app's web server: the course zips (课程-N), the
// daily-sentence zips (每日一句-N), the example-sentence zips (juzi-N), the gift pictures, the
// cartoons, the teacher's QR code and the FAQ page. Built once at start from the plain
// description in stubs/server/content/; pictures are solid colours and sounds are short silent
// MP3s, both generated here.
package com.dalvetro.stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class ContentBuilder {

    /** content.json as read. */
    final JSONObject config;
    /** The courses of content.json; index 0 is course1. */
    final List<JSONObject> courses = new ArrayList<JSONObject>();
    /** Served files by path, e.g. "/download/course-1.zip". */
    final Map<String, byte[]> files = new HashMap<String, byte[]>();

    ContentBuilder(File dir) throws IOException, JSONException {
        config = new JSONObject(new String(Files.readAllBytes(new File(dir, "content.json").toPath()), StandardCharsets.UTF_8));
        JSONArray ja = config.getJSONArray("courses");
        for (int i = 0; i < ja.length(); i++) {
            courses.add(ja.getJSONObject(i));
        }
        for (int n = 1; n <= courses.size(); n++) {
            files.put(coursePath(n), courseZip(n));
            files.put(sentencePath(n), sentenceZip(n));
            files.put(examplePath(n), exampleZip(n));
        }
        JSONArray gifts = config.getJSONArray("gifts");
        for (int i = 0; i < gifts.length(); i++) {
            JSONObject g = gifts.getJSONObject(i);
            files.put(giftPath(g.getString("code")), picture(g.getString("colour"), "png"));
        }
        files.put("/qa/qa.html", Files.readAllBytes(new File(dir, "qa.html").toPath()));
        // the cartoons (1041) are silent clips like the other sounds; the teacher's WeChat QR code
        // a plain picture
        JSONArray videos = config.getJSONArray("videos");
        for (int i = 0; i < videos.length(); i++) {
            files.put(videos.getJSONObject(i).getString("url"), sound(80));
        }
        files.put(QR_PATH, picture("#202020", "jpeg"));
    }

    /** The teacher's WeChat QR code (WXAskActivity). */
    static final String QR_PATH = "/image/wechat/qrcode.jpg";

    static String coursePath(int n) {
        return "/download/course-" + n + ".zip";
    }

    static String sentencePath(int n) {
        return "/download/sentence-" + n + ".zip";
    }

    static String examplePath(int n) {
        return "/download/juzi-" + n + ".zip";
    }

    static String giftPath(String code) {
        return "/download/gift-" + code + ".png";
    }

    JSONArray words(int n) throws JSONException {
        return courses.get(n - 1).getJSONArray("words");
    }

    /** Word number k (1-based) of course n. */
    JSONObject word(int n, int k) throws JSONException {
        return words(n).getJSONObject(k - 1);
    }

    /**
     * The word.json of 课程-N: one object per word, names numbered by the word's place in the
     * course ("1-dog.jpeg", "1-dog1.jpeg", "1-dog2.jpeg", voice "1-dog.mp3" and "1-狗.mp3").
     */
    JSONArray wordJson(int n) throws JSONException {
        JSONArray ja = new JSONArray();
        for (int k = 1; k <= words(n).length(); k++) {
            JSONObject w = word(n, k);
            String en = w.getString("word");
            JSONObject jo = new JSONObject();
            jo.put("Word", en);
            jo.put("Image1", k + "-" + en + "1.jpeg");
            jo.put("Image2", k + "-" + en + "2.jpeg");
            jo.put("Image3", k + "-" + en + ".jpeg");
            jo.put("ChineseWord", w.getString("ch"));
            jo.put("ChineseAudioName", k + "-" + w.getString("ch") + ".mp3");
            jo.put("EnglishAudioName", k + "-" + en + ".mp3");
            ja.put(jo);
        }
        return ja;
    }

    byte[] courseZip(int n) throws IOException, JSONException {
        String dir = "课程-" + n + "/";
        ZipBuilder zip = new ZipBuilder();
        zip.dir(dir);
        zip.dir(dir + "voice/");
        JSONArray ja = wordJson(n);
        zip.file(dir + "word.json", ja.toString().getBytes(StandardCharsets.UTF_8));
        for (int k = 1; k <= ja.length(); k++) {
            JSONObject jo = ja.getJSONObject(k - 1);
            String colour = word(n, k).getString("colour");
            zip.file(dir + jo.getString("Image3"), picture(colour, "jpeg"));
            zip.file(dir + jo.getString("Image1"), picture(shade(colour, 0.8f), "jpeg"));
            zip.file(dir + jo.getString("Image2"), picture(shade(colour, 0.6f), "jpeg"));
            zip.file(dir + "voice/" + jo.getString("EnglishAudioName"), sound(8));
            zip.file(dir + "voice/" + jo.getString("ChineseAudioName"), sound(8));
        }
        return zip.bytes();
    }

    /** The word.json of 每日一句-N: one object, its sound and picture beside it. */
    JSONObject sentenceJson(int n) throws JSONException {
        JSONObject s = courses.get(n - 1).getJSONObject("sentence");
        JSONObject jo = new JSONObject();
        jo.put("Word", s.getString("en"));
        jo.put("ChineseWord", s.getString("ch"));
        jo.put("EnglishAudioName", n + "-sentence.mp3");
        jo.put("Image", n + "-sentence.jpeg");
        return jo;
    }

    byte[] sentenceZip(int n) throws IOException, JSONException {
        String dir = "每日一句-" + n + "/";
        JSONObject jo = sentenceJson(n);
        ZipBuilder zip = new ZipBuilder();
        zip.dir(dir);
        zip.file(dir + "word.json", jo.toString().getBytes(StandardCharsets.UTF_8));
        zip.file(dir + jo.getString("EnglishAudioName"), sound(40));
        zip.file(dir + jo.getString("Image"), picture(courses.get(n - 1).getJSONObject("sentence").getString("colour"), "jpeg"));
        return zip.bytes();
    }

    /** The example-sentence entry of word k of course n, as the 1090 reply lists it. */
    JSONObject example(int n, int k) throws JSONException {
        JSONObject ex = word(n, k).getJSONObject("example");
        JSONObject jo = new JSONObject();
        jo.put("en", ex.getString("en"));
        jo.put("ch", ex.getString("ch"));
        jo.put("enAudio", k + "-en.mp3");
        jo.put("cnAudio", k + "-cn.mp3");
        jo.put("img", k + ".jpg");
        return jo;
    }

    byte[] exampleZip(int n) throws IOException, JSONException {
        String dir = "juzi-" + n + "/";
        ZipBuilder zip = new ZipBuilder();
        zip.dir(dir);
        for (int k = 1; k <= words(n).length(); k++) {
            JSONObject jo = example(n, k);
            zip.file(dir + jo.getString("enAudio"), sound(30));
            zip.file(dir + jo.getString("cnAudio"), sound(30));
            zip.file(dir + jo.getString("img"), picture(word(n, k).getString("colour"), "jpeg"));
        }
        return zip.bytes();
    }

    static String shade(String colour, float f) {
        Color c = Color.decode(colour);
        return String.format("#%02x%02x%02x", (int) (c.getRed() * f), (int) (c.getGreen() * f), (int) (c.getBlue() * f));
    }

    /** A 240x240 picture of one colour, as "jpeg" or "png". */
    static byte[] picture(String colour, String format) throws IOException {
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(colour));
        g.fillRect(0, 0, 240, 240);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    /**
     * Silence as MPEG-1 Layer III: mono, 44.1 kHz, 32 kbit/s, each frame 104 bytes (about 26 ms);
     * header FF FB 10 C0, then zero side information and zero main data, which decodes to silence.
     */
    static byte[] sound(int frames) {
        byte[] out = new byte[frames * 104];
        for (int i = 0; i < frames; i++) {
            out[i * 104] = (byte) 0xFF;
            out[i * 104 + 1] = (byte) 0xFB;
            out[i * 104 + 2] = (byte) 0x10;
            out[i * 104 + 3] = (byte) 0xC0;
        }
        return out;
    }

    /** Writes a zip in memory; entry names in UTF-8 (the UTF-8 flag is set), no encryption. */
    static class ZipBuilder {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final ZipOutputStream zip = new ZipOutputStream(out, StandardCharsets.UTF_8);

        void dir(String name) throws IOException {
            zip.putNextEntry(new ZipEntry(name));
            zip.closeEntry();
        }

        void file(String name, byte[] data) throws IOException {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(data);
            zip.closeEntry();
        }

        byte[] bytes() throws IOException {
            zip.close();
            return out.toByteArray();
        }
    }
}
