/*
 * Wraps CustomDialog.Builder in a reusable question dialog: a subclass supplies onOk and onCancel,
 * then calls show2 to build and show it. Each call builds a new dialog from the stored context.
 */
package com.dalbetec.utils;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Two-button question shown through CustomDialog. The caller says what each button does by
 * implementing onOk and onCancel.
 */
public abstract class AlertMessage {

	private Context context;

	/**
	 * An Activity context is needed, since Android dialogs cannot be shown from an application
	 * context.
	 */
	public AlertMessage(Context context) {
		this.context = context;
	}

	/**
	 * Builds and shows the dialog. withIcon shows the dialog's icon; cancelable shows its close
	 * button, which closes the dialog without calling onOk or onCancel. Each action button
	 * dismisses the dialog before calling its method.
	 */
	public void show2(String message, String title, boolean withIcon, boolean cancelable,
			String okText, String cancelText) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setWithIcon(withIcon);
		builder.setCancelable(cancelable);
		builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				onOk();
			}
		});
		builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				onCancel();
			}
		});
		// Nothing is returned; the choice reaches the caller only through onOk or onCancel.
		builder.create().show();
	}

	public abstract void onOk();

	public abstract void onCancel();
}
