/*
 * Schedules and cancels a repeating wake-up alarm that starts UltimosSorteosService. Both methods
 * build the service PendingIntent from the same component and request code, so the cancel call
 * matches the alarm that was scheduled.
 */
package com.cyrito.loterias.notificaciones;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class SorteosAlarmManager {
	
	/**
	 * This is never assigned here, so it keeps the int default 0 and serves as the PendingIntent
	 * request code.
	 */
	public static int NOTIFICACIONES;
	
	/**
	 * 1000 * 5 * 3600 = 18,000,000 ms, which fits in an int.
	 */
	public static int TIEMPO_COMPROBAR = 1000 * 5 * 3600; //Comprueba cada 5h

	public static void activarNotificaciones(Context context)
	{
		Calendar cal = Calendar.getInstance();
		// The first check runs 10 seconds from now, and later checks run every TIEMPO_COMPROBAR
		// after that.
		cal.add(Calendar.SECOND,10);
		
		Intent intentAlarma = new Intent(context, UltimosSorteosService.class);  
		
		PendingIntent pi = PendingIntent.getService(context, NOTIFICACIONES, intentAlarma, 0);
		AlarmManager alarmaPrograma =  (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP uses wall-clock time and wakes the device to fire.
		alarmaPrograma.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
				TIEMPO_COMPROBAR, pi);
		
	
		
		
		//La alarma arranca un service que en onStartCommand lanza la tarea async de comprobacion
		
	}
	
	public static void cancelarNotificaciones(Context context)
	{
		Intent intentAlarma = new Intent(context, UltimosSorteosService.class); 
		// PendingIntent matching ignores these flags, so this still finds the intent created with
		// flags 0 in activarNotificaciones.
		PendingIntent pi = PendingIntent.getService(context, NOTIFICACIONES, intentAlarma, PendingIntent.FLAG_UPDATE_CURRENT);
		
		AlarmManager alarmaPrograma =  (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmaPrograma.cancel(pi);	
	}
	
	
	
}
