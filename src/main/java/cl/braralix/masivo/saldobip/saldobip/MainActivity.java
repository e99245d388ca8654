/*
 * Main screen that looks up a card's balance, shows it, and starts location tracking in the
 * background. onCreate loads the ad and checks Google Play services. It starts the location thread
 * once per process, restores the last card number from preferences and sends an analytics hit. The
 * query button saves the card number and runs one of two AsyncTasks. A first reply of "1" reveals
 * the rut row, and after that the query sends both card and rut. Both tasks pass their reply to
 * setDatos, which fills the balance and date labels, while location fixes from the worker thread
 * go to GPS.setLocation.
 */
package cl.braralix.masivo.saldobip.saldobip;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cl.braralix.util.GPS;
import cl.braralix.util.Ws;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity implements OnClickListener{
	TextView txtv_saldo , txtv_fecha ; 
	EditText edt_numero ; 
	/**
	 * Static, so it outlives this activity instance: initGPS runs only on the first onCreate in
	 * the process, and a recreated screen starts no second location thread.
	 */
	private static int  LLAMOGPS=0 ; 
	
	int GPS_ERRORDIALOG_REQUEST = 1 ; 
	  /** admob */
	AdView adView;
    /**
     * Both hold the system location service: locationManager serves the best-provider lookup and
     * its listener, and locationManager1 serves the network fallback.
     */
    public static LocationManager locationManager ; 
    public static LocationManager locationManager1 ; 
	 /**
	  * Set in onCreate before any click can arrive, then read again by onClick, which stores the
	  * card number under the key tarjeta.
	  */
	 SharedPreferences pref = null ; 
	 /**
	  * Its visibility decides which task onClick runs, and Consulta1Task makes it visible when the
	  * reply is "1".
	  */
	 LinearLayout ll_rut = null ; 
	 public LocationListener networkListener= null ; 
	 public LocationListener providerListener= null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		final AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice("535E31559400F5437EB59F506E1C647E")        // Test Devices.
			.build();
		 adRequest.isTestDevice(this);
		servicesOk();
		
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE );
        locationManager1 = (LocationManager) getSystemService(Context.LOCATION_SERVICE );
        
        // Starts the location thread only when both managers were obtained and no earlier onCreate
        // in this process has started it.
        if(locationManager !=null && locationManager1!=null && LLAMOGPS==0)
        	{
        	initGPS() ; 
        	LLAMOGPS=1 ; 
        	}
        
        
		adView = (AdView)    findViewById(R.id.ad);
	        adView.loadAd(adRequest);
		  
	    Button btn_mapa=(Button) findViewById(R.id.btn_recarga) ; 
	    btn_mapa.setOnClickListener(this) ; 
	    Button btn_consulta=(Button) findViewById(R.id.btn_consulta) ; 
	    
	    ImageButton btn_limpiar=(ImageButton) findViewById(R.id.btn_clear) ; 
	    btn_limpiar.setOnClickListener(this) ; 
	    btn_consulta.setOnClickListener(this) ; 
	    ll_rut=(LinearLayout) findViewById(R.id.ll_rut) ; 
	    
	    /** Leer */
	    pref=getSharedPreferences("cl.braralix.masivo.saldobip.saldobip", MODE_PRIVATE) ; 
	    EditText edt_numero=(EditText) findViewById(R.id.edt_numero) ; 
	    // Restores the card number saved by the last query, which is empty on first launch.
	    edt_numero.setText(pref.getString("tarjeta","") ) ; 
	    
	/** googlanalitycs */
	    
		EasyTracker.getInstance(this).activityStart(this); 
		Tracker tracker = GoogleAnalytics.getInstance(this).getTracker("UA-XXXXXXXX-X");
		Map<String, String> hitParameters = new HashMap<String, String>();
		
		hitParameters.put("&t", "appview");  // Create an app view hit.
		hitParameters.put("&cd", "MainActivity"); // App screen name.
		hitParameters.put("&ec", "UI-Android"); // Event category (required).
		hitParameters.put("&ea", "A-INGRESO_APP");              // Event action (required).
		hitParameters.put("&el", "Ingreso");   
		tracker.send(hitParameters); 
		
	}
	/**
	 * Returns true only when Play services reports SUCCESS. A recoverable error shows the
	 * platform's resolution dialog, any other code shows a short toast, and both of these return
	 * false.
	 */
	private boolean servicesOk(){
		boolean ok = false ; 
		int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) ; 
		if(isAvailable == ConnectionResult.SUCCESS){
			
			ok = true ; 
		}else if(GooglePlayServicesUtil.isUserRecoverableError(isAvailable)){
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(isAvailable, this, GPS_ERRORDIALOG_REQUEST) ; 
			dialog.show() ; 
		}else{
			Toast.makeText(this, "Connect Connect to Maps", Toast.LENGTH_SHORT).show() ; 
		}
		
		return ok ;
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_clear){
			    EditText   edt_numero = (EditText) findViewById(R.id.edt_numero) ; 
			    edt_numero.setText("") ; 
		}
		if(v.getId()==R.id.btn_recarga){
			Intent intent = new Intent (this,MapaActivity.class ) ; 
			startActivity(intent) ; 
		}
		// The number is saved before the query runs, so it is restored on the next launch even if
		// the query fails.
		if(v.getId()==R.id.btn_consulta){
	    EditText edt_numero=(EditText) findViewById(R.id.edt_numero) ; 
		String tarjeta = edt_numero.getText().toString()  ; 
		pref.edit().putString("tarjeta", tarjeta).commit() ; 
		// Once the rut row is visible it stays visible for this activity instance, so every later
		// query goes through Consulta2Task with card and rut.
		if(ll_rut.getVisibility()==View.VISIBLE){
			Consulta2Task task2 = new Consulta2Task () ; 
			task2.tarjeta = tarjeta ; 
			task2.rut = ((EditText) findViewById(R.id.edt_rut)).getText().toString() ; 
			task2.execute() ; 
		}else{
			Consulta1Task task = new Consulta1Task  () ; 
			task.tarjeta = tarjeta ;  
			task.execute() ; 
		}
		}
		
	}
	/** gps */
	
	public void initGPS() {
   		
			// A Looper is prepared on this thread so the listeners registered below get their
			// callbacks here rather than on the UI thread.
			Thread thread = new Thread(new Runnable() {
				
				@Override
				public void run() {
	            	Looper.prepare();
					System.out.println("GPS_PROVIDER") ; 
					Criteria criteria = new Criteria();
					criteria.setAccuracy(Criteria.ACCURACY_COARSE); 
				    criteria.setAltitudeRequired(true);
				    criteria.setBearingRequired(true);
				    criteria.setSpeedRequired(true);
				    criteria.setCostAllowed(false);
				    criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);    
					// provider is null when getBestProvider finds no enabled provider, and then
					// both the last-known lookup and the final registration are skipped.
					String provider = locationManager.getBestProvider(criteria,true) ; 
				     Location  location =  null ; 
				    if(provider!=null){
				       location = locationManager.getLastKnownLocation(provider) ; 
				    }
					if(location!=null){
						GPS.setLocation(location) ;
						Log.i("GPS_MICOMUNA", "1 GPS Last Kno IS NOT NULL") ;
					}
					
					Log.i("GPS_MICOMUNA", "1 GPS Last Kno IS  NULL") ;
					// Encontrar la locación por NETWORK
					if(location==null){
					 // The network fallback is tried only when the best provider is the GPS one
					 // and it has no last known fix. It first uses the network's cached fix, and
					 // only when that is null does it ask for live network updates.
					 if(LocationManager.GPS_PROVIDER.equals(provider)){
								 location = locationManager1.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
								 if(location!=null ) {
									 Log.i("GPS_MICOMUNA", "location  SECOND es distito de null") ;
								 }
								 if(location == null) {		
									 Log.i("GPS_MICOMUNA", "location  SECOND  es null") ;
									 
								 }
								 //PROVIDER DE LA RED
								 if(location==null){
								 networkListener = new LocationListener() {
										
										@Override
										public void onStatusChanged(String provider, int status, Bundle extras) {
											
											
										}
										
										@Override
										public void onProviderEnabled(String provider) {
											
											
										}
										
										@Override
										public void onProviderDisabled(String provider) {
											
											
										}
										
										@Override
										public void onLocationChanged(Location location) {
											
											
										Log.i("GPS_MICOMUNA", "LOCATION 2 PROVIDER CHANGE");
										
										GPS.setLocation(location) ;
										}
									};
									
									
								
								// A minimum time and distance of 0 ask for every update, and each
								// fix is passed to GPS.setLocation.
								locationManager1.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener);
								}else{
									GPS.setLocation(location) ;
								}
							
							
					 }// FIN DEL PROVIDER
					 if(location!=null){
						 GPS.setLocation(location) ;
					 }
					 providerListener = new LocationListener() {
							
							@Override
							public void onStatusChanged(String provider, int status, Bundle extras) {
								
								
							}
							
							@Override
							public void onProviderEnabled(String provider) {
								
								
							}
							
							@Override
							public void onProviderDisabled(String provider) {
								
								
							}
							
							@Override
							public void onLocationChanged(Location location) {
								 GPS.setLocation(location) ;
							}
						};
						
					
							// Registers on the best provider; callbacks arrive on this thread's
							// Looper. With no enabled provider nothing is registered and the thread ends.
							if(provider!=null){
							locationManager.requestLocationUpdates(provider, 0, 0, providerListener);
				// loop() keeps this thread running for as long as the Looper runs, and no code
				// here ever calls quit on it.
				Looper.loop();
							}

				}
				}
				
			});
			thread.start() ; 
		
	}
	/**
	 * Expects a reply shaped saldo;fecha, so "A;B" puts A in the balance label and B in the date
	 * label. A bare ";" leaves both labels unchanged. So does a reply with no second field, such
	 * as "1" or "A;", because split drops trailing empty strings.
	 */
	public void setDatos(String datos){
		if(!";".equals(datos.trim())){
			String[] dato = datos.split(";") ; 
			if(dato!=null && dato.length>1){
				TextView txt_saldo = (TextView) findViewById(R.id.txt_saldo)  ; 
				txt_saldo.setText(dato[0]) ; 
				
				TextView txt_fecha = (TextView) findViewById(R.id.txt_fecha)  ; 
				txt_fecha.setText(dato[1]) ;
				
						
			}
		}
	}
	public void init(){
		
	}
	
	public void onStop(){
		super.onStop();
			
		
	
}
	// Pairs the activityStart of onCreate.
	public void onDestroy(){
		super.onDestroy();
		EasyTracker.getInstance(this).activityStop(this);
	}
	/**
	 * Runs the first query with the card number only. doInBackground stores the reply in
	 * resultado, and onPostExecute reads it back on the UI thread.
	 */
	private class Consulta1Task extends AsyncTask{
		ProgressDialog mProgressDialog = null ; 
		String tarjeta ;
		String resultado = "" ; 
		@Override
		protected Object doInBackground(Object... params) {
			resultado = Ws.primerSaldo(tarjeta) ; 
			return null;
		}
		/**
		 * Runs on the UI thread before doInBackground. The dialog has only a title and is
		 * dismissed in onPostExecute.
		 */
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog (MainActivity.this) ; 
			mProgressDialog.setTitle("Consultando Saldo");
			
			mProgressDialog.show();
			super.onPreExecute();
		}
	
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(mProgressDialog!=null){
				mProgressDialog.dismiss();
			}
			// A reply of "1" reveals and focuses the rut field, and setDatos then finds no second
			// field and leaves the labels as they were.
			if("1".equals(resultado.trim())){
				ll_rut.setVisibility(View.VISIBLE);
				EditText edt_rut = (EditText) findViewById(R.id.edt_rut) ; 
				edt_rut.requestFocus() ; 
			}
			setDatos(resultado);
			
		}
	}
	/**
	 * Same flow as Consulta1Task, except it sends card and rut and its reply only updates the
	 * labels.
	 */
	private class Consulta2Task extends AsyncTask{
		ProgressDialog mProgressDialog = null ; 
		String tarjeta,rut ;
		String resultado = "" ; 
		@Override
		protected Object doInBackground(Object... params) {
			resultado = Ws.segundoSaldo(tarjeta, rut) ; 
			return null;
		}
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog (MainActivity.this) ; 
			mProgressDialog.setTitle("Consultando Saldo");
			
			mProgressDialog.show();
			super.onPreExecute();
		}
	
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(mProgressDialog!=null){
				mProgressDialog.dismiss();
			}
			
			setDatos(resultado);
		}
	}
}
