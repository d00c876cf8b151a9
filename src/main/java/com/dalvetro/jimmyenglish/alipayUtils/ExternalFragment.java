/*
 * Support-library Fragment that supplies no view of its own.
 */
package com.dalvetro.jimmyenglish.alipayUtils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ExternalFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning null from onCreateView leaves this fragment with no UI, so nothing is drawn
        // for it when attached.
        return null;
    }
}
