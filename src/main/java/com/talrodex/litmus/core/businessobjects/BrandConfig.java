/*
 * Serializable brand setting with a single chat flag that starts true; toString renders it as
 * BrandConfig{isChatEnabled=true} or with false.
 */
package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;

public class BrandConfig implements Serializable {

    boolean isChatEnabled = true;

    public boolean isChatEnabled() {
        return isChatEnabled;
    }

    public void setChatEnabled(boolean chatEnabled) {
        isChatEnabled = chatEnabled;
    }

    @Override
    public String toString() {
        return "BrandConfig{" +
                "isChatEnabled=" + isChatEnabled +
                '}';
    }
}
