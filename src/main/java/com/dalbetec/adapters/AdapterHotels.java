/*
 * Shows hotels as list rows with cover photo, name, region, star image and a price cell, and can
 * append one extra "voir plus" row after the last hotel. getCount, getItem and getView all key off
 * voirPlus and hotels.size(): positions below the size are hotels, and position size is the extra
 * row. Rows are recycled through a ViewHolder stored as the view's tag, so getView resets
 * visibility, text, text size and backgrounds on each hotel path. setVoirPlus and setLoadPhotos
 * change flags that are read on the next count or row request.
 */
package com.dalbetec.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbetec.activity.R;
import com.dalbetec.object.Hotel;
import com.dalbetec.utils.BitmapManager;

import java.util.ArrayList;

/**	
 * Cette classe permet d'afficher sous forme de liste des hotels avec leurs photos.
 */
public class AdapterHotels extends BaseAdapter {
	
	private ArrayList<Hotel> hotels; 
	/**
	 * Static, so it is shared by every instance, and each constructor replaces it with the
	 * inflater of its own activity.
	 */
	private static LayoutInflater inflater = null;
	/**
	 * When false, getView shows the default image instead of loading covers; both constructors set
	 * it to true.
	 */
	private boolean loadPhotos = true;
	private boolean voirPlus;
	private Activity context;
	
