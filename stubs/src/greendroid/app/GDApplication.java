// Stand-in for GreenDroid's GDApplication: an Application that names the home activity the action
// bar's home button opens.
package greendroid.app;

import android.app.Application;

public class GDApplication extends Application {

	/** The activity the home button starts; null means the home button does nothing. */
	public Class<?> getHomeActivityClass() {
		return null;
	}
}
