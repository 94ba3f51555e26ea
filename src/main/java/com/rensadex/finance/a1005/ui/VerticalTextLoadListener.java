/*
 * Parses a JSON response whose "data" array holds the rotating text lines and rebuilds
 * loadedVerticalTextItems from it. When any item results, it publishes a copy as verticalTextItems
 * and calls showVerticalTexts. A failure anywhere before that copy is printed and publishes
 * nothing.
 */
package com.rensadex.finance.a1005.ui;

import android.util.Log;

import com.android.volley.Response;
import com.rensadex.finance.a1005.data.VerticalTextItem;

import org.json.JSONObject;

import java.util.ArrayList;

class VerticalTextLoadListener implements Response.Listener<String> {
    final Tab_Home2015A owner;

    VerticalTextLoadListener(Tab_Home2015A tab) {
        owner = tab;
    }

    public void onResponse(String response) {
        Log.e("HomeTab", "VerticalText--->" + response);
        // Clearing first makes each response replace the loaded list rather than extend it.
        if ((owner.loadedVerticalTextItems != null) && (owner.loadedVerticalTextItems.size() != 0)) {
            owner.loadedVerticalTextItems.clear();
        }
        try {
            JSONObject json = new JSONObject(response);
            owner.verticalTextArray = json.getJSONArray("data");
            for (int i = 0; i < owner.verticalTextArray.length(); i++) {
                json = (JSONObject) owner.verticalTextArray.get(i);
                VerticalTextItem item = new VerticalTextItem();
                // getString throws on any missing id, title, regtime or url, which ends the loop
                // before the copy, so a partly bad response shows nothing new.
                item.setId(json.getString("id"));
                item.setTitle(json.getString("title"));
                item.setRegtime(json.getString("regtime"));
                item.setUrl(json.getString("url"));
                owner.loadedVerticalTextItems.add(item);
            }
            if (owner.loadedVerticalTextItems != null && owner.loadedVerticalTextItems.size() != 0) {
                // A copy: the clear at the start of the next response must not empty the shown
                // list, which stays as it is when that response fails or is empty.
                owner.verticalTextItems = new ArrayList<VerticalTextItem>(owner.loadedVerticalTextItems);
                owner.showVerticalTexts();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
