package com.rensadex.finance.app.tools;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Image files of the user's account.
 */
public class ImageUtils {

    /**
     * Downloads the image at url into the file destPath.
     */
    public static void saveThumbnail(Context context, String url, String destPath) throws Exception {
        InputStream in = AppUtils.openStream(url);
        File dest = new File(destPath);
        dest.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(dest);
        try {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
