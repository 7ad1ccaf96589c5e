// Stand-in for Google Mobile Ads' PublisherAdView: there is no ad service here, so the view stays
// empty and every load reports "no fill" to its listener.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;

public class PublisherAdView extends FrameLayout {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener adListener;
	private boolean destroyed;

	public PublisherAdView(Context context) {
		super(context);
	}

	public PublisherAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	/**
	 * Reports ERROR_CODE_NO_FILL to the listener on the main thread.
	 */
	public void loadAd(PublisherAdRequest request) {
		// No ad is requested; unlike the real view, every load ends in onAdFailedToLoad with no
		// fill.
		handler.post(new Runnable() {
			@Override
			public void run() {
				AdListener listener = adListener;
				if (!destroyed && listener != null) {
					listener.onAdFailedToLoad(PublisherAdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		destroyed = true;
		handler.removeCallbacksAndMessages(null);
	}
}
