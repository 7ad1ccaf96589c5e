/*
 * Sends a device uid and token to a SOAP web service in one blocking call and returns the
 * service's reply as a string, using the namespace, endpoint, action and method name from
 * Proporties.
 */
package com.dalbetec.push;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class ClientGCM {

	@SuppressWarnings("deprecation")
	public String wSGCM(String uid, String token) throws IOException,
			XmlPullParserException {
		SoapObject request = new SoapObject(Proporties.NAMESPACE,
				Proporties.METHOD_NAME_GCM);

		request.addProperty("uid", uid);
		request.addProperty("token", token);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.setOutputSoapObject(request);

		// Blocks until the server answers; network or parsing failures surface as IOException or
		// XmlPullParserException to the caller.
		new HttpTransportSE(Proporties.URL).call(Proporties.SOAP_ACTION_GCM,
				envelope);

		// The cast requires the reply to be a simple string value.
		return (String) envelope.getResponse();

	}

}
