package com.cyrito.loterias.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A {@link ScrollView} that can accept a {@link TrackingScrollView.OnScrollChangedListener}.
 */
public class TrackingScrollView extends ScrollView {

    /**
     * Interface definition for a callback to be invoked when the scroll
     * position of a view changes.
     */
    public interface OnScrollChangedListener {

        /**
         * Called when the scroll position of a view changes.
         * @param scrollView The view whose scroll position changed.
         * @param x Current horizontal scroll origin.
         * @param y Current vertical scroll origin.
         * @param oldx Old horizontal scroll origin.
         * @param oldy Old vertical scroll origin.
         */
        void onScrollChanged(TrackingScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private OnScrollChangedListener mOnScrollChangedListener;

    /**
     * Constructor used by XML inflation. It delegates with defStyle 0.
     */
    public TrackingScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrackingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Register an {@link TrackingScrollView.OnScrollChangedListener} to receive a callback when
     * the scroll position changes.
     *
     * @param onScrollChangedListener The {@link TrackingScrollView.OnScrollChangedListener} to be invoked.
     */
    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        // Holds a single listener: setting a new one replaces the previous one, and null removes
        // it.
        mOnScrollChangedListener = onScrollChangedListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The base scroll handling runs before the listener is notified. The view passes itself so
        // one listener can serve several views.
        super.onScrollChanged(x, y, oldx, oldy);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
