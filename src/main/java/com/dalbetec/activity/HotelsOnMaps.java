package com.dalbetec.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.readystatesoftware.mapviewballoons.BalloonItemizedOverlay;
import com.dalbetec.object.Hotel;
import com.dalbetec.utils.MyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a map with a marker for the user's position and one marker for each hotel that has
 * coordinates, taking the hotels from a source chosen by the provenance extra. Initmap_screen does
 * all the work; it runs from onCreate and again from each onResume, which first removes the
 * previous overlays. hotelMap is filled while markers are added and turns a tapped marker's index
 * back into the hotel's position in the source list. MyItemizedOverlay passes that position to
 * FicheHotel when its balloons are clickable.
 */
public class HotelsOnMaps extends MapActivity {
	private List<Overlay> mapOverlays;
	private Drawable drawable2;
	private Drawable drawable;
	private MyItemizedOverlay itemizedOverlay;
	private MyItemizedOverlay itemizedOverlay2;
	private MapView mapView;
    private Location myLocation;
    private String provenance;
    private ArrayList<Hotel> hotels;
    private double latitude;
    private double longitude;
    /**
     * hotelMap[k] is the list position of the k-th hotel marker; slots past the last marker stay
     * 0.
     */
    private int[] hotelMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map);
        Initmap_screen();
    }
    
    public void Initmap_screen(){
        // récupère la mapView
        mapView = (MapView)findViewById(R.id.mapview);
        mapView.setBuiltInZoomControls(true);
        provenance = getIntent().getExtras().getString("provenance");
        // Only the list sources, hotels and autour_moi, make balloons open FicheHotel; a single
        // hotel passed in extras, or an unknown source, gets balloons that only show text.
        boolean ballonClik;
        if(provenance  != null && provenance.equals( "hotels")){
        	hotels = HotelSafar.arrayHotels;
        	ballonClik = true;
        }else if(provenance  != null && provenance.equals( "autour_moi")){
        	hotels = ListAutourDeMoiActivity.annonce_proche;
        	ballonClik = true;
        }else if(provenance  != null && provenance.equals( "fiche_hotel")){
	        // Builds one hotel from the extras. A missing latitude or longitude reads as 0.0 from
	        // the Bundle, and if both are 0 the loop below skips this hotel, so no hotel marker is
	        // drawn.
	        Hotel hot = new Hotel();
	        hot.setNom("" + getIntent().getExtras().getString("nom"));
	        hot.setAdresse("" + getIntent().getExtras().getString("adresse"));
	        hot.setLatitude(getIntent().getExtras().getDouble("latitude"));
	        hot.setLongitude(getIntent().getExtras().getDouble("longitude"));
	        hotels = new ArrayList<Hotel>();
	        hotels.add(hot);
        	ballonClik = false;
        }else if(provenance  != null && provenance.equals( "fiche_voyage_organise")){
        	Hotel hot = new Hotel();
	        hot.setNom("" + getIntent().getExtras().getString("nom"));
	        hot.setAdresse("" + getIntent().getExtras().getString("adresse"));
	        hot.setLatitude(getIntent().getExtras().getDouble("latitude"));
	        hot.setLongitude(getIntent().getExtras().getDouble("longitude"));
	        hotels = new ArrayList<Hotel>();
	        hotels.add(hot);
        	ballonClik = false;
        }else{
        	hotels = new ArrayList<Hotel>();
        	ballonClik = false;
        }
        mapOverlays = mapView.getOverlays();
        myLocation = getMyLocation(this);
        String myDesc;
        if(myLocation != null){
        	latitude = myLocation.getLatitude();
        	longitude = myLocation.getLongitude();
        	myDesc = "Ma position actuelle";
        }else{
        	// With no known fix, the map falls back to a fixed point and labels the marker Grand
        	// Tunis instead of the user's position.
        	latitude = 36.824951;
        	longitude = 10.16613; 
        	new MyToast(this, "Nous n'avons pas pu localiser votre emplacement actuel.", Toast.LENGTH_SHORT);
        	myDesc = "Grand Tunis";
        }
        drawable2 = this.getResources().getDrawable(R.drawable.marker2);
        itemizedOverlay2 = new MyItemizedOverlay( drawable2, mapView ,false);
        // GeoPoint takes integer microdegrees and the cast truncates, so a latitude of 36.824951
        // becomes 36824951.
        GeoPoint point2 = new GeoPoint((int)(latitude * 1E6),(int)(longitude * 1E6));
        OverlayItem overlayItem2 = new OverlayItem( point2 , myDesc , "");
        itemizedOverlay2.addOverlay(overlayItem2);
        drawable = this.getResources().getDrawable(R.drawable.marker1);
        itemizedOverlay = new MyItemizedOverlay( drawable, mapView ,ballonClik);
        int j =0;
        GeoPoint point = null;
        hotelMap = new int[hotels.size()];
        for(int i=0; i<hotels.size();i++){  
    		// A hotel is skipped only when both coordinates are 0. For hotels at (0,0),
    		// (36.8,10.1) and (35.8,10.6), the first is skipped, hotelMap becomes [1, 2, 0] and j
    		// ends at 2.
    		if(hotels.get(i).getLatitude() == 0 && hotels.get(i).getLongitude() == 0)
    			continue;
    		else{
    			// hotelMap associe l'index du marqueur a la position de l'hotel dans la liste
    			hotelMap[j] = i;
    			j++;
    			point = new GeoPoint(
  	  		             (int)(hotels.get(i).getLatitude()* 1E6),
  	  		             (int)(hotels.get(i).getLongitude() * 1E6));
    			OverlayItem overlayItem = new OverlayItem( point , hotels.get(i).getNom() + "", hotels.get(i).getAdresse() +  "");
    			itemizedOverlay.addOverlay(overlayItem);
    		}
        }
    	if(j == 0)
    		new MyToast(this, "Information indisponible.", Toast.LENGTH_SHORT);
		// The position overlay is added first, so hotel markers are drawn over it.
		mapOverlays.add(itemizedOverlay2);
        mapOverlays.add(itemizedOverlay);
    	MapController mc =  mapView.getController();
        // With exactly one hotel marker, point still holds that marker's location and the map
        // centres on the hotel. Otherwise, including when there are none, it centres on the user's
        // position.
        if(itemizedOverlay.size() == 1){
        	mc.animateTo(point);
            mc.setZoom(4);
        }else{
        	mc.animateTo(point2);
            mc.setZoom(14);
        }
     }
     
    @Override
    protected boolean isRouteDisplayed() {
        return false;
    } 
    public static final Location getMyLocation(Context _context)
	{
	    Location location = null;
	    try
	    {
	    	LocationManager locationManager = (LocationManager) _context.getSystemService(Context.LOCATION_SERVICE);
	        //Providers de Localisation
	        List<String> providers = locationManager.getProviders(true);
		    for (int i=providers.size()-1; i>=0; i--) {
		    	Location last = locationManager.getLastKnownLocation(providers.get(i));
		    	if (last != null) location = last;
		    }
	    }
	    catch (Exception e)
	    {
	    	 e.printStackTrace();
	    }
	    
	    return location;
	} 
    public class MyItemizedOverlay extends BalloonItemizedOverlay<OverlayItem> {
         private ArrayList<OverlayItem> m_overlays = new ArrayList<OverlayItem>();
         private Context c;
         private boolean isOnTap;
         public MyItemizedOverlay(Drawable defaultMarker, MapView mapView,boolean _isOnTap ) {
           super(boundCenter(defaultMarker), mapView);
           c = mapView.getContext();
           isOnTap = _isOnTap;
         }
         /**
          * populate must follow each add so the overlay re-reads size and createItem; without it
          * the new marker is not drawn.
          */
         public void addOverlay(OverlayItem overlay) {
       	    m_overlays.add(overlay);
       	    populate();
       	}

         protected OverlayItem createItem(int i) {
       	    return m_overlays.get(i);
       	}
       	public int size() {
       	    return m_overlays.size();
       	}

       	protected boolean onBalloonTap(int index) {
       		return true;
       	}
       	

       	/**
       	 * When enabled, maps the tapped marker index through hotelMap to the list position and
       	 * forwards the same provenance along with it.
       	 */
       	protected boolean onBalloonTap(int index, OverlayItem item) {
		// ouvre la fiche de l'hotel correspondant au marqueur
       		if(isOnTap){
   	       		Intent intent = new Intent(HotelsOnMaps.this, FicheHotel.class);
	    		intent.putExtra("position", hotelMap[index]);
	    		intent.putExtra("provenance",provenance);
	    		startActivity(intent);
       		}
       		return super.onBalloonTap(index, item);
		}
    }
    
     @Override
     protected void onResume() {
     	// Removes the previous hotel and position overlays before Initmap_screen adds new ones, so
     	// markers do not pile up across resumes.
     	mapOverlays.remove(itemizedOverlay);
     	mapOverlays.remove(itemizedOverlay2);
     	// onResume also runs right after onCreate, so the first start builds the map twice, and
     	// the removals above keep only the second set.
     	Initmap_screen();
     	super.onResume();
     }
     
}
