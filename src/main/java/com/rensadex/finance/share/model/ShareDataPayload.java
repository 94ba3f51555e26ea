/*
 * Immutable holder that carries the saved image's path from ShareTask.onPostExecute to the handler
 * as the obj of message 888.
 */
package com.rensadex.finance.share.model;

/**
 * What a ShareTask hands to its handler for sharing: the image file it made.
 */
public class ShareDataPayload {
    private final String imagePath;

    public ShareDataPayload(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
