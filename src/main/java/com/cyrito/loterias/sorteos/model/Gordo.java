/*
 * Models a Gordo draw. setCombinacion stores the result line and splits it into the numbers array
 * and the reintegro. Prize rows go into the public escrutinio list, which getEscrutinio also
 * returns.
 */
package com.cyrito.loterias.sorteos.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Gordo extends Sorteo implements Serializable {
	
	private String combinacion;
	private String[] combinacionArray;
	private String reintegro;
	public final ArrayList<Escrutinio> escrutinio = new ArrayList<>();

	@Override
	public ArrayList<Escrutinio> getEscrutinio() {
		return escrutinio;
	}

	public void addEscrutinio(Escrutinio escrutinio) {
		this.escrutinio.add(escrutinio);
	}

	public String getCombinacion() {
		return combinacion;
	}

	public void setCombinacion(String combinacion) {
		this.combinacion = combinacion;
		// Overwrites any reintegro set earlier. Null input throws NullPointerException.
		procesaCombinacion();
	}

	public String[] getCombinacionArray() {
		return combinacionArray;
	}

	public void setCombinacionArray(String[] combinacionArray) {
		this.combinacionArray = combinacionArray;
	}

	public String getReintegro() {
		return reintegro;
	}

	public void setReintegro(String reintegro) {
		this.reintegro = reintegro;
	}

	private void procesaCombinacion() {
		// Example: "01 - 02 - 03 - 04 - 05 (6)" gives an array ending in "05" and reintegro "6".
		// Only the first bracketed group is used. If there is none, get(0) throws
		// IndexOutOfBoundsException.
		String[] array = combinacion.split(" - ");
		String restoCombinacion = array[array.length - 1]; // CualiCifras (4) (5) O
		String cifras = restoCombinacion.split(" ")[0];
		array[array.length - 1] = cifras;
		// Elimina todo menos el contenido entre parentesis y lo mete en un ArrayList
		List<String> cc = new ArrayList<>();

		Pattern regex = Pattern.compile("\\(([^)]+)\\)");
		Matcher matcher = regex.matcher(restoCombinacion);
		while (matcher.find()) {
			cc.add(matcher.group(1));
		}
		this.reintegro = cc.get(0);
		// Combinacion para el parser como array
		combinacionArray = array;
	}

}
