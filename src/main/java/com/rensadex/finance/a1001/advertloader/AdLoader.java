/*
 * Fetches the advert list in the background and caches each advert's fields in the shared
 * preferences that LogoA reads at launch. start stores the context and runs AdFetchTask, but only
 * under one package name. onPreExecute opens the preference editor and helpers; doInBackground
 * builds a signed request, parses the reply, replaces the whole store and records the gap between
 * the server and device clocks. Every failure in the fetch is swallowed.
 */
package com.rensadex.finance.a1001.advertloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import com.rensadex.finance.app.tools.JsonParser;
import com.rensadex.finance.app.tools.NetUtils;
import com.rensadex.finance.app.tools.TimeUtils;
import com.rensadex.finance.a1001.advertkeys.AdKeys;
import com.rensadex.finance.a1001.advertmodel.AdItem;

import java.util.List;

public class AdLoader {

    private Context context;

    /**
     * Must be called before the task runs, because the task's callbacks read the context field set
     * here.
     */
    public void start(Context ctx) {
        context = ctx;
        if (isTargetPackage()){
            AdFetchTask fetchAdsTask = new AdFetchTask();
            // From Honeycomb on, plain execute runs tasks one at a time, so the thread pool is
            // used to avoid waiting behind other tasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                fetchAdsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null);
            else
                fetchAdsTask.execute(null, null);
        }
    }

    // ads are only fetched when running under this package name
    private boolean isTargetPackage(){
        return "com.rensadex.finance".equals(context.getPackageName());
    }

    public class AdFetchTask extends AsyncTask<Void, Void, Void> {

        private SharedPreferences.Editor editor;
        private JsonParser parser;
        private NetUtils httpClient;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            editor = context.getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS).edit();
            parser = new JsonParser();
            httpClient = new NetUtils();

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                String version = "101";
                try {
                    // A versionName of "1.2.3" becomes "123". If the lookup fails, the default
                    // "101" is kept and sent.
                    version = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName.replace(".", "");
                }catch (Exception ex){

                }
                String time = TimeUtils.currentUnixTime(context);
                String req_str = "android" + version + time;
                // The key parameter signs "android" + version + time, the same values sent as
                // plain parameters, so the three must stay in step.
                String url = "http://ads.example/advert/list.php" + "?s=YOUR_SITE_KEY" + "&platform=android" + "&version=" + version + "&time=" + time + "&key=" + TimeUtils.signKey(req_str);
                String response = httpClient.httpGet(url);
                List<AdItem> list = parser.parseAdList(response);
                String timestr = httpClient.httpGet("http://market.example/unixtime.php");
                // An empty list leaves the previously cached adverts untouched.
                if (list.size() > 0){
                    // Committed at once, so the old entries are gone even if a later step throws
                    // before the final commit.
                    editor.clear().commit();
                    for(int i = 0;i < list.size(); i++) {
                        // Each field is stored under its prefix plus the advert key, as in "url" +
                        // "ADVERT_LAUNCH_720_1280". Adverts sharing a key overwrite each other,
                        // and the later one wins.
                        editor.putString(AdKeys.KEY + list.get(i).getKey(), list.get(i).getKey());
                        editor.putString(AdKeys.URL + list.get(i).getKey(), list.get(i).getUrl());
                        editor.putString(AdKeys.TITLE + list.get(i).getKey(), list.get(i).getTitle());
                        editor.putString(AdKeys.TIME + list.get(i).getKey(), list.get(i).getTime());
                        editor.putString(AdKeys.TYPE + list.get(i).getKey(), list.get(i).getType());
                        editor.putString(AdKeys.IMAGE_URL + list.get(i).getKey(), list.get(i).getImageUrl());
                        editor.putString(AdKeys.VERSION + list.get(i).getKey(), list.get(i).getStartAdV());
                        editor.putString(AdKeys.IDENTIFY + list.get(i).getKey(), list.get(i).getIdentify());
                    }
                    // store the offset between server time and local time
                    if(!"".equals(timestr)){
                        // A reply that is not an integer throws here, and the task ends before the
                        // final commit.
                        int got = Integer.parseInt(timestr);
                        int now = (int)(System.currentTimeMillis()/1000);
                        // A server time of 1000 and a device time of 940 give 60, the seconds to
                        // add to device time to match the server.
                        int dif = got - now;
                        editor.putString("unixtime", timestr);
                        editor.putInt("unixtimedif", dif);
                    }else{
                        editor.putString("unixtime", String.valueOf(System.currentTimeMillis()/1000));
                        editor.putInt("unixtimedif", 0);
                    }
                    editor.commit();
                }
            } catch (Exception e) {}

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
