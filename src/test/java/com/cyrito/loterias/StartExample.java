package com.cyrito.loterias;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command of README: launches the app against the stand-in results server and prints
 * what the screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() {
		MainActivity activity = AppRunner.launch().get();
		ListView lista = AppRunner.waitForList(activity);
		System.out.println("== " + activity.getTitle() + " ==");
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			StringBuilder fila = new StringBuilder();
			textos(lista.getAdapter().getView(i, null, lista), fila);
			System.out.println(fila.toString().trim());
		}
	}

	/**
	 * The visible texts of a row, leaving out its prize tables.
	 */
	private static void textos(View vista, StringBuilder fila) {
		if (vista.getVisibility() != View.VISIBLE || vista instanceof TableLayout) {
			return;
		}
		if (vista instanceof TextView) {
			fila.append(((TextView) vista).getText()).append(' ');
		} else if (vista instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
				textos(((ViewGroup) vista).getChildAt(i), fila);
			}
		}
	}
}
