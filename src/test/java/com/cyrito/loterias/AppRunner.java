package com.cyrito.loterias;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.cyrito.loterias.menu.NavDrawerFragment;
import com.cyrito.loterias.server.ResultsServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as the launcher does, against the stand-in results server, and waits for its
 * background loads.
 */
public final class AppRunner {

	private AppRunner() {
	}

	/**
	 * Launches the manifest's launcher activity; the navigation history is per process, so it
	 * starts empty as in a new process.
	 */
	public static ActivityController<MainActivity> launch() {
		return launch(true);
	}

	/**
	 * Offline, the app's server host can't be reached, as without a connection.
	 */
	public static ActivityController<MainActivity> launch(boolean online) {
		ResultsServer.start();
		if (!online) {
			System.clearProperty(ResultsServer.PROPERTY);
		}
		MainActivity.navItemHistory.clear();
		MainActivity.positionHistory.clear();
		MainActivity.isBackPressed = false;
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertTrue(MainActivity.class.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/**
	 * Runs the main looper, letting background tasks post their results, until the condition holds.
	 */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Waits until the results list shows rows, and returns it.
	 */
	public static ListView waitForList(MainActivity activity) {
		ListView[] list = new ListView[1];
		waitFor(() -> {
			list[0] = activity.findViewById(R.id.custom_list);
			return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
		});
		return list[0];
	}

	public static NavDrawerFragment drawer(MainActivity activity) {
		return (NavDrawerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_drawer);
	}

	/**
	 * Selects a drawer position as a tap does, with the drawer closed.
	 */
	public static void select(MainActivity activity, int position) {
		activity.onNavigationDrawerItemSelected(position, drawer(activity).getConfiguration().get(position));
	}

	public static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
