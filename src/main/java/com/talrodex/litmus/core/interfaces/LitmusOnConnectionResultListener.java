package com.talrodex.litmus.core.interfaces;

/**
 * Receives the raw response of a request, its request code, and the flag that callers read as an
 * error (the task passes isCancelled()).
 */
public interface LitmusOnConnectionResultListener {

    public void onResultReceived(String strResult, int nRequestCode, boolean isError);
}
