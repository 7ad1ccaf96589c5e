package com.dalbetec.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

/**
 * Items shown by a WheelView, with the size and colour of their text. An item's text is its
 * toString(); a null item shows as an empty line.
 */
public class ArrayWheelAdapter<T> {

	private Context context;
	private T[] items;
	/** Text size in sp. */
	private int textSize = 18;
	private int textColor = Color.BLACK;

	public ArrayWheelAdapter(Context ctx, T[] items) {
		context = ctx;
		this.items = items;
	}

	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount() || items[index] == null)
			return "";
		return items[index].toString();
	}

	/**
	 * @param size text size in sp
	 */
	public void setTextSize(int size) {
		textSize = size;
	}

	/**
	 * Text size in pixels for the context's screen.
	 */
	public float getTextSize() {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
				context.getResources().getDisplayMetrics());
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public int getTextColor() {
		return textColor;
	}
}
