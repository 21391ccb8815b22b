package com.cyrito.loterias.sorteos.model;

import java.util.ArrayList;

/**
 * One bet of a scanned Euromillones ticket: its numbers and its stars, two digits each.
 */
public class ApuestaEuromillon {
    private ArrayList<String> pares;
    private ArrayList<String> estrellas;

    public ArrayList<String> getPares() {
        return pares;
    }

    public void setPares(ArrayList<String> pares) {
        this.pares = pares;
    }

    public ArrayList<String> getEstrellas() {
        return estrellas;
    }

    public void setEstrellas(ArrayList<String> estrellas) {
        this.estrellas = estrellas;
    }
}
