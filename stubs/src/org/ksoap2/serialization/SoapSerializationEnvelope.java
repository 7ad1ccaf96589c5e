// Stand-in for ksoap2's SoapSerializationEnvelope: carries the request SoapObject out and the
// result text back.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/**
 * Results come back as plain String, not ksoap2's SoapPrimitive.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

	private SoapObject request;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(SoapObject request) {
		this.request = request;
	}

	/** The result of the last call as a String (null when the server sent none). */
	public Object getResponse() {
		return response;
	}

	@Override
	protected void writeBody(StringBuilder xml) {
		if (request != null) {
			request.write(xml);
		}
	}
}
