// Stand-in for GreenDroid's GDActivity: an Activity whose content sits below a stand-in ActionBar.
// Item taps on the bar come back to onHandleActionBarItemClick with the item's position
// (0 = first item added).
package greendroid.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import greendroid.widget.ActionBar;
import greendroid.widget.ActionBarItem;

public class GDActivity extends Activity {

	private ActionBar mActionBar;

	/** The bar of this activity, made on first use. */
	public ActionBar getActionBar_2() {
		if (mActionBar == null) {
			mActionBar = new ActionBar(this);
			mActionBar.setTitle(getTitle());
			mActionBar.setOnActionBarListener(new ActionBar.OnActionBarListener() {
				@Override
				public void onActionBarItemClicked(ActionBarItem item, int position) {
					onHandleActionBarItemClick(item, position);
				}
			});
		}
		return mActionBar;
	}

	/** Shows the bar on top and the inflated layout below it, filling the rest. */
	public void setActionBarContentView(int layoutResID) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		ActionBar bar = getActionBar_2();
		if (bar.getParent() != null)
			((ViewGroup) bar.getParent()).removeView(bar);
		root.addView(bar, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		View content = getLayoutInflater().inflate(layoutResID, root, false);
		root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		getActionBar_2().setTitle(title);
	}

	public ActionBarItem addActionBarItem(ActionBarItem.Type type) {
		return getActionBar_2().addItem(type);
	}

	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		return false;
	}
}
