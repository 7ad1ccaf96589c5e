/*
 * Plots the ports of a cruise, taken from DetailCroisiereActivity.destinations_croisiere, on a map
 * together with the user's position. onCreate prepares the map view and marker drawables and then
 * calls Initmap_screen. That method builds one overlay for the destinations and one for the user's
 * point, taken from the last known location or a fixed fallback. DoTraitemntWithoutConnecction
 * shows a progress dialog and starts a worker thread that turns destinations into markers. Once
 * they are built, the worker posts a runnable through uiThreadCallback that attaches the overlays
 * and centres the map. The class also fetches URL streams and collects MapOverLay route overlays
 * in list_itineraire through mHandler.
 */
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
import com.dalbetec.object.CroisiereDestination;
import com.dalbetec.utils.MyToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class GoogleMapsCroisiereActivity extends MapActivity {
	MapView mapView; 
	List<Overlay> mapOverlays;	
	Drawable drawable,drawable2,drawablemoi;
	private MapOverLay mapOverlay;
	double latitude, longitude;		
	MyItemizedOverlay itemizedOverlay,itemizedOverlay2;	
	Location myLocation;
	GeoPoint point2;
	
	private ProgressDialog prd;
	private Road mRoad;
	private ArrayList<MapOverLay> list_itineraire;	
	private ProgressDialog myProgressDialog;
	public Thread t;	
	ImageView satelite;
	
	ArrayList<CroisiereDestination> services,services_valides;
	
	final Handler uiThreadCallback = new Handler();   
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_excursion);
		   // Both lists are created before the worker thread starts, because it appends to
		   // services_valides.
		   list_itineraire = new ArrayList<MapOverLay>();
	    	  services_valides =new ArrayList<CroisiereDestination>();
	    	mapView = (MapView)findViewById(R.id.mapview);	
	    	mapView.setBuiltInZoomControls(true);
	    	// The shared static list is referenced, not copied; it must be non-null before the
	    	// worker iterates it.
	    	services=DetailCroisiereActivity.destinations_croisiere;	
	    	mapOverlays = mapView.getOverlays();	
	    	        	    
	    	drawablemoi= this.getResources().getDrawable(R.drawable.marker2);       	 
	    	mapView.setClickable(true);
	        mapView.setFocusable(true);
	        drawable= this.getResources().getDrawable(R.drawable.marker1);	      	        	           
		// Called last because it needs mapView, mapOverlays and both drawables assigned above.
		Initmap_screen();
	}	

	public void Initmap_screen()
	{
		// init Marqueur	
		itemizedOverlay = new MyItemizedOverlay(drawable, mapView, false);
		// The last argument marks this overlay as the user-position overlay (isMe); the
		// destination overlay passes false.
		itemizedOverlay2 = new MyItemizedOverlay(drawablemoi, mapView, true);
		//init google map
		mapView.setBuiltInZoomControls(false);
		myLocation = getMyLocation(this);
		if (myLocation != null) {				
			latitude = myLocation.getLatitude() ;
			longitude = myLocation.getLongitude();
		}
		else {//tunis
			latitude = 36.824951 ;
			longitude = 10.16613;
		}
		// GeoPoint takes integer microdegrees, so 36.824951 becomes 36824951; the cast truncates
		// any further digits.
		point2 = new GeoPoint((int)(latitude*1E6), (int)(longitude*1E6));
        OverlayItem overlayItem2 = new OverlayItem(point2, "Ma position actuelle", "");	
		itemizedOverlay2.addOverlay(overlayItem2);
		DoTraitemntWithoutConnecction("Chargement en cours ...","");
    	
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Returns null when the URL is malformed or the connection fails, after printing the stack
	 * trace, so callers must check for null.
	 */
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

	Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) 
		{	
			
			// mapOverlay is rebuilt only when both a road and a map view exist.
			if (mRoad != null && mapView!=null)
			{
				mapOverlay = new MapOverLay(mRoad, mapView);
						
			}
			
				// A new overlay is added to list_itineraire for every message, regardless of the
				// check above.
				list_itineraire.add(new MapOverLay(mRoad, mapView));			
			
			
		}
	};
	
	
	/**
	 * Enabled providers are walked from last to first and each non-null fix overwrites the
	 * previous one, so the first provider in the list that has a fix wins; any exception yields
	 * null.
	 */
	public static final Location getMyLocation(Context _context) 
	 {
        Location location=null;
        try {
               LocationManager locationManager = (LocationManager) _context.getSystemService(Context.LOCATION_SERVICE);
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
    
    public void DoTraitemntWithoutConnecction(String Message , String Title)
	{			
		
		// The dialog is indeterminate; the empty Title argument leaves it without a heading.
		myProgressDialog = ProgressDialog.show(GoogleMapsCroisiereActivity.this, Title, Message, true);		
		// Overlays and the map controller are changed only here, and this runnable is posted
		// through uiThreadCallback, which was created on the UI thread.
		final Runnable runInUIThread = new Runnable() { 
			public void run() {
				
			mapOverlays.add(itemizedOverlay2);
			
			// When no destination had usable coordinates, only the user's marker is added and a
			// toast explains why.
			if(itemizedOverlay.size()==0)
			{
				
				new MyToast(GoogleMapsCroisiereActivity.this,"Position(s) non disponible(s)",Toast.LENGTH_SHORT);
			}
			else
			{
			
			mapOverlays.add(itemizedOverlay);
			}
			MapController mc = mapView.getController(); 
			mc.animateTo(point2);
			 mc.setZoom(8);
			}
		};	
		t=new Thread()
		
		{

			public void run() {

				Looper.prepare();				
				for (int i = 0; i < services.size(); i++) {
					// A destination is skipped if either coordinate is exactly 0, so a port on the
					// equator or prime meridian never appears.
					if(services.get(i).getLatitude()!=0 && services.get(i).getLongitude()!=0)
					{
						// Missing fields become empty strings; region "A" with no country gives
						// the title "A - ".
						String Sarr="", Sdep="",Sreg="",Spays="";
						if(services.get(i).getArrivee()!=null && services.get(i).getArrivee().trim().length()>0)
						Sarr= services.get(i).getArrivee().trim().toString();
						if(services.get(i).getDepart()!=null && services.get(i).getDepart().trim().length()>0)
						Sdep= services.get(i).getDepart().trim().toString();
						if(services.get(i).getRegion()!=null && services.get(i).getRegion().trim().length()>0)
						Sreg= services.get(i).getRegion().trim().toString();
						if(services.get(i).getPays()!=null && services.get(i).getPays().trim().length()>0)
						Spays= services.get(i).getPays().trim().toString();
					
					
						
					GeoPoint point = new GeoPoint((int)(services.get(i).getLatitude()*1E6), (int)(services.get(i).getLongitude()*1E6));
					             
					OverlayItem overlayItem = new OverlayItem(point, Sreg + " - "+Spays, "Arrivée :"+ Sarr+ " Départ :"+ Sdep);
					itemizedOverlay.addOverlay(overlayItem);	
					// services_valides gets the kept destinations in the same order as the
					// markers, so index i in both refers to the same port.
					services_valides.add(services.get(i));
					
					}
				}
				myProgressDialog.dismiss();				                    
                // The dialog is dismissed before the UI runnable is queued, so the map finishes
                // drawing after it closes.
                uiThreadCallback.post(runInUIThread);                    
				
				
			}
		};   
		t.start();
		
		}
	
	
	
	public class MyItemizedOverlay extends BalloonItemizedOverlay<OverlayItem> {

		/**
		 * Items live in m_overlays; createItem and size expose them to the base class.
		 */
		private ArrayList<OverlayItem> m_overlays = new ArrayList<OverlayItem>();
		private Context c;
		private boolean isMe;

		public MyItemizedOverlay(Drawable defaultMarker, MapView mapView, boolean me) {
			// boundCenter anchors each marker at the centre of its drawable.
			super(boundCenter(defaultMarker), mapView);
			c = mapView.getContext();
			isMe = me;
		}


		public void addOverlay(OverlayItem overlay) {
			m_overlays.add(overlay);
			// populate is called after every add so the overlay reads the new item count from size
			// and createItem.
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
