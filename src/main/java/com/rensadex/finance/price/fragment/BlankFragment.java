/*
 * Shows a fixed layout and nothing else: onCreateView inflates it into the given container without
 * attaching it, and the fragment manager does the attaching.
 */
package com.rensadex.finance.price.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rensadex.finance.R;

public class BlankFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.a1006_fragment_blank, container, false);
    }


}
