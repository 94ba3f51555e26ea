/*
 * Static helpers for an image cache in finance/cache on external storage. cacheDir creates the
 * folder on every use, saveBitmap writes PNGs into it, and loadBitmap decodes them back by file
 * name. openStream fetches an address with 10-second timeouts, and the two storage checks report
 * whether the storage is mounted and how much space is free.
 */
package com.rensadex.finance.app.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Ad image cache on external storage, and the checks that guard it.
 */
public class AppUtils {

    private static File cacheDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "finance/cache");
        // mkdirs does nothing when the folder already exists.
        dir.mkdirs();
        return dir;
    }

    public static InputStream openStream(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        // The caller owns the returned stream and must close it.
        return conn.getInputStream();
    }

    /**
     * Saves the bitmap as a PNG file of the cache; a null bitmap saves nothing.
     */
    public static void saveBitmap(Bitmap bitmap, String fileName) throws Exception {
        if (bitmap == null) {
            return;
        }
        FileOutputStream out = new FileOutputStream(new File(cacheDir(), fileName));
        try {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // Closed in finally, so the file is released even when compress throws.
            out.close();
        }
    }

    /**
     * The cached bitmap of that name, or null when there is none.
     */
    public static Bitmap loadBitmap(String fileName) {
        File file = new File(cacheDir(), fileName);
        // decodeFile also returns null when the file is not a decodable image.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public static boolean isStorageAvailable(Context context) {
        // Only MEDIA_MOUNTED counts; a read-only mount counts as unavailable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Free space of the cache's storage in KB.
     */
    public static long getAvailableStorage() {
        StatFs stat = new StatFs(cacheDir().getPath());
        // Blocks times block size gives bytes, then divided by 1024; 1000 blocks of 4096 bytes
        // give 4000 KB. The Long methods need API 18.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / 1024;
    }
}
