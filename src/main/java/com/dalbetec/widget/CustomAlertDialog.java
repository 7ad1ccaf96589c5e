package com.dalbetec.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Dialog that shows the content view given with setView, with no title or buttons of its own.
 */
public class CustomAlertDialog extends AlertDialog {

	public CustomAlertDialog(Context context) {
		super(context);
	}
}
