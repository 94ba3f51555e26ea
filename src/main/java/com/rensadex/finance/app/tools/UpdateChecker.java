/*
 * Fetches release info off the main thread in an AsyncTask, then on the main thread compares the
 * server's version with the installed versionName part by part. When the server allows the offer
 * and the version is newer, it shows a dialog whose positive button opens the download link. Any
 * network, parse or package lookup failure ends without a message.
 */
package com.rensadex.finance.app.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.rensadex.finance.R;
import com.rensadex.finance.a1001.advertmodel.AdInfo;

import org.json.JSONObject;

/**
 * Asks the app server for the current release and offers its download when it is newer than the
 * installed versionName.
 */
public class UpdateChecker {

    static final String VERSION_URL = "http://app.example/Interface/version";

    /**
     * Call on the main thread: execute must start there, and onPostExecute touches the activity.
     */
    public void checkUpdate(final Activity activity, final boolean manual) {
        new AsyncTask<Void, Void, AdInfo>() {
            @Override
            protected AdInfo doInBackground(Void... params) {
                try {
                    // httpGet gives "" on failure, which JSONObject rejects, so every failed fetch
                    // returns null below; "version" is required and the other fields fall back to
                    // "".
                    JSONObject json = new JSONObject(new NetUtils().httpGet(VERSION_URL));
                    AdInfo info = new AdInfo();
                    info.setVersion(json.getString("version"));
                    info.setAndroidShow(json.optString("android_show"));
                    info.setAndroidUrl(json.optString("android_url"));
                    info.setDescribeModifyDate(json.optString("describe_modify_date"));
                    return info;
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(AdInfo info) {
                // The activity may have closed while the request ran, so no dialog is shown on a
                // finishing activity.
                if (activity.isFinishing() || info == null) {
                    return;
                }
                String current;
                try {
                    current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                } catch (Exception e) {
                    return;
                }
                // android_show must be exactly "1" for the offer to appear, whatever the version.
                if ("1".equals(info.getAndroidShow()) && isNewer(info.getVersion(), current)) {
                    showDialog(activity, info);
                }
            }
        }.execute();
    }

    /**
     * Compares dotted versions numerically, part by part, padding the shorter one with zeros:
     * "1.10" against "1.9" is newer since 10 > 9, and "1.2" against "1.2.0" is equal and gives
     * false.
     */
    static boolean isNewer(String remote, String local) {
        String[] r = remote.split("\\."), l = local.split("\\.");
        for (int i = 0; i < Math.max(r.length, l.length); i++) {
            int a = i < r.length ? Integer.parseInt(r[i].trim()) : 0;
            int b = i < l.length ? Integer.parseInt(l[i].trim()) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }

    private void showDialog(final Activity activity, final AdInfo info) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.update_title, info.getVersion()))
                .setMessage(info.getDescribeModifyDate())
                .setPositiveButton(R.string.update_download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The link is opened with ACTION_VIEW, so the system picks an app that can
                        // view it.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getAndroidUrl())));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
