/*
 * Static helpers that build intents and start screens: the in-app web page, news lists and detail,
 * analytics-counted navigation, the browser and the dialler. The ad binders read the ad
 * preferences, where a slot counts as having an ad only when its KEY entry stores the slot's own
 * key string. They then bind the title and url so a tap opens the page through shareTo. clearCache
 * empties the cache folder recursively.
 */
package com.rensadex.finance.app.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rensadex.finance.R;
import com.rensadex.finance.a1001.advertkeys.AdKeys;
import com.rensadex.finance.a1005.data.NewsConstants;
import com.rensadex.finance.a1005.ui.RssNewsA;
import com.rensadex.finance.app.ui.WebView_baseA;
import com.rensadex.finance.m1010.ui.NewsDetailViewFA;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * Screen openers and app-wide actions shared by the screens.
 */
public class AppNavigator {

    /**
     * Empties the app's cache folder (called on exit).
     */
    public static void clearCache(Context context) {
        // Only the contents go; the cache folder itself stays.
        deleteChildren(context.getCacheDir());
    }

    /**
     * Opens the page at url in the in-app web page under the title.
     */
    public static void shareTo(Context context, String title, String url) {
        Intent intent = new Intent(context, WebView_baseA.class);
        intent.putExtra("web_url", url);
        intent.putExtra("web_title", title);
        context.startActivity(intent);
    }

