/*
 * Finds a coordinate pair for the device from the last known fix of the provider that
 * getBestProvider picks. A fix is replaced by the coordinates of its first reverse-geocoded
 * address when one comes back. Without a fix, for example when the location permission is missing,
 * a fixed default pair is returned. LocationPoint carries the pair and starts out holding the same
 * default.
 */
package com.cyrito.loterias.util;

import android.app.Activity;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

public class MyLocation {


    public static LocationPoint getLocationCoordinates(Activity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE);
        Criteria criterios = new Criteria();
        // With empty Criteria and enabledOnly set to false, the chosen provider may be disabled,
        // and then no last-known fix is found.
        String provider = locationManager.getBestProvider(criterios, false);
        Location location = null;

        try {
            // A missing location permission throws SecurityException. It is caught here, so
            // location stays null and the default point is used.
            location = locationManager.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        LocationPoint locationPoint = new LocationPoint();

        if (location == null) {
            // These match LocationPoint's field defaults, so this branch returns the default
            // point.
            locationPoint.setLatitude(40.4167754);
            locationPoint.setLongitude(-3.703790099999992);
            return locationPoint;
        } else {
            // Geocoder's getFromLocation blocks the calling thread while it looks up the address.
            Geocoder geocoder = new Geocoder(activity);
            try {
                // The raw fix is replaced by the coordinates of the first reverse-geocoded
                // address. If no address comes back, get(0) throws and the raw fix is kept.
                List<Address> direccionLocalizacion = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                locationPoint.setLatitude(direccionLocalizacion.get(0).getLatitude());
                locationPoint.setLongitude(direccionLocalizacion.get(0).getLongitude());
            } catch (Exception e) {
                e.printStackTrace();
                locationPoint.setLatitude(location.getLatitude());
                locationPoint.setLongitude(location.getLongitude());
                return locationPoint;
            }
        }

        return locationPoint;
    }


    /**
     * Holds a mutable latitude and longitude pair, starting at the same default coordinates used
     * when there is no fix.
     */
    public static class LocationPoint {
        private double latitude = 40.4167754;
        private double longitude = -3.703790099999992;

        public LocationPoint() {
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }

}
