// Stand-in for GreenDroid's GDTabActivity: a TabActivity with a helper adding a tab that shows an
// activity under a text label.
package greendroid.app;

import android.app.TabActivity;
import android.content.Intent;
import android.widget.TabHost;

public class GDTabActivity extends TabActivity {

	public void addTab(String tag, CharSequence label, Intent intent) {
		TabHost host = getTabHost();
		host.addTab(host.newTabSpec(tag).setIndicator(label).setContent(intent));
	}
}
