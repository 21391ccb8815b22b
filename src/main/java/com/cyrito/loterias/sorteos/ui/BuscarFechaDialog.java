/*
 * Shows a titleless dialog with a date picker capped at yesterday. When its button is pressed, it
 * hands the chosen date to the listener given at construction, once as compact yyyyMMdd text and
 * once as dd/MM/yyyy, and then closes. The views are looked up in onCreate, so the date helpers
 * only work once the dialog has been shown.
 */
package com.cyrito.loterias.sorteos.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

import com.cyrito.loterias.R;

import java.util.Calendar;

public class BuscarFechaDialog extends Dialog {

    public Activity mAct;
    public Button buscarSorteos;
    public DatePicker fecha;
    private BuscarFechaDialogListener buscarFechaListener;

    public BuscarFechaDialog(Activity mAct, BuscarFechaDialogListener buscarFechaListener) {
        super(mAct);

        this.mAct = mAct;
        this.buscarFechaListener = buscarFechaListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_buscar_fecha);

        buscarSorteos = findViewById(R.id.buscar_sorteos);
        fecha = findViewById(R.id.fecha);

        // Establecer fecha max
        Calendar c = Calendar.getInstance();
        // Moving back one day from now means today and later days cannot be picked; on the 15th,
        // the latest selectable day is the 14th.
        c.add(Calendar.DAY_OF_MONTH, -1);
        fecha.setMaxDate(c.getTime().getTime());

        buscarSorteos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, while the picker still holds the selection; it
                // must be non-null.
                buscarFechaListener.onBuscarFecha(getFechaSeleccionada(), getFechaFormateada());
                dismiss();
            }
        });
    }

    private String getFechaSeleccionada(){
        String year = String.valueOf(fecha.getYear());
        // DatePicker months are zero-based, so March comes back as 2 and becomes 3 here, then "03"
        // after padding.
        String month = String.valueOf(fecha.getMonth() + 1);
        String day = String.valueOf(fecha.getDayOfMonth());

        if(fecha.getMonth() + 1 <= 9){
            month = "0" + month;
        }

        if(fecha.getDayOfMonth() <= 9){
            day = "0" + day;
        }

        // Day 5 of month 3 gives year + "03" + "05", so the result always has eight digits for
        // four-digit years.
        return year + month + day;
    }

    private String getFechaFormateada(){
        String year = String.valueOf(fecha.getYear());
        String month = String.valueOf(fecha.getMonth() + 1);
        String day = String.valueOf(fecha.getDayOfMonth());

        if(fecha.getMonth() + 1 <= 9){
            month = "0" + month;
        }

        if(fecha.getDayOfMonth() <= 9){
            day = "0" + day;
        }

        // Same padding in reverse order: day 5 of month 3 gives "05/03/" + year, which
        // SorteosFragment uses as the activity title.
        return day + "/" + month + "/" + year;
    }

    public interface BuscarFechaDialogListener {
        void onBuscarFecha(String fecha, String fechaFormateada);
    }
}
