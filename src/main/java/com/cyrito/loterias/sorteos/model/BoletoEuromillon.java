/*
 * Holds one Euromillones ticket as a mutable bean with two groups of data: the Euromillones bets
 * with their key number, bet count, draw series, multiple and double flags and draw date, and a
 * Millon part with its own bet strings, draw date, series and count. Each accessor only reads or
 * assigns its field and does no checking. Nothing ties the counts to the list sizes, and unset
 * fields stay null, zero or false.
 */
package com.cyrito.loterias.sorteos.model;

import java.util.ArrayList;

public class BoletoEuromillon {
    /**
     * The getter returns this same list, not a copy, so changes made through it show up in the
     * ticket. The setter likewise keeps the caller's list itself.
     */
    private ArrayList<ApuestaEuromillon> apuestasEuromillon;
    /**
     * numeroApuestas is stored on its own and is never derived from apuestasEuromillon, so set
     * both when building a ticket.
     */
    private int numeroClave, numeroApuestas;
    private String serieSorteo;
    private boolean apuestaMultiple, boletoDoble;
    private String fechaSorteo;

        // boleto Millon
    private ArrayList<String> apuestasMillon;
    private String fechaSorteoMillon, serieMillon;
    private int numeroApuestasMillon;

    public ArrayList<ApuestaEuromillon> getApuestasEuromillon() {
        return apuestasEuromillon;
    }

    public void setApuestasEuromillon(ArrayList<ApuestaEuromillon> apuestasEuromillon) {
        this.apuestasEuromillon = apuestasEuromillon;
    }

    public int getNumeroClave() {
        return numeroClave;
    }

    public void setNumeroClave(int numeroClave) {
        this.numeroClave = numeroClave;
    }

    public int getNumeroApuestas() {
        return numeroApuestas;
    }

    public void setNumeroApuestas(int numeroApuestas) {
        this.numeroApuestas = numeroApuestas;
    }

    public String getSerieSorteo() {
        return serieSorteo;
    }

    public void setSerieSorteo(String serieSorteo) {
        this.serieSorteo = serieSorteo;
    }

    public boolean isApuestaMultiple() {
        return apuestaMultiple;
    }

    public void setApuestaMultiple(boolean apuestaMultiple) {
        this.apuestaMultiple = apuestaMultiple;
    }

    public boolean isBoletoDoble() {
        return boletoDoble;
    }

    public void setBoletoDoble(boolean boletoDoble) {
        this.boletoDoble = boletoDoble;
    }

    public String getFechaSorteo() {
        return fechaSorteo;
    }

    public void setFechaSorteo(String fechaSorteo) {
        this.fechaSorteo = fechaSorteo;
    }

    public ArrayList<String> getApuestasMillon() {
        return apuestasMillon;
    }

    public void setApuestasMillon(ArrayList<String> apuestasMillon) {
        this.apuestasMillon = apuestasMillon;
    }

    public String getFechaSorteoMillon() {
        return fechaSorteoMillon;
    }

    public void setFechaSorteoMillon(String fechaSorteoMillon) {
        this.fechaSorteoMillon = fechaSorteoMillon;
    }

    public int getNumeroApuestasMillon() {
        return numeroApuestasMillon;
    }

    public void setNumeroApuestasMillon(int numeroApuestasMillon) {
        this.numeroApuestasMillon = numeroApuestasMillon;
    }

    public String getSerieMillon() {
        return serieMillon;
    }

    public void setSerieMillon(String serieMillon) {
        this.serieMillon = serieMillon;
    }
}
