package com.talrodex.litmus.core.interfaces;

/**
 * Told the title to show.
 */
public interface LitmusOnTitleChangeListener {

    public void OnTitleChange(String strTitle);
}
