/*
 * Runs JSONHelper against the app's shared preferences in one Robolectric application context.
 * draw builds a minimal draw object, and ids reads back the order of the parsed draws. The tests
 * show three things. The storing flag decides whether each game's newest id is saved and the
 * favourite moved first. A draw missing a required key ends the parse. El Millón codes come from
 * the draw or from stored Euromillones results. getSorteoId reads the newest id from
 * ResultsServer's answer.
 */
package com.cyrito.loterias.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.preference.PreferenceManager;

import com.cyrito.loterias.server.ResultsServer;
import com.cyrito.loterias.sorteos.model.Sorteo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Parsing of the results service's draw arrays and the lookup of the newest draw id. */
@RunWith(RobolectricTestRunner.class)
public class JSONHelperTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private static JSONObject draw(String game, String id) throws Exception {
		// These keys are enough for parseSorteosJson; removing recaudacion alone is enough to stop
		// the parse in the second test.
		return new JSONObject().put("game_id", game).put("id_sorteo", id).put("fecha_sorteo", "2026-12-10 21:00:00")
				.put("dia_semana", "jueves").put("anyo", "2026").put("premio_bote", "0").put("recaudacion", "0");
	}

	private static List<String> ids(List<Sorteo> sorteos) {
		List<String> ids = new ArrayList<>();
		for (Sorteo sorteo : sorteos) {
			ids.add(sorteo.getIdSorteo());
		}
		return ids;
	}

	@Test
	public void storingPutsTheFavouriteFirstAndKeepsEachGamesId() throws Exception {
		JSONArray draws = new JSONArray().put(draw("BONO", "4003")).put(draw("LAPR", "2003")).put(draw("EMIL", "3003"));
		// With the flag false, draws keep their input order and BONO's stored id stays at the
		// unset value "0".
		assertEquals(Arrays.asList("4003", "2003", "3003"), ids(JSONHelper.parseSorteosJson(context, draws, false)));
		assertEquals("0", Helper.getUltimoSorteo(context, "BONO"));
		// With the flag true and no favourite set, the LAPR draw comes first and each game's id is
		// stored.
		assertEquals(Arrays.asList("2003", "3003", "4003"), ids(JSONHelper.parseSorteosJson(context, draws, true)));
		assertEquals("4003", Helper.getUltimoSorteo(context, "BONO"));
		assertEquals("2003", Helper.getUltimoSorteo(context, "LAPR"));
		// commit writes synchronously, so the next parse already sees EMIL as the favourite and
		// puts 3003 first.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("sorteoFavorito", "EMIL").commit();
		assertEquals(Arrays.asList("3003", "2003", "4003"), ids(JSONHelper.parseSorteosJson(context, draws, true)));
	}

	@Test
	public void missingRequiredKeyEndsTheParseWithTheDrawsBeforeIt() throws Exception {
		JSONObject broken = draw("ELGR", "5003");
		broken.remove("recaudacion");
		JSONArray draws = new JSONArray().put(draw("BONO", "4003")).put(broken).put(draw("LAPR", "2003"));
		// Parsing stops at the broken ELGR entry: BONO before it is kept, LAPR after it is lost,
		// and ELGR's id is never stored.
		assertEquals(Arrays.asList("4003"), ids(JSONHelper.parseSorteosJson(context, draws, true)));
		assertEquals("0", Helper.getUltimoSorteo(context, "ELGR"));
	}

	@Test
	public void millonCodeComesFromTheDrawOrTheStoredEuromillones() throws Exception {
		ResultsServer.start();
		// The fetch stores the EMIL results read from ResultsServer. Draw 3003, which has no
		// millon object, takes QWE12345 from them, 3002 finds nothing and stays null, and a draw
		// with its own millon object keeps its own code.
		JSONHelper.getJSONFromUrl("https://www.loteriasyapuestas.es/servicios/ultimosv3?game_id=EMIL", context);
		JSONObject own = draw("EMIL", "3003").put("millon", new JSONObject().put("combinacion", "ABC00001"));
		JSONArray draws = new JSONArray().put(draw("EMIL", "3003")).put(draw("EMIL", "3002")).put(own);
		List<Sorteo> sorteos = JSONHelper.parseSorteosJson(context, draws, false);
		assertEquals("QWE12345", sorteos.get(0).combinacionMillon);
		assertNull(sorteos.get(1).combinacionMillon);
		assertEquals("ABC00001", sorteos.get(2).combinacionMillon);
	}

	@Test
	public void sorteoIdIsTheNewestIdOfTheGivenGameOrEmpty() {
		ResultsServer.start();
		String url = "https://www.loteriasyapuestas.es/servicios/ultimosv3?game_id=EMIL";
		assertEquals("3003", JSONHelper.getSorteoId(url, context, "EMIL"));
		// Only draws of the requested game count, so the EMIL answer gives an empty string for
		// LAPR.
		assertEquals("", JSONHelper.getSorteoId(url, context, "LAPR"));
		// An unknown service path also gives an empty string rather than an exception.
		assertEquals("", JSONHelper.getSorteoId("https://www.loteriasyapuestas.es/servicios/nada?game_id=EMIL", context, "EMIL"));
	}
}
