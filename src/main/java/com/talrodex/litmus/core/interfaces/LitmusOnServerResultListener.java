package com.talrodex.litmus.core.interfaces;

import com.talrodex.litmus.core.businessobjects.LitmusUserServerBO;

import java.util.ArrayList;

/**
 * Receives the servers found for a user name, with the request code.
 */
public interface LitmusOnServerResultListener {

    public void onServerSuccess(ArrayList<LitmusUserServerBO> arrUserServerBOs, int nRequestCode);
}
