// Stand-in for the Google Maps SDK's GoogleMapOptions: no options are used here.
package com.google.android.gms.maps;

public class GoogleMapOptions {
}
