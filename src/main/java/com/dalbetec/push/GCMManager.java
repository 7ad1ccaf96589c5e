/*
 * Registers a device with the push server over HTTP. The uid, token, device type and the app's API
 * key go into a JSON object, which is posted as the form field "content" to the URL held in
 * resources. The reply is parsed as JSON. Only when its "result" is SUCCESS is the device marked
 * as registered with GCMRegistrar and true returned.
 */
package com.dalbetec.push;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.dalbetec.activity.R;
import com.dalbetec.object.Constants;
import com.dalbetec.webservice.ClientWeb;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GCMManager {

	public static final String GCM_UID_DEVICE = "uid_device";
	public static final String GCM_TOKEN = "token";
	public static final String GCM_DEVICE_TYPE = "type_device";
	
	public static boolean register(final Context context, final String uid_device,
			final String regId, final int device) {

		boolean resultat = false;
		
		// With a null uid no request is made and false is returned.
		if (uid_device != null) {

			JSONObject jObject = new JSONObject();
			try {
				// The empty-string concatenation turns every value into text, so a null regId is
				// sent as "null".
				jObject.put(GCM_UID_DEVICE, "" + uid_device);
				jObject.put(GCM_TOKEN, "" + regId);
				jObject.put(GCM_DEVICE_TYPE, "" + device);
				jObject.put("apikey", context.getString(R.string.API_KEY));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			ArrayList<NameValuePair> mPostList = new ArrayList<NameValuePair>();

			mPostList.add(new BasicNameValuePair("content", jObject
					.toString()));

			ClientWeb mWebClient = new ClientWeb(
					context.getString(R.string.GCM_SEND_TOKEN_URL),mPostList);

			mWebClient.execute(Constants.HTTP_METHOD_POST);

			// Reads the reply the web client kept from the POST above.
			String json = mWebClient.getStringResponse();
			
			Log.i("**********json","response = "+ json);

			JSONObject jObj;
			try {
				// A reply that is not JSON, or has no "result" key, throws JSONException; it is
				// caught, so the method returns false.
				jObj = new JSONObject(json);

				if (jObj.getString("result").equals("SUCCESS")
						|| jObj.getString("result") == "SUCCESS") {
					// Records success in GCMRegistrar's own store, where its registered-on-server
					// check can read it later.
					GCMRegistrar.setRegisteredOnServer(context, true);
					resultat = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return resultat;
	}

}
