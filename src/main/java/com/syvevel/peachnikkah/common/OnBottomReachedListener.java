package com.syvevel.peachnikkah.common;

/**
 * Told by a list adapter when the row at the given position, its last one, is bound.
 */
public interface OnBottomReachedListener {
    void onBottomReached(int position);
}
