package cl.braralix.util;

import android.location.Location;

public class GPS {
	public static Location current;
	public static Location past;
	public static double LAT;
	public static double LON;

	public static void setLocation(Location location) {
		if(current==null){
			LAT =location.getLatitude();
			LON =location.getLongitude();
			current=location;
			past =location;
		} 
		if(current!=null){
			// Only a fix with a smaller nonzero accuracy radius replaces current; an accuracy of
			// zero means none is reported, so that fix is ignored, and a current fix without one
			// gives way to the first fix that has one.
			if (location.getAccuracy()!=0 && (current.getAccuracy()==0 || location.getAccuracy() < current.getAccuracy())) {
				LAT =  location.getLatitude();
				LON =  location.getLongitude();
				past = current;
				current = location;
			}
		}
	}
}
