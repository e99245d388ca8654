/*
 * Drives MainActivity under Robolectric against a local ServidorSaldo, which is started on a free
 * port before each test with Ws.SERVIDOR pointed at it, so balance lookups go to the test card
 * table. Lookups are made by clicking btn_consulta, waiting for the progress dialog to close, then
 * reading the TextViews. The GPS tests reset LLAMOGPS and GPS.current, prime the shadow
 * LocationManager, run the lifecycle and wait for GPS.current to reach the expected fix.
 * Ws.SERVIDOR and the GPS fields are static, so values left by one test stay visible to the next.
 */
package cl.braralix.masivo.saldobip.saldobip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cl.braralix.util.GPS;
import cl.braralix.util.Ws;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;

import servidor.ServidorSaldo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private HttpServer servidor;

	@Before
	public void iniciarServidor() throws Exception {
		servidor = ServidorSaldo.iniciar(0);
		// The activity's lookups read this static, so it must hold this run's port before any
		// activity is set up.
		Ws.SERVIDOR = "http://localhost:" + servidor.getAddress().getPort() + ServidorSaldo.RUTA;
	}

	@After
	public void detenerServidor() {
		servidor.stop(0);
	}

	private static String texto(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Presses btn_consulta and waits until the progress dialog that it shows is gone. */
	private static void consultar(MainActivity activity) throws InterruptedException {
		activity.findViewById(R.id.btn_consulta).performClick();
		Dialog progreso = ShadowDialog.getLatestDialog();
		// The click must open a progress dialog at once; otherwise the wait below would end
		// immediately and the asserts would read stale text.
		assertTrue(progreso.isShowing());
		// Up to 500 rounds of 10 ms, about five seconds. Each round idles the main looper so
		// results posted back from the background request can run and dismiss the dialog.
		for (int i = 0; i < 500 && progreso.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(progreso.isShowing());
	}

	@Test
	public void startShowsTheFormAndSendsTheHit() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals(View.GONE, activity.findViewById(R.id.ll_rut).getVisibility());
		assertTrue(activity.findViewById(R.id.ad).isShown());
		assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("A-INGRESO_APP"));
	}

	@Test
	public void knownCardShowsItsBalanceAndIsRemembered() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		((TextView) activity.findViewById(R.id.edt_numero)).setText("12345678");
		consultar(activity);
		assertEquals("$1.500", texto(activity, R.id.txt_saldo));
		assertEquals("16/12/2026 08:30", texto(activity, R.id.txt_fecha));
		// A freshly set up activity shows the last number looked up, so the number outlives the
		// activity that queried it.
		assertEquals("12345678", texto(Robolectric.setupActivity(MainActivity.class), R.id.edt_numero));
	}

	@Test
	public void cardWithOwnerAsksForTheRutThenShowsTheBalance() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		((TextView) activity.findViewById(R.id.edt_numero)).setText("87654321");
		consultar(activity);
		// The server answers "1" for a card with an owner until the owner's rut is sent, so the
		// activity shows and focuses the rut row and leaves the balance empty.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_rut).getVisibility());
		assertTrue(activity.findViewById(R.id.edt_rut).isFocused());
		assertEquals("", texto(activity, R.id.txt_saldo));

		((TextView) activity.findViewById(R.id.edt_rut)).setText("12345678-5");
		// This second lookup also sends the rut, which the server compares with the card's owner
		// before it gives the balance and date.
		consultar(activity);
		assertEquals("$3.200", texto(activity, R.id.txt_saldo));
		assertEquals("15/12/2026 19:10", texto(activity, R.id.txt_fecha));
	}

	@Test
	public void unknownCardAndUnreachableServerLeaveTheBalance() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		((TextView) activity.findViewById(R.id.edt_numero)).setText("12345678");
		consultar(activity);
		((TextView) activity.findViewById(R.id.edt_numero)).setText("11112222");
		// An unknown card gets ";" from the server, and the balance from the first lookup stays on
		// screen.
		consultar(activity);
		assertEquals("$1.500", texto(activity, R.id.txt_saldo));

		// With the server stopped the request fails, but the old balance remains and the rut row
		// stays hidden.
		servidor.stop(0);
		((TextView) activity.findViewById(R.id.edt_numero)).setText("12345678");
		consultar(activity);
		assertEquals("$1.500", texto(activity, R.id.txt_saldo));
		assertEquals(View.GONE, activity.findViewById(R.id.ll_rut).getVisibility());
	}

	@Test
	public void clearEmptiesTheCardField() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		((TextView) activity.findViewById(R.id.edt_numero)).setText("12345678");
		activity.findViewById(R.id.btn_clear).performClick();
		assertEquals("", texto(activity, R.id.edt_numero));
	}

	private static Location fix(String provider, double lat, double lon, float accuracy) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setAccuracy(accuracy);
		return location;
	}

	private static void esperarFix(Location esperado) throws InterruptedException {
		// Compares by reference, since the very object handed in should be the one stored. It
		// polls for about five seconds because the fix may be stored from another thread.
		for (int i = 0; i < 500 && GPS.current != esperado; i++) {
			Thread.sleep(10);
		}
		assertEquals(esperado, GPS.current);
	}

	/** A new MainActivity whose start runs initGPS again (LLAMOGPS is static), with no fix stored. */
	private static ActivityController<MainActivity> conGpsNuevo() throws Exception {
		Field llamoGps = MainActivity.class.getDeclaredField("LLAMOGPS");
		llamoGps.setAccessible(true);
		// The target is null because the field is static.
		llamoGps.setInt(null, 0);
		// Cleared so that the first fix delivered is taken and can be waited for.
		GPS.current = null;
		// Built but not set up, so callers can prime the shadow LocationManager before the
		// lifecycle reads it.
		return Robolectric.buildActivity(MainActivity.class);
	}

	private static ShadowLocationManager ubicaciones(ActivityController<MainActivity> controller) {
		return shadowOf((LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE));
	}

	@Test
	public void startTracksTheLastKnownFixThenUpdates() throws Exception {
		ActivityController<MainActivity> controller = conGpsNuevo();
		ShadowLocationManager locations = ubicaciones(controller);
		Location red = fix(LocationManager.NETWORK_PROVIDER, -33.45, -70.66, 500);
		// Seeded before setup so startup reads it as the last known network fix. Its 500 m
		// accuracy is coarse enough for the later 20 m GPS fix to replace it.
		locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, red);
		controller.setup();
		esperarFix(red);

		Location gps = fix(LocationManager.GPS_PROVIDER, -33.44, -70.65, 20);
		locations.simulateLocation(gps);
		esperarFix(gps);
		assertEquals(-33.44, GPS.LAT, 0);
		// The replaced network fix moves to GPS.past, and GPS.LAT follows the new fix.
		assertEquals(red, GPS.past);
	}

	@Test
	public void startWithEveryProviderOffDoesNotCrashTheGpsThread() throws Exception {
		ActivityController<MainActivity> controller = conGpsNuevo();
		ShadowLocationManager locations = ubicaciones(controller);
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locations.setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
		final List<Throwable> fallos = new ArrayList<Throwable>();
		// Snapshot of the live threads, so that only threads started by setup are joined below.
		Set<Thread> antes = Thread.getAllStackTraces().keySet();
		Thread.UncaughtExceptionHandler previo = Thread.getDefaultUncaughtExceptionHandler();
		// Threads that die from an exception report to this handler instead of only printing, so
		// failures on the GPS thread reach the assert.
		Thread.setDefaultUncaughtExceptionHandler((hilo, fallo) -> fallos.add(fallo));
		try {
			controller.setup();
			for (Thread hilo : Thread.getAllStackTraces().keySet()) {
				// "Thread-" is the default name Java gives unnamed threads. Each new one gets up
				// to five seconds to finish.
				if (!antes.contains(hilo) && hilo.getName().startsWith("Thread-")) {
					hilo.join(5000);
				}
			}
		} finally {
			// Restored even when setup throws, so later tests keep the original handler.
			Thread.setDefaultUncaughtExceptionHandler(previo);
		}
		// Compared with an empty list so that a failure prints every collected throwable.
		assertEquals(new ArrayList<Throwable>(), fallos);
	}

	@Test
	public void onlyASmallerNonzeroAccuracyReplacesTheFix() {
		GPS.current = null;
		// With no fix stored, the first one is taken even at accuracy 0. The 80 m fix then
		// replaces it, so zero accuracy counts as unknown rather than as best.
		GPS.setLocation(fix(LocationManager.GPS_PROVIDER, -33.3, -70.5, 0));
		Location conPrecision = fix(LocationManager.GPS_PROVIDER, -33.4, -70.6, 80);
		GPS.setLocation(conPrecision);
		assertEquals(conPrecision, GPS.current);

		GPS.current = null;
		Location primero = fix(LocationManager.GPS_PROVIDER, -33.4, -70.6, 50);
		GPS.setLocation(primero);
		// Trace: 50 m is stored. The 0 m fix is not nonzero and the 80 m fix is larger, so both
		// are dropped and LAT stays -33.4. The 10 m fix is smaller and replaces it.
		GPS.setLocation(fix(LocationManager.GPS_PROVIDER, -33.5, -70.7, 0));
		GPS.setLocation(fix(LocationManager.GPS_PROVIDER, -33.5, -70.7, 80));
		assertEquals(primero, GPS.current);
		assertEquals(-33.4, GPS.LAT, 0);
		Location mejor = fix(LocationManager.GPS_PROVIDER, -33.5, -70.7, 10);
		GPS.setLocation(mejor);
		assertEquals(mejor, GPS.current);
		assertEquals(-70.7, GPS.LON, 0);
	}
}
