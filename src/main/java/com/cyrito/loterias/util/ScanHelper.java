/*
 * Turns the text read from a Euromillones ticket QR code into a BoletoEuromillon. The text is
 * trimmed and split on ';'. Field 2 gives the draw series and date. The last field, when it
 * contains "S=", gives the Millón series, date and ticket codes. Field 4 gives up to five bets,
 * and the private helper cuts each bet's numbers and stars into two-character pieces. Dates pass
 * through Helper to become a year-month-day string.
 */
package com.cyrito.loterias.util;

import com.cyrito.loterias.sorteos.model.ApuestaEuromillon;
import com.cyrito.loterias.sorteos.model.BoletoEuromillon;

import java.util.ArrayList;

public class ScanHelper {
  public static BoletoEuromillon getBoletoEuromillon(String lotteryText) {
    BoletoEuromillon boletoEuromillon = new BoletoEuromillon();
    Logger.i("Nadia", "QR = Euromillones");
    lotteryText = lotteryText.trim();
    String[] splittedText = lotteryText.split(";");

    String scannedDateEuromillon;
    String scannedDate;
    String scannedSerieEuromillon;
    String day;
    String month;
    String year;

    String scannedDateMillon;
    String scannedSerieMillon;
    String monthMillon;
    String yearMillon;
    String dayMillon;

    boolean isMultiple = true;

    ArrayList<ApuestaEuromillon> apuestasEuromillon;

    String apuestasMillon;
    int boletoMillonInicial;
    int boletoMillonFinal;
    String letrasApuestaMillon; // Las apuestas de millon constan de 3 letras mas 5 numeros
    String apuestasEscaneadas;
    String[] splittedApuestas;
    int apuestasEuromillones;

    Logger.i("Nadia", "# de elementos eur = " + splittedText.length);

    if(splittedText.length >= 3) {
      scannedDateEuromillon = splittedText[2];
      // Twelve characters are needed because the year ends at index 12. Characters 2–4 are the
      // series and 5–6 the day. Characters 7–9 are a month abbreviation that Helper turns into a
      // number, and 10–11 a two-digit year that Helper expands. A shorter field leaves the draw
      // date and series unset.
      if(scannedDateEuromillon.length() >= 12) {
        scannedSerieEuromillon = scannedDateEuromillon.substring(2, 5);
        day = scannedDateEuromillon.substring(5, 7);
        month = scannedDateEuromillon.substring(7, 10);
        month = Helper.getMonthNumber(month);
        year = scannedDateEuromillon.substring(10, 12);
        year = Helper.getYear(year);
        scannedDate = Helper.getYMD(year, month, day);
        boletoEuromillon.setFechaSorteo(scannedDate);
        boletoEuromillon.setSerieSorteo(scannedSerieEuromillon);
        Logger.i("Nadia", "scannedDate = " + scannedDate);
        Logger.i("Nadia", "day = " + day);
        Logger.i("Nadia", "serie = " + scannedSerieEuromillon);
        Logger.i("Nadia", "month = " + month);
        Logger.i("Nadia", "year = " + year);
      }
    }

    // The Millón data is always read from the last field. When the text has no ';', this is the
    // whole text.
    String millionFullDate = splittedText[splittedText.length - 1];
    if(millionFullDate.contains("S=")) {
      // This field uses the draw layout shifted right: series at 8–10, day at 11–12, month at
      // 13–15 and year at 16–17. A shorter value skips the date, but the codes below are still
      // read.
      if(millionFullDate.length() >= 18) {
        scannedSerieMillon = millionFullDate.substring(8, 11);
        dayMillon = millionFullDate.substring(11, 13);
        monthMillon = millionFullDate.substring(13, 16);
        yearMillon = millionFullDate.substring(16, 18);
        monthMillon = Helper.getMonthNumber(monthMillon);
        yearMillon = Helper.getYear(yearMillon);
        scannedDateMillon = Helper.getYMD(yearMillon, monthMillon, dayMillon);
        Logger.i("Nadia", "scannedDateMillion = " + scannedDateMillon);
        Logger.i("Nadia", "scannedSerieMillion = " + scannedSerieMillon);
        boletoEuromillon.setFechaSorteoMillon(scannedDateMillon);
        boletoEuromillon.setSerieMillon(scannedSerieMillon);
      }

      Logger.i("Nadia", "millionFullDate size = " + millionFullDate.length());
      // Codes start at index 21, and the last character is dropped. A 39-character field leaves 17
      // characters, which is the range form. A 30-character field leaves 8, a single code. Any
      // other length sets no Millón codes or count here.
      apuestasMillon = millionFullDate.length() > 21 ? millionFullDate.substring(21, millionFullDate.length() - 1) : "";
      Logger.i("Nadia", "apuestasMillon = " + apuestasMillon);

        String[] splittedApuestasMillon = apuestasMillon.split("-");
        // A range is exactly two 8-character codes joined by '-'. Only the first code's letters
        // are kept, and the numbers keep their five digits, so ABC00012-ABC00014 yields ABC00012,
        // ABC00013 and ABC00014. If the start is above the end, the list is empty and the count is 0.
        if (apuestasMillon.length() == 17 && splittedApuestasMillon.length == 2
                && splittedApuestasMillon[0].length() == 8 && splittedApuestasMillon[1].length() == 8) { // rango de boletos: inicial-final
          // substring(3) drops the three letters. Non-digit characters after them make parseInt
          // throw NumberFormatException, which is not caught here.
          boletoMillonInicial = Integer.parseInt(splittedApuestasMillon[0].substring(3));
          boletoMillonFinal = Integer.parseInt(splittedApuestasMillon[1].substring(3));
          letrasApuestaMillon = splittedApuestasMillon[0].substring(0, 3);
          Logger.i("Nadia", "boletoMillonInicial = " + boletoMillonInicial);
          Logger.i("Nadia", "boletoMillonFinal = " + boletoMillonFinal);
          Logger.i("Nadia", "letrasApuestaMillon = " + letrasApuestaMillon);

          ArrayList<String> apuestas = new ArrayList<>();
          int numeroDeApuestasMillon = 0;
          while (boletoMillonInicial <= boletoMillonFinal) {
            apuestas.add(letrasApuestaMillon + String.format("%05d", boletoMillonInicial));
            boletoMillonInicial++;
            numeroDeApuestasMillon++;
          }
          boletoEuromillon.setApuestasMillon(apuestas);
          boletoEuromillon.setNumeroApuestasMillon(numeroDeApuestasMillon);
          Logger.i("Nadia", numeroDeApuestasMillon + " boletos para millon");
        } else if (apuestasMillon.length() == 8) {// 3 letras + 5 numeros
          boletoEuromillon.setNumeroApuestasMillon(1);
          ArrayList<String> apuestas = new ArrayList<>();
          apuestas.add(apuestasMillon);
          boletoEuromillon.setApuestasMillon(apuestas);
          Logger.i("Nadia", "SOlo 1 apuesta de millon, boleto: " + apuestasMillon);
        }
    }

    // A text with five or fewer fields yields "", which splits into one element, so no bet is
    // read.
    apuestasEscaneadas = splittedText.length > 4 ? splittedText[4] : "";
    Logger.i("Nadia", "apuestasEscaneadas euromillon = " + apuestasEscaneadas);
    // Element 0 is the part before the first '.', so bets are read from index 1.
    splittedApuestas = apuestasEscaneadas.split("\\.");
    Logger.i("Nadia", "numero de apuestas euromillon = " + (splittedApuestas.length - 1));

    apuestasEuromillones = 0;
    apuestasEuromillon = new ArrayList<>();
    // Reads bets 1 to 5 in order. It stops at the first entry shorter than two characters, or
    // whose "i=" appears nowhere in the whole text, and any later entries are then ignored. The
    // first two characters of each entry are skipped before parsing.
    for(int i = 1; i < 6 && i < splittedApuestas.length && splittedApuestas[i].length() >= 2
            && lotteryText.contains(i + "="); i++) {// 5 apuestas de euromillones y con ciclo i comprobamos que tiene
      Logger.i("Nadia", "Apuesta #" + i + " = " + splittedApuestas[i].substring(2));
      apuestasEuromillon.add(getApuestaEuromillon(splittedApuestas[i].substring(2)));
      apuestasEuromillones++;
    }
    Logger.i("Nadia", "apuestasEuromillones = " + apuestasEuromillones);
    boletoEuromillon.setApuestasEuromillon(apuestasEuromillon);
    boletoEuromillon.setNumeroApuestas(apuestasEuromillones);
    // isMultiple is always true, so the ticket counts as multiple whenever the two counts differ.
    // Three Millón codes with three bets gives false, and three codes with one bet gives true.
    boletoEuromillon.setApuestaMultiple(boletoEuromillon.getNumeroApuestasMillon() == boletoEuromillon.getNumeroApuestas() ?
            false : isMultiple);
    Logger.i("Nadia", boletoEuromillon.getNumeroApuestasMillon() + " (millon) - (euromillones) " + boletoEuromillon.getNumeroApuestas()
    + " isMultiple = " + boletoEuromillon.isApuestaMultiple());

    return boletoEuromillon;
  }

