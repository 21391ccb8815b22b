/*
 * Builds one list row per lottery draw. The game id decides which result sections of a shared row
 * layout are shown, and two tables are built in code. getView hands each Sorteo to getSorteoView,
 * which reuses or inflates the row and caches its child views in a ViewHolder stored as the view's
 * tag. It then hides every optional section and re-shows and fills only the ones that game uses.
 * The two table builders, rellenaTablaApuestas and rellenaTablaEscrutinio, only append rows, so
 * each table is cleared before it is filled. Money strings with a decimal comma are shown as
 * Spanish euro amounts when they parse, and as raw text otherwise.
 */
package com.cyrito.loterias.sorteos;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.maps.android.kml.KmlLayer;
import com.cyrito.loterias.R;
import com.cyrito.loterias.sorteos.model.Escrutinio;
import com.cyrito.loterias.sorteos.model.Sorteo;
import com.cyrito.loterias.sorteos.ui.SorteosFragment;
import com.cyrito.loterias.util.Helper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Count, items and views are all read from listData, the same list reference handed to the
 * ArrayAdapter superclass, rather than through the superclass accessors.
 */
public class SorteosListAdapter extends ArrayAdapter<Sorteo> {

    private LayoutInflater layoutInflater;
    private RelativeLayout pDialog;
    /**
     * The same list object passed to super; getCount, getItem and getView index into it directly,
     * so positions refer to its current contents.
     */
    private ArrayList<Sorteo> listData;
    private Bundle savedInstanceState;
    private SorteosFragment sorteosFragment;
    private MapView mapView;
    private GoogleMap googleMap;
    private KmlLayer kmlLayer;
    private Context mContext;

    /**
     * Tag value marking a view that must not be recycled as a draw row; when a passed view carries
     * it, getSorteoView inflates a fresh row instead of reusing it.
     */
    private String TAG_TOP = "TOP";


    /**
     * itemLayoutId only reaches the superclass; getSorteoView always inflates
     * fragment_sorteos_list_row itself, whatever id is passed here.
     */
    public SorteosListAdapter(Context context, Bundle savedInstanceState, SorteosFragment sorteosFragment, Integer itemLayoutId, ArrayList<Sorteo> listData) {
        super(context, itemLayoutId, listData);
        this.listData = listData;
        this.savedInstanceState = savedInstanceState;
        this.sorteosFragment = sorteosFragment;
        layoutInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Sorteo getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes whenever items are inserted
        // before it or the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent is not used; the draw at this position and the recyclable view are passed
        // straight to getSorteoView.
        return getSorteoView(listData.get(position), convertView);
    }

    /**
     * Caches every child view of a row so each findViewById runs once per inflated row. It is
     * stored as the row's tag and read back when the row is recycled.
     */
    static class ViewHolder {
        TextView nombreView;
        View iconoView;
        TextView fechaView;
        LinearLayout nombreSorteoLayout;
        TextView nombreSorteo;
        LinearLayout premiosLoteriaLayout;
        TextView primerPremio;
        TextView segundoPremio;
        LinearLayout fraccionSerieLayout;
        TextView fraccion;
        TextView serie;
        LinearLayout reintegrosLoteriaLayout;
        TextView reintegrosLoteria;
        LinearLayout bolasLayout;
        TextView bola1;
        TextView bola2;
        TextView bola3;
        TextView bola4;
        TextView bola5;
        TextView bola6;
        LinearLayout caballosLayout;
        TextView caballo1;
        TextView caballo2;
        TextView caballo3;
        TextView caballo4;
        TextView caballo5;
        TextView caballo6;
        LinearLayout combinacionQuinielaLayout;
        TextView combinacionQuiniela;
        LinearLayout compReintegroLayout;
        TextView complementarioTexto;
        TextView complementario;
        TextView reintegro;
        LinearLayout reintegroLayout;
        TextView claveReintegro;
        LinearLayout jokerLayout;
        TextView combinacionJoker;
        LinearLayout estrellasLayout;
        TextView estrella1;
        TextView estrella2;
        TableLayout tablaApuestas;
        TableLayout tablaEscrutinio;
        TextView tvSorteoMillon;
        LinearLayout layoutSorteoMillon;
    }

