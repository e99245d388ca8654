package cl.braralix.masivo.saldobip.saldobip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cl.braralix.util.GPS;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MapaActivityTest {

	@Before
	public void posicion() {
		GPS.LAT = -33.4;
		GPS.LON = -70.6;
	}

	private static MapaActivity abrirMapa() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The click must start MapaActivity, and that same intent is then used to build it, so any
		// extras it carries reach the map.
		main.findViewById(R.id.btn_recarga).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MapaActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MapaActivity.class, intent).setup().get();
	}

	@Test
	public void mapShowsEveryTopUpPointAndTheOwnPosition() {
		MapaActivity mapa = abrirMapa();
		assertNotNull(mapa.getSupportActionBar());
		List<String> marcadores = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleMap")) {
			marcadores.add(item.msg);
		}
		// Eight GoogleMap log lines in all, counting the single camera move.
		assertEquals(8, marcadores.size());
		assertTrue(marcadores.contains("marker Paseo Ahumada 48;Santiago;-33.441,-70.6505;ic_tarjeta"));
		assertTrue(marcadores.contains("marker Av. Providencia 2124;Providencia;-33.4215,-70.607;ic_servipag"));
		assertTrue(marcadores.contains("marker Huérfanos 1160;Santiago;-33.4389,-70.653;ic_serviestado"));
		assertTrue(marcadores.contains("marker Estación Los Héroes;Santiago;-33.4463,-70.6603;ic_serviestado"));
		assertTrue(marcadores.contains("camera -33.4,-70.6 zoom 14.0 tilt 30.0 bearing 90.0"));
		assertTrue(marcadores.contains("marker null;null;-33.4,-70.6;aqui"));
		// The second Tracker line, after MainActivity's entry hit, is the map's.
		assertTrue(ShadowLog.getLogsForTag("Tracker").get(1).msg.contains("A-INGRESO_MAPAP"));
	}

	@Test
	public void infoWindowTapOpensTheRouteFromTheOwnPosition() {
		MapaActivity mapa = abrirMapa();
		SupportMapFragment fragment = (SupportMapFragment) mapa.getSupportFragmentManager().findFragmentById(R.id.mapview);
		Marker punto = fragment.getMap().addMarker(new MarkerOptions().position(new LatLng(-33.44, -70.65)));
		mapa.onInfoWindowClick(punto);
		Intent ruta = shadowOf(mapa).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, ruta.getAction());
		// saddr comes from GPS.LAT/LON and daddr from the tapped marker's position.
		assertEquals("http://maps.google.com/maps?saddr=-33.4,-70.6&daddr=-33.44,-70.65", ruta.getDataString());
	}
}
