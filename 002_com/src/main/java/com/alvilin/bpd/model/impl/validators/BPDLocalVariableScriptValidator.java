/*
 * Checks the default-value script of a BPD local variable as a single JavaScript script, with tw
 * as the only declared global. validate stores the variable and sets it as the model object before
 * handing off to the superclass. getName and getScript read that stored variable, so they depend
 * on validate having run first.
 */
package com.alvilin.bpd.model.impl.validators;

import com.alvilin.bpd.model.impl.BPDLocalVariableImpl;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.javascript.MessageObject;
import com.alvilin.client.persistence.common.validator.javascript.Path;
import com.alvilin.client.persistence.common.validator.javascript.Scope;
import com.alvilin.client.persistence.common.validator.javascript.SingleJavascriptValidator;

import java.util.Collection;

public class BPDLocalVariableScriptValidator extends SingleJavascriptValidator {
    
    private BPDLocalVariableImpl variable = null;

    @Override
	public void validate(Object value, Collection<ValidationError> validationErrors)  {   
        variable = (BPDLocalVariableImpl)value;
        setModelObject(variable);
        super.validate(variable, validationErrors);
    }

    @Override
    protected String getName() {
        return variable.getName();
    }

    @Override
    protected String getScript() {
        // A variable without a default gives null here rather than its stored default value.
        return variable.getHasDefault().booleanValue() ? variable.getDefaultValue() : null;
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
