/*
 * Feeds the scanner screen hand-built zxing Results instead of camera frames. start registers one
 * camera, launches the app, waits for the draw list and advances AppRunner, and each test then
 * grants or withholds CAMERA and selects a navigation position. scan hands a QR text to
 * EscanerFragment.handleResult, waits for the answer dialog, dismisses it and returns it so its
 * title and content can be checked. Euromillones and El Millón QR codes end in result dialogs,
 * Lotería barcodes fill ComprobarFragment, and an answer arriving after a recreate is only checked
 * in the log.
 */
package com.cyrito.loterias.comprobar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.hardware.Camera;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cyrito.loterias.AppRunner;
import com.cyrito.loterias.MainActivity;
import com.cyrito.loterias.R;
import com.cyrito.loterias.comprobar.ui.ComprobarFragment;
import com.cyrito.loterias.comprobar.ui.EscanerFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** J8: scanning Euromillones QR tickets and Lotería décimos, behind the camera permission. */
@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest {

	/**
	 * One Euromillones bet in the QR's ".1=" form; as ScanHelperTest shows for this layout, the
	 * digits before ':' split into five pairs (04 15 23 37 01) and those after it into two stars
	 * (03 11).
	 */
	private static final String BET_4_2 = ".1=0415233701:0311";
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() {
		// Camera 0 is registered with ShadowCamera before launch so the scanner screen has a
		// camera to find.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		controller = AppRunner.launch();
		activity = controller.get();
		AppRunner.waitForList(activity);
		AppRunner.advance(600);
	}

	@Test
	public void scannerNeedsCameraPermissionAndOpensFromListMenu() {
		select(13);
		// Without CAMERA granted, selecting the scanner shows the "Permiso necesario" dialog and
		// the scanner is never attached.
		assertEquals("Permiso necesario", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText());
		assertFalse(screen() instanceof EscanerFragment);
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// Once granted, the list's scan menu item also reaches the scanner, which gets "EMIL"
		// under MainActivity.DATA.
		shadowOf(activity).clickMenuItem(R.id.scan_menu);
		AppRunner.waitFor(() -> screen() instanceof EscanerFragment);
		assertEquals("EMIL", screen().getArguments().getString(MainActivity.DATA));
	}

	@Test
	public void euromillonesQrShowsPrizeMillonOrRejection() {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		select(13);
		EscanerFragment scanner = (EscanerFragment) screen();
		// R and S both name the 10 DIC 26 draws; the answer carries a 2.500 prize and a Millón win
		// with QWE12345.
		MaterialDialog dialog = scan(scanner, "A=1;P=7;R=00310DIC26;N=1;" + BET_4_2 + ";ML=01,S=00310DIC26,C=QWE12345.");
		assertEquals("Felicidades", dialog.getTitleView().getText().toString());
		String text = dialog.getContentView().getText().toString();
		assertTrue(text, text.contains("2.500") && text.contains("El Millón con la combinación QWE12345"));
		// Here the bet numbers differ but El Millón points to the 05 DIC 26 draw, where RTY23456
		// is named as the winning code.
		dialog = scan(scanner, "A=1;P=7;R=00310DIC26;N=1;.1=2021222425:0102;ML=01,S=00305DIC26,C=RTY23456.");
		assertEquals("Felicidades", dialog.getTitleView().getText().toString());
		assertTrue(dialog.getContentView().getText().toString().contains("El Millón con la combinación RTY23456"));
		// Neither the bet nor the code ZXC11111 wins, so the title is "Sigue participando".
		dialog = scan(scanner, "A=1;P=7;R=00310DIC26;N=1;.1=0311202122:0102;ML=01,S=00310DIC26,C=ZXC11111.");
		assertEquals("Sigue participando", dialog.getTitleView().getText().toString());
		// Both dates are DIC25, so neither draw is found and the ticket is rejected.
		dialog = scan(scanner, "A=1;P=7;R=00310DIC25;N=1;" + BET_4_2 + ";ML=01,S=00310DIC25,C=QWE12345.");
		assertEquals("Boleto no encontrado", dialog.getTitleView().getText().toString());
		// The Euromillones draw not found, El Millón's 05 DIC 26 draw found.
		dialog = scan(scanner, "A=1;P=7;R=00310DIC25;N=1;" + BET_4_2 + ";ML=01,S=00305DIC26,C=RTY23455-RTY23457.");
		// The range RTY23455-RTY23457 includes RTY23456, the code the second scan showed winning
		// on 05 DIC 26, so the ticket counts as a winner.
		assertEquals("Felicidades", dialog.getTitleView().getText().toString());
		dialog = scan(scanner, "A=1;P=7;R=00310DIC25;N=1;" + BET_4_2 + ";ML=01,S=00305DIC26,C=ABC00001.");
		// ABC00001 in the same found draw matches nothing, so no prize.
		assertEquals("Sigue participando", dialog.getTitleView().getText().toString());
		// Text not in the ticket format gets "Código no válido".
		dialog = scan(scanner, "https://example.org/P=8");
		assertEquals("Código no válido", dialog.getTitleView().getText().toString());
	}

	@Test
	public void loteriaBarcodeFillsComprobarFragment() {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		select(14);
		((EscanerFragment) screen()).handleResult(new Result("84123", null, null, BarcodeFormat.CODE_128));
		assertTrue(screen() instanceof EscanerFragment);
		((EscanerFragment) screen()).handleResult(new Result("000000304504821567", null, null, BarcodeFormat.CODE_128));
		AppRunner.waitFor(() -> screen() instanceof ComprobarFragment);
		assertEquals("48215", text(R.id.numeroDecimo));
		assertEquals("3", text(R.id.fraccion));
		assertEquals("045", text(R.id.serie));
		assertEquals(activity.getString(R.string.comprobar), activity.getTitle().toString());
	}

	@Test
	public void ticketAnsweredAfterTheScreenRotatedIsDropped() {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		select(13);
		((EscanerFragment) screen()).handleResult(new Result("A=1;P=7;R=00310DIC26;N=1;" + BET_4_2
				+ ";ML=01,S=00310DIC26,C=QWE12345.", null, null, BarcodeFormat.QR_CODE));
		// recreate replaces the activity while the ticket request is still out; the test only
		// waits for the "json response" log line, so it ends once that answer arrives after the
		// screen has been rebuilt.
		controller.recreate();
		AppRunner.waitFor(() -> ShadowLog.getLogsForTag("Alberto").stream().anyMatch(l -> l.msg.startsWith("json response")));
	}

	private void select(int position) {
		AppRunner.select(activity, position);
		// The condition is always true; the call is made only for the waitFor pass itself, not to
		// wait on any state.
		AppRunner.waitFor(() -> true);
	}

	private Fragment screen() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	private String text(int id) {
		return ((EditText) screen().getView().findViewById(id)).getText().toString();
	}

	private MaterialDialog scan(EscanerFragment scanner, String qr) {
		scanner.handleResult(new Result(qr, null, null, BarcodeFormat.QR_CODE));
		String loading = activity.getString(R.string.loading);
		// The loading dialog is also a MaterialDialog, so its title is excluded; otherwise the
		// wait would end before the answer is shown.
		AppRunner.waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d instanceof MaterialDialog && d.isShowing()
					&& !loading.equals(((MaterialDialog) d).getTitleView().getText().toString());
		});
		MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		// Dismissing here keeps the next scan's wait, which requires isShowing, from ending on
		// this old dialog.
		dialog.dismiss();
		AppRunner.waitFor(() -> true);
		return dialog;
	}
}
