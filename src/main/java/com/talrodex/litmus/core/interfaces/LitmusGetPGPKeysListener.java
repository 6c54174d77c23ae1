package com.talrodex.litmus.core.interfaces;

/**
 * Receives the three PGP key strings once they are loaded.
 */
public interface LitmusGetPGPKeysListener {

    public void onKeysReceived(String strPGPPublicKey, String strPGPPrivateKey, String strPGPPassPhrase);
}
