package com.rensadex.finance.a1001.ui;

import com.android.volley.Response;

import org.json.JSONObject;

class FrameListResponseListener implements Response.Listener<String>
{
    final LogoA owner;

    FrameListResponseListener(LogoA owner)
    {this.owner = owner;}


    @Override
    public void onResponse(String response)
    {
        JSONObject data;
        try
        {
            data = new JSONObject(response);

            owner.banners = data.getJSONArray("frame");
            // Copies each entry's "src" into LogoA.bannerUrls by index. bannerUrls needs at least
            // as many slots as the array. On any error, entries already copied are kept.
            for (int i = 0; i < owner.banners.length(); i++) {
                JSONObject temp = (JSONObject) owner.banners.get(i);
                LogoA.bannerUrls[i] = temp.getString("src");
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }
}
