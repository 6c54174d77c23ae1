package com.talrodex.litmus.core.interfaces;

/**
 * Outcome of a logout.
 */
public interface LitmusOnLogoutClickListener {

    public void onSuccess(boolean isSuccess);
}
