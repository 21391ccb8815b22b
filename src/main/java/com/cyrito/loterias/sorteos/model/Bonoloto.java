/*
 * Models a Bonoloto draw whose result arrives as one text line. setCombinacion stores that line
 * and at once splits it into the numbers array, complementario and reintegro. Prize rows are
 * appended with addEscrutinio to a list that getEscrutinio returns directly.
 */
package com.cyrito.loterias.sorteos.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Bonoloto extends Sorteo implements Serializable {

    private String combinacion;
    private String[] combinacionArray;
    private String complementario;
    private String reintegro;
    private final ArrayList<Escrutinio> escrutinio = new ArrayList<>();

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
        // Parsing overwrites any complementario or reintegro set earlier, so call their setters
        // afterwards to override the parsed values. A null combinacion throws
        // NullPointerException.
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
        // Example: "01 - 02 - 03 - 04 - 05 - 06 (07) (8)" splits into six parts. The last part,
        // "06 (07) (8)", is cut to its first token, "06", in the array. The bracketed texts give
        // complementario "07" and reintegro "8".
        String[] array = combinacion.split(" - ");
        String restoCombinacion = array[array.length - 1];// CualiCifras(4)(5)
        String cifras = restoCombinacion.split(" ")[0];
        array[array.length - 1] = cifras;
        // Elimina todo menos el contenido entre parentesis y lo mete en un ArrayList
        List<String> cc = new ArrayList<>();

        Pattern regex = Pattern.compile("\\(([^)]+)\\)");
        Matcher matcher = regex.matcher(restoCombinacion);
        while (matcher.find()) {
            cc.add(matcher.group(1));
        }
        // With fewer than two bracketed groups, get throws IndexOutOfBoundsException. A third
        // group is collected but ignored.
        String complementario = cc.get(0);
        String reintegro = cc.get(1);

        this.complementario = complementario;
        this.reintegro = reintegro;

        // Combinacion para el parser como array
        combinacionArray = array;
    }
}
