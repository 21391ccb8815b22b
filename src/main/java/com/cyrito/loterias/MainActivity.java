/*
 * Runs the app's single screen. On create it starts a consent check, sets up the toolbar and
 * navigation drawer, loads an interstitial and counts the launch for the rate dialog. It then
 * fetches the latest draws in the background, and only a successful fetch lets the drawer select
 * its first item. Drawer selections pass through onNavigationDrawerItemSelected, which puts the
 * map behind location permission and GPS and the scanner behind camera permission before
 * changeFragment swaps the container. The static navItemHistory and positionHistory lists are
 * shared with onBackPressed to route Back, and banner loads depend on yesAds, which only the
 * consent callbacks set.
 */
package com.cyrito.loterias;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.zxing.Result;
import com.cyrito.loterias.comprobar.ui.EscanerFragment;
import com.cyrito.loterias.config.Config;
import com.cyrito.loterias.mapa.MapasFragment;
import com.cyrito.loterias.menu.NavDrawerCallback;
import com.cyrito.loterias.menu.NavDrawerFragment;
import com.cyrito.loterias.menu.NavItem;
import com.cyrito.loterias.util.Helper;
import com.cyrito.loterias.util.JSONHelper;
import com.cyrito.loterias.util.Logger;
import com.cyrito.loterias.util.MyLocation;
import com.cyrito.loterias.util.RateMeFragmentDialog;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;

public class MainActivity extends AppCompatActivity implements NavDrawerCallback, ZXingScannerView.ResultHandler {


	//navigation
	public static final int _REQUEST_CODE_PERMISSION_LOCATION = 31;
	public static final int _REQUEST_CODE_PERMISSION_CAMERA = 32;
	private NavDrawerFragment mNavigationDrawerFragment;
	/**
	 * Matched in onActivityResult so that returning from the location settings screen runs
	 * checkGpsEnabled again.
	 */
	public static final int GPS_ENABLE_REQUEST = 215;
	private Toolbar mToolbar;
	/**
	 * Parallel lists, kept the same length by changeFragment, which trims both to two entries
	 * before pushing or popping; being static, they outlive the activity instance.
	 */
	public static ArrayList<NavItem> navItemHistory = new ArrayList<>();
	public static ArrayList<Integer> positionHistory = new ArrayList<>();
	/**
	 * Set by onBackPressed just before it reselects the root item, so that changeFragment pops the
	 * last history entry instead of pushing one, then clears it.
	 */
	public static boolean isBackPressed = false;
	/**
	 * Bundle keys under which changeFragment passes the item's data and current game to the new
	 * fragment.
	 */
	public static String DATA = "transaction_data";
	public static String JUEGO_ACTUAL = "juego_actual";

	private MaterialDialog materialProgress;
	/**
	 * Set true in onStart and false in onStop.
	 */
	private boolean shouldLoadAds;
	/**
	 * True from the start of the draws fetch and cleared only when it succeeds; a failed fetch
	 * leaves it true until a retry succeeds.
	 */
	private boolean isLoading;
	SharedPreferences prefs;

	//GDPR controls
	private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
	private InterstitialAd mInterstitialAd;
	boolean doubleBackToExitPressedOnce = false;
	String mWebUrl = null;
	/**
	 * Window in milliseconds for the double-press exit; mBackPressed holds the time of the last
	 * Back press at the root screen.
	 */
	private static final int TIME_INTERVAL = 2000;
	private long mBackPressed;

	private AlertDialog dialogPolicy;
	/**
	 * Gates banner loading; only the consent paths set it to true, and nothing here resets it to
	 * false.
	 */
	private boolean yesAds=false;
	/**
	 * Once validateInter sets this, nothing in this class clears it, so every later
	 * checkRateCondition call in this activity takes the open==2 path.
	 */
	private boolean forceRateDialog=false;
	/**
	 * Navigation counter that triggers an interstitial; it is persisted under "interCount" so it
	 * continues across launches.
	 */
	private int interCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The consent request finishes asynchronously. If consent from an earlier session already
		// allows ads, initializeMobileAdsSdk runs synchronously here and sets yesAds. Its
		// bannerAds call finds no view yet, so the banner is loaded later in this method.
		setGdpr();
		Config.setContext(getApplicationContext());
		setContentView(R.layout.activity_main);

