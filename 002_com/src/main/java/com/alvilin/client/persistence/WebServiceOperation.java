/*
 * Operation of a WebService that picks a validator for each property and passes name-uniqueness
 * questions to its parent service, so an operation's name is checked against its sibling
 * operations.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.common.Sequence;
import com.alvilin.client.persistence.autogen.WebServiceOperationAutoGen;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.validator.WebServiceOperationNameValidator;
import com.alvilin.client.persistence.common.validator.WebServiceOperationParameterValidator;
import com.alvilin.core.UniqueNameContext;

public class WebServiceOperation extends WebServiceOperationAutoGen implements Sequence, UniqueNameContext {
    public WebServiceOperation() {
        super();
    }
    
    public WebServiceOperation( WebService parent ) {
        super( parent );
    }

    public TWPropertyValidator getPropertyValidator(String fieldName) {
        if (fieldName.equals("name")) {
            // The name validator is built once and cached, bound to this operation with a
            // 64-character limit, and later calls reuse it.
            if (nameValidator == null) {
                nameValidator = new WebServiceOperationNameValidator();
                nameValidator.setPropertyName(fieldName);
                nameValidator.setModelObject(this);
                nameValidator.setLength(64);
            }
            return nameValidator;
        } else if( fieldName.equals("processRef") ) {
            // Unlike the name validator, a new processRef validator is created on every call.
            return new WebServiceOperationParameterValidator(this, fieldName );
        }
        return super.getPropertyValidator(fieldName);
    }

    public boolean isUnique( String name, Object source, String fieldName ) {
        // If getParent() returns null, this throws a NullPointerException.
        return getParent().isUnique( name, source, fieldName );
    }
}
