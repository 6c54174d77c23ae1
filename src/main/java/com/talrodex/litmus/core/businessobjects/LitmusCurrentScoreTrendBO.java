/*
 * Holds eight separate lists of LitmusTrendBO, one for each period: today, yesterday, this and
 * last week, this and last month, and this and last year. Each getter returns the stored list
 * itself and each setter keeps the caller's list, so a change made on either side is seen by the
 * other. Nothing links the lists to one another, and none is created here.
 */
package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;
import java.util.ArrayList;

public class LitmusCurrentScoreTrendBO implements Serializable {

    /**
     * All eight fields start null, so callers must check each getter's result before iterating. An
     * empty period and an unset period differ only if the producer stores an empty list.
     */
    private ArrayList<LitmusTrendBO> arrTodayTrendBOs;
    private ArrayList<LitmusTrendBO> arrThisMonthTrendBOs;
    private ArrayList<LitmusTrendBO> arrThisWeekTrendBOs;
    private ArrayList<LitmusTrendBO> arrThisYearTrendBOs;
    private ArrayList<LitmusTrendBO> arrYesterdayTrendBOs;
    private ArrayList<LitmusTrendBO> arrLastMonthTrendBOs;
    private ArrayList<LitmusTrendBO> arrLastWeekTrendBOs;
    private ArrayList<LitmusTrendBO> arrLastYearTrendBOs;

    /**
     * Accessor names drop the arr prefix of the fields; for example, getTodayTrendBOs reads
     * arrTodayTrendBOs.
     */
    public ArrayList<LitmusTrendBO> getTodayTrendBOs() {
        return arrTodayTrendBOs;
    }

    public void setTodayTrendBOs(ArrayList<LitmusTrendBO> arrTodayTrendBOs) {
        this.arrTodayTrendBOs = arrTodayTrendBOs;
    }

    public ArrayList<LitmusTrendBO> getThisMonthTrendBOs() {
        return arrThisMonthTrendBOs;
    }

    public void setThisMonthTrendBOs(ArrayList<LitmusTrendBO> arrThisMonthTrendBOs) {
        this.arrThisMonthTrendBOs = arrThisMonthTrendBOs;
    }

    public ArrayList<LitmusTrendBO> getThisWeekTrendBOs() {
        return arrThisWeekTrendBOs;
    }

    public void setThisWeekTrendBOs(ArrayList<LitmusTrendBO> arrThisWeekTrendBOs) {
        this.arrThisWeekTrendBOs = arrThisWeekTrendBOs;
    }

    public ArrayList<LitmusTrendBO> getThisYearTrendBOs() {
        return arrThisYearTrendBOs;
    }

    public void setThisYearTrendBOs(ArrayList<LitmusTrendBO> arrThisYearTrendBOs) {
        this.arrThisYearTrendBOs = arrThisYearTrendBOs;
    }

    public ArrayList<LitmusTrendBO> getYesterdayTrendBOs() {
        return arrYesterdayTrendBOs;
    }

    public void setYesterdayTrendBOs(ArrayList<LitmusTrendBO> arrYesterdayTrendBOs) {
        this.arrYesterdayTrendBOs = arrYesterdayTrendBOs;
    }

    public ArrayList<LitmusTrendBO> getLastMonthTrendBOs() {
        return arrLastMonthTrendBOs;
    }

    public void setLastMonthTrendBOs(ArrayList<LitmusTrendBO> arrLastMonthTrendBOs) {
        this.arrLastMonthTrendBOs = arrLastMonthTrendBOs;
    }

    public ArrayList<LitmusTrendBO> getLastWeekTrendBOs() {
        return arrLastWeekTrendBOs;
    }

    public void setLastWeekTrendBOs(ArrayList<LitmusTrendBO> arrLastWeekTrendBOs) {
        this.arrLastWeekTrendBOs = arrLastWeekTrendBOs;
    }

    public ArrayList<LitmusTrendBO> getLastYearTrendBOs() {
        return arrLastYearTrendBOs;
    }

    public void setLastYearTrendBOs(ArrayList<LitmusTrendBO> arrLastYearTrendBOs) {
        this.arrLastYearTrendBOs = arrLastYearTrendBOs;
    }
}