    public View getSorteoView(Sorteo sorteo, View convertView) {
        ViewHolder holder;

        // A passed view is reused only when its tag is not the TAG_TOP string; in that case its
        // tag is the ViewHolder stored below, so the cast recovers the cached children.
        if (convertView != null && !convertView.getTag().equals(TAG_TOP)) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // New rows are inflated without a parent. The lookups that follow run only here, so a
            // recycled row skips all of them.
            convertView = layoutInflater.inflate(R.layout.fragment_sorteos_list_row, null);

            holder = new ViewHolder();
            holder.nombreView = convertView.findViewById(R.id.nombre);
            holder.iconoView = convertView.findViewById(R.id.icono);
            holder.fechaView = convertView.findViewById(R.id.fecha);
            holder.nombreSorteoLayout = convertView.findViewById(R.id.nombreSorteoLayout);
            holder.nombreSorteo = convertView.findViewById(R.id.nombreSorteo);
            holder.premiosLoteriaLayout = convertView.findViewById(R.id.premiosLoteriaLayout);
            holder.primerPremio = convertView.findViewById(R.id.primerPremio);
            holder.segundoPremio = convertView.findViewById(R.id.segundoPremio);
            holder.fraccionSerieLayout = convertView.findViewById(R.id.fraccionSerieLayout);
            holder.fraccion = convertView.findViewById(R.id.fraccion);
            holder.serie = convertView.findViewById(R.id.serie);
            holder.reintegrosLoteriaLayout = convertView.findViewById(R.id.reintegrosLoteriaLayout);
            holder.reintegrosLoteria = convertView.findViewById(R.id.reintegrosLoteria);
            holder.bolasLayout = convertView.findViewById(R.id.bolasLayout);
            holder.bola1 = convertView.findViewById(R.id.bola1);
            holder.bola2 = convertView.findViewById(R.id.bola2);
            holder.bola3 = convertView.findViewById(R.id.bola3);
            holder.bola4 = convertView.findViewById(R.id.bola4);
            holder.bola5 = convertView.findViewById(R.id.bola5);
            holder.bola6 = convertView.findViewById(R.id.bola6);
            holder.caballosLayout = convertView.findViewById(R.id.caballosLayout);
            holder.caballo1 = convertView.findViewById(R.id.caballo1);
            holder.caballo2 = convertView.findViewById(R.id.caballo2);
            holder.caballo3 = convertView.findViewById(R.id.caballo3);
            holder.caballo4 = convertView.findViewById(R.id.caballo4);
            holder.caballo5 = convertView.findViewById(R.id.caballo5);
            holder.caballo6 = convertView.findViewById(R.id.caballo6);
            holder.combinacionQuinielaLayout = convertView.findViewById(R.id.combinacionQuinielaLayout);
            holder.combinacionQuiniela = convertView.findViewById(R.id.combinacionQuiniela);
            holder.compReintegroLayout = convertView.findViewById(R.id.compReintegroLayout);
            holder.complementarioTexto = convertView.findViewById(R.id.complementarioTexto);
            holder.complementario = convertView.findViewById(R.id.complementario);
            holder.reintegro = convertView.findViewById(R.id.reintegro);
            holder.reintegroLayout = convertView.findViewById(R.id.reintegroLayout);
            holder.claveReintegro = convertView.findViewById(R.id.claveReintegro);
            holder.jokerLayout = convertView.findViewById(R.id.jokerLayout);
            holder.combinacionJoker = convertView.findViewById(R.id.combinacionJoker);
            holder.estrellasLayout = convertView.findViewById(R.id.estrellasLayout);
            holder.estrella1 = convertView.findViewById(R.id.estrella1);
            holder.estrella2 = convertView.findViewById(R.id.estrella2);
            holder.tablaApuestas = convertView.findViewById(R.id.tablaApuestas);
            holder.tablaEscrutinio = convertView.findViewById(R.id.tablaEscrutinio);
            holder.tvSorteoMillon = convertView.findViewById(R.id.tv_sorteo_el_millon);
            holder.layoutSorteoMillon = convertView.findViewById(R.id.layout_el_millon);

            // Storing the holder as the tag is what lets the reuse branch above find the cached
            // views on the next bind.
            convertView.setTag(holder);
        }

