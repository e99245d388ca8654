// Stand-in for Google Maps' CameraPosition (not served at this version).
package com.google.android.gms.maps.model;

public class CameraPosition {
	private final LatLng target;
	private final float zoom, tilt, bearing;

	/**
	 * Takes any values here; the library rejects a null target or a tilt outside 0 to 90.
	 */
	public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
		this.target = target;
		this.zoom = zoom;
		this.tilt = tilt;
		this.bearing = bearing;
	}

	@Override
	public String toString() {
		return target + " zoom " + zoom + " tilt " + tilt + " bearing " + bearing;
	}

	public static class Builder {
		private LatLng target;
		private float zoom, tilt, bearing;

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public Builder bearing(float bearing) {
			this.bearing = bearing;
			return this;
		}

		public Builder tilt(float tilt) {
			this.tilt = tilt;
			return this;
		}

		public CameraPosition build() {
			return new CameraPosition(target, zoom, tilt, bearing);
		}
	}
}
