/*
 * Shows each Sorteo in a spinner as the date text from Helper.formatoFecha, in black 15sp text
 * with fixed padding, in both the closed spinner and its drop-down list.
 */
package com.cyrito.loterias.comprobar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyrito.loterias.sorteos.model.Sorteo;
import com.cyrito.loterias.util.Helper;

import java.util.ArrayList;

public class SorteosSpinnerAdapter extends ArrayAdapter<Sorteo> {

    public SorteosSpinnerAdapter(Context context, int textViewResourceId, ArrayList<Sorteo> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView reuses or inflates the layout given to the constructor, so this cast holds
        // only when that layout's root is a TextView, as with
        // android.R.layout.simple_spinner_item.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTextColor(Color.BLACK);
        view.setPadding(10,15,15,10);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        Sorteo sorteo = getItem(position);
        String fecha = Helper.formatoFecha(sorteo);
        view.setText(fecha);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows are built with super.getView, not super.getDropDownView, so they use the
        // constructor's item layout and ignore any resource set through setDropDownViewResource.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTextColor(Color.BLACK);
        view.setPadding(10,15,15,10);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        Sorteo sorteo = getItem(position);
        String fecha = Helper.formatoFecha(sorteo);
        view.setText(fecha);
        return view;
    }

}
