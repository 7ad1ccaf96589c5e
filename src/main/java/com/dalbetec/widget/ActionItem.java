package com.dalbetec.widget;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction menu: the id given back to the click listener and the icon shown.
 */
public class ActionItem {

	private int actionId;
	private Drawable icon;

	public ActionItem(int actionId, Drawable icon) {
		this.actionId = actionId;
		this.icon = icon;
	}

	public int getActionId() {
		return actionId;
	}

	public Drawable getIcon() {
		return icon;
	}
}
