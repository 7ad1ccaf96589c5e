/*
 * Builds filter dialogs for a hotel list and reloads results whenever the filters change. Each
 * dialog's confirm button updates one SQL-like clause and its matching request field (name,
 * region, stars or price order). It then passes the joined clauses to RechercheHotelsSafar. That
 * method uses the clause string only to detect a change. The actual fetch uses the request fields,
 * starting from page 1, and shows the active criteria. VoirPlus appends the next page of 30 to the
 * current results and list adapter, so it expects a search to have already filled them.
 */
package com.dalbetec.object;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbetec.activity.R;
import com.dalbetec.adapters.AdapterHotels;
import com.dalbetec.utils.MyToast;
import com.dalbetec.utils.ProgressTraitment;
import com.dalbetec.widget.ArrayWheelAdapter;
import com.dalbetec.widget.CustomAlertDialog;
import com.dalbetec.widget.WheelView;

import java.util.ArrayList;

public class SearchHotels {

	private Context context;
	private CustomAlertDialog dialog1, dialog2, dialog3;
	private WheelView wheelRegion;
	private EditText editNom;
	private RatingBar ratingEtoiles;
	private String[] listRegions;

	private ArrayList<Hotel> arrayHotels;
	private ListView list;
	/**
	 * sauvegardeClause holds the last trimmed clause that was searched; a new search runs only
	 * when the clause differs from it.
	 */
	private String clause, sauvegardeClause = "";
	private TextView txtCritere;
	private boolean voirPlus = false;
	private String clauseNOM = "", clauseREGION = "", clauseETOILE = "", clausePRIX = "";
	private int page = 1;
	/**
	 * The value -1 for nb_etoile and id_region means no filter. res carries the outcome of a
	 * VoirPlus fetch from onLoadStarted to onLoadFinished.
	 */
	private int param_sort_prix = Constants.IS_NO_ORDER_PRICE, nb_etoile = -1, id_region = -1, res;
	/**
	 * "-" is sent to the hotel request when no name filter is active.
	 */
	private String nameHotel = "-";
	private String saveNom = "";
	/**
	 * These hold the last confirmed choices, so Annuler can restore the controls and the criteria
	 * label can be built. saveOrdrePrix is 0 for ascending, 1 for descending and -1 when no order
	 * is set.
	 */
	private int saveRegion = 0, saveEtoile = 0, saveOrdrePrix = -1;

	
	public SearchHotels(Context ctx, ListView l, TextView t) {
		context = ctx; list = l; txtCritere = t;
		listRegions = Constants.getListLabels(Constants.getArrayRegion(), true, false, "Toutes");
		// Starts with a non-empty clause, so the first call differs from the empty
		// sauvegardeClause and loads page 1. If every filter is later cleared, the trimmed clause
		// becomes "" and differs again, so the list reloads.
		RechercheHotelsSafar(" AND 1 ");
	}

	/**
	 * getter
	 */
	public ArrayList<Hotel> getArrayHotels() { return arrayHotels; }

	public Dialog ByName() {

		dialog1 = new CustomAlertDialog(context);
		View v = LayoutInflater.from(context).inflate(R.layout.recherche_nom, null);

		editNom = (EditText) v.findViewById(R.id.editNom);
		// Records the field's starting text, so Annuler can put it back.
		saveNom = editNom.getText().toString().trim();
		Button btnValider = (Button) v.findViewById(R.id.btnValider);
		Button btnAnnuler = (Button) v.findViewById(R.id.btnAnnuler);
		ImageButton effacerNom = (ImageButton) v.findViewById(R.id.effacerNom);
		
		btnValider.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editNom.getWindowToken(), 0);

