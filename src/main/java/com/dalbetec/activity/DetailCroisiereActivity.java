/*
 * Shows the detail screen for one cruise and lets the user book it, share its link or open a map
 * of its stops. onCreate sets the layout, starts the ad banner, then runs InitViews and setViews
 * in that order, because setViews reads the cruise that InitViews picks from the launching intent.
 * setViews shows each optional section only when its text is non-null, not the literal "null" and
 * non-blank after trimming. It also renders HTML sections through LoadWebView and builds one
 * inflated row per itinerary stop. The stop list is kept in a public static field, and the ad
 * banner is paused, resumed and destroyed along with the activity lifecycle.
 */
package com.dalbetec.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.dalbetec.object.Croisiere;
import com.dalbetec.object.CroisiereDestination;
import com.dalbetec.utils.BitmapManager;
import com.dalbetec.utils.LoggingAdListener;
import com.dalbetec.utils.MyToast;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBarItem;

import java.util.ArrayList;

public class DetailCroisiereActivity extends GDActivity implements View.OnClickListener  {
	
	/**
	 * Reassigned by every InitViews call and shared by all instances, so it holds the stops of the
	 * most recently opened cruise, or null when that cruise has none.
	 */
	public 	static ArrayList<CroisiereDestination>    destinations_croisiere;
	/**
	 * Either the element shared with CroisiereActivity.list_croisiere or a freshly built
	 * Croisiere, depending on the "provenance" extra.
	 */
	private Croisiere							croisiere;
	
	private LinearLayout						LayoutReduction, LayoutGratuite, LayoutTarifs;

	private Gallery 							Images;
	private WebView 							Reduction,Gratuite,tarif;	
	private Button 								Reserver,Partager;
	private TextView							PrixMin,Periode,txtTitre;
	private ImageView							DefaultImage;
	private int 								index;
	/**
	 * Screen size in pixels, read once in InitViews; gallery cells are sized at half the width by
	 * a quarter of the height.
	 */
	private int 								width, height;
	
	private String 								provenance;
	private Display								display;
	/**
	 * Photo file names that the gallery adapter appends to its base address; null when the cruise
	 * has no photos, in which case no adapter is attached.
	 */
	private String[] 							myRemoteImages;

