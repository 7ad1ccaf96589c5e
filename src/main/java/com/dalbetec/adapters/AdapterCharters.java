/*
 * Supplies a list widget with one row per Charter, each showing the charter's title and, when the
 * charter has photos, its first photo fetched through BitmapManager from the gallery base address.
 * The constructor also sets the placeholder bitmap on the shared BitmapManager.INSTANCE from the
 * default image, as every adapter in this package does.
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
import android.widget.TextView;

import com.dalbetec.activity.R;
import com.dalbetec.object.Charter;
import com.dalbetec.utils.BitmapManager;

import java.util.ArrayList;

public class AdapterCharters extends BaseAdapter {

	final LayoutInflater inflater;

	private Activity context;
	private ArrayList<Charter> charters;

	public AdapterCharters(Activity activity, ArrayList<Charter> _charters) {
		charters = _charters;
		context = activity;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		BitmapManager.INSTANCE.setPlaceholder(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.img_defaut));

	}

	@Override
	public int getCount() {
		return charters.size();
	}

	@Override
	public Object getItem(int position) {
		return charters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so no state from an
		// earlier row can carry over.
		View v = inflater.inflate(R.layout.charter_item_view, parent, false);

		TextView titre = (TextView) v.findViewById(R.id.titre);
		ImageView photo = (ImageView) v.findViewById(R.id.photo);

		// Only the first photo is requested; with an empty photo array the ImageView keeps
		// whatever the layout defines.
		if (charters.get(position).getPhotos().length > 0)
			BitmapManager.INSTANCE.loadBitmap(
					"http://agency.example/uploads/gallery/"
							+ charters.get(position).getPhotos()[0], photo,
					120, 90);

		titre.setText(charters.get(position).getTitre());

		return v;
	}
}
