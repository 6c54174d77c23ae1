package com.talrodex.litmus.core.interfaces;

import com.talrodex.litmus.core.businessobjects.LitmusBrandCustomFieldBO;

import java.util.ArrayList;

/**
 * Receives the custom fields with their dataset values loaded, and the request code.
 */
public interface LitmusOnDataSetResultListener {

    public void onResultReceived(ArrayList<LitmusBrandCustomFieldBO> arrCustomFieldBOs, int nRequestCode);
}
