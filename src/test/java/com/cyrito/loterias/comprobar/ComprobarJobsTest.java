/*
 * Drives the check screens through MainActivity under Robolectric. open launches the app, waits
 * until the container holds a fragment, selects a navigation position and advances AppRunner.
 * check types a number, clicks the check button and reads back the result text. One test picks the
 * draw dated the 10th in 2026 and checks three numbers and an empty entry, one checks with no
 * draws loaded, and one walks two game tiles into the web page screen and switches game from the
 * menu.
 */
package com.cyrito.loterias.comprobar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyrito.loterias.AppRunner;
import com.cyrito.loterias.MainActivity;
import com.cyrito.loterias.R;
import com.cyrito.loterias.comprobar.ui.ComprobarFragment;
import com.cyrito.loterias.comprobar.ui.ComprobarWebFragment;
import com.cyrito.loterias.comprobar.ui.SorteosGridFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Checking a décimo in the app (J6) and on the official pages (J7). */
@RunWith(RobolectricTestRunner.class)
public class ComprobarJobsTest {

	/**
	 * URL template for the expected web page; %s takes the game's path piece (loteria-nacional,
	 * euromillones or primitiva) and is compared with the WebView's last loaded URL.
	 */
	private static final String PAGE = "https://www.loteriasyapuestas.es/es/resultados/%s/comprobar?access=headercms&lang=es";

	private MainActivity open(int position) {
		MainActivity activity = AppRunner.launch().get();
		// Selecting before the container has its first fragment would leave nothing to replace, so
		// the wait comes first.
		AppRunner.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) != null);
		AppRunner.select(activity, position);
		AppRunner.advance(600);
		return activity;
	}

	private String check(MainActivity activity, String number) {
		((EditText) activity.findViewById(R.id.numeroDecimo)).setText(number);
		activity.findViewById(R.id.comprobarSorteo).performClick();
		// The result is read right after the click with no wait, so the check screen must set this
		// text synchronously.
		return ((TextView) activity.findViewById(R.id.resultado)).getText().toString();
	}

	@Test
	public void decimoGivesFirstSecondOrNoPrizeForTheChosenDrawAndEmptyIsAnError() {
		MainActivity activity = open(11);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ComprobarFragment);
		Spinner spinner = activity.findViewById(R.id.fechaSorteo);
		// Exactly three draws must be listed; the search loop below has no end check and relies on
		// one of them matching.
		AppRunner.waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 3);
		int draw = 0;
		// Entries are matched by their rendered text, not by index, so the test does not depend on
		// the order of the draws.
		while (!((TextView) spinner.getAdapter().getView(draw, null, spinner)).getText().toString().matches(".* 10 de .* de 2026")) {
			draw++;
		}
		spinner.setSelection(draw);
		// 48215 must win first prize, with the amount shown in Spanish format as 30.000,00.
		assertTrue(check(activity, "48215").matches("Felicidades!! Has ganado el primer premio.*30\\.000,00.*"));
		assertTrue(check(activity, "07391").startsWith("Felicidades!! Has ganado el segundo premio"));
		assertTrue(check(activity, "63950").endsWith("no está premiado."));
		EditText numero = activity.findViewById(R.id.numeroDecimo);
		// No error may be left on the field by the three valid checks, so the error seen next
		// comes from the empty check alone.
		assertNull(numero.getError());
		check(activity, "");
		assertNotNull(numero.getError());
	}

	@Test
	public void checkingWithNoDrawLoadedShowsNoResult() {
		// launch(false) starts without loaded draws, so the check has no draw to compare against
		// and leaves the result empty.
		MainActivity activity = AppRunner.launch(false).get();
		AppRunner.select(activity, 11);
		AppRunner.advance(600);
		assertEquals("", check(activity, "48215"));
	}

	@Test
	public void tilesOpenTheGamesPageAndTheMenuSwitchesGame() {
		MainActivity activity = open(12);
		for (int tile : new int[] {R.id.loteriaLyt, R.id.euromillonesLyt}) {
			Fragment grid = activity.getSupportFragmentManager().findFragmentById(R.id.container);
			assertTrue(grid instanceof SorteosGridFragment);
			grid.getView().findViewById(tile).performClick();
			AppRunner.advance(100);
			assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ComprobarWebFragment);
			assertEquals(activity.getString(R.string.comprobar_sorteos), activity.getTitle().toString());
			WebView web = activity.findViewById(R.id.comprobarWebView);
			String game = tile == R.id.loteriaLyt ? "loteria-nacional" : "euromillones";
			assertEquals(String.format(PAGE, game), shadowOf(web).getLastLoadedUrl());
			// The menu item reloads the same WebView with the primitiva page instead of opening a
			// new screen.
			shadowOf(activity).clickMenuItem(R.id.primitiva);
			assertEquals(String.format(PAGE, "primitiva"), shadowOf(web).getLastLoadedUrl());
			// Popping the back stack brings the grid back for the second tile; without it the grid
			// check at the loop's top would fail.
			activity.getSupportFragmentManager().popBackStackImmediate();
		}
	}
}
