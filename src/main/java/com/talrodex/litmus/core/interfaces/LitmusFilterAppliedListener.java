package com.talrodex.litmus.core.interfaces;

import com.talrodex.litmus.core.businessobjects.LitmusFilterBO;

/**
 * Told the filter the user applied on the filter options screen.
 */
public interface LitmusFilterAppliedListener {

    public void onFilterApplied(LitmusFilterBO oLitmusFilterBO);
}
