package com.talrodex.litmus.core.interfaces;

import com.talrodex.litmus.core.businessobjects.LitmusWallBO;

import java.util.ArrayList;

/**
 * Receives the built walls, or a failure when none could be built.
 */
public interface LitmusWallResponseListener {

    public void onWallInfoReceived(ArrayList<LitmusWallBO> arrLitmusWallBOs);

    public void onWallInfoRequestFailed();
}
