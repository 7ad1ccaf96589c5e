/*
 * Holds one permission name, C2D_MESSAGE, as a string constant.
 */
package com.dalbetec.activity;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.dalbetec.activity.permission.C2D_MESSAGE";
	}
}
