package com.talrodex.litmus.core.businessobjects;

/**
 * The trend of one whole period (today, last week, ...) for the score comparison. The users rated
 * and the promoter, passive and detractor counts are kept in the LitmusTrendBO fields; the rating
 * is the period's average already formatted as text.
 */
public class LitmusTrendBONew extends LitmusTrendBO
{
    private static final long serialVersionUID = 1L;
    private String strRating;

    public LitmusTrendBONew(String strRating, int nUsersRated, long lPromoters, long lPassives, long lDetractors,
                            int nTrendType, int nTrendSubType)
    {
        super(nTrendType, nTrendSubType);
        this.strRating = strRating;
        setNumberOfUsersRated(nUsersRated);
        LitmusAnalyticsNPSBO oLitmusAnalyticsNPSBO = new LitmusAnalyticsNPSBO();
        oLitmusAnalyticsNPSBO.setNumberOfPromoters(lPromoters);
        oLitmusAnalyticsNPSBO.setNumberOfPassives(lPassives);
        oLitmusAnalyticsNPSBO.setNumberOfDetracters(lDetractors);
        setLitmusAnalyticsNPSBO(oLitmusAnalyticsNPSBO);
    }

    public String getRating()
    {
        return strRating;
    }

    public int getUsersRated()
    {
        return (int) getNumberOfUsersRated();
    }

    public long getPromoters()
    {
        return getLitmusAnalyticsNPSBO().getNumberOfPromoters();
    }

    public long getDetractors()
    {
        return getLitmusAnalyticsNPSBO().getNumberOfDetracters();
    }
}
