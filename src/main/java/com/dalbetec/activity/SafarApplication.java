/*
 * Tells the GreenDroid application base class that AccueilSafarActivity is the app's home
 * activity.
 */
package com.dalbetec.activity;

import greendroid.app.GDApplication;

public class SafarApplication extends GDApplication{
	
    @Override
    public Class<AccueilSafarActivity> getHomeActivityClass() {
        return AccueilSafarActivity.class;
    }

}
