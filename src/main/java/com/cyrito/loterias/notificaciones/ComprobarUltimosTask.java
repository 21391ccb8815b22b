/*
 * Downloads a JSON list of draws on a background thread, then on the main thread checks the
 * entries whose game id matches the favourite game saved in default shared preferences. It posts a
 * notification when that entry's draw id differs from the last id stored for the game. The
 * constructor reads both preference values. onPreExecute builds the PendingIntent that
 * createNotification attaches, so the AsyncTask order (onPreExecute, doInBackground,
 * onPostExecute) must hold. After each matching entry the draw id is saved, so a later run does
 * not notify the same draw again.
 */
package com.cyrito.loterias.notificaciones;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.cyrito.loterias.MainActivity;
import com.cyrito.loterias.R;
import com.cyrito.loterias.sorteos.model.Sorteo;
import com.cyrito.loterias.util.Helper;
import com.cyrito.loterias.util.JSONHelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;

public class ComprobarUltimosTask extends AsyncTask<String, Integer, ArrayList<Sorteo>> {

    /**
     * Suffix added to a game id to build its preference key, e.g. "LNAC" gives
     * "LNAC_ULTIMO_NOTIFICADO".
     */
    public static final String ULTIMO_NOTIFICADO_NS = "_ULTIMO_NOTIFICADO";

    /**
     * The same id is used for every notify call, so a new notification replaces the previous one
     * instead of stacking.
     */
    int NOTIFICATION_ID = 1;
    PendingIntent contentIntent;
    SharedPreferences prefs;
    Notification noti;
    NotificationManager nm;
    String ultimoIdSorteoNotificado;
    String sorteoFavorito;
    Context context;
    String url;

    ComprobarUltimosTask(Context context, String url) {
        this.url = url;
        this.context = context;


        prefs= PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        sorteoFavorito = prefs.getString("sorteoFavorito", "LNAC");
        // Read once here, so a value that onPostExecute writes later is not seen by this task
        // instance; the default "0" means the first real draw id always differs.
        ultimoIdSorteoNotificado = prefs.getString(sorteoFavorito + ULTIMO_NOTIFICADO_NS, "0");
    }

    @Override
    protected void onPreExecute() {   //OPCION PARA CREAR EL INTENT DE LA NOTIFICACION
        Intent notIntent =  new Intent(context.getApplicationContext(), MainActivity.class);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent and
        // creates a fresh one.
        contentIntent = PendingIntent.getActivity(context.getApplicationContext(), 0,
                notIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private void createNotification(Sorteo s) {
        String fecha = Helper.formatoFecha(s);
        String msg = context.getString(R.string.hay_nuevos_resultados) + fecha;
        // The jackpot is added only when its string is neither the literal "null" nor "0".
        if (!s.getFondoBote().equals("null") && !s.getFondoBote().equals("0")) {
            String bote = s.getFondoBote();
            try {
                // The comma becomes a dot so "1234,5" parses as 1234.5 and is shown as Spanish
                // euro currency; if parsing fails, the raw string stays in bote.
                Double botePremio = Double.parseDouble(s.getFondoBote().replace(",", "."));
                NumberFormat formato = NumberFormat.getCurrencyInstance(new Locale("es", "ES"));
                bote = formato.format(botePremio);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            msg += context.getString(R.string.con_un_bote) + bote;
        }
        // setAutoCancel removes the notification when the user taps it to open MainActivity.
        noti = new Notification.Builder(context)
                .setSmallIcon(s.getIconoMenu())
                .setContentTitle(s.getNombreSorteo())
                .setContentText(msg)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(NOTIFICATION_ID, noti);
    }

    @Override
    protected void onPostExecute(ArrayList<Sorteo> liSorteos) {
        Log.v("COMPROBAR_SERVICE","Checking");
        for(Sorteo s : liSorteos)
        {
            // Only entries of the favourite game are considered; all others are ignored.
            if(s.getGameId().equals(sorteoFavorito)) {
                        Log.v("COMPROBAR_SERVICE","ultimoIdSorteoNotificado: " + ultimoIdSorteoNotificado);
                        Log.v("COMPROBAR_SERVICE","intentando notificar: " + s.getIdSorteo());
                        if (!ultimoIdSorteoNotificado.equals(s.getIdSorteo())) {
                            createNotification(s);
                        }
                    // The id is stored even when no notification was posted. Because gameId equals
                    // sorteoFavorito here, the key matches the one the constructor reads.
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putString(s.getGameId() + ULTIMO_NOTIFICADO_NS, s.getIdSorteo());
                    edit.apply();

            }
        }

    }

    @Override
    protected ArrayList<Sorteo> doInBackground(String... theParams) {
        // The execute parameters are ignored; the URL comes from the constructor.
        JSONArray json = JSONHelper.getJSONFromUrl(url, context);
        return JSONHelper.parseSorteosJson(context, json, true);
    }
}
