/*
 * Tests the points-of-sale map opened from the drawer: where its camera lands, its markers, and
 * what happens when location is off or not permitted. Each test launches, waits for the first list
 * and then selects the map entry directly. Location comes from Robolectric's LocationManager
 * shadow and, in one test, from a Geocoder shadow.
 */
package com.cyrito.loterias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.cyrito.loterias.util.CustomMapView;
import com.google.android.gms.maps.GoogleMap;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

/** J9: the points-of-sale map, its GPS dialog and its permission request. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

	/**
	 * Drawer position of the map entry, the last of the sixteen that NavDrawerFragment builds.
	 */
	private static final int MAP = 15;

	private static MainActivity start() {
		MainActivity activity = AppRunner.launch().get();
		AppRunner.waitForList(activity);
		AppRunner.advance(1000);
		return activity;
	}

	private static void selectMap(MainActivity activity) {
		AppRunner.select(activity, MAP);
		AppRunner.advance(100);
	}

	/** Robolectric's Geocoder shadow keeps answers per instance and MyLocation makes its own. */
	@Implements(Geocoder.class)
	public static class FixGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(new Locale("es", "ES"));
			address.setLatitude(41.3874);
			address.setLongitude(2.1686);
			// Only the exact fix 41.39, 2.17 geocodes, to an address at 41.3874, 2.1686; any other
			// position gets an empty list, which the second half of the map test relies on.
			return latitude == 41.39 && longitude == 2.17 ? Collections.singletonList(address) : Collections.emptyList();
		}
	}

	@Test
	@Config(shadows = FixGeocoder.class)
	public void mapIsCentredOnTheGeocodedLocationWithTheKmlPoints() {
		MainActivity activity = start();
		// Permission is granted and GPS enabled before the map opens, so the simulated fix is what
		// location reads.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager manager = activity.getSystemService(LocationManager.class);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(41.39);
		fix.setLongitude(2.17);
		shadowOf(manager).simulateLocation(fix);

		selectMap(activity);
		assertEquals("Puntos de venta cercanos", activity.getTitle().toString());
		GoogleMap[] map = new GoogleMap[1];
		((CustomMapView) activity.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
		// A second getMapAsync on the same view hands back its map once the looper idles, so the
		// test can read the camera.
		AppRunner.advance(100);
		// The camera sits on the geocoded address, not on the raw fix, and the KML gives four
		// markers.
		assertEquals(41.3874, map[0].getCameraPosition().target.latitude, 1e-9);
		assertEquals(2.1686, map[0].getCameraPosition().target.longitude, 1e-9);
		assertEquals(4, map[0].getMarkers().size());

		Location ungeocoded = new Location(LocationManager.GPS_PROVIDER);
		ungeocoded.setLatitude(43.26);
		ungeocoded.setLongitude(-2.93);
		// A fix that does not geocode leaves the camera on its raw coordinates, 43.26 and -2.93.
		shadowOf(manager).simulateLocation(ungeocoded);
		selectMap(activity);
		((CustomMapView) activity.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
		AppRunner.advance(100);
		assertEquals(43.26, map[0].getCameraPosition().target.latitude, 1e-9);
		assertEquals(-2.93, map[0].getCameraPosition().target.longitude, 1e-9);
	}

	@Test
	public void gpsOffShowsTheGpsDialogAndNoPermissionRequestsIt() {
		MainActivity activity = start();
		// With GPS off and no permission yet, opening the map asks for fine location first.
		shadowOf(activity.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		selectMap(activity);
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
				shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

		// Once granted, with GPS still off, the next opening shows the gps_disabled dialog
		// instead.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		selectMap(activity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.gps_disabled), shadowOf(dialog).getMessage().toString());
	}
}
