/*
 * Checks the repeating alarm that MainActivity schedules on launch and the service that alarm
 * starts. The alarm's saved intent is used to build UltimosSorteosService twice. The first start
 * posts one notification for the favourite game's new draw. The second start, after cancelAll,
 * logs a second "Checking" line yet posts nothing, because that draw was already notified.
 */
package com.cyrito.loterias.notificaciones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cyrito.loterias.AppRunner;
import com.cyrito.loterias.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/** The 5-hour alarm's check notifies a new draw of the favourite game once (J13). */
@RunWith(RobolectricTestRunner.class)
public class NewDrawNotificationTest {

	@Test
	public void alarmServiceNotifiesTheFavouritesNewDrawOnce() {
		MainActivity activity = AppRunner.launch().get();
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		// 18,000,000 ms is 5 hours (5 × 3,600,000).
		assertEquals(18000000L, alarm.getIntervalMs());
		assertTrue(shadowOf(alarm.operation).isServiceIntent());
		Intent saved = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(UltimosSorteosService.class.getName(), saved.getComponent().getClassName());

		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The service is built from the alarm's own saved intent, so it runs with exactly what the
		// alarm would deliver.
		Robolectric.buildService(UltimosSorteosService.class, saved).create().startCommand(0, 1);
		AppRunner.waitFor(() -> shadowOf(notifications).size() == 1);
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		String text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
		// The text must hold the draw date and the jackpot in Spanish format, 2.500.000,00
		// followed only by non-word characters and the euro sign.
		assertTrue(text, text.contains("10 de diciembre de 2026") && text.matches(".*2\\.500\\.000,00\\W*€"));
		assertEquals(MainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// FLAG_AUTO_CANCEL must be set, so a tap on the notification removes it.
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);

		notifications.cancelAll();
		Robolectric.buildService(UltimosSorteosService.class, saved).create().startCommand(0, 2);
		// Two "Checking" lines, one per start, prove the second check has run before the
		// notification count is read; reading the count any earlier would pass trivially.
		AppRunner.waitFor(() -> ShadowLog.getLogsForTag("COMPROBAR_SERVICE").stream().filter(l -> l.msg.equals("Checking")).count() == 2);
		assertEquals(0, shadowOf(notifications).size());
	}
}
