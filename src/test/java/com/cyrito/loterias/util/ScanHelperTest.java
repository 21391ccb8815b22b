/*
 * Plain JUnit checks of ScanHelper.getBoletoEuromillon on QR texts. The R and S fields give the
 * Euromillones and El Millón draw dates and series. Each ".n=" bet splits into five pairs and two
 * stars, and the C field gives one El Millón code or a range of them.
 */
package com.cyrito.loterias.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrito.loterias.sorteos.model.ApuestaEuromillon;
import com.cyrito.loterias.sorteos.model.BoletoEuromillon;

import java.util.Arrays;

import org.junit.Test;

/** ScanHelper's reading of the Euromillones / El Millón QR text. */
public class ScanHelperTest {

	@Test
	public void millonRangeAtMostFiveBetsAndBothDates() {
		// N=6 with six bets is read as five bets, and the range QWE01234-QWE01236 expands to three
		// codes, so the ticket is multiple.
		BoletoEuromillon boleto = ScanHelper.getBoletoEuromillon("A=1;P=7;R=00310DIC26;N=6;.1=0415233748:0311"
				+ ".2=0712192633:0509.3=0102030405:0102.4=0607080910:0304.5=1112131415:0506.6=1617181920:0708"
				+ ";ML=01,S=00405DIC26,C=QWE01234-QWE01236. ");
		assertEquals(Arrays.asList("QWE01234", "QWE01235", "QWE01236"), boleto.getApuestasMillon());
		assertEquals(3, boleto.getNumeroApuestasMillon());
		assertEquals(5, boleto.getNumeroApuestas());
		assertEquals(5, boleto.getApuestasEuromillon().size());
		ApuestaEuromillon second = boleto.getApuestasEuromillon().get(1);
		assertEquals(Arrays.asList("07", "12", "19", "26", "33"), second.getPares());
		assertEquals(Arrays.asList("05", "09"), second.getEstrellas());
		assertTrue(boleto.isApuestaMultiple());
		// R=00310DIC26 gives date 2026-12-10 and series 003; S=00405DIC26 gives 2026-12-05 and
		// series 004.
		assertEquals("2026-12-10", boleto.getFechaSorteo());
		assertEquals("003", boleto.getSerieSorteo());
		assertEquals("2026-12-05", boleto.getFechaSorteoMillon());
		assertEquals("004", boleto.getSerieMillon());
	}

	@Test
	public void singleMillonCodeMatchingOneBetIsNotMultiple() {
		BoletoEuromillon boleto = ScanHelper.getBoletoEuromillon(
				"A=1;P=7;R=00310DIC26;N=1;.1=0415233748:0311;ML=01,S=00310DIC26,C=QWE12345.");
		assertEquals(Arrays.asList("QWE12345"), boleto.getApuestasMillon());
		assertEquals(1, boleto.getNumeroApuestasMillon());
		assertEquals(1, boleto.getNumeroApuestas());
		// One bet and one El Millón code make a single ticket; with S equal to R, the two draw
		// dates match.
		assertFalse(boleto.isApuestaMultiple());
		assertEquals(boleto.getFechaSorteo(), boleto.getFechaSorteoMillon());
	}
}
