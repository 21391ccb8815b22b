package com.cyrito.loterias.config;

import android.content.Context;

/**
 * The service URL templates and the Euromillones prize categories.
 */
public class Config {

	private static Context context;

	/**
	 * The latest draw of every game.
	 */
	public static final String ULTIMOS_SORTEOS_URL = "https://www.loteriasyapuestas.es/servicios/ultimosv4?game_id=TODOS";

	/**
	 * Draws of a game before a draw id, newest first: game id, draw id.
	 */
	public static final String SORTEOS_ANTERIORES_URL = "https://www.loteriasyapuestas.es/servicios/anteriores?game_id=%s&id_sorteo=%s";

	/**
	 * Draws of a game before a draw id, newest first: game id, draw id, number of draws.
	 */
	public static final String SORTEOS_ANTERIORES_URLV3 = "https://www.loteriasyapuestas.es/servicios/anterioresv3?game_id=%s&id_sorteo=%s&num=%d";

	/**
	 * The Lotería Nacional draws listed to check a décimo: game id, draw id, number of draws.
	 */
	public static final String COMPROBAR_LOTERIA_URLV3 = SORTEOS_ANTERIORES_URLV3;

	/**
	 * The recent draws a scanned ticket is checked against: game id, draw id.
	 */
	public static final String COMPROBAR_ULTIMO_V3 = "https://www.loteriasyapuestas.es/servicios/anterioresv3?game_id=%s&id_sorteo=%s";

	/**
	 * Euromillones prize categories as "numbers+stars", in the order of the draw's escrutinio.
	 */
	public static final String[] COMBINACIONES_EUROMILLONES = {"5+2", "5+1", "5+0", "4+2", "4+1", "3+2",
			"4+0", "2+2", "3+1", "3+0", "1+2", "2+1", "2+0"};

	public static void setContext(Context context) {
		Config.context = context;
	}
}
