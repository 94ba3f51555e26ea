/*
 * A single callback that receives a title and a URL as strings.
 */
package com.rensadex.finance.modules.callbacks;

/**
 * Implemented by the host of a HomeAdFragment, which hands it the stored home advert.
 */
public interface DataCallback {
    void onResult(String title, String url);
}
