package com.talrodex.litmus.core.businessobjects;

import com.talrodex.litmus.core.utils.DateTimeUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Business object class for Litmus Trend information
 */
public class LitmusTrendBO implements Serializable {

    /**
     * nTrendType is stored but never read in this class.
     */
    public static final int TREND_TYPE_PRIMARY = 1;
    public static final int TREND_TYPE_DETAILED = 2;

    /**
     * Values 0 to 4 select the date format in fnGetXAxisLabel. HOURLY is 0, the same as an unset
     * int.
     */
    public static final int TREND_SUB_TYPE_HOURLY = 0;
    public static final int TREND_SUB_TYPE_DAILY = 1;
    public static final int TREND_SUB_TYPE_WEEKLY = 2;
    public static final int TREND_SUB_TYPE_MONTHLY = 3;
    public static final int TREND_SUB_TYPE_YEARLY = 4;

    private String strId;
    private String strBrandId;
    private String strTime;

    private long lNumberOfUsersRated, lNumberOfUsersRatedPrimaryRating;
    private int nMainRaterType;
    /**
     * May be null. fnGetPrimaryAverageRating treats null as an empty list, and the getter hands
     * out this same list, so changes made through it change the computed average.
     */
    private ArrayList<LitmusAnalyticsBO> arrPrimaryLitmusAnalyticsLitmusBOs;
    private LitmusAnalyticsNPSBO oLitmusAnalyticsNPSBO;

    private int nTrendType, nTrendSubType;

    public LitmusTrendBO(int nTrendType, int nTrendSubType) {
        this.nTrendType = nTrendType;
        this.nTrendSubType = nTrendSubType;
    }

    /**
     * Leaves nTrendType at 0, which matches neither trend type constant. It also leaves
     * nTrendSubType at 0, so labels use the hourly format.
     */
    public LitmusTrendBO() {

    }

    public LitmusAnalyticsNPSBO getLitmusAnalyticsNPSBO() {
        return oLitmusAnalyticsNPSBO;
    }

    public void setLitmusAnalyticsNPSBO(LitmusAnalyticsNPSBO oLitmusAnalyticsNPSBO) {
        this.oLitmusAnalyticsNPSBO = oLitmusAnalyticsNPSBO;
    }

    public ArrayList<LitmusAnalyticsBO> getPrimaryLitmusAnalyticsLitmusBOs() {
        return arrPrimaryLitmusAnalyticsLitmusBOs;
    }

    public void setPrimaryLitmusAnalyticsLitmusBOs(ArrayList<LitmusAnalyticsBO> arrPrimaryLitmusAnalyticsLitmusBOs) {
        this.arrPrimaryLitmusAnalyticsLitmusBOs = arrPrimaryLitmusAnalyticsLitmusBOs;
    }

    /**
     * @return the strId
     */
    public String getId() {
        return strId;
    }

    /**
     * @param strId the strId to set
     */
    public void setId(String strId) {
        this.strId = strId;
    }

    /**
     * @return the strBrandId
     */
    public String getBrandId() {
        return strBrandId;
    }

    /**
     * @param strBrandId the strBrandId to set
     */
    public void setBrandId(String strBrandId) {
        this.strBrandId = strBrandId;
    }

    /**
     * @return the strTime
     */
    public String getTime() {
        return strTime;
    }

    /**
     * @param strTime the strTime to set
     */
    public void setTime(String strTime) {
        this.strTime = strTime;
    }

    /**
     * @return the lNumberOfUsersRated
     */
    public long getNumberOfUsersRated() {
        return lNumberOfUsersRated;
    }

    /**
     * @param lNumberOfUsersRated the lNumberOfUsersRated to set
     */
    public void setNumberOfUsersRated(long lNumberOfUsersRated) {
        this.lNumberOfUsersRated = lNumberOfUsersRated;
    }

    /**
     * @return the lNumberOfUsersRatedPrimaryRating
     */
    public long getNumberOfUsersRatedPrimaryRating() {
        return lNumberOfUsersRatedPrimaryRating;
    }

    /**
     * @param lNumberOfUsersRatedPrimaryRating the lNumberOfUsersRatedPrimaryRating to set
     */
    public void setNumberOfUsersRatedPrimaryRating(long lNumberOfUsersRatedPrimaryRating) {
        this.lNumberOfUsersRatedPrimaryRating = lNumberOfUsersRatedPrimaryRating;
    }

    /**
     * @return the nMainRaterType
     */
    public int getMainRaterType() {
        return nMainRaterType;
    }

    /**
     * @param nMainRaterType the nMainRaterType to set
     */
    public void setMainRaterType(int nMainRaterType) {
        this.nMainRaterType = nMainRaterType;
    }

    /**
     * @return the average of the primary ratings, weighted by the number of users per rating value
     */
    public double fnGetPrimaryAverageRating() {

        // Weighted mean. For example, rating 5 from 3 users and rating 4 from 1 user gives (15 +
        // 4) / 4 = 4.75.
        long lNumberOfUser = 0, lValue = 0;
        LitmusAnalyticsBO oLitmusAnalyticsBO = null;
        if (this.arrPrimaryLitmusAnalyticsLitmusBOs != null) {
            for (int i = 0; i < this.arrPrimaryLitmusAnalyticsLitmusBOs.size(); i++) {
                // A null element in the list throws NullPointerException here.
                oLitmusAnalyticsBO = this.arrPrimaryLitmusAnalyticsLitmusBOs.get(i);

                long lNumberOfUsersRated = oLitmusAnalyticsBO.getNumberOfUsersRated();
                lValue += oLitmusAnalyticsBO.getRatingValue() * lNumberOfUsersRated;
                lNumberOfUser += lNumberOfUsersRated;

            }
        }

        // Multiplying by 1.0 forces floating-point division, so 19 / 4 gives 4.75, not 4. Zero
        // users, from a null list, an empty list or all-zero counts, returns 0.0 instead of NaN.
        return lNumberOfUser != 0 ? lValue * 1.0 / lNumberOfUser : 0.0;

    }

    /**
     * @param lDividend value to divide
     * @param lDivisor  value to divide by
     * @return dividend / divisor percentage
     */
    public double fnGetPercentage(long lDividend, long lDivisor) {
        // A zero divisor returns 0 instead of Infinity or NaN. For example, 3 of 12 gives 25.0.
        return (lDivisor != 0) ? lDividend * 100.0 / lDivisor : 0;
    }

    public String fnGetXAxisLabel() {
        String strX = "";
        // Daily and weekly share the same format. Any other sub-type leaves the label as an empty
        // string.
        switch (nTrendSubType) {
            case TREND_SUB_TYPE_HOURLY:
                strX = DateTimeUtils.fnFormatTrendDate(strTime, "HH:mm");
                break;
            case TREND_SUB_TYPE_DAILY:
                strX = DateTimeUtils.fnFormatTrendDate(strTime, "dd-MMM");
                break;
            case TREND_SUB_TYPE_WEEKLY:
                strX = DateTimeUtils.fnFormatTrendDate(strTime, "dd-MMM");
                break;
            case TREND_SUB_TYPE_MONTHLY:
                strX = DateTimeUtils.fnFormatTrendDate(strTime, "MMM-yy");
                break;
            case TREND_SUB_TYPE_YEARLY:
                strX = DateTimeUtils.fnFormatTrendDate(strTime, "yyyy");
                break;
        }
        return strX;
    }
}