        // Every optional section is hidden first because a recycled row may still show sections
        // from the game it last displayed. Each case below re-shows only what its game uses. The
        // sixth ball, which only some games hide, is shown again.
        holder.nombreSorteoLayout.setVisibility(View.GONE);
        holder.premiosLoteriaLayout.setVisibility(View.GONE);
        holder.fraccionSerieLayout.setVisibility(View.GONE);
        holder.reintegrosLoteriaLayout.setVisibility(View.GONE);
        holder.bolasLayout.setVisibility(View.GONE);
        holder.bola6.setVisibility(View.VISIBLE);
        holder.caballosLayout.setVisibility(View.GONE);
        holder.combinacionQuinielaLayout.setVisibility(View.GONE);
        holder.compReintegroLayout.setVisibility(View.GONE);
        holder.reintegroLayout.setVisibility(View.GONE);
        holder.jokerLayout.setVisibility(View.GONE);
        holder.estrellasLayout.setVisibility(View.GONE);
        holder.layoutSorteoMillon.setVisibility(View.GONE);

        // Name, icon and date are written for every game, so unlike the optional sections they
        // need no reset before binding.
        holder.nombreView.setText(sorteo.getNombreSorteo());
        holder.iconoView.setBackgroundResource(sorteo.getIconoMenu());
        holder.fechaView.setText(Helper.formatoFecha(sorteo));

