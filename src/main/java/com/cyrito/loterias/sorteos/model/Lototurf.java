/*
 * Models a Lototurf draw. setCombinacion stores the result line and immediately splits it into
 * combinacionArray, complementario and reintegro, parsing it the same way as Bonoloto and
 * Primitiva. Prize rows are appended to the public escrutinio list.
 */
package com.cyrito.loterias.sorteos.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Lototurf extends Sorteo implements Serializable {
	

	private String combinacion;
	private String[] combinacionArray;
	private String complementario;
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
		// Overwrites complementario and reintegro, so set them after this call to override the
		// parsed values. Null input throws NullPointerException.
		procesaCombinacion();
	}

	public String[] getCombinacionArray() {
		return combinacionArray;
	}

	public void setCombinacionArray(String[] combinacionArray) {
		this.combinacionArray = combinacionArray;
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

	private void procesaCombinacion() {
		String[] array = combinacion.split(" - ");
		String restoCombinacion = array[array.length - 1];
		// CualiCifras(4)(5)
		// dameCifras
		String cifras = restoCombinacion.split(" ")[0];
		array[array.length - 1] = cifras;
		// Elimina todo menos el contenido entre parentesis y lo mete en un ArrayList
		List<String> cc = new ArrayList<>();

		Pattern regex = Pattern.compile("\\(([^)]+)\\)");
		Matcher matcher = regex.matcher(restoCombinacion);
		while (matcher.find()) {
			cc.add(matcher.group(1));
		}
		// At least two bracketed groups are needed: the first becomes complementario and the
		// second reintegro. Fewer groups make get throw IndexOutOfBoundsException.
		String complementario = cc.get(0);
		String reintegro = cc.get(1);

		this.complementario = complementario;
		this.reintegro = reintegro;

		// Combinacion para el parser como array
		combinacionArray = array;

	}
}
