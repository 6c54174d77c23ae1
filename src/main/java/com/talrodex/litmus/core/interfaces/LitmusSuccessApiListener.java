package com.talrodex.litmus.core.interfaces;

/**
 * Listener type held by the feed action screens; they call no member of it.
 */
public interface LitmusSuccessApiListener {
}