        // An id that matches no case leaves every optional section hidden from the reset above and
        // does not touch either table.
        switch (sorteo.getGameId()) {
            case "LNAC":
                holder.nombreSorteoLayout.setVisibility(View.VISIBLE);
                holder.nombreSorteo.setText(sorteo.getNombre());

                holder.premiosLoteriaLayout.setVisibility(View.VISIBLE);
                holder.primerPremio.setText(sorteo.getPrimerPremio());
                holder.segundoPremio.setText(sorteo.getSegundoPremio());

                // Fraction and series are shown only when both are non-null and neither is the
                // literal text "null"; otherwise the section stays hidden by the earlier reset.
                if (sorteo.getFraccion() != null && sorteo.getSerie() != null && !sorteo.getFraccion().equals("null") && !sorteo.getSerie().equals("null")) {
                    holder.fraccionSerieLayout.setVisibility(View.VISIBLE);
                    holder.fraccion.setText(sorteo.getFraccion());
                    holder.serie.setText(sorteo.getSerie());
                }

                // Only a null reintegro keeps this section hidden; an empty string still shows it,
                // with no text.
                if (sorteo.getReintegro() != null) {
                    holder.reintegrosLoteriaLayout.setVisibility(View.VISIBLE);
                    holder.reintegrosLoteria.setText(sorteo.getReintegro());
                }

                // Both fill methods only append rows, so each table is emptied first. Without
                // this, a recycled row would stack the previous draw's rows under the new ones.
                holder.tablaApuestas.removeAllViews();
                rellenaTablaApuestas(holder.tablaApuestas, sorteo);

                holder.tablaEscrutinio.removeAllViews();
                rellenaTablaEscrutinio(holder.tablaEscrutinio, sorteo);

                break;
            case "LAPR":
                // Expects at least six entries in the combination array, one per ball. The extra
                // slot in the complementario/reintegro pair is labelled with the complementario
                // string.
                if (sorteo.getCombinacionArray() != null) {
                    holder.bolasLayout.setVisibility(View.VISIBLE);
                    holder.bola1.setText(sorteo.getCombinacionArray()[0]);
                    holder.bola2.setText(sorteo.getCombinacionArray()[1]);
                    holder.bola3.setText(sorteo.getCombinacionArray()[2]);
                    holder.bola4.setText(sorteo.getCombinacionArray()[3]);
                    holder.bola5.setText(sorteo.getCombinacionArray()[4]);
                    holder.bola6.setText(sorteo.getCombinacionArray()[5]);
                    holder.compReintegroLayout.setVisibility(View.VISIBLE);
                    holder.complementarioTexto.setText(getContext().getText(R.string.complementario));
                    holder.complementario.setText(sorteo.getComplementario());
                    holder.reintegro.setText(sorteo.getReintegro());
                }

                // The joker section shows only when a joker combination exists; it was hidden by
                // the reset otherwise.
                if (sorteo.getCombinacionJoker() != null) {
                    holder.jokerLayout.setVisibility(View.VISIBLE);
                    holder.combinacionJoker.setText(sorteo.getCombinacionJoker());
                }

                holder.tablaApuestas.removeAllViews();
                rellenaTablaApuestas(holder.tablaApuestas, sorteo);

                holder.tablaEscrutinio.removeAllViews();
                rellenaTablaEscrutinio(holder.tablaEscrutinio, sorteo);

                break;
            case "QUPL":
                // Only five horses come from the combination array, so it needs at least five
                // entries. The sixth horse cell shows the complementario value instead of a sixth
                // array entry.
                if (sorteo.getCombinacionArray() != null) {
                    holder.caballosLayout.setVisibility(View.VISIBLE);
                    holder.caballo1.setText(sorteo.getCombinacionArray()[0]);
                    holder.caballo2.setText(sorteo.getCombinacionArray()[1]);
                    holder.caballo3.setText(sorteo.getCombinacionArray()[2]);
                    holder.caballo4.setText(sorteo.getCombinacionArray()[3]);
                    holder.caballo5.setText(sorteo.getCombinacionArray()[4]);
                    holder.caballo6.setText(sorteo.getComplementario());
                }

                holder.tablaApuestas.removeAllViews();
                rellenaTablaApuestas(holder.tablaApuestas, sorteo);

                holder.tablaEscrutinio.removeAllViews();
                rellenaTablaEscrutinio(holder.tablaEscrutinio, sorteo);

                break;
            // Same six-ball layout and complementario label as LAPR, but with no joker section.
            case "BONO":
                if (sorteo.getCombinacionArray() != null) {
                    holder.bolasLayout.setVisibility(View.VISIBLE);
                    holder.bola1.setText(sorteo.getCombinacionArray()[0]);
                    holder.bola2.setText(sorteo.getCombinacionArray()[1]);
                    holder.bola3.setText(sorteo.getCombinacionArray()[2]);
                    holder.bola4.setText(sorteo.getCombinacionArray()[3]);
                    holder.bola5.setText(sorteo.getCombinacionArray()[4]);
                    holder.bola6.setText(sorteo.getCombinacionArray()[5]);
                    holder.compReintegroLayout.setVisibility(View.VISIBLE);
                    holder.complementarioTexto.setText(getContext().getText(R.string.complementario));
                    holder.complementario.setText(sorteo.getComplementario());
                    holder.reintegro.setText(sorteo.getReintegro());
                }

                holder.tablaApuestas.removeAllViews();
                rellenaTablaApuestas(holder.tablaApuestas, sorteo);

                holder.tablaEscrutinio.removeAllViews();
                rellenaTablaEscrutinio(holder.tablaEscrutinio, sorteo);

                break;
            // Same six-ball layout as LAPR and BONO, except that the extra slot is labelled with
            // the caballo string instead of complementario.
            case "LOTU":
                if (sorteo.getCombinacionArray() != null) {
                    holder.bolasLayout.setVisibility(View.VISIBLE);
                    holder.bola1.setText(sorteo.getCombinacionArray()[0]);
                    holder.bola2.setText(sorteo.getCombinacionArray()[1]);
                    holder.bola3.setText(sorteo.getCombinacionArray()[2]);
                    holder.bola4.setText(sorteo.getCombinacionArray()[3]);
                    holder.bola5.setText(sorteo.getCombinacionArray()[4]);
                    holder.bola6.setText(sorteo.getCombinacionArray()[5]);
                    holder.compReintegroLayout.setVisibility(View.VISIBLE);
                    holder.complementarioTexto.setText(getContext().getText(R.string.caballo));
                    holder.complementario.setText(sorteo.getComplementario());
                    holder.reintegro.setText(sorteo.getReintegro());
                }

                holder.tablaApuestas.removeAllViews();
                rellenaTablaApuestas(holder.tablaApuestas, sorteo);

                holder.tablaEscrutinio.removeAllViews();
                rellenaTablaEscrutinio(holder.tablaEscrutinio, sorteo);

                break;
            // Only five balls here: bola6 is hidden, and the reset at the top shows it again on
            // the next bind. The reintegro goes into its own clave section rather than the
            // complementario/reintegro pair.
            case "ELGR":
                if (sorteo.getCombinacionArray() != null) {
                    holder.bolasLayout.setVisibility(View.VISIBLE);
                    holder.bola1.setText(sorteo.getCombinacionArray()[0]);
                    holder.bola2.setText(sorteo.getCombinacionArray()[1]);
                    holder.bola3.setText(sorteo.getCombinacionArray()[2]);
                    holder.bola4.setText(sorteo.getCombinacionArray()[3]);
                    holder.bola5.setText(sorteo.getCombinacionArray()[4]);
                    holder.bola6.setVisibility(View.GONE);
                    holder.reintegroLayout.setVisibility(View.VISIBLE);
                    holder.claveReintegro.setText(sorteo.getReintegro());
                }

                holder.tablaApuestas.removeAllViews();
                rellenaTablaApuestas(holder.tablaApuestas, sorteo);

                holder.tablaEscrutinio.removeAllViews();
                rellenaTablaEscrutinio(holder.tablaEscrutinio, sorteo);

                break;
            // Five balls plus two stars; the sixth ball is hidden as for ELGR.
            case "EMIL":
                if (sorteo.getCombinacionArray() != null) {
                    holder.bolasLayout.setVisibility(View.VISIBLE);
                    holder.bola1.setText(sorteo.getCombinacionArray()[0]);
                    holder.bola2.setText(sorteo.getCombinacionArray()[1]);
                    holder.bola3.setText(sorteo.getCombinacionArray()[2]);
                    holder.bola4.setText(sorteo.getCombinacionArray()[3]);
                    holder.bola5.setText(sorteo.getCombinacionArray()[4]);
                    holder.bola6.setVisibility(View.GONE);
                    holder.estrellasLayout.setVisibility(View.VISIBLE);
                    holder.estrella1.setText(sorteo.getEstrella1());
                    holder.estrella2.setText(sorteo.getEstrella2());
                }

                // The millon code is read from the field directly and its section shows only when
                // that field is non-null.
                if (sorteo.combinacionMillon != null) {
                    holder.tvSorteoMillon.setText(sorteo.combinacionMillon);
                    holder.layoutSorteoMillon.setVisibility(View.VISIBLE);
                }

                holder.tablaApuestas.removeAllViews();
                rellenaTablaApuestas(holder.tablaApuestas, sorteo);

                holder.tablaEscrutinio.removeAllViews();
                rellenaTablaEscrutinio(holder.tablaEscrutinio, sorteo);

                break;
            // The combination is shown as one text in the quiniela section, with no per-ball
            // views.
            case "QGOL":
                holder.combinacionQuinielaLayout.setVisibility(View.VISIBLE);
                holder.combinacionQuiniela.setText(sorteo.getCombinacion());

                holder.tablaApuestas.removeAllViews();
                rellenaTablaApuestas(holder.tablaApuestas, sorteo);

                holder.tablaEscrutinio.removeAllViews();
                rellenaTablaEscrutinio(holder.tablaEscrutinio, sorteo);

                break;
            // Handled exactly as QGOL: a single combination text plus both tables.
            case "LAQU":
                holder.combinacionQuinielaLayout.setVisibility(View.VISIBLE);
                holder.combinacionQuiniela.setText(sorteo.getCombinacion());

                holder.tablaApuestas.removeAllViews();
                rellenaTablaApuestas(holder.tablaApuestas, sorteo);

                holder.tablaEscrutinio.removeAllViews();
                rellenaTablaEscrutinio(holder.tablaEscrutinio, sorteo);

                break;
        }

