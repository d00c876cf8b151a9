/*
 * Holds a selection's start and end offsets and its text.
 */
package com.dalvetro.jimmyenglish.ActTextSelect;

public class SelectionInfo {
    public int mStart;
    public int mEnd;
    public String mSelectionContent;
}
