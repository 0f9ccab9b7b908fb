/*
 * Holds the values the new-BPD wizard collects on top of the inherited name: an icon, a
 * description and the BPDTemplate that will build the diagram. Each setter fires a property change
 * carrying the old and new value. getPropertyNames and getPropertyValue expose the three extra
 * properties by their string keys alongside the base name property. Name validation is handled by
 * a library-name validator for the BPD type.
 */
package com.alvilin.client.ae.wizards;

import com.alvilin.client.ae.forms.bpd.template.BPDTemplate;
import com.alvilin.client.ae.library.LibraryNamePropertyValidator;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.util.Collection;

public class CreateNewBPDModel extends CreateNewBasicWizardModel
{

	public static final String PROPERTY_ICON = "icon";
	
	public static final String PROPERTY_DESCRIPTION = "description";
	
	public static final String PROPERTY_JAVA_CLASS = "javaClass";
	private String icon;
	private String description;
	
	/**
	 * Template whose createDiagram builds the new diagram; the wizard sets a BasicBPDTemplate when
	 * it is constructed, so it is non-null unless a caller later sets null.
	 */
	private BPDTemplate javaClass;
	
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		String oldDescription = this.description;
		this.description = description;
		firePropertyChange(PROPERTY_DESCRIPTION, oldDescription, description);
	}

	/**
	 * @return the icon
	 */
	public String getIcon() {
		return icon;
	}
	/**
	 * @param icon the icon to set
	 */
	public void setIcon(String icon) {
		String oldIcon = this.icon;
		this.icon = icon;
		firePropertyChange(PROPERTY_ICON, oldIcon, icon);
	}
	/**
	 * @return the javaClass
	 */
	public BPDTemplate getJavaClass() {
		return javaClass;
	}

	/**
	 * @param javaClass the javaClass to set
	 */
	public void setJavaClass(BPDTemplate javaClass) {
		BPDTemplate oldJavaClass=this.javaClass;
		this.javaClass = javaClass;
		firePropertyChange(PROPERTY_JAVA_CLASS, oldJavaClass,javaClass);
	}
	/**
	 * Return a string version of this model object.
	 */
	public String toString(){
		// The icon is left out, and the fields are joined without separators, so a null
		// description prints as the text null.
		return "Model: "+name+description+javaClass;
	}

    /**
	 * Answer all property names.
	 */
	public Collection<String> getPropertyNames()
	{
		// Appends to the collection returned by the base model, so these keys come after the
		// inherited ones, including name.
		Collection<String> names=super.getPropertyNames();
		names.add(PROPERTY_ICON);
		names.add(PROPERTY_DESCRIPTION);
		names.add(PROPERTY_JAVA_CLASS);
		return names;
	}
	
	
	
	
	
	public Object getPropertyValue(String propertyName)
	{
	    if(PROPERTY_ICON.equals(propertyName))
	    {
	        return getIcon();
	    }
		else if(PROPERTY_DESCRIPTION.equals(propertyName))
		{
			return getDescription();
		}
		else if(PROPERTY_JAVA_CLASS.equals(propertyName))
		{
			return getJavaClass();
		}
		// Unknown keys fall through to the base model, which answers name itself before deferring
		// further up.
		return super.getPropertyValue(propertyName);
		
	}
	
	@Override
	protected TWPropertyValidator createNamePropertyValidator() {
		// Called at most once through the base model's getNamePropertyValidator, which caches the
		// result; setting the property name ties reported errors to the name property.
		LibraryNamePropertyValidator validator = new LibraryNamePropertyValidator(POType.BPD);
		validator.setPropertyName(PROPERTY_NAME);
		return validator;
	}

}
