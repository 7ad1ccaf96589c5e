package com.dalbetec.webservice;

import android.util.Log;

import com.dalbetec.object.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Sends one HTTP request to a REST web service and keeps the reply's body. The call blocks on the
 * network, so on Android it must run off the main thread.
 */
public class ClientWeb {

	private String url;
	private ArrayList<NameValuePair> params;
	private String stringResponse;

	/**
	 * @param url address of the web service
	 * @param params parameters to send, or null for none
	 */
	public ClientWeb(String url, ArrayList<NameValuePair> params) {
		this.url = url;
		this.params = params;
	}

	/**
	 * Sends the request. With Constants.HTTP_METHOD_GET the parameters go URL-encoded in the query
	 * string; with Constants.HTTP_METHOD_POST they go as an application/x-www-form-urlencoded
	 * body. A failure (network error, time-out or HTTP status 400 and above) leaves the response
	 * null.
	 */
	public void execute(int method) {
		stringResponse = null;
		HttpURLConnection connection = null;
		try {
			String query = encodeParams();
			String target = url;
			if (method != Constants.HTTP_METHOD_POST && query.length() > 0)
				target = url + (url.indexOf('?') < 0 ? "?" : "&") + query;

			connection = (HttpURLConnection) new URL(target).openConnection();
			connection.setConnectTimeout(Constants.CONNECTION_TIME_OUT);
			connection.setReadTimeout(Constants.SOCKET_TIME_OUT);
			if (method == Constants.HTTP_METHOD_POST) {
				byte[] body = query.getBytes("UTF-8");
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				connection.setFixedLengthStreamingMode(body.length);
				OutputStream out = connection.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
			} else {
				connection.setRequestMethod("GET");
			}

			int status = connection.getResponseCode();
			if (status >= 400) {
				Log.i("ClientWeb", "HTTP " + status + " for " + url);
				return;
			}
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1)
					bytes.write(buffer, 0, n);
				stringResponse = new String(bytes.toByteArray(), "UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.i("ClientWeb", "Exception for " + url + " => " + e);
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	/**
	 * The reply's body read as UTF-8, or null when the last request failed.
	 */
	public String getStringResponse() {
		return stringResponse;
	}

	private String encodeParams() throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (NameValuePair pair : params) {
				if (sb.length() > 0)
					sb.append('&');
				sb.append(URLEncoder.encode(pair.getName(), "UTF-8"));
				sb.append('=');
				if (pair.getValue() != null)
					sb.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}
}
