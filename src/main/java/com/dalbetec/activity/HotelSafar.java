/*
 * Shows the hotel list screen: the list, its criteria label and every search or sort are handed to
 * a SearchHotels object, while this activity wires up row taps, photo loading when scrolling
 * stops, the action bar and a banner ad. Tapping a hotel row opens FicheHotel, and tapping any row
 * past the last hotel asks Search for more. The action bar's search item opens a quick-action menu
 * whose first three choices go through managed dialogs and whose price choices sort at once. The
 * static arrayHotels is refreshed from Search before each use, since HotelsOnMaps reads it when
 * opened from here.
 */
package com.dalbetec.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.dalbetec.adapters.AdapterHotels;
import com.dalbetec.object.Hotel;
import com.dalbetec.object.SearchHotels;
import com.dalbetec.utils.BitmapManager;
import com.dalbetec.utils.LoggingAdListener;
import com.dalbetec.utils.MyToast;
import com.dalbetec.widget.ActionItem;
import com.dalbetec.widget.QuickAction;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBarItem;

import java.util.ArrayList;
import java.util.List;

public class HotelSafar extends GDActivity{
	
    /**
     * These ids are shared by the quick-action items, the managed dialogs and the click switch;
     * only the first three have a dialog in onCreateDialog.
     */
    private static final int par_nom = 1;
    private static final int par_region = 2;
    private static final int par_etoile = 3;
    private static final int par_prix_min = 4;
    private static final int par_prix_max = 5;
    private ListView list;		
	/**
	 * Static so HotelsOnMaps can read the current results; it is reassigned from Search only on a
	 * row tap or a map request, so it is as fresh as the last of those.
	 */
	public static ArrayList<Hotel> arrayHotels;
	private QuickAction quickAction;
	private SearchHotels Search;
	private TextView txtCritere;
	private PublisherAdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
           setActionBarContentView(R.layout.hotel_layout);

