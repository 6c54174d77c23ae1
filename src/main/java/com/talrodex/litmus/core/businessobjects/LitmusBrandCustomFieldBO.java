/*
 * Describes one configurable field of a brand as a serializable bean. It holds the field's ids,
 * name, data type, order, selection mode, data source and reference values, plus flags for search,
 * visibility, read-only state, accordion and inbox display, and back dating. Every member except
 * toString is a getter or setter that stores or returns the value as given, so the lists and the
 * data-source object are shared with the caller.
 */
package com.talrodex.litmus.core.businessobjects;

import com.talrodex.litmus.core.utils.LitmusConstants;

import java.io.Serializable;
import java.util.ArrayList;

public class LitmusBrandCustomFieldBO implements Serializable, LitmusConstants {

    private String fieldId;
    private String groupId;
    /**
     * Explicitly null, the same as the default, so getName returns null until setName runs and
     * toString then prints 'null'.
     */
    private String name = null;
    private boolean search;
    private boolean isCustomField;
    private String dataType;
    /**
     * seqNo and customParameterType are ints that read 0 until set, so an unset value cannot be
     * told apart from one set to 0.
     */
    private int seqNo;
    private boolean isMultiSelect;
    private int customParameterType;
    private LitmusBrandCustomFieldDataSourceBO litmusBrandCustomFieldDataSourceBO;
    /**
     * A plain flag read by isSet and written by setSet; no other setter in this class changes it.
     */
    private boolean isSet;
    /**
     * isVisible starts true and isReadOnly starts false, so a new instance is shown and editable
     * unless a setter changes that.
     */
    private boolean isVisible = true;
    private boolean isReadOnly = false;
    private ArrayList<String> referencevalues;
    private String closureFeedId;
    private boolean hideInAccordian;
    /**
     * Starts false, the same as the boolean default, so back dating stays off until
     * setBack_date_enabled(true) is called.
     */
    private  boolean back_date_enabled = false;
    private boolean singleRequestInitiation;
    private boolean mShouldDisplayInLinked;
    private boolean show_in_inbox;
    /**
     * Has no access modifier, so other classes in this package can read or replace the list
     * directly without going through the setter.
     */
    ArrayList<LitmusCustomFieldDataSetValue> litmusCustomFieldDataSetValues;

    public ArrayList<LitmusCustomFieldDataSetValue> getLitmusCustomFieldDataSetValues() {
        return litmusCustomFieldDataSetValues;
    }

    public void setLitmusCustomFieldDataSetValues(ArrayList<LitmusCustomFieldDataSetValue> litmusCustomFieldDataSetValues) {
        this.litmusCustomFieldDataSetValues = litmusCustomFieldDataSetValues;
    }

    public boolean isHideInAccordian() {
        return hideInAccordian;
    }

    public void setHideInAccordian(boolean hideInAccordian) {
        this.hideInAccordian = hideInAccordian;
    }

    public boolean isSet() {
        return isSet;
    }

    public void setSet(boolean set) {
        isSet = set;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCustomField() {
        return isCustomField;
    }

    public void setCustomField(boolean customField) {
        isCustomField = customField;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public boolean isMultiSelect() {
        return isMultiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        isMultiSelect = multiSelect;
    }

    public boolean isSearch() {
        return search;
    }

    public void setSearch(boolean search) {
        this.search = search;
    }

    public LitmusBrandCustomFieldDataSourceBO getLitmusBrandCustomFieldDataSourceBO() {
        return litmusBrandCustomFieldDataSourceBO;
    }

    public void setLitmusBrandCustomFieldDataSourceBO(LitmusBrandCustomFieldDataSourceBO litmusBrandCustomFieldDataSourceBO) {
        this.litmusBrandCustomFieldDataSourceBO = litmusBrandCustomFieldDataSourceBO;
    }

    public int getCustomParameterType() {
        return customParameterType;
    }

    public void setCustomParameterType(int customParameterType) {
        this.customParameterType = customParameterType;
    }

    public boolean isReadOnly() {
        return isReadOnly;
    }

    public void setReadOnly(boolean readOnly) {
        isReadOnly = readOnly;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public ArrayList<String> getReferencevalues() {
        return referencevalues;
    }

    public void setReferencevalues(ArrayList<String> referencevalues) {
        this.referencevalues = referencevalues;
    }

    public String getClosureFeedId() {
        return closureFeedId;
    }

    public void setClosureFeedId(String closureFeedId) {
        this.closureFeedId = closureFeedId;
    }

    public boolean isBack_date_enabled() {
        return back_date_enabled;
    }

    public void setBack_date_enabled(boolean back_date_enabled) {
        this.back_date_enabled = back_date_enabled;
    }

    public boolean isSingleRequestInitiation() {
        return singleRequestInitiation;
    }

    public void setSingleRequestInitiation(boolean singleRequestInitiation) {
        this.singleRequestInitiation = singleRequestInitiation;
    }

    /**
     * The accessors keep the m prefix of the field, and no unprefixed accessor exists, so callers
     * must use these exact names.
     */
    public boolean ismShouldDisplayInLinked() {
        return mShouldDisplayInLinked;
    }

    public void setmShouldDisplayInLinked(boolean mShouldDisplayInLinked) {
        this.mShouldDisplayInLinked = mShouldDisplayInLinked;
    }

    public boolean isShow_in_inbox() {
        return show_in_inbox;
    }

    public void setShow_in_inbox(boolean show_in_inbox) {
        this.show_in_inbox = show_in_inbox;
    }

    /**
     * Prints every field, including the data-source object and the data-set values through their
     * own toString, so the output grows with those nested objects.
     */
    @Override
    public String toString() {
        return "LitmusBrandCustomFieldBO{" +
                "fieldId='" + fieldId + '\'' +
                ", groupId='" + groupId + '\'' +
                ", name='" + name + '\'' +
                ", search=" + search +
                ", isCustomField=" + isCustomField +
                ", dataType='" + dataType + '\'' +
                ", seqNo=" + seqNo +
                ", isMultiSelect=" + isMultiSelect +
                ", customParameterType=" + customParameterType +
                ", isSet=" + isSet +
                ", isVisible=" + isVisible +
                ", isReadOnly=" + isReadOnly +
                ", referencevalues=" + referencevalues +
                ", closureFeedId='" + closureFeedId + '\'' +
                ", hideInAccordian=" + hideInAccordian +
                ", back_date_enabled=" + back_date_enabled +
                ", singleRequestInitiation=" + singleRequestInitiation +
                ", mShouldDisplayInLinked=" + mShouldDisplayInLinked +
                ", show_in_inbox=" + show_in_inbox +
                ", litmusBrandCustomFieldDataSourceBO=" + litmusBrandCustomFieldDataSourceBO +
                ", litmusCustomFieldDataSetValues=" + litmusCustomFieldDataSetValues +
                '}';
    }
}
