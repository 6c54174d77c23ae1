package com.talrodex.litmus.core.interfaces;

import com.talrodex.litmus.core.businessobjects.LitmusTagBO;

/**
 * Told which tag chip the user asked to delete.
 */
public interface LitmusDeleteTagListener {

    public void fnOnDelete(LitmusTagBO oLitmusTagBO);
}
