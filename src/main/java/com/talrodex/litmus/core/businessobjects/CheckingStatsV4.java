/*
 * Serializable bag of settings: enable flags, a project status, a main rater type and brand,
 * account and name strings, each read and written through a plain accessor. With no
 * serialVersionUID declared, the JVM derives one from the class shape, so adding or changing a
 * field changes it.
 */
package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;

public class CheckingStatsV4 implements Serializable {

    /**
     * Fields are package-private, so code in this package can change them without the setters. All
     * start false, 0 or null except is_show_on_dashboard, which starts true.
     */
    boolean is_stats_v4_enabled;
    int project_status;
    boolean is_show_on_dashboard = true;
    boolean isElasticSearchEnabled;
    int mainRaterType;

    String strBrandId;
    String strAccountId;
    String strName;

    public String getStrBrandId() {
        return strBrandId;
    }

    public void setStrBrandId(String strBrandId) {
        this.strBrandId = strBrandId;
    }

    public String getStrAccountId() {
        return strAccountId;
    }

    public void setStrAccountId(String strAccountId) {
        this.strAccountId = strAccountId;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }


    public boolean isIs_stats_v4_enabled() {
        return is_stats_v4_enabled;
    }

    public void setIs_stats_v4_enabled(boolean is_stats_v4_enabled) {
        this.is_stats_v4_enabled = is_stats_v4_enabled;
    }

    public int getProject_status() {
        return project_status;
    }

    public void setProject_status(int project_status) {
        this.project_status = project_status;
    }

    public boolean isIs_show_on_dashboard() {
        return is_show_on_dashboard;
    }

    public void setIs_show_on_dashboard(boolean is_show_on_dashboard) {
        this.is_show_on_dashboard = is_show_on_dashboard;
    }

    public boolean isElasticSearchEnabled() {
        return isElasticSearchEnabled;
    }

    public void setElasticSearchEnabled(boolean elasticSearchEnabled) {
        isElasticSearchEnabled = elasticSearchEnabled;
    }

    public int getMainRaterType() {
        return mainRaterType;
    }

    public void setMainRaterType(int mainRaterType) {
        this.mainRaterType = mainRaterType;
    }
}
