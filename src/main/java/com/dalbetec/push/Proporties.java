/*
 * Holds the GCM sender ID, a preference key, and the SOAP namespace, endpoint, action and method
 * name that ClientGCM uses to register a device.
 */
package com.dalbetec.push;

public class Proporties {

	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	public static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";

	public static final String NAMESPACE = "http://localhost/service/GCM";
	public static final String URL = "http://www.push-server.example/service/GCM/service/server.php";
	public static final String SOAP_ACTION_GCM = "http://localhost/service/GCM/setDevice";
	public static final String METHOD_NAME_GCM = "setDevice";

}
