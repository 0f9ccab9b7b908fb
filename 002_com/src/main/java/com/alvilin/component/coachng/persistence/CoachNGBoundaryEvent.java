/*
 * Models one boundary event of a coach: its seq, end state id, label, view path and whether and
 * when it fires validation. Label uniqueness is decided by the parent CoachNG. The nested enum
 * maps the stored integer fire-validation value, and import fills the fields from XML child
 * elements.
 */
package com.alvilin.component.coachng.persistence;

import com.alvilin.client.delegate.common.Sequence;
import com.alvilin.component.coachng.persistence.autogen.CoachNGBoundaryEventAutoGen;
import com.alvilin.core.UniqueNameContext;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import org.jdom.Element;

public class CoachNGBoundaryEvent extends CoachNGBoundaryEventAutoGen implements Sequence, UniqueNameContext
{

	public CoachNGBoundaryEvent()
	{
		super();
		// New events start at 0, the value that FIRE_VALIDATION_TYPE maps to NEVER.
		fireValidation = Integer.valueOf(0);
	}

	public CoachNGBoundaryEvent(CoachNG parent)
	{
		// Chained first so the fire-validation default is set before the parent is attached.
		this();
		setParent(parent);
	}
	
	@Override
	public boolean isUnique(String name, Object source, String propertyName)
	{
		// Delegates to the parent coach so labels are compared across all sibling events.
		return getParent().isUnique(name, source, propertyName);
	}
	
	public enum FIRE_VALIDATION_TYPE
	{
		NEVER(0),
		BEFORE(1);
	  
		private final int fValue;
		
		private FIRE_VALIDATION_TYPE(int v)
		  {
			fValue = v;
		  }
		public int getValue() { return fValue; }

		  /**
		   * Null and any value outside 0 and 1 fall back to NEVER, so 5 maps to NEVER.
		   */
		  public static FIRE_VALIDATION_TYPE valueOf(Integer v)
		  {
		    if (v == null) return NEVER;
		    switch (v)
		    {
		    	case 0: return NEVER;
		    	case 1: return BEFORE;

		    	default: return NEVER;
		    }
		  }

		  @Override
		  public String toString()
		  {
		    // Gives the numeric code, "1" for BEFORE, not the constant name.
		    return Integer.toString(fValue);
		  }
		};

	@Override
	public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
	{
		try
		{
			setSeq(ExportImportUtil.getBigDecimal(ExportImportUtil.getChildElement(element, "seq")));
			setEndStateId(ExportImportUtil.getString(ExportImportUtil.getChildElement(element, "endStateId")));
			setEventLabel(ExportImportUtil.getString(ExportImportUtil.getChildElement(element, "eventLabel")));
			// These three children are optional; when one is absent the current value is kept,
			// while seq, end state id and label are always read.
			if (element.getChild("fireValidation")!=null)
				setFireValidation(ExportImportUtil.getInteger(ExportImportUtil.getChildElement(element, "fireValidation")));
			if (element.getChild("isValidateBoundaryEvent")!=null)
				setIsValidateBoundaryEvent(ExportImportUtil.getBoolean(ExportImportUtil.getChildElement(element, "isValidateBoundaryEvent")));

			if (element.getChild("viewPath")!=null)
				setViewPath(ExportImportUtil.getString(ExportImportUtil.getChildElement(element, "viewPath")));
			
		}
		catch (Exception e)
		{
			// Any failure while reading the element is rethrown as an ExportImportException.
			throw ExportImportException.asExportImportException(e);
		}

	}

	@Override
	public void setFireValidation(Integer newValue) {
		// Null is stored as 0, keeping the value readable as NEVER.
		if (newValue==null)
			newValue = Integer.valueOf(0);
		super.setFireValidation(newValue);
	}
	


	
}
