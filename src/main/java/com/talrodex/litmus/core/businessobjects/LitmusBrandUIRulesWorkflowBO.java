/*
 * Pairs a list of conditions with a list of actions for one UI-rules workflow, as a serializable
 * bean whose getters and setters store and return the lists as given.
 */
package com.talrodex.litmus.core.businessobjects;

import com.talrodex.litmus.core.utils.LitmusConstants;

import java.io.Serializable;
import java.util.ArrayList;

public class LitmusBrandUIRulesWorkflowBO implements Serializable, LitmusConstants {

    /**
     * Both lists stay null until set. Nothing here checks that conditions and actions match in
     * count or order.
     */
    private ArrayList<LitmusBrandUIRulesWorkflowConditionBO> litmusBrandUIRulesWorkflowConditionBOS;
    private ArrayList<LitmusBrandUIRulesWorkflowActionBO> litmusBrandUIRulesWorkflowActionBOS;


    public ArrayList<LitmusBrandUIRulesWorkflowConditionBO> getLitmusBrandUIRulesWorkflowConditionBOS() {
        return litmusBrandUIRulesWorkflowConditionBOS;
    }

    public void setLitmusBrandUIRulesWorkflowConditionBOS(ArrayList<LitmusBrandUIRulesWorkflowConditionBO> litmusBrandUIRulesWorkflowConditionBOS) {
        this.litmusBrandUIRulesWorkflowConditionBOS = litmusBrandUIRulesWorkflowConditionBOS;
    }

    public ArrayList<LitmusBrandUIRulesWorkflowActionBO> getLitmusBrandUIRulesWorkflowActionBOS() {
        return litmusBrandUIRulesWorkflowActionBOS;
    }

    public void setLitmusBrandUIRulesWorkflowActionBOS(ArrayList<LitmusBrandUIRulesWorkflowActionBO> litmusBrandUIRulesWorkflowActionBOS) {
        this.litmusBrandUIRulesWorkflowActionBOS = litmusBrandUIRulesWorkflowActionBOS;
    }
}