  /**
   * Splits one bet on ':' into numbers and stars. Anything other than exactly two parts gives a
   * bet with two empty lists.
   */
  private static ApuestaEuromillon getApuestaEuromillon(String sApuestaEuromillon) {
    ApuestaEuromillon apuestaEuromillon = new ApuestaEuromillon();
    ArrayList<String> pares = new ArrayList<>();
    ArrayList<String> estrellas = new ArrayList<>();
    String par;
    String[] numeros;
    String estrella;

    numeros = sApuestaEuromillon.split(":");
    if(numeros.length == 2) {// Pares y estrellas
      Logger.i("Nadia", "numeros[0] = " + numeros[0]);
      Logger.i("Nadia", "numeros[1] = " + numeros[1]);
      // Takes two characters at a time, so an odd trailing character is dropped. For
      // "0112233445:0209", the numbers are 01, 12, 23, 34 and 45, and the stars are 02 and 09.
      for(int i = 0; i <= numeros[0].length() - 2; i = i + 2) {// Pares
        par = numeros[0].substring(i, i + 2);
        Logger.i("Nadia", "par = " + par);
        pares.add(par);
      }
      for(int i = 0; i <= numeros[1].length() - 2; i = i + 2) {// Estrellas
        estrella = numeros[1].substring(i, i + 2);
        Logger.i("Nadia", "estrella = " + estrella);
        estrellas.add(estrella);
      }
      Logger.i("Nadia", "Apuesta: " + sApuestaEuromillon + " tiene " + pares.size() + " pares");
      Logger.i("Nadia", "Apuesta: " + sApuestaEuromillon + " tiene " + estrellas.size() + " estrellas");
    }

    // The lists are set even when the input did not split into two parts, so the bet holds empty
    // lists rather than none.
    apuestaEuromillon.setPares(pares);
    apuestaEuromillon.setEstrellas(estrellas);

    return apuestaEuromillon;
  }
}
