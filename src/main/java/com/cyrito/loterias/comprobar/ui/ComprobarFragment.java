/*
 * Lets the user check a lottery ticket number against a recent draw. onCreateView fills the
 * number, fraction and series fields from the fragment arguments and builds the draw URL.
 * onActivityCreated then starts CargarSorteosTask, which fetches two JSON arrays in the
 * background, merges them into sorteosList and refreshes the spinner on the UI thread. The button
 * compares the typed number with the selected draw's first and second prizes and writes the
 * outcome into mResultado. Both task classes share isLoading, pDialog and sorteosList, and
 * onActivityCreated must run before any task or click because it sets mAct.
 */
package com.cyrito.loterias.comprobar.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyrito.loterias.R;
import com.cyrito.loterias.comprobar.SorteosSpinnerAdapter;
import com.cyrito.loterias.config.Config;
import com.cyrito.loterias.sorteos.SorteosListAdapter;
import com.cyrito.loterias.sorteos.model.Sorteo;
import com.cyrito.loterias.sorteos.ui.BuscarFechaDialog;
import com.cyrito.loterias.util.Helper;
import com.cyrito.loterias.util.JSONHelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;

public class ComprobarFragment extends Fragment {

    /**
     * Passed as the third value into the Config.COMPROBAR_LOTERIA_URLV3 format string in
     * onCreateView.
     */
    public static final int MAX_RESULTADOS = 9;
    private Activity mAct;
    private LinearLayout ll;
    RelativeLayout pDialog;
    /**
     * Null until a CargarSorteosTask finishes doInBackground and replaces it with a new list; both
     * onPostExecute methods treat null as no connection.
     */
    private ArrayList<Sorteo> sorteosList = null;
    private ListView feedListView = null;
    private SorteosListAdapter feedListAdapter = null;
    Integer currentPage = 1;
    /**
     * While isLoading is true, a newly started task cancels itself in onPreExecute, so only one
     * load's onPostExecute resets the flag and hides the progress holder.
     */
    Boolean isLoading = false, guardarUltimos = false;
    private Bundle savedInstanceState;
    private ComprobarFragment routesFragment;

    // Layout components
    EditText mNumeroDecimo, mFraccion, mSerie;
    Button mComprobarSorteo;
    Spinner mFechaSorteo;
    TextView mResultado;
    private BuscarFechaDialog buscarFechaDialog;
    String apiUrl, apiPremiosUrl;
    String juegoActual;
    String numeroDecimo;
    String fraccion;
    String serie;
    private View footerView;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        ll = (LinearLayout) inflater.inflate(R.layout.fragment_comprobar_loteria, container, false);

        // getArguments() must be non-null here; a missing key gives null, and setText(null) leaves
        // that field empty.
        numeroDecimo = getArguments().getString(EscanerFragment.NUMERO_DECIMO);
        fraccion = getArguments().getString(EscanerFragment.FRACCION);
        serie = getArguments().getString(EscanerFragment.SERIE);
        mNumeroDecimo = ll.findViewById(R.id.numeroDecimo);
        mFraccion = ll.findViewById(R.id.fraccion);
        mSerie = ll.findViewById(R.id.serie);
        mNumeroDecimo.setText(numeroDecimo);
        mFraccion.setText(fraccion);
        mSerie.setText(serie);

        mFechaSorteo = ll.findViewById(R.id.fechaSorteo);
        mComprobarSorteo = ll.findViewById(R.id.comprobarSorteo);

