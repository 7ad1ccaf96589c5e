/*
 * Shows the details of one excursion chosen from the list that ExcursionActivity loaded. onCreate
 * starts the ad, then InitViews binds the widgets, reads the "position" extra and takes that entry
 * from ExcursionActivity.list_excursion, and setViews fills the title, price, photo gallery,
 * region list and four HTML sections. Each hidden section is shown only when its text is present
 * and is not the literal "null". The inner ImageAdapter feeds the gallery from the photo names in
 * myRemoteImages, sized from the screen width and height stored by InitViews. Buttons open the
 * booking screen or a share chooser, and the Locate action-bar item opens the map screen only when
 * isInvalidPosition accepts the static destinations_ex.
 */
package com.dalbetec.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.dalbetec.object.Excursion;
import com.dalbetec.object.ExcursionDestination;
import com.dalbetec.utils.BitmapManager;
import com.dalbetec.utils.LoggingAdListener;
import com.dalbetec.utils.MyToast;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBarItem;
import greendroid.widget.ActionBarItem.Type;

import java.util.ArrayList;

public class DetailsExcursionActivity extends GDActivity implements OnClickListener{
	
	private TextView txtTitre,txtPrixMin;
	private Gallery Images;
	private ImageView DefaultImage;
	private Excursion excursion;
	private Button Reserver,Partager;
	private TextView Destination;
	private LinearLayout LayoutDestination;
	/**
	 * Photo file names of the excursion, or null when it has none; ImageAdapter reads this array,
	 * so it must be set before setGallery installs the adapter.
	 */
	private String[] myRemoteImages;
	/**
	 * Index into ExcursionActivity.list_excursion, received as the "position" extra from the list
	 * screen.
	 */
	private int index;
	private Display display;
	/**
	 * Screen size in pixels, read once in InitViews; each gallery cell is half the width by a
	 * quarter of the height, so a 480 by 800 screen gives 240 by 200 cells.
	 */
	private int width,height;
	/**
	 * Holds the destinations of the details screen that was created or located last, which the
	 * map screen reads.
	 */
	public static ArrayList<ExcursionDestination> destinations_ex; 
	private PublisherAdView adView;
	
	@Override
	protected void onCreate( final Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setActionBarContentView( R.layout.fiche_excursion );
		// Order matters: startAdMob needs the layout just set, and setViews reads the excursion
		// and widget fields that InitViews assigns.
		startAdMob();
		InitViews();
		setViews();
	}
	
	/**
	 * Called from setViews only after myRemoteImages holds at least one name, so the adapter's
	 * getCount never reads a null array.
	 */
	public void setGallery(){
		
		
		// Placeholder image
		BitmapManager.INSTANCE.setPlaceholder(BitmapFactory.decodeResource(getResources(), R.drawable.img_defaut));
		// Set image adapter
		this.Images.setAdapter(new ImageAdapter(this));
	}
	
	private void InitViews(){
		this.LayoutDestination = (LinearLayout) this.findViewById(R.id.layoutDestination);
		this.Images = (Gallery) this.findViewById(R.id.galerie);
		this.DefaultImage = (ImageView) this.findViewById(R.id.imgGalerie);
		this.txtTitre = (TextView)this.findViewById(R.id.txtTitre);
		this.txtPrixMin = (TextView) this.findViewById(R.id.txtPrixMin);
		this.Destination = (TextView) findViewById(R.id.destination);
		this.Reserver = (Button) this.findViewById(R.id.btnReserver);
		this.Partager = (Button) this.findViewById(R.id.btnPartager);
		
		// These two sizes drive both the requested bitmap size and the layout params of every
		// gallery cell.
		this.display = getWindowManager().getDefaultDisplay();
		this.width = display.getWidth();
		this.height = display.getHeight();
		
		// Requires the starting intent to carry extras holding "position"; getExtras returns null
		// when there are none and this line then throws.
		this.index = this.getIntent().getExtras().getInt("position");
		// Depends on the static list filled by ExcursionActivity's loader still holding an entry
		// at this index.
		this.excursion = ExcursionActivity.list_excursion.get(this.index);
		// Static, so each details screen that is created overwrites it; the Locate item stores
		// this screen's destinations again before isInvalidPosition reads them.
		DetailsExcursionActivity.destinations_ex = this.excursion.getExcursions();
		
		this.Partager.setOnClickListener(this);
		this.Reserver.setOnClickListener(this);
		
	}
	
