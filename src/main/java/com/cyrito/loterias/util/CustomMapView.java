/*
 * Lets a Google MapView sit inside a scrolling parent without the parent taking over its drag
 * gestures. When a touch goes down, the view asks a parent to stop intercepting touch events, and
 * when the finger lifts it lets the parent intercept again. The parent is mViewParent when that
 * field is set and the direct parent otherwise. Every event then goes on to MapView's normal
 * interception handling.
 */
package com.cyrito.loterias.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;

public class CustomMapView extends MapView {

    /**
     * When this is null, the requests go to getParent() instead.
     */
    private ViewParent mViewParent;

    public CustomMapView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CustomMapView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public CustomMapView(Context context, GoogleMapOptions googleMapOptions) {
        super(context, googleMapOptions);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Every action other than ACTION_DOWN and ACTION_UP leaves the parent's interception
        // state unchanged.
        switch (motionEvent.getAction()) {
            // Blocking interception here, at the start of the gesture, keeps the whole pan or zoom
            // inside the map instead of letting the surrounding scroll container take it.
            case MotionEvent.ACTION_DOWN:
                if (this.mViewParent == null) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    this.mViewParent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            // Once the finger lifts, the parent may intercept again, so later touches outside the
            // map still scroll the container.
            case MotionEvent.ACTION_UP:
                if (this.mViewParent == null) {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    this.mViewParent.requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        // The parent request only changes who may intercept, and the map's own decision is still
        // returned.
        return super.onInterceptTouchEvent(motionEvent);
    }
}