				dialog1.dismiss();
				saveNom = editNom.getText().toString().trim();
				if (saveNom.length() > 0) {
					nameHotel = saveNom;
					clauseNOM = " AND H.nom like '%" + saveNom + "%'";
				} else {
					nameHotel = "-";
					clauseNOM = "";
				}
				// The clauses are joined with spaces, so empty ones leave only spaces and trim
				// away in RechercheHotelsSafar.
				String sClause = clauseNOM + " " + clauseREGION + " " + clauseETOILE + " " + clausePRIX;
				RechercheHotelsSafar(sClause);
			}
		});

		btnAnnuler.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editNom.getWindowToken(), 0);
				editNom.setText(saveNom);
				dialog1.dismiss();
			}
		});

		effacerNom.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				editNom.setText("");
			}
		});

		dialog1.setView(v);
		dialog1.setCancelable(false);

		return dialog1;
	}

	public Dialog ByLocation() {
		
		dialog2 = new CustomAlertDialog(context);
		View v2 = LayoutInflater.from(context).inflate(R.layout.recherche_region, null);

		ArrayWheelAdapter<String> adapterRegion = new ArrayWheelAdapter<String>(context, listRegions); 
		adapterRegion.setTextSize(15); 
		adapterRegion.setTextColor(Color.argb(255, 13, 163, 226)); 

		wheelRegion = (WheelView) v2.findViewById(R.id.wheelRegion); 
		wheelRegion.setViewAdapter(adapterRegion);
		// Index 0 of the wheel is the leading label added in the constructor, not a region.
		saveRegion = wheelRegion.getCurrentItem();

		Button btnValider2 = (Button) v2.findViewById(R.id.btnValider);
		Button btnAnnuler2 = (Button) v2.findViewById(R.id.btnAnnuler);

		btnValider2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog2.dismiss();
				saveRegion = wheelRegion.getCurrentItem();
				String s = listRegions[saveRegion];
				// Item 0 clears the filter. Otherwise the index is shifted by one into the region
				// array, so wheel item 3 maps to getArrayRegion().get(2).
				if (s.length() > 0 && saveRegion > 0) {
					int idReg = Constants.getArrayRegion().get(saveRegion - 1).getId();
					id_region = idReg;
					clauseREGION = " AND H.region_id = " + idReg;
				} else {
					id_region = -1;
					clauseREGION = "";
				}
				String sClause = clauseNOM + " " + clauseREGION + " " + clauseETOILE + " " + clausePRIX;
				RechercheHotelsSafar(sClause);
			}
		});

		btnAnnuler2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				wheelRegion.setCurrentItem(saveRegion); 
				dialog2.dismiss();
			}
		});

		dialog2.setCancelable(false);
		dialog2.setView(v2);

		return dialog2;
	}

	public Dialog ByStars() {
		
		dialog3 = new CustomAlertDialog(context);
		View v3 = LayoutInflater.from(context).inflate(R.layout.recherche_etoile, null);

		ratingEtoiles = (RatingBar) v3.findViewById(R.id.ratingEtoiles);
		// A fractional rating is rounded up, so 2.5 becomes a 3-star filter.
		saveEtoile = (int) Math.ceil(ratingEtoiles.getRating());

		Button btnValider3 = (Button) v3.findViewById(R.id.btnValider);
		Button btnAnnuler3 = (Button) v3.findViewById(R.id.btnAnnuler);

		btnValider3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog3.dismiss();
				saveEtoile = (int) Math.ceil(ratingEtoiles.getRating());
				if (saveEtoile > 0) {
					nb_etoile = saveEtoile;
					clauseETOILE = " AND H.nb_etoile = " + saveEtoile + " ";
				} else {
					nb_etoile = -1;
					clauseETOILE = "";
				}
				String sClause = clauseNOM + " " + clauseREGION + " " + clauseETOILE + " " + clausePRIX;
				RechercheHotelsSafar(sClause);
			}
		});

		btnAnnuler3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ratingEtoiles.setRating(saveEtoile);
				dialog3.dismiss();
			}
		});

		dialog3.setCancelable(false);
		dialog3.setView(v3);

		return dialog3;
	}

	/**
	 * Sorts by price ascending and keeps only hotels with double_dp above 0. The other filters are
	 * kept.
	 */
	public void ByLowPrice() {
		
		param_sort_prix = Constants.IS_ORDER_PRICE_ASC;
		clausePRIX = " AND H.double_dp > 0 ORDER BY H.prix ASC ";
		saveOrdrePrix = 0;
		String sClause = clauseNOM + " " + clauseREGION + " " + clauseETOILE + " " + clausePRIX;
		RechercheHotelsSafar(sClause);
	}

	public void ByHighPrice() {
		
		param_sort_prix = Constants.IS_ORDER_PRICE_DESC;
		clausePRIX = " AND H.double_dp > 0  ORDER BY H.prix DESC ";
		saveOrdrePrix = 1;
		String sClause = clauseNOM + " " + clauseREGION + " " + clauseETOILE + " " + clausePRIX;
		RechercheHotelsSafar(sClause);
	}

	/**
	 * Runs a fresh search from page 1 only when the trimmed clause changed, so confirming a dialog
	 * without changing anything leaves the list untouched.
	 */
	public void RechercheHotelsSafar(String maClause) {

		clause = maClause.trim();
		if (!clause.equals(sauvegardeClause)) {
			page = 1;
			sauvegardeClause = clause;
			String sCritere = "";
			
			if (saveNom.length() > 0) {sCritere = sCritere + " Nom,";}
			if (saveRegion > 0) {sCritere = sCritere + " Région,";}
			if (saveEtoile > 0) {sCritere = sCritere + " Nb. Etoiles,";}
			// The price label needs both a non-empty price clause and a known order, so a
			// saveOrdrePrix of -1 adds nothing.
			if (clausePRIX.trim().length() > 0 && saveOrdrePrix == 0) {sCritere = sCritere + " Prix Min.,";} 
			else if (clausePRIX.trim().length() > 0 && saveOrdrePrix == 1) {sCritere = sCritere + " Prix Max.,";}

			sCritere = sCritere.trim();
			// Drops the trailing comma, so " Nom, Région," becomes "Nom, Région". With no criteria
			// the string is empty and "Aucun" is shown.
			if (sCritere.length() > 1) {sCritere = sCritere.substring(0, sCritere.length() - 1);} 
			else {sCritere = "Aucun";}
			txtCritere.setText(sCritere);
			
			
			new ProgressTraitment(context) {
				@Override
				public void onLoadStarted() {
					arrayHotels = new ArrayList<Hotel>();
					arrayHotels = new HotelsManager().getHotels(page, param_sort_prix, nb_etoile, id_region, nameHotel);
				}

				@Override
				public void onLoadFinished() {
					// A null list means the request failed, while an empty list means no match;
					// each case shows its own message.
					if (arrayHotels != null && arrayHotels.size() > 0) {
						
						// remplissage
						if (arrayHotels.size() < 30) { voirPlus = false; } 
						else { voirPlus = true; }
						AdapterHotels adapt = new AdapterHotels((Activity) context, arrayHotels, voirPlus);
						list.setAdapter(adapt);
					} else {

						list.setAdapter(null);
						if (arrayHotels != null) { new MyToast(context, "Aucun hôtel trouvé.", Toast.LENGTH_SHORT); } 
						else { new MyToast(context, "Problème de connexion.", Toast.LENGTH_SHORT); }
					}
				}
			}.DoTraitemnt("Recherche en cours...", "");
		}
	}

	/**
	 * Fetches the next page with the current request fields and appends it to arrayHotels, which
	 * the existing adapter displays.
	 */
	public void VoirPlus() {
		
		page++;
		new ProgressTraitment(context) {

			@Override
			public void onLoadStarted() {
				
				ArrayList<Hotel> arrayVoirPlus = new HotelsManager().getHotels(page, param_sort_prix, nb_etoile, id_region, nameHotel);
				// res 1 means hotels were added, 2 means an empty page, and 3 means the request
				// failed.
				if (arrayVoirPlus != null && arrayVoirPlus.size() > 0) {
					res = 1;
					if (arrayVoirPlus.size() < 30){ voirPlus = false;}
					else{ voirPlus = true; }
					for (int i = 0; i < arrayVoirPlus.size(); i++) {arrayHotels.add(arrayVoirPlus.get(i));}
				} else if (arrayVoirPlus != null && arrayVoirPlus.size() == 0) {
					res = 2;
					voirPlus = false;
				} else {
					res = 3;
					// On failure the page counter is rolled back, so the next try asks for the
					// same page.
					page--;
				}
			}

			@Override
			public void onLoadFinished() {
				
				if (res == 1) {
					// The adapter from the last search already shares arrayHotels, so
					// notifyDataSetChanged is enough to show the appended rows.
					AdapterHotels adapt = (AdapterHotels) list.getAdapter();
					adapt.setVoirPlus(voirPlus);
					adapt.setLoadPhotos(true); // mode ajout
					adapt.notifyDataSetChanged();
				} else if (res == 2) {
					AdapterHotels adapt = (AdapterHotels) list.getAdapter();
					adapt.setVoirPlus(voirPlus);
					adapt.setLoadPhotos(true);
					adapt.notifyDataSetChanged();
					new MyToast(context, "Il  n'y a plus d'autres hôtels à afficher.", Toast.LENGTH_SHORT);
				} else {
					new MyToast(context, "Problème de connexion, veuillez reessayer.", Toast.LENGTH_SHORT);
				}
			}
		}.DoTraitemnt("Recherche en cours...", "");
	}
}
