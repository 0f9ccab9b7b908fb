/*
 * Holds the six properties of a condition expression: type, left and right operands, operator,
 * custom expression text and narrative. Each property can be read and written through typed
 * getters and setters, or by name through the generic property API of the base class. The generic
 * setter calls the typed setters, so both routes fire property change events. XML output writes
 * one child element per non-null property. XML input assigns a field only when its element is
 * present, so defaults survive otherwise. Validators are built lazily per property and are cleared
 * on clone.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.IntegerPropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public abstract class BPDConditionExpressionImplAG extends BPDBeanPropertiesWithIdImpl implements Cloneable, Serializable
{
	/**
	 * The Integer properties default to 0 and the String properties to null. Reading XML
	 * overwrites a field only when its child element exists, so an absent element leaves these
	 * defaults in place.
	 */
	protected Integer expressionType = 0;
	protected String lhs = null;
	protected Integer operator = 0;
	protected String rhs = null;
	protected String customExpression = null;
	protected String narrative = null;

	/**
	 * Transient, so never serialized. Each one is created on first request in getPropertyValidator
	 * and bound to this object, which is why clone resets them.
	 */
	protected transient IntegerPropertyValidator expressionTypeValidator;
	protected transient StringPropertyValidator lhsValidator;
	protected transient IntegerPropertyValidator operatorValidator;
	protected transient StringPropertyValidator rhsValidator;
	protected transient StringPropertyValidator customExpressionValidator;
	protected transient StringPropertyValidator narrativeValidator;

	
	BPDConditionExpressionImplAG(BPDObjectIdImpl bPDObjectIdImplArg)
	{
		super(bPDObjectIdImplArg);

	}
	
	/**
	 * On first use for each known name, this builds the validator, binds it and caches it.
	 * expressionType and operator get an Integer validator, and the other four get a String
	 * validator. Any other name, including null, falls through to the base class.
	 */
	@Override
	public TWPropertyValidator getPropertyValidator(String propertyName)
	{
		TWPropertyValidator validator = null;
		if ("expressionType".equals(propertyName))
		{
			if (expressionTypeValidator == null)
			{
				expressionTypeValidator = new IntegerPropertyValidator();
				expressionTypeValidator.setModelObject(this);
				expressionTypeValidator.setPropertyName("expressionType");
			}
			validator = expressionTypeValidator;
		}
		else if ("lhs".equals(propertyName))
		{
			if (lhsValidator == null)
			{
				lhsValidator = new StringPropertyValidator();
				lhsValidator.setModelObject(this);
				lhsValidator.setPropertyName("lhs");
			}
			validator = lhsValidator;
		}
		else if ("operator".equals(propertyName))
		{
			if (operatorValidator == null)
			{
				operatorValidator = new IntegerPropertyValidator();
				operatorValidator.setModelObject(this);
				operatorValidator.setPropertyName("operator");
			}
			validator = operatorValidator;
		}
		else if ("rhs".equals(propertyName))
		{
			if (rhsValidator == null)
			{
				rhsValidator = new StringPropertyValidator();
				rhsValidator.setModelObject(this);
				rhsValidator.setPropertyName("rhs");
			}
			validator = rhsValidator;
		}
		else if ("customExpression".equals(propertyName))
		{
			if (customExpressionValidator == null)
			{
				customExpressionValidator = new StringPropertyValidator();
				customExpressionValidator.setModelObject(this);
				customExpressionValidator.setPropertyName("customExpression");
			}
			validator = customExpressionValidator;
		}
		else if ("narrative".equals(propertyName))
		{
			if (narrativeValidator == null)
			{
				narrativeValidator = new StringPropertyValidator();
				narrativeValidator.setModelObject(this);
				narrativeValidator.setPropertyName("narrative");
			}
			validator = narrativeValidator;
		}
		if (validator == null)
			validator = super.getPropertyValidator(propertyName);
		return validator;
	}

   /**
	* {@inheritDoc}
	*/
	@Override
	public Collection<String> getPropertyNames()
	{
		// Adds the six names after the ones the base returns, so the returned collection must
		// accept add.
		Collection<String> result = super.getPropertyNames();
		result.add("expressionType");
		result.add("lhs");
		result.add("operator");
		result.add("rhs");
		result.add("customExpression");
		result.add("narrative");
		return result;
	}

   /**
	* {@inheritDoc}
	*/
	@Override
	public Object getPropertyValue(String propertyName)
	{
		// Names that match none of the six properties are handed to the base class.
		if ("expressionType".equals(propertyName))
			return getExpressionType();
		if ("lhs".equals(propertyName))
			return getLhs();
		if ("operator".equals(propertyName))
			return getOperator();
		if ("rhs".equals(propertyName))
			return getRhs();
		if ("customExpression".equals(propertyName))
			return getCustomExpression();
		if ("narrative".equals(propertyName))
			return getNarrative();
		return super.getPropertyValue(propertyName);
	}

   /**
	* {@inheritDoc}
	*/
	@Override
	public boolean setPropertyValue(String propertyName, Object propertyValue)
	{
		// Casts to the property's type, so a value of the wrong type throws ClassCastException,
		// while null passes the cast and clears the property. It returns true for the six own
		// names and otherwise returns whatever the base returns. Routing through the setters makes
		// a change event fire.
		if ("expressionType".equals(propertyName))
		{
			setExpressionType((Integer)propertyValue);
			return true;
		}
		if ("lhs".equals(propertyName))
		{
			setLhs((String)propertyValue);
			return true;
		}
		if ("operator".equals(propertyName))
		{
			setOperator((Integer)propertyValue);
			return true;
		}
		if ("rhs".equals(propertyName))
		{
			setRhs((String)propertyValue);
			return true;
		}
		if ("customExpression".equals(propertyName))
		{
			setCustomExpression((String)propertyValue);
			return true;
		}
		if ("narrative".equals(propertyName))
		{
			setNarrative((String)propertyValue);
			return true;
		}
		return super.setPropertyValue(propertyName, propertyValue);
	}

	public Integer getExpressionType()
	{
		return expressionType;
	}

	public void setExpressionType(Integer expressionType)
	{
		// The old value is read before assignment so listeners get both. Every setter below
		// follows the same pattern.
		Integer oldValue = getExpressionType();
		this.expressionType = expressionType;
		firePropertyChange("expressionType", oldValue, expressionType);
	}

	public String getLhs()
	{
		return lhs;
	}

	public void setLhs(String lhs)
	{
		String oldValue = getLhs();
		this.lhs = lhs;
		firePropertyChange("lhs", oldValue, lhs);
	}

	public Integer getOperator()
	{
		return operator;
	}

	public void setOperator(Integer operator)
	{
		Integer oldValue = getOperator();
		this.operator = operator;
		firePropertyChange("operator", oldValue, operator);
	}

	public String getRhs()
	{
		return rhs;
	}

	public void setRhs(String rhs)
	{
		String oldValue = getRhs();
		this.rhs = rhs;
		firePropertyChange("rhs", oldValue, rhs);
	}

	public String getCustomExpression()
	{
		return customExpression;
	}

	public void setCustomExpression(String customExpression)
	{
		String oldValue = getCustomExpression();
		this.customExpression = customExpression;
		firePropertyChange("customExpression", oldValue, customExpression);
	}

	public String getNarrative()
	{
		return narrative;
	}

	public void setNarrative(String narrative)
	{
		String oldValue = getNarrative();
		this.narrative = narrative;
		firePropertyChange("narrative", oldValue, narrative);
	}

   /**
	* {@inheritDoc}
	*/
	@Override
	public void propertiesToXML(Element element)
	{
		// Base properties are written first, then these six in a fixed order. Each helper adds its
		// element only for a non-null value.
		super.propertiesToXML(element);
		expressionTypeToXML(element);
		lhsToXML(element);
		operatorToXML(element);
		rhsToXML(element);
		customExpressionToXML(element);
		narrativeToXML(element);
	}

	protected void expressionTypeToXML(Element parent)
	{
		Integer value = getExpressionType();
		// A null value writes no element. When the XML is read into a freshly built object, the
		// field then keeps its default, so an expressionType set to null reloads as 0.
		if (value != null)
		{
			Element element = new Element("expressionType");
			XMLHelper.toXML(element, value);
			parent.addContent(element);
		}
	}

	protected void lhsToXML(Element parent)
	{
		String value = getLhs();
		if (value != null)
		{
			Element element = new Element("lhs");
			XMLHelper.toXML(element, value);
			parent.addContent(element);
		}
	}

	protected void operatorToXML(Element parent)
	{
		Integer value = getOperator();
		if (value != null)
		{
			Element element = new Element("operator");
			XMLHelper.toXML(element, value);
			parent.addContent(element);
		}
	}

	protected void rhsToXML(Element parent)
	{
		String value = getRhs();
		if (value != null)
		{
			Element element = new Element("rhs");
			XMLHelper.toXML(element, value);
			parent.addContent(element);
		}
	}

	protected void customExpressionToXML(Element parent)
	{
		String value = getCustomExpression();
		if (value != null)
		{
			Element element = new Element("customExpression");
			XMLHelper.toXML(element, value);
			parent.addContent(element);
		}
	}

	protected void narrativeToXML(Element parent)
	{
		String value = getNarrative();
		if (value != null)
		{
			Element element = new Element("narrative");
			XMLHelper.toXML(element, value);
			parent.addContent(element);
		}
	}

   /**
	* {@inheritDoc}
	*/
	@Override
	public void propertiesFromXML(Element element) throws BpmnException
	{
		// Reads in the same order as writing. Fields are assigned directly rather than through the
		// setters, so loading fires no property change events.
		super.propertiesFromXML(element);
		expressionTypeFromXML(element);
		lhsFromXML(element);
		operatorFromXML(element);
		rhsFromXML(element);
		customExpressionFromXML(element);
		narrativeFromXML(element);
	}

	protected void expressionTypeFromXML(Element element) throws BpmnException
	{
		// getChild returns only the first child with this name; any later duplicates are ignored.
		Element child = element.getChild("expressionType");
		if (child != null)
			expressionType = XMLHelper.integerFromXML(child);
	}

	protected void lhsFromXML(Element element) throws BpmnException
	{
		Element child = element.getChild("lhs");
		if (child != null)
			lhs = XMLHelper.stringFromXML(child);
	}

	protected void operatorFromXML(Element element) throws BpmnException
	{
		Element child = element.getChild("operator");
		if (child != null)
			operator = XMLHelper.integerFromXML(child);
	}

	protected void rhsFromXML(Element element) throws BpmnException
	{
		Element child = element.getChild("rhs");
		if (child != null)
			rhs = XMLHelper.stringFromXML(child);
	}

	protected void customExpressionFromXML(Element element) throws BpmnException
	{
		Element child = element.getChild("customExpression");
		if (child != null)
			customExpression = XMLHelper.stringFromXML(child);
	}

	protected void narrativeFromXML(Element element) throws BpmnException
	{
		Element child = element.getChild("narrative");
		if (child != null)
			narrative = XMLHelper.stringFromXML(child);
	}

   /**
	* {@inheritDoc}
	*/
	@Override
	public void visitChildren(BPDVisitor visitor) throws BpmnException
	{
		// Adds no children of its own and only delegates to the base, as the element-based
		// overload below also does.
		super.visitChildren(visitor);
	}

   /**
	* {@inheritDoc}
	*/
	@Override
	public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException
	{
		super.visitChildren(element, visitor);
	}

   /**
	* {@inheritDoc}
	*/
	@Override
   public Object clone() throws CloneNotSupportedException
	{
		// Nulls the validator fields on the copy. getPropertyValidator then builds fresh
		// validators bound to the copy instead of keeping any tied to this object.
		BPDConditionExpressionImplAG clone = (BPDConditionExpressionImplAG)super.clone();
		clone.expressionTypeValidator = null;
		clone.lhsValidator = null;
		clone.operatorValidator = null;
		clone.rhsValidator = null;
		clone.customExpressionValidator = null;
		clone.narrativeValidator = null;
		return clone;
	}

   /**
    * Intended to find references within this class instance.
	*/
	public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
	{
	}

   /**
    * Intended to update references within this class instance.
	*/
	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
	{
		// Always returns false without reading dependencyUpdates. internalFindDependencies above
		// adds nothing to its list, so neither method touches these six properties.
		return false;
	}
	
}
