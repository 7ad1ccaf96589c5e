package com.dalbetec.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * Sliding drawer read from android:handle, android:content and android:orientation, built on the
 * platform SlidingDrawer, with its own listener interfaces. Before the first layout, when there is
 * nothing to animate, animateOpen and animateClose open or close it at once, so the open and close
 * listeners still run and isOpened() follows.
 */
@SuppressWarnings("deprecation")
public class MultiDirectionSlidingDrawer extends SlidingDrawer {

	public interface OnDrawerOpenListener {
		void onDrawerOpened();
	}

	public interface OnDrawerCloseListener {
		void onDrawerClosed();
	}

	/**
	 * Told when a drag or an animation of the drawer starts and when it ends.
	 */
	public interface OnDrawerScrollListener {
		void onScrollStarted();

		void onScrollEnded();
	}

	private OnDrawerScrollListener scrollListener;

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnDrawerOpenListener(final OnDrawerOpenListener listener) {
		setOnDrawerOpenListener(listener == null ? null : new SlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				listener.onDrawerOpened();
			}
		});
	}

	public void setOnDrawerCloseListener(final OnDrawerCloseListener listener) {
		setOnDrawerCloseListener(listener == null ? null : new SlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				listener.onDrawerClosed();
			}
		});
	}

	public void setOnDrawerScrollListener(final OnDrawerScrollListener listener) {
		scrollListener = listener;
		setOnDrawerScrollListener(listener == null ? null : new SlidingDrawer.OnDrawerScrollListener() {
			@Override
			public void onScrollStarted() {
				listener.onScrollStarted();
			}

			@Override
			public void onScrollEnded() {
				listener.onScrollEnded();
			}
		});
	}

	@Override
	public void animateOpen() {
		if (isLaidOutForAnimation()) {
			super.animateOpen();
			return;
		}
		if (scrollListener != null)
			scrollListener.onScrollStarted();
		open();
		if (scrollListener != null)
			scrollListener.onScrollEnded();
	}

	@Override
	public void animateClose() {
		if (isLaidOutForAnimation()) {
			super.animateClose();
			return;
		}
		if (scrollListener != null)
			scrollListener.onScrollStarted();
		close();
		if (scrollListener != null)
			scrollListener.onScrollEnded();
	}

	/**
	 * The platform animation needs the drawer's size; without it the open or close listener may
	 * never run.
	 */
	private boolean isLaidOutForAnimation() {
		return getWidth() > 0 && getHeight() > 0;
	}
}
