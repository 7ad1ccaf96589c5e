/*
 * Shows the detail screen for one charter, chosen by the int "position" extra as an index into
 * SplashSafar.arrayCharters. onCreate sets the layout, starts the banner ad and resolves the
 * charter. It then picks between a photo gallery and a single fallback image, and calls initViews
 * to fill the route text, the description and price web views, and the booking and share buttons.
 * When there are photos, setGallery attaches an ImageAdapter that reads myRemoteImages and the
 * width and height fields set by initViews. The ad view is paused, resumed and destroyed along
 * with the activity.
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
import com.dalbetec.object.Charter;
import com.dalbetec.utils.BitmapManager;
import com.dalbetec.utils.LoggingAdListener;
import com.dalbetec.utils.MyToast;

import greendroid.app.GDActivity;

public class FicheCharter extends GDActivity {
	private Display display;
	private Charter charter;
	private String[] myRemoteImages;
	private Gallery galerie;
	private int width, height;
	private PublisherAdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.fiche_charter);
		startAdMob();
		// getInt returns 0 when the key is absent, so a missing "position" shows the first
		// charter; an intent with no extras at all makes getExtras() null.
		int pos = getIntent().getExtras().getInt("position");
		charter = SplashSafar.arrayCharters.get(pos);
		setTitle(charter.getTitre());
		// A null or zero-length photo array hides the gallery and shows the static image instead;
		// myRemoteImages stays null so no adapter is built.
		if (charter.getPhotos() != null && charter.getPhotos().length != 0)
			myRemoteImages = charter.getPhotos();
		else {
			myRemoteImages = null;
			((Gallery) findViewById(R.id.galerie)).setVisibility(View.GONE);
			((ImageView) findViewById(R.id.imgGalerie)).setVisibility(View.VISIBLE);
		}
		// Must run before setGallery, because ImageAdapter.getView sizes every cell from the width
		// and height that initViews stores.
		initViews();
		if (myRemoteImages != null) {
			setGallery();
			if (galerie != null) {
				// With three or more photos the gallery opens on index 1, so the first cell shows
				// a neighbour on each side; with one or two photos it stays on index 0.
				if (myRemoteImages.length > 2 && myRemoteImages[1] != null) {
					galerie.setSelection(1);
				}
			}
		}
	}

	public void setGallery() {
		galerie = (Gallery) findViewById(R.id.galerie);
		// The placeholder bitmap is shown in each cell until BitmapManager finishes loading the
		// remote image.
		BitmapManager.INSTANCE.setPlaceholder(BitmapFactory.decodeResource(FicheCharter.this.getResources(), R.drawable.img_defaut));
		galerie.setAdapter(new ImageAdapter(this));
	}

	public void initViews() {
		display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		// Parcours wins when it has more than one non-blank character; otherwise the title is
		// used, and if neither qualifies the text view keeps its layout text.
		if (charter.getParcours() != null && !charter.getParcours().equals(null) && charter.getParcours().trim().length() > 1) {
			TextView txt = (TextView) findViewById(R.id.txtParcours);
			txt.setText("PARCOURS : " + charter.getParcours());
		} else if (charter.getTitre() != null && !charter.getTitre().equals(null) && charter.getTitre().trim().length() > 1) {
			TextView txt = (TextView) findViewById(R.id.txtParcours);
			txt.setText(charter.getTitre());
		}
		// The literal text "null" counts as no description, so the section stays hidden, as it
		// does for empty or blank text.
		if (charter.getDescription() != null && !charter.getDescription().equals("null") && charter.getDescription().trim().length() > 0) {
			LinearLayout layoutDesc = (LinearLayout) findViewById(R.id.layoutDescription);
			layoutDesc.setVisibility(View.VISIBLE);
			WebView wv = (WebView) findViewById(R.id.wvDescription);
			wv.setScrollContainer(false);
			wv.setBackgroundColor(Color.WHITE);
			final WebSettings webSettings = wv.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setSupportZoom(false);
			String description = charter.getDescription().trim();

			// The fragment is wrapped in a full page whose CSS forces black, justified 16px Arial
			// text on a transparent background, matching the white WebView.
			String htmlDesc = "<html><head><style type='text/css'> html { color:#000000 !important; background:transparent !important; "
					+ "background-color:transparent !important; font-family:Arial !important; size:16 !important; text-align: justify !important; }"
					+ "p { font-size: 16px !important; text-align: justify !important; }</style></head><body> " + description + " </body></html>";
			// Loading with a null base URL and explicit UTF-8 keeps accented characters intact;
			// relative links in the fragment have no base to resolve against.
			wv.loadDataWithBaseURL(null, htmlDesc, "text/html", "UTF-8", null);
		}
		if (charter.getTarification() != null && !charter.getTarification().equals("null") && charter.getTarification().trim().length() > 0) {
			LinearLayout layoutTarif = (LinearLayout) findViewById(R.id.layoutTarification);
			layoutTarif.setVisibility(View.VISIBLE);
			WebView wv = (WebView) findViewById(R.id.wvTarification);
			wv.setScrollContainer(false);
			wv.setBackgroundColor(Color.WHITE);
			final WebSettings webSettings = wv.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setSupportZoom(false);
			String tarification = charter.getTarification().trim();

			String htmlDesc = "<html><head><style type='text/css'> html { color:#000000 !important; background:transparent !important; "
					+ "background-color:transparent !important; font-family:Arial !important; size:16 !important; text-align: justify !important; }"
					+ "p { font-size: 16px !important; text-align: justify !important; }</style></head><body> " + tarification + " </body></html>";
			wv.loadDataWithBaseURL(null, htmlDesc, "text/html", "UTF-8", null);
		}
		Button btn = (Button) findViewById(R.id.btnReserver);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// verify if charter have dates
				if (charter.getDates() != null && charter.getDates().length > 0) {
					// The id is passed as a String built by concatenation, so the booking screen
					// must read "idCharter" with getStringExtra.
					Intent intent = new Intent(FicheCharter.this, ReserverCharter.class);
					intent.putExtra("titre", charter.getTitre());
					intent.putExtra("idCharter", "" + charter.getIdCharter());
					FicheCharter.this.startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				} else
					new MyToast(FicheCharter.this, "Les dates ne sont pas encore disponibles.", Toast.LENGTH_SHORT);
			}
		});

		Button btn1 = (Button) findViewById(R.id.btnPartager);
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sendMailIntent = new Intent(Intent.ACTION_SEND);
				sendMailIntent.setType("text/plain");
				// Sharing is offered only for a link longer than one character that is not the
				// text "null"; anything else shows a toast instead of the chooser.
				if (charter.getLink() != null && !charter.getLink().trim().equals("null") && charter.getLink().trim().length() > 1) {
					sendMailIntent.putExtra(Intent.EXTRA_SUBJECT, "Voyago");
					sendMailIntent.putExtra(Intent.EXTRA_TEXT, charter.getLink().trim());
					startActivity(Intent.createChooser(sendMailIntent, "Partager l'article avec :"));
				} else
					new MyToast(FicheCharter.this, "Information indisponible.", Toast.LENGTH_SHORT);
			}
		});
	}

	// INIT ADMOB
	private void startAdMob() {
		// This runs after setActionBarContentView, so the pub view already exists in the inflated
		// layout.
		adView = (PublisherAdView) findViewById(R.id.pub);
		adView.setAdListener(new LoggingAdListener());
		adView.loadAd(new PublisherAdRequest.Builder().build());
	}

	@Override
	public void onPause() {
		if (adView != null)
			adView.pause();
		super.onPause();
	}

	/**
	 * The single View parameter matches the signature a layout onClick attribute expects; each
	 * call requests a fresh ad.
	 */
	public void refreshAd(@SuppressWarnings("unused") View v) {
		if (adView != null)
			adView.loadAd(new PublisherAdRequest.Builder().build()); // build the ad
	}

	@Override
	protected void onDestroy() {
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Every resume, not only the first, records an analytics view named after the charter
		// title.
		AccueilSafarActivity.sendAndSaveViewAnalytics(FicheCharter.this, "Détail charter : " + charter.getTitre());
		if (adView != null)
			adView.resume();
		super.onResume();
	}

	public class ImageAdapter extends BaseAdapter {
		private Context myContext;

		public ImageAdapter(Context c) {
			this.myContext = c;
		}

		public int getCount() {
			// Safe only because the adapter is attached just when myRemoteImages is non-null and
			// non-empty.
			return myRemoteImages.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public float getScale(boolean focused, int offset) {
			// Halves the scale for each step away from the centre: offset 0 gives 1.0, offset ±1
			// gives 0.5, offset ±2 gives 0.25.
			return (Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset))));
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView i = new ImageView(myContext);
			i.setAdjustViewBounds(true);
			i.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// load image
			BitmapManager.INSTANCE.loadBitmap("http://travel.example/uploads/gallery/" + myRemoteImages[position], i, width / 2, height / 4);
			// Each cell is half the screen width by a quarter of its height, the same size passed
			// to loadBitmap; on a 720x1280 display that is 360x320.
			i.setLayoutParams(new Gallery.LayoutParams(width / 2, height / 4));
			return i;
		}
	}
}
