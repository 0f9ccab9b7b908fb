/*
 * Adds tracked-field rules on top of the tracking identifier checks. The value must not be a
 * tracked-field reserved word and must not contain a dollar sign. When it is not blank, it must
 * also differ, ignoring case, from the name of every other tracked variable of the same parent.
 * Every failure is added to the error collection, and none of them stops the later checks.
 */
package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.TrackedVariable;
import com.alvilin.client.persistence.TrackingIdentifierHelper;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.server.core.ValidationMessages;

import java.util.Collection;
import java.util.Iterator;

public class SimpleTrackedFieldPropertyValidator extends SimpleTrackingIdentifierPropertyValidator
{
	/**
	 * Both message ids are prefixed with the class name, so they do not collide with the inherited
	 * ids.
	 */
	public static final String MESSAGE_ID_IDENTIFIER_IS_PERF_SERVER_RESERVED_WORD = SimpleTrackedFieldPropertyValidator.class.getName() + ".MESSAGE_ID_IDENTIFIER_IS_PERF_SERVER_RESERVED_WORD";
	public static final String MESSAGE_ID_IDENTIFIER_IS_NOT_UNIQUE = SimpleTrackedFieldPropertyValidator.class.getName() + ".MESSAGE_ID_IDENTIFIER_IS_NOT_UNIQUE";

	public SimpleTrackedFieldPropertyValidator() {
        super();
    }

	/* (non-Javadoc)
	 * @see com.alvilin.client.persistence.common.PropertyValidator#validate(java.lang.Object, java.util.Collection)
	 */
	public void validate( Object value, Collection<ValidationError> validationErrors )
	{
		super.validate( value, validationErrors );

		// The cast assumes a String or null; a null value still reaches both helper checks below.
		String identifier = (String) value;
		if ( TrackingIdentifierHelper.isIdentifierTrackedFieldReservedWord( identifier ) )
		{
			addStandardError( validationErrors, MESSAGE_ID_IDENTIFIER_IS_PERF_SERVER_RESERVED_WORD,
			                  VEMessages.getMessage("com.alvilin.client.persistence.common.validator.SimpleTrackedFieldPropertyValidator.value.is.reserved.word",  new Object[] {identifier}) );
		}
        // do not allow '$' in a tracked field name
		if (TrackingIdentifierHelper.containsDollarSignCharacter(identifier)) {
			// Reuses the inherited invalid-characters message id and names "$" as the offending
			// character.
			addStandardError(validationErrors,
					 MESSAGE_ID_CONTAINS_INVALID_CHARACTERS,
					ValidationMessages.getMessage(
							"client.persistence.common.validator.StringInvalidCharacter", getCurrentUserLocale(),
							new Object[] {"$"}));
		}

		// the name must be unique (ignoring case) among the parent's tracked variables
		if(identifier != null && identifier.trim().length() > 0) {
		    // The model object must be a TrackedVariable with a parent; it is compared to its
		    // siblings by identity so that it never matches itself.
		    TrackedVariable var = (TrackedVariable) getModelObject();
		    Iterator it = var.getParent().getTrackedVariables().iterator();

		    while(it.hasNext()) {
		        TrackedVariable temp = (TrackedVariable) it.next();
		        // Case is ignored, so "Amount" clashes with a sibling named "amount".
		        if((var != temp) && identifier.equalsIgnoreCase(temp.getName())) {
                    addStandardError(validationErrors, MESSAGE_ID_IDENTIFIER_IS_NOT_UNIQUE, VEMessages.getMessage("com.alvilin.client.persistence.common.validator.SimpleTrackedFieldPropertyValidator.name.is.inuse" , new Object[] {identifier}));
		            // One uniqueness error is enough, so the loop stops at the first clash.
		            break;
		        }
		    }
		}

	}

}
