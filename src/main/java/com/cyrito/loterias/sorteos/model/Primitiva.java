/*
 * Models a Primitiva draw together with its Joker. setCombinacion stores the main result line and
 * splits it into combinacionArray, complementario and reintegro. The Joker combination and jackpot
 * are stored as given. Main and Joker prize rows go into two separate public lists, filled through
 * addEscrutinio and addEscrutinioJoker.
 */
package com.cyrito.loterias.sorteos.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Primitiva extends Sorteo implements Serializable {
	
	private String combinacion;
	private String combinacionJoker;
	private String complementario;
	private String reintegro;
	private String boteJoker;
	private String[] combinacionArray;
	public final ArrayList<Escrutinio> escrutinio = new ArrayList<>();
	/**
	 * Kept apart from escrutinio; getEscrutinio returns only the main list.
	 */
	public final ArrayList<Escrutinio> escrutinioJoker = new ArrayList<>();
	
	
	@Override
	public ArrayList<Escrutinio> getEscrutinio() {
		return escrutinio;
	}

	public void addEscrutinio(Escrutinio escrutinio) {
		this.escrutinio.add(escrutinio);
	}
	
	public ArrayList<Escrutinio> getEscrutinioJoker() {
		return escrutinioJoker;
	}

	public void addEscrutinioJoker(Escrutinio escrutinio) {
		this.escrutinioJoker.add(escrutinio);
	}


	public String getBoteJoker() {
		return boteJoker;
	}


	public String getCombinacion() {
		return combinacion;
	}


	public String getCombinacionJoker() {
		return combinacionJoker;
	}


	public void setBoteJoker(String boteJoker) {
		this.boteJoker = boteJoker;
	}


	public void setCombinacion(String combinacion) {
		this.combinacion = combinacion;
		// Parsing overwrites complementario and reintegro, so setting them afterwards overrides
		// the parsed values. Null input throws NullPointerException.
		procesaCombinacion();
	}


	public void setCombinacionJoker(String combinacionJoker) {
		// Not parsed: the Joker string is kept whole, and combinacionArray does not include it.
		this.combinacionJoker = combinacionJoker;
	}

	public String getComplementario() {
		return complementario;
	}


	public void setComplementario(String complementario) {
		this.complementario = complementario;
	}


	public String getReintegro() {
		return reintegro;
	}


	public void setReintegro(String reintegro) {
		this.reintegro = reintegro;
	}
	
	public String[] getCombinacionArray() {
		return combinacionArray;
	}

	public void setCombinacionArray(String[] combinacionArray) {
		this.combinacionArray = combinacionArray;
	}

	private void procesaCombinacion() {
		// Example: "01 - 02 - 03 - 04 - 05 - 06 (07) (8)" gives six parts, and the last part
		// becomes "06". The bracketed texts give complementario "07" and reintegro "8".
		String[] array = combinacion.split(" - ");
		String restoCombinacion = array[array.length - 1];
		// CualiCifras(4)(5)// dameCifras
		
		String cifras = restoCombinacion.split(" ")[0];
		array[array.length - 1] = cifras;

		// Elimina todo menos el contenido entre parentesis y lo mete en un ArrayList
		List<String> cc = new ArrayList<String>();

		Pattern regex = Pattern.compile("\\(([^)]+)\\)");
		Matcher matcher = regex.matcher(restoCombinacion);
		while (matcher.find()) {
			cc.add(matcher.group(1));
		}

		// With fewer than two bracketed groups, get throws IndexOutOfBoundsException.
		String complementario = cc.get(0);
		String reintegro = cc.get(1);

		this.complementario = complementario;
		this.reintegro = reintegro;

		// Combinacion para el parser como array
		combinacionArray = array;

	}

}
