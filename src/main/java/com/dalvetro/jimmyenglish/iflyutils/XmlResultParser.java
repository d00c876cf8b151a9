/*
 * Turns the XML of a speech evaluation into a Result tree in one pull-parser pass. Three cursors
 * (result, sentence, word) track the open parents, and each child element attaches to the
 * innermost one. A cursor is cleared at its end tag, so a syll outside a word or a word outside a
 * sentence is skipped. A FinalResult is filled alongside for the plain shape, and the complete
 * Result wins when both appear. Missing or empty numbers read as zero through attr, while any
 * exception, including non-numeric text, makes the whole answer null.
 */
package com.dalvetro.jimmyenglish.iflyutils;

import android.util.Xml;

import com.dalvetro.jimmyenglish.utils.LogUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;

/**
 * 解析评测结果的 xml. Two shapes are read:
 * result_level "complete": xml_result / read_word / rec_paper / read_word(scores) / sentence /
 * word / syll; the scored element is the one directly under rec_paper.
 * result_level "plain": FinalResult / ret, total_score (value attributes).
 * Text that is empty, broken or holds neither gives null.
 */
public class XmlResultParser {

    public Result parse(String xml) {
        if (xml == null || xml.trim().length() == 0) {
            return null;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            Result result = null;
            FinalResult finalResult = null;
            Sentence sentence = null;
            Word word = null;
            boolean inRecPaper = false;
            // Depth of the scored element, one below rec_paper: with xml_result at 1, read_word at
            // 2 and rec_paper at 3, the element at depth 4 becomes the Result.
            int depthOfPaper = -1;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("FinalResult".equals(name)) {
                        finalResult = new FinalResult();
                    } else if (finalResult != null && "ret".equals(name)) {
                        finalResult.ret = Integer.parseInt(attr(parser, "value", "0"));
                    } else if (finalResult != null && "total_score".equals(name)) {
                        finalResult.total_score = Float.parseFloat(attr(parser, "value", "0"));
                        // FinalResult hides Result's total_score; callers read it through Result.
                        ((Result) finalResult).total_score = finalResult.total_score;
                    } else if ("rec_paper".equals(name)) {
                        inRecPaper = true;
                        depthOfPaper = parser.getDepth() + 1;
                    } else if (inRecPaper && result == null && parser.getDepth() == depthOfPaper) {
                        result = new Result();
                        result.category = name;
                        result.content = parser.getAttributeValue(null, "content");
                        result.total_score = Float.parseFloat(attr(parser, "total_score", "0"));
                        // Only the exact text "true" counts as rejected; an absent or other value
                        // gives false.
                        result.is_rejected = "true".equals(parser.getAttributeValue(null, "is_rejected"));
                        result.except_info = parser.getAttributeValue(null, "except_info");
                        result.sentences = new ArrayList<>();
                    } else if (result != null && "sentence".equals(name)) {
                        sentence = new Sentence();
                        sentence.index = Integer.parseInt(attr(parser, "index", "0"));
                        sentence.content = parser.getAttributeValue(null, "content");
                        sentence.total_score = Float.parseFloat(attr(parser, "total_score", "0"));
                        sentence.time_len = Integer.parseInt(attr(parser, "time_len", "0"));
                        sentence.beg_pos = Integer.parseInt(attr(parser, "beg_pos", "0"));
                        sentence.end_pos = Integer.parseInt(attr(parser, "end_pos", "0"));
                        sentence.word_count = Integer.parseInt(attr(parser, "word_count", "0"));
                        sentence.words = new ArrayList<>();
                        // Each sentence is added when it opens, so sentences, and likewise words
                        // and sylls, keep document order.
                        result.sentences.add(sentence);
                    } else if (sentence != null && "word".equals(name)) {
                        word = new Word();
                        word.index = Integer.parseInt(attr(parser, "index", "0"));
                        word.global_index = Integer.parseInt(attr(parser, "global_index", "0"));
                        word.content = parser.getAttributeValue(null, "content");
                        word.total_score = Float.parseFloat(attr(parser, "total_score", "0"));
                        word.time_len = Integer.parseInt(attr(parser, "time_len", "0"));
                        word.dp_message = Integer.parseInt(attr(parser, "dp_message", "0"));
                        word.beg_pos = Integer.parseInt(attr(parser, "beg_pos", "0"));
                        word.end_pos = Integer.parseInt(attr(parser, "end_pos", "0"));
                        word.symbol = parser.getAttributeValue(null, "symbol");
                        word.sylls = new ArrayList<>();
                        sentence.words.add(word);
                    } else if (word != null && "syll".equals(name)) {
                        Syll syll = new Syll();
                        syll.content = parser.getAttributeValue(null, "content");
                        syll.symbol = parser.getAttributeValue(null, "symbol");
                        syll.dp_message = Integer.parseInt(attr(parser, "dp_message", "0"));
                        syll.beg_pos = Integer.parseInt(attr(parser, "beg_pos", "0"));
                        syll.end_pos = Integer.parseInt(attr(parser, "end_pos", "0"));
                        word.sylls.add(syll);
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    String name = parser.getName();
                    if ("word".equals(name)) {
                        // Clearing the cursors at end tags keeps a later word or syll from
                        // attaching to an element that has already closed.
                        word = null;
                    } else if ("sentence".equals(name)) {
                        sentence = null;
                    } else if ("rec_paper".equals(name)) {
                        // This only stops new Results from being made; result itself keeps its
                        // value.
                        inRecPaper = false;
                    }
                }
                event = parser.next();
            }
            // With both shapes present the complete Result is returned; with neither, null.
            return result != null ? result : finalResult;
        } catch (Exception e) {
            LogUtils.i("XmlResultParser", "评测结果解析失败: " + e);
            return null;
        }
    }

    /**
     * A missing or empty attribute gives defValue, so parseInt and parseFloat fail only on
     * non-numeric text, which the catch in parse turns into null.
     */
    private static String attr(XmlPullParser parser, String name, String defValue) {
        String value = parser.getAttributeValue(null, name);
        return value == null || value.length() == 0 ? defValue : value;
    }
}
