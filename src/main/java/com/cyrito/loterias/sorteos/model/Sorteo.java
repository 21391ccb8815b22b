/*
 * Holds one lottery draw as a serializable bean. It keeps text fields for the draw id, name, game
 * id, bets, takings, prizes and jackpot figures. The draw date can be set as a Date or parsed from
 * text, and a separate display date string sits alongside it, with two integer ids for a menu icon
 * and a background image. It implements Sorteable, but the Sorteable methods here return null or
 * an empty array, so a plain Sorteo carries only the summary fields set through its setters.
 */
package com.cyrito.loterias.sorteos.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Sorteo implements Serializable, Sorteable {

    /**
     * Fixed serialization version id; changing it makes instances serialized under the old value
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String idSorteo = null;
    private String nombreSorteo = null;
    private String gameId = null;
    /**
     * Counts and money amounts are stored exactly as the text passed in; nothing in this class
     * parses or formats them.
     */
    private String apuestas = null;
    private String recaudacion= null;
    private String premios= null;
    private String fondoBote= null;
    private String premioBote = null;
    private Date fechaSorteo = null;
    /**
     * Public and without accessors, so callers read and write it directly; getCombinacion does not
     * return it.
     */
    public  String combinacionMillon = null;
    private String diaSemana = null;
    private String anyo = null;
    /**
     * Both int ids default to 0 until their setters are called.
     */
    private int iconoMenu;
    private int imagenFondo;
    /**
     * Starts as an empty string rather than null, and is independent of fechaSorteo: setting
     * either one never updates the other.
     */
    private String fechaSorteoString = "";

    public String getAnyo() {
        return anyo;
    }

    public String getApuestas() {
        return apuestas;
    }

    public String getDiaSemana() {
        return diaSemana;
    }

    public Date getFechaSorteo() {
        return fechaSorteo;
    }

    public String getFondoBote() {
        return fondoBote;
    }

    public String getGameId() {
        return gameId;
    }

    public String getIdSorteo() {
        return idSorteo;
    }

    public String getPremioBote() {
        return premioBote;
    }

    public String getPremios() {
        return premios;
    }

    public String getRecaudacion() {
        return recaudacion;
    }

    public void setAnyo(String anyo) {
        this.anyo = anyo;
    }

    public void setApuestas(String apuestas) {
        this.apuestas = apuestas;
    }

    public void setDiaSemana(String diaSemana) {
        this.diaSemana = diaSemana;
    }

    public void setFechaSorteo(Date fechaSorteo) {
        this.fechaSorteo = fechaSorteo;
    }

    /**
     * Expects text in the form yyyy-MM-dd HH:mm:ss, read in the default time zone. Text that fails
     * to parse leaves the previous fechaSorteo in place. A new formatter is built on each call
     * because SimpleDateFormat instances are not thread-safe to share.
     */
    public void setFechaSorteo(String fechaSorteo) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            this.fechaSorteo = format.parse(fechaSorteo);
        } catch (ParseException e) {
        }
    }

    public void setFondoBote(String fondoBote) {
        this.fondoBote = fondoBote;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setIdSorteo(String idSorteo) {
        this.idSorteo = idSorteo;
    }

    public void setPremioBote(String premioBote) {
        this.premioBote = premioBote;
    }

    public void setPremios(String premios) {
        this.premios = premios;
    }

    public void setRecaudacion(String recaudacion) {
        this.recaudacion = recaudacion;
    }

    /**
     * Every Sorteable accessor below returns null, except getCombinacionArray, which returns an
     * empty array so callers can loop over it without a null check.
     */
    @Override
    public String getNombre() {
        return null;
    }

    @Override
    public String getSerie() {
        return null;
    }

    @Override
    public String getFraccion() {
        return null;
    }

    @Override
    public String getCombinacion() {
        return null;
    }

    @Override
    public String[] getCombinacionArray() {
        return new String[0];
    }

    @Override
    public String getEstrella1() {
        return null;
    }

    @Override
    public String getEstrella2() {
        return null;
    }

    @Override
    public String getComplementario() {
        return null;
    }

    @Override
    public String getReintegro() {
        return null;
    }

    @Override
    public String getCombinacionJoker() {
        return null;
    }

    @Override
    public String getPrimerPremio() {
        return null;
    }

    @Override
    public String getSegundoPremio() {
        return null;
    }

    /**
     * Returns null and is not an interface override.
     */
    public ArrayList<Escrutinio> getEscrutinio() {
        return null;
    }

    public String getNombreSorteo() {
        return nombreSorteo;
    }

    public void setNombreSorteo(String nombreSorteo) {
        this.nombreSorteo = nombreSorteo;
    }

    public int getIconoMenu() {
        return iconoMenu;
    }

    public void setIconoMenu(int iconoMenu) {
        this.iconoMenu = iconoMenu;
    }

    public int getImagenFondo() {
        return imagenFondo;
    }

    public void setImagenFondo(int imagenFondo) {
        this.imagenFondo = imagenFondo;
    }

    public String getFechaSorteoString() {
        return fechaSorteoString;
    }

    public void setFechaSorteoString(String fechaSorteoString) {
        this.fechaSorteoString = fechaSorteoString;
    }
}
