/*
 * Builds the drawer's entries, shows them through a two-type adapter and turns taps into calls on
 * the hosting activity's NavDrawerCallback. crearConfiguracion fills mConfiguration in a fixed
 * order, so a list position indexes it directly and callers, tests among them, pick screens by
 * position. The activity must call setup after the views exist to bind the DrawerLayout, the
 * toolbar toggle and the drawer's container view, which isDrawerOpen and closeDrawer use. A tap
 * tells the activity first and then checks the row and closes the drawer; selectInitItem does the
 * same two steps for position 1 in the other order.
 */
package com.cyrito.loterias.menu;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.cyrito.loterias.R;
import com.cyrito.loterias.comprobar.ui.ComprobarFragment;
import com.cyrito.loterias.comprobar.ui.EscanerFragment;
import com.cyrito.loterias.comprobar.ui.SorteosGridFragment;
import com.cyrito.loterias.config.Config;
import com.cyrito.loterias.mapa.MapasFragment;
import com.cyrito.loterias.sorteos.ui.SorteosFragment;

import java.util.ArrayList;

/**
 * The navigation drawer. Position 0 is the header and position 1 "Todos los sorteos"; a tap tells
 * the activity while the drawer is still open, then closes it.
 */
public class NavDrawerFragment extends Fragment {

