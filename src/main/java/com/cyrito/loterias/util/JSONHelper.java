/*
 * Downloads JSON arrays of lottery draws with plain HTTP GET requests and turns each entry into a
 * draw object of the matching game type, with its prize breakdown, matches and shared fields.
 * getJSONFromUrl also saves any Euromillones array it fetches, as a string under "EUROMILLONES" in
 * the default SharedPreferences. parseSorteosJson reads that string back when a Euromillones entry
 * has no "millon" block, so the fallback only finds data after such a fetch has run at least once.
 * parseSorteosJson also reads the "sorteoFavorito" preference to choose which draw goes first in
 * the list. It and saveLotteriesID both pass each game code and draw id to
 * Helper.guardarUltimoSorteo.
 */
package com.cyrito.loterias.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.cyrito.loterias.R;
import com.cyrito.loterias.sorteos.model.Bonoloto;
import com.cyrito.loterias.sorteos.model.Escrutinio;
import com.cyrito.loterias.sorteos.model.Euromillones;
import com.cyrito.loterias.sorteos.model.Gordo;
import com.cyrito.loterias.sorteos.model.LoteriaNacional;
import com.cyrito.loterias.sorteos.model.Lototurf;
import com.cyrito.loterias.sorteos.model.Partido;
import com.cyrito.loterias.sorteos.model.Primitiva;
import com.cyrito.loterias.sorteos.model.Quiniela;
import com.cyrito.loterias.sorteos.model.Quinigol;
import com.cyrito.loterias.sorteos.model.QuintuplePlus;
import com.cyrito.loterias.sorteos.model.Sorteo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no state; all shared state lives in the default SharedPreferences
 * of the Context that callers pass in.
 */
public class JSONHelper {

    /**
     * Fetches mUrl and returns its body parsed as a JSONArray, or null when the request or the
     * parse fails. The call does network I/O on the calling thread.
     */
    public static JSONArray getJSONFromUrl(String mUrl, Context mContext) {

        // Stays null unless parsing succeeds, and null is also what the caller receives on
        // failure.
        JSONArray jArray = null;
        String result = null;

        try {
                URL url = new URL(mUrl);
                // setInstanceFollowRedirects(false) below stops the connection from following a
                // redirect by itself, so a 301 reaches the branch further down with its status
                // code.
                HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setInstanceFollowRedirects(false);
                int responseCode = urlConnection.getResponseCode();
                // Only 200 and 301 produce a body; for any other status, result stays null and the
                // parse below fails.
                if(responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String line;

                    StringBuffer response = new StringBuffer();
                    // readLine drops the line breaks, so the lines are joined with nothing between
                    // them. JSON does not need newlines, so the parse still works.
                    while ((line = in.readLine()) != null) {
                        response.append(line);
                    }
                    in.close();
                    result=response.toString();
                    }else {
                    // Deal with redirect
                    if (responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                        // On 301 this reads the body of the redirect response itself, from the
                        // same connection. No second request goes to the new location.
                        BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        String line;
                        StringBuffer response = new StringBuffer();
                        while ((line = in.readLine()) != null) {
                            response.append(line);
                        }
                        in.close();
                        result = response.toString();
                    }

                    }
            // Reached whenever no IOException occurred, including for statuses other than 200 or
            // 301, so this log line alone does not prove a body was read.
            Log.v("INFO", "Step 1, got Response");
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Any parse failure is caught and logged, including the one from a null result when no
            // body was read, and jArray is left null.
            jArray = new JSONArray(result);
        }catch(Exception e) {
            Log.i("Tomas", "Error on json with url: "+mUrl);
            Log.i("Tomas", "Error on json: " + result);
            Log.e("JSON Parser", "Error parsing data 1 "+e.toString());
        }

        // Saves only Euromillones responses, detected by the query text in the URL. A null jArray
        // makes toString fail inside storeEuromillones, where the error is caught, so the earlier
        // saved value is kept.
        if (mUrl.contains("game_id=EMIL")) {
            storeEuromillones(mContext, jArray);
        }

        return jArray;
    }

