/*
 * Serializable description of one field entry with an id, a display name, a sequence number and
 * visibility and read-only flags, all set through plain accessors.
 */
package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;

public class AccordianListBO implements Serializable {

    /**
     * A new entry starts visible and editable, with null strings and sequence 0, until the setters
     * change it.
     */
    private boolean isVisible = true;
    private boolean readonly = false;
    private String fieldid;
    private String displayname;
    private int sequence;

    public String getFieldid() {
        return fieldid;
    }

    public void setFieldid(String fieldid) {
        this.fieldid = fieldid;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public boolean isReadonly() {
        return readonly;
    }

    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
