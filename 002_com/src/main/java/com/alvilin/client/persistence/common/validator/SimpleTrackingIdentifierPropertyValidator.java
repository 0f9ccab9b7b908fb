/*
 * Extends the identifier checks with two tracking rules: the value must not be blank after
 * trimming, and it must not be an SQL-92 keyword as judged by TrackingIdentifierHelper. These
 * errors are added to any from the superclass.
 */
package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.TrackingIdentifierHelper;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.Collection;

public class SimpleTrackingIdentifierPropertyValidator extends JSIdentifierPropertyValidator
{
	/**
	 * Prefixed with the class name so the ids stay distinct from subclass and superclass ids.
	 */
	public static final String MESSAGE_ID_IDENTIFIER_IS_SQL92_KEYWORD = SimpleTrackingIdentifierPropertyValidator.class.getName() + ".MESSAGE_ID_IDENTIFIER_IS_SQL92_KEYWORD";
	public static final String MESSAGE_ID_IDENTIFIER_IS_DB_RESERVED_WORD = SimpleTrackingIdentifierPropertyValidator.class.getName() + ".MESSAGE_ID_IDENTIFIER_IS_DB_RESERVED_WORD";

	public void validate( Object value, Collection<ValidationError> validationErrors )
	{
		super.validate( value, validationErrors );

		// Trimming makes whitespace-only values such as "  " count as empty.
		if ( value == null || ((String)value).trim().length() == 0 )
		{
			addStandardError( validationErrors, MESSAGE_ID_IDENTIFIER_IS_EMPTY,
			                  VEMessages.getMessage("com.alvilin.client.persistence.common.validator.SimpleTrackingIdentifierPropertyValidator.value.notbe.empty") );
		}
        
        // Runs even after an empty-value error, so a null value also reaches the keyword check.
        if ( TrackingIdentifierHelper.isIdentifierSql92Keyword( (String)value ) )
        {
            addStandardError( validationErrors, MESSAGE_ID_IDENTIFIER_IS_SQL92_KEYWORD,
                    VEMessages.getMessage("com.alvilin.client.persistence.common.validator.SimpleTrackingIdentifierPropertyValidator.value.is.sql.reserved.word",  value));
        }
        
        
	}
}