    /**
     * Returns the id_sorteo of the fetched draws, but only when every entry's game_id equals
     * gameID. In that case the last entry's id wins. On any mismatch, on a bad entry or on an
     * empty or unparsed array it returns "". Example: [{game_id:"BONO",id_sorteo:"123"}] with
     * gameID "BONO" gives "123", while a BONO entry followed by an EMIL entry gives "".
     */
    public static String getSorteoId(String mUrl, Context mContext, String gameID) {

        JSONArray jArray = null;
        String result = null;

        try {
            URL url = new URL(mUrl);
            HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
            urlConnection.setRequestMethod("GET");
            // Redirect handling matches getJSONFromUrl: a 301 body is read from this connection,
            // and any other non-200 status leaves result null.
            urlConnection.setInstanceFollowRedirects(false);
            int responseCode = urlConnection.getResponseCode();

            if(responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;

                StringBuffer response = new StringBuffer();
                while ((line = in.readLine()) != null) {
                    response.append(line);
                }
                in.close();
                result=response.toString();
            }else {

                // Deal with redirect
                if (responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String line;
                    StringBuffer response = new StringBuffer();
                    while ((line = in.readLine()) != null) {
                        response.append(line);
                    }
                    in.close();
                    result = response.toString();
                }
            }

            Log.v("INFO", "Step 1, got Response");
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // A null or malformed result makes this throw, and the catch leaves jArray null. The
            // null check below then skips the loop, so the method returns "".
            jArray = new JSONArray(result);
        }catch(Exception e) {
            Log.e("JSON Parser", "Error parsing data 2 "+e.toString());
        }

        String sorteoId = null;
        // Without braces the for loop is the whole body of this if, so a null array skips straight
        // to the final return.
        if (null != jArray)
        for(int i = 0; i < jArray.length(); i++) {

            try {
                JSONObject json = jArray.getJSONObject(i);
                Log.d("ARRAY",json.toString());
                // optString gives "" for a missing game_id, which does not equal a real gameID and
                // so returns "" at once. A missing id_sorteo likewise turns into "".
                if (json.optString("game_id").equals(gameID)) {
                    sorteoId = json.optString("id_sorteo");
                }else return "";
            } catch (Exception e) {
                // Covers an entry that is not a JSON object. The whole lookup gives up and returns
                // "" rather than skipping that entry.
                return "";
            }

        }

            // sorteoId is still null only when the array was empty, because every other path
            // either set it or returned already.
            if (null != sorteoId)
                return sorteoId;
        return "";
    }

