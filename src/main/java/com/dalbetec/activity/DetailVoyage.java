/*
 * Shows the detail screen for one trip chosen by list position, and adds a booking button, a share
 * button, a map action and a banner ad. onCreate loads the layout and starts the ad, then
 * InitViews finds the views and picks the Voyage from one of several static lists, and setViews
 * fills the header, the photo gallery and the HTML sections. ImageAdapter reads the outer fields
 * myRemoteImages, width and height, so those must be set before the adapter is attached. The
 * lifecycle methods pause, resume and destroy the ad view along with the activity.
 */
package com.dalbetec.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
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
import com.dalbetec.object.Voyage;
import com.dalbetec.utils.BitmapManager;
import com.dalbetec.utils.LoggingAdListener;
import com.dalbetec.utils.MyToast;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBarItem;

public class DetailVoyage extends GDActivity implements View.OnClickListener {


	/**
	 * The screen size is read once in InitViews and kept so that ImageAdapter can size each
	 * gallery cell at half the width by a quarter of the height.
	 */
	private Display display;
	private int width;
	private int height;
	private TextView Titre, Duree,Tarif;
	private Gallery Images;
	private ImageView Imgdefault;
	private Button Reserver,Partager;
	private Voyage voyage;
	/**
	 * Position taken from the "position" extra; it indexes whichever static trip list InitViews
	 * selects.
	 */
	private int index;
	/**
	 * Photo file names for the gallery, or null when the trip has none; ImageAdapter only runs
	 * when this is non-null.
	 */
	private String[] myRemoteImages;
	/**
	 * Set in startAdMob; the lifecycle methods check it for null before pausing, resuming or
	 * destroying it.
	 */
	private PublisherAdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set first, because startAdMob and InitViews look up views by
		// id.
		setActionBarContentView(R.layout.fiche_voyage);
		startAdMob();

		// InitViews must come before setViews, because setViews reads the voyage field that
		// InitViews assigns.
		InitViews();
		setViews();

	}

	/**
	 * Binds the widgets, registers this activity as the click listener for both buttons, and
	 * resolves which Voyage to show from the launching intent.
	 */
	private void InitViews() {
		display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		
		Titre = (TextView) findViewById(R.id.txtTitre);
		Duree = (TextView) findViewById(R.id.txtDuree);
		Tarif = (TextView) findViewById(R.id.txtTarif);
		Images = (Gallery) findViewById(R.id.galerie);
		Imgdefault=(ImageView)findViewById(R.id.imgGalerie);
		
		Reserver=(Button)findViewById(R.id.btnReserver);
		Partager=(Button)findViewById(R.id.btnPartager);
		
		Reserver.setOnClickListener(this);
		Partager.setOnClickListener(this);

		// Assumes the intent carries extras; a missing "position" key gives 0, which is the Bundle
		// default.
		Bundle extras = getIntent().getExtras();
		index = extras.getInt("position");

		
		// Calling equals on the literal avoids a null dereference when "provenance" is absent.
		// "accueil" reads from the splash list; otherwise VoyageActivity.Type chooses the list,
		// for example Type 1 with position 3 gives voyagesdenoces.get(3).
		if ("accueil".equals(extras.getString("provenance")))
			voyage=SplashSafar.arrayVoyagesOrganises.get(index);
		else
		switch (VoyageActivity.Type) {
		case 0:
			voyage=VoyageActivity.voyagesdecouverte.get(index);
			break;
		case 1:
			voyage=VoyageActivity.voyagesdenoces.get(index);
			break;
		case 2:
			voyage=VoyageActivity.voyagesorganises.get(index);
			break;

		default:
			break;
		}

		
	}
/**
 * Registers the img_defaut bitmap as the BitmapManager placeholder before attaching the adapter,
 * so cells have it before any image is requested.
 */
