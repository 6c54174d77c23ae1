/*
 * Holds one selection on the wall: the rating-stats object naming brand, group and shop, the
 * filter values, a display type and index, an account id and a map of question properties. isEqual
 * compares two selections by their brand, group and shop ids only. It normalizes each id through
 * fnInitializeNullOrEmpty, which needs an Android Context to read the string resource
 * R.string.Null.
 */
package com.talrodex.litmus.core.businessobjects;

import android.content.Context;

import com.talrodex.litmus.core.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class LitmusWallProjectSelectionBO implements Serializable
{
	// Public statics used as constants
	public static final int DISPLAY_TYPE_SHOW_CURRENT_LEVEL_CHILDREN_FOR_BRAND_IN_CENTER_SECTION = 1;
	/**
	 * Shares the value 0 with DISPLAY_TYPE_DEFAULT, so a new object reports this display type
	 * until setDisplayType stores another.
	 */
	public static final int DISPLAY_TYPE_SHOW_NEXT_LEVEL_CHILDREN_FOR_BRAND_IN_CENTER_SECTION = 0;
	public static final int DISPLAY_TYPE_DEFAULT = 0;

	private LitmusRatingStatsBO oLitmusRatingStatsBO = null;
	private ArrayList<String> arrRatingFilterValues = null;
	private int nDisplayType = DISPLAY_TYPE_DEFAULT;
	private int nDisplayIndex = 0;
	private String strAccountId;
	private HashMap<String, LitmusQuestionPropertyBO> oValuePropertyHashMap = null;

	public LitmusRatingStatsBO getLitmusRatingStatsBO ()
	{
		return oLitmusRatingStatsBO;
	}

	public void setLitmusRatingStatsBO (LitmusRatingStatsBO oLitmusRatingStatsBO)
	{
		this.oLitmusRatingStatsBO = oLitmusRatingStatsBO;
	}

	public ArrayList<String> getRatingFilterValues ()
	{
		return arrRatingFilterValues;
	}

	public void setRatingFilterValues (ArrayList<String> arrRatingFilterValues)
	{
		this.arrRatingFilterValues = arrRatingFilterValues;
	}

	public int getDisplayType ()
	{
		return nDisplayType;
	}

	public void setDisplayType (int nDisplayType)
	{
		this.nDisplayType = nDisplayType;
	}

	public int getDisplayIndex ()
	{
		return nDisplayIndex;
	}

	public void setDisplayIndex (int nDisplayIndex)
	{
		this.nDisplayIndex = nDisplayIndex;
	}

	public String getAccountId ()
	{
		return strAccountId;
	}

	public void setAccountId (String strAccountId)
	{
		this.strAccountId = strAccountId;
	}

	public HashMap<String, LitmusQuestionPropertyBO> getValuePropertyHashMap ()
	{
		return oValuePropertyHashMap;
	}

	public void setValuePropertyHashMap (HashMap<String, LitmusQuestionPropertyBO> oValuePropertyHashMap)
	{
		this.oValuePropertyHashMap = oValuePropertyHashMap;
	}


	/**
	 * Returns true only when both selections carry a LitmusRatingStatsBO and all three ids match
	 * after normalizing. A null argument, or a missing stats object on either side, gives false.
	 * Filters, display type, index, account id and the property map are not compared. Example: if
	 * the old group id is null and the new group id equals the R.string.Null text in another case,
	 * both become "", so the groups match.
	 */
	public boolean isEqual (LitmusWallProjectSelectionBO oLWProjectSelectionBO, Context oContext)
	{
		boolean bRetval = false;

		if (this.oLitmusRatingStatsBO != null)
		{
			if (oLWProjectSelectionBO != null && oLWProjectSelectionBO.getLitmusRatingStatsBO () != null)
			{
				LitmusRatingStatsBO oWallCreateBO = oLWProjectSelectionBO.getLitmusRatingStatsBO ();
				String strOldBrandId = fnInitializeNullOrEmpty (oWallCreateBO.getBrandId (), oContext);
				String strOldGroupId = fnInitializeNullOrEmpty (oWallCreateBO.getGroupId (), oContext);
				String strOldShopId = fnInitializeNullOrEmpty (oWallCreateBO.getShopId (), oContext);

				String strNewBrandId = fnInitializeNullOrEmpty (oLitmusRatingStatsBO.getBrandId (), oContext);
				String strNewGroupId = fnInitializeNullOrEmpty (oLitmusRatingStatsBO.getGroupId (), oContext);
				String strNewShopId = fnInitializeNullOrEmpty (oLitmusRatingStatsBO.getShopId (), oContext);

				if (strOldBrandId.equals (strNewBrandId) && strOldGroupId.equals (strNewGroupId) && strOldShopId.equals (strNewShopId))
				{
					bRetval = true;
				}
			}
		}

		return bRetval;
	}

	/**
	 * Maps null, or any text equal to the R.string.Null resource ignoring case, to "". Because &&
	 * short-circuits, oContext is read only for non-null text.
	 */
	private String fnInitializeNullOrEmpty (String strText, Context oContext)
	{
		if (strText != null && !strText.equalsIgnoreCase (oContext.getResources ().getString (R.string.Null)))
		{
			return strText;
		}
		else
		{
			return "";
		}
	}

}
