package com.talrodex.litmus.core.interfaces;

import java.io.Serializable;

/**
 * Told when the thank-you dialog closes. Serializable so it can travel in a Bundle;
 * implementations must serialize too.
 */
public interface LitmusThankyouListener extends Serializable {

    public void onClose();
}