    private static void deleteChildren(File dir) {
        // listFiles returns null for a plain file or an unreadable folder, which ends the
        // recursion.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Children go first, since File.delete fails on a folder that still has entries; the
            // result of delete is ignored.
            deleteChildren(f);
            f.delete();
        }
    }

    /**
     * Opens the activity class with the bundle as its extras.
     */
    public static void startActivityWithBundle(Activity activity, Bundle bundle, Class<?> target) {
        Intent intent = new Intent(activity, target);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Opens the full news list of a column (the news lists' screen a1005.ui.RssNewsA), titled
     * title.
     */
    public static void openRssNewsByColumn(Activity activity, String oid, String columnId, String title) {
        Intent intent = new Intent(activity, RssNewsA.class);
        // oid, cid and name are the extras of a column list; the code variant below sets excode,
        // code and nc instead.
        intent.putExtra("oid", oid);
        intent.putExtra("cid", columnId);
        intent.putExtra("name", title);
        activity.startActivity(intent);
    }

    /**
     * Opens the full news list of a quote (RssNewsA) of category nc ("N" news, "A" announcements),
     * titled title.
     */
    public static void openRssNewsByCode(Activity activity, String excode, String code, String nc, String title) {
        Intent intent = new Intent(activity, RssNewsA.class);
        intent.putExtra("excode", excode);
        intent.putExtra("code", code);
        intent.putExtra("nc", nc);
        intent.putExtra("name", title);
        activity.startActivity(intent);
    }

    /**
     * Counts the analytics event, then opens the page at url in the in-app web page under the title.
     */
    public static void shareContent(Context context, String event, String title, String url) {
        // The event is counted before the page opens.
        MobclickAgent.onEvent(context, event);
        shareTo(context, title, url);
    }

    /**
     * Opens the news detail on one article of a home news list.
     */
    public static void openNewsList(Context context, String nid, String title, String time, String image, String oid) {
        Intent intent = new Intent(context, NewsDetailViewFA.class);
        // The detail screen takes parallel lists; each holds just one entry here, so only this
        // article is shown, with its column fixed to COLUMN_NEWS.
        intent.putStringArrayListExtra("newsData_ids", one(nid));
        intent.putStringArrayListExtra("newsData_titles", one(title));
        intent.putStringArrayListExtra("newsData_times", one(time));
        intent.putStringArrayListExtra("newsData_images", one(image));
        intent.putStringArrayListExtra("newsData_columns", one(NewsConstants.COLUMN_NEWS));
        // The position is the string "0", pointing at the only entry of each list.
        intent.putExtra("news_position", "0");
        intent.putExtra("oid", oid);
        context.startActivity(intent);
    }

    /**
     * Builds a new ArrayList, the type that putStringArrayListExtra takes.
     */
    private static ArrayList<String> one(String value) {
        ArrayList<String> list = new ArrayList<String>();
        list.add(value);
        return list;
    }

    /**
     * Counts the analytics event, then opens the activity class.
     */
    public static void startActivityWithEvent(Activity activity, String event, Class<?> target) {
        MobclickAgent.onEvent(activity, event);
        activity.startActivity(new Intent(activity, target));
    }

    /**
     * bindAdButton on the activity's openAD button.
     */
    public static void bindAdButtonFromActivity(Context context, String slot) {
        // The context must be an Activity holding an openAD Button, or the casts throw
        // ClassCastException.
        bindAdButton(context, (Button) ((Activity) context).findViewById(R.id.openAD), slot);
    }

    /**
     * Shows the button with the stored advert of the slot (ADVERT_ + slot in the ad prefs), which
     * opens its page; hides it when no advert of the slot is stored.
     */
    public static void bindAdButton(final Context context, Button button, String slot) {
        String key = AdKeys.ADVERT_PREFIX + slot;
        SharedPreferences prefs = context.getSharedPreferences(AdKeys.PREFS_NAME, Context.MODE_MULTI_PROCESS);
        // The KEY entry must equal the slot key itself; for slot "news", KEY + ADVERT_PREFIX +
        // "news" must hold ADVERT_PREFIX + "news".
        if (!key.equals(prefs.getString(AdKeys.KEY + key, ""))) {
            button.setVisibility(View.GONE);
            return;
        }
        // A missing title or url is read as an empty string.
        final String title = prefs.getString(AdKeys.TITLE + key, "");
        final String url = prefs.getString(AdKeys.URL + key, "");
        button.setText(title);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the context passed to bindAdButton, captured as final.
                shareTo(context, title, url);
            }
        });
    }

    /**
     * Counts a visit of the page in the analytics.
     */
    public static void recordPage(Context context, String page) {
        MobclickAgent.onEvent(context, page);
    }

    /**
     * Shows the cached ad of the position ("ADVERT_" + position, stored by AdLoader) in the view's
     * ad_imageview; a tap opens the ad's page. Without such an ad the image stays hidden.
     */
    public static void bindAdImageView(Context context, View view, String position) {
        String key = AdKeys.ADVERT_PREFIX + position;
        SharedPreferences prefs = context.getSharedPreferences(AdKeys.PREFS_NAME, Context.MODE_MULTI_PROCESS);
        if (!key.equals(prefs.getString(AdKeys.KEY + key, ""))) {
            // Without an ad, the image view is not touched at all, so it keeps the visibility the
            // layout gave it.
            return;
        }
        ImageView adImage = (ImageView) view.findViewById(R.id.ad_imageview);
        final String title = prefs.getString(AdKeys.TITLE + key, "");
        final String url = prefs.getString(AdKeys.URL + key, "");
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This click uses the tapped view's context, not the one passed in.
                shareTo(v.getContext(), title, url);
            }
        });
        adImage.setVisibility(View.VISIBLE);
        // Glide loads the image asynchronously, tied to the lifecycle of context.
        Glide.with(context).load(prefs.getString(AdKeys.IMAGE_URL + key, "")).into(adImage);
    }

    /**
     * Shows the ad of one item (position prefix + id) in a list header.
     */
    public static void bindHeader(Activity activity, View header, String prefix, String id) {
        // Prefix "list_" with id "7" looks up position "list_7".
        bindAdImageView(activity, header, prefix + id);
    }

    /**
     * Opens a web address in the browser.
     */
    public static void openUrl(Context context, String url) {
        // With no app that can view the address, this throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the dialler with the phone number.
     */
    public static void dialPhone(Context context, String phone) {
        // ACTION_DIAL only fills in the number; the user still has to place the call.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
