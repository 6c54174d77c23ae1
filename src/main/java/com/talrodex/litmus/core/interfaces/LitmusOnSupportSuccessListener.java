package com.talrodex.litmus.core.interfaces;

import com.talrodex.litmus.core.businessobjects.LitmusUserServerBO;

import java.util.ArrayList;

/**
 * Receives the servers active for a user, or a failure.
 */
public interface LitmusOnSupportSuccessListener {

    public void onSuccess(ArrayList<LitmusUserServerBO> arrUserServerBOs);

    public void onFailed();
}