	private NavDrawerCallback mCallbacks;
	private DrawerLayout mDrawerLayout;
	private View mFragmentContainerView;
	private ActionBarDrawerToggle mDrawerToggle;
	private ListView mDrawerList;
	private final ArrayList<NavItem> mConfiguration = new ArrayList<>();

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast throws ClassCastException if the host activity does not implement
		// NavDrawerCallback.
		mCallbacks = (NavDrawerCallback) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mDrawerList = (ListView) inflater.inflate(R.layout.fragment_drawer, container, false);
		// The list must be filled before the adapter is built, because the adapter shows this same
		// list.
		crearConfiguracion();
		mDrawerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mDrawerList.setAdapter(new NavItemAdapter(getActivity(), mConfiguration));
		// The adapter disables the header row, so clicks arrive only for ITEM and SUBITEM
		// positions.
		mDrawerList.setOnItemClickListener((parent, view, position, id) -> {
			NavItem navItem = mConfiguration.get(position);
			mCallbacks.onNavigationDrawerItemSelected(position, navItem);
			selectItem(position, navItem);
		});
		return mDrawerList;
	}

	private void crearConfiguracion() {
		// Clearing keeps a second onCreateView from appending the entries again and shifting every
		// position.
		mConfiguration.clear();
		mConfiguration.add(new NavItem(getString(R.string.app_name), R.drawable.ic_loteria_menu, NavItem.HEADER, null, null));
		mConfiguration.add(new NavItem(getString(R.string.todos_los_sorteos), R.drawable.ic_details, NavItem.ITEM,
				SorteosFragment.class, Config.ULTIMOS_SORTEOS_URL, "TODOS"));
		// The nine games take positions 2 to 10 in this order, so Primitiva is 3 and Euromillones
		// 4.
		anadirJuego(R.string.loteria_nacional, R.drawable.ic_loteria_menu, "LNAC");
		anadirJuego(R.string.primitiva, R.drawable.ic_primitiva_menu, "LAPR");
		anadirJuego(R.string.euromillones, R.drawable.ic_euromillon_menu, "EMIL");
		anadirJuego(R.string.bonoloto, R.drawable.ic_bonoloto_menu, "BONO");
		anadirJuego(R.string.gordo, R.drawable.ic_gordo_menu, "ELGR");
		anadirJuego(R.string.quiniela, R.drawable.ic_quiniela_menu, "LAQU");
		anadirJuego(R.string.quinigol, R.drawable.ic_quinigol_menu, "QGOL");
		anadirJuego(R.string.lototurf, R.drawable.ic_lototurf_quintuple_menu, "LOTU");
		anadirJuego(R.string.quintuple_plus, R.drawable.ic_lototurf_quintuple_menu, "QUPL");
		// After the games come 11 Comprobar, 12 the draws grid, 13 and 14 the scanner for EMIL and
		// LNAC, and 15 the map: sixteen entries in all.
		mConfiguration.add(new NavItem(getString(R.string.comprobar), R.drawable.ic_details, NavItem.ITEM,
				ComprobarFragment.class, null));
		mConfiguration.add(new NavItem(getString(R.string.comprobar_sorteos), R.drawable.ic_details, NavItem.ITEM,
				SorteosGridFragment.class, null));
		mConfiguration.add(new NavItem(getString(R.string.scan_euromillones), R.drawable.ic_details, NavItem.ITEM,
				EscanerFragment.class, "EMIL"));
		mConfiguration.add(new NavItem(getString(R.string.scan_loteria), R.drawable.ic_details, NavItem.ITEM,
				EscanerFragment.class, "LNAC"));
		mConfiguration.add(new NavItem(getString(R.string.puntos_venta), R.drawable.ic_search, NavItem.ITEM,
				MapasFragment.class, null));
	}

	private void anadirJuego(int nombre, int icono, String juego) {
		// Every game entry opens SorteosFragment with the previous-draws URL template and its own
		// game id.
		mConfiguration.add(new NavItem(getString(nombre), icono, NavItem.SUBITEM, SorteosFragment.class,
				Config.SORTEOS_ANTERIORES_URL, juego));
	}

	public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
		// fragmentId names the view that slides in; it is kept because opening, closing and the
		// open check all target it.
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar,
				R.string.drawer_open, R.string.drawer_close);
		mDrawerLayout.addDrawerListener(mDrawerToggle);
		// Posting defers the toggle's icon sync until the drawer layout has been laid out.
		mDrawerLayout.post(() -> mDrawerToggle.syncState());
	}

	public DrawerLayout getDrawerLayout() {
		return mDrawerLayout;
	}

	public boolean isDrawerOpen() {
		// False before setup, while mDrawerLayout is still null.
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	public void closeDrawer() {
		// Throws NullPointerException if called before setup.
		mDrawerLayout.closeDrawer(mFragmentContainerView);
	}

	/**
	 * Marks the item as chosen and closes the drawer; the activity is not told.
	 */
	public void selectItem(int position, NavItem navItem) {
		mDrawerList.setItemChecked(position, true);
		closeDrawer();
	}

	public void selectInitItem() {
		// Relies on onCreateView having filled the list, since position 1 must exist.
		NavItem navItem = mConfiguration.get(1);
		selectItem(1, navItem);
		mCallbacks.onNavigationDrawerItemSelected(1, navItem);
	}

	public ArrayList<NavItem> getConfiguration() {
		return mConfiguration;
	}

	private static class NavItemAdapter extends ArrayAdapter<NavItem> {

		NavItemAdapter(Context context, ArrayList<NavItem> items) {
			super(context, 0, items);
		}

		@Override
		public int getViewTypeCount() {
			// Two view types, header and row, so a recycled view is only ever handed back for a
			// position of the same type.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return getItem(position).getType() == NavItem.HEADER ? 0 : 1;
		}

		@Override
		public boolean isEnabled(int position) {
			// The header is not clickable.
			return getItem(position).getType() != NavItem.HEADER;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NavItem navItem = getItem(position);
			boolean header = navItem.getType() == NavItem.HEADER;
			// Reusing convertView is safe because getItemViewType keeps header and row views in
			// separate pools.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						header ? R.layout.drawer_header : R.layout.drawer_row, parent, false);
			}
			((TextView) convertView.findViewById(R.id.item_name)).setText(navItem.getText());
			if (!header) {
				((ImageView) convertView.findViewById(R.id.item_icon)).setImageResource(navItem.getIcon());
				// The left padding is the top padding times the indent: a top of 8 gives a left of
				// 8 for ITEM and 16 for SUBITEM, and since it is computed from the top, a recycled
				// row never compounds its indent.
				int sangria = navItem.getType() == NavItem.SUBITEM ? 2 : 1;
				convertView.setPadding(sangria * convertView.getPaddingTop(), convertView.getPaddingTop(),
						convertView.getPaddingRight(), convertView.getPaddingBottom());
			}
			return convertView;
		}
	}
}
