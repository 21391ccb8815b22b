/*
 * Service that the alarm starts. Each start command launches a ComprobarUltimosTask against
 * Config.ULTIMOS_SORTEOS_URL when Helper.isOnline returns true, and otherwise does nothing. The
 * service does not support binding.
 */
package com.cyrito.loterias.notificaciones;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.cyrito.loterias.config.Config;
import com.cyrito.loterias.util.Helper;

public class UltimosSorteosService extends Service {

	@Override
	public void onCreate() {
        Log.v("COMPROBAR_SERVICE","Created");

		super.onCreate();
	}

	@Override
	public void onDestroy() {
        Log.v("COMPROBAR_SERVICE","Destroy");
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("COMPROBAR_SERVICE","Running");
        if(Helper.isOnline(getApplicationContext(), false, false)) {
            // A new task is created on every start because an AsyncTask can be executed only once.
            // It receives the application context, not the service.
            new ComprobarUltimosTask(getApplicationContext(), Config.ULTIMOS_SORTEOS_URL).execute();
        }
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service works only through startService.
		return null;
	}

}
