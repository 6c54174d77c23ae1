package com.talrodex.litmus.core.interfaces;

/**
 * Told when a view has finished drawing.
 */
public interface LitmusOnDrawCompleteListener {

    public void onDrawComplete();
}
