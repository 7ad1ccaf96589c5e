/*
 * Shows the detail screen for one hotel: its title, region, star rating, HTML text sections, a
 * price grid, contact rows and a photo gallery, plus an ad banner and an action bar item for
 * directions. onCreate fixes the order: the layout is inflated, the ad starts, getHotel picks the
 * Hotel from a static list using the "provenance" and "position" extras, the action bar is
 * prepared, initViews fills every view, and the gallery is attached only if there are photos. The
 * field H is read by every later method, the click listeners and the inner ImageAdapter. width,
 * height and myRemoteImages, set earlier, size and feed the gallery cells. The lifecycle overrides
 * pause, resume and destroy the ad view, and onResume also sends an analytics label built from the
 * hotel.
 */
package com.dalbetec.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import com.dalbetec.object.Hotel;
import com.dalbetec.utils.BitmapManager;
import com.dalbetec.utils.LoggingAdListener;
import com.dalbetec.utils.MyToast;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBarItem;

/**
 * A GreenDroid activity whose content sits under the GDActivity action bar; all state lives in the
 * fields below and is filled during onCreate.
 */
public class FicheHotel extends GDActivity 
{
	/**
	 * The hotel being shown, set once by getHotel. It is null until then, so OnPrepareMenu,
	 * initViews and onResume must all run after getHotel.
	 */
	private Hotel H;
	/**
	 * Position taken from the "position" extra and used as an index into whichever static list
	 * getHotel chooses.
	 */
	private int index;
	private Display display;
	/**
	 * Display size in pixels, read in initViews. ImageAdapter uses it to size gallery cells, so it
	 * stays 0 until initViews has run.
	 */
	private int width, height;
	private Gallery galerie;
	private String provenance;
	/**
	 * Photo file names from the hotel, or null when there are none. A null value makes onCreate
	 * skip setGallery, and ImageAdapter takes its item count from this array.
	 */
	private String[] myRemoteImages;
	final Handler uiThreadCallback = new Handler();
	/**
	 * Ad banner found in startAdMob; the lifecycle overrides check it for null before forwarding
	 * pause, resume and destroy.
	 */
	private PublisherAdView adView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// setActionBarContentView must come before any findViewById call below, or those lookups
		// would find nothing.
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.fiche_hotel);
		// startAdMob looks up the ad view, so it needs the layout that was just set.
		startAdMob();
		// getHotel must precede OnPrepareMenu and initViews, which both read H and would fail on
		// null.
		getHotel();
		OnPrepareMenu();
		initViews();	
		// The gallery is built only when getHotel found at least one photo; otherwise getHotel has
		// already hidden it.
		if(myRemoteImages!=null)
		{
			setGallery();
			// With three or more photos, the second one is selected so the Gallery starts with
			// neighbours on both sides; for example, 3 photos select index 1. With one or two
			// photos the default first item stays selected.
			if(galerie!=null && myRemoteImages.length>2)
				if(!myRemoteImages[1].equals(null))
					galerie.setSelection(1);
		}
	}//fin onCreate
	
	/**
	 * Resolves H from the intent extras and decides whether the gallery or the fallback image is
	 * shown. getExtras() must be non-null and must contain "provenance", or the string calls below
	 * throw.
	 */
	public void getHotel()
	{
		provenance = getIntent().getExtras().getString("provenance");
        index = getIntent().getExtras().getInt("position");
	        // The value "accueil" falls to the else branch and reads the promo list; every other
	        // value goes through the inner checks.
	        if(!provenance.equals(null) && !provenance.equals("accueil") )
	        {
	    		// "hotels" indexes HotelSafar.arrayHotels. An index outside the list throws from
	    		// get().
	    		if(provenance.equals("hotels") ){
	    			H = HotelSafar.arrayHotels.get(index);
	    		}
	        	else 
	        		if(provenance.equals("autour_moi") ){
	        			// "autour_moi" indexes the nearby-results list in ListAutourDeMoiActivity.
	        			H = ListAutourDeMoiActivity.annonce_proche.get(index);
	        		}
	        		else{
	        			// Any other provenance gets an empty Hotel, so the screen shows only what
	        			// a default Hotel holds.
	        			H = new Hotel();
	        		}
	        }
	        else{
	    		// "accueil" indexes the promotions list loaded by SplashSafar.
	    		H = SplashSafar.arrayPromos.get(index);
	        }
	        // A null or empty photo array both leave myRemoteImages null, hide the Gallery and
	        // show the static imgGalerie view instead.
	        if(H.getPhotos()!=null)
	        {
				if( H.getPhotos().length != 0 )
				{
					myRemoteImages = H.getPhotos() ;
				}
				else
				{
					myRemoteImages = null ;
					((Gallery) findViewById(R.id.galerie)).setVisibility(View.GONE);
					((ImageView) findViewById(R.id.imgGalerie)).setVisibility(View.VISIBLE);
				}
	        }
	        else
	        {
	        	myRemoteImages = null ;
				((Gallery) findViewById(R.id.galerie)).setVisibility(View.GONE);
				((ImageView) findViewById(R.id.imgGalerie)).setVisibility(View.VISIBLE);
	        }	
	}//fin getHotel
	
	/**
	 * Binds the Gallery to an ImageAdapter. initViews must already have set width and height,
	 * because the adapter sizes its cells from them.
	 */
	public void setGallery()
	{
		// On récupère le composant.
		galerie = (Gallery) findViewById(R.id.galerie) ;
		
		// The placeholder is set on the shared BitmapManager singleton before the adapter exists,
		// so cells show the default image while the remote bitmaps load.
		BitmapManager.INSTANCE.setPlaceholder(BitmapFactory.decodeResource(getResources(), R.drawable.img_defaut_fiche2) );
			
		// Création de l’adaptateur qui fera le lien entre les données et la vue.
		galerie.setAdapter(new ImageAdapter (this));
	}//fin setGallery

	/**
	 * Fills every view on the screen from H. Each optional section stays in its layout-defined
	 * state unless its data passes the test written above it. Also wires the call, mail, reserve
	 * and share buttons.
	 */
	public void initViews( ) 
	{
		// Screen size is captured here and read later by ImageAdapter.getView; this is why
		// initViews runs before setGallery.
		display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        
    	// The name is shown only if it is non-null, is not the literal text "null", and has more
    	// than one character after trimming; a one-letter name such as "A" is skipped.
    	if( H.getNom() != null && !H.getNom().equals("null") && H.getNom().trim().length() > 1 ) {
			TextView txt = (TextView) findViewById(R.id.txtTitre);
			txt.setText(H.getNom());
		}
		// Only the region is tested. If getPays() returns null, Java string concatenation prints
		// "null" after the dash.
		if( H.getRegion() != null && !H.getRegion().equals("null") && H.getRegion().trim().length() > 1 ) {
			TextView txt = (TextView) findViewById(R.id.txtRegion);
			txt.setText( H.getRegion() + " - "+H.getPays());
		}
		
		ImageView img = (ImageView) findViewById(R.id.imgEtoile);
		// Star counts 0 to 5 each map to their own drawable. Any other value hits default and
		// leaves the image without a background.
		switch (H.getNbEtoile()) 
		{
			case 0: img.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.etoile0));
				break;
			case 1: img.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.etoile1));
				break;
			case 2: img.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.etoile2));
				break;
			case 3: img.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.etoile3));
				break;
			case 4: img.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.etoile4));
				break;
			case 5: img.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.etoile5));
				break;
			default : 
				break;
		}//fin switch
		
		// The promotion section appears only when a promotion exists and its description is
		// non-blank after trimming.
		if( H.getPromotion() != null && !H.getPromotion().equals("null") && H.getPromotion().getDescriptionPromo() != null 
				&& H.getPromotion().getDescriptionPromo().trim().length() > 0  )
		{
			// The date line needs both dates. If either is missing, the section still shows, but
			// without the "Du … jusqu'au …" text.
			if( H.getPromotion().getDate_debutPromo() != null && H.getPromotion().getDate_finPromo() != null )
			{
				TextView txtPromo = (TextView) findViewById(R.id.txtPromo);
				txtPromo.setText("Du "+ H.getPromotion().getDate_debutPromo() +" jusqu'au "+ H.getPromotion().getDate_finPromo() );
			}
			((LinearLayout) findViewById(R.id.layoutPromotion)).setVisibility(View.VISIBLE);
			WebView wv = (WebView)findViewById(R.id.wvPromotion);
			wv.setScrollContainer(false);
			wv.setBackgroundColor(Color.WHITE);

			WebSettings webSettings = wv.getSettings();
			// JavaScript is enabled for the injected HTML. The zoom controls are built in, but
			// zoom support is turned off.
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setSupportZoom(false);
		
			// récupérer le html de la description
			String promo = H.getPromotion().getDescriptionPromo().trim() ;
		
			// The raw promotion HTML is inserted unchanged into a page whose CSS forces black,
			// justified, 16px Arial text on a transparent background.
			String htmlDesc = "<html><head><style type='text/css'> html { color:#000000 !important; background:transparent !important; background-color:transparent !important; font-family:Arial !important; size:16 !important; text-align: justify !important; }p { font-size: 16px !important; text-align: justify !important; }</style></head><body> "+ promo + " </body></html>";
			Log.i("PROMO", "" + promo );
			
			// Charger la page de la promotion
			wv.loadDataWithBaseURL(null, htmlDesc, "text/html", "UTF-8",null);
		}
		
		// Same WebView set-up as the promotion block, used for the description. The layout stays
		// hidden when the description is null, "null" or blank.
		if( H.getDescription() != null && !H.getDescription().equals("null") && H.getDescription().trim().length() > 0 ) {
			((LinearLayout) findViewById(R.id.layoutDescription)).setVisibility(View.VISIBLE);
			WebView wv = (WebView)findViewById(R.id.wvDescription);
			wv.setScrollContainer(false);
			wv.setBackgroundColor(Color.WHITE);

			WebSettings webSettings = wv.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setSupportZoom(false);
		
			// récupérer le html de la description
			String description = H.getDescription().trim() ;
		
			String htmlDesc = "<html><head><style type='text/css'> html { color:#000000 !important; background:transparent !important; background-color:transparent !important; font-family:Arial !important; size:16 !important; text-align: justify !important; }p { font-size: 16px !important; text-align: justify !important; }</style></head><body> "+ description + " </body></html>";
		
			// Charger la page de la description
			wv.loadDataWithBaseURL(null, htmlDesc, "text/html", "UTF-8",null);
		}
		// Same pattern for the free extras text, with its own layout and WebView.
		if( H.getGratuites() != null && !H.getGratuites().equals("null") && H.getGratuites().trim().length() > 0 ) {
			((LinearLayout) findViewById(R.id.layoutGratuites)).setVisibility(View.VISIBLE);
			WebView wv = (WebView)findViewById(R.id.wvGratuites);
			wv.setScrollContainer(false);
			wv.setBackgroundColor(Color.WHITE);

			WebSettings webSettings = wv.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setSupportZoom(false);
		
			// récupérer le html des gratuités
			String gratuites = H.getGratuites().trim() ;
		
			String htmlDesc = "<html><head><style type='text/css'> html { color:#000000 !important; background:transparent !important; background-color:transparent !important; font-family:Arial !important; size:16 !important; text-align: justify !important; }p { font-size: 16px !important; text-align: justify !important; }</style></head><body> "+ gratuites + " </body></html>";
		
			// Charger la page des gratuités
			wv.loadDataWithBaseURL(null, htmlDesc, "text/html", "UTF-8",null);
		}
		// Same pattern for the reductions text, with its own layout and WebView.
		if( H.getReductions() != null && !H.getReductions().equals("null") && H.getReductions().trim().length() > 0 ) {
			((LinearLayout) findViewById(R.id.layoutReductions)).setVisibility(View.VISIBLE);
			WebView wv = (WebView)findViewById(R.id.wvReductions);
			wv.setScrollContainer(false);
			wv.setBackgroundColor(Color.WHITE);

			WebSettings webSettings = wv.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setSupportZoom(false);
		
			// récupérer le html des réductions
			String reductions = H.getReductions().trim() ;
		
			String htmlDesc = "<html><head><style type='text/css'> html { color:#000000 !important; background:transparent !important; background-color:transparent !important; font-family:Arial !important; size:16 !important; text-align: justify !important; }p { font-size: 16px !important; text-align: justify !important; }</style></head><body> "+ reductions + " </body></html>";
		
			// Charger la page des réductions
			wv.loadDataWithBaseURL(null, htmlDesc, "text/html", "UTF-8",null);
		}
		
		TextView txtUniteTarif = (TextView) findViewById(R.id.txtUniteTarif);
		txtUniteTarif.setText("(en Dt)");
		LinearLayout layoutTarifs = (LinearLayout) findViewById(R.id.layoutTarifs);
		
		LinearLayout layoutFormuleLpd = (LinearLayout) findViewById(R.id.layoutFormuleLpd);
		LinearLayout layoutFormuleDp = (LinearLayout) findViewById(R.id.layoutFormuleDp);
		LinearLayout layoutFormulePc = (LinearLayout) findViewById(R.id.layoutFormulePc);
		LinearLayout layoutFormuleAi = (LinearLayout) findViewById(R.id.layoutFormuleAi);
		
		// The room-only price block, and the shared price table, become visible when any of the
		// four occupancy prices is positive. The three blocks below repeat this for their own meal
		// plans.
		if( H.getSingle_lpd()>0.0 || H.getDouble_lpd()>0.0 || H.getTriple_lpd()>0.0 || H.getQuadruple_lpd()>0.0 )
		{
			layoutTarifs.setVisibility(View.VISIBLE);
			layoutFormuleLpd.setVisibility(View.VISIBLE);
			// In promotion mode, column 0 shows the regular price and column 1 the promo price.
			// Column 0 cells are made visible only for positive prices, and column 1 is blank when
			// the promo price is not positive. For example, single 120.0 with promo 99.5 gives "
			// 120.0" and "     99.5".
			if(H.isEnPromo() && H.getPromotion()!=null)
			{
				TextView txtSingle0 = (TextView) findViewById(R.id.txtSingleLpd0);
				TextView txtSingle1 = (TextView) findViewById(R.id.txtSingleLpd1);
				TextView txtDouble0 = (TextView) findViewById(R.id.txtDoubleLpd0);
				TextView txtDouble1 = (TextView) findViewById(R.id.txtDoubleLpd1);
				TextView txtTriple0 = (TextView) findViewById(R.id.txtTripleLpd0);
				TextView txtTriple1 = (TextView) findViewById(R.id.txtTripleLpd1);
				TextView txtQuadruple0 = (TextView) findViewById(R.id.txtQuadrupleLpd0);
				TextView txtQuadruple1 = (TextView) findViewById(R.id.txtQuadrupleLpd1);
				if( H.getSingle_lpd()>0.0 )
				{
					txtSingle0.setVisibility(View.VISIBLE);
					txtSingle0.setText(" "+H.getSingle_lpd());
				}
				if( H.getDouble_lpd()>0.0 )
				{
					txtDouble0.setVisibility(View.VISIBLE);
					txtDouble0.setText(" "+H.getDouble_lpd());
				}
				if( H.getTriple_lpd()>0.0 )
				{
					txtTriple0.setVisibility(View.VISIBLE);
					txtTriple0.setText(" "+H.getTriple_lpd());
				}
				if( H.getQuadruple_lpd() > 0.0 )
				{
					txtQuadruple0.setVisibility(View.VISIBLE);
					txtQuadruple0.setText(" "+H.getQuadruple_lpd());
				}

				if( H.getPromotion().getSingle_lpdPromo()>0.0 )
					txtSingle1.setText("     "+H.getPromotion().getSingle_lpdPromo());
				else
					txtSingle1.setText("");
				if( H.getPromotion().getDouble_lpdPromo()>0.0 )
					txtDouble1.setText("     "+H.getPromotion().getDouble_lpdPromo());
				else 
					txtDouble1.setText("");
				if( H.getPromotion().getTriple_lpdPromo()>0.0 )
					txtTriple1.setText("     "+H.getPromotion().getTriple_lpdPromo());
				else 
					txtTriple1.setText("");
				if( H.getPromotion().getQuadruple_lpdPromo()>0.0 )
					txtQuadruple1.setText("     "+H.getPromotion().getQuadruple_lpdPromo());
				else
					txtQuadruple1.setText("");
			}
			else
			{
				// Without an active promotion, only column 1 is written: the regular price, or a
				// dash placeholder when it is 0 or less. Column 0 keeps whatever visibility the
				// layout gives it.
				TextView txtSingle1 = (TextView) findViewById(R.id.txtSingleLpd1);
				TextView txtDouble1 = (TextView) findViewById(R.id.txtDoubleLpd1);
				TextView txtTriple1 = (TextView) findViewById(R.id.txtTripleLpd1);
				TextView txtQuadruple1 = (TextView) findViewById(R.id.txtQuadrupleLpd1);
				if( H.getSingle_lpd()>0.0 )
					txtSingle1.setText(" "+H.getSingle_lpd());
				else
					txtSingle1.setText("  --");
				if( H.getDouble_lpd()>0.0 )
					txtDouble1.setText(" "+H.getDouble_lpd());
				else 
					txtDouble1.setText("  --");
				if( H.getTriple_lpd()>0.0 )
					txtTriple1.setText(" "+H.getTriple_lpd());
				else 
					txtTriple1.setText(" --");
				if( H.getQuadruple_lpd()>0.0 )
					txtQuadruple1.setText(" "+H.getQuadruple_lpd());
				else
					txtQuadruple1.setText("  --");
			}
		}
		
		// Same two-mode logic as the block above, applied to the dp prices and their views.
		if( H.getSingle_dp()>0.0 || H.getDouble_dp()>0.0 || H.getTriple_dp()>0.0 || H.getQuadruple_dp()>0.0 )
		{
			layoutTarifs.setVisibility(View.VISIBLE);
			layoutFormuleDp.setVisibility(View.VISIBLE);
			if(H.isEnPromo() && H.getPromotion()!=null)
			{
				TextView txtSingle0 = (TextView) findViewById(R.id.txtSingleDp0);
				TextView txtSingle1 = (TextView) findViewById(R.id.txtSingleDp1);
				TextView txtDouble0 = (TextView) findViewById(R.id.txtDoubleDp0);
				TextView txtDouble1 = (TextView) findViewById(R.id.txtDoubleDp1);
				TextView txtTriple0 = (TextView) findViewById(R.id.txtTripleDp0);
				TextView txtTriple1 = (TextView) findViewById(R.id.txtTripleDp1);
				TextView txtQuadruple0 = (TextView) findViewById(R.id.txtQuadrupleDp0);
				TextView txtQuadruple1 = (TextView) findViewById(R.id.txtQuadrupleDp1);
				if( H.getSingle_dp()>0.0 )
				{
					txtSingle0.setVisibility(View.VISIBLE);
					txtSingle0.setText(" "+H.getSingle_dp());
				}
				if( H.getDouble_dp()>0.0 )
				{
					txtDouble0.setVisibility(View.VISIBLE);
					txtDouble0.setText(" "+H.getDouble_dp());
				}
				if( H.getTriple_dp()>0.0 )
				{
					txtTriple0.setVisibility(View.VISIBLE);
					txtTriple0.setText(" "+H.getTriple_dp());
				}
				if( H.getQuadruple_dp()>0.0 )
				{
					txtQuadruple0.setVisibility(View.VISIBLE);
					txtQuadruple0.setText(" "+H.getQuadruple_dp());
				}

				if( H.getPromotion().getSingle_dpPromo()>0.0 )
					txtSingle1.setText("     "+H.getPromotion().getSingle_dpPromo());
				else
					txtSingle1.setText("");
				if( H.getPromotion().getDouble_dpPromo()>0.0 )
					txtDouble1.setText("     "+H.getPromotion().getDouble_dpPromo());
				else 
					txtDouble1.setText("");
				if( H.getPromotion().getTriple_dpPromo()>0.0 )
					txtTriple1.setText("     "+H.getPromotion().getTriple_dpPromo());
				else 
					txtTriple1.setText("");
				if( H.getPromotion().getQuadruple_dpPromo()>0.0 )
					txtQuadruple1.setText("     "+H.getPromotion().getQuadruple_dpPromo());
				else
					txtQuadruple1.setText("");
			}
			else
			{
				TextView txtSingle1 = (TextView) findViewById(R.id.txtSingleDp1);
				TextView txtDouble1 = (TextView) findViewById(R.id.txtDoubleDp1);
				TextView txtTriple1 = (TextView) findViewById(R.id.txtTripleDp1);
				TextView txtQuadruple1 = (TextView) findViewById(R.id.txtQuadrupleDp1);
				if( H.getSingle_dp()>0.0 )
					txtSingle1.setText(" "+H.getSingle_dp());
				else
					txtSingle1.setText("  --");
				if( H.getDouble_dp()>0.0 )
					txtDouble1.setText(" "+H.getDouble_dp());
				else 
					txtDouble1.setText("  --");
				if( H.getTriple_dp()>0.0 )
					txtTriple1.setText(" "+H.getTriple_dp());
				else 
					txtTriple1.setText("  --");
				if( H.getQuadruple_dp()>0.0 )
					txtQuadruple1.setText(" "+H.getQuadruple_dp());
				else
					txtQuadruple1.setText("  --");
			}
		}
		
		// Same two-mode logic, applied to the pc prices and their views.
		if( H.getSingle_pc()>0.0 || H.getDouble_pc()>0.0 || H.getTriple_pc()>0.0 || H.getQuadruple_pc()>0.0 )
		{
			layoutTarifs.setVisibility(View.VISIBLE);
			layoutFormulePc.setVisibility(View.VISIBLE);
			if(H.isEnPromo() && H.getPromotion()!=null)
			{
				TextView txtSingle0 = (TextView) findViewById(R.id.txtSinglePc0);
				TextView txtSingle1 = (TextView) findViewById(R.id.txtSinglePc1);
				TextView txtDouble0 = (TextView) findViewById(R.id.txtDoublePc0);
				TextView txtDouble1 = (TextView) findViewById(R.id.txtDoublePc1);
				TextView txtTriple0 = (TextView) findViewById(R.id.txtTriplePc0);
				TextView txtTriple1 = (TextView) findViewById(R.id.txtTriplePc1);
				TextView txtQuadruple0 = (TextView) findViewById(R.id.txtQuadruplePc0);
				TextView txtQuadruple1 = (TextView) findViewById(R.id.txtQuadruplePc1);
				if( H.getSingle_pc()>0.0 )
				{
					txtSingle0.setVisibility(View.VISIBLE);
					txtSingle0.setText(" "+H.getSingle_pc());
				}
				if( H.getDouble_pc()>0.0 )
				{
					txtDouble0.setVisibility(View.VISIBLE);
					txtDouble0.setText(" "+H.getDouble_pc());
				}
				if( H.getTriple_pc()>0.0 )
				{
					txtTriple0.setVisibility(View.VISIBLE);
					txtTriple0.setText(" "+H.getTriple_pc());
				}
				if( H.getQuadruple_pc()>0.0 )
				{
					txtQuadruple0.setVisibility(View.VISIBLE);
					txtQuadruple0.setText(" "+H.getQuadruple_pc());
				}

				if( H.getPromotion().getSingle_pcPromo()>0.0 )
					txtSingle1.setText("     "+H.getPromotion().getSingle_pcPromo());
				else
					txtSingle1.setText("");
				if( H.getPromotion().getDouble_pcPromo()>0.0 )
					txtDouble1.setText("     "+H.getPromotion().getDouble_pcPromo());
				else 
					txtDouble1.setText("");
				if( H.getPromotion().getTriple_pcPromo()>0.0 )
					txtTriple1.setText("     "+H.getPromotion().getTriple_pcPromo());
				else 
					txtTriple1.setText("");
				if( H.getPromotion().getQuadruple_pcPromo()>0.0 )
					txtQuadruple1.setText("     "+H.getPromotion().getQuadruple_pcPromo());
				else
					txtQuadruple1.setText("");
			}
			else
			{
				TextView txtSingle1 = (TextView) findViewById(R.id.txtSinglePc1);
				TextView txtDouble1 = (TextView) findViewById(R.id.txtDoublePc1);
				TextView txtTriple1 = (TextView) findViewById(R.id.txtTriplePc1);
				TextView txtQuadruple1 = (TextView) findViewById(R.id.txtQuadruplePc1);
				if( H.getSingle_pc()>0.0 )
					txtSingle1.setText(" "+H.getSingle_pc());
				else
					txtSingle1.setText("  --");
				if( H.getDouble_pc()>0.0 )
					txtDouble1.setText(" "+H.getDouble_pc());
				else 
					txtDouble1.setText("  --");
				if( H.getTriple_pc()>0.0 )
					txtTriple1.setText(" "+H.getTriple_pc());
				else 
					txtTriple1.setText("  --");
				if( H.getQuadruple_pc()>0.0 )
					txtQuadruple1.setText(" "+H.getQuadruple_pc());
				else
					txtQuadruple1.setText("  --");
			}
		}
		
		// Same two-mode logic, applied to the ai prices and their views.
		if( H.getSingle_ai()>0.0 || H.getDouble_ai()>0.0 || H.getTriple_ai()>0.0 || H.getQuadruple_ai()>0.0 )
		{
			layoutTarifs.setVisibility(View.VISIBLE);
			layoutFormuleAi.setVisibility(View.VISIBLE);
			if(H.isEnPromo() && H.getPromotion()!=null)
			{
				TextView txtSingle0 = (TextView) findViewById(R.id.txtSingleAi0);
				TextView txtSingle1 = (TextView) findViewById(R.id.txtSingleAi1);
				TextView txtDouble0 = (TextView) findViewById(R.id.txtDoubleAi0);
				TextView txtDouble1 = (TextView) findViewById(R.id.txtDoubleAi1);
				TextView txtTriple0 = (TextView) findViewById(R.id.txtTripleAi0);
				TextView txtTriple1 = (TextView) findViewById(R.id.txtTripleAi1);
				TextView txtQuadruple0 = (TextView) findViewById(R.id.txtQuadrupleAi0);
				TextView txtQuadruple1 = (TextView) findViewById(R.id.txtQuadrupleAi1);
				if( H.getSingle_ai()>0.0 )
				{
					txtSingle0.setVisibility(View.VISIBLE);
					txtSingle0.setText(" "+H.getSingle_ai());
				}
				if( H.getDouble_ai()>0.0 )
				{
					txtDouble0.setVisibility(View.VISIBLE);
					txtDouble0.setText(" "+H.getDouble_ai());
				}
				if( H.getTriple_ai()>0.0 )
				{
					txtTriple0.setVisibility(View.VISIBLE);
					txtTriple0.setText(" "+H.getTriple_ai());
				}
				if( H.getQuadruple_ai()>0.0 )
				{
					txtQuadruple0.setVisibility(View.VISIBLE);
					txtQuadruple0.setText(" "+H.getQuadruple_ai());
				}

				if( H.getPromotion().getSingle_aiPromo()>0.0 )
					txtSingle1.setText("     "+H.getPromotion().getSingle_aiPromo());
				else
					txtSingle1.setText("");
				if( H.getPromotion().getDouble_aiPromo()>0.0 )
					txtDouble1.setText("     "+H.getPromotion().getDouble_aiPromo());
				else 
					txtDouble1.setText("");
				if( H.getPromotion().getTriple_aiPromo()>0.0 )
					txtTriple1.setText("     "+H.getPromotion().getTriple_aiPromo());
				else 
					txtTriple1.setText("");
				if( H.getPromotion().getQuadruple_aiPromo()>0.0 )
					txtQuadruple1.setText("     "+H.getPromotion().getQuadruple_aiPromo());
				else
					txtQuadruple1.setText("");
			}
			else
			{
				TextView txtSingle1 = (TextView) findViewById(R.id.txtSingleAi1);
				TextView txtDouble1 = (TextView) findViewById(R.id.txtDoubleAi1);
				TextView txtTriple1 = (TextView) findViewById(R.id.txtTripleAi1);
				TextView txtQuadruple1 = (TextView) findViewById(R.id.txtQuadrupleAi1);
				if( H.getSingle_ai()>0.0 )
					txtSingle1.setText(" "+H.getSingle_ai());
				else
					txtSingle1.setText("  --");
				if( H.getDouble_ai()>0.0 )
					txtDouble1.setText(" "+H.getDouble_ai());
				else 
					txtDouble1.setText("  --");
				if( H.getTriple_ai()>0.0 )
					txtTriple1.setText(" "+H.getTriple_ai());
				else 
					txtTriple1.setText("  --");
				if( H.getQuadruple_ai()>0.0 )
					txtQuadruple1.setText(" "+H.getQuadruple_ai());
				else
					txtQuadruple1.setText("  --");
			}
		}
		
		LinearLayout layoutAdr = (LinearLayout) findViewById(R.id.layoutAdresse);
		
		// The address row needs more than five characters after trimming, so a five-letter value
		// such as "Tunis" hides the row.
		if( H.getAdresse() != null && !H.getAdresse().equals(null) && H.getAdresse().trim().length() > 5 )
		{
			layoutAdr.setVisibility(View.VISIBLE);
			TextView txtAdr = (TextView) findViewById(R.id.txtAdresse);
			txtAdr.setText( ""+H.getAdresse() );
		}
		else
			layoutAdr.setVisibility(View.GONE);

		// The phone, fax and mail rows below are always shown, with fixed values that do not come
		// from H.
		LinearLayout layout = (LinearLayout) findViewById(R.id.layoutGSM);
		layout.setVisibility(View.VISIBLE);
	
		TextView txtGSM = (TextView) findViewById(R.id.txtGSM);
		txtGSM.setText("(+216) 20 000 003");
		
		LinearLayout layoutTel = (LinearLayout) findViewById(R.id.layoutTel);
		layoutTel.setVisibility(View.VISIBLE);

		TextView txtTel = (TextView) findViewById(R.id.txtTel);
		txtTel.setText("(+216) 71 000 001");
		
		Button btnTel = (Button) findViewById(R.id.btnTel);
		
		// appel du numéro de téléphone
		btnTel.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// ACTION_CALL dials straight away without opening the dialer first. Android
				// requires the CALL_PHONE permission for this, and startActivity throws a
				// SecurityException without it.
				Uri uri = Uri.parse("tel:0021671000001");
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(uri);
				startActivity(callIntent);
			}
		});

		((LinearLayout) findViewById(R.id.layoutFax)).setVisibility(View.VISIBLE);
	
		TextView txtFax = (TextView) findViewById(R.id.txtFax);
		txtFax.setText("(+216) 71 000 002");
		
		LinearLayout layoutMail = (LinearLayout) findViewById(R.id.layoutMail);
		layoutMail.setVisibility(View.VISIBLE);

		TextView txtMail = (TextView) findViewById(R.id.txtMail);
		txtMail.setText("mobile@travel-agency.example");
		
		Button btnMail = (Button) findViewById(R.id.btnMail);

		// appel du mail
		btnMail.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The send intent carries only the recipient in EXTRA_EMAIL, with a generic binary
				// MIME type, and goes through a chooser so the user picks the app.
				Intent sendMailIntent = new Intent(android.content.Intent.ACTION_SEND);
				sendMailIntent.setType("application/octet-stream");
				sendMailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"mobile@travel-agency.example"});
			    startActivity(Intent.createChooser(sendMailIntent, "Envoyer un e-mail avec:"));
			}
		});
		
		// Opens the reservation screen with the hotel id and the display strings it needs.
		Button btn = (Button) findViewById(R.id.btnReserver);
		btn.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View arg0) 
			{
				Intent intent = new Intent(FicheHotel.this,ReserverHotel.class);
				intent.putExtra("hotelId", H.getId()+"");
				// promoId is sent only when the hotel is flagged as in promotion and has a
				// Promotion object; otherwise it is an empty string. For example, promotion id 12
				// is sent as "12".
				intent.putExtra("promoId", H.isEnPromo() && H.getPromotion()!=null ? H.getPromotion().getIdPromo()+"" : "");
				intent.putExtra("titre", H.getNom());
				intent.putExtra("reference", H.getNom()+", "+H.getRegion()+" - "+H.getPays() );
				FicheHotel.this.startActivity(intent);
				//on superpose en fade la nouvelle activité sur la page de menu
				FicheHotel.this.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out); 
			}
		});
		
		// partage du lien
		Button btn1 = (Button) findViewById(R.id.btnPartager);
		btn1.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent sendMailIntent = new Intent(android.content.Intent.ACTION_SEND);
				sendMailIntent.setType("text/plain");
			 	// Sharing needs a link that is non-null, not "null" and longer than one character
			 	// after trimming. Otherwise a short "Information indisponible." toast is shown and
			 	// nothing is sent.
			 	if( H.getLink() != null && !H.getLink().trim().equals("null") && H.getLink().trim().length()>1)
			 	{
			 		sendMailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Travel Agency");
			 		sendMailIntent.putExtra(android.content.Intent.EXTRA_TEXT, H.getLink().trim() );
			 		startActivity(Intent.createChooser(sendMailIntent, "Partager l'article avec :"));
			 	}
			 	else 
			 		new MyToast(FicheHotel.this, "Information indisponible.", Toast.LENGTH_SHORT);
			}
		});
	}
	
	/**
	 * Removes the first view in the GreenDroid action bar, uses the hotel name as the title, and
	 * adds a single Locate item. Because that item is the only one added, it arrives at position 0
	 * in onHandleActionBarItemClick. Must run after getHotel.
	 */
	private void OnPrepareMenu() 
	{
		getActionBar_2().removeViewAt(0);
		setTitle(H.getNom());
		// menu item 1
		addActionBarItem(ActionBarItem.Type.Locate);
	}
	
	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) 
	{
		switch (position) 
		{
			case 0 : //itinéraire
				// Coordinates of exactly 0.0 and 0.0 are treated as unknown, so the toast is shown
				// instead of opening the route screen; a point with only one coordinate at zero
				// still opens it.
				if( H.getLongitude() == 0.0 && H.getLatitude() == 0.0 ) {
					new MyToast(this, "Information indisponible.", Toast.LENGTH_SHORT);
				} else {
					// The route screen receives the name, address and both coordinates as extras.
					Intent intent = new Intent(this,ItineraireActivity.class);
					intent.putExtra("nom", H.getNom());
					intent.putExtra("adresse", H.getAdresse());
					intent.putExtra("longitude", H.getLongitude());
					intent.putExtra("latitude", H.getLatitude());
					startActivity(intent);
				}
				break;
			default:
				break;
		}
		return true;
	}
	
	/**
	 * Needs the layout already set so the PublisherAdView can be found. The listener only logs ad
	 * events, and the first request is sent at once.
	 */
	private void startAdMob() {
		adView = (PublisherAdView) findViewById(R.id.pub);
		adView.setAdListener(new LoggingAdListener());
		adView.loadAd(new PublisherAdRequest.Builder().build());

	}//fin startAdMob
	/**
	 * The ad is paused before the superclass pause, the reverse of onResume, where it is resumed
	 * before super.
	 */
	@Override
	public void onPause() {
		if (adView != null)
			adView.pause();
		super.onPause();
	}
	
	/**
	 * Takes a View so its signature fits a click handler, and sends a fresh ad request each time
	 * it is called.
	 */
	public void refreshAd(View v) {
		if(adView != null)
			adView.loadAd(new PublisherAdRequest.Builder().build());
	}
	
	/**
	 * The ad view is destroyed before the activity finishes tearing down, releasing its resources.
	 */
	@Override
    protected void onDestroy() {
    	if (adView != null)
			adView.destroy();
    	super.onDestroy();
    }
	@Override
	protected void onResume() 
	{
		// Runs on every return to the screen, not just the first, so each resume records another
		// view. It relies on H, which onCreate set earlier.
		AccueilSafarActivity.sendAndSaveViewAnalytics(this, "Detail hotel : "+H.getNom()+", "+H.getRegion()+" - "+H.getPays() ) ;
		if(adView != null)
			adView.resume();
		super.onResume();
	}
	
	/**
		 * Classe ImageAdapter nous permettant de créer l'adaptateur pour la galerie
		 */
		public class ImageAdapter extends BaseAdapter
		{
			/**
			 * Context used to build each gallery ImageView; the activity passes itself in.
			 */
			private Context myContext ;
	
	
			/**
			 * Constructeur de la classe.
			 * 
			 * @param c le contexte utilisé pour créer les vues
			 */
			public ImageAdapter (Context c)
			{
				myContext = c ;
			}
	
	
			/**
			 * On retourne le nombre d’objets que contient l’adaptateur.
			 */
			public int getCount ()
			{
				// Reads the outer array directly. setGallery creates the adapter only when
				// myRemoteImages is non-null, so this never sees null on that path.
				return myRemoteImages.length ;
			}
	
	
			/**
			 * On retourne la position de l’item dans l’adaptateur.
			 */
			public Object getItem (int position)
			{
				// Returns the position itself rather than an image, which is enough because
				// nothing in this class looks items up by object.
				return position ;
			}
	
	
			/**
			 * On retourne l’identifiant de l’item à la position « position » dans l’adaptateur.
			 */
			public long getItemId (int position)
			{
				return position ;
			}
	
	
			/**
			 * On retourne la vue qui sera encadrée par le composant.
			 */
			public View getView (int position, View convertView, ViewGroup parent)
			{
				// A new ImageView is built on every call and convertView is ignored, so each
				// displayed cell gets a fresh view and a fresh load request.
				ImageView i = new ImageView (myContext) ;
				i.setAdjustViewBounds(true);
	            i.setScaleType(ImageView.ScaleType.CENTER_CROP);
	            // The URL joins a fixed base path, the hotel's gallery folder, the "/300/" segment
	            // and the file name. The requested size is width/1.5 by height/3.5; on a 720x1280
	            // screen that is 480 by 365, since the int cast drops .71.
	            BitmapManager.INSTANCE.loadBitmap("http://travel-agency.example/uploads/gallery/" + H.getGallery() + "/300/" + myRemoteImages[position], i, (int)(width/1.5) ,(int)(height/3.5) );
	  
				// The cell layout uses the same size as the bitmap request, so the centre-cropped
				// image fills the cell exactly.
				i.setLayoutParams(new Gallery.LayoutParams((int)(width/1.5), (int)(height/3.5) ) );
				return i ;
			}
			
			
			/**
			 * Halves the scale for each step away from the centre: offset 0 gives 1.0, ±1 gives
			 * 0.5, ±2 gives 0.25. The result is always positive, so Math.max with 0 never changes
			 * it.
			 */
			public float getScale(boolean focused, int offset) 
			{
	        	return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
	        }
	    }

}