	private void setViews(){
		getActionBar_2().setTitle(this.excursion.getTitre());
		// Added as the only item, so it arrives as position 0 in onHandleActionBarItemClick.
		getActionBar_2().addItem(Type.Locate);
		
		// Text fields can arrive as the string "null", so both a null reference and that string
		// count as missing and the view keeps its layout text.
		if(this.excursion.getTitre() != null && !this.excursion.getTitre().equals("null") )
			this.txtTitre.setText(this.excursion.getTitre());
		
		if(this.excursion.getPrixMin() != null && !this.excursion.getPrixMin().equals("null")){
			this.txtPrixMin.setText(this.excursion.getPrixMin().trim().toString());
		}
		
		if(this.excursion.getPhotos() != null && this.excursion.getPhotos().length != 0){
			this.myRemoteImages = this.excursion.getPhotos();
			this.setGallery();
			// With more than two photos the gallery opens with the second one selected; with one
			// or two it stays on the first.
			if (this.Images != null && this.myRemoteImages.length>2 && !this.myRemoteImages[1].equals(null))
				this.Images.setSelection(1);
		}else{
			// Without photos the gallery is hidden and the static default image is shown instead;
			// setGallery is not called, so no adapter is installed.
			this.myRemoteImages = null;
			this.Images.setVisibility(View.GONE);
			this.DefaultImage.setVisibility(View.VISIBLE);
		}
		
		if(this.excursion.getExcursions() != null && this.excursion.getExcursions().size() > 0){
			// Builds one "- region \n" line per destination whose trimmed region is usable, so
			// regions "A" and " B " give "- A \n- B \n".
			String destinations = "";
			for(int i=0; i<this.excursion.getExcursions().size(); i++)
				if(this.excursion.getExcursions().get(i).getRegion() != null && !this.excursion.getExcursions().get(i).getRegion().trim().equals("null"))
				destinations += "- " + this.excursion.getExcursions().get(i).getRegion().trim() + " \n";
			
			// Every kept line adds at least four characters, so a length above 2 means at least
			// one region was kept; otherwise the destination layout keeps its layout visibility.
			if(destinations.length() > 2){
				this.LayoutDestination.setVisibility(View.VISIBLE);
				this.Destination.setText(destinations);
			}
		}
		
		// The section is shown only for non-empty text; the text is wrapped in a page whose style
		// block forces black, justified 16px Arial on a transparent background over the white
		// WebView.
		if(this.excursion.getDescription() != null && !this.excursion.getDescription().equals("null")  && this.excursion.getDescription().trim().length() > 0){
			LinearLayout mylayout = (LinearLayout) findViewById(R.id.layoutDescription);
			mylayout.setVisibility(View.VISIBLE);
			WebView wv = (WebView) findViewById(R.id.wvDescription);
			wv.setScrollContainer(false);
			wv.setBackgroundColor(Color.WHITE);
			WebSettings webSettings = wv.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setSupportZoom(false);
			String description = this.excursion.getDescription().trim();
			String htmlDesc = "<html><head><style type='text/css'> html { color:#000000 !important; background:transparent !important; background-color:transparent !important; font-family:Arial !important; size:16 !important; text-align: justify !important; }" +
					"p { font-size: 16px !important; text-align: justify !important; }" +
					"</style></head><body> "+description+" </body></html>";
			// The text is inserted into the body without escaping, so it is rendered as HTML
			// markup, with no base URL for relative links.
			wv.loadDataWithBaseURL(null, htmlDesc, "text/html", "UTF-8", null);
		}
		
		// Same steps as the description block, applied to the getTarifs text in layoutTarifs and
		// wvTarifs.
		if(this.excursion.getTarifs() != null && !this.excursion.getTarifs().equals("null") && this.excursion.getTarifs().trim().length() > 0){
			
			LinearLayout mylayout = (LinearLayout) findViewById(R.id.layoutTarifs);
			mylayout.setVisibility(View.VISIBLE);
			WebView wv = (WebView) findViewById(R.id.wvTarifs);
			wv.setScrollContainer(false);
			wv.setBackgroundColor(Color.WHITE);
			WebSettings webSettings = wv.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setSupportZoom(false);
			String tarifs = this.excursion.getTarifs().trim();
			String htmlDesc = "<html><head><style type='text/css'> html { color:#000000 !important; background:transparent !important; background-color:transparent !important; font-family:Arial !important; size:16 !important; text-align: justify !important; }" +
					"p { font-size: 16px !important; text-align: justify !important; }" +
					"</style></head><body> "+tarifs+" </body></html>";
			wv.loadDataWithBaseURL(null, htmlDesc, "text/html", "UTF-8", null);
		}
		
		// Same steps again for the getReduction text in layoutReductions and wvReductions.
		if(this.excursion.getReduction() != null && !this.excursion.getReduction().equals("null") && this.excursion.getReduction().trim().length() > 0){
			LinearLayout mylayout = (LinearLayout) findViewById(R.id.layoutReductions);
			mylayout.setVisibility(View.VISIBLE);
			WebView wv = (WebView) findViewById(R.id.wvReductions);
			wv.setScrollContainer(false);
			wv.setBackgroundColor(Color.WHITE);
			WebSettings webSettings = wv.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setSupportZoom(false);
			String reduct = this.excursion.getReduction().trim();
			String htmlDesc = "<html><head><style type='text/css'> html { color:#000000 !important; background:transparent !important; background-color:transparent !important; font-family:Arial !important; size:16 !important; text-align: justify !important; }" +
					"p { font-size: 16px !important; text-align: justify !important; }" +
					"</style></head><body> "+reduct+" </body></html>";
			wv.loadDataWithBaseURL(null, htmlDesc, "text/html", "UTF-8", null);
		}
		
		// Same steps again for the getGratuite text in layoutGratuites and wvGratuites.
		if(this.excursion.getGratuite() != null && !this.excursion.getGratuite().equals("null") && this.excursion.getGratuite().trim().length() > 0){
			LinearLayout mylayout = (LinearLayout) findViewById(R.id.layoutGratuites);
			mylayout.setVisibility(View.VISIBLE);
			WebView wv = (WebView) findViewById(R.id.wvGratuites);
			wv.setScrollContainer(false);
			wv.setBackgroundColor(Color.WHITE);
			WebSettings webSettings = wv.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setSupportZoom(false);
			String gratuit = this.excursion.getGratuite().trim();
			String htmlDesc = "<html><head><style type='text/css'> html { color:#000000 !important; background:transparent !important; background-color:transparent !important; font-family:Arial !important; size:16 !important; text-align: justify !important; }" +
					"p { font-size: 16px !important; text-align: justify !important; }" +
					"</style></head><body> "+gratuit+" </body></html>";
			wv.loadDataWithBaseURL(null, htmlDesc, "text/html", "UTF-8", null);
		}
	}

