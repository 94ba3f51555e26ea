/*
 * Shares a title, a target URL and an image to WeChat chats, WeChat Moments, Weibo, QQ, Qzone or
 * the Android chooser. The constructor creates the three SDK clients and sets one availability
 * flag per target. showDialog then attaches one listener per button; each listener checks its
 * flag, calls the matching shareToXxx with shareType and dismisses the dialog. shareTo reaches the
 * same five app targets by a digit string, with no dialog involved. Each shareToXxx switches on a
 * SHARE_TYPE_* value to a private sender that builds an SDK request from title, targetUrl and the
 * image path. The Weibo, QQ and Qzone senders cast context to Activity, so the helper must be
 * built with an Activity before using those targets.
 */
package com.rensadex.finance.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rensadex.finance.MyApplication;
import com.rensadex.finance.R;
import com.rensadex.finance.app.tools.FileHelper;
import com.rensadex.finance.util.thread.MainThreadPoster;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class ShareHelper {
    /**
     * 分享类型：纯文本
     */
    public static final int SHARE_TYPE_TEXT = 10000;
    /**
     * 分享类型：图片
     */
    public static final int SHARE_TYPE_IMAGE = 10001;
    /**
     * 分享类型：图片（朋友圈为带图网页）
     */
    public static final int SHARE_TYPE_IMAGE_PAGE = 10002;
    /**
     * 分享类型：网页
     */
    public static final int SHARE_TYPE_WEBPAGE = 10003;

    public static final int SHARE_TARGET_WX = 10000;
    public static final int SHARE_TARGET_QZONE = 10001;
    public static final int SHARE_TARGET_WX_MOMENTS = 10001;
    public static final int SHARE_TARGET_WEIBO = 10002;


    public static final int SHARE_TARGET_QQ = 10000;


    public static final int SHARE_CHANNEL_WX = 10000;
    public static final int SHARE_CHANNEL_WX_MOMENTS = 10001;
    public static final int SHARE_CHANNEL_WEIBO = 3;
    public static final int SHARE_CHANNEL_QQ = 4;
    public static final int SHARE_CHANNEL_QZONE = 5;
    public static final int SHARE_CHANNEL_SYSTEM = 6;

    public static final int MSG_TYPE_TEXT = 10002;
    public static final int MSG_TYPE_IMAGE = 10000;
    public static final int MSG_TYPE_WEBPAGE = 10001;

    public static final int DEFAULT_REQUEST_CODE = 45;


    public static final int REQUEST_WX = 23;
    public static final int REQUEST_WX_MOMENTS = 24;
    public static final int REQUEST_WEIBO = 25;
    public static final int REQUEST_QQ = 26;
    public static final int CONTENT_TYPE_TEXT = 10002;
    public static final int CONTENT_TYPE_IMAGE = 10000;
    public static final int CONTENT_TYPE_WEBPAGE = 10001;


    public static final int REQUEST_IMAGE = 43;
    public static final int REQUEST_WEBPAGE = 44;
    /**
     * Starts true, so the system share button works, and the all-unavailable checks in showDialog
     * and shareTo can only pass once a caller sets this to false.
     */
    public boolean systemShareAvailable = true;
    /**
     * Null means "use the logo file". The field is read only through getImagePath, so each sender
     * that needs the image gets that fallback.
     */
    String imagePath;
    /**
     * The same listener is passed to every QQ request and to every Qzone request made through
     * QzoneShareRunnable.
     */
    IUiListener qqListener = new QqShareListener(this);
    /**
     * Null until showDialog runs. The click listeners dismiss it, so they depend on showDialog
     * having been called first.
     */
    public Dialog shareDialog;
    public IWXAPI wxApi;
    public IWeiboShareAPI weiboApi;
    /**
     * The QQ senders call it without a null check; only QzoneShareRunnable tests it for null
     * before use.
     */
    public Tencent tencentApi;
    public String imageUrl;
    /**
     * These availability flags are filled once by the constructor's checks. The dialog listeners
     * and shareTo read them before each share and do not refresh them.
     */
    public boolean wxInstalled;
    public boolean weiboInstalled;
    public boolean qqInstalled;
    public boolean qzoneSupported = false;
    public boolean wxApiSupported;
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";


    /**
     * Threshold compared with getWXAppSupportAPI in checkWxApiSupport. Only a reported level at or
     * above it enables Moments sharing.
     */
    public static final int WX_MIN_API_LEVEL = 0x21020001;
    public String title;
    public Context context;
    public int shareType;
    public String description;
    public String targetUrl;

    /**
     * The three SDK clients are built first because each check below queries one of them. Weibo
     * and WeChat are registered only when their check found the app installed; QQ has no
     * registration step. title becomes the text, title and description of most messages.
     */
    public ShareHelper(Context context, int shareType, String title) {
        this.context = context;
        this.title = title;
        this.shareType = shareType;
        wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        weiboApi = WeiboShareSDK.createWeiboAPI(context, WEIBO_APP_KEY);
        tencentApi = Tencent.createInstance(QQ_APP_ID, context);

        checkWeiboInstalled();
        checkWxInstalled();
        checkWxApiSupport();
        checkQqAvailable();

        if (weiboInstalled) {
            weiboApi.registerApp();
        }
        if (wxInstalled) {
            wxApi.registerApp(WX_APP_ID);
        }
    }

    /**
     * Stores the link used by the system text share, by every webpage sender and by both Qzone
     * requests.
     */
    public void setTargetUrl(String targetUrl) {
        try {
            this.targetUrl = targetUrl;
        } catch (Exception e) {
        }
    }

    /**
     * The logo as a file in the storage directory, written from the drawable when absent. If it
     * can't be written, the methods that check the image file show a toast and send nothing.
     */
    private String getLogoPath() {
        // The file name is fixed, so once the logo has been written it is reused on later calls
        // and is not rewritten while it exists.
        String logoPath = FileHelper.getStorageDir(context) + "/yl_share_logo.jpg";
        if (!new File(logoPath).exists()) {
            try {
                FileHelper.saveBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.yl_share_logo), logoPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return logoPath;
    }


    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Remote image used by both Qzone senders, in place of the local file that the QQ senders
     * pass.
     */
    private String getLogoUrl() {
        return "http://share.example/upload/share.png";
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    /**
     * The image to share: the one set, else the logo.
     */
    private String getImagePath() {
        return imagePath != null ? imagePath : getLogoPath();
    }

    /**
     * Passing null restores the logo fallback. The path is not checked here; it is checked only
     * when an image sender tests whether the file exists.
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }


    /**
     * 微博是否安装
     */
    private void checkWeiboInstalled() {
        weiboInstalled = weiboApi.isWeiboAppInstalled();
    }

    /**
     * 检查微信客户端是否安装
     */
    private void checkWxInstalled() {
        wxInstalled = wxApi.isWXAppInstalled();
    }

    /**
     * QQ实例创建成功即视为QQ和QQ空间可用
     */
    private void checkQqAvailable() {
        // When the instance is null, qqInstalled and qzoneSupported keep their default value of
        // false.
        if (tencentApi != null) {
            qqInstalled = true;
            qzoneSupported = true;
        }
    }

    /**
     * 检查微信版本是否支持API
     */
    private void checkWxApiSupport() {
        wxApiSupported = wxApi.isWXAppInstalled();  // 是否安装微信客户端。
        // wxApiSupported ends up as the result of this comparison alone: a level at or above
        // WX_MIN_API_LEVEL gives true, and anything lower gives false.
        if (wxApi.getWXAppSupportAPI() >= WX_MIN_API_LEVEL) {
            wxApiSupported = true;
        } else {
            wxApiSupported = false;
        }
    }

    /**
     * Hides with GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
     */
    public void setViewVisible(View view, boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the share layout into a cancelable AlertDialog, shows it, and then attaches one
     * listener per button. Each listener holds this helper and reads its flags and shareType at
     * click time, so changes made after showDialog still apply.
     */
    public void showDialog() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.a1002_sharedialog, null);
        shareDialog = new AlertDialog.Builder(context).setView(contentView).setCancelable(true).create();
        // The dialog is shown before the buttons are looked up. This works because the buttons are
        // found in contentView, which is already inflated.
        shareDialog.show();

        LinearLayout btnWx = (LinearLayout) contentView.findViewById(R.id.btn_wx);
        LinearLayout btnWxMoments = (LinearLayout) contentView.findViewById(R.id.btn_pyq);
        LinearLayout btnWeibo = (LinearLayout) contentView.findViewById(R.id.btn_xlwb);
        LinearLayout btnQq = (LinearLayout) contentView.findViewById(R.id.btn_qq);
        LinearLayout btnQzone = (LinearLayout) contentView.findViewById(R.id.btn_qqzone);
        LinearLayout btnSystemShare = (LinearLayout) contentView.findViewById(R.id.btn_system);
        ImageView btnClose = (ImageView) contentView.findViewById(R.id.btn_close);

        // Runs only when every flag is false. The dialog is closed with a toast, but the listeners
        // below are still attached to its views.
        if (!wxInstalled && !wxApiSupported && !weiboInstalled && !qqInstalled && !qzoneSupported && !systemShareAvailable) {
            shareDialog.dismiss();
            Toast.makeText(context, "目前支持微信/微博/朋友圈", Toast.LENGTH_LONG).show();
        }

        btnWx.setOnClickListener(new WxClickListener(this));
        btnWxMoments.setOnClickListener(new WxMomentsClickListener(this));
        btnWeibo.setOnClickListener(new WeiboClickListener(this));
        btnQq.setOnClickListener(new QqClickListener(this));
        btnQzone.setOnClickListener(new QzoneClickListener(this));
        btnSystemShare.setOnClickListener(new SystemShareClickListener(this));
        btnClose.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * @param target 1微信朋友  2微信朋友圈  3新浪微博  4QQ  5QZone
     */
    public void shareTo(String target) {
        // Unlike in showDialog, this toast does not stop the call; the chosen target is still
        // checked on its own below.
        if (!wxInstalled && !wxApiSupported && !weiboInstalled && !qqInstalled && !qzoneSupported && !systemShareAvailable) {
            Toast.makeText(context, "目前支持微信/微博/朋友圈", Toast.LENGTH_LONG).show();
        }
        // target must not be null, because equals is called on it. Strings other than "1" to "5"
        // do nothing, and there is no branch for the system share.
        if (target.equals("1")) {
            if (!wxInstalled) {
                Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
            } else {
                shareToWeixin(shareType);
            }
        } else if (target.equals("2")) {
            // Moments is gated by wxApiSupported rather than wxInstalled, matching
            // WxMomentsClickListener.
            if (!wxApiSupported) {
                Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
            } else {
                shareToWxMoments(shareType);
            }
        } else if (target.equals("3")) {
            if (!weiboInstalled) {
                Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
            } else {
                shareToWeibo(shareType);
            }
        } else if (target.equals("4")) {
            if (!qqInstalled) {
                Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
            } else {
                shareToQq(shareType);
            }
        } else if (target.equals("5")) {
            if (!qzoneSupported) {
                Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
            } else {
                shareToQzone(shareType);
            }
        }
    }

    /**
     * Only SHARE_TYPE_IMAGE and SHARE_TYPE_WEBPAGE open the chooser; the text and image-page types
     * match no case and nothing happens. The image branch passes a file URI from getImagePath
     * without checking that the file exists.
     */
    final void shareSystem() {
        switch (shareType) {
            case SHARE_TYPE_IMAGE:
                Intent intentImg = new Intent(Intent.ACTION_SEND);
                intentImg.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getImagePath())));
                intentImg.setType("image/jpeg");
                context.startActivity(Intent.createChooser(intentImg, "选择分享应用"));
                break;
            case SHARE_TYPE_WEBPAGE:
                Intent intentText = new Intent(Intent.ACTION_SEND);
                intentText.setType("text/plain");
                intentText.putExtra(Intent.EXTRA_SUBJECT, title);
                intentText.putExtra(Intent.EXTRA_TEXT, targetUrl);
                context.startActivity(Intent.createChooser(intentText, "选择分享应用"));
                break;
        }
    }

    /**
     * Both image types send the same image message, and a shareType outside the four constants
     * sends nothing.
     */
    void shareToWeibo(int shareType) {
        switch (shareType) {
            case SHARE_TYPE_TEXT:
                sendWeiboText();
                break;
            case SHARE_TYPE_IMAGE:
            case SHARE_TYPE_IMAGE_PAGE:
                sendWeiboImage();
                break;
            case SHARE_TYPE_WEBPAGE:
                sendWeiboWebpage();
                break;
        }
    }


    /**
     * 通过微信分享
     */
    void shareToWeixin(int shareType) {
        // As with Weibo, the two image types share one sender and any other value is ignored.
        switch (shareType) {
            case SHARE_TYPE_TEXT:
                sendWxText();
                break;
            case SHARE_TYPE_IMAGE:
            case SHARE_TYPE_IMAGE_PAGE:
                sendWxImage();
                break;
            case SHARE_TYPE_WEBPAGE:
                sendWxWebpage();
                break;
        }

    }

    /**
     * 发送到微信朋友圈
     */
    void shareToWxMoments(int shareType) {
        // Moments is the only target with a separate SHARE_TYPE_IMAGE_PAGE path. That path sends a
        // message whose thumbnail is taken from the image file.
        switch (shareType) {
            case SHARE_TYPE_TEXT:
                sendWxMomentsText();
                break;
            case SHARE_TYPE_IMAGE:
                sendWxMomentsImage();
                break;
            case SHARE_TYPE_IMAGE_PAGE:
                sendWxMomentsWebpageWithThumb();
                break;
            case SHARE_TYPE_WEBPAGE:
                sendWxMomentsWebpage();
                break;
        }
    }

    /**
     * 发送到QQ
     */
    void shareToQq(int shareType) {
        // The event is recorded before the switch, so it is logged even when shareType matches no
        // case, as with SHARE_TYPE_IMAGE_PAGE.
        MyApplication.instance.trackEvent("showQQ");
        // The text and webpage types both send the same link share built from title and targetUrl.
        switch (shareType) {
            case SHARE_TYPE_TEXT:
                sendQqWebpage();
                break;
            case SHARE_TYPE_IMAGE:
                sendQqImage();
                break;
            case SHARE_TYPE_WEBPAGE:
                sendQqWebpage();
                break;
        }
    }

    /**
     * Text and webpage send the same link request, and SHARE_TYPE_IMAGE sends the fixed-title
     * request. SHARE_TYPE_IMAGE_PAGE does nothing here.
     */
    void shareToQzone(int shareType) {
        switch (shareType) {
            case SHARE_TYPE_TEXT:
                sendQzoneWebpage();
                break;
            case SHARE_TYPE_IMAGE:
                sendQzoneImageText();
                break;
            case SHARE_TYPE_WEBPAGE:
                sendQzoneWebpage();
                break;
        }
    }

    /**
     * Sends title to a WeChat chat, as both the text body and the description. The transaction id
     * is "text" followed by the current millisecond count.
     */
    private void sendWxText() {
        //初始化一个WXTextObject对象
        WXTextObject wxTextObject = new WXTextObject();
        wxTextObject.text = title;


        //用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = wxTextObject;
        mediaMessage.description = title;

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = mediaMessage;
        req.scene = SendMessageToWX.Req.WXSceneSession;  //聊天界面
        //发送请求
        wxApi.sendReq(req);
    }

    /**
     * Builds the same message as sendWxText but sends it to the Moments scene instead of a chat.
     */
    private void sendWxMomentsText() {
        WXTextObject wxTextObject = new WXTextObject();
        wxTextObject.text = title;

        //用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = wxTextObject;
        mediaMessage.description = title;

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = mediaMessage;
        req.scene = SendMessageToWX.Req.WXSceneTimeline; //朋友圈
        //发送请求
        wxApi.sendReq(req);
    }

    /**
     * A Weibo share carrying only a TextObject. The transaction id is the bare millisecond count,
     * and context must be an Activity for the cast below.
     */
    private void sendWeiboText() {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = title;
        weiboMessage.textObject = textObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        weiboApi.sendRequest((Activity) context, request);
    }

    /**
     * Hands the image to WeChat by file path rather than as bytes. The thumbnail comes from the
     * drawable logo, not from the shared image.
     */
    private void sendWxImage() {
        File imageFile = new File(getImagePath());
        // Stops before building the request when the image file is missing. The toast shows the
        // path that was looked up.
        if (!imageFile.exists()) {
            String tip = context.getString(R.string.send_img_file_not_exist);
            Toast.makeText(context, tip + " path = " + getImagePath(), Toast.LENGTH_LONG).show();
            return;
        }

        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(getImagePath());

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        //设置缩略图
        Bitmap thumbImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.yl_share_logo);

        // compressBitmap recycles thumbImage, so the decoded logo must not be used after this
        // line.
        msg.thumbData = compressBitmap(thumbImage, true);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");//transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  //聊天界面

        //调用api接口发送数据到微信
        wxApi.sendReq(req);
    }

    /**
     * Records an analytics event and then sends a link card to a chat. The logo is center-cropped
     * to a 250 by 250 thumbnail.
     */
    private void sendWxWebpage() {
        MyApplication.instance.trackEvent("share_wx_webpage");
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = targetUrl;
        WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
        msg.title = title;
        msg.description = title;

        // Any failure while building the thumbnail is swallowed, and the card is then sent without
        // thumbData.
        try {
            Bitmap source = BitmapFactory.decodeResource(context.getResources(), R.drawable.yl_share_logo);
            Bitmap thumb = ThumbnailUtils.extractThumbnail(source, 250, 250);
            msg.thumbData = compressBitmap(thumb, true);
        } catch (Exception e) {
            //donothing
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        wxApi.sendReq(req);
    }

    /**
     * Builds the same card as sendWxWebpage for the Moments scene, without the analytics event.
     */
    private void sendWxMomentsWebpage() {
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = targetUrl;
        WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
        msg.title = title;
        msg.description = title;

        try {
            Bitmap source = BitmapFactory.decodeResource(context.getResources(), R.drawable.yl_share_logo);
            Bitmap thumb = ThumbnailUtils.extractThumbnail(source, 250, 250);
            msg.thumbData = compressBitmap(thumb, true);
        } catch (Exception e) {
            //donothing
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    /**
     * Unlike sendWxImage, this neither checks that the file exists nor sets thumbData; WeChat
     * receives only the path.
     */
    private void sendWxMomentsImage() {
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(getImagePath());

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");//transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;  //朋友圈

        //调用api接口发送数据到微信
        wxApi.sendReq(req);
    }

    /**
     * Used for SHARE_TYPE_IMAGE_PAGE on Moments. The webpage object is only passed to the
     * constructor; mediaObject is then set to the image object, so the request carries the image
     * together with title and description.
     */
    private void sendWxMomentsWebpageWithThumb() {
        File imageFile = new File(getImagePath());
        if (!imageFile.exists()) {
            String tip = context.getString(R.string.send_img_file_not_exist);
            Toast.makeText(context, tip + " path = " + getImagePath(), Toast.LENGTH_LONG).show();
            return;
        }

        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = targetUrl;
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(getImagePath());

        WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
        msg.mediaObject = imageObject;
        msg.title = title;
        msg.description = title;
        // The thumbnail is half the image's width and height; for example, 1080 by 1920 becomes
        // 540 by 960. If the file exists but cannot be decoded, decodeFile returns null and the
        // next line throws.
        Bitmap bmp = BitmapFactory.decodeFile(getImagePath());
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth() / 2, bmp.getHeight() / 2, true);
        msg.thumbData = compressBitmap(thumbBmp, true);
        // bmp is recycled here and thumbBmp inside compressBitmap, so neither bitmap is usable
        // after this point.
        bmp.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // This request id is the bare millisecond count, with no type prefix from
        // buildTransaction.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    /**
     * Sends title as text plus a reduced copy of the image to Weibo, but only after confirming
     * that the file exists.
     */
    private void sendWeiboImage() {
        File imageFile = new File(getImagePath());
        if (!imageFile.exists()) {
            String tip = context.getString(R.string.send_img_file_not_exist);
            Toast.makeText(context, tip + " path = " + getImagePath(), Toast.LENGTH_LONG).show();
            return;
        }

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        ImageObject imageObject = new ImageObject();
        TextObject textObject = new TextObject();
        textObject.text = title;

        //获取图片尺寸
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions. An image more than five times taller than
        // wide is then decoded at half resolution. For example, 500 by 3000 gives 3000 > 2500, so
        // inSampleSize 2 decodes it at 250 by 1500, which the scaling below halves to 125 by 750.
        // A 1000 by 1000 image decodes at full size and is scaled to 500 by 500.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(getImagePath(), options);
        if (options.outHeight > 5 * options.outWidth) {
            options.inSampleSize = 2;
        } else {
            options.inSampleSize = 1;
        }
        // Must be reset before the real decode; while it is true, decodeFile returns no bitmap.
        options.inJustDecodeBounds = false;
        //生成bitmap
        Bitmap bitmap = BitmapFactory.decodeFile(getImagePath(), options);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth / 2, bitmapHeight / 2, true);
        imageObject.setImageObject(newBitmap);
        imageObject.setThumbImage(newBitmap);
        // compressBitmap recycles newBitmap, so both setters above must run before this line.
        imageObject.thumbData = compressBitmap(newBitmap, true);
        bitmap.recycle();

        weiboMessage.imageObject = imageObject;
        weiboMessage.textObject = textObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        weiboApi.sendRequest((Activity) context, request);
    }

    /**
     * Puts a link card, text and the halved image into one request. Unlike sendWeiboImage, it does
     * not first check that the image file exists, so if decodeFile returns null the getWidth call
     * throws.
     */
    private void sendWeiboWebpage() {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = title;
        // The card thumbnail comes from the drawable, while the attached ImageObject below is read
        // from the image file.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.yl_share_logo);
        mediaObject.setThumbImage(bmp);
        mediaObject.actionUrl = targetUrl;
        mediaObject.defaultText = title;

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.mediaObject = mediaObject;
        TextObject textObject = new TextObject();
        textObject.text = title;
        weiboMessage.textObject = textObject;

        ImageObject imageObject = new ImageObject();
        Bitmap bitmap = BitmapFactory.decodeFile(getImagePath());
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth / 2, bitmapHeight / 2, true);
        imageObject.setImageObject(newBitmap);
        imageObject.setThumbImage(newBitmap);
        imageObject.thumbData = compressBitmap(newBitmap, true);
        bitmap.recycle();

        weiboMessage.imageObject = imageObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        weiboApi.sendRequest((Activity) context, request);
    }

    /**
     * Sends a link share to QQ with title as both title and summary. The call goes out directly on
     * the caller's thread, whereas Qzone requests are posted to the main thread.
     */
    private void sendQqWebpage() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", title);
        params.putString("targetUrl", targetUrl);
        // QQ receives the local image path under imageUrl. Qzone is given the remote getLogoUrl
        // instead.
        params.putString("imageUrl", getImagePath());
        tencentApi.shareToQQ((Activity) context, params, qqListener);
    }

    /**
     * 图片分享到QQ
     */
    private void sendQqImage() {
        // Passes the same local path under both imageLocalUrl and imageUrl, and adds the app name
        // from resources.
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", getImagePath());
        params.putString("appName", context.getResources().getString(R.string.app_name));
        params.putInt("req_type", 5);
        params.putInt("cflag", 1);
        params.putString("imageUrl", getImagePath());
        tencentApi.shareToQQ((Activity) context, params, qqListener);
    }

    /**
     * 网页分享QZONE
     */
    private void sendQzoneWebpage() {
        // Qzone takes its images as a list of URLs, which here holds only getLogoUrl. The request
        // is posted through postQzoneShare rather than sent here.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", title);
        params.putString("targetUrl", targetUrl);
        ArrayList<String> imgs = new ArrayList<String>();
        imgs.add(getLogoUrl());
        params.putStringArrayList("imageUrl", imgs);
        postQzoneShare(params);
    }

    /**
     * 分享到QZONE（固定标题和摘要）
     */
    private void sendQzoneImageText() {
        // Title and summary are literal strings, so only targetUrl comes from this helper's state.
        Bundle params = new Bundle();
        params.putInt("req_type", 0);
        params.putString("title", "标题");
        params.putString("summary", "摘要");
        params.putString("targetUrl", targetUrl);
        ArrayList<String> imgs = new ArrayList<String>();
        imgs.add(getLogoUrl());
        params.putStringArrayList("imageUrl", imgs);
        postQzoneShare(params);
    }

    /**
     * Defers the Qzone call to the main-thread handler, so it runs after this method returns. The
     * Bundle is read only when the runnable runs.
     */
    private void postQzoneShare(final Bundle params) {
        MainThreadPoster.getHandler().post(new QzoneShareRunnable(this, params));
    }

    /**
     * Returns type followed by the current millisecond count, or just the count when type is null.
     * Two requests of the same type made in the same millisecond get the same id.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 and returns the bytes. Every caller passes
     * needRecycle as true, so the input bitmap is recycled and must not be used after the call.
     */
    private static byte[] compressBitmap(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
        if (needRecycle) {
            bitmap.recycle();
        }
        // toByteArray copies the bytes out before the stream is closed, so the close step does not
        // affect the result.
        byte[] result = byteStream.toByteArray();
        try {
            byteStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
