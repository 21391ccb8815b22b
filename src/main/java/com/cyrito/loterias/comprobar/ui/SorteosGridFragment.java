/*
 * Shows a grid of nine game tiles and turns a tap on one into navigation. onCreateView inflates
 * the layout and relationUI registers this fragment as the click listener of every tile. onClick
 * maps the tapped tile's id to a results-check web address. loadUrl wraps that address, a title
 * and an icon in a NavItem that names ComprobarWebFragment, and hands it to MainActivity's
 * navigation handler.
 */
package com.cyrito.loterias.comprobar.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.cyrito.loterias.MainActivity;
import com.cyrito.loterias.R;
import com.cyrito.loterias.menu.NavItem;

public class SorteosGridFragment extends Fragment implements View.OnClickListener {

    /**
     * Tile containers, one per game. They are kept only to attach the click listener.
     */
    private LinearLayout loteriasLyt;
    private LinearLayout primitivaLyt;
    private LinearLayout euromillonesLyt;
    private LinearLayout bonolotoLyt;
    private LinearLayout gordoLyt;
    private LinearLayout quinielaLyt;
    private LinearLayout quinigolLyt;
    private LinearLayout lototurfLyt;
    private LinearLayout quintupleLyt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container, as fragments require. The fragment manager
        // adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_sorteos_grid, container, false);

        if(view != null) relationUI(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each id must exist in fragment_sorteos_grid. A missing one makes findViewById return null,
     * and the following setOnClickListener throws.
     */
    private void relationUI(View v){
        loteriasLyt = v.findViewById(R.id.loteriaLyt);
        loteriasLyt.setOnClickListener(this);

        primitivaLyt = v.findViewById(R.id.primitivaLyt);
        primitivaLyt.setOnClickListener(this);

        euromillonesLyt = v.findViewById(R.id.euromillonesLyt);
        euromillonesLyt.setOnClickListener(this);

        bonolotoLyt = v.findViewById(R.id.bonolotoLyt);
        bonolotoLyt.setOnClickListener(this);

        gordoLyt = v.findViewById(R.id.gordoLyt);
        gordoLyt.setOnClickListener(this);

        quinielaLyt = v.findViewById(R.id.quinielaLyt);
        quinielaLyt.setOnClickListener(this);

        quinigolLyt = v.findViewById(R.id.quinigolLyt);
        quinigolLyt.setOnClickListener(this);

        lototurfLyt = v.findViewById(R.id.lototurfLyt);
        lototurfLyt.setOnClickListener(this);

        quintupleLyt = v.findViewById(R.id.quintupleLyt);
        quintupleLyt.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Tiles map one-to-one to pages. Any other id that reaches this listener does nothing.
        switch (view.getId()){
            case R.id.loteriaLyt:
                loadUrl("https://www.loteriasyapuestas.es/es/resultados/loteria-nacional/comprobar?access=headercms&lang=es");
                break;
            case R.id.primitivaLyt:
                loadUrl("https://www.loteriasyapuestas.es/es/resultados/primitiva/comprobar?access=headercms&lang=es");
                break;
            case R.id.euromillonesLyt:
                loadUrl("https://www.loteriasyapuestas.es/es/resultados/euromillones/comprobar?access=headercms&lang=es");
                break;
            case R.id.bonolotoLyt:
                loadUrl("https://www.loteriasyapuestas.es/es/resultados/bonoloto/comprobar?access=headercms&lang=es");
                break;
            case R.id.gordoLyt:
                loadUrl("https://www.loteriasyapuestas.es/es/resultados/gordo-primitiva/comprobar?access=headercms&lang=es");
                break;
            case R.id.quinielaLyt:
                loadUrl("https://www.loteriasyapuestas.es/es/resultados/quiniela/comprobar?access=headercms&lang=es");
                break;
            case R.id.quinigolLyt:
                loadUrl("https://www.loteriasyapuestas.es/es/resultados/quinigol/comprobar?access=headercms&lang=es");
                break;
            case R.id.lototurfLyt:
                loadUrl("https://www.loteriasyapuestas.es/es/resultados/lototurf/comprobar?access=headercms&lang=es");
                break;
            case R.id.quintupleLyt:
                loadUrl("https://www.loteriasyapuestas.es/es/resultados/quintuple-plus/comprobar?access=headercms&lang=es");
                break;
            default:
                break;
        }
    }

    /**
     * Needs a MainActivity host, since the cast fails in any other activity. The NavItem carries
     * the check-draws title, the details icon, the ITEM type, the fragment class to show and the
     * page address to load.
     */
    private void loadUrl(String url){
        NavItem navItem = new NavItem(
                getActivity().getString(R.string.comprobar_sorteos),
                R.drawable.ic_details,
                NavItem.ITEM,
                ComprobarWebFragment.class,
                url);

        // ID 20 para este caso especifico

        ((MainActivity) getActivity()).onNavigationDrawerItemSelected(20, navItem);
    }
}
