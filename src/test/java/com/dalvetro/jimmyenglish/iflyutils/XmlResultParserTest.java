/*
 * Feeds the result parser a full read_word result, a bare FinalResult with only a score, and
 * inputs it should reject. Each case is checked through the fields of the Result returned, or
 * through a null result.
 */
package com.dalvetro.jimmyenglish.iflyutils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class XmlResultParserTest {

    /**
     * The read_word element appears both outside and inside rec_paper; the inner one carries the
     * total score of 3.826.
     */
    private static final String READ_WORD =
            "<?xml version=\"1.0\" ?><xml_result>"
                    + "<read_word lan=\"en\" type=\"study\" version=\"7,0,0,1024\"><rec_paper>"
                    + "<read_word beg_pos=\"0\" content=\"ice cream\" end_pos=\"120\" except_info=\"0\""
                    + " is_rejected=\"false\" time_len=\"120\" total_score=\"3.826\">"
                    + "<sentence beg_pos=\"0\" content=\"ice cream\" end_pos=\"120\" index=\"0\" time_len=\"120\" total_score=\"3.826\" word_count=\"2\">"
                    + "<word beg_pos=\"10\" content=\"ice\" dp_message=\"0\" end_pos=\"50\" global_index=\"0\" index=\"0\" symbol=\"ais\" time_len=\"40\" total_score=\"4.1\">"
                    + "<syll beg_pos=\"10\" content=\"ice\" dp_message=\"0\" end_pos=\"50\" symbol=\"ais\"><phone beg_pos=\"10\" content=\"ay\" end_pos=\"30\"/></syll>"
                    + "</word>"
                    + "<word beg_pos=\"50\" content=\"cream\" dp_message=\"0\" end_pos=\"110\" global_index=\"1\" index=\"1\" symbol=\"kri:m\" time_len=\"60\" total_score=\"3.5\"/>"
                    + "</sentence></read_word></rec_paper></read_word></xml_result>";

    @Test
    public void parsesCompleteReadWordResult() {
        Result result = new XmlResultParser().parse(READ_WORD);
        assertEquals(3.826f, result.total_score, 0.0001f);
        // The category comes from the element name, not from its type attribute.
        assertEquals("read_word", result.category);
        assertEquals(1, result.sentences.size());
        Sentence sentence = result.sentences.get(0);
        assertEquals(2, sentence.words.size());
        assertEquals("cream", sentence.words.get(1).content);
        // The first word has a syll child; the second word has none, so only the first one's
        // syllable is checked.
        assertEquals(4.1f, sentence.words.get(0).total_score, 0.0001f);
        assertEquals("ais", sentence.words.get(0).sylls.get(0).symbol);
    }

    @Test
    public void parsesPlainResult() {
        Result result = new XmlResultParser().parse(
                "<?xml version=\"1.0\" ?><FinalResult><ret value=\"0\"/><total_score value=\"4.496416\"/></FinalResult>");
        // Here the score sits in a value attribute of its own element, with no sentences.
        assertEquals(4.496416f, result.total_score, 0.0001f);
    }

    @Test
    public void emptyOrBrokenGivesNull() {
        XmlResultParser parser = new XmlResultParser();
        assertNull(parser.parse(""));
        assertNull(parser.parse(null));
        // Truncated XML, cut off inside an attribute, must give null rather than a partial result.
        assertNull(parser.parse("<xml_result><read_word><rec_paper><read_word total_score=\"3"));
        // A read_word element with no rec_paper inside is also rejected.
        assertNull(parser.parse("<xml_result><read_word lan=\"en\"/></xml_result>"));
    }
}
