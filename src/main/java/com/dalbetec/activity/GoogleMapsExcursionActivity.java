package com.dalbetec.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.readystatesoftware.mapviewballoons.BalloonItemizedOverlay;
import com.dalbetec.googlemaps.MapOverLay;
import com.dalbetec.googlemaps.Road;
import com.dalbetec.object.ExcursionDestination;
import com.dalbetec.utils.MyToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Map screen showing each destination of DetailsExcursionActivity.destinations_ex that has usable
 * coordinates, plus one marker for the user's position or a default point.
 */
public class GoogleMapsExcursionActivity extends MapActivity {
	List<Overlay> mapOverlays;
	Drawable drawable;
	Drawable drawablemoi;
	MyItemizedOverlay itemizedOverlay;
	MyItemizedOverlay itemizedOverlay2;
	Drawable drawable2;
	Location myLocation;
	double latitude;
	double longitude;
	MapView mapView;
	GeoPoint point2;
	ImageView satelite;
	ArrayList<ExcursionDestination> services, services_valides;
	private Road mRoad;
	private MapOverLay mapOverlay;
	private ArrayList<MapOverLay> list_itineraire;
	private ProgressDialog myProgressDialog;
	public Thread t;
	private ProgressDialog prd;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_excursion);
		list_itineraire = new ArrayList<MapOverLay>();
		services_valides = new ArrayList<ExcursionDestination>();
		
		
		// recupere la mapView
		mapView = (MapView) findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(true);
		// services is the list held in DetailsExcursionActivity.destinations_ex. It must be set
		// before Initmap_screen, because the loading thread reads it.
		services = DetailsExcursionActivity.destinations_ex;

		mapOverlays = mapView.getOverlays();
		drawablemoi = this.getResources().getDrawable(R.drawable.marker2);
		// activation du clique
		mapView.setClickable(true);
		// contrôler l'activation du focus
		mapView.setFocusable(true);
		// recuepere le drawable du marker normal
		drawable = this.getResources().getDrawable(R.drawable.marker1);

		Initmap_screen();
	}



	/**
	 * Builds both overlays and picks the centre point, then starts the background load. The
	 * overlays are attached to the map later, in runInUIThread.
	 */
	public void Initmap_screen() {
		// instancier le marker normal
		itemizedOverlay = new MyItemizedOverlay(drawable, mapView, false);
		itemizedOverlay2 = new MyItemizedOverlay(drawablemoi, mapView, true);
		mapView.setBuiltInZoomControls(false);
		// we call the Method getMyLocation
		myLocation = getMyLocation(this);

		if (myLocation != null) {
			// Get the current location in start geopoint
			latitude = myLocation.getLatitude();
			longitude = myLocation.getLongitude();
		} 
		else {
			// Get the current location /* defaut Grand TUNIS*/
			latitude = 36.824951;
			longitude = 10.16613;
		}

		// GeoPoint takes integer microdegrees: 36.824951 * 1E6 gives 36824951. The cast truncates
		// toward zero.
		point2 = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));

		OverlayItem overlayItem2 = new OverlayItem(point2,
				"Ma position actuelle", "");
		itemizedOverlay2.addOverlay(overlayItem2);
		DoTraitemntWithoutConnecction("Chargement en cours ...", "");

	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Marker layer backed by m_overlays. createItem and size read this list, so addOverlay calls
	 * populate after each add for the base class to see the new item.
	 */
	public class MyItemizedOverlay extends BalloonItemizedOverlay<OverlayItem> {
		private ArrayList<OverlayItem> m_overlays = new ArrayList<OverlayItem>();
		private Context c;
		private boolean isMe;

		public MyItemizedOverlay(Drawable defaultMarker, MapView mapView,
				boolean me) {
			super(boundCenter(defaultMarker), mapView);
			c = mapView.getContext();
			this.isMe = me;

		}

		public void addOverlay(OverlayItem overlay) {
			m_overlays.add(overlay);
			populate();
		}



		@Override
		protected OverlayItem createItem(int i) {
			return m_overlays.get(i);
		}

		@Override
		public int size() {
			return m_overlays.size();
		}

		@Override
		protected boolean onBalloonTap(int index, OverlayItem item) {
			return super.onBalloonTap(index, item);
		}

	}

	private InputStream getConnection(String url) {
		InputStream is = null;
		try {
			URLConnection conn = new URL(url).openConnection();
			is = conn.getInputStream();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();

		}
		return is;
	}

	/**
	 * Returns the last known fix of the enabled providers, or null if none has one or the lookup
	 * throws. The loop counts down to index 0 and keeps each fix found, so the result is the fix
	 * of the first provider in the list that has one.
	 */
	public static final Location getMyLocation(Context _context) {
		Location location = null;
		try {
			LocationManager locationManager = (LocationManager) _context
					.getSystemService(Context.LOCATION_SERVICE);
			List<String> providers = locationManager.getProviders(true);
			for (int i = providers.size() - 1; i >= 0; i--) {
				Location last = locationManager.getLastKnownLocation(providers.get(i));
				if (last != null) location = last;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return location;
	}

	/**
	 * Shows an indeterminate progress dialog, builds the markers on a worker thread, then attaches
	 * the overlays on the UI thread through uiThreadCallback. ProgressDialog.show takes the title
	 * before the message, so the arguments are swapped relative to this method's parameters.
	 */
	public void DoTraitemntWithoutConnecction(String Message, String Title) {

		myProgressDialog = ProgressDialog.show(GoogleMapsExcursionActivity.this,
				Title, Message, true);
		final Runnable runInUIThread = new Runnable() {

			@Override
			public void run() {

				// The position overlay is always attached. The destinations overlay is attached
				// only when at least one destination was kept.
				mapOverlays.add(itemizedOverlay2);
				if (itemizedOverlay.size() == 0)
					new MyToast(GoogleMapsExcursionActivity.this,
							"Position(s) non disponible(s)", Toast.LENGTH_SHORT);
				else
					mapOverlays.add(itemizedOverlay);

				MapController mc = mapView.getController();
				mc.animateTo(point2);
				mc.setZoom(8);

				
			}
		};
		t = new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				GeoPoint point;
				// A destination is skipped when its latitude or its longitude is exactly 0.
				// services_valides keeps only the kept ones, in the same order as the markers.
				for (int i = 0; i < services.size(); i++) {

					// on ignore les destinations sans coordonnees completes
					if (services.get(i).getLatitude() == 0
							|| services.get(i).getLongitude() == 0)
						continue;
					else
						point = new GeoPoint((int) (services.get(i)
								.getLatitude() * 1E6),
								(int) (services.get(i).getLongitude() * 1E6));

					OverlayItem overlayItem = new OverlayItem(point, services
							.get(i).getRegion(), services.get(i)
							.getDescription());

					itemizedOverlay.addOverlay(overlayItem);

					// sous new tab services_valides pour affichge en MAP GOOGLE
					services_valides.add(services.get(i));

				}

				// The dialog is dismissed before the overlay work is posted to the UI thread.
				myProgressDialog.dismiss();
				uiThreadCallback.post(runInUIThread);
			}
		};
		t.start();

	}

	/**
	 * Created while the activity object is constructed on the main thread, so posted runnables run
	 * on the main Looper.
	 */
	final Handler uiThreadCallback = new Handler();

	/**
	 * Each message appends one entry to list_itineraire. mapOverlay is replaced only when both
	 * mRoad and mapView are set.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// load the road overlay
			if ((mRoad != null) && (mapView != null)) {
				mapOverlay = new MapOverLay(mRoad, mapView);
			}
			// on ajoute chaque element le resultat au tableau de itineraire
			list_itineraire.add(new MapOverLay(mRoad, mapView));
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The loading dialog belongs to this window; the worker's later dismiss then does nothing.
		myProgressDialog.dismiss();
		super.onDestroy();
	}
}
