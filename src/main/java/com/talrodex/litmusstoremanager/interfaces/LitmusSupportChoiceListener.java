/*
 * Listener with two no-argument callbacks for support choices, marked Serializable for storage.
 */
package com.talrodex.litmusstoremanager.interfaces;

import java.io.Serializable;

public interface LitmusSupportChoiceListener extends Serializable {

    public void onReportBugClick();

    public void onSuggestFeatureClick();

}
