/*
 * Holds the values the new-service wizard collects (icon, description and a ServiceTemplate) on
 * top of the inherited basic wizard model. Each setter records the old value and fires a property
 * change carrying old and new values. The same three values can also be read by name through
 * getPropertyNames and getPropertyValue, which hand any other name to the superclass. Names are
 * checked by a library name validator built for POType.TWProcess.
 */
package com.alvilin.client.ae.sm.wizards;

import com.alvilin.client.ae.library.LibraryNamePropertyValidator;
import com.alvilin.client.ae.sm.forms.service.template.ServiceTemplate;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardModel;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.util.Collection;

public class CreateNewServiceModel extends CreateNewBasicWizardModel
{
	/**
	 * These keys name the properties both in the change events and in the name-based lookup below,
	 * so one constant serves both paths.
	 */
	public static final String PROPERTY_ICON = "icon";

	public static final String PROPERTY_DESCRIPTION = "description";

	public static final String PROPERTY_JAVA_CLASS = "javaClass";

	private String icon;

	private String description;

	private ServiceTemplate javaClass;

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		// The old value is read before the assignment so the event can report both values.
		String oldDescription = this.description;
		this.description = description;
		firePropertyChange(PROPERTY_DESCRIPTION, oldDescription, description);
	}

	public String getIcon()
	{
		return icon;
	}

	public void setIcon(String icon)
	{
		String oldIcon = this.icon;
		this.icon = icon;
		firePropertyChange(PROPERTY_ICON, oldIcon, icon);
	}

	public ServiceTemplate getJavaClass()
	{
		return javaClass;
	}

	public void setJavaClass(ServiceTemplate javaClass)
	{
		ServiceTemplate oldJavaClass = this.javaClass;
		this.javaClass = javaClass;
		firePropertyChange(PROPERTY_JAVA_CLASS, oldJavaClass, javaClass);
	}

	public String toString()
	{
		return "Model: " + name + description + javaClass;
	}

	public Collection<String> getPropertyNames()
	{
		// The three keys are added to the collection the superclass returns, so that collection
		// must accept additions.
		Collection<String> names = super.getPropertyNames();
		names.add(PROPERTY_ICON);
		names.add(PROPERTY_DESCRIPTION);
		names.add(PROPERTY_JAVA_CLASS);
		return names;
	}

	public Object getPropertyValue(String propertyName)
	{
		// Calling equals on the constant means a null propertyName falls through to the superclass
		// instead of throwing.
		if(PROPERTY_ICON.equals(propertyName))
			return getIcon();
		else if(PROPERTY_DESCRIPTION.equals(propertyName))
			return getDescription();
		else if(PROPERTY_JAVA_CLASS.equals(propertyName))
			return getJavaClass();
		else
			return super.getPropertyValue(propertyName);
	}

	/**
	 * The validator checks the "name" property against library items of type POType.TWProcess.
	 */
	protected TWPropertyValidator createNamePropertyValidator()
	{
		LibraryNamePropertyValidator validator = new LibraryNamePropertyValidator(POType.TWProcess);
		validator.setPropertyName("name");
		return validator;
	}
}
