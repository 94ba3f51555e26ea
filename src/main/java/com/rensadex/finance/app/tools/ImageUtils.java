/*
 * Downloads images to files, saves bitmaps and reads them back, and makes the folder of a target
 * path before each write. Every I/O failure becomes a log line through MyApplication.logger rather
 * than an exception, so callers get no failure signal. The bitmap save hands the work to
 * FileHelper.
 */
package com.rensadex.finance.app.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.rensadex.finance.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image files of the user's account.
 */
public class ImageUtils {

    /**
     * Downloads the image at url into the file destPath; a failure is logged.
     */
    public static void saveThumbnail(Context context, String url, String destPath) {
        try {
            InputStream in = AppUtils.openStream(url);
            File dest = new File(destPath);
            dest.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(dest);
            try {
                byte[] buf = new byte[4096];
                int n;
                // Copies in 4 KB chunks until read gives no more bytes.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                // Closing happens in finally, before the outer catch logs any failure.
                in.close();
                out.close();
            }
        } catch (Exception e) {
            // Any failure ends here, including a bad url or a folder that cannot be made; a partly
            // written file may stay at destPath.
            MyApplication.logger.e("thumbnail " + url + ": " + e);
        }
    }

    /** A file Uri for the path, its folder made. */
    public static Uri createFileUri(String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        return Uri.fromFile(file);
    }

    /** Saves the bitmap as a JPEG file at path; a failure is logged. */
    public static void saveBitmap(Bitmap bitmap, String path) {
        try {
            FileHelper.saveBitmap(bitmap, path);
        } catch (IOException e) {
            MyApplication.logger.e("save " + path + ": " + e);
        }
    }

    /** The picture of the file at path, or null. */
    public static Bitmap loadBitmap(Context context, String path) {
        // context is not used; decodeFile gives null when the file is missing or cannot be
        // decoded.
        return BitmapFactory.decodeFile(path);
    }
}
