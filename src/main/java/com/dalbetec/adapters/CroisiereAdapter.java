/*
 * Builds one row per cruise in the item_voyage layout, with period, title, first photo and an "à
 * partir de" price. A cruise counts as on promotion only when its promo flag equals 1 and it has a
 * promo object. In that case the promo tariff is shown on the promo background; otherwise the
 * minimum price is shown.
 */
package com.dalbetec.adapters;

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
import com.dalbetec.object.Croisiere;
import com.dalbetec.utils.BitmapManager;

import java.util.ArrayList;

public class CroisiereAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Croisiere> croisieres;
	private Context context;

	public CroisiereAdapter(Context ctx, ArrayList<Croisiere> l) {
		context = ctx;
		croisieres = l;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		BitmapManager.INSTANCE.setPlaceholder(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.img_defaut));

	}

	@Override
	public int getCount() {
		return croisieres.size();
	}

	@Override
	public Object getItem(int position) {
		return croisieres.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the cruise ids rather than positions.
		return croisieres.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row, so hiding the price layout below cannot leak into another
		// row.
		View v = inflater.inflate(R.layout.item_voyage, parent, false);

		TextView duree = (TextView) v.findViewById(R.id.duree);
		TextView nom = (TextView) v.findViewById(R.id.nom);
		TextView tarif = (TextView) v.findViewById(R.id.tarif);
		ImageView photo = (ImageView) v.findViewById(R.id.photo);
		LinearLayout layoutPrix = (LinearLayout) v
				.findViewById(R.id.layoutTarif);

		if (croisieres.get(position).getPhotos().length > 0)
			BitmapManager.INSTANCE.loadBitmap(
					"http://agency.example/uploads/gallery/"
							+ croisieres.get(position).getPhotos()[0], photo,
					120, 90);

		duree.setText(croisieres.get(position).getPeriode().trim().toString());
		nom.setText(croisieres.get(position).getTitre().trim().toString());
		if (croisieres.get(position).getIs_promo() == 1
				&& croisieres.get(position).getPromoCroisiere() != null) {
			// A tariff counts only if it is not null, not the literal text null and not blank;
			// with a promo tariff of " 300 " the text becomes "à partir de 300Dt".
			if (croisieres.get(position).getPromoCroisiere().getTarifPromo() != null
					&& !croisieres.get(position).getPromoCroisiere().getTarifPromo().equals("null")
					&& croisieres.get(position).getPromoCroisiere().getTarifPromo()
							.trim().length() > 0) {
				layoutPrix.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.bg_prix_promo));
				tarif.setText("à partir de "
						+ croisieres.get(position).getPromoCroisiere()
								.getTarifPromo().trim().toString() +"Dt");
			} else {
				// INVISIBLE rather than GONE keeps the price cell's space in the row.
				layoutPrix.setVisibility(View.INVISIBLE);
			}
		} else {
			// The non-promo path leaves the layout's default background on the price cell.
			if (croisieres.get(position).getPrixMin() != null && !croisieres.get(position).getPrixMin().equals("null")
					&& croisieres.get(position).getPrixMin().trim().length() > 0)
				tarif.setText("à partir de "
						+ croisieres.get(position).getPrixMin().trim().toString() +"Dt");
			else {
				layoutPrix.setVisibility(View.INVISIBLE);
			}
		}
		return v;
	}

}