		// prepare main toolbar
		mToolbar = findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(mToolbar);

		// getSupportActionBar can return null; the resulting NullPointerException is caught and
		// only printed.
		try {
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		loadInterstitial();

		//Preparing Navigation Drawer
		mNavigationDrawerFragment = (NavDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_drawer);

		// setup has to run before getDrawerLayout is used on the next line.
		mNavigationDrawerFragment.setup(R.id.scrimInsetsFrameLayout,
				findViewById(R.id.drawer), mToolbar);

		mNavigationDrawerFragment.getDrawerLayout().setStatusBarBackgroundColor(getResources().getColor(R.color.primary_dark_color));

		// prefs must be assigned before checkRateCondition and the interCount read below, since
		// both read from it.
		prefs = PreferenceManager.getDefaultSharedPreferences(AppSession.appContext);
		AdView mAdView = findViewById(R.id.adView);
		// True here only if setGdpr's synchronous branch already ran initializeMobileAdsSdk;
		// otherwise the consent callbacks load the banner later through bannerAds.
		if (yesAds && mAdView != null) {
			MobileAds.initialize(this, initializationStatus -> {
				Log.e("Init status",initializationStatus.toString());
			});
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			mAdView.loadAd(adRequest);

		}

		checkRateCondition();

		// Defaults to 1, and the launch itself counts as one step through validateInter.
		interCount = prefs.getInt("interCount",1);
		validateInter();

		// Runs last, because the drawer's first selection waits for this fetch to succeed.
		loadLotteries();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		shouldLoadAds = true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	// Opens the fragment of the selected drawer item
	@Override
	public void onNavigationDrawerItemSelected(int position, final NavItem navItem) {
		Logger.i("Tomas", "onNAvigationDrawerItemSelected, position = " + position);
		try {
			// The item's fragment class is instantiated by reflection, which needs an accessible
			// no-argument constructor; if that fails, the catches below log it and the screen
			// stays as it is.
			Fragment fragment = (Fragment) navItem.getFragment().newInstance();
			if (mWebUrl == null && fragment != null) {
				// This instance is discarded: the map path builds its own fragment in
				// changeToMapsFragment and bypasses changeFragment, so navigation history and the
				// interstitial count are not touched.
				if (fragment instanceof MapasFragment) {
					//Location permission
					if (hasLocationPermission()){
						checkGpsEnabled();
					}else {
						requestLocationPermission();
					}
				}
				else if (fragment instanceof EscanerFragment) {
					// Without the permission, dismissing the alert (option 2) requests it. There
					// is no camera case in onRequestPermissionsResult, so the scanner opens only
					// when the item is selected again.
					if (hasCameraPermission())
						changeFragment(fragment, navItem, position);
					else
						showMaterialActionAlert("Permiso necesario", "Se requiere el permiso de cámara para utilizar esta función", 2);

				} else {
					changeFragment(fragment, navItem, position);
					// Interstitial counting applies only to plain screens chosen while the drawer
					// is still open at this point.
					if(mNavigationDrawerFragment.isDrawerOpen()){
						validateInter();
					}
				}

			} else {
				Log.e("MainActivity", "Error in creating fragment");
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * When GPS is off, the dialog's positive button opens the location settings for a result, and
	 * the negative button does nothing. When GPS is on, it starts a coordinates lookup and opens
	 * the map.
	 */
	private void checkGpsEnabled() {
		final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE );

		if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {

			Helper.showGPSDisabledDialog(this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_ENABLE_REQUEST);
				}
			}, (dialog, which) -> {});
			return;
		} else {
			//get location coordinates
			MyLocation.getLocationCoordinates(this);
			changeToMapsFragment();
		}
	}

