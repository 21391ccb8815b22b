/*
 * Plain JUnit checks of setCombinacion on each Sorteo subclass. The text is split on " - " into
 * number pieces, and bracketed extras become the complementario and the reintegro. Six-number
 * games take two extras, five-number games take one, and Euromillones and Quiniela keep every
 * trimmed piece.
 */
package com.cyrito.loterias.sorteos.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/** How each game's combination text is split into numbers and extras. */
public class CombinacionTest {

	@Test
	public void sixNumbersThenComplementarioAndReintegro() {
		Primitiva primitiva = new Primitiva();
		primitiva.setCombinacion("04 - 11 - 23 - 30 - 38 - 45 (12)(3)");
		Bonoloto bonoloto = new Bonoloto();
		bonoloto.setCombinacion("04 - 11 - 23 - 30 - 38 - 45 (12)(3)");
		Lototurf lototurf = new Lototurf();
		lototurf.setCombinacion("04 - 11 - 23 - 30 - 38 - 45 (12)(3)");
		for (Sorteo sorteo : new Sorteo[] {primitiva, bonoloto, lototurf}) {
			assertArrayEquals(new String[] {"04", "11", "23", "30", "38", "45"}, sorteo.getCombinacionArray());
			assertEquals("12", sorteo.getComplementario());
			assertEquals("3", sorteo.getReintegro());
		}
		// With only one bracketed extra, a six-number game throws IndexOutOfBoundsException from
		// setCombinacion itself rather than leaving the reintegro unset.
		assertThrows(IndexOutOfBoundsException.class, () -> new Primitiva().setCombinacion("04 - 11 - 23 - 30 - 38 - 45 (12)"));
	}

	@Test
	public void fiveNumbersThenOneExtra() {
		Gordo gordo = new Gordo();
		gordo.setCombinacion("11 - 20 - 34 - 45 - 52 (0)");
		assertArrayEquals(new String[] {"11", "20", "34", "45", "52"}, gordo.getCombinacionArray());
		// For Gordo the single extra is the reintegro; for QuintuplePlus below, the same slot is
		// the complementario.
		assertEquals("0", gordo.getReintegro());
		QuintuplePlus quintuple = new QuintuplePlus();
		quintuple.setCombinacion("2 - 6 - 10 - 3 - 9 (4)");
		assertArrayEquals(new String[] {"2", "6", "10", "3", "9"}, quintuple.getCombinacionArray());
		assertEquals("4", quintuple.getComplementario());
	}

	@Test
	public void euromillonesStarsAndQuinielaSignsAreTrimmedPieces() {
		Euromillones euromillones = new Euromillones();
		// Outer spaces are dropped, and the last two of the seven pieces are also read as
		// estrella1 and estrella2.
		euromillones.setCombinacion(" 04 - 15 - 23 - 37 - 48 - 03 - 11 ");
		assertArrayEquals(new String[] {"04", "15", "23", "37", "48", "03", "11"}, euromillones.getCombinacionArray());
		assertEquals("03", euromillones.getEstrella1());
		assertEquals("11", euromillones.getEstrella2());
		Quiniela quiniela = new Quiniela();
		quiniela.setCombinacion(" 2 - 1 - X - 1 - X - 1 - X - 2 - 1 - 2 - X - 1 - X - 1 - 2 ");
		// split("") yields the 15 one-character signs, the same as the pieces between the dashes.
		assertArrayEquals("21X1X1X212X1X12".split(""), quiniela.getCombinacionArray());
	}
}
