package com.talrodex.litmus.core.utils;

/**
 * <b>LitmusConstants</b> interface holds the constants shared by the core classes that implement it.
 */
public interface LitmusConstants {

    /**
     * Titles of the three NPS rating groups, in the order the rating filter builds them: ratings
     * 0-6, 7-8 and 9-10 (see RatingsGroupAdapter.fnGetSelectedRatings).
     */
    String[] GROUPS_RATING_TITLES = {"Detractors", "Passives", "Promoters"};
}
