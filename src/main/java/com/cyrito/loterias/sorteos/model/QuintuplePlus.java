/*
 * Models a Quintuple Plus draw. setCombinacion stores the result line and splits it into
 * combinacionArray and a single complementario. Prize rows are appended to the public escrutinio
 * list.
 */
package com.cyrito.loterias.sorteos.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuintuplePlus extends Sorteo implements Serializable{
	
	private String combinacion;
	private String[] combinacionArray;
	private String complementario;	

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
		// Overwrites any complementario set earlier. Null input throws NullPointerException.
		procesaCombinacion();
	}

	public String[] getCombinacionArray() {
		return combinacionArray;
	}

	public void setCombinacionArray(String[] combinacionArray) {
		this.combinacionArray = combinacionArray;
	}

	private void procesaCombinacion() {
		// Example: "1 - 2 - 3 - 4 - 5 (6)" gives the array ["1","2","3","4","5"] and
		// complementario "6". The last part keeps only its first space-separated token.
		String[] array = combinacion.split(" - ");
		String restoCombinacion = array[array.length - 1];
		// CualiCifras(4)(5)
		// dameCifras
		String cifras = restoCombinacion.split(" ")[0];
		array[array.length - 1] = cifras;
		// Elimina todo menos el contenido entre parentesis y lo mete en un ArrayList
		List<String> cc = new ArrayList<String>();

		Pattern regex = Pattern.compile("\\(([^)]+)\\)");
		Matcher matcher = regex.matcher(restoCombinacion);
		while (matcher.find()) {
			cc.add(matcher.group(1));
		}

		// Goes through the setter. Only the first bracketed group is used; with none, get throws
		// IndexOutOfBoundsException.
		setComplementario(cc.get(0));

		// Combinacion para el parser como array
		combinacionArray = array;

	}

	public String getComplementario() {
		return complementario;
	}

	public void setComplementario(String complementario) {
		this.complementario = complementario;
	}

}
