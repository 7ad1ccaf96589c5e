// Stand-in for ksoap2's HttpTransportSE: POSTs the envelope to the service URL with
// HttpURLConnection (so the JVM's proxy settings apply) and parses the reply into it.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {

	private static final int TIMEOUT = 30000;

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException,
			XmlPullParserException {
		byte[] request = envelope.createRequest().getBytes("UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			connection.setFixedLengthStreamingMode(request.length);
			OutputStream out = connection.getOutputStream();
			try {
				out.write(request);
			} finally {
				out.close();
			}
			int status = connection.getResponseCode();
			if (status < 400) {
				InputStream in = connection.getInputStream();
				try {
					envelope.parseResponse(in);
				} finally {
					in.close();
				}
				return;
			}
			// An error status still carries a SOAP Fault when the service raised one.
			InputStream in = connection.getErrorStream();
			if (in == null) {
				throw new IOException("HTTP " + status + " from " + url);
			}
			try {
				envelope.parseResponse(in);
			} catch (XmlPullParserException e) {
				throw new IOException("HTTP " + status + " from " + url);
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
