// Stand-in for GreenDroid's ActionBarItem: one button of the stand-in ActionBar, made from a Type
// that gives the word it shows.
package greendroid.widget;

import android.view.View;

/**
 * Only four types, each shown as a word, not GreenDroid's icons.
 */
public class ActionBarItem {

	/** The kinds of item the app adds, each shown as a word on a plain button. */
	public enum Type {
		Info("Info"),
		Locate("Carte"),
		LocateMyself("Moi"),
		Search("Rechercher");

		final String label;

		Type(String label) {
			this.label = label;
		}
	}

	private final View mItemView;

	ActionBarItem(View itemView) {
		mItemView = itemView;
	}

	/** The view shown in the bar for this item; popups anchor on it. */
	public View getItemView() {
		return mItemView;
	}
}
