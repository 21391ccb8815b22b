/*
 * Models a national lottery draw as a set of strings: name, fraction, first and second prizes,
 * series, place, draw number and reintegro. Prize rows are appended to escrutinio. Nothing is
 * parsed or checked; values are stored as given.
 */
package com.cyrito.loterias.sorteos.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LoteriaNacional extends Sorteo implements Serializable {

	/**
	 * These fields and lugar are public, so callers can write them directly without the setters.
	 * numSorteo and reintegro can be reached only through their accessors.
	 */
	public String nombre;
	public String fraccion;
	public String primerPremio;
	public String segundoPremio;
	public String serie;
	public final ArrayList<Escrutinio> escrutinio = new ArrayList<>();

	@Override
	public ArrayList<Escrutinio> getEscrutinio() {
		return escrutinio;
	}

	public void addEscrutinio(Escrutinio escrutinio) {
		this.escrutinio.add(escrutinio);
	}

	@Override
	public String getNombre() {
		return nombre;
	}

	@Override
	public String getFraccion() {
		return fraccion;
	}

	@Override
	public String getPrimerPremio() {
		return primerPremio;
	}

	@Override
	public String getSegundoPremio() {
		return segundoPremio;
	}

	@Override
	public String getSerie() {
		return serie;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public void setFraccion(String fraccion) {
		this.fraccion = fraccion;
	}

	public void setPrimerPremio(String primerPremio) {
		this.primerPremio = primerPremio;
	}

	public void setSegundoPremio(String segundoPremio) {
		this.segundoPremio = segundoPremio;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String lugar;

	public String getLugar() {
		return lugar;
	}

	public void setLugar(String lugar) {
		this.lugar = lugar;
	}

	private String numSorteo;

	public String getNumSorteo() {
		return numSorteo;
	}

	public void setNumSorteo(String numSorteo) {
		this.numSorteo = numSorteo;
	}

	private String reintegro;

	@Override
	public String getReintegro() {
		return reintegro;
	}

	public void setReintegro(String reintegro) {
		this.reintegro = reintegro;
	}

}
