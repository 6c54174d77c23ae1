/*
 * Serializable type with two private string coordinate fields and no accessors.
 */
package com.talrodex.librarylitmusli.businessobjects;

import java.io.Serializable;

public class LitmusGeotificationBO implements Serializable {

    private String dLongitude, dLatitude;
}
