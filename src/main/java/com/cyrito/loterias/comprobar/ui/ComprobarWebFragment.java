/*
 * Shows a lottery "check your ticket" web page inside the app and strips away page elements that
 * are not wanted there. onCreateView sets up a WebView with JavaScript on and caching off,
 * attaches a WebViewClient, and loads the URL passed in the fragment arguments. The client keeps
 * every navigation inside the same view, runs limpiarWebView on each resource load and again when
 * the page finishes, and shows a progress overlay while loading. The options menu swaps the
 * WebView to another game's check page, and that page goes through the same client, so cleanup and
 * the overlay apply to it too.
 */
package com.cyrito.loterias.comprobar.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.cyrito.loterias.MainActivity;
import com.cyrito.loterias.R;
import com.cyrito.loterias.util.Helper;

public class ComprobarWebFragment extends Fragment {
    /**
     * Created in onCreateView and reused afterwards by limpiarWebView and by the menu handler, so
     * both of them depend on onCreateView having run first.
     */
    private WebView comprobarWebView;
    /**
     * Set in onActivityCreated and passed to Helper.isOnline on every resource the page loads.
     */
    private Activity mAct;
    String apiUrl;
    /**
     * Root of the inflated layout: it is returned as the fragment's view and is also searched
     * later for the progress overlay.
     */
    private LinearLayout ll;
    private Bundle savedInstanceState;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view to the container itself.
        ll = (LinearLayout) inflater.inflate(R.layout.fragment_comprobar_web, container, false);
        setHasOptionsMenu(true);
        // Precondition: the fragment must be created with arguments that hold the start URL as a
        // string under MainActivity.DATA; with no arguments set, getArguments() returns null and
        // this line throws.
        apiUrl = getArguments().getString(MainActivity.DATA);
        comprobarWebView = ll.findViewById(R.id.comprobarWebView);

