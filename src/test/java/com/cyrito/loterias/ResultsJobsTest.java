/*
 * Tests the results screens: what start stores and shows, the all-games rows, one game's previous
 * draws, the refresh action and the date search. Each test launches through AppRunner, idles the
 * main looper until the list has rows, and reads Sorteo items from the list's adapter. The
 * asserted numbers, ids and texts are those the results server returns while the tests run.
 */
package com.cyrito.loterias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cyrito.loterias.sorteos.model.Sorteo;
import com.cyrito.loterias.sorteos.ui.SorteosFragment;
import com.cyrito.loterias.util.Helper;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J1–J5: start, all-games list, a game's previous draws, refresh and the date search. */
@RunWith(RobolectricTestRunner.class)
public class ResultsJobsTest {

	private MainActivity activity;
	private ListView list;

	private void launchAndLoad() {
		activity = AppRunner.launch().get();
		waitForRows();
		// Extra looper time lets work posted after the rows appear run before any assertion.
		AppRunner.advance(600);
	}

	private void waitForRows() {
		list = AppRunner.waitForList(activity);
	}

	private Sorteo row(int i) {
		return (Sorteo) list.getAdapter().getItem(i);
	}

	@Test
	public void startShowsPrivacyStoresIdsAndOpensAllDraws() {
		launchAndLoad();
		// The privacy dialog opens at start and stays open while the draws load behind it; only
		// its positive button closes it and stores privacyAccepted.
		AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(privacy.isShowing());
		String[] games = {"LNAC", "LAPR", "EMIL", "BONO", "ELGR", "LAQU", "QGOL", "LOTU", "QUPL"};
		// The stored last draw id is the game's index in this list plus one, then "003": LNAC
		// 1003, EMIL 3003, QUPL 9003.
		for (int i = 0; i < games.length; i++) {
			assertEquals((i + 1) + "003", Helper.getUltimoSorteo(activity, games[i]));
		}
		assertEquals(View.GONE, activity.findViewById(R.id.main_loading_view).getVisibility());
		assertEquals(activity.getString(R.string.todos_los_sorteos), activity.getTitle().toString());
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SorteosFragment);
		assertTrue(privacy.isShowing());
		privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRunner.advance(0);
		assertFalse(privacy.isShowing());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("privacyAccepted", false));
	}

	@Test
	public void allGamesListShowsOneRowPerGameFavouriteFirstWithMillon() {
		launchAndLoad();
		// One row for each of the nine games, with Primitiva first rather than in drawer order.
		assertEquals(9, list.getAdapter().getCount());
		assertEquals("LAPR", row(0).getGameId());
		View primitiva = list.getAdapter().getView(0, null, list);
		int[] balls = {R.id.bola1, R.id.bola2, R.id.bola3, R.id.bola4, R.id.bola5, R.id.bola6};
		String[] expected = {"04", "11", "23", "30", "38", "45"};
		for (int i = 0; i < balls.length; i++) {
			assertEquals(expected[i], ((TextView) primitiva.findViewById(balls[i])).getText().toString());
		}
		assertEquals("12", ((TextView) primitiva.findViewById(R.id.complementario)).getText().toString());
		// Row 1 of the bets table holds the takings, checked by prefix so any suffix after the
		// amount is ignored.
		TableRow recaudacion = (TableRow) ((TableLayout) primitiva.findViewById(R.id.tablaApuestas)).getChildAt(1);
		assertTrue(((TextView) recaudacion.getChildAt(1)).getText().toString().startsWith("11.530.900,55"));
		View emilRow = null;
		for (int i = 0; i < 9; i++) {
			View view = list.getAdapter().getView(i, null, list);
			boolean emil = "EMIL".equals(row(i).getGameId());
			// Only the Euromillones row shows the El Millón section, with its code.
			assertEquals(emil ? View.VISIBLE : View.GONE, view.findViewById(R.id.layout_el_millon).getVisibility());
			if (emil) {
				assertEquals("QWE12345", ((TextView) view.findViewById(R.id.tv_sorteo_el_millon)).getText().toString());
				emilRow = view;
			}
		}
		// A row recycled from Euromillones, which has no sixth ball, shows Primitiva's sixth.
		View recycled = list.getAdapter().getView(0, emilRow, list);
		// Passing the Euromillones view back as convertView proves the adapter turns bola6 visible
		// again instead of relying on a fresh inflate.
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.bola6).getVisibility());
	}

	@Test
	public void gameDrawerItemListsThatGamesDrawsNewestFirst() {
		launchAndLoad();
		// Position 4 is Euromillones; its list has three draws, newest first, with ids 3003, 3002
		// and 3001.
		AppRunner.select(activity, 4);
		waitForRows();
		assertEquals(activity.getString(R.string.euromillones), activity.getTitle().toString());
		assertEquals(3, list.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			assertEquals("EMIL", row(i).getGameId());
			assertEquals(String.valueOf(3003 - i), row(i).getIdSorteo());
		}
	}

	@Test
	public void refreshReloadsAndSecondRefreshWhileLoadingToasts() {
		launchAndLoad();
		shadowOf(activity).clickMenuItem(R.id.refresh);
		// Refresh clears the adapter at once, and a second refresh while it loads only toasts
		// already_loading.
		assertNull(list.getAdapter());
		shadowOf(activity).clickMenuItem(R.id.refresh);
		assertEquals(activity.getString(R.string.already_loading), ShadowToast.getTextOfLatestToast());
		waitForRows();
		assertEquals(9, list.getAdapter().getCount());
	}

	@Test
	public void dateSearchLoadsThatDaysDrawsAndSetsTitle() {
		launchAndLoad();
		// Rebuilding the options menu lets the shadow's menu hold the search item, which is then
		// found by its title.
		activity.invalidateOptionsMenu();
		AppRunner.advance(0);
		MenuItem search = null;
		for (int i = 0; i < shadowOf(activity).getOptionsMenu().size(); i++) {
			MenuItem item = shadowOf(activity).getOptionsMenu().getItem(i);
			if ("buscar_fecha".contentEquals(item.getTitle())) {
				search = item;
			}
		}
		// While a refresh loads, a search is refused and the title stays.
		shadowOf(activity).clickMenuItem(R.id.refresh);
		// A search during a refresh is refused with the already_loading toast and the title does
		// not change.
		searchDate(search);
		assertEquals(activity.getString(R.string.already_loading), ShadowToast.getTextOfLatestToast());
		assertEquals(activity.getString(R.string.todos_los_sorteos), activity.getTitle().toString());
		waitForRows();
		// After the load, the same search sets the title to the chosen day in dd/MM/yyyy and all
		// nine rows carry that day.
		searchDate(search);
		waitForRows();
		assertEquals("05/12/2026", activity.getTitle().toString());
		assertEquals(9, list.getAdapter().getCount());
		for (int i = 0; i < 9; i++) {
			assertEquals("2026-12-05", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(row(i).getFechaSorteo()));
		}
	}

	private void searchDate(MenuItem search) {
		// Opens the date dialog through the menu, sets the picker, whose months count from zero so
		// 11 is the twelfth, and presses the search button.
		shadowOf(activity).getOptionsMenu().performIdentifierAction(search.getItemId(), 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.fecha)).updateDate(2026, 11, 5);
		dialog.findViewById(R.id.buscar_sorteos).performClick();
	}
}
