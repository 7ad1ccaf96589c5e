/*
 * A themed dialog and its fluent Builder. The Builder collects a title, a message or custom view,
 * up to two buttons with listeners, and flags for a close button and an icon. create() inflates
 * the alertdialog_perso layout and fills in its views. Buttons without text are hidden. The dialog
 * itself is always made non-cancelable, so it closes only through the close button or whatever the
 * button listeners do.
 */
package com.dalbetec.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbetec.activity.R;

public class CustomDialog extends Dialog {

	/**
	 * create() uses this constructor with R.style.Dialog.
	 */
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomDialog(Context context) {
		super(context);
	}


	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		/**
		 * Public, so callers can also set it directly; setWithIcon does the same.
		 */
		public boolean isWithIcon;
		private Context context;
		private String title;
		private String message;
		private boolean isCancelable;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;
		/**
		 * These resolve to DialogInterface.OnClickListener, inherited through Dialog, so callers
		 * receive the dialog and a button constant.
		 */
		OnClickListener positiveButtonClickListener,
		negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 */
		public Builder setMessage(int message) {
			// getText returns a CharSequence; the cast works only for a plain-text resource.
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 */
		public Builder setTitle(int title) {
			// Same plain-text requirement as the resource message setter.
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set a custom content view for the Dialog. If a message is set, the
		 * contentView is not shown
		 */
		public Builder setContentView(View v) {
			// Used only when the message is null, because create() checks the message first.
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 */
		public Builder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			// Same plain-text requirement as the resource message setter; a null listener leaves
			// the button visible but inert.
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the positive button text and it's listener
		 */
		public Builder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 */
		public Builder setNegativeButton(int negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button text and it's listener
		 */
		public Builder setNegativeButton(String negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setCancelable(boolean isCancelable) {
			this.isCancelable = isCancelable;
			return this;
		}

		/**
		 * Set to TRUE (default value is FALSE) to show the icon
		 * 
		 */
		public Builder setWithIcon(boolean isWithIcon) {
			this.isWithIcon = isWithIcon;
			return this;
		}
		/**
		 * Create the custom CustomDialog
		 * 
		 * */
		public CustomDialog create() {
			// Every view lookup below runs against this freshly inflated layout, so each call to
			// create() yields an independent dialog.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Create the CustomDialog with the custom theme
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);

			// Inflating with a null parent leaves the layout without a parent, so the layout
			// params come from the addContentView call below.
			View layout = inflater.inflate(R.layout.alertdialog_perso, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			((TextView) layout.findViewById(R.id.txtTitre)).setText(title);

			// A null text hides the first button. Text without a listener shows a button that does
			// nothing when clicked.
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.btnAlert1))
				.setText(positiveButtonText);
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(R.id.btnAlert1))
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// The click only forwards to the listener with BUTTON_POSITIVE; the
							// dialog stays open unless the listener dismisses it.
							positiveButtonClickListener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			} else {
				layout.findViewById(R.id.btnAlert1).setVisibility(View.GONE);
			}
			// Same visibility rule as the positive button, for the second button.
			if (negativeButtonText != null) {
				((Button) layout.findViewById(R.id.btnAlert2))
				.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(R.id.btnAlert2))
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Forwards BUTTON_NEGATIVE and likewise leaves dismissal to the
							// listener.
							negativeButtonClickListener
							.onClick(
									dialog,
									DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			} else {
				layout.findViewById(R.id.btnAlert2).setVisibility(View.GONE);
			}
			// set the message
			if (message != null) {
				((TextView) layout.findViewById(R.id.txtMsg)).setText(message);
			} else if (contentView != null) {
				((LinearLayout) layout.findViewById(R.id.layoutMsg))
				.removeAllViews();
				((LinearLayout) layout.findViewById(R.id.layoutMsg))
				.addView(contentView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}

			// Only when true is the close button forced visible and wired to cancel the dialog;
			// otherwise it keeps the visibility the layout gives it.
			if (isCancelable) {
				Button btnClose = (Button) layout.findViewById(R.id.btnClose);
				btnClose.setVisibility(View.VISIBLE);
				btnClose.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
			}

			// Turns the icon on only; when false, the icon keeps the layout's default visibility.
			if (isWithIcon) {
				ImageView imgIcon = (ImageView) layout.findViewById(R.id.imgIcon);
				imgIcon.setVisibility(View.VISIBLE);
			}

			// Applied regardless of isCancelable, so the back key and touches outside never close
			// the dialog.
			dialog.setCancelable(false);

			dialog.setContentView(layout);
			return dialog;
		}
	}
}
