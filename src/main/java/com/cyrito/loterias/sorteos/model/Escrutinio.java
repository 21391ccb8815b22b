/*
 * Represents one prize-category row of a draw result: its category, prize amount, winner count, a
 * second winner count for Euromillones, and a position used to order rows. Every value except the
 * position is kept as a string.
 */
package com.cyrito.loterias.sorteos.model;

import java.io.Serializable;

public class Escrutinio implements Serializable{
	
	private String tipo;
	private String premio;
	private String ganadores; // numero de acertantes
	private String ganadoresEU; // Euromillones
	private int ordenEscrutinio; // spinner/listview con pestañas
	
	public Escrutinio(String tipo, String premio, String ganadores){
		super();
		this.tipo = tipo;
		this.premio = premio;
		this.ganadores = ganadores;
	}
		/**
		 * The argument order differs from the three-string constructor: here ganadores comes
		 * second and premio third. ordenEscrutinio stays 0 when either of the other constructors
		 * is used.
		 */
		public Escrutinio(String tipo, String ganadores, String premio, int ordenEscrutinio){
		super();
		this.tipo = tipo;
		this.premio = premio;
		this.ganadores = ganadores;
		this.ordenEscrutinio = ordenEscrutinio;
	}
	
	/**
	 * ganadoresEU stays null unless this constructor or setGanadoresEU sets it.
	 */
	public Escrutinio(String tipo, String premio, String ganadores, String ganadoresEU){
		super();
		this.tipo = tipo;
		this.premio = premio;
		this.ganadores = ganadores;
		this.ganadoresEU = ganadoresEU;
	}
	
	public String getGanadores() {
		return ganadores;
	}
	public String getGanadoresEU() {
		return ganadoresEU;
	}
	public int getOrden(){
		return ordenEscrutinio;
	}
	public String getPremio() {
		return premio;
	}
	public String getTipo() {
		return tipo;
	}
	public void setGanadores(String ganadores) {
		this.ganadores = ganadores;
	}
	public void setGanadoresEU(String ganadoresEU) {
		this.ganadoresEU = ganadoresEU;
	}
	public void setOrden(int orden){
		this.ordenEscrutinio = orden;
	}
	public void setPremio(String premio) {
		this.premio = premio;
	}
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
}
