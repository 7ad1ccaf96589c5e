/*
 * Home screen with a sliding drawer of category buttons and one list. The list shows either hotel
 * promotions or organised trips, both read from SplashSafar's static lists. onCreate starts an
 * analytics session and registers for push messages. It then wires the buttons, animates the
 * drawer open, and has a worker thread close it again. The static context and myTracker fields are
 * shared with the public static sendAndSaveViewAnalytics, which accepts any activity. Confirming
 * exit, or finishing this activity, ends the session and kills the process.
 */
package com.dalbetec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.gcm.GCMRegistrar;
import com.dalbetec.adapters.AdapterHotels;
import com.dalbetec.adapters.VoyageAdapter;
import com.dalbetec.push.GCMIntentService;
import com.dalbetec.push.GCMManager;
import com.dalbetec.push.Proporties;
import com.dalbetec.utils.AlertMessage;
import com.dalbetec.utils.MyToast;
import com.dalbetec.widget.MultiDirectionSlidingDrawer;
import com.dalbetec.widget.MultiDirectionSlidingDrawer.OnDrawerCloseListener;
import com.dalbetec.widget.MultiDirectionSlidingDrawer.OnDrawerOpenListener;
import com.dalbetec.widget.MultiDirectionSlidingDrawer.OnDrawerScrollListener;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBarItem;
import greendroid.widget.ActionBarItem.Type;

