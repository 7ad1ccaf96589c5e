/*
 * Builds one row per excursion with title, first photo, a comma-separated list of the regions of
 * its sub-excursions, and the minimum price. The price appears as the raw trimmed text, without
 * the prefix or unit that the voyage and cruise rows add, and the price cell is hidden when there
 * is no price.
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
import com.dalbetec.object.Excursion;
import com.dalbetec.utils.BitmapManager;

import java.util.ArrayList;

public class ExcursionAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Excursion> excursions;
	private Context context;

	public ExcursionAdapter(Context ctx, ArrayList<Excursion> l) {
		context = ctx;
		excursions = l;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		BitmapManager.INSTANCE.setPlaceholder(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.img_defaut));

	}

	@Override
	public int getCount() {
		return excursions.size();
	}

	@Override
	public Object getItem(int position) {
		return excursions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return excursions.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = inflater.inflate(R.layout.item_excursion, parent, false);

		TextView destination = (TextView) v.findViewById(R.id.region);
		TextView nom = (TextView) v.findViewById(R.id.nom);
		TextView tarif = (TextView) v.findViewById(R.id.tarif);
		ImageView photo = (ImageView) v.findViewById(R.id.photo);
		LinearLayout layoutPrix = (LinearLayout) v.findViewById(R.id.layoutTarif);
		
		if (excursions.get(position).getPhotos().length > 0)
			BitmapManager.INSTANCE.loadBitmap(
					"http://agency.example/uploads/gallery/"
							+ excursions.get(position).getPhotos()[0], photo,
					120, 90);
		
		// With no excursions the region text keeps its layout default.
		if (excursions.get(position).getExcursions() != null
				&& excursions.get(position).getExcursions().size() > 0) {
			String destinations = "";
			for (int i = 0; i < excursions.get(position).getExcursions().size(); i++) {
				// Regions that are null or read null after trimming are skipped; kept ones are
				// appended untrimmed, each followed by ", ".
				if (excursions.get(position).getExcursions().get(i).getRegion() != null 
						&& !excursions.get(position).getExcursions().get(i).getRegion().trim().equals("null"))
					destinations += excursions.get(position).getExcursions()
							.get(i).getRegion() + ", ";
			}
			// retire le dernier séparateur ", "
			if (destinations.length() > 2) {
				// With regions Tozeur, null and Douz, the loop builds "Tozeur, Douz, ", and
				// cutting two characters gives "Tozeur, Douz".
				destinations = destinations.substring(0,
						destinations.length() - 2).trim();
				destination.setText(destinations.toString());
			} else {
				// Reached when every region was skipped, which leaves the string empty.
				destination.setText("");
			}
		}

		nom.setText(excursions.get(position).getTitre().trim().toString());
		// The price must be non-null, not the literal text null and not blank; otherwise the cell
		// goes INVISIBLE and keeps its space.
		if (excursions.get(position).getPrixMin() != null && !excursions.get(position).getPrixMin().equals("null")
				&& excursions.get(position).getPrixMin().trim().length() > 0)
			tarif.setText(excursions.get(position).getPrixMin().trim().toString());
		else {
			layoutPrix.setVisibility(View.INVISIBLE);
		}
		return v;
	}

}
