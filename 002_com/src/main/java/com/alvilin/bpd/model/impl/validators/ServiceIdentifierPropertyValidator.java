/*
 * Validates a service identifier for message event actions: when the model object is a
 * BPDMessageEventActionImpl whose triggering mechanism is "1", the value must be non-blank and an
 * NMTOKEN. do_isPartiallyValid reports a malformed value and validate reports a blank one; for any
 * other model object or mechanism neither adds an error.
 */
package com.alvilin.bpd.model.impl.validators;

import com.alvilin.bpd.component.flowcomponent.event.model.BPDMessageEventActionImpl;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.NMTokenUtils;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.AbstractPropertyValidator;

import java.util.Collection;

public class ServiceIdentifierPropertyValidator extends AbstractPropertyValidator 
{

	 public static final String SERVICE_IDENTIFIER_INVALID = ServiceIdentifierPropertyValidator.class.getName() + ".bad.identifier";
	 public static final String SERVICE_IDENTIFIER_CANNOT_BE_EMPTY = ServiceIdentifierPropertyValidator.class.getName() + ".cannot.be.empty";

	    protected boolean do_isPartiallyValid(String value, Collection<ValidationError> validationErrors)
	    {
	        // Null or blank passes here; validate reports emptiness instead, so a blank value is
	        // not also flagged as malformed.
	        if (value==null || value.trim().length()==0) return true;

	        if (getModelObject() instanceof BPDMessageEventActionImpl)
	        {
	            BPDMessageEventActionImpl msg = (BPDMessageEventActionImpl)getModelObject();
	            // Only the "1" triggering mechanism requires an NMTOKEN; any other mechanism
	            // accepts any value.
	            if ("1".equals(msg.getTriggeringMechanism()))
	            {
	                if (!NMTokenUtils.isNMTOKEN(value))
	                {
	                    addStandardError(validationErrors, SERVICE_IDENTIFIER_INVALID,  VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.ServiceIdentifierPropertyValidator.bad.identifier"));
	                    return false;
	                }
	            }
	        }

	        return true;    
	    }

	    @Override
		public void validate(Object value, Collection<ValidationError> validationErrors)
		{
			super.validate(value, validationErrors);
	        // Runs after the parent's checks and adds the empty-identifier error under the same
	        // condition that demands an NMTOKEN.
	        if (getModelObject() instanceof BPDMessageEventActionImpl)
	        {
	            BPDMessageEventActionImpl msg = (BPDMessageEventActionImpl)getModelObject();
	            String sVal = (String)value;
	            if ("1".equals(msg.getTriggeringMechanism()))
	            {
	                if (value==null || sVal.trim().length()==0)
	                {
	                    addStandardError(validationErrors, SERVICE_IDENTIFIER_CANNOT_BE_EMPTY,  VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.ServiceIdentifierPropertyValidator.name.empty"));
	                }
	            }
	        }
		}		    
}
