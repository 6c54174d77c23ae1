package com.talrodex.litmus.core.businessobjects;

import android.view.View;
import android.widget.ArrayAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One input of the closure form: the custom field it edits (id, name, data type), the view built
 * for it and the value read back from that view. Dropdowns also keep their adapter and dataset
 * values, attachment fields the files uploaded for them.
 */
public class LitmusCustomViewsBO implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String strId;
	private String strName;
	private String strDataType;
	private String strValue;
	/**
	 * Views and adapters are not Serializable, so they are not written with the object.
	 */
	private transient View oView;
	private transient ArrayAdapter<LitmusCustomFieldDataSetValue> oArrayAdapter;
	private ArrayList<LitmusCustomFieldDataSetValue> arrLitmusCustomFieldDataSetValues;
	private List<FileUploadSuccess> lstAttachment;

	public String getId ()
	{
		return strId;
	}

	public void setId (String strId)
	{
		this.strId = strId;
	}

	public String getName ()
	{
		return strName;
	}

	public void setName (String strName)
	{
		this.strName = strName;
	}

	public String getDataType ()
	{
		return strDataType;
	}

	public void setDataType (String strDataType)
	{
		this.strDataType = strDataType;
	}

	public String getValue ()
	{
		return strValue;
	}

	public void setValue (String strValue)
	{
		this.strValue = strValue;
	}

	public View getView ()
	{
		return oView;
	}

	public void setView (View oView)
	{
		this.oView = oView;
	}

	public ArrayAdapter<LitmusCustomFieldDataSetValue> getArrayAdapter ()
	{
		return oArrayAdapter;
	}

	public void setArrayAdapter (ArrayAdapter<LitmusCustomFieldDataSetValue> oArrayAdapter)
	{
		this.oArrayAdapter = oArrayAdapter;
	}

	public ArrayList<LitmusCustomFieldDataSetValue> getLitmusCustomFieldDataSetValues ()
	{
		return arrLitmusCustomFieldDataSetValues;
	}

	public void setLitmusCustomFieldDataSetValues (ArrayList<LitmusCustomFieldDataSetValue> arrLitmusCustomFieldDataSetValues)
	{
		this.arrLitmusCustomFieldDataSetValues = arrLitmusCustomFieldDataSetValues;
	}

	public List<FileUploadSuccess> getAttachment ()
	{
		return lstAttachment;
	}

	public void setAttachment (List<FileUploadSuccess> lstAttachment)
	{
		this.lstAttachment = lstAttachment;
	}
}
