/*
 * Represents one match of a pools coupon: home and away teams, result sign and score as strings,
 * plus an optional date.
 */
package com.cyrito.loterias.sorteos.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Partido implements Serializable{
	
	/**
	 * Stays null until setFecha parses a string into it.
	 */
	private Date fecha;
	private String local;
	private String visitante;
	private String signo;
	private String marcador;
	
	public Partido(String local,String visitante,String signo,String marcador){
		super();
		this.local = local;
		this.visitante = visitante;
		this.signo = signo;
		this.marcador = marcador;
	}
	
	public String getLocal() {
		return local;
	}
	public String getMarcador() {
		return marcador;
	}
	public String getSigno() {
		return signo;
	}
	public String getVisitante() {
		return visitante;
	}
	
	public void setLocal(String local) {
		this.local = local;
	}
	public void setMarcador(String marcador) {
		this.marcador = marcador;
	}
	public void setSigno(String signo) {
		this.signo = signo;
	}
	public void setVisitante(String visitante) {
		this.visitante = visitante;
	}
	public Date getFecha() {
		return fecha;
	}
	public void setFecha(String fecha) {
		// Expects text in the pattern year-month-day hours:minutes:seconds, with 24-hour hours,
		// read in the default time zone. A new formatter is made on each call, so no formatter
		// instance is shared between calls or threads.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			this.fecha = sdf.parse(fecha);
		} catch (ParseException e) {
		}
		
	}
	
	
}