	private PublisherAdView						adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.fiche_croisiere);
		startAdMob();
		
		InitViews();	
		setViews();
		
	}
	
	/**
	 * The shared BitmapManager placeholder is set before the adapter is attached so cells use the
	 * default image while loading. Only call this with myRemoteImages non-null, because the
	 * adapter's getCount reads its length.
	 */
	public void setGallery(){
		BitmapManager.INSTANCE.setPlaceholder(BitmapFactory.decodeResource(this.getResources(), R.drawable.img_defaut));
		Images.setAdapter(new ImageAdapter(this));
	}

	private void InitViews(){
		LayoutGratuite		= (LinearLayout) findViewById(R.id.layoutGratuites);
		LayoutReduction		= (LinearLayout) findViewById(R.id.layoutReductions);
		LayoutTarifs		= (LinearLayout) findViewById(R.id.layoutTarifs);
		Images				= (Gallery) findViewById(R.id.galerie);
		DefaultImage		= (ImageView) findViewById(R.id.imgGalerie);
		tarif				= (WebView) findViewById(R.id.wvTarifs);
		txtTitre			= (TextView) findViewById(R.id.txtTitre);
		Periode				= (TextView) findViewById(R.id.txtPreriode);
		PrixMin				= (TextView) findViewById(R.id.txtPrixMin);
		Gratuite			= (WebView) findViewById(R.id.wvGratuites);
		Reduction			= (WebView) findViewById(R.id.wvReductions);
		Reserver			= (Button) findViewById(R.id.btnReserver);
		Partager			= (Button) findViewById(R.id.btnPartager);
		
		display		= getWindowManager().getDefaultDisplay(); 
		width		= display.getWidth();
		height		= display.getHeight();

		// The launching intent must carry extras with "position" and a non-null "provenance",
		// since equals is called on provenance.
		index 		= getIntent().getExtras().getInt("position");
		provenance	= getIntent().getExtras().getString("provenance");
		
		// Only the value "croisieres" selects list entry index; any other origin falls back to a
		// new Croisiere.
		if(provenance.equals("croisieres"))
			croisiere	= CroisiereActivity.list_croisiere.get(index);
		else
			croisiere = new Croisiere();
		
		destinations_croisiere = croisiere.getCroisieres();
		
		Partager.setOnClickListener(this);
		Reserver.setOnClickListener(this);
	}
	
	/**
	 * Fills every section from croisiere. The promotion block runs after the base price, so a
	 * shown promotion replaces the minimum price text.
	 */
	@SuppressWarnings("deprecation")
	private void setViews(){
		////////////////////////////////////  ActionBar	////////////////////////////////////////////////
		getActionBar_2().setTitle(croisiere.getTitre());
		// Becomes action bar position 0, which onHandleActionBarItemClick maps to the stops map.
		getActionBar_2().addItem(ActionBarItem.Type.Locate);
		////////////////////////////////////  ActionBar	////////////////////////////////////////////////
		
		if(croisiere.getTitre() != null && !croisiere.getTitre().equals("null"))
			txtTitre.setText(croisiere.getTitre().trim().toString());
		if(croisiere.getPeriode() != null && !croisiere.getPeriode().equals("null"))
			Periode.setText(croisiere.getPeriode().trim().toString());
		// A price of "250 " is trimmed and shown as "à partir de 250Dt".
		if(croisiere.getPrixMin() != null && !croisiere.getPrixMin().equals("null"))
			PrixMin.setText("à partir de "+croisiere.getPrixMin().trim().toString()+"Dt");
		
		// Requires is_promo equal to 1, a promotion object and a non-blank promotion description.
		if((croisiere.getIs_promo() == 1) && (null  != croisiere.getPromoCroisiere()) && (null != croisiere.getPromoCroisiere().getDescriptionPromo()) && (croisiere.getPromoCroisiere().getDescriptionPromo().trim().length()>0))
		{
			
			// The date range is written only when both dates are present; otherwise txtPromo keeps
			// its layout text.
			if(( null != croisiere.getPromoCroisiere().getDateDebutPromo()) && ( null != croisiere.getPromoCroisiere().getDateFinPromo()))
			{
				TextView txtPromo = (TextView) findViewById(R.id.txtPromo);
				
				txtPromo.setText("Du " + croisiere.getPromoCroisiere().getDateDebutPromo() + " jusqu'au " + croisiere.getPromoCroisiere().getDateFinPromo());
			}
				
			LinearLayout layoutDesc = (LinearLayout) findViewById(R.id.layoutPromotion);
			layoutDesc.setVisibility(View.VISIBLE);
			
			WebView wv = (WebView) findViewById(R.id.wvPromotion);
			wv.setScrollContainer(false);
			wv.setBackgroundColor(Color.WHITE);
			WebSettings webSettings = wv.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setSupportZoom(false);
			
			String promo = croisiere.getPromoCroisiere().getDescriptionPromo().trim();
			
			// The description is inserted as raw HTML inside a body styled as black, justified
			// Arial at 16px.
			String htmlDesc = "<html><head><style type='text/css'> html { color:#000000 !important; background:transparent !important; background-color:transparent !important; font-family:Arial !important; size:16 !important; text-align: justify !important; }p { font-size: 16px !important; text-align: justify !important; }</style></head><body> "+promo+" </body></html>";
			wv.loadDataWithBaseURL(null, htmlDesc,"text/html", "UTF-8", null);
			// getTarifPromo is trimmed without a null check, so any promotion that passes the
			// tests above must carry a tariff.
			PrixMin.setText("à partir de "+croisiere.getPromoCroisiere().getTarifPromo().trim().toString()+"Dt");
		}
		
		if(croisiere.getTarif() != null && !croisiere.getTarif().equals("null") && croisiere.getTarif().trim().length()>0)
		{
			LayoutTarifs.setVisibility(View.VISIBLE);
			LoadWebView(tarif, croisiere.getTarif().trim().toString());
		}
			
		
		if(croisiere.getPhotos() != null && croisiere.getPhotos().length != 0){
			myRemoteImages = croisiere.getPhotos();
			setGallery();
			// With three or more photos the gallery starts on the second one so that neighbours
			// show on both sides; with one or two it stays on the first.
			if(Images != null && myRemoteImages.length > 2 && !myRemoteImages[1].equals(null))
				Images.setSelection(1);
		}
		else{
			// Without photos the gallery is hidden and the static default image is shown instead.
			myRemoteImages = null;
			Images.setVisibility(View.GONE);
			DefaultImage.setVisibility(View.VISIBLE);
		}
		if(croisiere.getReduction() != null && !croisiere.getReduction().equals("null") && croisiere.getReduction().trim().length()>0)
		{
			LayoutReduction.setVisibility(View.VISIBLE);
			LoadWebView(Reduction, croisiere.getReduction().trim().toString());
		}
		if(croisiere.getGratuite() != null && !croisiere.getGratuite().equals("null") && croisiere.getGratuite().trim().length()>0)
		{
			LayoutGratuite.setVisibility(View.VISIBLE);
			LoadWebView(Gratuite, croisiere.getGratuite().trim().toString());
		}
			

		// One item_croisiere row is inflated per stop and appended in list order.
		if(destinations_croisiere != null && destinations_croisiere.size() >0)
		{
			LinearLayout contenuDestination = (LinearLayout) findViewById(R.id.contenuDestination);
			for(int i=0; i < destinations_croisiere.size(); i++)
			{
				LayoutInflater infalInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v = infalInflater.inflate(R.layout.item_croisiere, null, false);
				
				TextView jour = (TextView) v.findViewById(R.id.jour);
				TextView txtArrivee = (TextView) v.findViewById(R.id.txtArrive);
				TextView txtDepart = (TextView) v.findViewById(R.id.txtDepart);
				TextView region_pay = (TextView) v.findViewById(R.id.region_pay);
				
				// getJour is trimmed directly, so every stop needs a non-null day.
				jour.setText("Jour : "+destinations_croisiere.get(i).getJour().trim().toString());
				
				String Sarr = String.valueOf(destinations_croisiere.get(i).getArrivee()).trim();
				
				// A null, a literal "null" or a value of one character leaves the label at its
				// layout default. Longer values are cut to five characters, so "14:30:00" shows
				// as "14:30".
				if(Sarr != null && !Sarr.equals("null") && Sarr.length() > 1)
				{
					// keep only the HH:MM part of the time
					Sarr = Sarr.substring(0, Math.min(5, Sarr.length()));
					txtArrivee.setText("Arrivée : "+Sarr);
				}

				// Same rule as the arrival time: null, "null" or one character leaves the label
				// unchanged, and longer values keep at most five characters.
				String Sdep = String.valueOf(destinations_croisiere.get(i).getDepart()).trim();
				if(Sdep != null && !Sdep.equals("null") && Sdep.length() > 1)
				{
					Sdep = Sdep.substring(0, Math.min(5, Sdep.length()));
					txtDepart.setText("Départ : "+Sdep);
				}
					
					
				// Region and country must be non-null; they are shown as "Region - Country".
				String Sreg = destinations_croisiere.get(i).getRegion().trim().toString();
				String Spay = destinations_croisiere.get(i).getPays().trim().toString();
				region_pay.setText(Sreg+" - "+Spay);
				
				contenuDestination.addView(v);
			}
		}
		else
		{
			// Both the section header and its row container are hidden when there are no stops.
			LinearLayout layoutDestinations = (LinearLayout) findViewById(R.id.layoutDestinations);
			layoutDestinations.setVisibility(LinearLayout.GONE);
			LinearLayout contenuDestination = (LinearLayout) findViewById(R.id.contenuDestination);
			contenuDestination.setVisibility(LinearLayout.GONE);
		}
			
		
		
		if(croisiere.getDescription() != null && !croisiere.getDescription().equals("null") && croisiere.getDescription().trim().length()>0)
		{
			LinearLayout layoutDesc = (LinearLayout) findViewById(R.id.layoutDescription);
			layoutDesc.setVisibility(View.VISIBLE);
			WebView wv = (WebView) findViewById(R.id.wvDescription);
			String description = croisiere.getDescription().trim();
			LoadWebView(wv, description);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Handles the two buttons registered in InitViews; other ids are ignored.
		switch (v.getId()) {
		case R.id.btnReserver:
			Intent intent = new Intent(this, ReserverCroisiere.class);
			intent.putExtra("idCroisiere",""+croisiere.getId());
			// The booking screen receives the id as a string and a title such as "Name (Period)".
			intent.putExtra("titre",croisiere.getTitre()+" ("+croisiere.getPeriode()+")");
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case R.id.btnPartager:
			Intent sendMailIntent = new Intent(android.content.Intent.ACTION_SEND);
			sendMailIntent.setType("text/plain");
			// Sharing requires a link that is non-null, not "null" and longer than one character
			// after trimming; otherwise a toast is shown.
			if(croisiere.getLink() != null && !croisiere.getLink().trim().equals("null") && croisiere.getLink().trim().length()>1)
			{
				sendMailIntent.putExtra(Intent.EXTRA_SUBJECT, "Voyagio");
				sendMailIntent.putExtra(Intent.EXTRA_TEXT, croisiere.getLink().trim());
				startActivity(Intent.createChooser(sendMailIntent, "Partager l'article avec :"));
			}
			else
				new MyToast(DetailCroisiereActivity.this, "Information indisponible.", Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		switch (position) {
		case 0:
			// The map opens only when every stop has non-zero coordinates.
			if(isInvalidPosition())
				new MyToast(DetailCroisiereActivity.this, "Information indisponible.", Toast.LENGTH_SHORT);
			else
				startActivity(new Intent(this, GoogleMapsCroisiereActivity.class));
			break;
		default:
			break;
		}
		
		// The superclass is called for every item, including position 0.
		return super.onHandleActionBarItemClick(item, position);
	}



	/**
	 * White background, JavaScript on, built-in zoom controls set but zoom support off. The text
	 * is wrapped in the same styled HTML page as the promotion and loaded with a null base URL.
	 */
	public void LoadWebView(WebView wv, String description)
	{
		wv.setScrollContainer(false);
		wv.setBackgroundColor(Color.WHITE);
		WebSettings webSettings = wv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(false);
		
		String htmlDesc = "<html><head><style type='text/css'> html { color:#000000 !important; background:transparent !important; background-color:transparent !important; font-family:Arial !important; size:16 !important; text-align: justify !important; }p { font-size: 16px !important; text-align: justify !important; }</style></head><body> "+description+" </body></html>";
		wv.loadDataWithBaseURL(null, htmlDesc,"text/html", "UTF-8", null);
	}

	/**
	 * Returns true for a null or empty list, or once any stop has a latitude or longitude exactly
	 * 0; the loop stops at the first such stop. For stops (36.8, 10.1) and (37.2, 0) it returns
	 * true.
	 */
	public boolean isInvalidPosition()
	{
		boolean invalidPosition = false;
		if( ( destinations_croisiere == null ) ||
			( ( destinations_croisiere != null ) && ( destinations_croisiere.size() == 0) ) )
		{
			return true;
		}
		for(int i=0; i <  destinations_croisiere.size() && !invalidPosition; i++)
		{
			if( ( destinations_croisiere.get(i).getLongitude() == 0 ) ||
				( destinations_croisiere.get(i).getLatitude() == 0 ) )
			{
				invalidPosition = true;
			}
		}
		return invalidPosition;
	}

	/**
	 * Inner class, so it reads the activity's myRemoteImages, width and height directly.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context myContext;

		public ImageAdapter(Context c) {
			myContext = c;
		}

		@Override
		public int getCount() {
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
			// A new ImageView is built for each position, cropped to fill its cell.
			ImageView i = new ImageView(myContext);
			i.setAdjustViewBounds(true);
			i.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// On a 720×1280 screen each photo is requested and laid out at 360×320 pixels.
			BitmapManager.INSTANCE.loadBitmap("http://media.voyagio.example/uploads/gallery/" + myRemoteImages[position], i, width/2, height/4);
			i.setLayoutParams(new Gallery.LayoutParams(width/2,height/4));
	        return i;
		}
		
		/**
		 * Halves the scale for each step away from the centre: offset 0 gives 1, ±1 gives 0.5, ±2
		 * gives 0.25. The focused flag has no effect.
		 */
		public float getScale(boolean focused, int offset) {
		    return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
		}
	}
	
	/**
	 * Attaches a listener that logs ad events and requests an ad with default settings.
	 */
	private void startAdMob() {
        adView = (PublisherAdView)findViewById(R.id.pub);

        // Set an AdListener.
        adView.setAdListener(new LoggingAdListener());
        adView.loadAd(new PublisherAdRequest.Builder().build());
    }
	
	@Override
    public void onPause() {
        // The ad is paused before the superclass pauses the activity.
        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }
	
	/**
	 * Builds a new default request and reloads the banner; the View argument is ignored.
	 */
	public void refreshAd(View unusedView) {
        if (adView != null) {

            PublisherAdRequest.Builder adRequestBuilder = new PublisherAdRequest.Builder();
            
            adView.loadAd(adRequestBuilder.build());
           
            
        }
    }
	
	@Override
    protected void onDestroy() {
        // The ad view is destroyed before the superclass tears down the activity.
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }
	
	@Override
    protected void onResume() {
        
		// Logs a screen view named after the cruise title; croisiere is set by then because
		// onCreate precedes onResume.
		AccueilSafarActivity.sendAndSaveViewAnalytics(this, "Detail croisiere : "+croisiere.getTitre());

        if (adView != null) {
            adView.resume();
        }

		super.onResume();
    }
}