	/**
	 * Constructeur.
	 * @param activity
	 * @param _hotels
	 * @param _voirPlus
	 */
	public AdapterHotels (Activity activity, ArrayList<Hotel> _hotels, boolean _voirPlus){
		context = activity;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		voirPlus = _voirPlus;
		hotels = _hotels;
		BitmapManager.INSTANCE.setPlaceholder(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.img_defaut));
		loadPhotos = true;
	}
	
	/**
	 * Constructeur.
	 * @param activity
	 * @param _hotels
	 */
	public AdapterHotels (Activity activity, ArrayList<Hotel> _hotels){
		context = activity;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		voirPlus = false;
		hotels = _hotels;
		BitmapManager.INSTANCE.setPlaceholder(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.img_defaut));
		loadPhotos = true;
	}
	// une ligne supplémentaire "voir plus" s'ajoute en fin de liste
	public int getCount() {
		return (voirPlus ? (hotels.size()+1) : hotels.size());
	}
	public Object getItem(int position) {
		// The extra row at position size maps to the last hotel: with 3 hotels and voirPlus on,
		// getCount is 4 and getItem(3) returns hotels.get(2).
		return (position<hotels.size() ? hotels.get(position) : hotels.get(position-1));
	}
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Cette classe permet de reperer des champs prédéfinie de la vue view_list_hotel.xml
	 * @see view_list_hotel.xml
	 */
	private static class ViewHolder {
		TextView region, nom, txtPrix, txtPrix1, txtPrix2;
		ImageView photo;
		ImageView imgEtoile;
		LinearLayout layPrix;
		LinearLayout layoutCellule;
		LinearLayout layoutVoirPlus;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a freshly inflated row looks up its child views; a recycled row reuses the holder
		// saved in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_list_hotel, parent, false);
			holder = new ViewHolder();
			holder.region = (TextView) convertView.findViewById(R.id.region);
			holder.nom = (TextView) convertView.findViewById(R.id.nom);
			holder.photo = (ImageView) convertView.findViewById(R.id.photo);
			holder.imgEtoile = (ImageView) convertView.findViewById(R.id.etoile);
			holder.layPrix = (LinearLayout) convertView.findViewById(R.id.layout_cell_prix);
			holder.txtPrix = (TextView) convertView.findViewById(R.id.txtPrix);
			holder.txtPrix1 = (TextView) convertView.findViewById(R.id.txtPrixPromo1);
			holder.txtPrix2 = (TextView) convertView.findViewById(R.id.txtPrixPromo2);
			holder.layoutCellule = (LinearLayout) convertView.findViewById(R.id.layoutCelluleHotel);
			holder.layoutVoirPlus = (LinearLayout) convertView.findViewById(R.id.layoutVoirPlus);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position < hotels.size()) {
			holder.layoutCellule.setVisibility(View.VISIBLE);
			holder.layoutVoirPlus.setVisibility(View.GONE);
			// Stores the cover file name under a keyed tag, which sits alongside the holder kept
			// in the default tag.
			convertView.setTag(R.id.TAG_ONLINE_ID_SAFAR, hotels.get(position)
					.getCouverture());
			if (loadPhotos) {
				if (hotels.get(position).getCouverture() != null
						&& hotels.get(position).getCouverture().length() > 0) {
					// Clears the recycled image first so the previous hotel's photo is not shown
					// while the new one loads.
					holder.photo.setImageDrawable(null);
					BitmapManager.INSTANCE.loadBitmap(
							"http://agency.example/uploads/gallery/"
									+ hotels.get(position).getCouverture(),
                            holder.photo, 120, 90);
				} else
					holder.photo.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.img_defaut));
			} else {
				holder.photo.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.img_defaut));
			}

			holder.nom.setText(hotels.get(position).getNom());
			holder.region.setText(hotels.get(position).getRegion());
			
			// A rating outside 0 to 5 clears the star drawable of a recycled row.
			switch (hotels.get(position).getNbEtoile()) {
			case 0:
				holder.imgEtoile.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.etoile0));
				break;
			case 1:
				holder.imgEtoile.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.etoile1));
				break;
			case 2:
				holder.imgEtoile.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.etoile2));
				break;
			case 3:
				holder.imgEtoile.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.etoile3));
				break;
			case 4:
				holder.imgEtoile.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.etoile4));
				break;
			case 5:
				holder.imgEtoile.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.etoile5));
				break;
			default:
				holder.imgEtoile.setBackgroundDrawable(null);
				break;
			}

			String sUnite = "Dt";

			// The promo cell needs both the promo flag and a promotion object; if either is
			// missing, the row falls to the plain price cell.
			if (hotels.get(position).isEnPromo()
					&& hotels.get(position).getPromotion() != null) {
				holder.layPrix.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.cell_prom));
				// Both amounts at zero means there is no price to show, so the single field reads
				// "Sur demande" on two lines at size 10 instead of two fields.
				if (hotels.get(position).getPromotion().getPrixPromo() == 0
						&& hotels.get(position).getPrix() == 0) {
					holder.txtPrix1.setVisibility(View.GONE);
					holder.txtPrix2.setVisibility(View.GONE);
					holder.txtPrix.setVisibility(View.VISIBLE);
					holder.txtPrix.setTextSize(10);
					holder.txtPrix.setText("Sur\ndemande");
				} else {
					holder.txtPrix1.setVisibility(View.VISIBLE);
					holder.txtPrix2.setVisibility(View.VISIBLE);
					holder.txtPrix.setVisibility(View.GONE);
					// Each amount shows with the Dt unit only when positive: a promo price of 450
					// with a base price of 0 gives 450Dt and -.
					if (hotels.get(position).getPromotion().getPrixPromo() > 0)
						holder.txtPrix1.setText(hotels.get(position)
								.getPromotion().getPrixPromo()
								+ sUnite);
					else
						holder.txtPrix1.setText("-");
					if (hotels.get(position).getPrix() > 0)
						holder.txtPrix2
								.setText(hotels.get(position).getPrix()
										+ sUnite);
					else
						holder.txtPrix2.setText("-");

				}
			} else {
				holder.layPrix.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.cell_non_prom));
				holder.txtPrix1.setVisibility(View.GONE);
				holder.txtPrix2.setVisibility(View.GONE);
				holder.txtPrix.setVisibility(View.VISIBLE);
				// Text size is set on both paths because a recycled row may carry the size from
				// the other one.
				if (hotels.get(position).getPrix() > 0) {
					holder.txtPrix.setTextSize(12);
					holder.txtPrix
							.setText(hotels.get(position).getPrix() + sUnite);
				} else{
					holder.txtPrix.setTextSize(10);
					holder.txtPrix.setText("Sur\ndemande");
				}
			}
		} else {
			// The extra row only swaps which layout is visible; the hotel cell's old content stays
			// in place but hidden.
			holder.layoutCellule.setVisibility(View.GONE);
			holder.layoutVoirPlus.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Neither setter notifies the list; the new value is read on the next getCount or getView.
	 */
	public void setVoirPlus(boolean _voirPlus) {
		voirPlus = _voirPlus;
	}
	
	public void setLoadPhotos(boolean loadPhotos) {
		this.loadPhotos = loadPhotos;
	}
}
