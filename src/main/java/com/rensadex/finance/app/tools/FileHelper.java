/*
 * Builds the app's "finance" folder under external storage and its "screenshot" subfolder, making
 * them on every call. It also writes a bitmap as a JPEG file at any given path after making that
 * path's folder.
 */
package com.rensadex.finance.app.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's folder on external storage, where files for other apps (share images) are kept.
 */
public class FileHelper {

    public static String getStorageDir(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), "finance");
        // The result of mkdirs is not checked (it is false when the folder already exists), so the
        // path is returned either way.
        dir.mkdirs();
        return dir.getPath();
    }

    /**
     * Saves the bitmap as a JPEG file at path.
     */
    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Quality 100 is the highest JPEG setting; the stream is closed in finally even when
            // compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
    }

    /**
     * The folder of the app's screenshots, inside getStorageDir.
     */
    public static String getScreenshotDir(Context context) {
        File dir = new File(getStorageDir(context), "screenshot");
        dir.mkdirs();
        return dir.getPath();
    }
}