	/**
	 * Inner adapter reading the outer myRemoteImages, width and height; getItem and getItemId both
	 * just return the position.
	 */
	public class ImageAdapter extends BaseAdapter {

	private Context myContext;
	
	/**
	 * Constructor
	 * @param c the context of the application
	 */
	public ImageAdapter(Context c) {
		this.myContext = c;
	}
	
	@Override
	public int getCount() {
		// Only valid while myRemoteImages is non-null, which setViews ensures by installing the
		// adapter only when photos exist.
		return myRemoteImages.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		//at every getView(..) call, we're creating new ImageView
		
		ImageView imageView = new ImageView(myContext);
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ScaleType.CENTER_CROP);
		
		// Appends the photo name to the fixed gallery base path and asks the shared BitmapManager
		// to load it into this view at cell size.
		BitmapManager.INSTANCE.loadBitmap("http://travel-agency.example/uploads/gallery/"+ myRemoteImages[position], imageView,width/2,height/4);
		
		imageView.setLayoutParams(new Gallery.LayoutParams(width/2,height/4));
		return imageView;
	}
	
	/**
	 * Computes the scale of an item from its offset.
	 *  
	 * @param focused
	 * @param offset
	 * @return the scale
	 */
	public float getScale(boolean focused, int offset) {
	    /* Formula: 1 / (2 ^ offset) */
	    return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
	}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReserver:
			// The id is sent as a String built from getId, with the title and a provenance value
			// of 1, then the screen change uses a fade.
			Intent reservation = new Intent(this,ReserverVoyage.class);
			reservation.putExtra("sId",""+excursion.getId());
			reservation.putExtra("titre", excursion.getTitre());
			reservation.putExtra("provenance", 1);
			startActivity(reservation);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case R.id.btnPartager:
			Intent sendMailIntent=new Intent(Intent.ACTION_SEND);		
			sendMailIntent.setType("text/plain");
			// Sharing needs a trimmed link longer than one character that is not "null"; otherwise
			// only a toast is shown.
			if(this.excursion.getLink() != null && !this.excursion.getLink().trim().equals("null") && this.excursion.getLink().trim().length() > 1){
				sendMailIntent.putExtra(Intent.EXTRA_SUBJECT,"Safar");
				sendMailIntent.putExtra(Intent.EXTRA_TEXT,this.excursion.getLink().trim());
				startActivity(Intent.createChooser(sendMailIntent,"Partager l'article avec :"));
			}else
				new MyToast(this, "Information indisponible.", Toast.LENGTH_SHORT);
			break;
		}
	}
	
	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		switch (position) {
	        case 0:
	        	DetailsExcursionActivity.destinations_ex = this.excursion.getExcursions();
	        	// The map screen is opened only when every destination has non-zero coordinates.
	        	if(isInvalidPosition())
	        		new MyToast(this, "Positions indisponibles.", Toast.LENGTH_SHORT);
	        	else
	               	startActivity(new Intent(this,GoogleMapsExcursionActivity.class));
                break;
		}
		// The superclass still receives every item click after the local handling.
		return super.onHandleActionBarItemClick(item, position);
	}
	
	/**
	 * Returns true for a null or empty list, or at the first destination with a longitude or
	 * latitude exactly 0, and the loop stops there; for (36.8, 10.1) then (0, 10.6) it stops at
	 * the second entry with true.
	 */
	public boolean isInvalidPosition(){
		boolean invalid;
		if(DetailsExcursionActivity.destinations_ex == null || (DetailsExcursionActivity.destinations_ex != null && DetailsExcursionActivity.destinations_ex.size() == 0))
			invalid = true;
		else{
			invalid = false;
			for(int i=0; i<DetailsExcursionActivity.destinations_ex.size() && !invalid; i++)
				if(DetailsExcursionActivity.destinations_ex.get(i).getLongitude() == 0 || DetailsExcursionActivity.destinations_ex.get(i).getLatitude() == 0)
					invalid = true;
		}
		return invalid;
	}
	
	/**
	 * Finds the ad view in the layout set by onCreate, attaches a LoggingAdListener and requests
	 * an ad at once.
	 */
	private void startAdMob() {

		this.adView = (PublisherAdView) this.findViewById(R.id.pub);
		this.adView.setAdListener(new LoggingAdListener());
		this.adView.loadAd(new PublisherAdRequest.Builder().build());
	}
	
	@Override
	public void onPause() {
		// Null checks let the lifecycle calls run even if the ad view was never assigned.
		if (adView != null)
			adView.pause();
		super.onPause();
	}

	/** Reloads the ad. */
	public void refreshAd(final View unusedView) {
		if (adView != null)
			this.adView.loadAd(new PublisherAdRequest.Builder().build());
	}

	@Override
	protected void onDestroy() {
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Records a screen view named after the excursion title; excursion is set in onCreate,
		// which runs before onResume.
		AccueilSafarActivity.sendAndSaveViewAnalytics(this,"Detail excursion : "+this.excursion.getTitre());
		if (adView != null)
			adView.resume();
		super.onResume();
	}
	
}
