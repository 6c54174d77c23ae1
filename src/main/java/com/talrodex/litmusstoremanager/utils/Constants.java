/*
 * Compile-time constants: an intent parameter key, geofence radius and two named locations,
 * account and app IDs, and feature flags.
 */
package com.talrodex.litmusstoremanager.utils;

public interface Constants {

    public static final String PARAM_APP_ID = "param_app_id";

    public static final boolean IS_GEOFENCE_FEATURE_ENABLED = true;

    /**
     * The radius is in meters and goes with the coordinate pairs that follow.
     */
    public static final int GEOFENCE_RADIUS_IN_METERS = 50;
    /**
     * Each latitude/longitude pair is in decimal degrees and matches one identifier below.
     */
    public static final double LITMUS_MUMBAI_LATITUDE = 19.0716920;
    public static final double LITMUS_MUMBAI_LONGITUDE = 72.875997;
    public static final double LITMUS_BANGALORE_LATITUDE = 12.9118511;
    public static final double LITMUS_BANGALORE_LONGITUDE = 77.6329914;

    public static final String LITMUS_MUMBAI_IDENTIFIER = "Litmus Mumbai";
    public static final String LITMUS_BANGALORE_IDENTIFIER = "Litmus Bangalore";

    public static final String APOLLO_MUNICH_ACCOUNT_ID =  "59f88e812c56e208e32090a3";
    public static final String DAILY_MOOD_METER_ANDROID_APP_ID_FOR_STAGING = "kjyc_android";
    public static final String DAILY_MOOD_METER_BANGALORE_APP_ID_FOR_STAGING = "kjyc_bangalore";
    public static final String DAILY_MOOD_METER_MUMBAI_APP_ID_FOR_STAGING = "kjyc_mumbai";

    /**
     * These flags are compile-time constants, so they are inlined into any code that reads them,
     * and changing one needs those callers recompiled.
     */
    public static final boolean LW_WALL_ENABLE_ONLY_TABLET = true;
    public static final boolean LW_WALL_ENABLE_TO_ALL = false;
    public static final boolean LW_WALL_STAGING_ENABLED = true;
}
