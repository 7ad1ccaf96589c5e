/*
 * Shows a map with two markers: the device's last known position, and a destination read from the
 * launching intent's extras "latitude", "longitude", "nom" and "adresse". The map opens centred on
 * the destination at zoom 10. onCreate gets the current position through getMyLocation, falling
 * back to fixed coordinates, converts both points to microdegree GeoPoints with microdegre and
 * puts each in its own balloon overlay. Two image buttons then flip shared state in onClick: one
 * moves the centre between the two positions stored in onCreate, the other turns satellite imagery
 * on or off.
 */
package com.dalbetec.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.readystatesoftware.mapviewballoons.BalloonItemizedOverlay;
import com.dalbetec.utils.MyToast;

import java.util.ArrayList;
import java.util.List;

public class ItineraireActivity extends MapActivity implements View.OnClickListener {

	private MapView mapView;
	public Context context;
	private MapController mapController;
	//elements de layouts
	private ImageView satellite, meSuivre;
	//les icons
	private Drawable drawable, drawable2;
	//les itemize overlay
	private MyItemizedOverlay itemizedOverlay;
	private MyItemizedOverlay itemizedOverlay2;
	private List<Overlay> mapOverlays;
	//variables :
	private double TOLat, TOLon, myLon, myLat; 
	private String nomDestination, descDestination;
	//etats
	private int etatmeSuivre=0;
	private int etatsatellite=0;

	protected void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);
		setContentView(R.layout.map_itineraire);
		//latitude & longitude & nom destination
		if(getIntent().getExtras() !=null) {
			TOLat = getIntent().getExtras().getDouble("latitude");
			TOLon = getIntent().getExtras().getDouble("longitude");
			nomDestination = getIntent().getExtras().getString("nom");
			descDestination = getIntent().getExtras().getString("adresse");
		}
		setTitle("Carte et Itinéraire");
		//id:
		meSuivre = (ImageView) findViewById(R.id.imgMesuivre);
		satellite = (ImageView) findViewById(R.id.imgSatellite);
		//listeners
		meSuivre.setOnClickListener(this);
		satellite.setOnClickListener(this);
		//google map
		context = this;
		mapView = (MapView) findViewById(R.id.myGmapItineraire);
		mapView.setBuiltInZoomControls(true);
		mapView.setSatellite(false);
		mapController = mapView.getController();
		mapController.setZoom(10);
		//coordonnées de la position actuel
		Location location = getMyLocation(this);
		if(location !=null) {
			myLat = location.getLatitude();
			myLon = location.getLongitude();
		}
		else{
			// When no provider has a fix, these fixed coordinates stand in for the current
			// position and a short message tells the user; the marker and the centre toggle then
			// use them.
			myLat = 36.824951; myLon = 10.16613;
			new MyToast(ItineraireActivity.this, "Nous n'avons pas pu localiser votre emplacement actuel.", Toast.LENGTH_SHORT);
		}
		//marqueurs de la position actuelle et de la destination
		mapOverlays = mapView.getOverlays();
		drawable = this.getResources().getDrawable(R.drawable.marker2);
		// Each marker gets its own overlay because an overlay draws all its items with the single
		// default drawable it was built with.
		itemizedOverlay = new MyItemizedOverlay(drawable, mapView);
		GeoPoint point = new GeoPoint(microdegre(myLat),microdegre(myLon));
		OverlayItem overlayitem = new OverlayItem(point,"Ma position actuelle","");	
		itemizedOverlay.addOverlay(overlayitem);
		drawable2 = this.getResources().getDrawable(R.drawable.marker1);
		itemizedOverlay2 = new MyItemizedOverlay(drawable2, mapView);
		GeoPoint point2 = new GeoPoint(microdegre(TOLat),microdegre(TOLon));
		mapController.setCenter(point2);
		OverlayItem overlayitem2 = new OverlayItem(point2,""+nomDestination,descDestination);
		itemizedOverlay2.addOverlay(overlayitem2);
		// The overlays are added only after their items are populated; the destination overlay
		// goes last, so it is drawn above the position marker.
		mapOverlays.add(itemizedOverlay);
		mapOverlays.add(itemizedOverlay2);		
	}

	//classe  overlay item
	public class MyItemizedOverlay extends BalloonItemizedOverlay<OverlayItem> 
	{	
		private ArrayList<OverlayItem> m_overlays = new ArrayList<OverlayItem>();		
		/**
		 * boundCenter sets the drawable's bounds around its centre, so the middle of the icon, not
		 * its bottom edge, sits on the point.
		 */
		public MyItemizedOverlay(Drawable defaultMarker, MapView mapView) 
		{
			super(boundCenter(defaultMarker), mapView);
		}		
		/**
		 * populate() must follow every add so the base overlay reads size() and createItem()
		 * again; without it the new item is not drawn.
		 */
		public void addOverlay(OverlayItem overlay) 
		{
			m_overlays.add(overlay);
			populate();
		}		
		@Override
		protected OverlayItem createItem(int i) 
		{
			return m_overlays.get(i);
		}	
		public int size() 
		{
			return m_overlays.size();
		}
		/**
		 * Returns true for every index, so the tap is marked as handled and nothing else happens.
		 */
		protected boolean onBalloonTap(int index)
		{
			return true;
		}
	}

	/**
	 * The loop goes from the last enabled provider down to index 0 and keeps each fix found. The
	 * value returned is therefore the fix of the first provider that has one, or null. Any
	 * exception returns what result held at that moment.
	 */
	public static final Location getMyLocation(Context _context)  {
		Location result = null;
		try {
			LocationManager lm = (LocationManager)_context.getSystemService(Context.LOCATION_SERVICE);
			List<String> providers = lm.getProviders(true);
			for (int i=providers.size()-1; i>=0; i--) {
				Location last = lm.getLastKnownLocation(providers.get(i));
				if (last != null) result = last;
			}
		}
		catch (Exception e) {}
		return result;
	}

	//convertir les degres en microdegres
	public int microdegre(double degre){
		return (int)(degre* 1E6);
	}

	/**
	 * MapActivity requires this method; returning false states that no route is drawn.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) {
		case R.id.imgMesuivre: 
		{
			// etatmeSuivre switches between 0 and 1 on each tap. At 0 the map centres on the
			// position stored in onCreate, which is never refreshed afterwards, and the icon
			// lights up. At 1 the map returns to the destination.
			if(etatmeSuivre==0){
				etatmeSuivre=1;			
				GeoPoint point3 = new GeoPoint(microdegre(myLat),microdegre(myLon));			
				mapController.setCenter(point3);
				meSuivre.setBackgroundResource(R.drawable.mesuivre_active);
			}
			else{
				etatmeSuivre=0;
				GeoPoint point = new GeoPoint(microdegre(TOLat),microdegre(TOLon));
				mapController.setCenter(point);
				meSuivre.setBackgroundResource(R.drawable.mesuivre_nonactive);
			}
			break;
		}
		case R.id.imgSatellite:
		{
			// Same two-state toggle for satellite imagery, starting at 0 to match
			// setSatellite(false) in onCreate.
			if(etatsatellite==0){
				etatsatellite=1;
				mapView.setSatellite(true);
				satellite.setBackgroundResource(R.drawable.satellite_active);
			}
			else{
				etatsatellite=0;
				mapView.setSatellite(false);
				satellite.setBackgroundResource(R.drawable.satellite_nonactive);
			}
			break;
		}
		default:
			break;
		}
	}
	
    @Override 
    protected void onResume() {
      super.onResume();
    }

    @Override
    protected void onDestroy() {
      super.onDestroy();
    }
}
