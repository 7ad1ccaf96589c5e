package com.dalbetec.activity;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
