/*
 * Shows a map that, once ready, centres the camera at zoom 14 on the position MyLocation returns
 * and adds the points of the raw KML resource as a layer. The embedded map view has no lifecycle
 * of its own, so the fragment forwards each of its create, resume, pause, destroy, low-memory and
 * save callbacks to it.
 */
package com.cyrito.loterias.mapa;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cyrito.loterias.R;
import com.cyrito.loterias.util.CustomMapView;
import com.cyrito.loterias.util.MyLocation;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.kml.KmlLayer;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * "Puntos de venta cercanos": a map centred on the user's location with the points of sale of
 * res/raw/puntos_venta.kml.
 */
public class MapasFragment extends Fragment {

	private CustomMapView mMapView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mapas, container, false);
		mMapView = view.findViewById(R.id.mapView);
		// The map view must get onCreate with the saved state before getMapAsync, or it has no map
		// to hand to the callback.
		mMapView.onCreate(savedInstanceState);
		// The callback runs once the map is ready, which can be after onCreateView has returned,
		// so mostrarPuntosDeVenta must not assume the view was just built.
		mMapView.getMapAsync(this::mostrarPuntosDeVenta);
		return view;
	}

	private void mostrarPuntosDeVenta(GoogleMap googleMap) {
		MyLocation.LocationPoint posicion = MyLocation.getLocationCoordinates(getActivity());
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
				new LatLng(posicion.getLatitude(), posicion.getLongitude()), 14f));
		// A KML that can't be read or parsed only logs the error; the map stays centred on the
		// user with no markers.
		try {
			new KmlLayer(googleMap, R.raw.puntos_venta, getActivity()).addLayerToMap();
		} catch (XmlPullParserException | IOException e) {
			Log.e("MapasFragment", "Error al leer los puntos de venta", e);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		// Mirrors onResume: here the map view is paused before the fragment, as it is resumed
		// after it.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		mMapView.onDestroy();
		super.onDestroyView();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mMapView.onLowMemory();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// onSaveInstanceState can run without onCreateView having set mMapView, hence the null
		// check.
		if (mMapView != null) {
			mMapView.onSaveInstanceState(outState);
		}
	}
}
