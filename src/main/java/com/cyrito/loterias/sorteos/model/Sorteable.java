/*
 * Declares read-only accessors for draw data, mixing national lottery fields with combination,
 * complementary, reintegro, star and Joker fields.
 */
package com.cyrito.loterias.sorteos.model;

public interface Sorteable {
	//loteriaNacional
	String getNombre();
	String getFraccion();
	String getPrimerPremio();
	String getSegundoPremio();
	String getSerie();
	String getCombinacionJoker();
	// primitiva
	String getCombinacion();
	String getComplementario();
	String getReintegro();
	String getEstrella1();
	String getEstrella2();
	String[] getCombinacionArray();


}
