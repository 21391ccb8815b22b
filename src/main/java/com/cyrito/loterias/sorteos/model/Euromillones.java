/*
 * Models a Euromillones draw, with the Millon result stored alongside it. setCombinacion keeps the
 * raw line, splits it by " - " into combinacionArray, and takes the last two parts as the two
 * stars. Prize rows are appended to a list that getEscrutinio returns directly. The Millon fields
 * are stored exactly as given.
 */
package com.cyrito.loterias.sorteos.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Euromillones extends Sorteo implements Serializable {

	private String combinacion;
	private String[] combinacionArray;
	private String estrella1;
	private String estrella2;

	// campos millon
	private String combinacionMillon;
	private String fechaSorteoMillon;
	private long premioMillon;

	private final ArrayList<Escrutinio> escrutinio = new ArrayList<>();

	@Override
	public ArrayList<Escrutinio> getEscrutinio() {
		return escrutinio;
	}

	public void addEscrutinio(Escrutinio escrutinio) {
		this.escrutinio.add(escrutinio);
	}

	@Override
	public String getCombinacion() {
		return combinacion;
	}

	public void setCombinacion(String combinacion) {
		this.combinacion = combinacion;
		// Overwrites any stars set earlier. Null input throws NullPointerException.
		procesaCombinacion();
	}

	public String[] getCombinacionArray() {
		return combinacionArray;
	}

	public void setCombinacionArray(String[] combinacionArray) {
		this.combinacionArray = combinacionArray;
	}

	public String getEstrella1() {
		return estrella1;
	}

	public void setEstrella1(String estrella1) {
		this.estrella1 = estrella1;
	}

	public String getEstrella2() {
		return estrella2;
	}

	public void setEstrella2(String estrella2) {
		this.estrella2 = estrella2;
	}


	private void procesaCombinacion() {
		// Example: " 05 - 11 - 23 - 34 - 48 - 03 - 09 " is trimmed and split into seven parts,
		// giving estrella1 "03" and estrella2 "09". The stars also stay in combinacionArray. A
		// line with fewer than two parts throws ArrayIndexOutOfBoundsException.
		String[] array = combinacion.trim().split(" - ");
		String estrella1 = array[array.length - 2];
		String estrella2 = array[array.length - 1];
		// Asignación de estrellas
		combinacionArray = array;
		this.estrella1 = estrella1;
		this.estrella2 = estrella2;
	}

	public String getCombinacionMillon() {
		return combinacionMillon;
	}

	public void setCombinacionMillon(String combinacionMillon) {
		this.combinacionMillon = combinacionMillon;
	}

	public String getFechaSorteoMillon() {
		return fechaSorteoMillon;
	}

	public void setFechaSorteoMillon(String fechaSorteoMillon) {
		this.fechaSorteoMillon = fechaSorteoMillon;
	}

	public long getPremioMillon() {
		return premioMillon;
	}

	public void setPremioMillon(long premioMillon) {
		this.premioMillon = premioMillon;
	}

}
