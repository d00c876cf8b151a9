// Stand-in for com.vondear.rxtools.view.RxToast (RxTools library): a plain Toast.
package com.vondear.rxtools.view;

import android.content.Context;
import android.widget.Toast;

public class RxToast {

    /**
     * Shows text in a Toast; duration is handed to Toast as given (Toast.LENGTH_LONG shows it
     * longer, any other value for the short time).
     */
    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
