/*
 * Models a Quinigol matchday with the same shape as Quiniela: result line, matchday, season,
 * Partido list and prize rows. Unlike Quiniela, setCombinacion only stores the line and leaves
 * combinacionArray as it was, so callers set the array with setCombinacionArray.
 */
package com.cyrito.loterias.sorteos.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Quinigol extends Sorteo implements Serializable {

    /**
     * Both lists are final, so their references never change, and the getters return them
     * directly.
     */
    public final ArrayList<Escrutinio> escrutinio = new ArrayList<>();
    public final ArrayList<Partido> partidos = new ArrayList<>();
    /**
     * These three fields are public, so they can be written directly. A direct write has the same
     * effect as the setter, because the setters only assign.
     */
    public String combinacion;
    public String jornada;
    public String temporada;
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
     * Appends to partidos, not escrutinio, the same as addPartido.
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
        String[] array = combinacion.trim().split(" - ");
        int partidosPleno15 = array.length;
        int partidosPleno14 = array.length;

        combinacionArray = array;

    }
}