public class AccueilSafarActivity extends GDActivity implements
		OnClickListener   {

	/**
	 * Set to the latest instance in onCreate. It is the Context for intents, adapters and toasts,
	 * and the preferred session context in sendAndSaveViewAnalytics.
	 */
	public static Activity context;
	/**
	 * Null until startAnalytics or sendAndSaveViewAnalytics first creates a session.
	 */
	public static GoogleAnalyticsTracker myTracker;

	/**
	 * One list serves both selections, so its adapter and item click listener are replaced on
	 * every switch.
	 */
	private ListView listPromos;
	private Button btnPromoHotel;
	private Button btnVoyageOrganise;
	/**
	 * firstPromoHotel and firstVoyageOrganise make the empty or failed-load toast appear at most
	 * once per instance for each list.
	 */
	private boolean firstVoyageOrganise=true;
	private boolean firstPromoHotel=true;
	private MultiDirectionSlidingDrawer mDrawer;



	@Override
	public void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

		setActionBarContentView(R.layout.accueil);
		addActionBarItem(Type.Info);
		context=this;
		startAnalytics();
		registerGCMClient();


		// InitView must run first, because it assigns listPromos, which the drawer listeners and
		// animateOpen in InitMultiDrawerView use.
		InitView();
		InitMultiDrawerView();

		// Created on the main thread, so the runnable posted from the worker thread runs there,
		// where view animation must happen.
		final Handler uiThreadCallback = new Handler( );
		final Runnable runInUIThread = new Runnable()   {   
			@Override 
			public void run() 
			{
				mDrawer.animateClose();

			}
		};


		// Closes the drawer on the UI thread about one second after start
		Thread animateClose = new Thread () 
		{
			@Override
			public void run() 
			{
				// Prepares a looper for this worker thread only; the post below still goes to the
				// main-thread handler.
				Looper.prepare();
				try   
				{
					super.run();
					int wait =0;
					// Ten sleeps of 100 ms add up to the 1000 ms delay.
					while ( wait < 1000)
					{
						sleep(100);
						wait+=100;
					}

				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				finally   
				{

					// Posting in finally still closes the drawer if the sleep is interrupted.
					uiThreadCallback.post( runInUIThread );
				}
			}
		};
		animateClose.start();


	}



	private void InitView()	{
		Button btn = (Button)findViewById(R.id.btnHotels);
		btn.setOnClickListener(this);

		Button btn2 = (Button)findViewById(R.id.btnVoyagesOrg);
		btn2.setOnClickListener(this);

		Button btn3 = (Button)findViewById(R.id.btnExcursions);
		btn3.setOnClickListener(this);
		
		Button btn4 = (Button)findViewById(R.id.btnCroisiere);
		btn4.setOnClickListener(this);
		
		Button btn6 = (Button)findViewById(R.id.btnTransferts);
		btn6.setOnClickListener(this);	
		
		Button btn7 = (Button)findViewById(R.id.btnBilletterie);
		btn7.setOnClickListener(this);	

		Button btn8 = (Button)findViewById(R.id.btnCharter);
		btn8.setOnClickListener(this);
		

		listPromos=(ListView)findViewById(R.id.listPromos);

		btnPromoHotel=(Button)findViewById(R.id.btnPromoHotel);
		btnPromoHotel.setOnClickListener(this);

		btnVoyageOrganise=(Button)findViewById(R.id.btnVoyageOrganise);
		btnVoyageOrganise.setOnClickListener(this);

		// Hotel promotions are the selection shown when the screen opens.
		this.AfficherPromoHotel();



	}


	private void InitMultiDrawerView()	{
		mDrawer=(MultiDirectionSlidingDrawer)findViewById(R.id.drawer);

		// While the drawer is open the list is hidden; it shows again once the drawer has closed.
		mDrawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened()    {
				mDrawer.setSelected(true);
				listPromos.setVisibility(View.INVISIBLE);     
			}
		});

		mDrawer.setOnDrawerScrollListener(new OnDrawerScrollListener()    {
			@Override
			public void onScrollStarted()  {
				if(mDrawer.isOpened())  {
					listPromos.setVisibility(View.VISIBLE);
				}
			}

			@Override 
			public void onScrollEnded()     {
				if(mDrawer.isOpened())     {            
					listPromos.setVisibility(View.INVISIBLE);
				}
			}
		});


		mDrawer.setOnDrawerCloseListener(new OnDrawerCloseListener()    {
			@Override
			public void onDrawerClosed()     {
				mDrawer.setSelected(false);
				listPromos.setVisibility(View.VISIBLE);
			}
		});

		// The drawer starts open, and the worker thread in onCreate closes it about a second
		// later.
		mDrawer.animateOpen();

	}


	@Override
	public void onClick(View v) {
		Intent affiche=new Intent();

		switch(v.getId()){
		case R.id.btnPromoHotel : AfficherPromoHotel();
		break;
		case R.id.btnVoyageOrganise : AfficherVoyageOrganise();
		break;
		case R.id.btnHotels :  affiche=new Intent(context, HotelSafar.class);
		startActivity(affiche);
		break;
		case R.id.btnVoyagesOrg : affiche=new Intent(context, com.dalbetec.activity.VoyageActivity.class);
		startActivity(affiche);
		break;
		case R.id.btnExcursions : affiche=new Intent(context, com.dalbetec.activity.ExcursionActivity.class);
		startActivity(affiche);
		break;
		case R.id.btnTransferts : affiche=new Intent(context, com.dalbetec.activity.TransfertActivity.class);
		startActivity(affiche);
		break;
		case R.id.btnCroisiere : affiche=new Intent(context, com.dalbetec.activity.CroisiereActivity.class);
		startActivity(affiche);
		break;
		case R.id.btnBilletterie : affiche=new Intent(context, com.dalbetec.activity.BilletrieActivity.class);
		startActivity(affiche);
		break;
		case R.id.btnCharter : affiche=new Intent(context, com.dalbetec.activity.CharterActivity.class);
		startActivity(affiche);
		break;

		}

		// Runs after every click, including the two list-switch buttons that start no activity.
		overridePendingTransition( android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Marks the hotel button as selected and binds SplashSafar.arrayPromos when it has items.
	 * Otherwise it empties the list and shows a toast, at most once. A null list gives the
	 * loading-problem message; an empty list gives the no-promotion message.
	 */
	public void AfficherPromoHotel()	{


		btnPromoHotel.setSelected(true);
		btnVoyageOrganise.setSelected(false);
		if(SplashSafar.arrayPromos!=null && SplashSafar.arrayPromos.size()>0) {
			AdapterHotels adapt=new AdapterHotels(context, SplashSafar.arrayPromos);
			listPromos.setAdapter(adapt);
			listPromos.setOnItemClickListener(new OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A position at or past the current size of the static list opens nothing.
					if (position<SplashSafar.arrayPromos.size()){
						Intent affiche=new Intent(context, FicheHotel.class);
						// Only the index and an origin tag are sent; the hotel object itself is
						// not put in the intent.
						affiche.putExtra("position", position);
						affiche.putExtra("provenance", "accueil");
						startActivity(affiche);
					}
				}
			});



		}else{
			// Clearing the adapter keeps the other selection's rows from staying visible.
			listPromos.setAdapter(null);
			if(firstPromoHotel){
				firstPromoHotel=false;
				if(SplashSafar.arrayPromos!=null){
					new MyToast(context, "Aucun hôtel en promotion cette période.", Toast.LENGTH_SHORT);
				}else{
					new MyToast(context, "Problème de chargement des hôtels en promotion.", Toast.LENGTH_SHORT);
				}

			}
		}
	}


	/**
	 * Same pattern as AfficherPromoHotel, but for SplashSafar.arrayVoyagesOrganises, opening
	 * DetailVoyage. Here the clicked position is not checked against the list size.
	 */
	public void AfficherVoyageOrganise()	{


		btnPromoHotel.setSelected(false);
		btnVoyageOrganise.setSelected(true);
		if(SplashSafar.arrayVoyagesOrganises!=null && SplashSafar.arrayVoyagesOrganises.size()>0) {
			VoyageAdapter adapt=new VoyageAdapter(context, SplashSafar.arrayVoyagesOrganises);
			listPromos.setAdapter(adapt);
			listPromos.setOnItemClickListener(new OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent i=new Intent(AccueilSafarActivity.this, DetailVoyage.class);
					i.putExtra("position", position);
					i.putExtra("provenance", "accueil");
					startActivity(i);

				}
			});

		}else{
			listPromos.setAdapter(null);
			if(firstVoyageOrganise) {
				firstVoyageOrganise=false;
				if(SplashSafar.arrayVoyagesOrganises!=null){
					new MyToast(context, "Aucun voyage organisé cette période.", Toast.LENGTH_SHORT);
				}else{
					new MyToast(context, "Problème de chargement des voyages organisés.", Toast.LENGTH_SHORT);
				}
			}
		}
	}


	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		Intent i;
		// Position 0 is the Info item added in onCreate; any other position does nothing but is
		// still reported as handled.
		switch (position) {
		case 0:
			i = new Intent(context, InfoSafar.class);
			startActivity(i);
			break; 
		default:
			break;
		}

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back first closes an open drawer. Otherwise it asks for confirmation, and only the Oui
		// button finishes and ends the process.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(mDrawer.isOpened())
			{
				mDrawer.animateClose();
			}
			else   {

				AlertMessage alert=new AlertMessage(context) {
					@Override
					public void onOk() {
						AccueilSafarActivity.this.finish();
						stopAnalytics();
					}
					@Override
					public void onCancel() {

					}
				};
				alert.show2("Voulez-vous vraiment quitter l'application?", getString(R.string.app_name), false, true, "Oui", "Non");

			}

		}
		// Every key, Back included, is reported as not consumed.
		return false;

	}


	@Override
	protected void onResume() {
		// Logs the Accueil page on each resume, reusing the shared tracker or creating it.
		sendAndSaveViewAnalytics(this, "Accueil");
		super.onResume();


	}



	/**
	 * Throws a NullPointerException whose message includes the given name.
	 */
	private void checkNotNull(Object reference, String name) {
		if (reference == null) {
			throw new NullPointerException("erreur in registration :( " + name);
		}
	}




	@Override
	protected void onDestroy()     {
		super.onDestroy(); 
		// Cancels a pending server registration, interrupting its background work.
		if (mGCMRegisterTask != null) {
			mGCMRegisterTask.cancel(true);
		}
		// Errors from GCMRegistrar.onDestroy are printed and ignored so teardown goes on.
		try {
			GCMRegistrar.onDestroy(getApplicationContext());
		}catch(Exception e){e.printStackTrace();}
		// Only a finishing activity ends the session and the process; a destroy for recreation
		// keeps both.
		if (isFinishing())
			stopAnalytics();
	}




	private  void startAnalytics()    {
		myTracker = GoogleAnalyticsTracker.getInstance(); 
		// Uses a 15-second automatic dispatch period, tied to this activity.
		myTracker.startNewSession("UA-XXXXXXXX-X", 15, this);
		myTracker.trackPageView("/Accueil");

	}

	/**
	 * Flushes queued hits and stops the session, then terminates the whole process, so no code
	 * runs after it.
	 */
	private void stopAnalytics()      {    

		if (myTracker != null)    {
			myTracker.dispatch();
			myTracker.stopSession();
		}
		// Queued hits are dispatched before the process is killed, so both confirmed exit and
		// onDestroy of a finishing home screen end the app; a recreated one does not.
		System.gc();
		android.os.Process.killProcess(android.os.Process.myPid());

	}

	/**
	 * With an existing tracker, it dispatches queued hits before tracking the new page. Otherwise
	 * it starts a session, bound to the home activity if one exists, else to the caller.
	 */
	public static void  sendAndSaveViewAnalytics( Activity mActivity, String page )   {
		if (myTracker != null) {
			myTracker.dispatch();
			myTracker.trackPageView("/" + page);   

		} else {
			myTracker = GoogleAnalyticsTracker.getInstance(); 
			myTracker.startNewSession("UA-XXXXXXXX-X", 15, AccueilSafarActivity.context!=null ? AccueilSafarActivity.context : mActivity);
			myTracker.trackPageView("/" + page);
		}     

	}


	// GCM 
	private AsyncTask<Void, Void, Void> mGCMRegisterTask;


	/**
	 * Handles three cases. With no registration id, it asks GCM to register, and the id comes back
	 * asynchronously. With an id not yet on the server, a background task sends it. With an id
	 * already on the server, nothing is done.
	 */
	private void registerGCMClient() 
	{
		// checkDevice throws when the device lacks GCM support, and that exception is not caught
		// here.
		GCMRegistrar.checkDevice(this);
		final String regId = GCMRegistrar.getRegistrationId(this);

		if (TextUtils.isEmpty(regId)) 
		{
			GCMRegistrar.register(this, Proporties.SENDER_ID);
		}
		else if (!GCMRegistrar.isRegisteredOnServer(this)) 
		{
			mGCMRegisterTask = new AsyncTask<Void, Void, Void>() 
			{
				@Override
				protected Void doInBackground(Void... params) 
				{


					boolean registered =  GCMManager.register(AccueilSafarActivity.this, 
							GCMIntentService.getUIDDevice(AccueilSafarActivity.this), regId, 1);

					// A failed server registration is followed by undoing the GCM registration.
					if (!registered) 
					{

						GCMRegistrar.unregister(AccueilSafarActivity.this);
					}

					return null;
				}

				@Override
				protected void onPostExecute(Void result) 
				{
					// Clearing the field leaves onDestroy nothing to cancel.
					mGCMRegisterTask = null;
				}
			};
			mGCMRegisterTask.execute(null, null, null);
		}
	}


}
