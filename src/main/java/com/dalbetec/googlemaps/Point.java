/*
 * Holds a map point's name, description, icon URL and coordinates.
 */
package com.dalbetec.googlemaps;

public class Point {

    public String mName;
    String mDescription;
    String mIconUrl;
    double mLatitude;
    double mLongitude;

}
