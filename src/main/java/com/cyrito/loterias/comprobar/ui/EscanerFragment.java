/*
 * Scans barcodes with the camera through a ZXingScannerView that is created in onCreate and used
 * as the fragment's view. It has two modes, chosen by the sorteo argument. In EMIL mode, a QR
 * containing "P=7" is parsed into a BoletoEuromillon, SorteoDownloader fetches the recent draw
 * results, and analyzeEuromillonesResponse compares the ticket's bets and Millón codes with them
 * and shows the verdict in a dialog. Dismissing the dialog resumes scanning. In the other mode, a
 * CODE_128 of at least 16 characters is cut into number, fraction and series, and the fragment is
 * replaced by ComprobarFragment. The isScanned, sorteo, apiUrl and boletoEuromillon fields carry
 * state from the scan through the download to the analysis.
 */
package com.cyrito.loterias.comprobar.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.cyrito.loterias.MainActivity;
import com.cyrito.loterias.R;
import com.cyrito.loterias.config.Config;
import com.cyrito.loterias.sorteos.model.ApuestaEuromillon;
import com.cyrito.loterias.sorteos.model.BoletoEuromillon;
import com.cyrito.loterias.sorteos.model.Escrutinio;
import com.cyrito.loterias.sorteos.model.Euromillones;
import com.cyrito.loterias.util.Helper;
import com.cyrito.loterias.util.Logger;
import com.cyrito.loterias.util.ScanHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;
import java.util.Locale;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EscanerFragment extends Fragment implements ZXingScannerView.ResultHandler {

    /**
     * Set in onActivityCreated, so enviarResultado must not run before that callback.
     */
    private Activity mAct;
    /**
     * Built in onCreate and returned from onCreateView. Fragments run onCreate before
     * onCreateView, so the view exists when it is returned.
     */
    private ZXingScannerView mScannerView;
    private LinearLayout ll;

    /**
     * Blocks a second EMIL scan while one is being downloaded or its dialog is showing. resumeScan
     * and the invalid-code branch clear it.
     */
    private boolean isScanned = false;

    /**
     * Format template from Config, filled with the game code and the id derived from the last
     * stored draw.
     */
    private String apiUrl;

    /**
     * Argument keys that enviarResultado uses to pass the CODE_128 parts to ComprobarFragment.
     */
    public static final String FRACCION = "FRACCION";
    public static final String NUMERO_DECIMO = "NUMERO_DECIMO";
    public static final String SERIE = "SERIE";

    /**
     * Empty unless the fragment arguments carry MainActivity.DATA. Only the value "EMIL" switches
     * handleResult and onPostExecute into the Euromillones path.
     */
    private String sorteo = "";

    /**
     * Replaced on each accepted EMIL QR and read by analyzeEuromillonesResponse once the download
     * finishes.
     */
    private BoletoEuromillon boletoEuromillon;

    private Bundle savedInstanceState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        Logger.i("Alberto", "EscanerFragment onCreateView");
        apiUrl = Config.COMPROBAR_ULTIMO_V3;

        // The id comes from Helper, built from the last EMIL draw stored for this activity, and
        // fills the second slot of the URL template.
        String ultimoId = Helper.getNextId(Helper.getUltimoSorteo(getActivity(), "EMIL"));

        apiUrl = String.format(apiUrl, "EMIL", ultimoId);

        if (getArguments() != null && getArguments().containsKey(MainActivity.DATA)) {
            sorteo = getArguments().getString(MainActivity.DATA);

        }
        return mScannerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAct = getActivity();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        mScannerView = new ZXingScannerView(getActivity());
    }

    /**
     * The result handler is attached here on each resume and the camera is stopped in onPause, so
     * the camera runs only while the fragment is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(final Result rawResult) {
        String cadena = rawResult.getText();

        Logger.i("Alberto", "EscanerFragment resultado = " + cadena);
        Logger.i("Alberto", "EscanerFragment sorteo = " + sorteo);

        if(sorteo.equals("EMIL")) {
            // While a download or its result dialog is pending, more reads of the same code are
            // dropped.
            if(!isScanned) {
                isScanned = true;
                // Only QR texts containing "P=7" are parsed as tickets. Any other code clears the
                // flag and shows an alert, and scanning resumes when that alert is dismissed.
                if(cadena.contains("P=7")) {
                    boletoEuromillon = ScanHelper.getBoletoEuromillon(cadena);

                    // The URL is rebuilt at scan time, so it uses the last stored draw as it is
                    // now, not as it was when the view was created.
                    apiUrl = Config.COMPROBAR_ULTIMO_V3;

                    String ultimoSorteo = Helper.getNextId(Helper.getUltimoSorteo(getActivity(),
                            "EMIL"));
                    apiUrl = String.format(apiUrl, "EMIL", ultimoSorteo);
                    Logger.i("Alberto", "QR, url para consultar ULTIMO EUROMILLONES = " + apiUrl);

                    // onPostExecute picks the analysis by this field.
                    sorteo = "EMIL";
                    new SorteoDownloader().execute(apiUrl);
                }else{
                    Logger.i("Alberto", "QR no correspondiente a loterias");
                    isScanned = false;
                    showMaterialActionAlert("Código no válido",
                            "Solo válido para Euromillones y El millón");
                }
            }

            // Returning without resuming the preview keeps the camera paused until the result or
            // alert dialog is dismissed.
            return;
        }

        Logger.i("ESCANEANDO", "Barcode format = " + rawResult.getBarcodeFormat().toString());
        if(rawResult.getBarcodeFormat() == BarcodeFormat.CODE_128 && cadena.length() >= 16){
            // A CODE_128 payload is read by fixed offsets. Characters 11 to 15 are the number,
            // character 6 is the fraction and characters 7 to 9 are the series, so a shorter code is
            // ignored like any other code.
            String numeroDecimo = cadena.substring(11, 16);
            String fraccion = cadena.substring(6, 7);
            String serie = cadena.substring(7, 10);
            Log.v("ESCANEANDO", cadena);
            Log.v("ESCANEANDO", numeroDecimo + " - " + fraccion + " - " + serie);
            enviarResultado(numeroDecimo, fraccion, serie);
            Log.v("ESCANEANDO", cadena);
        }

        // Codes that are neither the EMIL QR nor a long enough CODE_128 are ignored, and scanning
        // continues.
        mScannerView.resumeCameraPreview(this);
    }

    /**
     * Packs the three CODE_128 parts under the key constants declared above and swaps
     * ComprobarFragment into R.id.container. mAct must already be set for the title change.
     */
    private void enviarResultado(String decimo, String fraccion, String serie){
        Fragment fragment = new ComprobarFragment();
        Bundle args = new Bundle();
        args.putString(NUMERO_DECIMO, decimo);
        args.putString(FRACCION, fraccion);
        args.putString(SERIE, serie);
        fragment.setArguments(args);

        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        mAct.setTitle(getString(R.string.comprobar));
    }

    /**
     * Downloads the result JSON off the main thread. The progress dialog shown before is hidden
     * after. Both casts require the hosting activity to be a MainActivity.
     */
    private class SorteoDownloader extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            ((MainActivity) getActivity())
                    .showMaterialProgress(
                            getString(R.string.loading),
                            getString(R.string.wait));
        }

        @Override
        protected String doInBackground(String... params) {
            // The only argument is the fully formatted apiUrl.
            String urlResultados = params[0];

            try {
                URL url = new URL(urlResultados);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Connect timeout of 60000 ms, that is 60 seconds.
                connection.setConnectTimeout(60000);
                connection.setRequestMethod("GET");

                int responseCode = connection.getResponseCode();

                // Any status other than 200, or any exception, falls through and returns "". new
                // JSONArray("") then throws JSONException, so the user sees the "(j)" error
                // dialog.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuffer response = new StringBuffer();

                    String inputLine;

                    // readLine drops line breaks, so the body is joined into one line. That does
                    // not change the JSON.
                    while ((inputLine = in.readLine()) != null)
                        response.append(inputLine);
                    in.close();
                    return response.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String response) {
            Log.i("Alberto", "json response = " + response);
            // The fragment may have left its activity, for example on rotation, while this ran.
            if (getActivity() == null) return;

            ((MainActivity) getActivity()).hideProgressDialog();

            // Only "EMIL" has an analysis. Any other value just hides the progress dialog.
            switch (sorteo) {
                case "EMIL":
                    analyzeEuromillonesResponse(response);
                    break;
            }
        }
    }


    /**
     * Parses the response as an array of draw blocks, finds the block whose date equals the
     * ticket's Euromillones date, and also looks for the ticket's Millón date. It then scores each
     * bet and builds one title and text for showMaterialActionAlert. A JSON error or a null field
     * ends in an error dialog instead.
     */
    private void analyzeEuromillonesResponse(String response){

        JSONArray json;

        String resultadoTitulo = "";
        String resultadoTexto = "";

        try {
            json = new JSONArray(response);

            boolean fechasDiferentes = true;

            // When the ticket's Euromillones and Millón dates are equal, the Millón result is read
            // from the same block. Otherwise it is searched for in a separate block and stored in
            // euromillonesMillon.
            if(boletoEuromillon.getFechaSorteo().equals(boletoEuromillon.getFechaSorteoMillon())){
                fechasDiferentes = false;
            }

            Logger.i("Alberto", "fechasDiferentes = " + fechasDiferentes);

            Logger.i("Alberto", "fechaSorteo Euromillones = " + boletoEuromillon.getFechaSorteo());
            Logger.i("Alberto", "fechaSorteo Millon = " + boletoEuromillon.getFechaSorteoMillon());

            // Both dates start empty. An empty date string later means "not found".
            Euromillones euromillonesEuromillon = new Euromillones();
            euromillonesEuromillon.setFechaSorteo("");
            euromillonesEuromillon.setFechaSorteoMillon("");

            // solo se instancia si hay fechas diferentes entre euromillones y el millon
            Euromillones euromillonesMillon = null;

            if(fechasDiferentes){
                euromillonesMillon = new Euromillones();
                euromillonesMillon.setFechaSorteoMillon("");
            }

            NumberFormat numberFormat = NumberFormat.getInstance(new Locale("es", "ES"));

            boolean encontradoMillon = false;

            for (int i = 0; i < json.length(); i++) {
                JSONObject euromillones = json.getJSONObject(i);
                String fechaSorteoServicio = euromillones.getString("fecha_sorteo");
                // Keeps the text before the first space, dropping any time part, so it can be
                // compared with the ticket's date strings.
                String fechaSorteo = fechaSorteoServicio.split(" ")[0];

                String fechaBoletoSorteo = boletoEuromillon.getFechaSorteo();
                String fechaBoletoSorteoMillon = boletoEuromillon.getFechaSorteoMillon();

                // comparar fechas para ver si el sorteo buscado ya se encuentra
                boolean fechaEncontrada = fechaSorteo.equals(fechaBoletoSorteo);

                if(fechaEncontrada) {
                    // si la fecha buscada fue encontrada
                    Log.i("Alberto", "analyzeEuromillonesResponse, Reusltado de Sorteo del " + fechaBoletoSorteo + " encontrado");
                    euromillonesEuromillon.setFechaSorteoString(fechaBoletoSorteo);
                    String combinacion = euromillones.getString("combinacion");
                    euromillonesEuromillon.setCombinacion(combinacion);

                    JSONArray escrutinio = euromillones.getJSONArray("escrutinio");

                    for (int j = 0; j < escrutinio.length(); j++) {

                        JSONObject combinaciones = escrutinio.getJSONObject(j);

                        String premio = combinaciones.getString("premio");
                        String ganadores = combinaciones.getString("ganadores");
                        String combinacionCodigo = "";

                        // Prize rows are paired with codes by position. Row j gets the j-th code,
                        // and rows beyond the code array get "". The prize lookup further down
                        // depends on the service listing rows in the same order as
                        // Config.COMBINACIONES_EUROMILLONES.
                        if(j < Config.COMBINACIONES_EUROMILLONES.length) combinacionCodigo = Config.COMBINACIONES_EUROMILLONES[j];

                        Escrutinio escrutinioObj = new Escrutinio(combinacionCodigo, premio, ganadores);

                        euromillonesEuromillon.addEscrutinio(escrutinioObj);
                    }

                    // solo se analiza si las fechas son iguales y el bloque trae el objeto millon
                    if(!fechasDiferentes && !euromillones.isNull("millon")){
                        // se obtiene el objeto Millon del bloque actual
                        JSONObject millon = euromillones.getJSONObject("millon");

                        // se obtiene la fecha del sorteo del millón y se guarda
                        // en euromillon aunque en realidad es del millon
                        euromillonesEuromillon.setFechaSorteoMillon(euromillonesEuromillon.getFechaSorteoString());

                        String combinacionMillon = millon.getString("combinacion");
                        euromillonesEuromillon.setCombinacionMillon(combinacionMillon);

                        long premioMillon = millon.getLong("importe");
                        euromillonesEuromillon.setPremioMillon(premioMillon);

                        encontradoMillon = true;
                    }
                }else{
                    // si la fecha buscada no fue encontrada
                    if(!fechasDiferentes){
                        // si las fechas son iguales

                        Logger.i("Alberto", fechaSorteo + " no concuerda con (euromillon) "
                                + fechaBoletoSorteo + " ni con (millon) "
                                + fechaBoletoSorteoMillon);
                    }else{
                        // With different dates, a block whose date equals the Millón date supplies
                        // the Millón result, as long as its "millon" field is present and not
                        // null.
                        if(fechaSorteo.equals(fechaBoletoSorteoMillon)){

                            if(euromillones.isNull("millon")){
                                Logger.i("Alberto", "Fechas diferentes, fecha millon encontrada pero objeto millon is null");
                            }else{
                                // se obtiene el objeto Millon del bloque actual
                                JSONObject millon = euromillones.getJSONObject("millon");

                                // se obtiene la fecha del sorteo del millón y se guarda
                                // en euromillon aunque en realidad es del millon
                                euromillonesMillon.setFechaSorteoMillon(fechaBoletoSorteoMillon);

                                String combinacionMillon = millon.getString("combinacion");
                                euromillonesMillon.setCombinacionMillon(combinacionMillon);

                                long premioMillon = millon.getLong("importe");
                                euromillonesMillon.setPremioMillon(premioMillon);

                                encontradoMillon = true;

                                Logger.i("Alberto", "Fechas diferentes, fecha millon encontrada, combinacion ganadora: "
                                        + euromillonesMillon.getCombinacionMillon());
                            }
                        }else{
                            Logger.i("Alberto", "Fechas diferentes, fecha millon no encontrada aún (servicio = "
                                    + fechaSorteo + "), (millon = " + fechaBoletoSorteoMillon + ")");
                        }
                    }
                }
            }

            // The date string is only filled when a block matched the ticket's Euromillones date.
            // Empty means the Euromillones draw was not in the response.
            if(euromillonesEuromillon.getFechaSorteoString().equals("")){
                Logger.i("Alberto", "Fecha euromillones vacía, boleto no encontrado");

                // si la fecha de euromillon es vacia entonces no se encontró el resultado
                // en el json recibido, el boleto no ha sido encontrado

                if(euromillonesMillon == null || euromillonesMillon.getFechaSorteoMillon().equals("")){
                    Logger.i("Alberto", "Fecha millon vacía, boleto no encontrado");
                    resultadoTexto = "Tu boleto no ha sido encontrado en los sorteos recientes.";
                    resultadoTitulo = "Boleto no encontrado";
                }else{
                    Logger.i("Alberto", "Fecha millon: " + euromillonesMillon.getFechaSorteoMillon());

                    String combinacionMillon = euromillonesMillon.getCombinacionMillon();
                    resultadoTitulo = "Sigue participando";
                    resultadoTexto = "Tu boleto no fue ganador de El Millón. Sigue participando";

                    // Every matching code writes the same message, so one win is reported however
                    // many codes match.
                    for (int i = 0; i < boletoEuromillon.getApuestasMillon().size(); i++) {
                        if(boletoEuromillon.getApuestasMillon().get(i).equals(combinacionMillon)){
                            resultadoTexto = "Tu boleto ha ganado El Millón con la combinación "
                                    + combinacionMillon + " felicidades.";
                            resultadoTitulo = "Felicidades";
                        }
                    }
                }

            }else{
                Logger.i("Alberto", "Boleto encontrado, se procederá a validar posibles premios");

                int aciertosPares;
                int aciertosEstrella;

                double totalPremios = 0;
                int premios = 0;

                // For each bet, count the numbers found among the five winning numbers (the array
                // without its two stars) and the stars equal to either winning star. The break
                // counts each number at most once. The counts form a code such as "3+1" for 3
                // numbers and 1 star.
                for (int i = 0; i < boletoEuromillon.getApuestasEuromillon().size(); ) {
                    ApuestaEuromillon apuestaActual = boletoEuromillon.getApuestasEuromillon().get(i);
                    aciertosPares = 0;
                    for (int par = 0; par < apuestaActual.getPares().size(); ) {
                        String parApuesta = apuestaActual.getPares().get(par);
                        Logger.i("Alberto", "Buscar apuesta: " + parApuesta);
                        // The last two entries of the combination array are the stars. For
                        // example, an array of 7 entries checks only indexes 0 to 4 here.
                        for (int combinacion = 0; combinacion < euromillonesEuromillon.getCombinacionArray().length - 2; combinacion++) {
                            String combinacionEuromillones = euromillonesEuromillon.getCombinacionArray()[combinacion];
                            if(parApuesta.equals(combinacionEuromillones)){
                                Logger.i("Alberto", parApuesta + " y " + combinacionEuromillones + " son iguales");
                                aciertosPares++;
                                break;
                            }else{
                                Logger.i("Alberto", parApuesta + " y " + combinacionEuromillones + " NO son iguales");
                            }
                        }
                        par++;
                        Logger.i("Alberto", "Se busco el par #" + par + " y van " + aciertosPares + " aciertos");
                    }

                    String estrella1 = euromillonesEuromillon.getEstrella1();
                    String estrella2 = euromillonesEuromillon.getEstrella2();
                    aciertosEstrella = 0;

                    for (int estr = 0; estr < apuestaActual.getEstrellas().size(); estr++) {
                        String estrella = apuestaActual.getEstrellas().get(estr);
                        Logger.i("Alberto", "Buscar estrella: " + estrella);

                        // The else-if counts each bet star once. For example, bet stars 3 and 7
                        // against winning stars 7 and 11 give 1.
                        if(estrella.equals(estrella1)){
                            aciertosEstrella++;
                            Logger.i("Alberto", estrella + " encontrada en estrella 1, aciertosEstrella = "
                                    + aciertosEstrella);
                        }else if (estrella.equals(estrella2)){
                            aciertosEstrella++;
                            Logger.i("Alberto", estrella + " encontrada en estrella 2, aciertosEstrella = "
                                    + aciertosEstrella);
                        }

                        if(aciertosEstrella == 2) {
                            Logger.i("Alberto", "Ya se tienen 2 estrellas, no hace falta buscar mas");
                        }
                    }

                    String aciertosCodigo = aciertosPares + "+" + aciertosEstrella;

                    //verificar si el código de aciertos entra en el array para escrutinio
                    int index = -1;
                    // Picks the first position whose code equals the bet's code, for example
                    // "3+1". A value of -1 means the bet wins nothing.
                    for(int iterator = 0; iterator < Config.COMBINACIONES_EUROMILLONES.length; iterator++){
                        if(aciertosCodigo.equals(Config.COMBINACIONES_EUROMILLONES[iterator])){
                            index = iterator;
                            break;
                        }
                    }

                    // solo hay premio si el index viene con algún valor correspondiente a alguno
                    // de los códigos que concuerden dentro de las posiciones en el array de combiaciones
                    if(index != -1) {
                        // The index into the code array is also used as the index into the prize
                        // rows, which relies on the row order set up above.
                        String premio = euromillonesEuromillon.getEscrutinio().get(index).getPremio();
                        try {
                            // Spanish locale parsing reads "." as grouping and "," as decimal, so
                            // "1.234,56" gives 1234.56. Parsing stops at the first character it
                            // cannot read. A value that cannot be parsed is logged and neither
                            // added to the total nor counted.
                            Number importePremio = numberFormat.parse(premio);
                            totalPremios += importePremio.doubleValue();
                            premios++;
                        } catch (Exception e) {
                            Logger.i("Alberto", "error de formato de moneda");
                            e.printStackTrace();
                        }

                        Logger.i("Alberto", "HAY premio: ");
                    }else{
                        Logger.i("Alberto", "No hay premio");
                    }

                    i++;

                    Logger.i("Alberto", "Apuesta (bloque) #" + i + " aciertos = " + aciertosCodigo);
                }

                if(premios > 0){
                    // Formats the total in the same locale, so 1234.5 is shown as "1.234,5". The
                    // count is the number of bets that won.
                    resultadoTexto = "Tu boleto fue ganador de €" + numberFormat.format(totalPremios) +
                            " en " + premios + " bloques. Felicidades";
                    resultadoTitulo = "Felicidades";
                }else{
                    resultadoTitulo = "Sigue participando";
                    resultadoTexto = "Tu boleto no fue ganador de Euromillones. Sigue participando";
                }

                // si hubo millón y las fechas son diferentes
                if(euromillonesMillon != null && !euromillonesMillon.getFechaSorteoMillon().equals("")){

                    String combinacionMillon = euromillonesMillon.getCombinacionMillon();

                    for (int i = 0; i < boletoEuromillon.getApuestasMillon().size(); i++) {
                        if(boletoEuromillon.getApuestasMillon().get(i).equals(combinacionMillon)){
                            if(premios > 0){
                                resultadoTexto += "\n\nTu boleto ha ganado El Millón con la combinación "
                                        + combinacionMillon + " felicidades.";
                                resultadoTitulo = "Felicidades";
                            }else{
                                resultadoTexto = "Tu boleto ha ganado El Millón con la combinación "
                                        + combinacionMillon + " felicidades.";
                                resultadoTitulo = "Felicidades";
                            }
                        }
                    }
                }else if(!euromillonesEuromillon.getFechaSorteoMillon().equals("")){
                    // si hubo millón y las fechas son iguales

                    String combinacionMillon = euromillonesEuromillon.getCombinacionMillon();

                    for (int i = 0; i < boletoEuromillon.getApuestasMillon().size(); i++) {
                        if(boletoEuromillon.getApuestasMillon().get(i).equals(combinacionMillon)){
                            if(premios > 0){
                                resultadoTexto += "\n\nTu boleto ha ganado El Millón con la combinación "
                                        + combinacionMillon + " felicidades.";
                            }else{
                                resultadoTexto = "Tu boleto ha ganado El Millón con la combinación "
                                        + combinacionMillon + " felicidades.";
                            }
                            resultadoTitulo = "Felicidades";
                        }
                    }
                }else{
                    // si las fechas son diferentes y el resultado de El Millón aún no se encontró
                    if(!encontradoMillon && fechasDiferentes){
                        // Only the title changes. The Euromillones text built above is kept,
                        // because the Millón draw is not yet in the response.
                        resultadoTitulo = "Pendiente";
                    }
                }

                Logger.i("JUEGO", "Premio total: " + numberFormat.format(totalPremios));
                Logger.i("JUEGO", "Numero de premios: " + premios);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // The "(j)" and "(n)" suffixes tell a JSON parse failure apart from a null value, such
            // as a missing ticket or date.
            resultadoTexto = "Hubo un error al leer tu boleto. Favor de verificar más tarde. (j)";
            resultadoTitulo = "Error";
        }catch (NullPointerException e){
            e.printStackTrace();
            resultadoTexto = "Hubo un error al leer tu boleto. Favor de verificar más tarde. (n)";
            resultadoTitulo = "Error";
        }

        // Runs on every path. Dismissing this dialog is what restarts scanning.
        showMaterialActionAlert(resultadoTitulo, resultadoTexto);
    }

    /**
     * Any dismissal, whether by the OK button or otherwise, calls resumeScan, which clears
     * isScanned and restarts the preview.
     */
    public void showMaterialActionAlert(String titulo, String msg){
        new MaterialDialog.Builder(getActivity())
                .backgroundColor(ContextCompat.getColor(getActivity(), R.color.white))
                .title(titulo)
                .titleColor(ContextCompat.getColor(getActivity(), R.color.primary_color))
                .content(msg)
                .contentColor(ContextCompat.getColor(getActivity(), R.color.black))
                .positiveText(getString(R.string.ok))
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        resumeScan();
                    }
                })
                .show();
    }

    private void resumeScan(){
        // Clears the flag and reattaches this fragment as handler, so the next code read is
        // handled again.
        if(mScannerView != null){
            Logger.i("Alberto", "QR, resumeScan");
            isScanned = false;
            mScannerView.resumeCameraPreview(this);
        }else{
            Logger.i("Alberto", "QR, mScannerView is null");
        }
    }
}
