package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Stand-in for the Weibo share SDK (not served by any registry). The client looks for the Weibo
 * app by its package and hands it a post as an ACTION_SEND intent: "text", "image" (JPEG bytes),
 * and a web page's "title" and "url".
 */
public class WeiboShareSDK {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new ShareClient(context, appKey);
    }

    private static class ShareClient implements IWeiboShareAPI {
        private final Context context;
        private final String appKey;
        private boolean registered;

        ShareClient(Context context, String appKey) {
            this.context = context;
            this.appKey = appKey;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean registerApp() {
            registered = isWeiboAppInstalled();
            return registered;
        }

        @Override
        public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
            if (!registered) {
                return false;
            }
            WeiboMultiMessage message = request.multiMessage;
            Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE);
            intent.putExtra("app_key", appKey);
            intent.putExtra("transaction", request.transaction);
            if (message.textObject != null) {
                intent.putExtra("text", message.textObject.text);
            }
            if (message.imageObject != null) {
                intent.putExtra("image", message.imageObject.imageData);
            }
            // Only the page's title and actionUrl reach the intent; its description, defaultText,
            // identify and thumbData are dropped, and so are the web page's thumbnail bytes. The
            // real SDK hands the whole message, media object included, to the Weibo app.
            if (message.mediaObject instanceof WebpageObject) {
                WebpageObject page = (WebpageObject) message.mediaObject;
                intent.putExtra("title", page.title);
                intent.putExtra("url", page.actionUrl);
            }
            activity.startActivity(intent);
            return true;
        }
    }
}