        final WebSettings webSettings = comprobarWebView.getSettings();
        // Every cleanup step in limpiarWebView is a javascript: URL, so without JavaScript none of
        // the hiding or scrolling would run.
        webSettings.setJavaScriptEnabled(true);
        // Each page and resource is fetched from the network instead of the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        comprobarWebView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        // All load events for this view pass through this client, including pages opened from the
        // menu.
        comprobarWebView.setWebViewClient(new WebViewClient() {

            boolean loaded = false;
            // Overlay shown while loading; it stays null until the first onLoadResource looks it
            // up, so the handlers before that point do nothing with it.
            RelativeLayout pDialog;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps tapped links inside this WebView
                // instead of handing them to another app.
                view.loadUrl(url);
                System.out.println("is loading");
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                // Re-shows the overlay when a later page starts; on the very first page it is
                // still null here, so onLoadResource shows it instead.
                if (null != pDialog) {
                    pDialog.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Called for every resource of the page; its return value is not used here.
                Helper.isOnline(mAct, true, true);
                // Runs the cleanup on each resource, so elements that appear while the page is
                // still loading get hidden as they arrive; it also scrolls back to the top every
                // time.
                limpiarWebView();
                // Only the first resource enters this block, because pDialog stays non-null
                // afterwards, so the lookup and the 5-second timer happen just once per fragment
                // view.
                if (pDialog == null) {
                    loaded = true;
                    pDialog = ll.findViewById(R.id.progressBarHolder);
                    pDialog.setVisibility(View.VISIBLE);
                    final Handler handler = new Handler(Looper.getMainLooper());
                    // Posted on the main looper because it changes a view. Example: first resource
                    // at 0 s, overlay hidden at 5 s unless onPageFinished hid it earlier; later
                    // pages get no timer and rely on onPageFinished alone.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pDialog.setVisibility(View.GONE);
                        }
                    }, 5000);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // A final cleanup pass once the whole page is in, for elements that were added
                // after the last resource load.
                limpiarWebView();
                // If the page finishes before any resource load has set pDialog, the null access
                // throws and is caught here, so the page is cleaned but no overlay is touched.
                try{
                    if (View.VISIBLE == pDialog.getVisibility()) {
                        pDialog.setVisibility(View.GONE);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
        // Starts the first load; every callback above fires only from here onward.
        comprobarWebView.loadUrl(apiUrl);
        return ll;
    }

    // Hides page elements that are not wanted inside the app
    private void limpiarWebView(){
        // Each snippet is its own javascript: load, so a script that throws does not stop the
        // others. The [0] form hides only the first matching element, and when nothing matches,
        // that script errors inside the page without affecting the later ones.
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('cookies')[0].style.display='none'; })()");
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('portal-seccion-enlace-volver')[0].style.display='none'; })()");
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('portal-seccion-header')[0].style.display='none'; })()");
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('portal-seccion-breadcrumb')[0].style.display='none'; })()");
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('portal-seccion-footer')[0].style.display='none'; })()");
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('jugarSiguiente')[0].style.display='none'; })()");
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('contenedorResultado')[0].style.display='none'; })()");
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('cabecera')[0].style.display='none'; })()");
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('contenedorInferior')[0].style.display='none'; })()");
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('promocionesDestacadas')[0].style.display='none'; })()");
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('enlacesPie')[0].style.display='none'; })()");
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('menuInferior')[0].style.display='none'; })()");
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('destacadosInferior')[0].style.display='none'; })()");
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('infoLegal')[0].style.display='none'; })()");
        // Resets the scroll to the top; since this method runs on every resource load, the page
        // jumps back up each time a resource arrives.
        comprobarWebView.loadUrl("javascript:(function() { window.scrollTo(0,0); })()");
        //Otros juegos
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('c-comp__fila-boton-comprobar-otros-juegos')[0].style.display='none'; })()");
        // pantalla
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('r-resultados-comprobador12')[0].style.display='none'; })()");
        // Loop form: it hides every element with this class and does nothing when none are
        // present, unlike the [0] snippets.
        comprobarWebView.loadUrl("javascript:(function() { var divsToHide = document.getElementsByClassName('c-relacionadas-compruebe');\n" +
                " for(var i = 0; i < divsToHide.length; i++) {\n" +
                "    divsToHide[i].style.display = 'none';\n" +
                " }\n" +
                " })()");
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('r-fecha_comprobador12')[0].style.display='none'; })()");
        comprobarWebView.loadUrl("javascript:(function() { var divsToHide = document.getElementsByClassName('c-texto-legal');\n" +
                " for(var i = 0; i < divsToHide.length; i++) {\n" +
                "    divsToHide[i].style.display = 'none';\n" +
                " }\n" +
                " })()");
        // A space-separated name list in getElementsByClassName matches only elements that carry
        // both classes.
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('c-buscador-comprobador12__rejugar c-rejugar')[0].style.display='none'; })()");
        //Primitiva
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('c-comp-lapr__contenedor-destacado')[0].style.display='none'; })()");
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('c-comp-lapr__columna-combinacion--simple-paso-2')[0].style.display='none'; })()");
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('c-comp-lapr__boton-comprueba-otra-combinacion')[0].style.display='none'; })()");
        //Euromillones
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('c-comp-emil__contenedor-destacado')[0].style.display='none'; })()");
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('c-comp-emil__columna-combinacion--simple-paso-2')[0].style.display='none'; })()");
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('c-comp-emil__boton-comprueba-otra-combinacion')[0].style.display='none'; })()");
        //Bonoloto
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('c-comp-bonoloto__contenedor-destacado')[0].style.display='none'; })()");
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('c-comp-bonoloto__columna-combinacion--simple-paso-2')[0].style.display='none'; })()");
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('c-comp-bonoloto__boton-comprueba-otra-combinacion')[0].style.display='none'; })()");
        //Gordo Primitiva
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('c-comp-elgr__contenedor-destacado')[0].style.display='none'; })()");
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('c-comp-elgr__columna-combinacion--simple-paso-2')[0].style.display='none'; })()");
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('c-comp-elgr__boton-comprueba-otra-combinacion')[0].style.display='none'; })()");
        //Quiniela
        comprobarWebView.loadUrl("javascript:(function() { var divsToHide = document.getElementsByClassName('c-comp-quiniela__contenedor-destacado');\n" +
                " for(var i = 0; i < divsToHide.length; i++) {\n" +
                "    divsToHide[i].style.display = 'none';\n" +
                " }\n" +
                " })()");
        comprobarWebView.loadUrl("javascript:(function() { var divsToHide = document.getElementsByClassName('c-comp-quiniela__columna-combinacion--simple-paso-2');\n" +
                " for(var i = 0; i < divsToHide.length; i++) {\n" +
                "    divsToHide[i].style.display = 'none';\n" +
                " }\n" +
                " })()");
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('c-comp-quiniela__boton-comprueba-otra-combinacion')[0].style.display='none'; })()");
        //Quinigol
        comprobarWebView.loadUrl("javascript:(function() { var divsToHide = document.getElementsByClassName('c-comp-quinigol__contenedor-destacado');\n" +
                " for(var i = 0; i < divsToHide.length; i++) {\n" +
                "    divsToHide[i].style.display = 'none';\n" +
                " }\n" +
                " })()");
        comprobarWebView.loadUrl("javascript:(function() { var divsToHide = document.getElementsByClassName('c-comp-quinigol__columna-combinacion--simple-paso-2');\n" +
                " for(var i = 0; i < divsToHide.length; i++) {\n" +
                "    divsToHide[i].style.display = 'none';\n" +
                " }\n" +
                " })()");
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('c-comp-quinigol__boton-comprueba-otra-combinacion')[0].style.display='none'; })()");
        //Lototurf
        comprobarWebView.loadUrl("javascript:(function() { var divsToHide = document.getElementsByClassName('c-comp-lototurf__contenedor-destacado');\n" +
                " for(var i = 0; i < divsToHide.length; i++) {\n" +
                "    divsToHide[i].style.display = 'none';\n" +
                " }\n" +
                " })()");
        comprobarWebView.loadUrl("javascript:(function() { var divsToHide = document.getElementsByClassName('c-comp-lototurf__columna-combinacion--simple-paso-2');\n" +
                " for(var i = 0; i < divsToHide.length; i++) {\n" +
                "    divsToHide[i].style.display = 'none';\n" +
                " }\n" +
                " })()");
        comprobarWebView.loadUrl("javascript:(function() { var divsToHide = document.getElementsByClassName('c-comp-lototurf__boton-comprueba-otra-combinacion');\n" +
                " for(var i = 0; i < divsToHide.length; i++) {\n" +
                "    divsToHide[i].style.display = 'none';\n" +
                " }\n" +
                " })()");
        // Lototurf also hides its form check row; like the other [0] snippets, only the first
        // match is hidden.
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('c-comp-lototurf__fila-formulario-check')[0].style.display='none'; })()");
        //Quintuple Plus
        comprobarWebView.loadUrl("javascript:(function() { var divsToHide = document.getElementsByClassName('c-comp-quintuple__contenedor-destacado');\n" +
                " for(var i = 0; i < divsToHide.length; i++) {\n" +
                "    divsToHide[i].style.display = 'none';\n" +
                " }\n" +
                " })()");
        comprobarWebView.loadUrl("javascript:(function() { var divsToHide = document.getElementsByClassName('c-comp-quintuple__columna-combinacion--simple-paso-2');\n" +
                " for(var i = 0; i < divsToHide.length; i++) {\n" +
                "    divsToHide[i].style.display = 'none';\n" +
                " }\n" +
                " })()");
        comprobarWebView.loadUrl("javascript:(function() { document.getElementsByClassName('c-comp-quintuple__boton-comprueba-otra-combinacion')[0].style.display='none'; })()");

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stored for Helper.isOnline in onLoadResource.
        mAct = getActivity();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Called by the framework only because onCreateView called setHasOptionsMenu(true); the
        // item IDs in this menu are the ones matched in onOptionsItemSelected.
        inflater.inflate(R.menu.comprobar_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Logs a fixed message under a tag taken from the Idioma string resource, for every item
        // selected.
        Log.i(getString(R.string.Idioma), "valor");
        // Each known item loads that game's check page into the same WebView, and the new page
        // then goes through the same client. Any other ID, such as a menu item added by the
        // activity, loads nothing here.
        switch (item.getItemId()){
            case R.id.bonoloto:
                comprobarWebView.loadUrl("https://www.loteriasyapuestas.es/es/resultados/bonoloto/comprobar?access=headercms&lang=es");
                break;
            case R.id.euromillones:
                comprobarWebView.loadUrl("https://www.loteriasyapuestas.es/es/resultados/euromillones/comprobar?access=headercms&lang=es");
                break;
            case R.id.gordo:
                comprobarWebView.loadUrl("https://www.loteriasyapuestas.es/es/resultados/gordo-primitiva/comprobar?access=headercms&lang=es");
                break;
            case R.id.loterianacional:
                comprobarWebView.loadUrl("https://www.loteriasyapuestas.es/es/resultados/loteria-nacional/comprobar?access=headercms&lang=es");
                break;
            case R.id.lototurf:
                comprobarWebView.loadUrl("https://www.loteriasyapuestas.es/es/resultados/lototurf/comprobar?access=headercms&lang=es");
                break;
            case R.id.primitiva:
                comprobarWebView.loadUrl("https://www.loteriasyapuestas.es/es/resultados/primitiva/comprobar?access=headercms&lang=es");
                break;
            case R.id.quiniela:
                comprobarWebView.loadUrl("https://www.loteriasyapuestas.es/es/resultados/quiniela/comprobar?access=headercms&lang=es");
                break;
            case R.id.quinigol:
                comprobarWebView.loadUrl("https://www.loteriasyapuestas.es/es/resultados/quinigol/comprobar?access=headercms&lang=es");
                break;
            case R.id.quintuple_plus:
                comprobarWebView.loadUrl("https://www.loteriasyapuestas.es/es/resultados/quintuple-plus/comprobar?access=headercms&lang=es");
                break;
        }
        // Returns the base Fragment's result rather than true, even when an item above was
        // handled.
        return super.onOptionsItemSelected(item);
    }
}
