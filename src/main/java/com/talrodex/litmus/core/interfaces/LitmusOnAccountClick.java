package com.talrodex.litmus.core.interfaces;

import java.io.Serializable;

/**
 * Told the item picked from a list dialog. Serializable so it can travel in a Bundle;
 * implementations must serialize too.
 */
public interface LitmusOnAccountClick extends Serializable {

    public void onAccountClick(Object oItem);
}
