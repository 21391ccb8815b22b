package com.cyrito.loterias.sorteos.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cyrito.loterias.MainActivity;
import com.cyrito.loterias.R;
import com.cyrito.loterias.comprobar.ui.EscanerFragment;
import com.cyrito.loterias.config.Config;
import com.cyrito.loterias.menu.NavItem;
import com.cyrito.loterias.sorteos.SorteosListAdapter;
import com.cyrito.loterias.sorteos.model.Sorteo;
import com.cyrito.loterias.util.Helper;
import com.cyrito.loterias.util.JSONHelper;

import java.util.ArrayList;

import org.json.JSONArray;

public class SorteosFragment extends Fragment {

	private final String TAG_TOP = "TOP";
	String juegoActual;
	/**
	 * Current load URL; a date search replaces it, and Refresh reloads whatever it holds at that
	 * moment.
	 */
	String apiUrl;
	Integer currentPage = 1;
	String apiUltimoUrl;
	/**
	 * Set in onPreExecute and cleared at the end of onPostExecute, both on the UI thread, so no
	 * locking is needed.
	 */
	Boolean isLoading = false;
	Boolean guardarUltimos = false;
	Boolean mostrarHeader = false;
	private ArrayList<Sorteo> sorteosList = null;
	private ListView feedListView = null;
	private SorteosListAdapter feedListAdapter = null;
	private SorteosFragment routesFragment;
	private Bundle savedInstanceState;
	private View footerView;
	private LinearLayout ll;
	private Activity mAct;
	RelativeLayout pDialog;
	private SharedPreferences prefs;
	private BuscarFechaDialog buscarFechaDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;
		setHasOptionsMenu(true);

		// Get Url
		apiUrl = getArguments().getString(MainActivity.DATA);

		// Ultimos sorteos
		apiUltimoUrl = "https://www.loteriasyapuestas.es/servicios/ultimosv3?game_id=%s";

		// Que juego mostrar
		juegoActual = getArguments().getString(MainActivity.JUEGO_ACTUAL);

		// A URL containing "ultimos" means parsed draws are stored as the latest ones; each task
		// recomputes this flag from its own URL.
		if (apiUrl != null && apiUrl.contains("ultimos")) {
			guardarUltimos = true;
		}

		// URLs containing "anterior" are format templates, so constructUltimosSorteosUrls must
		// fill them before onActivityCreated starts the first load.
		if (apiUrl != null && apiUrl.contains("anterior")) {
			constructUltimosSorteosUrls();
			mostrarHeader = true;
		}

		if (apiUrl != null && apiUrl.contains("proximos")) {
		}

		ll = (LinearLayout) inflater.inflate(R.layout.fragment_sorteos_list, container, false);
		// Inflated without a parent so it can be attached as a list footer during non-initial
		// loads.
		footerView = inflater.inflate(R.layout.listview_footer, null);

		feedListView = ll.findViewById(R.id.custom_list);

		feedListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
					}
				});

		feedListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
			}
		});

		return ll;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The tasks and the dialog listener use mAct, so every load is started only after this
		// assignment.
		mAct = getActivity();
		prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

		BuscarFechaDialog.BuscarFechaDialogListener buscarFechaListener = new BuscarFechaDialog.BuscarFechaDialogListener() {

			@Override
			public void onBuscarFecha(String fecha, String fechaFormateada) {
				Log.v("FECHITA", fecha);
				// As with Refresh, a search while a load runs is refused, so the title keeps
				// matching the list.
				if (isLoading) {
					Toast.makeText(mAct, getString(R.string.already_loading),
							Toast.LENGTH_LONG).show();
					return;
				}
				// The title changes only after the loading check passes, so a refused search
				// leaves the old title.
				mAct.setTitle(fechaFormateada);
				apiUrl = "https://www.loteriasyapuestas.es/servicios/fecha?game_id=TODOS&fecha_sorteo="
						+ fecha;
				// The new by-date URL also becomes the one that Refresh reloads.
				new CargarSorteosTask(apiUrl, true).execute();
			}
		};

		buscarFechaDialog = new BuscarFechaDialog(mAct, buscarFechaListener);

		// JUEGO_ACTUAL must be present in the arguments, since equals is called on it directly.
		if(juegoActual.equals("TODOS")){
			new LoadEmils(apiUrl, true).execute();
		}else{
			new CargarSorteosTask(apiUrl, true).execute();
		}
	}

	/**
	 * Reads the stored latest draw id for the game and advances it with Helper.getNextId. It then
	 * formats apiUrl with the game code followed by that id, and the latest-draws template with
	 * the game code alone.
	 */
	public void constructUltimosSorteosUrls() {

		String ultimoSorteo = Helper.getUltimoSorteo(getActivity(), juegoActual);
		System.out.println("ultimo: " + ultimoSorteo);
		ultimoSorteo = Helper.getNextId(ultimoSorteo);
		apiUrl = String.format(apiUrl, juegoActual, ultimoSorteo);
		apiUltimoUrl = String.format(apiUltimoUrl, juegoActual);
		Log.i("Marcos", "SorteosFragment.constructUtimosSorteosUrls(), apiUrl = " + apiUrl);
		Log.i("Marcos", "SorteosFragment.constructUtimosSorteosUrls(), apiUltimoUrl = " + apiUltimoUrl);

	}

	/**
	 * An initial load builds a fresh adapter over sorteosList. Other loads append the newly parsed
	 * list to the existing adapter, which must already exist.
	 */
	public void updateList(boolean isInitial) {
		if (isInitial) {
			feedListAdapter = new SorteosListAdapter(mAct, savedInstanceState,
					routesFragment, 0, sorteosList);
			feedListView.setAdapter(feedListAdapter);
		} else {
			feedListAdapter.addAll(sorteosList);
			feedListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.refresh_menu, menu);

		// Returning false leaves the click unconsumed, so it also reaches onOptionsItemSelected
		// after the dialog opens.
		MenuItem search = menu.add("buscar_fecha")
				.setIcon(R.drawable.ic_search )
				.setOnMenuItemClickListener(
						new MenuItem.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								buscarFechaDialog.show();
								return false;
							}
						});

		search.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
				| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.refresh:
			// Refuses a second load while one runs instead of starting a task that would cancel
			// itself.
			if (!isLoading) {
				new CargarSorteosTask(apiUrl, true).execute();
			} else {
				Toast.makeText(mAct, getString(R.string.already_loading),
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.buscar_fecha:
			buscarFechaDialog.show();
			break;
		case R.id.politica_privacidad:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://www.apps-policy.example/politica-de-privacidad/")));
			break;
		case R.id.scan_menu:
			scan();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void scan() {
		// The cast requires the host activity to be MainActivity; navigation to the scanner goes
		// through its drawer handler.
		NavItem navItem = new NavItem(getString(R.string.scan_euromillones),
				R.drawable.ic_details, NavItem.SUBITEM, EscanerFragment.class, "EMIL");
		((MainActivity) getActivity()).onNavigationDrawerItemSelected(21,
				navItem);
	}

	private class CargarSorteosTask extends AsyncTask<String, Integer, Void> {
		String url;
		boolean initialLoad;

		CargarSorteosTask(String url, boolean initialLoad) {
			System.out.println("CargarSorteosTask: " + url);
			System.out.println("CargarSorteosTask: " + initialLoad);
			this.url = url;
			this.initialLoad = initialLoad;
		}

		@Override
		protected void onPreExecute() {
			// The connectivity check's return value does not gate the load here.
			Helper.isOnline(mAct, true, true);
			// A task started while another is loading cancels itself and leaves the list to the
			// running task. AsyncTask then skips its onPostExecute, so only the running task clears
			// isLoading.
			if (isLoading) {
				this.cancel(true);
				return;
			} else {
				isLoading = true;
			}
			if (this.initialLoad) {
				// pDialog is assigned only on initial loads, and onPostExecute reads it, so the
				// first load must be an initial one.
				pDialog = ll.findViewById(R.id.progressBarHolder);
				if (pDialog.getVisibility() == View.GONE) {
					pDialog.setVisibility(View.VISIBLE);
					feedListView.setVisibility(View.GONE);
				}
				// Clearing the old list and detaching the adapter keeps stale rows off screen
				// while the new data loads.
				currentPage = 1;
				if (sorteosList != null) {
					sorteosList.clear();
				}
				if (feedListView != null) {
					feedListView.setAdapter(null);
				}
			} else {
				// A paging load shows the footer instead; onPostExecute removes it when the
				// progress holder is not visible.
				feedListView.addFooterView(footerView);
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			// A null result from parseSorteosJson is treated as having no connection.
			if (sorteosList != null) {
				updateList(this.initialLoad);
			} else {
				Helper.noConnection(mAct, true);
			}
			// The progress holder's visibility tells which loading indicator this load showed, and
			// therefore which one to undo.
			if (pDialog.getVisibility() == View.VISIBLE) {
				pDialog.setVisibility(View.GONE);
				Helper.revealView(feedListView, ll);
			} else {
				feedListView.removeFooterView(footerView);
			}

			isLoading = false;
		}

		@Override
		protected Void doInBackground(String... params) {
			// Asignamos 'true' si los ultimos sorteos se deben guardar en memoria
			guardarUltimos = (url != null && url.contains("ultimos"));
			Log.v("INFO", "Step 0, started " + url);
			// Runs off the UI thread; onPostExecute reads sorteosList only after this method
			// returns.
			JSONArray jArray = JSONHelper.getJSONFromUrl(url, getContext());
			Log.v("INFO", "Step 2, got JsonObjoct");
			sorteosList = JSONHelper.parseSorteosJson(getActivity(), jArray, guardarUltimos);
			return null;
		}
	}

	/**
	 * Does not check or set isLoading; it only chains into a CargarSorteosTask, which does.
	 */
	private class LoadEmils extends AsyncTask<String, Integer, Void> {
		String url;
		boolean initialLoad;

		LoadEmils(String url, boolean initialLoad) {
			this.url = url;
			this.initialLoad = initialLoad;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(String... params) {
			String lastUrl = String.format("https://www.loteriasyapuestas.es/servicios/ultimosv3?game_id=%s", "EMIL");
			Log.v("INFO", "Step 3, started " + lastUrl);
			String id = JSONHelper.getSorteoId(lastUrl, getContext(), "EMIL");
			// An empty id from the lookup falls back to the plain latest-draws URL for EMIL.
			if (!id.isEmpty()) {
				String nextId = Helper.getNextId(id);
				// Fills the previous-draws template with the game code, the id after the latest
				// one, and 15.
				lastUrl = String.format(Config.SORTEOS_ANTERIORES_URLV3, "EMIL", nextId, 15);
			} else {
				lastUrl = String.format("https://www.loteriasyapuestas.es/servicios/ultimosv3?game_id=%s", "EMIL");
			}
			Log.v("INFO", "Step 4, started " + lastUrl);
			// The response is not kept; the list shown afterwards comes from the load started in
			// onPostExecute.
			JSONHelper.getJSONFromUrl(lastUrl, getContext());
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after the fetch above and loads apiUrl, not the EMIL URL built
			// in doInBackground.
			new CargarSorteosTask(apiUrl, true).execute();
		}
	}
}