        mComprobarSorteo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comprobarSorteo();
            }
        });

        mResultado = ll.findViewById(R.id.resultado);

        // Definición de API
        // Proveemos la url para cargar toda la información necesaria
        apiUrl = Config.COMPROBAR_LOTERIA_URLV3;
        // juegoActual is sent both to Helper.getUltimoSorteo and into the URL format, which then
        // takes the game code, the last draw and MAX_RESULTADOS in that order; onActivityCreated
        // loads from the resulting apiUrl.
        juegoActual = "LNAC";

        // Aquí es se consigue el ultimo sorteo
        String ultimoSorteo = Helper.getUltimoSorteo(getActivity(), juegoActual);

        // Construimos la URL con todos los parametros necesarios
        apiUrl = String.format(apiUrl, juegoActual, ultimoSorteo, MAX_RESULTADOS);

        return ll;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mAct is first set here, and the date listener, the error branch of comprobarSorteo and
        // both tasks read it.
        mAct = getActivity();

        BuscarFechaDialog.BuscarFechaDialogListener buscarListener = new BuscarFechaDialog.BuscarFechaDialogListener() {
            @Override
            public void onBuscarFecha(String fecha, String fechaFormateada) {
                Log.v("FECHITA", fecha);
                mAct.setTitle(fechaFormateada);


                // This overwrites apiUrl with a query for every game on the chosen date. The fixed
                // latest-draws query in CargarSorteosTask is still merged in ahead of it.
                apiUrl = "https://www.loteriasyapuestas.es/servicios/fecha?game_id=TODOS&fecha_sorteo=" + fecha;

                // Passing true shows the progress holder and clears the current list before the
                // reload.
                new CargarSorteosTask(apiUrl, true).execute();
            }
        };

        // Creamos el objeto para buscar una fecha usando el Dialog
        buscarFechaDialog = new BuscarFechaDialog(mAct, buscarListener);


        // Initial load with the URL built in onCreateView; its result fills the spinner in
        // onPostExecute.
        new CargarSorteosTask(apiUrl, true).execute();

    }

    /**
     * A new adapter is built over sorteosList on each refresh, so the spinner's selection returns
     * to the first draw.
     */
    private void updateUltimosSorteosSpinner() {

        SorteosSpinnerAdapter adapter = new SorteosSpinnerAdapter(getActivity(),
                android.R.layout.simple_spinner_item, sorteosList);
        mFechaSorteo.setAdapter(adapter);
    }

    /**
     * Without a selected draw, as before the draws load, no result is written. The draw needs at
     * least three Escrutinio entries. Entries 0 and 1 hold the first and second prize amounts.
     */
    private void comprobarSorteo() {

        // The result view is made visible before the null check, so it shows even when no draw is
        // selected.
        mResultado.setVisibility(View.VISIBLE);
        Sorteo sorteoSeleccionado = (Sorteo) mFechaSorteo.getSelectedItem();
        if (sorteoSeleccionado == null) return;
        String premioPrimero = sorteoSeleccionado.getPrimerPremio();
        String premioSegundo = sorteoSeleccionado.getSegundoPremio();

        String premioPrimeroMoney = sorteoSeleccionado.getEscrutinio().get(0).getPremio();
        String premioSegundoMoney = sorteoSeleccionado.getEscrutinio().get(1).getPremio();
        String premioTercero = sorteoSeleccionado.getEscrutinio().get(2).getPremio();

        // These start as the raw amounts, so if parsing fails below, the message shows the
        // unformatted text.
        String premioPrimeroFormatted = sorteoSeleccionado.getEscrutinio().get(0).getPremio();
        String premioSegundoFormatted = sorteoSeleccionado.getEscrutinio().get(1).getPremio();

        try {
            Locale spanish = new Locale("es", "ES");
            NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(spanish);
            // The comma becomes a dot because Double.parseDouble only reads dot decimals. For
            // example, "12,5" becomes 12.5 and is shown as "12,50 €". "1.000,00" turns into
            // "1.000.00", throws, and keeps the raw text.
            premioPrimeroFormatted = currencyFormatter.format(Double.parseDouble(premioPrimeroMoney.replace(",", ".")));
            premioSegundoFormatted = currencyFormatter.format(Double.parseDouble(premioSegundoMoney.replace(",", ".")));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


        // An empty number field gets an error message and skips the prize comparison.
        if (!TextUtils.isEmpty(mNumeroDecimo.getText().toString())) {
            // El primero puedo comprobarlo usando todo el número
            String numeroDecimo = mNumeroDecimo.getText().toString();
            String ultimoDigito = numeroDecimo.substring(numeroDecimo.length() - 1);
            // Matching is exact string equality. For example, "1234" does not match a prize of
            // "01234", so leading zeros must be typed as the draw stores them.
            if (premioPrimero.equals(mNumeroDecimo.getText().toString())) {
                // Entonces es el premio primero
                mResultado.setText("Felicidades!! Has ganado el primer premio con un valor de " + premioPrimeroFormatted);
            } else if (premioSegundo.equals(mNumeroDecimo.getText().toString())) {
                // Entonces es el premio segundo
                mResultado.setText("Felicidades!! Has ganado el segundo premio con un valor de " + premioSegundoFormatted + " al décimo!");
            } else {
                // Any number that equals neither the first nor the second prize reaches this
                // branch, including numbers with spaces or a different length.
                mResultado.setText("Lamentablemente el número "  + numeroDecimo + " no está premiado.");

            }
        } else {
            mNumeroDecimo.setError(mAct.getString(R.string.decimo_no_valido));
        }


    }



    /**
     * Es la clase para obtener el JSON en
     * Asíncrono
     */
    private class ComprobarSorteoTask extends AsyncTask<String, Integer, Void> {

        /**
         * Fetch URL and draw id given by the caller; doInBackground reads only url.
         */
        String url;
        String idSorteo;
        ComprobarSorteoTask(String url, String idSorteo){
            this.url = url;
            this.idSorteo = idSorteo;
        }

        @Override
        protected void onPreExecute() {

            Helper.isOnline(mAct, true, true);
            if (isLoading) {
                // After cancel(true) here, AsyncTask runs onCancelled instead of onPostExecute,
                // but the rest of this onPreExecute still runs.
                this.cancel(true);
            } else {
                isLoading = true;
            }

            // The progress holder is looked up each time, and pDialog stays set for onPostExecute
            // to hide.
            pDialog = ll.findViewById(R.id.progressBarHolder);

            if (pDialog.getVisibility() == View.GONE) {
                pDialog.setVisibility(View.VISIBLE);
            }

            if (sorteosList != null) {
                sorteosList.clear();
            }
        }

        @Override
        protected void onPostExecute(Void result) {


            if (sorteosList != null) {
                // Y actualizamos el spinner
                updateUltimosSorteosSpinner();

            } else {
                Helper.noConnection(mAct, true);
            }

            if (pDialog.getVisibility() == View.VISIBLE) {
                pDialog.setVisibility(View.GONE);
            }

            isLoading = false;

        }

        @Override
        protected Void doInBackground(String... arg0) {
            Log.v("INFO","Step 0, started " + url);
            // sorteosList is not reassigned here. onPostExecute therefore refreshes the spinner
            // from the list that onPreExecute cleared, or reports no connection if it was still
            // null.
            JSONHelper.getJSONFromUrl(this.url, getContext());
            Log.v("INFO","Step 2, got JsonObjoct");


            return null;
        }
    }

    private class CargarSorteosTask extends AsyncTask<String, Integer, Void> {

        String url;
        /**
         * Only when true does onPreExecute look up pDialog, show it and clear the old list;
         * onPostExecute reads pDialog either way.
         */
        boolean initialLoad;
        CargarSorteosTask(String url, boolean initialLoad){
            this.url = url;
            this.initialLoad = initialLoad;
        }

        @Override
        protected void onPreExecute() {

            Helper.isOnline(mAct, true, true);
            if (isLoading) {
                // A load started while another runs is cancelled, and its onPostExecute does not
                // run.
                this.cancel(true);
            } else {
                isLoading = true;
            }

            if (initialLoad) {


                pDialog = ll.findViewById(R.id.progressBarHolder);

                if (pDialog.getVisibility() == View.GONE) {
                    pDialog.setVisibility(View.VISIBLE);
                }

                if (sorteosList != null) {
                    sorteosList.clear();
                }
            }


        }

        @Override
        protected void onPostExecute(Void result) {


            if (sorteosList != null) {
                // Y actualizamos el spinner
                updateUltimosSorteosSpinner();

            } else {
                // sorteosList is null only if no load has ever completed doInBackground.
                Helper.noConnection(mAct, true);
            }

            if (pDialog.getVisibility() == View.VISIBLE) {
                pDialog.setVisibility(View.GONE);
            }




            // Cleared last, so the next CargarSorteosTask is allowed to run.
            isLoading = false;
        }

        @Override
        protected Void doInBackground(String... arg0) {
            Log.v("INFO","Step 0, started " + url);
            // The requested URL and the fixed latest-LNAC query are fetched one after the other on
            // this background thread, and guardarUltimos is passed unchanged to both parse calls.
            JSONArray jo = JSONHelper.getJSONFromUrl(url, getContext());
            JSONArray jo2 = JSONHelper.getJSONFromUrl("https://www.loteriasyapuestas.es/servicios/ultimos?game_id=LNAC", getContext());
            Log.v("INFO","Step 2, got JsonObjoct");
            ArrayList<Sorteo> ultimosSorteosList = JSONHelper.parseSorteosJson(getActivity(), jo2, guardarUltimos);


            ArrayList<Sorteo> sorteosLista = JSONHelper.parseSorteosJson(getActivity(), jo, guardarUltimos);


            // Latest draws come first, then the requested ones. For example, 3 latest plus 2 dated
            // draws give a 5-item spinner starting with the latest.
            ArrayList<Sorteo> sorteosArray = new ArrayList<>();
            sorteosArray.addAll(ultimosSorteosList);
            sorteosArray.addAll(sorteosLista);
            // A new list object replaces the field here, and onPostExecute reads it on the UI
            // thread to build the spinner adapter.
            sorteosList = sorteosArray;

            return null;
        }
    }
}
