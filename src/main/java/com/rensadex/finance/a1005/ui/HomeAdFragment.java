/*
 * Shows one ad line in one of two layouts chosen by the "position" argument. onAttach captures the
 * host as DataCallback; onCreateView inflates the layout and calls initAdView. initAdView reads
 * the ad's key, title and url from shared preferences. Only when a stored ad matches does it set
 * the text and report title and url to the host.
 */
package com.rensadex.finance.a1005.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensadex.finance.R;
import com.rensadex.finance.modules.callbacks.DataCallback;

public class HomeAdFragment extends Fragment {
    // Store instance variables
    private int index;
    private SharedPreferences prefs;
    private TextView adText;
    /**
     * Defaults that are overwritten before any use, because the text and the callback are set only
     * inside the stored-ad branch.
     */
    private String adTitle = "实时解盘";
    private String adUrl = "http://www.ads.example/web/M_AdReg.aspx?kind=appreg";
    private DataCallback listener;

    /**
     * Indexed by the position argument, so only 0 and 1 are valid; any other value throws
     * ArrayIndexOutOfBoundsException in onCreateView.
     */
    private int[] layoutIds = {R.layout.a1005_home_f1_1,R.layout.a1005_home_f2_1};

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        try {
            // The cast fails at attach time if the host does not implement DataCallback.
            listener = (DataCallback)activity;
            } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()+ " must implement OnADListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Save Fragment instance variables
        index = getArguments().getInt("position");
        // Inflate the layout for this fragment
        View view = inflater.inflate(layoutIds[index], container, false);
        // Initiate TextView
        this.initAdView(view);
        return view;
    }
    private void initAdView(View view) {
        adText = (TextView) view.findViewById(R.id.tv_09);
        // MODE_MULTI_PROCESS makes the framework reload the file when another process may have
        // changed it.
        prefs = this.getActivity().getSharedPreferences("com.fx678.finance.ad",Context.MODE_MULTI_PROCESS);
        // The ad counts as present only when the stored key equals "ADVERT_HOME_G9"; a missing key
        // reads as "" and skips everything.
        if("ADVERT_HOME_G9".equals(prefs.getString("keyADVERT_HOME_G9", ""))){
            adTitle = prefs.getString("titleADVERT_HOME_G9", "jsonkey");
            adUrl = prefs.getString("urlADVERT_HOME_G9", "");
            // "jsonkey" marks a missing title; if it comes back, or the layout lacks tv_09,
            // neither the text nor the callback is set.
            if(adText != null && !adTitle.equals("jsonkey")){
                adText.setText(adTitle);
                // The url passed on is "" when none was stored.
                listener.onResult(adTitle,adUrl);
            }
        }
    }
}
