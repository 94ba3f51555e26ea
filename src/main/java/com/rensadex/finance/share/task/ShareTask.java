/*
 * Does the chosen mode's work off the main thread in doInBackground and reports on the main thread
 * in onPostExecute through the given handler. An IOException is logged and sends no message. Mode
 * 3, and any mode not handled, does nothing in the background; share() is called on the task
 * directly instead. All fields are set once in the constructor, so one task serves one mode.
 */
package com.rensadex.finance.share.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.rensadex.finance.MyApplication;
import com.rensadex.finance.app.tools.FileHelper;
import com.rensadex.finance.mxxxx.account.ApiConstants;
import com.rensadex.finance.share.ShareHelper;
import com.rensadex.finance.share.model.ShareDataPayload;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.IOException;

import okio.BufferedSource;
import okio.Okio;

/**
 * The work behind a share, by mode:
 * 0 uploads the avatar file (filePath) with the account's mobile (arg1) and password (arg2), then
 * sends 123 with the server's JSON reply;
 * 1 draws the date and the text (title) into the image file arg1_arg2.jpg, then sends 888 with a
 * ShareDataPayload of that file;
 * 3 shares the image file (filePath) through the share dialog, see share().
 */
public class ShareTask extends AsyncTask<String, Void, String> {
    static final String AVATAR_URL = "http://app.service.example/Interface/updavatar";
    private static final int IMAGE_WIDTH = 720;
    private static final int PADDING = 40;
    private static final int TEXT_SIZE = 36;
    /**
     * Used both as the date's text size and as the height kept for the date line in drawImage.
     */
    private static final int DATE_SIZE = 28;

    final Context context;
    final Handler handler;
    final String arg1;
    final String arg2;
    final String title;
    final String filePath;
    final int mode;
    final String date;

    public ShareTask(Context context, Handler handler, String arg1, String arg2, String title, String filePath,
                     int mode, String date) {
        this.context = context;
        this.handler = handler;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.title = title;
        this.filePath = filePath;
        this.mode = mode;
        this.date = date;
    }

    @Override
    protected String doInBackground(String... params) {
        // Only IOException is caught, so a runtime exception from the network or from drawing
        // leaves doInBackground uncaught.
        try {
            if (mode == 0) {
                return uploadAvatar();
            } else if (mode == 1) {
                return drawImage();
            }
        } catch (IOException e) {
            MyApplication.logger.e("share task " + mode + ": " + e);
        }
        // Also reached for a mode other than 0 or 1, and then onPostExecute sends nothing.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // The handler gets a message only when the work produced a result.
        if (result == null) {
            return;
        }
        if (mode == 0) {
            // obtainMessage binds the message to handler, so sendToTarget delivers it on that
            // handler's looper.
            handler.obtainMessage(123, result).sendToTarget();
        } else if (mode == 1) {
            handler.obtainMessage(888, new ShareDataPayload(result)).sendToTarget();
        }
    }

    /**
     * Opens the share dialog for the image file.
     */
    public void share() {
        // Uses filePath and title as given, not the path drawImage returned, so the caller
        // supplies the file.
        ShareHelper shareHelper = new ShareHelper(context, ShareHelper.SHARE_TYPE_IMAGE, title);
        shareHelper.setImagePath(filePath);
        shareHelper.showDialog();
    }

    private String uploadAvatar() throws IOException {
        // Reads the whole file into memory. The source is closed in finally even when reading
        // fails.
        BufferedSource source = Okio.buffer(Okio.source(new File(filePath)));
        String avatar;
        try {
            avatar = source.readByteString().base64();
        } finally {
            source.close();
        }
        // Form-encoded, so the base64 characters '+', '/' and '=' are percent-encoded as well.
        RequestBody body = new FormEncodingBuilder().add(ApiConstants.mobileKey4, arg1)
                .add(ApiConstants.passwordKey3, arg2).add(ApiConstants.avatarKey, avatar).build();
        Request request = new Request.Builder().url(AVATAR_URL).post(body).build();
        // execute blocks, which is why this runs in doInBackground. A reply with an error status
        // still returns its body text, and string() closes the body.
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    private String drawImage() throws IOException {
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(TEXT_SIZE);
        textPaint.setColor(Color.BLACK);
        // The text wraps at 720 - 2 * 40 = 640 px with 1.2 line spacing, and its height sets the
        // image's height.
        StaticLayout text = new StaticLayout(title, textPaint, IMAGE_WIDTH - 2 * PADDING,
                Layout.Alignment.ALIGN_NORMAL, 1.2f, 0, false);
        TextPaint datePaint = new TextPaint(textPaint);
        datePaint.setTextSize(DATE_SIZE);
        datePaint.setColor(Color.GRAY);

        // The height is padding, date line, padding, text, padding. For a text 100 px high: 3 * 40
        // + 28 + 100 = 248.
        Bitmap bitmap = Bitmap.createBitmap(IMAGE_WIDTH, 3 * PADDING + DATE_SIZE + text.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // drawText takes a baseline, so y = 40 + 28 = 68 puts the date's baseline one date height
        // below the top padding.
        canvas.drawText(date, PADDING, PADDING + DATE_SIZE, datePaint);
        // Moves the origin to x = 40, y = 2 * 40 + 28 = 108, so the layout draws from its own (0,
        // 0) below the date.
        canvas.translate(PADDING, 2 * PADDING + DATE_SIZE);
        text.draw(canvas);

        // The name is built only from arg1 and arg2, so the same pair overwrites the earlier
        // image.
        String path = FileHelper.getStorageDir(context) + "/" + arg1 + "_" + arg2 + ".jpg";
        FileHelper.saveBitmap(bitmap, path);
        // The bitmap is recycled once saved, and only the file path leaves this method.
        bitmap.recycle();
        return path;
    }
}
