/*
 * Serializable holder for the call-to-action of an offer: content type, action type, landing page
 * and button text, set and read through plain accessors.
 */
package com.talrodex.librarylitmusli.businessobjects;

import java.io.Serializable;

public class CallToActionBO implements Serializable {

    /**
     * A fixed version id keeps earlier serialized instances readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String strContentType, strActionType, strLandingPage, strCallToActionText;

    public String getContentType() { return strContentType; }
    public void setContentType(String strContentType) { this.strContentType = strContentType; }
    public String getActionType() { return strActionType; }
    public void setActionType(String strActionType) { this.strActionType = strActionType; }
    public String getLandingPage() { return strLandingPage; }
    public void setLandingPage(String strLandingPage) { this.strLandingPage = strLandingPage; }
    public String getCallToActionText() { return strCallToActionText; }
    public void setCallToActionText(String strCallToActionText) { this.strCallToActionText = strCallToActionText; }
}
