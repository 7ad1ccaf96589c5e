/*
 * Builds one row per voyage in the item_voyage layout, which CroisiereAdapter also inflates,
 * showing duration, name, first photo and an "à partir de" price. Row ids are the voyage ids. Each
 * call inflates a fresh row, so nothing is carried over from a recycled view.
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
import com.dalbetec.object.Voyage;
import com.dalbetec.utils.BitmapManager;

import java.util.ArrayList;

public class VoyageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Voyage> voyages;
	private Context context;

	public VoyageAdapter(Context ctx, ArrayList<Voyage> l) {
		context = ctx;
		voyages = l;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		BitmapManager.INSTANCE.setPlaceholder(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.img_defaut));

	}

	@Override
	public int getCount() {
		return voyages.size();
	}

	@Override
	public Object getItem(int position) {
		return voyages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return voyages.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = inflater.inflate(R.layout.item_voyage, parent, false);

		TextView duree = (TextView) v.findViewById(R.id.duree);
		TextView nom = (TextView) v.findViewById(R.id.nom);
		TextView tarif = (TextView) v.findViewById(R.id.tarif);
		ImageView photo = (ImageView) v.findViewById(R.id.photo);
		LinearLayout layoutPrix = (LinearLayout) v
				.findViewById(R.id.layoutTarif);
		// Only the first photo is requested; with no photos the image keeps the layout default.
		if (voyages.get(position).getPhotos().length > 0)
			BitmapManager.INSTANCE.loadBitmap(
					"http://agency.example/uploads/gallery/"
							+ voyages.get(position).getPhotos()[0], photo,
					120, 90);

		duree.setText(voyages.get(position).getDuree().trim().toString());
		nom.setText(voyages.get(position).getName().trim().toString());
		// The minimum price shows only when it is non-null, not the literal text null and not
		// blank: " 890 " gives "à partir de 890Dt"; otherwise the price cell goes INVISIBLE and
		// keeps its space.
		if (voyages.get(position).getPrixMin() != null && !voyages.get(position).getPrixMin().equals("null")
				&& voyages.get(position).getPrixMin().trim().length() > 0)
			tarif.setText("à partir de "
					+ voyages.get(position).getPrixMin().trim().toString() +"Dt");
		else {
			layoutPrix.setVisibility(View.INVISIBLE);
		}
		return v;
	}

}
