// Stand-in for Google Maps' BitmapDescriptor (not served at this version): the drawable of a marker.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
