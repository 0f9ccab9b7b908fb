/*
 * Checks the name of a coach view config option. After the superclass checks, the value must be
 * non-empty and must be unique among the options of its parent CoachView, as decided by the
 * parent's isUnique. To keep that check current, installDependencyListeners registers a
 * RevalidateTWProperty on the "name" property of every other option. It also attaches a structure
 * listener to the parent, which adds or removes the same dependency as options come and go. The
 * model object is cast to CoachViewConfigOption, so the validator must only be attached to such
 * objects.
 */
package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.CoachView;
import com.alvilin.client.persistence.CoachViewConfigOption;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.server.core.ValidationMessages;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CoachViewOptionNameValidator extends JSIdentifierPropertyValidator
{

	public CoachViewOptionNameValidator()
	{
		super();
	}

	public CoachViewOptionNameValidator(int maxLength)
	{
		super( maxLength );
	}

	// **************************************************************************
	// Constant Fields
	// **************************************************************************

	public final static String MESSAGE_ID_VARIABLE_NOT_UNIQUE = CoachViewOptionNameValidator.class.getName() + ".MESSAGE_ID_VARIABLE_NOT_UNIQUE";

	// **************************************************************************
	// Attributes
	// **************************************************************************

	private TWModelObjectStructureChangeListener structureListener = new TWModelObjectStructureChangeListener() {

		// An option newly added to the parent gets a dependency so that later edits to its name
		// revalidate this validator's property.
		public void objectAdded( TWModelObjectStructureChangeEvent event )
		{
				( (TWModelObject) event.getSource() ).
						registerValidationDependency( "name", new RevalidateTWProperty( getModelObject(), getPropertyName() ) );
		}

		// Mirrors objectAdded with a newly built RevalidateTWProperty for the same model object
		// and property name.
		public void objectRemoved( TWModelObjectStructureChangeEvent event )
		{
				( (TWModelObject) event.getSource() ).
						removeValidationDependency( "name", new RevalidateTWProperty( getModelObject(), getPropertyName() ) );
		}

	};

	protected boolean do_isPartiallyValid( String value, Collection<ValidationError> validationErrors )
	{
		return super.do_isPartiallyValid( value, validationErrors );
	}

	// **************************************************************************
	// Methods
	// **************************************************************************

	/* (non-Javadoc)
	 * @see com.alvilin.client.persistence.common.validator.AbstractPropertyValidator
	 */
	public void validate( Object newValue, Collection<ValidationError> validationErrors )
	{
        // The superclass checks run first and may already add errors; the checks below only add
        // more.
        super.validate( newValue, validationErrors );

		// Null or zero-length counts as empty; whitespace-only text is not trimmed here, so "  "
		// passes this check.
		if ( newValue == null || (((String) newValue ).length() == 0) )
		{
			addStandardError( validationErrors, MESSAGE_ID_IDENTIFIER_IS_EMPTY,
					ValidationMessages.getMessage("client.persistence.common.validator.JsIsEmpty", getCurrentUserLocale() ) );
		}

///////// validate that the value is unique within the variables of the current model object
		CoachViewConfigOption var = (CoachViewConfigOption) getModelObject();
		// With no model object or no parent there is nothing to compare against, so uniqueness is
		// skipped.
		if ( var != null )
		{
			CoachView parent = var.getParent();
			if ( parent != null )
			{
				if (! parent.isUnique( (String) newValue, var, "name" ) )
				{
					// The message text reuses a LayoutParamNameValidator key, with the rejected
					// value as its argument.
					addStandardError( validationErrors, MESSAGE_ID_VARIABLE_NOT_UNIQUE,
							VEMessages.getMessage( "com.alvilin.client.persistence.common.validator.LayoutParamNameValidator.name.unique", newValue ) );
				}
			}
		}
	}

	/**
	 * The superclass listeners are installed first. Then the parent is watched for added or
	 * removed options, and each existing sibling gets a revalidation dependency, so renaming a
	 * sibling to or from this name triggers validation here again.
	 */
	protected void installDependencyListeners( TWModelObject modelObject, String propertyName )
	{
		super.installDependencyListeners( modelObject, propertyName );

		CoachViewConfigOption cvco = (CoachViewConfigOption) getModelObject();
		if ( cvco != null )
		{
			CoachView twParent = cvco.getParent();
			if ( twParent != null )
			{
				twParent.addStructureChangeListener( structureListener );
				registerNameDependencies( twParent.getConfigOptions(), cvco );
			}
		}
	}

	/**
	 * A null list is ignored. Every option other than myOption, compared by identity, gets a new
	 * RevalidateTWProperty on its "name" property. The entries are cast to TWModelObject.
	 */
	private void registerNameDependencies( List variables, CoachViewConfigOption myOption )
	{
		if ( variables == null )
		{
			return;
		}

		Iterator iter = variables.iterator();
		while ( iter.hasNext() )
		{
			TWModelObject option = (TWModelObject) iter.next();
			// skip ourself
			if ( option != myOption )
			{
				option.registerValidationDependency( "name",
						new RevalidateTWProperty( getModelObject(), getPropertyName() ) );
			}
		}
	}

	/**
	 * The superclass cleanup runs first, then the parent's structure listener is detached. If the
	 * option has no parent by now, nothing beyond the superclass cleanup is removed.
	 */
	protected void removeDependencyListeners( TWModelObject modelObject, String propertyName )
	{
		super.removeDependencyListeners( modelObject, propertyName );

		CoachViewConfigOption cvco = (CoachViewConfigOption) getModelObject();
		if ( cvco != null )
		{
			CoachView twParent = cvco.getParent();
			if ( twParent != null )
			{
				twParent.removeStructureChangeListener( structureListener );
			}
		}
	}

} // CoachViewOptionNameValidator
