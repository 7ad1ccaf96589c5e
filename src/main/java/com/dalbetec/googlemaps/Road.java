/*
 * Route data; both arrays start empty rather than null.
 */
package com.dalbetec.googlemaps;

public class Road {

    public double mRoute[][] = new double[0][];
    public Point mPoints[] = new Point[0];
    public String mName;
    public String mDescription;
    public int mColor;
    public int mWidth;
}
