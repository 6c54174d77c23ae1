package com.talrodex.litmus.core.interfaces;

/**
 * Options picked in the review options popup.
 */
public interface LitmusReviewOptionsSeletedListener {

    public void tellBoss(boolean isSelected);

    public void notifyMe(boolean isSelected);

    public void shareOptionSelected(boolean isFacebook, boolean isTwitter);
}