	@Override
	public void onBackPressed() {
		if (mNavigationDrawerFragment.isDrawerOpen()){
			mNavigationDrawerFragment.closeDrawer();
			return;
		}else {

			// navItemHistory is empty until the first load opens a screen, which counts as the
			// root. At the all-draws screen, a second press within TIME_INTERVAL exits: a press at
			// 10 000 ms and another before 12 000 ms.
			if (navItemHistory.isEmpty() || navItemHistory.get(navItemHistory.size()-1).getText().equals(getString(R.string.todos_los_sorteos))){
				if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()){
					// The exit path clears the cache and, after 500 ms, sends the task to the back
					// and kills the process.
					Helper.clearCache(this);
					new Handler().postDelayed(() -> {
						moveTaskToBack(true);
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(1);
					}, 500);
				}
				else
					Toast.makeText(this,getString(R.string.presiona_salir),Toast.LENGTH_SHORT).show();
				mBackPressed = System.currentTimeMillis();
				return;

			}else{
				// Any other screen goes back to the first history entry at drawer position 1.
				// Because isBackPressed is set, changeFragment pops the last entry: history [A, B]
				// becomes [A] with A shown.
				isBackPressed = true;
				NavItem item = navItemHistory.get(0);
				mNavigationDrawerFragment.selectItem(1,item);
				onNavigationDrawerItemSelected(1,item);
				Log.v("NAVIGATION","----------------------");
			}
		}
	}

	//Functions to init materialDialogs
	public void showMaterialProgress(String title, String content){
		// Each call replaces the reference, so hideProgressDialog dismisses only the most recent
		// dialog.
		materialProgress = new MaterialDialog.Builder(this)
				.backgroundColor(ContextCompat.getColor(this, R.color.white))
				.title(title)
				.titleColor(ContextCompat.getColor(this, R.color.primary_color))
				.content(content)
				.contentColor(ContextCompat.getColor(this, R.color.black))
				.progress(true, 0)
				.progressIndeterminateStyle(false)
				.build();
		// The dialog cannot be cancelled by the user; the caller must end it with
		// hideProgressDialog.
		materialProgress.setCancelable(false);
		materialProgress.show();
	}

	public void hideProgressDialog(){
		if(materialProgress != null) materialProgress.dismiss();
	}

	public void showMaterialAlert(String title,String content){
		new MaterialDialog.Builder(this)
				.backgroundColor(ContextCompat.getColor(this, R.color.white))
				.title(title)
				.titleColor(ContextCompat.getColor(this, R.color.primary_color))
				.content(content)
				.contentColor(ContextCompat.getColor(this, R.color.black))
				.positiveText(getString(R.string.ok))
				.show();
	}

	/**
	 * option picks the request made on dismissal: 1 asks for location, 2 asks for camera, and any
	 * other value does nothing. The listener runs on every dismissal, including the OK press.
	 */
	public void showMaterialActionAlert(String title, String content, final int option){
		new MaterialDialog.Builder(this)
				.backgroundColor(ContextCompat.getColor(this, R.color.white))
				.title(title)
				.titleColor(ContextCompat.getColor(this, R.color.primary_color))
				.content(content)
				.contentColor(ContextCompat.getColor(this, R.color.black))
				.positiveText(getString(R.string.ok))
				.dismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						switch (option){
							case 1:
								requestLocationPermission();
								break;
							case 2:
								requestCameraPermission();
								break;
							default:
								break;
						}
					}
				})
				.show();
	}

	/**
	 * The positive button asks for location permission again; another denial comes back here
	 * through onRequestPermissionsResult.
	 */
	public void showLocationPermissionDeniedAlert(String title, final String content){
		new MaterialDialog.Builder(this)
				.backgroundColor(ContextCompat.getColor(this, R.color.white))
				.title(title)
				.titleColor(ContextCompat.getColor(this, R.color.primary_color))
				.content(content)
				.contentColor(ContextCompat.getColor(this, R.color.black))
				.positiveText(getString(R.string.ok))
				.negativeText("Cancelar")
				.onNegative((dialog, action) -> Toast.makeText(MainActivity.this, "Permiso denegado por el usuario", Toast.LENGTH_LONG).show())
				.onPositive((dialog, action) -> requestLocationPermission())
				.show();
	}

	//PERMISOS

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs whatever the resultCode, so if GPS is still off the disabled dialog appears again.
		if (requestCode == GPS_ENABLE_REQUEST){
			checkGpsEnabled();
		}
	}

	public boolean hasLocationPermission() {
		Logger.i("Tomas", "hasLocationPermission");
		return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	public boolean hasCameraPermission() {
		Logger.i("Tomas", "hasCameraPermission");
		return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
	}

	public void requestCameraPermission(){
		Logger.i("Tomas", "Camera Permission NOT Granted");
		// Below API 23 permissions are granted at install, so nothing is requested.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.CAMERA)) {
				Logger.i("Tomas", "requestCameraPermission shouldShowRequestPermissionRationale");
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.CAMERA},
						_REQUEST_CODE_PERMISSION_CAMERA);

			} else {
				Logger.i("Tomas", "shouldShowRequestPermissionRationale FALSE");
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.CAMERA},
						_REQUEST_CODE_PERMISSION_CAMERA);
			}
		}
	}

	public void requestLocationPermission(){
		Logger.i("Tomas", "Location Permission NOT Granted");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.ACCESS_FINE_LOCATION)) {
				Logger.i("Tomas", "requestLocationPermission shouldShowRequestPermissionRationale");
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
						_REQUEST_CODE_PERMISSION_LOCATION);

			} else {
				Logger.i("Tomas", "selectImage shouldShowRequestPermissionRationale FALSE");
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
						_REQUEST_CODE_PERMISSION_LOCATION);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		Logger.i("Tomas", "Number of permissions: "+permissions.length);
		for (int i =0; i < permissions.length; i++) {
			Logger.i("Tomas", "Permission #"+i+": "+permissions[i]);
		}
		switch (requestCode){
			case _REQUEST_CODE_PERMISSION_LOCATION:{
				// Only the first entry is checked because exactly one permission is requested. An
				// empty result, as from an interrupted request, goes to the denial alert.
				if (permissions.length > 0 && permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					checkGpsEnabled();

				} else {
					showLocationPermissionDeniedAlert("Permiso necesario","Se requiere el permiso de cámara para utilizar esta función, volver a solicitar?");
				}
				return;
			}
		}
	}

	private void changeToMapsFragment(){
		MapasFragment mMapsFragment = new MapasFragment();

		// Insert the fragment by replacing any existing fragment
		FragmentManager fragmentManager = getSupportFragmentManager();
		// onBackPressed never calls super, so the entries added to the fragment back stack here
		// and in changeFragment are not popped by Back.
		fragmentManager.beginTransaction()
				.replace(R.id.container, mMapsFragment)
				.addToBackStack(null)
				.commit();

		setTitle("Puntos de venta cercanos");
	}

	//Function to select a fragment
	public void changeFragment(Fragment fragment, NavItem navItem, int position){

		Log.v("NAVIGATION", "ANTES: "+navItemHistory.size()+" "+positionHistory.size());
		// Keeps only the first two entries. With size 4, indexes 3 and 2 are removed, leaving 2,
		// and the push below makes 3.
		if(navItemHistory.size()>2){
			for(int i=navItemHistory.size()-1; i > 1; i--){
				navItemHistory.remove(i);
				positionHistory.remove(i);
			}
		}

		if(isBackPressed && navItemHistory.size()>0 && positionHistory.size()>0) {
			navItemHistory.remove(navItemHistory.size() - 1);
			positionHistory.remove(positionHistory.size() - 1);
			isBackPressed = false;

		}else{
			navItemHistory.add(navItem);
			positionHistory.add(position);
		}

			Log.v("NAVIGATION", "DESPUES: "+navItemHistory.size()+" "+positionHistory.size());

		Bundle bundle = new Bundle();

		// The new fragment receives the item's data and current game in its arguments.
		String data = navItem.getData();
		bundle.putString(DATA,data);

		String juegoActual = navItem.getJuegoActual();
		bundle.putString(JUEGO_ACTUAL,juegoActual);

		fragment.setArguments(bundle);

		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.container, fragment)
				.addToBackStack(null)
				.commit();

		// Update the title
		setTitle(navItem.getText());

		// When a custom action bar view is set, this replaces the display options with home and
		// title only, so the new title is shown.
		if (getSupportActionBar() != null && getSupportActionBar().getCustomView() != null){
			getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
		}
	}

	public void showRateMeDialog(){
		try {
			// Uses the framework fragment manager rather than the support one; any exception from
			// showing the dialog is logged and swallowed.
			android.app.FragmentManager fm = this.getFragmentManager();
			RateMeFragmentDialog dialog = new RateMeFragmentDialog();
			dialog.show(fm, "rate-dialog");
		} catch (Exception ex) {
			Log.e("Error", ex.getMessage());
		}
	}

	@Override
	public void handleResult(Result result) {
	}

	@Override
	protected void onStop() {
		// Clears the cache each time the activity leaves the foreground, not only on exit.
		shouldLoadAds = false;
		Helper.clearCache(this);
		super.onStop();
	}


	/**
	 * "open" counts launches up to 3. With the default 1 on the first launch, 2 is saved. The
	 * second launch shows the dialog after 2500 ms and saves 3, after which nothing happens.
	 * forceRateDialog forces the dialog path once.
	 */
	private void checkRateCondition(){
		int open = prefs.getInt("open",1);
		if (forceRateDialog){open=2;}

		// A value above 2 means the dialog was already scheduled on an earlier launch.
		if(open<=2){

			if(open==2){
				Logger.i("Tomas", "open = 2, mostrar dialog rateme");
				new Handler().postDelayed(() -> showRateMeDialog(), 2500);
			}

			Logger.i("Tomas", "open = "+open+", se sumará 1 y se guardará el valor");
			Helper.saveIntValue("open",open+1);

		}else{
			Logger.i("Tomas", "open = >3, la aplicación ya fue evaluada.");
		}
	}

	//GDPR and Admob fullscreen
	private void loadInterstitial(){

		// Loads asynchronously, and mInterstitialAd stays null until onAdLoaded runs; the ad unit
		// comes from a string resource.
		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(this,getText(R.string.admob_inter).toString(), adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
						// The mInterstitialAd reference will be null until
						// an ad is loaded.
						mInterstitialAd = interstitialAd;
						Log.i("ContentValues", "onAdLoaded");
					}

					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						// Handle the error
						Log.d("ContentValues", loadAdError.toString());
						mInterstitialAd = null;
					}
				});
	}

	/**
	 * Each call starts a new load, so the next ready ad replaces the reference once it arrives.
	 */
	private void showInterstitial(){
		if (mInterstitialAd!= null){
			mInterstitialAd.show(MainActivity.this);
			loadInterstitial();
		} else {
			loadInterstitial();
			Log.d("TAG", "The interstitial ad wasn't ready yet.");
		}
	}

	/**
	 * Counts up from 1 and shows an ad when it reaches 5, then resets to 1, which gives one ad
	 * every fourth call. For example, a stored value of 1 becomes 2 at launch, 3 and 4 on two
	 * drawer navigations, and 5 on the third, which shows the ad.
	 */
	public void validateInter() {
		Logger.i("TomasInter", "before process, interCount = " + interCount);
		interCount++;
		if (interCount == 5){
			interCount = 1;
			showInterstitial();
		}
		int open = prefs.getInt("open",1);
		Log.i(String.valueOf(open),"valorjorge");
		// On the step before an interstitial, while "open" still reads 2, the rate dialog is
		// forced through forceRateDialog.
		if (interCount == 4 && open == 2){
			forceRateDialog=true;
			checkRateCondition();
		}
		// Saved on every call so the count carries over to the next launch.
		Helper.saveIntValue("interCount", interCount);

	}

	/**
	 * position indexes the drawer's configuration list; the item goes through the same path as a
	 * tap in the drawer.
	 */
	public void onSelectedLottery(int position) {
		NavItem navItem = mNavigationDrawerFragment.getConfiguration().get(position);
		mNavigationDrawerFragment.selectItem(position,navItem);
		onNavigationDrawerItemSelected(position,navItem);
	}

	/**
	 * Fetches the latest draws JSON off the main thread and saves the lottery IDs. Success hands
	 * control to the drawer, and failure opens a retry dialog.
	 */
	private class GetLoadLotteriesTask extends AsyncTask<String, Integer, Boolean> {
		String url= Config.ULTIMOS_SORTEOS_URL;
		boolean initialLoad = true;

		@Override
		protected void onPreExecute() {
			isLoading = true;
			showLoading();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// On failure the loading view and isLoading stay as they are; the retry starts a new
			// task, which shows the loading view again.
			if(result == true){
				System.out.println("calling true");
				isLoading = false;
				hideLoading();
				onLoadLotteriesFinish();
			} else {
				noConnection(MainActivity.this);
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			boolean flag = false;
			JSONArray json = JSONHelper.getJSONFromUrl(url, MainActivity.this);

			// A null response or any exception while saving yields false, which leads to the
			// no-connection dialog.
			if(json != null) {
				try {
					JSONHelper.saveLotteriesID(MainActivity.this, json);
					flag = true;
				} catch (Exception e) {}
			}
			return flag;
		}
	}

	/**
	 * A new task is created on each call, since an AsyncTask instance can execute only once.
	 */
	private void loadLotteries() {
		new GetLoadLotteriesTask().execute();
	}

	public void showLoading() {
		findViewById(R.id.main_loading_view).setVisibility(View.VISIBLE);
	}


	public void hideLoading() {
		// Hides the loading view 500 ms after the call rather than right away.
		findViewById(R.id.main_loading_view).postDelayed(() -> findViewById(R.id.main_loading_view).setVisibility(View.GONE), 500);
	}

	/**
	 * Asks the drawer to select its first item, which opens the first screen.
	 */
	public void onLoadLotteriesFinish() {
		mNavigationDrawerFragment.selectInitItem();
	}

	/**
	 * Both messages retry the fetch on OK; Helper.isOnline only chooses between the connection and
	 * internet texts. The dialog stays cancelable, and cancelling it does not retry.
	 */
	public void noConnection(final Context context){

		final AlertDialog.Builder dialog = new AlertDialog.Builder(context);

		if (Helper.isOnline(context,false,false)){
			dialog.setMessage(context.getResources().getString(R.string.dialog_connection_description));
			dialog.setPositiveButton(context.getResources().getString(R.string.ok), (dialog1, which) -> loadLotteries());
			dialog.setTitle(context.getResources().getString(R.string.dialog_connection_name));
		}else {
			dialog.setMessage(context.getResources().getString(R.string.dialog_internet_description));
			dialog.setPositiveButton(context.getResources().getString(R.string.ok), (dialog1, which) -> loadLotteries());
			dialog.setTitle(context.getResources().getString(R.string.dialog_internet_name));
		}

		dialog.show();
	}

	public void showDialogPrivacyAndCookies() {
		// When the dialog is already showing, it is dismissed first, and the replacement opens
		// only if privacy has still not been accepted. The listener is cleared before reopening so
		// the next dismissal does not trigger it again.
		if(dialogPolicy != null && dialogPolicy.isShowing()) {
			dialogPolicy.setOnDismissListener(dialogInterface -> {
				if(!prefs.getBoolean("privacyAccepted", false)) {
					dialogPolicy.setOnDismissListener(null);
					openDialogPrivacy();
				}
			});
			dialogPolicy.dismiss();
		}
		else
			openDialogPrivacy();
	}

	/**
	 * The dialog cannot be cancelled. Only the positive button stores privacyAccepted; the
	 * more-info button opens the browser and closes the dialog without storing it.
	 */
	private void openDialogPrivacy(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogPolicyTheme);

		builder.setMessage(Html.fromHtml(getResources().getString(R.string.dialog_privacy_and_cookies) + " <a href=\"https://policy.example/privacy/\">POLÍTICA DE PRIVACIDAD</a>."));
		builder.setPositiveButton(getResources().getString(R.string.dialog_button_understand), (dialog, which) -> Helper.saveBooleanValue("privacyAccepted", true));
		builder.setNegativeButton(getResources().getString(R.string.dialog_button_more_info), (dialog, which) -> {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy/"));
			startActivity(browserIntent);
		});

		builder.setCancelable(false);

		dialogPolicy = builder.create();
		// Buttons and the message view exist only once the dialog is shown, hence this listener;
		// LinkMovementMethod makes the HTML link in the message clickable.
		dialogPolicy.setOnShowListener(dialog -> {
			dialogPolicy.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.dialog_buttons_color));
			dialogPolicy.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.dialog_buttons_color));
			TextView textView = dialogPolicy.findViewById(android.R.id.message);
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		});
		dialogPolicy.show();

	}

	//GDPR
	private void setGdpr(){
		// Consent info is refreshed asynchronously. On success the form is shown if required, and
		// its callback decides between the no-consent-needed path and SDK initialization.
		ConsentRequestParameters params = new ConsentRequestParameters.Builder()
				.setTagForUnderAgeOfConsent(false)
				.build();
		ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
		consentInformation.requestConsentInfoUpdate(
				this,
				params,
				() -> {
					//  The consent information state was updated.
					//  You are now ready to check if a form is available.
					UserMessagingPlatform.loadAndShowConsentFormIfRequired(this,
							formError -> {
								// When no consent is needed, ads are allowed, the privacy dialog
								// appears until it is accepted, and the banner loads.
								if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
									yesAds=true;
									if(!prefs.getBoolean("privacyAccepted", false)) {
										showDialogPrivacyAndCookies();
									}
									bannerAds();
								}
								else {
									Log.i("cosentimiento", String.valueOf(consentInformation.getConsentStatus()));
									if(formError != null) {
										Log.w("ContentValues", String.format("%s %s", formError.getErrorCode(), formError.getMessage()));
									}
									// Outside the NOT_REQUIRED case, the SDK is initialized only
									// if the consent state allows ad requests.
									if(consentInformation.canRequestAds()) {
										initializeMobileAdsSdk();
									}
								}

							});
				},
				formError -> {
					//  Handle the error.
					Log.w("ContentValues", String.format("%s %s", formError.getErrorCode(), formError.getMessage()));
				});
		// Check if you can initialize the Google Mobile Ads SDK in parallel
		// while checking for new consent information. Consent obtained in
		// the previous session can be used to request ads.
		if (consentInformation.canRequestAds()) {
			// Consent obtained in an earlier session lets initialization run now, before the
			// update above completes.
			initializeMobileAdsSdk();
		}


	}


	private void initializeMobileAdsSdk(){
		// yesAds is set before the guard, so every call enables banners even when initialization
		// has already happened.
		yesAds=true;
		// getAndSet returns the previous value: the first call sees false and continues, and later
		// calls see true and return.
		if (isMobileAdsInitializeCalled.getAndSet(true)) {
			return;
		}

		MobileAds.initialize(this);
		bannerAds();



	}

	private void bannerAds(){
		// Before setContentView this finds no view and loads nothing.
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		if (yesAds && mAdView != null) {
			mAdView.loadAd(adRequest);

		}

	}


}
