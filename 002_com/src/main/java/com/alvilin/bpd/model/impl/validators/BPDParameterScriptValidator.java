/*
 * Checks a BPD parameter's default-value script as a single JavaScript script, with tw as the only
 * declared global. validate casts the value, stores it and makes it the model object before the
 * superclass runs. getName and getScript then read that stored parameter.
 */
package com.alvilin.bpd.model.impl.validators;

import com.alvilin.bpd.model.impl.BPDParameterImpl;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.javascript.MessageObject;
import com.alvilin.client.persistence.common.validator.javascript.Path;
import com.alvilin.client.persistence.common.validator.javascript.Scope;
import com.alvilin.client.persistence.common.validator.javascript.SingleJavascriptValidator;

import java.util.Collection;

public class BPDParameterScriptValidator extends SingleJavascriptValidator {
    
    private BPDParameterImpl parameter = null;

    @Override
	public void validate(Object value, Collection<ValidationError> validationErrors)  {   
        parameter = (BPDParameterImpl)value;
        setModelObject(parameter);
        super.validate(parameter, validationErrors);
    }

    @Override
    protected String getName() {
        return parameter.getName();
    }

    @Override
    protected String getScript() {
        // Returns null when the parameter has no default, so a stored default value is then not
        // returned for checking.
        return parameter.getHasDefault().booleanValue() ? parameter.getDefaultValue() : null;
    }

    @Override
    public String[] getGlobalVariables() {
        return new String[] {"tw"};
    }

    @Override
    public MessageObject validatePath(Scope scope, Path path) {
        return null;
    }    

}
