package com.dalbetec.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * Popup menu shown under an anchor view, made of the icons of its action items in the order they
 * were added. Tapping an item reports its position and action id to the click listener, then
 * dismisses the popup. Every dismissal, by a tap on an item, outside the popup or with back,
 * reaches the dismiss listener.
 */
public class QuickAction {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	public interface OnDismissListener {
		void onDismiss();
	}

	private PopupWindow window;
	/** Holds one ImageView per action item, in the order of the items. */
	private LinearLayout track;
	private ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener itemClickListener;
	private OnDismissListener dismissListener;

	/**
	 * @param orientation LinearLayout.HORIZONTAL (0) lays the items out in a row,
	 *                    LinearLayout.VERTICAL (1) in a column
	 */
	public QuickAction(Context context, int orientation) {
		track = new LinearLayout(context);
		track.setOrientation(orientation);
		track.setBackgroundColor(0xEE303030);

		window = new PopupWindow(track, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside the popup or the back key dismiss it.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setOutsideTouchable(true);
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (dismissListener != null)
					dismissListener.onDismiss();
			}
		});
	}

	public void addActionItem(ActionItem action) {
		actionItems.add(action);
		final int pos = actionItems.size() - 1;
		final int actionId = action.getActionId();

		ImageView img = new ImageView(track.getContext());
		img.setImageDrawable(action.getIcon());
		int pad = (int) (8 * track.getResources().getDisplayMetrics().density);
		img.setPadding(pad, pad, pad, pad);
		img.setClickable(true);
		img.setFocusable(true);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null)
					itemClickListener.onItemClick(QuickAction.this, pos, actionId);
				dismiss();
			}
		});
		track.addView(img);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		dismissListener = listener;
	}

	public void show(View anchor) {
		window.showAsDropDown(anchor);
	}

	public void dismiss() {
		window.dismiss();
	}
}
