/*
 * Parses a banner JSON response and sets the three indicator buttons to match its frame count. It
 * appends one TopImgItem per frame to the tab's loadedTopImgItems. When that list is non-empty, it
 * points topImgItems at it and calls showTopImages. A parse error is printed, and any steps that
 * ran before it stay done.
 */
package com.rensadex.finance.a1005.ui;

import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import com.android.volley.Response;
import com.rensadex.finance.R;
import com.rensadex.finance.a1005.data.TopImgItem;

import org.json.JSONObject;

class ImgNewsLoadListener implements Response.Listener<String> {
    final Tab_Home2015A owner;

    ImgNewsLoadListener(Tab_Home2015A tab) {
        owner = tab;
    }

    public void onResponse(String response) {
        Log.e("HomeTab", "img--->" + response);
        RadioButton firstButton = (RadioButton) owner.indicatorGroup.findViewById(R.id.imgnews_rbtn_01);
        RadioButton secondButton = (RadioButton) owner.indicatorGroup.findViewById(R.id.imgnews_rbtn_02);
        RadioButton thirdButton = (RadioButton) owner.indicatorGroup.findViewById(R.id.imgnews_rbtn_03);
        try {
            JSONObject json = new JSONObject(response);
            owner.frameArray = json.getJSONArray("frame");
            // Counts of 1, 2 and 3 set the buttons, with one frame hiding all three; 0 frames, or
            // more than 3, leave the buttons as they were.
            if (owner.frameArray.length() == 1) {
                firstButton.setVisibility(View.GONE);
                secondButton.setVisibility(View.GONE);
                thirdButton.setVisibility(View.GONE);
            }
            if (owner.frameArray.length() == 2) {
                firstButton.setVisibility(View.VISIBLE);
                secondButton.setVisibility(View.VISIBLE);
                thirdButton.setVisibility(View.GONE);
            }
            if (owner.frameArray.length() == 3) {
                firstButton.setVisibility(View.VISIBLE);
                secondButton.setVisibility(View.VISIBLE);
                thirdButton.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < owner.frameArray.length(); i++) {
                // get returns Object; an element that is not a JSON object fails this cast and
                // lands in the catch.
                json = (JSONObject) owner.frameArray.get(i);
                TopImgItem item = new TopImgItem();
                // Each field is read with getString, so a frame lacking any of the four keys
                // throws and ends parsing; frames before it stay added.
                item.setTitle(json.getString("title"));
                item.setHref(json.getString("href"));
                item.setSrc(json.getString("src"));
                item.setTarget(json.getString("target"));
                owner.loadedTopImgItems.add(item);
            }
            // topImgItems then refers to the same list object as loadedTopImgItems, so later
            // additions to one show in the other.
            if (owner.loadedTopImgItems != null && owner.loadedTopImgItems.size() != 0) {
                owner.topImgItems = owner.loadedTopImgItems;
                owner.showTopImages();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
