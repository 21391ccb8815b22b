package com.cyrito.loterias;

import android.app.Application;
import android.content.Context;

import com.cyrito.loterias.notificaciones.SorteosAlarmManager;

/**
 * The application: keeps the context that Helper and MainActivity read, and schedules the
 * repeating check for new draws.
 */
public class AppSession extends Application {

	public static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		SorteosAlarmManager.activarNotificaciones(this);
	}
}
