/*
 * Holds one LitmusTrendBONew per reporting period, so today's, yesterday's, this and last week's,
 * this and last month's and this and last year's trends can be passed around together as one
 * serializable value. The eight-argument constructor fills all eight of those periods in one step,
 * and each of them also has a getter and setter for later replacement. Nothing is computed here:
 * the object only stores references to trend objects built elsewhere, and null is accepted in
 * every slot.
 */
package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;

public class LitmusCurrentScoreTrendBONew implements Serializable
{
    /**
     * The only field named in the singular. Each of the others keeps the plural BOs suffix in its
     * field and accessor names, though each still holds a single trend object.
     */
    private LitmusTrendBONew todayTrendBO;
    private LitmusTrendBONew thisMonthTrendBOs;
    private LitmusTrendBONew thisWeekTrendBOs;
    private LitmusTrendBONew thisYearTrendBOs;
    private LitmusTrendBONew yesterdayTrendBOs;
    
    /**
     * Fields for the previous periods. The constructor takes them after the current-period fields
     * and yesterday.
     */
    private LitmusTrendBONew lastMonthTrendBOs;
    private LitmusTrendBONew lastWeekTrendBOs;
    private LitmusTrendBONew lastYearTrendBOs;
    
    private LitmusTrendBONew lastCustomTrendBOs;
    private LitmusTrendBONew thisCustomTrendBOs;

    public LitmusTrendBONew getTodayTrendBO()
    {
        return todayTrendBO;
    }

    public void setTodayTrendBO(LitmusTrendBONew todayTrendBO)
    {
        this.todayTrendBO = todayTrendBO;
    }

    public LitmusTrendBONew getThisMonthTrendBOs()
    {
        return thisMonthTrendBOs;
    }

    public void setThisMonthTrendBOs(LitmusTrendBONew thisMonthTrendBOs)
    {
        this.thisMonthTrendBOs = thisMonthTrendBOs;
    }

    public LitmusTrendBONew getThisWeekTrendBOs()
    {
        return thisWeekTrendBOs;
    }

    public void setThisWeekTrendBOs(LitmusTrendBONew thisWeekTrendBOs)
    {
        this.thisWeekTrendBOs = thisWeekTrendBOs;
    }

    public LitmusTrendBONew getThisYearTrendBOs()
    {
        return thisYearTrendBOs;
    }

    public void setThisYearTrendBOs(LitmusTrendBONew thisYearTrendBOs)
    {
        this.thisYearTrendBOs = thisYearTrendBOs;
    }

    public LitmusTrendBONew getYesterdayTrendBOs()
    {
        return yesterdayTrendBOs;
    }

    public void setYesterdayTrendBOs(LitmusTrendBONew yesterdayTrendBOs)
    {
        this.yesterdayTrendBOs = yesterdayTrendBOs;
    }

    public LitmusTrendBONew getLastMonthTrendBOs()
    {
        return lastMonthTrendBOs;
    }

    public void setLastMonthTrendBOs(LitmusTrendBONew lastMonthTrendBOs)
    {
        this.lastMonthTrendBOs = lastMonthTrendBOs;
    }

    public LitmusTrendBONew getLastWeekTrendBOs()
    {
        return lastWeekTrendBOs;
    }

    public void setLastWeekTrendBOs(LitmusTrendBONew lastWeekTrendBOs)
    {
        this.lastWeekTrendBOs = lastWeekTrendBOs;
    }

    public LitmusTrendBONew getLastYearTrendBOs()
    {
        return lastYearTrendBOs;
    }

    public void setLastYearTrendBOs(LitmusTrendBONew lastYearTrendBOs)
    {
        this.lastYearTrendBOs = lastYearTrendBOs;
    }

    /**
     * Arguments are assigned by position, so callers must keep the order today, this month, this
     * week, this year, yesterday, last month, last week, last year. All eight share one type, so a
     * swap compiles without error and puts a trend in the wrong period. References are stored as
     * given, with no copy and no null check.
     */
    public LitmusCurrentScoreTrendBONew(LitmusTrendBONew todayTrendBO,
                                        LitmusTrendBONew thisMonthTrendBOs,
                                        LitmusTrendBONew thisWeekTrendBOs,
                                        LitmusTrendBONew thisYearTrendBOs,
                                        LitmusTrendBONew yesterdayTrendBOs,
                                        LitmusTrendBONew lastMonthTrendBOs,
                                        LitmusTrendBONew lastWeekTrendBOs,
                                        LitmusTrendBONew lastYearTrendBOs)
    {
        this.todayTrendBO = todayTrendBO;
        this.thisMonthTrendBOs = thisMonthTrendBOs;
        this.thisWeekTrendBOs = thisWeekTrendBOs;
        this.thisYearTrendBOs = thisYearTrendBOs;
        this.yesterdayTrendBOs = yesterdayTrendBOs;
        this.lastMonthTrendBOs = lastMonthTrendBOs;
        this.lastWeekTrendBOs = lastWeekTrendBOs;
        this.lastYearTrendBOs = lastYearTrendBOs;
    }
}