        return convertView;
    }

    /**
     * Appends up to four two-column rows, each with a black label on the left and a grey value on
     * the right: bets received, collection, jackpot fund and jackpot prize. A row is skipped when
     * its value is exactly the text "0", so a value such as "0,00" still produces a row. The three
     * money rows go through euro formatting; the bets count does not.
     */
    public void rellenaTablaApuestas(TableLayout tablaApuestas, Sorteo sorteo) {
        TableRow fila;
        TextView textoTabla;

        // The bets count is shown exactly as received, with no number formatting.
        if (sorteo.getApuestas() != null && !sorteo.getApuestas().equals("0")) {
            fila = new TableRow(getContext());
            textoTabla = new TextView(getContext());
            textoTabla.setText(R.string.apuestas_recibidas);
            textoTabla.setTextColor(Color.BLACK);
            textoTabla.setGravity(Gravity.LEFT);
            fila.addView(textoTabla);

            textoTabla = new TextView(getContext());
            textoTabla.setText(sorteo.getApuestas());
            textoTabla.setTextColor(getContext().getResources().getColor(R.color.dim_gray));
            textoTabla.setGravity(Gravity.RIGHT);
            fila.addView(textoTabla);

            tablaApuestas.addView(fila);
        }

        if (!sorteo.getRecaudacion().equals("0")) {
            fila = new TableRow(getContext());

            String recaudacionString = sorteo.getRecaudacion();
            // The display text starts as the raw value, so the row still has something to show if
            // the parse below fails.
            String recaudacionFormateada = sorteo.getRecaudacion();

            NumberFormat currencyFormatter;
            Double cantidad;

            try {
                // The amounts arrive with a decimal comma, which Double.parseDouble rejects, so the
                // comma becomes a dot. For example, "1500000,5" parses as 1500000.5 and prints as
                // "1.500.000,50 €". A value with thousands dots such as "1.234,5" becomes
                // "1.234.5", fails to parse, and the raw text is shown unchanged.
                cantidad = Double.parseDouble(recaudacionString.replace(",", "."));
                currencyFormatter = NumberFormat.getCurrencyInstance(new Locale("es", "ES"));
                recaudacionFormateada = currencyFormatter.format(cantidad);
            } catch (NumberFormatException e) {
                // A failed parse only prints the stack trace; the row is still added, with the raw
                // text.
                e.printStackTrace();
            }

            textoTabla = new TextView(getContext());
            textoTabla.setText(R.string.recaudacion);
            textoTabla.setTextColor(Color.BLACK);
            textoTabla.setGravity(Gravity.LEFT);
            fila.addView(textoTabla);

            textoTabla = new TextView(getContext());
            textoTabla.setText(recaudacionFormateada);
            textoTabla.setTextColor(getContext().getResources().getColor(R.color.dim_gray));
            textoTabla.setGravity(Gravity.RIGHT);
            fila.addView(textoTabla);

            tablaApuestas.addView(fila);
        }

        // Jackpot fund row: same comma-to-dot parse and euro formatting as the collection row, and
        // the raw text is kept when parsing fails.
        if (sorteo.getFondoBote() != null && !sorteo.getFondoBote().equals("0")) {
            fila = new TableRow(getContext());

            String fondoBoteString = sorteo.getFondoBote();
            String fondoBoteFormateado = sorteo.getFondoBote();

            NumberFormat currencyFormatter;
            Double cantidad;

            try {
                cantidad = Double.parseDouble(fondoBoteString.replace(",", "."));
                currencyFormatter = NumberFormat.getCurrencyInstance(new Locale("es", "ES"));
                fondoBoteFormateado = currencyFormatter.format(cantidad);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            textoTabla = new TextView(getContext());
            textoTabla.setText(R.string.bote);
            textoTabla.setTextColor(Color.BLACK);
            textoTabla.setGravity(Gravity.LEFT);
            fila.addView(textoTabla);

            textoTabla = new TextView(getContext());
            textoTabla.setText(fondoBoteFormateado);
            textoTabla.setTextColor(getContext().getResources().getColor(R.color.dim_gray));
            textoTabla.setGravity(Gravity.RIGHT);
            fila.addView(textoTabla);

            tablaApuestas.addView(fila);
        }

        // Jackpot prize row, handled the same way as the fund row but labelled with
        // R.string.premios.
        if (sorteo.getPremioBote() != null && !sorteo.getPremioBote().equals("0")) {
            fila = new TableRow(getContext());

            String premioBoteString = sorteo.getPremioBote();
            String premioBoteFormateado = sorteo.getPremioBote();

            NumberFormat currencyFormatter;
            Double cantidad;

            try {
                cantidad = Double.parseDouble(premioBoteString.replace(",", "."));
                currencyFormatter = NumberFormat.getCurrencyInstance(new Locale("es", "ES"));
                premioBoteFormateado = currencyFormatter.format(cantidad);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            textoTabla = new TextView(getContext());
            textoTabla.setText(R.string.premios);
            textoTabla.setTextColor(Color.BLACK);
            textoTabla.setGravity(Gravity.LEFT);
            fila.addView(textoTabla);

            textoTabla = new TextView(getContext());
            textoTabla.setText(premioBoteFormateado);
            textoTabla.setTextColor(getContext().getResources().getColor(R.color.dim_gray));
            textoTabla.setGravity(Gravity.RIGHT);
            fila.addView(textoTabla);

            tablaApuestas.addView(fila);
        }
    }

    /**
     * Adds a three-column header (category, winners, prize), then one row per prize category. For
     * EMIL the winners header gets " (EU)" appended, and each winners cell gets the getGanadoresEU
     * value in brackets: winners "3" with 12 shows as "3 (12)". An empty category list leaves only
     * the header row.
     */
    public void rellenaTablaEscrutinio(TableLayout tablaEscrutinio, Sorteo sorteo) {
        TableRow fila;
        TextView textoTabla;
        String tipo;
        String ganadores;
        String premio;

        fila = new TableRow(getContext());

        textoTabla = new TextView(getContext());
        textoTabla.setText(R.string.categoria);
        textoTabla.setTextColor(Color.BLACK);
        textoTabla.setGravity(Gravity.LEFT);
        fila.addView(textoTabla);

        textoTabla = new TextView(getContext());
        String acertantes = getContext().getString(R.string.acertantes);
        if (sorteo.getGameId().equals("EMIL")) acertantes = acertantes+" (EU)";
        textoTabla.setText(acertantes);
        textoTabla.setTextColor(Color.BLACK);
        textoTabla.setGravity(Gravity.CENTER);
        fila.addView(textoTabla);

        textoTabla = new TextView(getContext());
        textoTabla.setText(R.string.premio);
        textoTabla.setTextColor(Color.BLACK);
        textoTabla.setGravity(Gravity.RIGHT);
        fila.addView(textoTabla);

        tablaEscrutinio.addView(fila);

        // Each entry returned by getEscrutinio adds exactly one row, in the order the list gives.
        for (Escrutinio escrutinio : sorteo.getEscrutinio()) {
            tipo = escrutinio.getTipo();
            ganadores = escrutinio.getGanadores();

            premio = escrutinio.getPremio();
            // Starts as the raw prize text, so the cell still has a value if parsing fails.
            String premioFormateado = escrutinio.getPremio();

            NumberFormat currencyFormatter;
            Double cantidad;

            try {
                // Same comma-to-dot conversion and es-ES euro formatting as the bets table; an
                // unparseable prize stays exactly as received.
                cantidad = Double.parseDouble(premio.replace(",", "."));
                currencyFormatter = NumberFormat.getCurrencyInstance(new Locale("es", "ES"));
                premioFormateado = currencyFormatter.format(cantidad);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            fila = new TableRow(getContext());

            textoTabla = new TextView(getContext());
            // Category names are drawn smaller than the other cells; setTextSize with no unit
            // takes scaled pixels.
            textoTabla.setTextSize(10);
            textoTabla.setText(tipo);
            textoTabla.setTextColor(getContext().getResources().getColor(R.color.dim_gray));
            textoTabla.setGravity(Gravity.LEFT);
            fila.addView(textoTabla);

            textoTabla = new TextView(getContext());
            // ganadores is reloaded from the entry on every iteration, so the bracketed EU count
            // is added once per row and never piles up.
            if (sorteo.getGameId().equals("EMIL")) ganadores = ganadores + " ("+escrutinio.getGanadoresEU()+")";
            textoTabla.setText(ganadores);
            textoTabla.setTextColor(getContext().getResources().getColor(R.color.dim_gray));
            textoTabla.setGravity(Gravity.CENTER);
            fila.addView(textoTabla);

            textoTabla = new TextView(getContext());
            textoTabla.setText(premioFormateado);
            textoTabla.setTextColor(getContext().getResources().getColor(R.color.dim_gray));
            textoTabla.setGravity(Gravity.RIGHT);
            fila.addView(textoTabla);

            tablaEscrutinio.addView(fila);
        }
    }
}
