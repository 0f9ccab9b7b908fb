/*
 * Adds no rules of its own to JSIdentifierPropertyValidator: the constructors and the partial
 * check pass everything to the superclass, so a binding name is judged exactly as that class
 * judges it.
 */
package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.persistence.common.ValidationError;

import java.util.Collection;

public class CoachViewBindingNameValidator extends JSIdentifierPropertyValidator
{

	public CoachViewBindingNameValidator()
	{
	}

	public CoachViewBindingNameValidator(int maxLength)
	{
		// maxLength is passed unchanged to the superclass constructor.
		super( maxLength );
	}

	/* (non-Javadoc)
	 * @see com.alvilin.client.persistence.common.validator.AbstractPropertyValidator#do_isPartiallyValid(java.lang.String, java.util.Collection)
	 */
	protected boolean do_isPartiallyValid( String value, Collection<ValidationError> validationErrors )
	{
		// Delegates straight to the superclass, so partial input is accepted or rejected exactly
		// as for any identifier.
		return super.do_isPartiallyValid( value, validationErrors );
	}
}
