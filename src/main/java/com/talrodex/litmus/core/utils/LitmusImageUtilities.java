package com.talrodex.litmus.core.utils;

/**
 * The core's name for the image helpers of the promotions library: every method the core calls
 * (fit, crop, rotate, read, compress) is inherited from
 * {@link com.talrodex.librarylitmusli.utilities.LitmusImageUtilities}.
 */
public class LitmusImageUtilities extends com.talrodex.librarylitmusli.utilities.LitmusImageUtilities {
}
