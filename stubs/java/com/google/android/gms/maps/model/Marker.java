// Stand-in for the Google Maps SDK's Marker: a marker on the (undrawn) map, with the position
// and title it was added with.
package com.google.android.gms.maps.model;

public class Marker {

    private final LatLng position;
    private final String title;

    /** Stand-in only: GoogleMap.addMarker builds markers with this. */
    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
