package com.talrodex.litmus.core.interfaces;

import java.util.List;

/**
 * Told the project list after it was reordered, dismissed from or restored.
 */
public interface OnProjectSortSelectionChange {

    public void onListUpdated(List items);
}
