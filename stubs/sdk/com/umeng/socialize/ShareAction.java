package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for the Umeng social SDK's share call (not served by any registry in this form): it
 * sends nothing to a platform. share() logs what would be shared and tells the callback the
 * outcome on the main thread: a result when a platform and something to share (text, link or
 * image) are given, else an error.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String title;
    private String text;
    private String targetUrl;
    private UMImage media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public void share() {
        final boolean empty = TextUtils.isEmpty(text) && TextUtils.isEmpty(targetUrl) && media == null;
        Log.d("ShareAction", "share to " + platform + " from " + activity.getClass().getSimpleName()
                + ": " + title + " | " + text + " | " + targetUrl);
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (platform == null || empty) {
                    callback.onError(platform, new IllegalArgumentException("nothing to share"));
                } else {
                    callback.onResult(platform);
                }
            }
        });
    }
}
