/*
 * Drives MainActivity under Robolectric for drawer navigation and back handling, the rating
 * dialog, ad requests and the privacy-policy menu item. Every test launches through AppRunner and
 * waits for the first results list; time passes only when a test idles the main looper, so delayed
 * work runs just when it is advanced. A selection goes either through a tap on the drawer list
 * with the drawer open, or straight to the activity's callback with the drawer closed.
 */
package com.cyrito.loterias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** J10 navigation, J11 rate-me, J12 ads and J14 privacy policy, driven from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

	/**
	 * After the list has rows, a further second of looper time lets the work posted at start run.
	 */
	private static ActivityController<MainActivity> start() {
		ActivityController<MainActivity> controller = AppRunner.launch();
		AppRunner.waitForList(controller.get());
		AppRunner.advance(1000);
		return controller;
	}

	private static void select(MainActivity activity, int position, boolean drawerOpen) {
		DrawerLayout layout = AppRunner.drawer(activity).getDrawerLayout();
		// With the drawer open the list's click listener tells the activity and then closes the
		// drawer; with it closed the activity is called directly and no drawer closing is
		// involved.
		if (drawerOpen) {
			layout.openDrawer(GravityCompat.START, false);
			((ListView) AppRunner.drawer(activity).getView()).performItemClick(null, position, position);
		} else {
			layout.closeDrawer(GravityCompat.START, false);
			AppRunner.select(activity, position);
		}
		AppRunner.advance(100);
	}

	private static String title(MainActivity activity) {
		return activity.getTitle().toString();
	}

	@Test
	public void navigationFollowsTheDrawerAndBackReturnsToTheRootThenExits() {
		MainActivity activity = start().get();
		// Position 3 is Primitiva, after the header, all draws and Lotería Nacional, so the title
		// and the game argument LAPR must follow.
		select(activity, 3, false);
		assertEquals(activity.getString(R.string.primitiva), title(activity));
		Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.container);
		assertEquals("LAPR", screen.getArguments().getString(MainActivity.JUEGO_ACTUAL));
		// Position 11 is Comprobar, the first entry after the nine games at 2 to 10.
		select(activity, 11, true);
		assertEquals(activity.getString(R.string.comprobar), title(activity));

		DrawerLayout layout = AppRunner.drawer(activity).getDrawerLayout();
		// Back with the drawer open must only close it; computeScroll settles the closing so
		// isDrawerOpen reads the final state, and the screen stays on Comprobar.
		layout.openDrawer(GravityCompat.START, false);
		activity.onBackPressed();
		AppRunner.advance(1000);
		layout.computeScroll();
		AppRunner.advance(100);
		assertFalse(AppRunner.drawer(activity).isDrawerOpen());
		assertEquals(activity.getString(R.string.comprobar), title(activity));

		// The next back returns to the root all-draws screen rather than to Primitiva, leaving one
		// entry in the history.
		activity.onBackPressed();
		AppRunner.waitForList(activity);
		AppRunner.advance(1000);
		assertEquals(activity.getString(R.string.todos_los_sorteos), title(activity));
		assertEquals(1, MainActivity.navItemHistory.size());

		// At the root the first back shows the exit toast with nothing queued on the main looper;
		// the second shows no new toast but leaves a task queued.
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.presiona_salir), ShadowToast.getTextOfLatestToast());
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		activity.onBackPressed();
		assertEquals(1, ShadowToast.shownToastCount());
		assertNotEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void backBeforeTheFirstScreenAsksForASecondPressToExit() {
		// Offline no list loads, so the history is still empty when back is pressed, and back
		// still asks for a second press.
		MainActivity activity = AppRunner.launch(false).get();
		assertTrue(MainActivity.navItemHistory.isEmpty());
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.presiona_salir), ShadowToast.getTextOfLatestToast());
	}

	private static Dialog rateDialog(MainActivity activity) {
		AppRunner.advance(100);
		// The rate dialog is a platform DialogFragment tagged "rate-dialog"; a null result means
		// it has been dismissed.
		DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("rate-dialog");
		return fragment == null ? null : fragment.getDialog();
	}

	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	@Test
	public void rateDialogOnTheSecondLaunchLeadsToMailStoreAndShare() {
		// The first launch is run through to destruction, so this start is the second launch, and
		// 2.5 s of looper time lets the rating dialog appear.
		start().pause().stop().destroy();
		MainActivity activity = start().get();
		AppRunner.advance(2500);
		Dialog dialog = rateDialog(activity);
		click(dialog, R.id.buttonShare);
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// A low rating swaps the rate button for the feedback button; accepting the feedback opens
		// a chooser around a send intent addressed to txtEmailTo and dismisses the dialog.
		click(dialog, R.id.star2);
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.buttonFeedback).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.buttonRateMe).getVisibility());
		click(dialog, R.id.buttonFeedback);
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.feedbackLyt).getVisibility());
		click(dialog, R.id.acceptBtn);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(activity.getString(R.string.txtEmailTo), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertNull(rateDialog(activity));

		// Gmail installed without a send activity, as when it is disabled.
		PackageInfo gmail = new PackageInfo();
		gmail.packageName = "com.google.android.gm";
		gmail.applicationInfo = new ApplicationInfo();
		gmail.applicationInfo.packageName = gmail.packageName;
		shadowOf(activity.getPackageManager()).installPackage(gmail);
		// Even with that package installed, feedback still goes through a chooser.
		activity.showRateMeDialog();
		dialog = rateDialog(activity);
		click(dialog, R.id.star1);
		click(dialog, R.id.buttonFeedback);
		click(dialog, R.id.acceptBtn);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

		activity.showRateMeDialog();
		// Four stars start nothing at once; the store view intent only arrives after 500 ms, by
		// which time the dialog is gone.
		click(rateDialog(activity), R.id.star4);
		assertNull(shadowOf(activity).getNextStartedActivity());
		AppRunner.advance(500);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().startsWith("http://play.google.com/store/apps/details?id="));
		assertNull(rateDialog(activity));

		activity.showRateMeDialog();
		click(rateDialog(activity), R.id.buttonClose);
		assertNull(rateDialog(activity));

		// Closing after five stars cancels the pending store launch, so nothing starts even after
		// the delay.
		activity.showRateMeDialog();
		dialog = rateDialog(activity);
		click(dialog, R.id.star5);
		click(dialog, R.id.buttonClose);
		AppRunner.advance(500);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	private static long adRequests(String kind) {
		// Counts the "Ads" log lines whose message starts with the given prefix.
		return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.startsWith(kind)).count();
	}

	@Test
	public void bannerIsRequestedAndEveryFourthCountedSelectionRequestsAnInterstitial() {
		MainActivity activity = start().get();
		// Start alone has requested one banner and one interstitial.
		assertEquals(1, adRequests("Banner ad request"));
		assertEquals(1, adRequests("Interstitial ad request"));
		// Positions 3, 4 and 6 are taps with the drawer open and 5 a direct call with it closed;
		// three selections leave one interstitial request and the fourth raises it to two.
		select(activity, 3, true);
		select(activity, 4, true);
		select(activity, 5, false);
		assertEquals(1, adRequests("Interstitial ad request"));
		select(activity, 6, true);
		assertEquals(2, adRequests("Interstitial ad request"));
	}

	@Test
	public void privacyPolicyMenuOpensThePolicyPage() {
		MainActivity activity = start().get();
		// The menu item must start a view intent for the policy page.
		shadowOf(activity).clickMenuItem(R.id.politica_privacidad);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.apps-policy.example/politica-de-privacidad/", intent.getDataString());
	}
}
