/*
 * Bundles into one Serializable object everything a wall view is filled from: a feed list of
 * MergeBO pairs, a rating trend list, per-item rating stats, the brand, the manager's access, the
 * overall RatingBO, journey-metric stats, and a title and date string. Nothing is computed here.
 * Each getter returns exactly the reference its setter stored, and every field stays null until it
 * is set.
 */
package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;
import java.util.ArrayList;

public class LitmusWallBO implements Serializable
{
	/**
	 * Each list setter keeps the caller's list itself rather than a copy, so later changes made
	 * through either reference show in both places.
	 */
	private ArrayList<MergeBO> arrFeedBOs = null;
	private ArrayList<LitmusTrendBO> arrOverallDetailedRatingTrendBO = null;
	private ArrayList<LitmusRatingStatsBO> arrRatingDetailsStatsBO = null;
	private LitmusBrandBO oLitmusBrandBO = null;
	private LitmusManagerAccessBO oLitmusManagerAccessBO = null;
	/**
	 * The overall rating is a RatingBO, whose getters switch on its type; see RatingBO for which
	 * values are filled for which type.
	 */
	private RatingBO oOverallRatingBO = null;
	private LitmusRatingStatsBO oJourneyMetricsRatingStatsBO = null;
	/**
	 * Title and date are plain strings, and no format is checked here.
	 */
	private String strTitle;
	private String strDate;


	public String getTitle ()
	{
		return strTitle;
	}

	public void setTitle (String strTitle)
	{
		this.strTitle = strTitle;
	}

	public String getDate ()
	{
		return strDate;
	}

	public void setDate (String strDate)
	{
		this.strDate = strDate;
	}

	public RatingBO getOverallRatingBO ()
	{
		return oOverallRatingBO;
	}

	public void setOverallRatingBO (RatingBO oOverallRatingBO)
	{
		this.oOverallRatingBO = oOverallRatingBO;
	}

	public ArrayList<LitmusTrendBO> getOverallDetailedRatingTrendBO ()
	{
		return arrOverallDetailedRatingTrendBO;
	}

	public void setOverallDetailedRatingTrendBO (ArrayList<LitmusTrendBO> arrOverallDetailedRatingTrendBO)
	{
		this.arrOverallDetailedRatingTrendBO = arrOverallDetailedRatingTrendBO;
	}

	public ArrayList<LitmusRatingStatsBO> getRatingDetailsStatsBO ()
	{
		return arrRatingDetailsStatsBO;
	}

	public void setRatingDetailsStatsBO (ArrayList<LitmusRatingStatsBO> arrRatingDetailsStatsBO)
	{
		this.arrRatingDetailsStatsBO = arrRatingDetailsStatsBO;
	}

	public ArrayList<MergeBO> getFeedBOs ()
	{
		return arrFeedBOs;
	}

	public void setFeedBOs (ArrayList<MergeBO> arrFeedBOs)
	{
		this.arrFeedBOs = arrFeedBOs;
	}

	public LitmusBrandBO getLitmusBrandBO ()
	{
		return oLitmusBrandBO;
	}

	public void setLitmusBrandBO (LitmusBrandBO oLitmusBrandBO)
	{
		this.oLitmusBrandBO = oLitmusBrandBO;
	}

	public LitmusManagerAccessBO getLitmusManagerAccessBO ()
	{
		return oLitmusManagerAccessBO;
	}

	public void setLitmusManagerAccessBO (LitmusManagerAccessBO oLitmusManagerAccessBO)
	{
		this.oLitmusManagerAccessBO = oLitmusManagerAccessBO;
	}

	public LitmusRatingStatsBO getJourneyMetricsRatingStatsBO ()
	{
		return oJourneyMetricsRatingStatsBO;
	}

	public void setJourneyMetricsRatingStatsBO (LitmusRatingStatsBO oJourneyMetricsRatingStatsBO)
	{
		this.oJourneyMetricsRatingStatsBO = oJourneyMetricsRatingStatsBO;
	}
}