            startAdMob();
	    initViews();
	    // Must come after initViews, which looks up list and txtCritere; created earlier,
	    // SearchHotels would receive null views.
	    Search = new SearchHotels(this,list,txtCritere);
	    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	        	arrayHotels = Search.getArrayHotels();
	            // Positions below the hotel count open the detail screen with the row index; any
	            // other row triggers Search.VoirPlus.
	            if(arg2 < arrayHotels.size()){
	                Intent affiche =new Intent(HotelSafar.this, FicheHotel.class);
	                affiche.putExtra("position",arg2);
	                affiche.putExtra("provenance","hotels");
	                startActivity(affiche);
	            }
	            else
	                Search.VoirPlus();
	        } } );  
	    
	    list.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Holds the last visibleItemCount from onScroll, so that when scrolling stops the
            // listener knows how many child views to fill.
            private int count;
			public void onScrollStateChanged(AbsListView view, int scrollState) {
                 ((AdapterHotels)list.getAdapter()).setLoadPhotos(false);
                // Every state change first turns off the adapter's photo loading, and photos are
                // requested only when the list comes to rest, so this listener starts no downloads
                // while the list is moving.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                    loadPhotosInListView(view, count);
                
            }
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.count=visibleItemCount;
            }
        });
	}
    /**
     * Walks the first count child views, which are the rows on screen. Each row carries its photo
     * path as a view tag, and rows without one keep their current image. Clearing the image first
     * drops a recycled row's old photo while the new one loads.
     */
    private void loadPhotosInListView(AbsListView view, int count) {
		for(int i =0;i < count; i++){
			View convertView = view.getChildAt(i);
			if(convertView != null) {
				ImageView photo = (ImageView)convertView.findViewById(R.id.photo);
				String photoPath = (String)convertView.getTag(R.id.TAG_ONLINE_ID_SAFAR);
				if(photoPath != null){
					photo.setImageDrawable(null);
					BitmapManager.INSTANCE.loadBitmap("http://images.example/uploads/gallery/" + photoPath, photo,120,90);
				}
			}
		}
	}
	private void initViews(){
    	setTitle("Hôtels");
    	// The order of these three calls sets the positions 0, 1 and 2 that
    	// onHandleActionBarItemClick switches on.
    	addActionBarItem(ActionBarItem.Type.LocateMyself);
		addActionBarItem(ActionBarItem.Type.Locate);
    	addActionBarItem(ActionBarItem.Type.Search);
    	list = (ListView)findViewById(R.id.lisHotels);
    	txtCritere = (TextView) findViewById(R.id.txtCritere);
		OnPrepareQuick();
    }
	
	  /**
	   * Android calls this only the first time each id is shown; ids 4, 5 and any others fall to
	   * the default, since the price sorts need no dialog.
	   */
	  protected Dialog onCreateDialog(int id) {
	    Dialog dialog;
	    switch(id) {
	    case par_nom:
   	       dialog = Search.ByName();
    	 break; 	 	 
	    case par_region:
	   	   dialog = Search.ByLocation();
	    	break;
	    case par_etoile:
	    	dialog = Search.ByStars();
	    	break;
	    default: dialog = super.onCreateDialog(id);
	    }
	    return dialog;
	  }
    private void OnPrepareQuick(){
    	//param par défaut
    	ActionItem ParNom = new ActionItem(par_nom, getResources().getDrawable(R.drawable.quick_nom_select));
		ActionItem ParRegion = new ActionItem(par_region, getResources().getDrawable(R.drawable.quick_region_select));
		ActionItem ParNbEtoile = new ActionItem(par_etoile, getResources().getDrawable(R.drawable.quick_nb_etoile_select));
		ActionItem ParPrixMin = new ActionItem(par_prix_min, getResources().getDrawable(R.drawable.quick_moins_chers_select));
		ActionItem ParPrixMax = new ActionItem(par_prix_max, getResources().getDrawable(R.drawable.quick_plus_chers_select));
		// construire les action Items et l'ordre de stockage
		quickAction = new QuickAction(this, LinearLayout.VERTICAL);

		quickAction.addActionItem(ParNom);
		quickAction.addActionItem(ParRegion);
		quickAction.addActionItem(ParNbEtoile);
		quickAction.addActionItem(ParPrixMin);
		quickAction.addActionItem(ParPrixMax);
		//setup the action item click listener in QuickAction object
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {			
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				// Name, region and stars go through showDialog, so their dialogs come from
				// onCreateDialog; the price choices re-sort through Search directly.
				switch (actionId) { 
				case par_nom: 
					showDialog(par_nom);
					break;
				case par_region: 
					showDialog(par_region);
					break;
				case par_etoile: 
					showDialog(par_etoile);
					break;
				case par_prix_min: 
					Search.ByLowPrice();
					break;
				case par_prix_max: 
					Search.ByHighPrice();
					break;
				default: return; 
				} 				
				}
			});  
		quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {			
			@Override
			public void onDismiss() {
				
			}
		});
    }
    
    /**
     * Position 0 opens the nearby screen, 1 the map of the current results, and 2 anchors the
     * quick-action menu under the search item.
     */
    public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
    	switch (position) {
		case 0:

            Intent autour =new Intent(this, AutourDeMoiActivity.class);
            startActivity(autour);

			break;
		case 1:
			this.showInMaps();
			break;
		case 2:
			quickAction.show(item.getItemView());
			break;
		}
        return super.onHandleActionBarItemClick(item, position);
    }
   
    /**
     * Looks the ad view up in the content set in onCreate, so it must run after
     * setActionBarContentView.
     */
    private void startAdMob() {
        adView = (PublisherAdView)this.findViewById(R.id.pub);
        adView.setAdListener(new LoggingAdListener());
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    /**
     * The ad view follows the activity lifecycle: paused here, resumed in onResume and destroyed
     * in onDestroy, each call skipped if the view was never found.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }
    
    public void refreshAd(View unusedView) {
        if (adView != null) {
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }
    
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
    @Override
  	protected void onResume() {
    	AccueilSafarActivity.sendAndSaveViewAnalytics(this, "Hôtels");
        if (adView != null) {
            adView.resume();
        }
  		// Decodes the default image again on every resume and sets it as the placeholder of the
  		// shared BitmapManager.
  		BitmapManager.INSTANCE.setPlaceholder(BitmapFactory.decodeResource(getResources(), R.drawable.img_defaut));
  		super.onResume();
  	}
    
    public void showInMaps() {
    	// Refreshes the static list first, because HotelsOnMaps reads HotelSafar.arrayHotels when
    	// provenance is hotels; with no results the map is not opened and a toast is shown
    	// instead.
    	arrayHotels = Search.getArrayHotels();
    	if(arrayHotels != null && arrayHotels.size() > 0){
	    	Intent affiche =new Intent(this, HotelsOnMaps.class);
	    	affiche.putExtra("provenance","hotels");
	    	startActivity(affiche);
    	}else
    		new MyToast(this, "Information indisponible.", Toast.LENGTH_SHORT);
    }
    
	/*
	 * Get the current location
	 */
	public static final Location getMyLocation(Context _context) {
		// Same rule as the other getMyLocation: the result comes from the first enabled provider
		// in the list that has a fix, or is null.
		Location location = null;
		try {
			LocationManager locationManager = (LocationManager) _context
					.getSystemService(Context.LOCATION_SERVICE);
			// Providers de Localisation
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

}
