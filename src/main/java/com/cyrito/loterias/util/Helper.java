/*
 * Holds static helpers for dialogs, connectivity and location checks, view effects, date
 * formatting and parsing, and simple values kept in the default SharedPreferences. The
 * connectivity and location checks can show an explanatory dialog when they fail.
 * guardarUltimoSorteo and getUltimoSorteo share string values per key, and getNextId turns such an
 * id into the next one. saveIntValue, saveBooleanValue and isNetworkAvailable read
 * AppSession.appContext, so that context must be set before they are called.
 */
package com.cyrito.loterias.util;

import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.cyrito.loterias.AppSession;
import com.cyrito.loterias.R;
import com.cyrito.loterias.sorteos.model.Sorteo;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

public class Helper {

    /**
     * Connectivity is checked again to choose the text: a connected device gets the connection
     * message and an offline one gets the internet message. Passing showDialog false keeps
     * isOnline from calling back into this method. The OK button has no listener, so it only
     * closes the dialog.
     */
    public static void noConnection(Context context, boolean b) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (isOnline(context, false, false)) {
            builder.setMessage(context.getResources().getString(R.string.dialog_connection_description));
            builder.setPositiveButton(context.getResources().getString(R.string.ok), null);
            builder.setTitle(context.getResources().getString(R.string.dialog_connection_name));
        } else {
            builder.setMessage(context.getResources().getString(R.string.dialog_internet_description));
            builder.setPositiveButton(context.getResources().getString(R.string.ok), null);
            builder.setTitle(context.getResources().getString(R.string.dialog_internet_name));
        }
        builder.show();
    }

    public static void noLocation(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.dialog_location_description));
        builder.setPositiveButton(context.getResources().getString(R.string.ok), null);
        builder.setTitle(context.getResources().getString(R.string.dialog_location_name));
        builder.show();
    }

    /**
     * Online means an active network that is connected. The dialog is shown only when showDialog is
     * true and the check fails.
     */
    public static boolean isOnline(Context context, boolean b, boolean showDialog) {
        NetworkInfo activeNetworkInfo =
                ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        } else {
            if (showDialog)
                noConnection(context, b);
            return false;
        }
    }

    /**
     * The result is true when either the GPS or the network provider is enabled. An exception from
     * a provider check leaves that provider counted as disabled.
     */
    public static boolean isLocationEnabled(Context context, boolean showDialog) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }
        // Both providers must be off before the location dialog can appear.
        if (!gps_enabled && !network_enabled) {
            if (showDialog)
                noLocation(context);
            return false;
        }
        return true;
    }

    /**
     * Función que se encarga de mostrar un efecto
     * de transición de vistas
     */
    public static void revealView(View vista, View vistaAnclaje) {
        try {
            // Before Lollipop there is no circular reveal, so the view is simply made visible.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // get the center for the clipping circle
                int coordenadaX = (vistaAnclaje.getLeft() + vistaAnclaje.getRight()) / 2;
                int coordenadaY = (vistaAnclaje.getTop() + vistaAnclaje.getBottom()) / 2;

                // get the final radius for the clipping circle
                int radio = Math.max(vistaAnclaje.getWidth(), vistaAnclaje.getHeight());
                Log.v("INFO", "Radius: " + radio);

                Animator anim =
                        ViewAnimationUtils.createCircularReveal(vista, coordenadaX, coordenadaY, 0f, radio);
                // The view is made visible before the animator starts so that the growing circle
                // is drawn.
                vista.setVisibility(View.VISIBLE);
                anim.start();
            } else {
                vista.setVisibility(View.VISIBLE);
            }
        } catch (Exception es) {
            es.printStackTrace();
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setStatusBarColor(color);
            }
        } catch (Exception es) {
            es.printStackTrace();
        }
    }


    /**
     * The Calendar uses the device's default time zone and locale.
     */
    public static Calendar dateToCalendar(Date date) {
        Calendar calendario = Calendar.getInstance();
        calendario.setTime(date);
        return calendario;
    }


    /**
     * Builds the draw's weekday text, the day of month without a leading zero, the month's full
     * name and the four-digit year, joined with " de ". The month name comes from the device's
     * default locale, so it is not always Spanish.
     */
    public static String formatoFecha(Sorteo sorteo) {
        Calendar calendario = dateToCalendar(sorteo.getFechaSorteo());
        String mes = calendario.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
        String dia = String.valueOf(calendario.get(Calendar.DAY_OF_MONTH));
        String ano = String.valueOf(calendario.get(Calendar.YEAR));

        return sorteo.getDiaSemana() + " " + dia + " de " + mes + " de " + ano;
    }


    /**
     * apply() writes in the background, and the value is stored as a string under the given key.
     */
    public static void guardarUltimoSorteo(Context context, String keyLoteria, String ultimoSorteo) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(keyLoteria, ultimoSorteo);
        editor.apply();
    }

    /**
     * The result is "0" when nothing is stored for the key, and getNextId turns that into "1".
     */
    public static String getUltimoSorteo(Context context, String keyLoteria) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(keyLoteria, "0");
    }


    /**
     * BigInteger handles ids of any length, so "41" gives "42". An input that is not a decimal
     * integer, such as an empty or lettered string, is logged and returned unchanged.
     */
    public static String getNextId(String id) {
        try {
            BigInteger big = new BigInteger(id).add(new BigInteger("1"));
            return big.toString();
        } catch (Exception es) {
            Log.e("Id", "error with id: " + id);
            es.printStackTrace();
            return id;
        }
    }


    /**
     * Uses the same connected-network test as isOnline, but with the application context and no
     * dialog.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) AppSession.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Maps three-letter Spanish month abbreviations to two-digit numbers, ignoring case through
     * toUpperCase, so "ago" gives "08". Any other text gives an empty string.
     */
    public static String getMonthNumber(String mes) {
        String tes = mes.toUpperCase();
        switch (tes) {
            case "ENE":
                tes = "01";
                break;
            case "FEB":
                tes = "02";
                break;
            case "MAR":
                tes = "03";
                break;
            case "ABR":
                tes = "04";
                break;
            case "MAY":
                tes = "05";
                break;
            case "JUN":
                tes = "06";
                break;
            case "JUL":
                tes = "07";
                break;
            case "AGO":
                tes = "08";
                break;
            case "SEP":
                tes = "09";
                break;
            case "OCT":
                tes = "10";
                break;
            case "NOV":
                tes = "11";
                break;
            case "DIC":
                tes = "12";
                break;
            default:
                tes = "";
        }
        return tes;
    }


    /**
     * Assumes a two-digit year: "24" gives "2024".
     */
    public static String getYear(String year) {
        return "20" + year;
    }

    /**
     * Parts are joined as given. With getYear and getMonthNumber this produces the yyyy-MM-dd form
     * that getDateFromString parses.
     */
    public static String getYMD(String year, String month, String day) {
        return year + "-" + month + "-" + day;
    }

    /**
     * The pattern is yyyy-MM-dd in the default time zone, giving midnight of that day. If parsing
     * fails, the trace is printed and the current time is returned instead of null.
     */
    public static Date getDateFromString(String stringDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date fechaActual = new Date();
        try {
            fechaActual = sdf.parse(stringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return fechaActual;
    }


    /**
     * The result is false only when the service date is strictly after the event date. Equal dates
     * fall through to true, the same as an earlier service date.
     */
    public static boolean isIncomingEvent(Date eventoBoleto, Date otorgadoServicio) {
        if (otorgadoServicio.before(eventoBoleto)) {
            Log.i("Tomas", otorgadoServicio + "(servicio) before " + eventoBoleto + " (boleto)");
            return true;
        } else if (otorgadoServicio.after(eventoBoleto)) {
            Log.i("Tomas", otorgadoServicio + "(servicio) after " + eventoBoleto + " (boleto)");
            return false;
        }
        return true;
    }

    /**
     * The Logger call prints nothing unless its debug flag is on. The int goes into the default
     * preferences and apply() writes it asynchronously.
     */
    public static void saveIntValue(String key, int val) {
        Logger.i("Tomas", "key (" + key + ") to save = " + val);


        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppSession.appContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt(key, val);
        editor.apply();
    }

    /**
     * Función que se encarga de definir un valor booleano en las
     * preferencias de configuración de la app
     *
     * @param key Valor del que se desea guardar su estado
     * @param val Valor actual del valor
     */
    public static void saveBooleanValue(String key, boolean val) {
        Logger.i("Tomas", "key (" + key + ") to save = " + val);


        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppSession.appContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(key, val);
        editor.apply();
    }


    /**
     * Both listeners come from the caller. A null listener still closes the dialog when its button
     * is tapped.
     */
    public static void showGPSDisabledDialog(Activity activity, DialogInterface.OnClickListener enableGpsClickListener,
                                            DialogInterface.OnClickListener notEnableGpsClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("GPS Disabled");
        builder.setMessage(activity.getString(R.string.gps_disabled));
        builder.setPositiveButton(activity.getString(R.string.enable_gps), enableGpsClickListener)
                .setNegativeButton(activity.getString(R.string.no_just_exit), notEnableGpsClickListener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * deleteQuietly removes each cache directory with its contents and ignores errors. It also
     * accepts a null external cache directory, which the platform returns when shared storage is
     * unavailable.
     */
    public static void clearCache(Context context) {
        FileUtils.deleteQuietly(context.getCacheDir());
        FileUtils.deleteQuietly(context.getExternalCacheDir());
    }


    /**
     * Converts meters to kilometers, so 1500 meters gives 1.5.
     */
    public static double calculateKilometers(double meters) {
        return meters * 0.001;
    }


    public static void showCustomRateMeDialog(Context context, FragmentManager fm) {
    }


}
