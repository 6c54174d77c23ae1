package com.talrodex.litmus.core.businessobjects;

/**
 * Business object class to store Touchpoint Details
 */
public class LitmusTouchpointDetails {
	
	/**
	 * The fields are package-private, so classes in this package can change them without going
	 * through the setters.
	 */
	String TopPerformerTouchpoint = "";
	String BottomPerformerTouchpoint = "";
    int TotalTouchPoints = 0;
    
    /**
     * The only constructor overwrites the "" and 0 initial values with the arguments exactly as
     * passed, including null strings or negative counts.
     */
    public LitmusTouchpointDetails( String TopPerformerTouchpoint, String BottomPerformerTouchpoint,int TotalTouchPoints )
    {
    	this.TopPerformerTouchpoint = TopPerformerTouchpoint;
    	this.BottomPerformerTouchpoint = BottomPerformerTouchpoint;
    	this.TotalTouchPoints = TotalTouchPoints;
    }

	/**
	 * @return the topPerformerTouchpoint
	 */
	public String getTopPerformerTouchpoint() {
		return TopPerformerTouchpoint;
	}

	/**
	 * @param topPerformerTouchpoint the topPerformerTouchpoint to set
	 */
	public void setTopPerformerTouchpoint(String topPerformerTouchpoint) {
		TopPerformerTouchpoint = topPerformerTouchpoint;
	}

	/**
	 * @return the bottomPerformerTouchpoint
	 */
	public String getBottomPerformerTouchpoint() {
		return BottomPerformerTouchpoint;
	}

	/**
	 * @param bottomPerformerTouchpoint the bottomPerformerTouchpoint to set
	 */
	public void setBottomPerformerTouchpoint(String bottomPerformerTouchpoint) {
		BottomPerformerTouchpoint = bottomPerformerTouchpoint;
	}

	/**
	 * @return the totalTouchPoints
	 */
	public int getTotalTouchPoints() {
		return TotalTouchPoints;
	}

	/**
	 * @param totalTouchPoints the totalTouchPoints to set
	 */
	public void setTotalTouchPoints(int totalTouchPoints) {
		TotalTouchPoints = totalTouchPoints;
	}    
}
