/*
 * Shows the splash screen while a worker thread checks the network. When the device is online, the
 * thread loads the reference lists into Constants and the promo, trip and charter lists into
 * static fields. Whatever happens, the thread then posts a runnable through a Handler to the UI
 * thread. That runnable opens AccueilSafarActivity when the device was online and Constants
 * reports the lists loaded, and otherwise shows a connection error and closes. The class also
 * records the screen size in static fields and offers a helper for the last known location.
 */
package com.dalbetec.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import com.dalbetec.object.Charter;
import com.dalbetec.object.Constants;
import com.dalbetec.object.Hotel;
import com.dalbetec.object.HotelsManager;
import com.dalbetec.object.ProprietesManager;
import com.dalbetec.object.Voyage;
import com.dalbetec.utils.MyToast;
import com.dalbetec.webservice.ClientSoap;

import java.util.ArrayList;
import java.util.List;

public class SplashSafar extends Activity{
	private Thread welcomeThread;
	/**
	 * Created with the activity on the UI thread, so runnables posted from the worker thread run
	 * on that thread.
	 */
	final Handler uiThreadCallback = new Handler();
	/**
	 * Static, so other screens can read the result of the last check.
	 */
	public static  boolean connected = false;
	private Context splashContext;
	public static int mScreenWidth;
	public static int mScreenHeight;
	
	/**
	 * Filled only by the worker thread when online; they stay null when offline, and any list not
	 * reached before an exception also stays null.
	 */
	public static ArrayList<Voyage> arrayVoyagesOrganises;
	public static ArrayList<Charter> arrayCharters;
	public static ArrayList<Hotel> arrayPromos;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_safar);

		mScreenWidth = getScreenWidth();
		mScreenHeight = getScreenHeight();
		
		splashContext = this;
	    
		final Runnable runInUIThread = new Runnable() {
			
			@Override
			public void run() {

				// Both checks are needed, because an exception during loading still reaches this
				// runnable with connected already true.
				if (connected && Constants.isProprietesLoaded())
				{
					startActivity(new Intent(SplashSafar.this,AccueilSafarActivity.class));
					SplashSafar.this.finish();
					overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
				}
				else
				{
					new MyToast(splashContext, "Problème de connexion !", Toast.LENGTH_SHORT);
					SplashSafar.this.finish();
				}
			}
		};

		welcomeThread = new Thread() {
			@Override
			public void run() {
				// Gives the worker thread a Looper, which Android requires before code on that
				// thread creates a Handler.
				Looper.prepare();
				try {
					super.run();
					verifierConnexion();
					if (connected)
					{
						ClientSoap c = new ClientSoap();
						Constants.setArrayPays(new ProprietesManager().getPays());
						Constants.setArrayVille(new ProprietesManager().getVille());
						Constants.setArrayRegion(new ProprietesManager().getRegion());
						Constants.setArrayRegionVol(new ProprietesManager().getRegionVol());
						Constants.setArrayCompany(new ProprietesManager().getCompany());
						arrayPromos = new HotelsManager().getHotelsPromo();
						arrayVoyagesOrganises = c.getVoyages(2,0);
						arrayCharters = c.getCharters("");
					}
					else
					{
						// When offline, the splash stays about two seconds (20 steps of 100 ms)
						// before the error toast.
						int wait = 0;
						while (wait < 2000) {
							sleep(100);
							wait += 100;
						}
					}
				} catch (Exception e) {
					Log.e("Erreur Splashscreen", "Exception e => " + e);
					e.printStackTrace();
				} finally {
					// Posting in finally makes the splash move on or close even after an
					// exception.
					uiThreadCallback.post(runInUIThread);
				}
			}

		};
		welcomeThread.start();
	}
	
	private void verifierConnexion(){
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	    // getActiveNetworkInfo returns null when no network is active, which counts as offline.
	    if(networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
	         connected = true;
	    } else {
	         connected = false;
	    }
	}
	
	public static final Location getMyLocation(Context _context) {

	    Location location = null;

	    try {

	        LocationManager locationManager = (LocationManager) _context
	                .getSystemService(Context.LOCATION_SERVICE);
	        // Passing true limits the list to enabled providers.
	        List<String> providers = locationManager.getProviders(true);
	        // Walks providers from last to first and keeps each fix found, so the result comes
	        // from the first provider that has one, and is null only when none has.
	        for (int i=providers.size()-1; i>=0; i--) {
	            Location last = locationManager
	                    .getLastKnownLocation(providers.get(i));
	            if (last != null) location = last;
	        }

	    } catch (Exception e) {
	        // Any failure, such as a SecurityException without location permission, is printed,
	        // and the location found so far is returned.
	        e.printStackTrace();
	    }

	    return location;
	}
	
	/**
	 * Listener whose enable and disable callbacks show a toast; its location and status callbacks
	 * change nothing outside themselves.
	 */
	public class MyLocationListener implements LocationListener {

		public void onLocationChanged(Location loc) {
			
			double latitude = loc.getLatitude();
			double longitude = loc.getLongitude();
			
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
			
		}

		public void onProviderEnabled(String provider) {
			new MyToast(getApplicationContext(), "Gps Enabled", Toast.LENGTH_SHORT);
		}

		public void onProviderDisabled(String provider) {
			new MyToast(getApplicationContext(), "Gps Disabled", Toast.LENGTH_SHORT);
		}
	}
	
	public  int getScreenWidth() {
		Display display = getWindowManager().getDefaultDisplay(); 
		DisplayMetrics outMetrics = new DisplayMetrics (); 
		display.getMetrics(outMetrics);
		// Pixel size of the default display as reported by getMetrics; onCreate stores it in the
		// static fields before the loading thread starts.
		return outMetrics.widthPixels;
	}
    
	public  int getScreenHeight() {
		Display display = getWindowManager().getDefaultDisplay(); 
		DisplayMetrics outMetrics = new DisplayMetrics (); 
		display.getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}
	
}
