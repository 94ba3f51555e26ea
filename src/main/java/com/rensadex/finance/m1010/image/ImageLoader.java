/*
 * A Glide wrapper: the request follows the context's lifecycle and shows the same placeholder
 * resource while loading and on failure.
 */
package com.rensadex.finance.m1010.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a news or feed image into a view, showing the placeholder until (or instead of) it.
 */
public class ImageLoader {

    public static void display(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }
}
