/*
 * Models a Quiniela matchday: season, matchday, the result line split by " - " into
 * combinacionArray, a list of Partido matches and the prize rows. Both lists are public, final and
 * returned directly, so the add methods and the getters all work on the same two lists.
 */
package com.cyrito.loterias.sorteos.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Quiniela extends Sorteo implements Serializable {

    public final ArrayList<Escrutinio> escrutinio = new ArrayList<>();
    public final ArrayList<Partido> partidos = new ArrayList<>();
    private String combinacion;
    private String jornada;
    private String temporada;
    private String[] combinacionArray;

    @Override
    public ArrayList<Escrutinio> getEscrutinio() {
        return escrutinio;
    }

    public void addEscrutinio(Escrutinio escrutinio) {
        this.escrutinio.add(escrutinio);
    }

    public void addPartido(Partido partido) {
        this.partidos.add(partido);
    }

    public ArrayList<Partido> getPartidos() {
        return partidos;
    }

    /**
     * This overload takes a Partido and appends to partidos, exactly like addPartido. The compiler
     * chooses it by argument type.
     */
    public void addEscrutinio(Partido partido) {
        this.partidos.add(partido);
    }

    public String getCombinacion() {
        return combinacion;
    }

    public String getJornada() {
        return jornada;
    }

    public String getTemporada() {
        return temporada;
    }

    public void setCombinacion(String combinacion) {
        this.combinacion = combinacion;
        procesaCombinacion();
    }

    public void setJornada(String jornada) {
        this.jornada = jornada;
    }

    public void setTemporada(String temporada) {
        this.temporada = temporada;
    }

    public String[] getCombinacionArray() {
        return combinacionArray;
    }

    public void setCombinacionArray(String[] combinacionArray) {
        this.combinacionArray = combinacionArray;
    }

    private void procesaCombinacion() {

        // The line is trimmed first, so " 1 - X - 2 " gives ["1","X","2"]. Null input throws
        // NullPointerException.
        combinacionArray = combinacion.trim().split(" - ");

    }

}
