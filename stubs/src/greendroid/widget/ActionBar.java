// Stand-in for GreenDroid's ActionBar: a horizontal bar holding a home button ("Accueil", child 0),
// a title (child 1) and the added items as word buttons on the right. The home button starts the
// GDApplication's home activity; an item tap goes to the listener the owning activity sets.
package greendroid.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import greendroid.app.GDApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike GreenDroid, where the home button and the items are image buttons with icons, every
 * button here is a plain text button. Item positions come from indexOf in mItems, so they count
 * only the added items and skip the home button and the title.
 */
public class ActionBar extends LinearLayout {

	/** Told about item taps; position is the item's index in the order the items were added. */
	public interface OnActionBarListener {
		void onActionBarItemClicked(ActionBarItem item, int position);
	}

	private TextView mTitleView;
	private final List<ActionBarItem> mItems = new ArrayList<ActionBarItem>();
	private OnActionBarListener mListener;

	public ActionBar(Context context) {
		super(context);
		init();
	}

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.rgb(0x1F, 0x3A, 0x5F));

		Button home = new Button(getContext());
		home.setText("Accueil");
		home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goHome();
			}
		});
		addView(home, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mTitleView = new TextView(getContext());
		mTitleView.setTextColor(Color.WHITE);
		mTitleView.setTextSize(18);
		mTitleView.setSingleLine(true);
		mTitleView.setPadding(12, 0, 12, 0);
		addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	private void goHome() {
		Context app = getContext().getApplicationContext();
		if (!(app instanceof GDApplication))
			return;
		Class<?> home = ((GDApplication) app).getHomeActivityClass();
		if (home == null)
			return;
		Intent intent = new Intent(getContext(), home);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getContext().startActivity(intent);
	}

	public void setTitle(CharSequence title) {
		mTitleView.setText(title);
	}

	public CharSequence getTitle() {
		return mTitleView.getText();
	}

	public void setOnActionBarListener(OnActionBarListener listener) {
		mListener = listener;
	}

	/** Appends an item at the right end of the bar. */
	public ActionBarItem addItem(ActionBarItem.Type type) {
		Button button = new Button(getContext());
		button.setText(type.label);
		final ActionBarItem item = new ActionBarItem(button);
		mItems.add(item);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.onActionBarItemClicked(item, mItems.indexOf(item));
			}
		});
		addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return item;
	}
}
