package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;

/**
 * The offer_params of an offer: the a, b and x terms as sent, and the discount, minimum purchase
 * and maximum discount amounts (0 when the offer gives none).
 */
public class OfferParamsBO implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String strA;
	private String strB;
	private String strX;
	private double dDiscountValueOrPercentage;
	private double dMinimumPurchaseAmount;
	private double dMaximumDiscountAmount;

	public void setA (String strA)
	{
		this.strA = strA;
	}

	public void setB (String strB)
	{
		this.strB = strB;
	}

	public void setX (String strX)
	{
		this.strX = strX;
	}

	public void setDiscountValueOrPercentage (double dDiscountValueOrPercentage)
	{
		this.dDiscountValueOrPercentage = dDiscountValueOrPercentage;
	}

	public void setMinimumPurchaseAmount (double dMinimumPurchaseAmount)
	{
		this.dMinimumPurchaseAmount = dMinimumPurchaseAmount;
	}

	public void setMaximumDiscountAmount (double dMaximumDiscountAmount)
	{
		this.dMaximumDiscountAmount = dMaximumDiscountAmount;
	}
}
