package com.talrodex.litmus.core.interfaces;

/**
 * Receives a parsed response (a business object, a list or a JSON object), a failure message, or a
 * connection failure, each with the request code.
 */
public interface LitmusResponseParserListener {

    public void onSuccess(Object oResponse, int nRequestCode);

    public void onFailure(String strMessage, int nRequestCode);

    public void onConnectionFail(int nRequestCode);
}
