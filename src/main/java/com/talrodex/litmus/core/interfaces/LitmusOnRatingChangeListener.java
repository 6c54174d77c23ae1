package com.talrodex.litmus.core.interfaces;

import com.talrodex.litmus.core.businessobjects.LitmusQuestionRatingBO;

import java.util.ArrayList;

/**
 * Steps of the three-step rating: score, detailed feedback and review, each done or cancelled.
 */
public interface LitmusOnRatingChangeListener {

    public void onRatingDone(int nScore, int nType);

    public void onRatingCancel();

    public void onDetailedFeedbackDone(ArrayList<LitmusQuestionRatingBO> arrQuestionRatingBOs);

    public void onDetailedFeedbackCancel();

    public void onReviewDone(String strReview, boolean isNotifyMe, String strPhotoPath);

    public void onReviewCancel();
}
