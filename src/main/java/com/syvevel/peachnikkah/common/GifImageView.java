/*
 * Decodes a GIF resource into a Movie and sizes the view to the GIF's frame. It then redraws
 * without stopping, picking each frame from the time elapsed since the first draw and wrapping at
 * the GIF's length.
 */
package com.syvevel.peachnikkah.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays a GIF resource in a loop, sized to the GIF.
 */
public class GifImageView extends View {

    private Movie movie;
    private long start;

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie draws only on a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setGifImageResource(int id) {
        movie = Movie.decodeStream(getResources().openRawResource(id));
        // Zeroing the start time makes the next draw restart the loop from the first frame.
        start = 0;
        // The measured size follows the new GIF, so layout is redone.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The parent's measure specs are ignored once a GIF is set.
            setMeasuredDimension(movie.width(), movie.height());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // The first draw after a resource is set fixes the loop's origin.
        if (start == 0) {
            start = now;
        }
        // A GIF that reports zero duration falls back to a 1000 ms loop, which avoids a modulo by
        // zero.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        // With a 1500 ms GIF, 3700 ms after the start the frame shown is the one at 700 ms.
        movie.setTime((int) ((now - start) % duration));
        movie.draw(canvas, 0, 0);
        // Invalidating from onDraw schedules the next frame, which keeps the animation running.
        invalidate();
    }
}
