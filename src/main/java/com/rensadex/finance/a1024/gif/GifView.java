/*
 * Decodes a GIF with android.graphics.Movie and animates it by redrawing about every 50 ms.
 * setGifSize fixes the measured size, and setGifImage loads a raw resource and restarts the clock.
 * onDraw picks the frame from the elapsed time modulo the GIF's duration.
 */
package com.rensadex.finance.a1024.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * Plays a GIF resource in a loop at the size it is given.
 */
public class GifView extends View {

    /** COVER: each frame is drawn over the last, stretched to the view's size. */
    public enum GifImageType {
        COVER
    }

    private Movie movie;
    /**
     * Uptime in ms of the first drawn frame; 0 means playback has not started.
     */
    private long startTime;
    private GifImageType imageType = GifImageType.COVER;
    private int gifWidth;
    private int gifHeight;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImageType(GifImageType type) {
        imageType = type;
    }

    /** The size in pixels the GIF is shown at. */
    public void setGifSize(int width, int height) {
        gifWidth = width;
        gifHeight = height;
        requestLayout();
    }

    /** Decodes the GIF resource and starts playing it. */
    public void setGifImage(int resId) {
        InputStream in = getResources().openRawResource(resId);
        movie = Movie.decodeStream(in);
        // Resetting to 0 makes the next onDraw start again from the first frame.
        startTime = 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize honours the parent's limits; a 300-pixel width under an AT_MOST 200 spec
        // measures 200.
        setMeasuredDimension(resolveSize(gifWidth, widthMeasureSpec), resolveSize(gifHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        long now = android.os.SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = now;
        }
        int duration = movie.duration();
        // Frame time loops over the duration; 2500 ms elapsed on a 1000 ms GIF gives 500. A GIF
        // with no duration always shows frame 0.
        movie.setTime(duration > 0 ? (int) ((now - startTime) % duration) : 0);
        if (imageType == GifImageType.COVER) {
            // Scales the canvas so that the GIF's natural size fills the whole view.
            canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        }
        movie.draw(canvas, 0, 0);
        // Schedules the next frame, about 20 per second, for as long as the view keeps drawing.
        postInvalidateDelayed(50);
    }
}
