package com.dalvetro.jimmyenglish.Bean;

import java.io.Serializable;

/**
 * One scored word of a subtitle line, the element type of SrtAllScoreBean's word list. Nothing
 * reads or fills its content yet.
 */
public class ParseWordBean implements Serializable {
}
