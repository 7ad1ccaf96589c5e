// Stand-in for ksoap2's SoapObject: the method element of a request, with its named properties.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike ksoap2, each property value is written as its toString text with no xsi:type attribute,
 * so a nested SoapObject is not written as child elements.
 */
public class SoapObject {

	private final String namespace;
	private final String name;
	private final List<String> propertyNames = new ArrayList<String>();
	private final List<Object> propertyValues = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public void addProperty(String name, Object value) {
		propertyNames.add(name);
		propertyValues.add(value);
	}

	/** The method element in its namespace, one child element per property. */
	void write(StringBuilder xml) {
		xml.append("<n0:").append(name).append(" xmlns:n0=\"").append(escape(namespace)).append("\">");
		for (int i = 0; i < propertyNames.size(); i++) {
			String property = propertyNames.get(i);
			Object value = propertyValues.get(i);
			if (value == null) {
				xml.append('<').append(property).append("/>");
			} else {
				xml.append('<').append(property).append('>').append(escape(value.toString()))
						.append("</").append(property).append('>');
			}
		}
		xml.append("</n0:").append(name).append('>');
	}

	private static String escape(String text) {
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				out.append("&amp;");
				break;
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '"':
				out.append("&quot;");
				break;
			default:
				out.append(c);
			}
		}
		return out.toString();
	}
}
