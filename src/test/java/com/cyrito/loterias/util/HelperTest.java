/*
 * Runs Helper's static rules under Robolectric so an application context is available. getNextId
 * adds one to digit strings of any length. Scanned day, month and year pieces are joined into
 * yyyy-MM-dd, and unparseable dates fall back to the current time. isIncomingEvent compares two
 * times, and formatoFecha spells out a draw's date in Spanish.
 */
package com.cyrito.loterias.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyrito.loterias.sorteos.model.Sorteo;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Helper's draw id and date rules. */
@RunWith(RobolectricTestRunner.class)
public class HelperTest {

	@Test
	public void nextIdCountsBeyondLongAndLeavesOtherTextAlone() {
		assertEquals("42", Helper.getNextId("41"));
		// Twenty nines exceed Long.MAX_VALUE, so the increment has to carry into a 21st digit.
		assertEquals("100000000000000000000", Helper.getNextId("99999999999999999999"));
		assertEquals("abc", Helper.getNextId("abc"));
		assertNull(Helper.getNextId(null));
		// With no stored last draw for QUPL, getUltimoSorteo returns "0" (as JSONHelperTest also
		// shows), whose next id is "1".
		assertEquals("1", Helper.getNextId(Helper.getUltimoSorteo(RuntimeEnvironment.getApplication(), "QUPL")));
	}

	@Test
	public void scannedDatePartsGiveTheDateOrNow() {
		assertEquals("08", Helper.getMonthNumber("ago"));
		assertEquals("01", Helper.getMonthNumber("Ene"));
		// Months are matched as Spanish abbreviations regardless of case; the English AUG gives an
		// empty string.
		assertEquals("", Helper.getMonthNumber("AUG"));
		String ymd = Helper.getYMD(Helper.getYear("26"), Helper.getMonthNumber("DIC"), "05");
		assertEquals("2026-12-05", ymd);
		// GregorianCalendar months start at 0, so 11 is December.
		assertEquals(new GregorianCalendar(2026, 11, 5).getTime(), Helper.getDateFromString(ymd));
		long before = System.currentTimeMillis();
		long parsed = Helper.getDateFromString("sin fecha").getTime();
		// The fallback time must lie between the clock readings taken before and after the call.
		assertTrue(parsed >= before && parsed <= System.currentTimeMillis());
	}

	@Test
	public void eventIsIncomingUntilTheServiceTimePassesIt() {
		Date event = new Date(1_000_000L);
		assertTrue(Helper.isIncomingEvent(event, new Date(999_999L)));
		// Equal times still count as incoming; only a later service time ends the event.
		assertTrue(Helper.isIncomingEvent(event, new Date(1_000_000L)));
		assertFalse(Helper.isIncomingEvent(event, new Date(1_000_001L)));
	}

	@Test
	public void formatoFechaSpellsTheDateInSpanish() {
		Sorteo sorteo = new Sorteo();
		sorteo.setFechaSorteo("2026-12-05 13:00:00");
		sorteo.setDiaSemana("sábado");
		assertEquals("sábado 5 de diciembre de 2026", Helper.formatoFecha(sorteo));
	}
}
