/*
 * Callback that receives the text a user has just selected.
 */
package com.dalvetro.jimmyenglish.ActTextSelect;

public interface OnSelectListener {
    void onTextSelected(CharSequence content);
}