public void setGallery() {
	

		
		BitmapManager.INSTANCE.setPlaceholder(BitmapFactory.decodeResource(
				getResources(), R.drawable.img_defaut));
		Images.setAdapter(new ImageAdapter(this));
		
	
	}
	/**
	 * Fills the views from voyage. Text fields holding null or the literal text "null" are treated
	 * as absent and keep their layout defaults.
	 */
	private void setViews() {
		
		getActionBar_2().setTitle(voyage.getName());
		getActionBar_2().addItem(ActionBarItem.Type.Locate);
		
		if (voyage.getName() != null && !voyage.getName().equals("null"))		
			Titre.setText(voyage.getName());
			
		if (voyage.getDuree() != null && !voyage.getDuree().equals("null"))		
			Duree.setText(voyage.getDuree());
			
		if (voyage.getPrixMin() != null && !voyage.getPrixMin().equals("null"))		
				Tarif.setText("à partir de "+voyage.getPrixMin()+"Dt");
		
		// With no photos, the gallery is hidden and the static default image is shown instead.
		// myRemoteImages stays null and no adapter is set.
		if (voyage.getPhotos() == null || voyage.getPhotos().length==0){
			myRemoteImages=null;
			Images.setVisibility(View.GONE);
			Imgdefault.setVisibility(View.VISIBLE);
		}
		else {
			myRemoteImages=voyage.getPhotos();
			setGallery();
			// With three or more photos the gallery opens on index 1, so there are neighbours on
			// both sides. With one or two photos it stays on index 0.
			if(Images!=null && myRemoteImages.length>2 && !myRemoteImages[1].equals(null))
				Images.setSelection(1);
		}
		
		// Each optional section below follows one pattern. The text must be non-null, not "null"
		// and not blank; then its container is made visible, its WebView is configured, and the
		// text is wrapped in a styled HTML page.
		if (voyage.getDescription() != null
				&& !voyage.getDescription().equals("null")
				&& voyage.getDescription().trim().length() > 0) {
			LinearLayout layout_desc = (LinearLayout) findViewById(R.id.layoutDescription);
			layout_desc.setVisibility(View.VISIBLE);

			WebView wv = (WebView) findViewById(R.id.wvDescription);

			// Turning off the scroll container and setting a white background make the WebView sit
			// inside the outer layout like a plain text block.
			wv.setScrollContainer(false);
			wv.setBackgroundColor(Color.WHITE);
			WebSettings webSettings = wv.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			// Built-in zoom controls are enabled, but zoom support is switched off right after.
			webSettings.setSupportZoom(false);

			String description = voyage.getDescription().trim();

			// The description is inserted unescaped, so any markup in it is rendered as HTML under
			// the forced black, 16px, justified Arial style.
			String htmlDesc = "<html><head><style type='text/css'> html { color:#000000 !important; background:transparent !important; background-color:transparent !important; font-family:Arial !important; size:16 !important; text-align: justify !important; }p { font-size: 16px !important; text-align: justify !important; }</style></head><body> "
					+ description + " </body></html>";

			// No base URL or history URL is given, so the page is rendered only from the string
			// passed in.
			wv.loadDataWithBaseURL(null, htmlDesc, "text/html", "UTF-8", null);
		}
		
		// Same pattern, for the tariff text in the wvTarifs section.
		if (voyage.getTarif() != null
				&& !voyage.getTarif().equals("null")
				&& voyage.getTarif().trim().length() > 0) {
			LinearLayout layout_tarifs = (LinearLayout) findViewById(R.id.layoutTarifs);
			layout_tarifs.setVisibility(View.VISIBLE);

			WebView wv = (WebView) findViewById(R.id.wvTarifs);

			wv.setScrollContainer(false);
			wv.setBackgroundColor(Color.WHITE);
			WebSettings webSettings = wv.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setSupportZoom(false);

			String tarifs = voyage.getTarif().trim();

			String htmlDesc = "<html><head><style type='text/css'> html { color:#000000 !important; background:transparent !important; background-color:transparent !important; font-family:Arial !important; size:16 !important; text-align: justify !important; }p { font-size: 16px !important; text-align: justify !important; }</style></head><body> "
					+ tarifs + " </body></html>";
			

			wv.loadDataWithBaseURL(null, htmlDesc, "text/html", "UTF-8", null);
		
		
		}
		
		// Same pattern, for the included services.
		if (voyage.getServiceInclus() != null
				&& !voyage.getServiceInclus().equals("null")
				&& voyage.getServiceInclus().trim().length() > 0) {
			LinearLayout layout_serviceInclus = (LinearLayout) findViewById(R.id.layoutServicesInclus);
			layout_serviceInclus.setVisibility(View.VISIBLE);

			WebView wv = (WebView) findViewById(R.id.wvServicesInclus);

			wv.setScrollContainer(false);
			wv.setBackgroundColor(Color.WHITE);
			WebSettings webSettings = wv.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setSupportZoom(false);

			String serviceInclus = voyage.getServiceInclus().trim();

			String htmlDesc = "<html><head><style type='text/css'> html { color:#000000 !important; background:transparent !important; background-color:transparent !important; font-family:Arial !important; size:16 !important; text-align: justify !important; }p { font-size: 16px !important; text-align: justify !important; }</style></head><body> "
					+ serviceInclus + " </body></html>";
			

			wv.loadDataWithBaseURL(null, htmlDesc, "text/html", "UTF-8", null);
		}
		
		
		// Same pattern, for the services that are not included.
		if (voyage.getServiceNonInclu() != null
				&& !voyage.getServiceNonInclu().equals("null")
				&& voyage.getServiceNonInclu().trim().length() > 0) {
			LinearLayout layout_serviceNonInclus = (LinearLayout) findViewById(R.id.layoutServicesNonInclus);
			layout_serviceNonInclus.setVisibility(View.VISIBLE);

			WebView wv = (WebView) findViewById(R.id.wvServicesNonInclus);

			wv.setScrollContainer(false);
			wv.setBackgroundColor(Color.WHITE);
			WebSettings webSettings = wv.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setSupportZoom(false);

			String serviceNonInclus = voyage.getServiceNonInclu().trim();

			String htmlDesc = "<html><head><style type='text/css'> html { color:#000000 !important; background:transparent !important; background-color:transparent !important; font-family:Arial !important; size:16 !important; text-align: justify !important; }p { font-size: 16px !important; text-align: justify !important; }</style></head><body> "
					+ serviceNonInclus + " </body></html>";
			

			wv.loadDataWithBaseURL(null, htmlDesc, "text/html", "UTF-8", null);
		}
		
		if (voyage.getServiceNonInclu() != null
				&& !voyage.getServiceNonInclu().equals("null")
				&& voyage.getServiceNonInclu().trim().length() > 0) {
			LinearLayout layout_serviceNonInclus = (LinearLayout) findViewById(R.id.layoutServicesNonInclus);
			layout_serviceNonInclus.setVisibility(View.VISIBLE);

			WebView wv = (WebView) findViewById(R.id.wvServicesNonInclus);

			wv.setScrollContainer(false);
			wv.setBackgroundColor(Color.WHITE);
			WebSettings webSettings = wv.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setSupportZoom(false);

			String serviceNonInclus = voyage.getServiceNonInclu().trim();

			String htmlDesc = "<html><head><style type='text/css'> html { color:#000000 !important; background:transparent !important; background-color:transparent !important; font-family:Arial !important; size:16 !important; text-align: justify !important; }p { font-size: 16px !important; text-align: justify !important; }</style></head><body> "
					+ serviceNonInclus + " </body></html>";
			

			wv.loadDataWithBaseURL(null, htmlDesc, "text/html", "UTF-8", null);
		}
		
		
		
		// Same pattern, for the reductions text.
		if (voyage.getReductions() != null
				&& !voyage.getReductions().equals("null")
				&& voyage.getReductions().trim().length() > 0) {
			LinearLayout layout_reductions = (LinearLayout) findViewById(R.id.layoutReductions);
			layout_reductions.setVisibility(View.VISIBLE);

			WebView wv = (WebView) findViewById(R.id.wvReductions);

			wv.setScrollContainer(false);
			wv.setBackgroundColor(Color.WHITE);
			WebSettings webSettings = wv.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setSupportZoom(false);

			String reduct = (voyage.getReductions().trim());

			String htmlDesc = "<html><head><style type='text/css'> html { color:#000000 !important; background:transparent !important; background-color:transparent !important; font-family:Arial !important; size:16 !important; text-align: justify !important; }p { font-size: 16px !important; text-align: justify !important; }</style></head><body> "
					+ reduct + " </body></html>";
			

			wv.loadDataWithBaseURL(null, htmlDesc, "text/html", "UTF-8", null);
		}
		
		
		
		// Same pattern, for the free offers, which is the last optional section.
		if (voyage.getGratuites() != null
				&& !voyage.getGratuites().equals("null")
				&& voyage.getGratuites().trim().length() > 0) {
			LinearLayout layout_gratuites = (LinearLayout) findViewById(R.id.layoutGratuites);
			layout_gratuites.setVisibility(View.VISIBLE);

			WebView wv = (WebView) findViewById(R.id.wvGratuites);

			wv.setScrollContainer(false);
			wv.setBackgroundColor(Color.WHITE);
			WebSettings webSettings = wv.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setSupportZoom(false);

			String gratuit = (voyage.getGratuites().trim());

			String htmlDesc = "<html><head><style type='text/css'> html { color:#000000 !important; background:transparent !important; background-color:transparent !important; font-family:Arial !important; size:16 !important; text-align: justify !important; }p { font-size: 16px !important; text-align: justify !important; }</style></head><body> "
					+ gratuit + " </body></html>";
			

			wv.loadDataWithBaseURL(null, htmlDesc, "text/html", "UTF-8", null);
		}
	
	
	
	}
	/**
	 * Dispatches on the clicked view's id to either booking or sharing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReserver:
			Intent i = new Intent(DetailVoyage.this, ReserverVoyage.class);
			// The numeric id is sent as a String under "sId", and "provenance" is sent as the int
			// 0 here.
			i.putExtra("sId", "" + voyage.getId());
			i.putExtra("titre", voyage.getName());
			i.putExtra("provenance", 0);
			startActivity(i);
			// animation de transition
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case R.id.btnPartager:
			// Sends the trip link as plain text through a chooser. A link that is null, "null" or
			// no longer than one character after trimming shows an unavailable message instead.
			Intent sendMailIntent = new Intent(Intent.ACTION_SEND);
			sendMailIntent.setType("text/plain");
			if (voyage.getLink() != null
					&& !voyage.getLink().trim().equals("null") && voyage.getLink().trim().length() > 1) {
				sendMailIntent.putExtra(Intent.EXTRA_SUBJECT, "Tripline");
				sendMailIntent.putExtra(Intent.EXTRA_TEXT,
						voyage.getLink().trim());
				startActivity(Intent.createChooser(sendMailIntent,
						"Partager l'article avec :"));
			} else
				new MyToast(this,
						"Information indisponible.",
						Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}

	}
	/**
	 * Position 0 is the Locate item added in setViews, the only item this class adds. Coordinates
	 * of exactly 0 and 0 are treated as unknown; otherwise the map screen gets the name, the
	 * country as "adresse", and both coordinates. The click is always passed on to the superclass
	 * as well.
	 */
	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		switch (position) {
        case 0:
        	if (voyage.getLatitude()==0.0 && voyage.getLongitude()==0)
				new MyToast(this,"Information indisponible.",Toast.LENGTH_SHORT);
			else{
				Intent i = new Intent(DetailVoyage.this, HotelsOnMaps.class);
				
				i.putExtra("provenance", "fiche_voyage_organise");
				i.putExtra("nom", voyage.getName());
				i.putExtra("adresse", voyage.getPays());
				i.putExtra("longitude", voyage.getLongitude());
				i.putExtra("latitude", voyage.getLatitude());
				
				startActivity(i);
			}
            break;
		}
		
		return super.onHandleActionBarItemClick(item, position);
	}
	/**
	 * Supplies one ImageView per photo name. It is an inner class, so it reads the activity's
	 * photo array and screen size directly.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context myContext;

		// Gets the context so it can be used later
		public ImageAdapter(Context c) {
			myContext = c;
		}

		// Total number of things contained within the adapter
		public int getCount() {
			// Called only after setViews has seen a non-empty photo array, so the array is
			// non-null here.
			return myRemoteImages.length;
		}

		// Required by BaseAdapter; returns the position itself.
		public Object getItem(int position) {
			return position;
		}

		// Required by BaseAdapter; the position doubles as the id.
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Halves the scale for each step away from the centre: an offset of 0 gives 1, 1 or -1
		 * gives 0.5, and 2 gives 0.25.
		 */
		public float getScale(boolean focused, int offset) {
			/* Formula: 1 / (2 ^ offset) */
			return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
		}

		/**
		 * Builds a new ImageView on every call and does not reuse convertView. BitmapManager loads
		 * the image from the gallery URL plus the file name at this position, so a 720x1280 screen
		 * gives 360x320 cells for both the request and the layout params.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			/*
			 * Set the bitmap here to be what is seen inside the gallery.
			 */
			ImageView imageView = new ImageView(myContext);
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			/* Use the BitmapManager to execute the task. */

			BitmapManager.INSTANCE
					.loadBitmap(
							"http://tripline.example/uploads/gallery/"
									+ myRemoteImages[position], imageView,
							width/2, height/4);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					width/2,height/4));

			return imageView;
		}
	}

	/**
	 * Needs the ad view with id pub in the layout, which is why onCreate calls it after the
	 * content view is set; it loads one default request with no targeting.
	 */
	private void startAdMob() {


		
		adView = (PublisherAdView) findViewById(R.id.pub);
			adView.setAdListener(new LoggingAdListener());

		PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
		
		PublisherAdRequest request = builder.build();
	
		adView.loadAd(request);
	}

	
	
	/**
	 * Pauses the ad before the superclass pause, matching the order used in onDestroy.
	 */
	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}



	/**
	 * Takes a View so it fits a click-handler signature, and loads a fresh default request only
	 * when the ad view exists.
	 */
	public void refreshAd(View view) {
		if (adView != null) {
			PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
		
			PublisherAdRequest request = builder.build();
		
			adView.loadAd(request);
		}
	}

	/**
	 * Releases the ad view before the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Logs an analytics view named after the trip on every resume; voyage must already be set,
	 * which onCreate does.
	 */
	@Override
	protected void onResume() {
		//Analytics
		AccueilSafarActivity.sendAndSaveViewAnalytics(this, "Detail voyage : "+ voyage.getName());
		
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
	}

}
