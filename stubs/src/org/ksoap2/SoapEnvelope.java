// Stand-in for ksoap2's SoapEnvelope: writes the SOAP 1.1 request document and reads the result
// (or the fault) out of the response document.
package org.ksoap2;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Unlike ksoap2, a Fault makes parsing throw a plain IOException holding only the faultstring,
 * where ksoap2 produces a SoapFault. The result is kept only as text, so a complex result loses
 * its structure: only the response's first child element counts, and the text of its nested
 * elements is joined without their tags.
 */
public class SoapEnvelope {

	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public final int version;

	/** Text of the result element of the last response; null if it was nil or absent. */
	protected Object response;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	/** The whole request document. */
	public String createRequest() {
		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<soapenv:Envelope xmlns:soapenv=\"").append(ENV).append("\">");
		xml.append("<soapenv:Body>");
		writeBody(xml);
		xml.append("</soapenv:Body></soapenv:Envelope>");
		return xml.toString();
	}

	/** Appends the Body's content; subclasses write the request object here. */
	protected void writeBody(StringBuilder xml) {
	}

	/**
	 * Reads a response document. The Body's first element is the response element and its first
	 * child element the result; a response element with no child is its own result. A Fault in
	 * the Body throws an IOException carrying the faultstring.
	 */
	public void parseResponse(InputStream in) throws IOException, XmlPullParserException {
		response = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(in, null);
		parser.nextTag();
		if (!"Envelope".equals(parser.getName())) {
			throw new XmlPullParserException("not a SOAP envelope: " + parser.getName(), parser, null);
		}
		boolean body = false;
		while (nextChild(parser, 1)) {
			if ("Body".equals(parser.getName())) {
				body = true;
				break;
			}
		}
		if (!body) {
			throw new XmlPullParserException("SOAP envelope without Body", parser, null);
		}
		if (!nextChild(parser, 2)) {
			return;
		}
		if ("Fault".equals(parser.getName())) {
			String faultcode = null;
			String faultstring = null;
			while (nextChild(parser, 3)) {
				String name = parser.getName();
				String text = readText(parser);
				if ("faultcode".equals(name)) {
					faultcode = text;
				} else if ("faultstring".equals(name)) {
					faultstring = text;
				}
			}
			throw new IOException(faultstring != null ? faultstring : "SOAP fault " + faultcode);
		}
		// The response element: its first child element is the result, or else its own text.
		StringBuilder ownText = new StringBuilder();
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.TEXT) {
				ownText.append(parser.getText());
			} else if (event == XmlPullParser.START_TAG) {
				response = "true".equals(parser.getAttributeValue(XSI, "nil")) ? null : readText(parser);
				return;
			} else if (event == XmlPullParser.END_TAG || event == XmlPullParser.END_DOCUMENT) {
				response = ownText.toString();
				return;
			}
		}
	}

	/**
	 * Moves to the next element one level below the open element at the given depth; false once
	 * that element ends.
	 */
	private static boolean nextChild(XmlPullParser parser, int depth) throws IOException,
			XmlPullParserException {
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of SOAP response", parser, null);
			}
			if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
				return false;
			}
			if (event == XmlPullParser.START_TAG && parser.getDepth() == depth + 1) {
				return true;
			}
		}
	}

	/** All the text inside the current element, entities decoded; ends on its end tag. */
	private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
		int depth = parser.getDepth();
		StringBuilder text = new StringBuilder();
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
				return text.toString();
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of SOAP response", parser, null);
			}
		}
	}
}