    /**
     * Saves the whole array as one string. commit() writes synchronously, so the value is on disk
     * by the time getJSONFromUrl returns. Any error, such as a null array, is printed and
     * otherwise ignored.
     */
    private static void storeEuromillones(Context mContext, JSONArray jArray)
    {
        try {
            SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            mPreferences.edit().putString("EUROMILLONES", jArray.toString()).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Builds one draw object for each JSON entry. When storeLastID is true it also records each
     * draw's id through Helper and moves the favourite game's draw to the front of the result. Any
     * exception, such as a missing required field, stops the loop. The list built so far is then
     * returned without the reordering step.
     */
    public static ArrayList<Sorteo> parseSorteosJson(Context mContext, JSONArray jArray, boolean storeLastID) {

        // Every branch of the second switch assigns this afresh, so a value from the previous
        // entry never reaches the shared fields below.
        Sorteo sorteo = null;
        Sorteo lastSorteo = null;
        ArrayList<Sorteo> listSorteos = new ArrayList<Sorteo>();
        // Read here once and used for both the Euromillones fallback and the favourite check on
        // each entry.
        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

            try {
                Log.v("INFO", "Step 4 - " + jArray.length() + "sorteos cargados");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json = jArray.getJSONObject(i);

                    // game_id is required. A missing key throws and ends the parse for this entry
                    // and for all entries after it.
                    String gameId = json.getString("game_id");
                    Log.v("TRENDING", "gameid: "+gameId);
                    // 99 is kept for any code not listed below and leads to the default branch,
                    // which builds a plain Sorteo with only the shared fields.
                    int game_id = 99;

                    // Turns the text game code into an index so the next switch can pick the draw
                    // type. The order of the numbers matters only for the pairing between these
                    // two switches.
                    switch(gameId) {
                        case "LNAC":
                            game_id = 0;
                            break;
                        case "LAPR":
                            game_id = 1;
                            break;
                        case "EMIL":
                            game_id = 2;
                            break;
                        case "BONO":
                            game_id = 3;
                            break;
                        case "ELGR":
                            game_id = 4;
                            break;
                        case "LAQU":
                            game_id= 5;
                            break;
                        case "QGOL":
                            game_id = 6;
                            break;
                        case "LOTU":
                        	game_id = 7;
                        	break;
                        case "QUPL":
                        	game_id = 8;
                        	break;
                    }

                    // One loop counter shared by every list loop in the branches below. Each loop
                    // resets it to 0 before use.
                    int count = 0;
                    switch (game_id) {
                        case 0:
                            // LOTERIA NACIONAL
                            LoteriaNacional loteria = new LoteriaNacional();
                            sorteo = loteria;

                            if (json.has("nombre")) {
                                loteria.setNombre(json.getString("nombre"));
                            }

                            if (json.has("lugar")) {
                                loteria.setLugar(json.getString("lugar"));
                            }

                            if (json.has("num_sorteo")) {
                                loteria.setNumSorteo(json.getString("num_sorteo"));
                            }

                            if (json.has("combinacion")) {
                                JSONObject combinacion = json.getJSONObject("combinacion");
                                // When "combinacion" is present, primer_premio inside it is
                                // required and getString throws without it. The other keys in this
                                // block are optional.
                                loteria.setPrimerPremio(combinacion.getString("primer_premio"));

                                if (combinacion.has("segundo_premio")) {
                                    loteria.setSegundoPremio(combinacion.getString("segundo_premio"));
                                }

                                // Both spellings of the second-prize key are accepted. If both
                                // appear, this one is applied last and wins.
                                if (combinacion.has("Segundo_premio")) {
                                    loteria.setSegundoPremio(combinacion.getString("Segundo_premio"));
                                }

                                if (combinacion.has("fraccion")) {
                                    loteria.setFraccion(combinacion.getString("fraccion"));
                                }
                                if (combinacion.has("serie")) {
                                    loteria.setSerie(combinacion.getString("serie"));
                                }
                            }

                            // Top-level fraccion and serie are applied after the ones in
                            // combinacion, so they override them when both are present.
                            if (json.has("fraccion")) {
                                loteria.setFraccion(json.getString("fraccion"));
                            }

                            if (json.has("serie")) {
                                loteria.setSerie(json.getString("serie"));
                            }

                            if (json.has("reintegros")) {
                                String reintegro_string = "";
                                JSONArray reintegros = json.getJSONArray("reintegros");

                                // Joins the reintegros with spaces and trims the trailing one. For
                                // example, [3, 7] builds "3 7 " and stores "3 7".
                                for (count = 0; count < reintegros.length(); count++) {
                                    reintegro_string += reintegros.get(count) + " ";
                                }
                                loteria.setReintegro(reintegro_string.trim());
                            }

                            if (json.has("escrutinio")) {
                                JSONArray escrutinio = json.getJSONArray("escrutinio");
                                // Each prize row needs tipo, premio and ganadores as strings. A
                                // missing key throws and ends the whole parse, not just this row.
                                for (count = 0; count < escrutinio.length(); count++) {
                                    JSONObject current_escrutinio = escrutinio.getJSONObject(count);
                                    String tipo = current_escrutinio.getString("tipo");
                                    String premio = current_escrutinio.getString("premio");
                                    String ganadores = current_escrutinio.getString("ganadores");
                                    loteria.addEscrutinio(new Escrutinio(tipo, premio, ganadores));
                                }
                            }

                            loteria.setIconoMenu(R.drawable.ic_loteria_menu);
                            loteria.setImagenFondo(R.drawable.logo_loteria_landing);
                            loteria.setNombreSorteo(mContext.getString(R.string.loteria_nacional));

                            break;

                        case 1:
                            // PRIMITIVA
                            Primitiva primitiva = new Primitiva();
                            sorteo = primitiva;

                            if (json.has("combinacion")) {
                                primitiva.setCombinacion(json.getString("combinacion"));
                            }

                            if (json.has("joker")) {
                                // A joker block must carry both "combinacion" and "bote_joker",
                                // because getString throws on either one missing.
                                JSONObject combinacion = json.getJSONObject("joker");
                                primitiva.setCombinacionJoker(combinacion.getString("combinacion"));
                                primitiva.setBoteJoker(combinacion.getString("bote_joker"));
                            }

                            if (json.has("escrutinio")) {
                                JSONArray escrutinio = json.getJSONArray("escrutinio");
                                for (count = 0; count < escrutinio.length(); count++) {
                                    JSONObject current_escrutinio = escrutinio.getJSONObject(count);
                                    String tipo = current_escrutinio.getString("tipo");
                                    String premio = current_escrutinio.getString("premio");
                                    String ganadores = current_escrutinio.getString("ganadores");
                                    primitiva.addEscrutinio(new Escrutinio(tipo, premio, ganadores));
                                }
                            }

                            if (json.has("escrutinio_joker")) {
                                JSONArray escrutinio = json.getJSONArray("escrutinio_joker");
                                // Joker prize rows go into the same list as the main rows. They
                                // are built with the four-argument constructor and take their
                                // position in the joker array as the last argument, so they use a
                                // different constructor from the main rows above.
                                for (count = 0; count < escrutinio.length(); count++) {
                                    JSONObject current_escrutinio = escrutinio.getJSONObject(count);
                                    String tipo = current_escrutinio.getString("tipo");
                                    String premio = current_escrutinio.getString("premio");
                                    String ganadores = current_escrutinio.getString("ganadores");
                                    primitiva.addEscrutinio(new Escrutinio(tipo, premio, ganadores, count));
                                }
                            }

                            primitiva.setIconoMenu(R.drawable.ic_primitiva_menu);
                            primitiva.setImagenFondo(R.drawable.logo_primitiva_landing);
                            primitiva.setNombreSorteo(mContext.getString(R.string.primitiva));

                            break;
                        case 2:
                            // EUROMILLONES
                            Euromillones euromillones = new Euromillones();
                            sorteo = euromillones;

                            if (json.has("combinacion")) {
                                euromillones.setCombinacion(json.getString("combinacion"));
                            }

                            if (json.has("escrutinio")) {
                                JSONArray escrutinio = json.getJSONArray("escrutinio");
                                for (count = 0; count < escrutinio.length(); count++) {
                                    JSONObject current_escrutinio = escrutinio.getJSONObject(count);
                                    String tipo = current_escrutinio.getString("tipo");
                                    String premio = current_escrutinio.getString("premio");
                                    String ganadores = current_escrutinio.getString("ganadores");
                                    // Euromillones rows also require ganadores_eu, which goes to
                                    // the constructor that takes it.
                                    String ganadores_eu = current_escrutinio.getString("ganadores_eu");
                                    euromillones.addEscrutinio(new Escrutinio(tipo, premio, ganadores, ganadores_eu));
                                }
                            }

                            euromillones.setIconoMenu(R.drawable.ic_euromillon_menu);
                            euromillones.setImagenFondo(R.drawable.logo_euromillones_landing);
                            euromillones.setNombreSorteo(mContext.getString(R.string.euromillones));
                            // The id is set here, before the millon lookup, because the fallback
                            // below compares stored entries against getIdSorteo(). The shared code
                            // later sets it again from the required id_sorteo.
                            if (json.has("id_sorteo")) {
                                euromillones.setIdSorteo(json.optString("id_sorteo"));
                            }

                            if (json.has("millon")) {
                                // optString gives "" if the millon block has no combinacion key.
                                sorteo.combinacionMillon = json.optJSONObject("millon").optString("combinacion");
                            }
                            else {
                                // Fall back to the stored Euromillones draws for the millon combination
                                try {
                                    // With nothing saved yet the default "" does not parse as an
                                    // array. The exception is caught below and combinacionMillon
                                    // stays unset.
                                    String euromillonesStr = mPreferences.getString("EUROMILLONES", "");
                                    JSONArray jsonArrayEuro= new JSONArray(euromillonesStr);
                                    // Scans the saved Euromillones array for an entry with the
                                    // same id_sorteo. If more than one matches, the last one sets
                                    // the value. A matching entry with no millon object throws,
                                    // which the catch below handles, ending the scan.
                                    for (int u = 0; u < jsonArrayEuro.length(); u++) {
                                        JSONObject jsonEuro = jsonArrayEuro.getJSONObject(u);
                                        if (jsonEuro.optString("id_sorteo").equals(euromillones.getIdSorteo())
                                                && jsonEuro.optJSONObject("millon").getString("combinacion") != null)
                                            sorteo.combinacionMillon = jsonEuro.optJSONObject("millon").getString("combinacion");
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case 3:
                            // BONOLOTO
                            Bonoloto bonoloto = new Bonoloto();
                            sorteo = bonoloto;

                            if (json.has("combinacion")) {
                                bonoloto.setCombinacion(json.getString("combinacion"));
                            }

                            if (json.has("escrutinio")) {
                                JSONArray escrutinio = json.getJSONArray("escrutinio");
                                for (count = 0; count < escrutinio.length(); count++) {
                                    JSONObject current_escrutinio = escrutinio.getJSONObject(count);
                                    String tipo = current_escrutinio.getString("tipo");
                                    String premio = current_escrutinio.getString("premio");
                                    String ganadores = current_escrutinio.getString("ganadores");
                                    bonoloto.addEscrutinio(new Escrutinio(tipo, premio, ganadores));
                                }
                            }

                            bonoloto.setIconoMenu(R.drawable.ic_bonoloto_menu);
                            bonoloto.setImagenFondo(R.drawable.logo_bonoloto_landing);
                            bonoloto.setNombreSorteo(mContext.getString(R.string.bonoloto));

                            break;
                        case 4:
                            // EL GORDO
                            Gordo elgordo = new Gordo();
                            sorteo = elgordo;

                            if (json.has("combinacion")) {
                                elgordo.setCombinacion(json.getString("combinacion"));
                            }

                            if (json.has("escrutinio")) {
                                JSONArray escrutinio = json.getJSONArray("escrutinio");
                                for (count = 0; count < escrutinio.length(); count++) {
                                    JSONObject current_escrutinio = escrutinio.getJSONObject(count);
                                    String tipo = current_escrutinio.getString("tipo");
                                    String premio = current_escrutinio.getString("premio");
                                    String ganadores = current_escrutinio.getString("ganadores");
                                    elgordo.addEscrutinio(new Escrutinio(tipo, premio, ganadores));
                                }
                            }

                            elgordo.setIconoMenu(R.drawable.ic_gordo_menu);
                            elgordo.setImagenFondo(R.drawable.logo_gordo_landing);
                            elgordo.setNombreSorteo(mContext.getString(R.string.gordo));

                            break;
                        case 5:
                            // QUINIELA
                            Quiniela laquiniela = new Quiniela();
                            sorteo = laquiniela;

                            if (json.has("combinacion")) {
                                laquiniela.setCombinacion(json.getString("combinacion"));
                            }

                            if (json.has("jornada")) {
                                laquiniela.setJornada(json.getString("jornada"));
                            }

                            if (json.has("temporada")) {
                                laquiniela.setTemporada(json.getString("temporada"));
                            }

                            if (json.has("escrutinio")) {
                                JSONArray escrutinio = json.getJSONArray("escrutinio");
                                for (count = 0; count < escrutinio.length(); count++) {
                                    JSONObject current_escrutinio = escrutinio.getJSONObject(count);
                                    String tipo = current_escrutinio.getString("tipo");
                                    String premio = current_escrutinio.getString("premio");
                                    String ganadores = current_escrutinio.getString("ganadores");
                                    laquiniela.addEscrutinio(new Escrutinio(tipo, premio, ganadores));
                                }
                            }

                            if (json.has("partidos")) {
                                JSONArray partidos = json.getJSONArray("partidos");
                                for (count = 0; count < partidos.length(); count++) {
                                    JSONObject current_partido = partidos.getJSONObject(count);

                                    // Each match needs local and visitante. signo and marcador
                                    // default to "" when absent, and the date is set only if
                                    // present.
                                    String local = current_partido.getString("local");
                                    String visitante = current_partido.getString("visitante");

                                    String signo = "";
                                    if (current_partido.has("signo")) {
                                        signo = current_partido.getString("signo");
                                    }

                                    String marcador = "";
                                    if (current_partido.has("marcador")) {
                                        marcador = current_partido.getString("marcador");
                                    }

                                    Partido partido = new Partido(local, visitante, signo, marcador);

                                    if (current_partido.has("fecha")) {
                                        partido.setFecha(current_partido.getString("fecha"));
                                    }

                                    laquiniela.addPartido(partido);

                                }
                            }


                            laquiniela.setIconoMenu(R.drawable.ic_quiniela_menu);
                            laquiniela.setImagenFondo(R.drawable.logo_quiniela_landing);
                            laquiniela.setNombreSorteo(mContext.getString(R.string.quiniela));

                            break;
                        case 6:
                            // QUINIGOL
                            Quinigol quinigol = new Quinigol();
                            sorteo = quinigol;

                            // Unlike the branches above, Quinigol, Lototurf and Quintuple Plus
                            // read "combinacion" without checking it first, so an entry missing it
                            // throws and ends the parse.
                            quinigol.setCombinacion(json.getString("combinacion"));

                            if (json.has("jornada")) {
                                quinigol.setJornada(json.getString("jornada"));
                            }

                            if (json.has("temporada")) {
                                quinigol.setTemporada(json.getString("temporada"));
                            }

                            if (json.has("escrutinio")) {
                                JSONArray escrutinio = json.getJSONArray("escrutinio");
                                for (count = 0; count < escrutinio.length(); count++) {
                                    JSONObject current_escrutinio = escrutinio.getJSONObject(count);
                                    String tipo = current_escrutinio.getString("tipo");
                                    String premio = current_escrutinio.getString("premio");
                                    String ganadores = current_escrutinio.getString("ganadores");
                                    quinigol.addEscrutinio(new Escrutinio(tipo, premio, ganadores));
                                }
                            }

                            if (json.has("partidos")) {
                                JSONArray partidos = json.getJSONArray("partidos");
                                for (count = 0; count < partidos.length(); count++) {
                                    JSONObject current_partido = partidos.getJSONObject(count);

                                    // Same rules as the Quiniela matches, except that no date is
                                    // read for Quinigol matches.
                                    String local = current_partido.getString("local");
                                    String visitante = current_partido.getString("visitante");

                                    String signo = "";
                                    if (current_partido.has("signo")) {
                                        signo = current_partido.getString("signo");
                                    }

                                    String marcador = "";
                                    if (current_partido.has("marcador")) {
                                        marcador = current_partido.getString("marcador");
                                    }

                                    quinigol.addPartido(new Partido(local, visitante, signo, marcador));

                                }
                            }

                            quinigol.setIconoMenu(R.drawable.ic_quinigol_menu);
                            quinigol.setImagenFondo(R.drawable.logo_quinigol_landing);
                            quinigol.setNombreSorteo(mContext.getString(R.string.quinigol));

                            break;
                        case 7:
                        	//Lototurf
                        	Lototurf lotu = new Lototurf();
                            sorteo = lotu;

                            lotu.setCombinacion(json.getString("combinacion"));

                            if (json.has("escrutinio")) {
                                JSONArray escrutinio = json.getJSONArray("escrutinio");
                                for (count = 0; count < escrutinio.length(); count++) {
                                    JSONObject current_escrutinio = escrutinio.getJSONObject(count);
                                    String tipo = current_escrutinio.getString("tipo");
                                    String premio = current_escrutinio.getString("premio");
                                    String ganadores = current_escrutinio.getString("ganadores");
                                    lotu.addEscrutinio(new Escrutinio(tipo, premio, ganadores));
                                }
                            }

                            // Lototurf and Quintuple Plus share the same menu icon but use
                            // different background images.
                            lotu.setIconoMenu(R.drawable.ic_lototurf_quintuple_menu);
                            lotu.setImagenFondo(R.drawable.logo_lototurf_landing);
                            lotu.setNombreSorteo(mContext.getString(R.string.lototurf));

                        	break;
                        case 8:
                        	//Quintuple Plus
                        	QuintuplePlus qup = new QuintuplePlus();
                            sorteo = qup;

                            qup.setCombinacion(json.getString("combinacion"));

                            if (json.has("escrutinio")) {
                                JSONArray escrutinio = json.getJSONArray("escrutinio");
                                for (count = 0; count < escrutinio.length(); count++) {
                                    JSONObject current_escrutinio = escrutinio.getJSONObject(count);
                                    String tipo = current_escrutinio.getString("tipo");
                                    String premio = current_escrutinio.getString("premio");
                                    String ganadores = current_escrutinio.getString("ganadores");
                                    qup.addEscrutinio(new Escrutinio(tipo, premio, ganadores));
                                }
                            }

                            qup.setIconoMenu(R.drawable.ic_lototurf_quintuple_menu);
                            qup.setImagenFondo(R.drawable.logo_quintuple_landing);
                            qup.setNombreSorteo(mContext.getString(R.string.quintuple_plus));
                        	
                        	
                        	
                        	break;
                        default:
                            // UNKNOWN ULTRA MEGA
                            sorteo = new Sorteo();
                            break;
                    }

                    // GENERIC FIELDS
                    if (json.has("fecha")) {
                        sorteo.setFechaSorteo(json.getString("fecha"));
                    } else {
                        sorteo.setFechaSorteo(json.getString("fecha_sorteo"));
                    }
                    // dia_semana, id_sorteo, game_id, anyo, premio_bote and recaudacion are
                    // required for every entry. premios, apuestas and fondo_bote are optional.
                    sorteo.setDiaSemana(json.getString("dia_semana"));
                    sorteo.setIdSorteo(json.getString("id_sorteo"));
                    sorteo.setGameId(json.getString("game_id"));
                    sorteo.setAnyo(json.getString("anyo"));
                    if (json.has("premios")) {
                        sorteo.setPremios(json.getString("premios"));
                    }
                    sorteo.setPremioBote(json.getString("premio_bote"));
                    if (json.has("apuestas")) {
                        sorteo.setApuestas(json.getString("apuestas"));
                    }
                    sorteo.setRecaudacion(json.getString("recaudacion"));

                    if (json.has("fondo_bote")) {
                        sorteo.setFondoBote(json.getString("fondo_bote"));
                    }

                    if (storeLastID) {
                        // Records the draw id for each game as the entries are processed. If a
                        // game appears more than once, the call for its last entry runs last.
                        Helper.guardarUltimoSorteo(mContext, gameId, sorteo.getIdSorteo());
                    }

                    // "NONE" means the user has not picked a favourite. In that case La Primitiva
                    // ("LAPR") is treated as the favourite.
                    String sorteoFavorito = mPreferences.getString("sorteoFavorito", "NONE");

                    // When storeLastID is true, an entry of the favourite game, or of LAPR when
                    // there is no favourite, is held back instead of added. If several entries
                    // qualify, each one replaces the previous, so only the last is kept and the
                    // others are left out of the result. Without storeLastID every entry is added
                    // in JSON order.
                    if (!((sorteoFavorito.equals("NONE") && ("LAPR".equals(gameId)) && (storeLastID)) || (!sorteoFavorito.equals("NONE") && sorteoFavorito.equals(gameId) && storeLastID))) {
                        listSorteos.add(sorteo);
                    } else {
                        Log.v("GUARDANDOR", "Guardando ultimos y asignando");
                        lastSorteo = sorteo;
                    }
                }

                // Appending the held-back draw and then reversing puts it first. Example with no
                // favourite and entries BONO, LAPR, EMIL: the list is [BONO, EMIL] with LAPR held
                // back, appending gives [BONO, EMIL, LAPR], and reversing gives [LAPR, EMIL,
                // BONO].
                if (storeLastID) {
                    Log.v("GUARDANDOR", "Reversing");
                    if (lastSorteo != null) listSorteos.add(lastSorteo);
                    Collections.reverse(listSorteos);
                }
            } catch (Exception e) {
                // The list is returned as it stood when the error happened: entries already added
                // stay, and neither the held-back draw nor the reversal is applied.
                e.printStackTrace();
            }
            return listSorteos;
    }

    /**
     * Records the id_sorteo of each entry against its game_id through Helper, in array order. If a
     * game code appears more than once, its last entry is recorded last.
     */
    public static void saveLotteriesID(Context mContext, JSONArray jArray){// save last id lotteries
        System.out.println("Saving lotteries ids...");
		for (int i=0; i<jArray.length(); i++){
			JSONObject jObject;
			try {
				jObject = jArray.getJSONObject(i);
                // game_id is required, while id_sorteo becomes "" when absent. An entry that
                // throws is printed and skipped, and the loop carries on with the next one.
                Helper.guardarUltimoSorteo(mContext, jObject.getString("game_id"), jObject.optString("id_sorteo"));	
				}
				catch (JSONException e) {
				 e.printStackTrace();
				}
		}
    }
}
