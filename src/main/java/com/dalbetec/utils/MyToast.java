package com.dalbetec.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a text as a Toast as soon as it is built. The calling thread needs a Looper: the UI
 * thread, or a worker thread that called Looper.prepare().
 */
public class MyToast {

	public MyToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
