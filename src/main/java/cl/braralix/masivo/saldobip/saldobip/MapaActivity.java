/*
 * Map screen that plots places read from a raw text resource and centers the camera on the stored
 * GPS position. onCreate checks Google Play services first. Only when they report SUCCESS does it
 * load the map, register this class as info-window listener and adapter, add the markers, center
 * the view and send an analytics hit. Tapping a marker's info window opens a route from GPS.LAT,
 * GPS.LON to that marker.
 */
package cl.braralix.masivo.saldobip.saldobip;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import cl.braralix.util.GPS;
import cl.braralix.util.Util;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

public class MapaActivity extends ActionBarActivity implements OnMarkerClickListener, OnInfoWindowClickListener, OnClickListener, InfoWindowAdapter{
	

	private GoogleMap mapa;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mapa);
		
		
		//Validar si Google Play Services esta instalado y actualizado
		int checkGooglePlayServices = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		// When Play services are unavailable, the error dialog is shown, mapa stays null and none
		// of the map setup runs.
		if(checkGooglePlayServices != ConnectionResult.SUCCESS){
			GooglePlayServicesUtil.getErrorDialog(checkGooglePlayServices, this, 1122).show();
		}else{
			//Cargar mapa
			
			mapa=((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.mapview)).getMap();
			mapa.setOnInfoWindowClickListener(this) ;
			mapa.setInfoWindowAdapter(this) ; 
			String lugares = Util.readRawTextFile(this, R.raw.puntos_recarga ) ; 
			putLugares(mapa, lugares) ;
			center(mapa) ; 
			
			//Track Analytics		
			sendHit();
		}
	}
	/**
	 * Each line of texto needs at least five ';'-separated fields: address, comuna, type, latitude
	 * and longitude. For example, "X;Y;T;-33.4;-70.6" adds a marker at (-33.4, -70.6) titled X,
	 * and T picks the icon and snippet Y. A line with fewer fields throws
	 * ArrayIndexOutOfBoundsException, and a non-numeric coordinate throws NumberFormatException.
	 */
	public void putLugares(GoogleMap mapa, String texto){
		//Crear puntos en el mapa
		
		String[] lugares = texto.split("\n") ; 
		for(int i = 0 ; i<lugares.length;i++ ){
			String[]  local = lugares[i].split(";") ; 
			
			String lat = local[3];
			String lon = local[4]; 
			String tipo =  local[2];
			String direccion =   local[0] ; 
			String comuna  = local[1] ; 
			
			MarkerOptions mo = new MarkerOptions().position(new LatLng(Double.parseDouble(lat),Double.parseDouble(lon)));
			
			// A type matching none of these four strings keeps the default marker and gets no
			// snippet.
			if("Centro BIP".equals(tipo)){
				mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_tarjeta)).snippet(comuna) ; 
			}
			if("Servipag".equals(tipo)){
				mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_servipag)).snippet(comuna) ; 
			}
			if("ServiEstado".equals(tipo)){
				mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_serviestado)).snippet(comuna) ; 
			}
			if("Metro".equals(tipo)){
				mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_serviestado)).snippet(comuna) ; 
			}
			mo.title(direccion) ; 
		
		this.mapa.addMarker(mo);
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		
		LatLng pos=marker.getPosition() ; 
		
		// The route starts at the stored GPS position and ends at the tapped marker.
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse( "http://maps.google.com/maps?saddr="+GPS.LAT+","+GPS.LON+"&daddr="+pos.latitude+","+pos.longitude));
		startActivity(intent);

		
	}

	@Override
	public void onClick(View v) {
	
		
	}

	/**
	 * When both adapter methods return null, the map draws its default info window with the
	 * marker's title and snippet.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	@Override
	public View getInfoContents(Marker mark) {
		return null ; 
	}
	
	public void center(GoogleMap mapa){
		try{
			 // Aims the camera at GPS.LAT, GPS.LON with zoom 14, a 90-degree bearing and a
			 // 30-degree tilt, then marks that point with the aqui icon. Any exception is caught
			 // and logged, so onCreate still goes on to sendHit.
			 CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(GPS.LAT, GPS.LON)).zoom(14f).bearing(90).tilt(30).build();
			 mapa.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
			 MarkerOptions mo = new MarkerOptions().position(new LatLng(GPS.LAT, GPS.LON));
			 mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.aqui));
			 mapa.addMarker(mo);
			
		}catch(Exception ex){
			Log.e("ERROR AL CENTRAR MAPA JSON",ex.getMessage());
		}
		
	}
	
	/**
	 * Sends an appview hit that names this screen and carries the map-entry event action and
	 * label.
	 */
	public void sendHit(){
		Tracker tracker = GoogleAnalytics.getInstance(this).getTracker("UA-XXXXXXXX-X");
		Map<String, String> hitParameters = new HashMap<String, String>();
		
		hitParameters.put("&t", "appview");  // Create an app view hit.
		hitParameters.put("&cd", "MapaActivity"); // App screen name.
		hitParameters.put("&ec", "UI-Android"); // Event category (required).
		hitParameters.put("&ea", "A-INGRESO_MAPAP");              // Event action (required).
		hitParameters.put("&el", "Ingreso Mapa"); 
		tracker.send(hitParameters); 
	}
	

}
