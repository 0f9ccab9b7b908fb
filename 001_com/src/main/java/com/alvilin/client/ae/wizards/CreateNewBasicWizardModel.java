package com.alvilin.client.ae.wizards;

import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.util.Collection;

/**
 * This model object acts as a common model for Create New wizards. With this the Create New wizards
 * can all be implemented in the same fashion -> define a page and some certain properties that the
 * page should represent, and attach these properties to the model.
 * 
 */
public abstract class CreateNewBasicWizardModel extends TWModelObjectImpl {
    
    public static final String PROPERTY_NAME = "name";

    /**
     * A new item starts with the name "Untitled" until the user edits it.
     */
    protected String name = "Untitled";
    
	private TWPropertyValidator nameValidator;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		String oldName = this.name;
		this.name = name;
		// Each name change is announced with the old and new values.
		firePropertyChange(PROPERTY_NAME, oldName, name);
	}

	public Collection<String> getPropertyNames() {
		// Adds "name" to whatever property names the superclass already returns.
		Collection<String> names = super.getPropertyNames();
		names.add(PROPERTY_NAME);
		return names;
	}

	public Object getPropertyValue(String propertyName) {
		if (PROPERTY_NAME.equals(propertyName)) {
			return getName();
		}

		return super.getPropertyValue(propertyName);
	}

    public TWPropertyValidator getPropertyValidator(String propertyName)
	{
		if(PROPERTY_NAME.equals(propertyName))
		{
			return getNamePropertyValidator();
		}
		return super.getPropertyValidator(propertyName);
	}
    

    protected TWPropertyValidator getNamePropertyValidator()
    {
        // The validator is created lazily on first use and then reused, so
        // createNamePropertyValidator runs at most once per model.
        if(nameValidator == null)
        {
        	nameValidator = createNamePropertyValidator();
        }
        return nameValidator;
    }
    
    /**
     * Must return the validator for the name property. getPageModelErrors calls validate on it, so
     * a null return fails there.
     */
    abstract protected TWPropertyValidator createNamePropertyValidator();
   
}
