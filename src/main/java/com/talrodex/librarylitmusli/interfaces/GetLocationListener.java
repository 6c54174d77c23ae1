package com.talrodex.librarylitmusli.interfaces;

/**
 * Callback for a new position, given as latitude, longitude and accuracy.
 */
public interface GetLocationListener {
    public void onLocationChanged(double latitude, double longitude, float fAccuracy);
}
