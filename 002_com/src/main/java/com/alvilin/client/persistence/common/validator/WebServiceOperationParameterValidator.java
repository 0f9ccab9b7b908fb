/*
 * Checks that the input and output parameters of a process used by a web service operation have
 * types that a service can expose. Each parameter's class must be simple or complex; a complex
 * class is walked through its properties recursively, and a list of visited class IDs stops the
 * walk from repeating a class. Problems are added as warnings tied to the operation and the
 * configured property name. Lookup exceptions are printed and not passed on to the caller.
 */
package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessLocalVariable;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.WebServiceOperation;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.twclass.TWClassProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class WebServiceOperationParameterValidator implements TWPropertyValidator {
	public static final String  MESSAGE_ID_UNSUPPORTED_PARAMETER_TYPE = WebServiceOperationParameterValidator.class.getName() + ".UNSUPPORTED_PARAMETER_TYPE";
	private WebServiceOperation webServiceOperation;
    private String propertyName;

	
	public WebServiceOperationParameterValidator(WebServiceOperation webServiceOperation, String propertyName) {
		this.webServiceOperation = webServiceOperation;
		this.propertyName = propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	/**
	 * The model object must be a WebServiceOperation, or the cast fails.
	 */
	public void setModelObject(TWModelObject modelObject) {
		this.webServiceOperation = (WebServiceOperation) modelObject;
	}

	public void validate(Object value, Collection<ValidationError> validationErrors) {
		// Values that are not References are ignored without a warning.
		if (value instanceof Reference) {
			try {
				validateOperationParameters((Reference<POType.TWProcess>) value, validationErrors);	
			} catch (AlraNoException e) {
				e.printStackTrace();
			}
		}
	}
    
	/**
	 * No partial validation is done; null means no error.
	 */
	public ValidationError performPartialValidation(String value) {
		return null;
	}

	/**
	 * For each input or output parameter, validates the parameter's class:
	 * 		Simple types are valid.
	 * 		Complex types are validated recursively through their properties.
	 * 		Any other type is reported as unsupported.
	 *	
	 * @param processRef
	 * @param validationErrors
	 * @throws AlraNoException
	 */	
	public void validateOperationParameters(Reference<POType.TWProcess> processRef, Collection<ValidationError> validationErrors) throws AlraNoException {
		VersioningContext webServiceVersioningContext = webServiceOperation.getVersioningContext();
	    // A process that cannot be found yields no warnings at all.
	    TWProcess process = TWProcessFactory.getInstance().findByPrimaryKey(webServiceVersioningContext, processRef, false);
	    
	    if(process == null) {
	    	return;
	    }
	
	    // Parameter classes are looked up in the process's versioning context, not the
	    // operation's.
	    VersioningContext processVersioningContext = process.getVersioningContext();
	    List<Object> allVars = new ArrayList<Object>(process.getProcessVariables());
	    allVars.addAll(process.getProcessParameters());	
	    Iterator<Object> iter = allVars.iterator();
	    
	    while(iter.hasNext()) {
	    	TWProcessLocalVariable var = (TWProcessLocalVariable) iter.next();
	    	
	    	// Process variables are collected too, but only parameters marked input or output pass
	    	// this test.
	    	if (var instanceof TWProcessParameter && (((TWProcessParameter)var).isOutputParameter() || ((TWProcessParameter)var).isInputParameter())) {
	    		Reference<POType.TWClass> varRef =  ((TWProcessParameter)var).getClassRef();
	    		TWClass twClass = TWClassFactory.getInstance().findByPrimaryKey(processVersioningContext, varRef);
	    	    // Each parameter starts with an empty visited list, so classes it shares with
	    	    // another parameter are checked again for it.
	    	    validateParameterClass(var.getName(), twClass, validationErrors,  new ArrayList<String>());
	    	} 
	    }
	}

	/**
	 *  validate TWClass, if it is a Complex Type recursively validate all inclusive properties.
	 * 
	 * @param parameterName
	 * @param twClass
	 * @param validationErrors
	 */
	private void validateParameterClass(String parameterName, TWClass twClass, Collection<ValidationError> validationErrors, List<String> processedClasses) {

		// A class that could not be found is reported with "null" as its type name.
		if(twClass == null) {
			String message = VEMessages.getMessage("com.alvilin.client.persistence.common.validator.WebServiceOperationParameterValidator.unsupported.parameter.type", new Object[] {
                    webServiceOperation.getName(), parameterName, "null" });
			validationErrors.add(new ValidationError(ValidationError.WARNING, webServiceOperation, propertyName, MESSAGE_ID_UNSUPPORTED_PARAMETER_TYPE, message));
			return;
		}
		
		if(!TWClass.COMPLEX_TYPE.equals(twClass.getType()) && !TWClass.SIMPLE_TYPE.equals(twClass.getType())) {
			String message = VEMessages.getMessage("com.alvilin.client.persistence.common.validator.WebServiceOperationParameterValidator.unsupported.parameter.type", new Object[] {
                    webServiceOperation.getName(), parameterName, twClass.getName() });
			validationErrors.add(new ValidationError(ValidationError.WARNING, webServiceOperation, propertyName, MESSAGE_ID_UNSUPPORTED_PARAMETER_TYPE, message));
			return;
		}
		
      // A simple type needs no further checks.
      if( twClass.isComplexType() )
      {

        // The ID is recorded before the class's properties are visited, so a class that contains
        // itself, directly or through other classes, is not walked a second time.
        processedClasses.add( twClass.getId().toString() );

       	List<TWClassProperty> properties = twClass.getDefinition().getProperties();
		for (TWClassProperty property : properties) {

			VersioningContext twClassVersioningContext = twClass.getVersioningContext();
			Reference<POType.TWClass> propertyClassRef = property.getClassRef();

			try {
				TWClass propertyTWClass = TWClassFactory.getInstance().findByPrimaryKey(twClassVersioningContext,
						propertyClassRef);

        // A null property class is passed on to be reported. The visited list is shared across
        // sibling properties, so a class reached by two paths is checked only once, under the
        // first path.
        if( propertyTWClass == null || !processedClasses.contains( propertyTWClass.getId().toString() ) )
        {
					// The path grows with each level, for example "order" becomes
					// "order.customer", so warnings name the nested property.
					validateParameterClass(parameterName + "." + property.getName(), propertyTWClass, validationErrors,
							processedClasses);
				}
			} catch (AlraNoException e) {
				// A lookup failure on one property does not stop the remaining properties from
				// being checked.
				e.printStackTrace();
			}
		}
      }
    }
}
