// Stand-in for Google Maps' GoogleMap (not served at this version): draws nothing, writes each marker
// (title, snippet, position, icon) and each camera move to the log.
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
	private static final String TAG = "GoogleMap";
	private final Resources resources;

	GoogleMap(Resources resources) {
		this.resources = resources;
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	/** Shows no info windows, so neither the listener nor the adapter is ever called. */
	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
	}

	public Marker addMarker(MarkerOptions options) {
		BitmapDescriptor icon = options.getIcon();
		Log.i(TAG, "marker " + options.getTitle() + ";" + options.getSnippet() + ";" + options.getPosition()
				+ ";" + (icon == null ? "default" : resources.getResourceEntryName(icon.resourceId)));
		return new Marker(options.getPosition());
	}

	public void animateCamera(CameraUpdate update) {
		Log.i(TAG, "camera " + update.position);
	}
}
