/*
 * Validates one error handler attached to a process item. It runs the inherited identifier check
 * on a non-empty exception code, then compares the handler with every handler on the same item,
 * then checks that the variable receiving the caught error matches the handler's class. The
 * sibling comparison applies three checks in a fixed order (same code, same type, two catch-alls)
 * and leaves the whole loop at the first conflict, so it reports at most one sibling conflict per
 * call. Variable expressions of the form "tw.local.name" are resolved against the parent process's
 * variables and input and output parameters.
 */
package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessItemErrorHandler;
import com.alvilin.client.persistence.TWProcessLocalVariable;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.component.exception.persistence.ExceptionComponent;
import com.alvilin.logger.WLELoggerConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

public class TWProcessItemErrorHandlerValidator extends JSIdentifierPropertyValidator {

    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER , "WLEPIIMessages");
    
    private static final String CLASS_NAME = TWProcessItemErrorHandlerValidator.class.getName();
    
    /**
     * Each message ID is the class name plus a suffix, and is passed to addStandardError alongside
     * the localized text.
     */
    public static final String MESSAGE_ID_MULTIPLE_CATCH_ALL = CLASS_NAME + ".MESSAGE_ID_MULTIPLE_CATCH_ALL";
    public static final String MESSAGE_ID_SAME_ERROR_CODE_NO_TYPE = CLASS_NAME + ".MESSAGE_ID_SAME_ERROR_CODE_NO_TYPE";
    public static final String MESSAGE_ID_SAME_ERROR_CODE_AND_TYPE = CLASS_NAME + ".MESSAGE_ID_SAME_ERROR_CODE_AND_TYPE";
    public static final String MESSAGE_ID_SAME_ERROR_TYPE = CLASS_NAME + ".MESSAGE_ID_SAME_ERROR_TYPE";
    public static final String MESSAGE_ID_VARIABLE_TYPE_MISMATCH = CLASS_NAME + ".MESSAGE_ID_VARIABLE_TYPE_MISMATCH";
 
    @Override
    public void validate(Object value, Collection<ValidationError> validationErrors) {
        // The value argument is ignored and everything is read from the model object, which must
        // be a TWProcessItemErrorHandler or the cast fails.
        TWProcessItemErrorHandler errorHandler = (TWProcessItemErrorHandler) getModelObject();
        // An empty code means the handler has no code, the same as getExceptionCode treats it, so
        // only real codes go through the identifier check.
        if (errorHandler.getExceptionCode() != null && errorHandler.getExceptionCode().length() > 0) {
            super.validate(errorHandler.getExceptionCode(), validationErrors);
        }
        
        //Marshall all the errorHandlers in the same process item to the validator.
        //Check if  any of the other error handlers have the same fields as the current object being validated.
        validateExceptionErrorHandler(errorHandler, validationErrors);      

    }
    
    /**
     * validate TWProcessItemErrorHandler.
     */ 
    private void validateExceptionErrorHandler(TWProcessItemErrorHandler errorHandler, Collection<ValidationError> validationErrors) {
        if (errorHandler != null) {
            TWProcessItem parentProcItem = getTWProcessItem(errorHandler);
            if (parentProcItem != null && parentProcItem.getErrorHandlers() != null) {
                // The list includes the handler being validated, and each check skips that pairing
                // by comparing references.
                for (TWProcessItemErrorHandler errHandler2 : parentProcItem.getErrorHandlers()) {
                    // Any check that returns false has already added its error, and the break
                    // stops all further sibling comparisons, so the order of the three checks
                    // decides which conflict is reported.
                    if (!validateExceptionCode(errorHandler, errHandler2, validationErrors))
                        break;
                    if (!validateExceptionType(errorHandler, errHandler2, validationErrors))
                        break;
                    if (!validateExceptionCatchAll(errorHandler, errHandler2, validationErrors))
                        break;
                 }
            }
            // This runs whether or not a sibling conflict was found.
            validateCatchEventVariableType(errorHandler, validationErrors);
        }           
    }

    private void validateCatchEventVariableType(TWProcessItemErrorHandler errorHandler, Collection<ValidationError> validationErrors) {
        // Without a declared error class there is nothing to compare the variable against.
        Reference<POType.TWClass> classRef = errorHandler.getClassId();

        if (classRef == null) {
            return;
        }

        String variableExpression = errorHandler.getValue();

        if (variableExpression == null) {
            return;
        }

        TWProcessItem processItem = getTWProcessItem(errorHandler);

        if (processItem == null) {
            return;
        }

        TWProcess process = processItem.getParent();
        TWProcessLocalVariable var = null;

        if (process != null) {
            // Only "tw.local." expressions resolve; anything else, or a name not declared in the
            // process, yields null and the check is skipped.
            var = getVariable(variableExpression, process);
        }

        if (var == null || var.getClassId() == null) {
            return;
        }

        // A list variable is a mismatch even if its element class is the same. For example, a
        // handler of class C storing into tw.local.errs declared as a list of C is reported.
        if (var.getIsArrayOf() || !classRef.equals(var.getClassId())) {
            String name = processItem.getName() != null ? processItem.getName() : "";

            addStandardError(validationErrors, MESSAGE_ID_VARIABLE_TYPE_MISMATCH, VEMessages.getMessage("com.alvilin.client.persistence.common.validator.TWProcessItemErrorHandlerValidator.variable.type.mismatch", name, variableExpression));
        }
    }

 
    /**
     * Two catch all error handlers cannot co-exist on the same process item.
     * An error handler is a catch all if it uses the legacy fault style, or if both its exception code
     * and classId are null.
     */
    private boolean validateExceptionCatchAll(TWProcessItemErrorHandler errHandler1, TWProcessItemErrorHandler errHandler2, Collection<ValidationError> validationErrors ) {
        // The identity test keeps a handler from being compared with itself.
        if ((errHandler1 != null && errHandler2 != null) && (errHandler1 != errHandler2) ) {
            // Two legacy-style handlers, or two handlers with neither a code nor a class, both
            // count as catch-alls here.
            if(modelIsCatchAll(errHandler1) && modelIsCatchAll(errHandler2)) {
                String name = getTWProcessItemName(errHandler1);
                addStandardError(validationErrors, MESSAGE_ID_MULTIPLE_CATCH_ALL, VEMessages.getMessage("com.alvilin.client.persistence.common.validator.TWProcessItemErrorHandlerValidator.multiple.catch.all.attached", name));
                return false;
            }
        }
        return true;

    }
    
    
    /**
     * Two BPMN error handlers without error codes cannot catch the same error type.
     */
    private boolean validateExceptionType(TWProcessItemErrorHandler errHandler1, TWProcessItemErrorHandler errHandler2, Collection<ValidationError> validationErrors ) {
        if ((errHandler1 != null && errHandler2 != null) && (errHandler1 != errHandler2) ) {
            // Empty codes are normalized to null, so a handler whose code is "" takes part in this
            // check.
            if (ExceptionComponent.BPMN2_FAULT_STYLE.equals(errHandler1.getFaultStyle()) && ExceptionComponent.BPMN2_FAULT_STYLE.equals(errHandler2.getFaultStyle()) 
                && (getExceptionCode(errHandler1) == null) && (getExceptionCode(errHandler2) == null)) {
                // Both classes must be set and equal; a handler with no class is not compared.
                if ((errHandler1.getClassId() != null) && (errHandler2.getClassId() != null) && (errHandler1.getClassId().equals(errHandler2.getClassId()))) {
                    String name = getTWProcessItemName(errHandler1);
                    addStandardError(validationErrors, MESSAGE_ID_SAME_ERROR_TYPE, VEMessages.getMessage("com.alvilin.client.persistence.common.validator.TWProcessItemErrorHandlerValidator.same.error.type.attached", errHandler1.getClassId(), name));
                    return false;
                }                        
            }    
        }
        return true;
    }
    
    
    /**
     * Two BPMN error handlers with the same error code are invalid if neither specifies a variable,
     * or if their variables have the same type.
     */
    private boolean validateExceptionCode(TWProcessItemErrorHandler errHandler1, TWProcessItemErrorHandler errHandler2, Collection<ValidationError> validationErrors ) {
        if ((errHandler1 != null && errHandler2 != null) && (errHandler1 != errHandler2) ) {
            // Code comparison is case-sensitive and uses normalized codes, so "" never matches.
            if (ExceptionComponent.BPMN2_FAULT_STYLE.equals(errHandler1.getFaultStyle()) && ExceptionComponent.BPMN2_FAULT_STYLE.equals(errHandler2.getFaultStyle())
                && getExceptionCode(errHandler1) != null && getExceptionCode(errHandler2) != null
                && getExceptionCode(errHandler1).equals(getExceptionCode(errHandler2))) {
                String name = getTWProcessItemName(errHandler1);

                // Both handlers share a code and neither stores the error in a variable, so they
                // cannot be told apart.
                if (((errHandler1.getValue() == null) || (errHandler1.getValue().isEmpty())) && ((errHandler2.getValue() == null) || (errHandler2.getValue().isEmpty()))) {
                    addStandardError(validationErrors, MESSAGE_ID_SAME_ERROR_CODE_NO_TYPE, VEMessages.getMessage("com.alvilin.client.persistence.common.validator.TWProcessItemErrorHandlerValidator.same.error.code.attached", errHandler1.getExceptionCode(), name));
                    return false;
                }
                else {
                    // Each variable is resolved in its own handler's grandparent process.
                    TWProcess parentProcess1 = getTWProcess(errHandler1);
                    TWProcess parentProcess2 = getTWProcess(errHandler2);
                    if ((parentProcess1 != null) && (parentProcess2 != null)) {
                        TWProcessLocalVariable errHandler1Var = getVariable(errHandler1.getValue(), parentProcess1);
                        TWProcessLocalVariable errHandler2Var = getVariable(errHandler2.getValue(), parentProcess2);
                        Reference<POType.TWClass> errHandler1Type = null;
                        Reference<POType.TWClass> errHandler2Type = null;
                        // A list variable leaves its type null, so list variables never produce a
                        // same-type conflict.
                        if ((errHandler1Var != null) && (errHandler1Var.getIsArrayOf() == false))
                            errHandler1Type = errHandler1Var.getClassId();
                        if ((errHandler2Var != null) && (errHandler2Var.getIsArrayOf() == false))
                            errHandler2Type = errHandler2Var.getClassId();

                        // If only one handler's variable resolves, the types differ and no error
                        // is added. For example, code "E1" with tw.local.a and tw.local.b both of
                        // non-list class C is reported.
                        if ((errHandler1Type != null) && (errHandler1Type.equals(errHandler2Type))) {
                            addStandardError(validationErrors, MESSAGE_ID_SAME_ERROR_CODE_AND_TYPE, VEMessages.getMessage("com.alvilin.client.persistence.common.validator.TWProcessItemErrorHandlerValidator.same.error.code.and.type.attached", errHandler1.getExceptionCode(), errHandler1Type, name));
                            return false;
                        }
                    }

                }    

            }    
        }
        return true;
    }
    
    private TWProcessItem getTWProcessItem(TWProcessItemErrorHandler errorHandler) {
        TWProcessItem parentProcessItem = null;
        if (errorHandler != null) {
            parentProcessItem = errorHandler.getParent();
            return parentProcessItem;
        }
        return parentProcessItem;
    }
    
    /**
     * Returns the item's parent process, or null if the handler or any link in the chain is
     * missing.
     */
    private TWProcess getTWProcess(TWProcessItemErrorHandler errorHandler) {
        TWProcess parentProcess = null;
        if ((errorHandler != null) && (errorHandler.getParent() != null) && (errorHandler.getParent().getParent() != null)) {
            parentProcess = errorHandler.getParent().getParent();
        }
        return parentProcess;
    }
    
    /**
     * Returns "" rather than null so that the name can always be used as a message argument.
     */
    private String getTWProcessItemName(TWProcessItemErrorHandler errorHandler) {
        if (errorHandler != null) {
          TWProcessItem parentProcessItem = getTWProcessItem(errorHandler);
          if (parentProcessItem != null && parentProcessItem.getName() != null) {
            return parentProcessItem.getName();
          }    
          return "";
        }
        return "";
    }
    
    /**
     * A BPMN-style handler counts as a catch-all only when it has neither a non-empty code nor a
     * class.
     */
    private boolean modelIsCatchAll(TWProcessItemErrorHandler errHandler) {
        if (errHandler != null) {
            if ( ExceptionComponent.LEGACY_FAULT_STYLE.equals(errHandler.getFaultStyle())  || 
                  ((getExceptionCode(errHandler) == null )
                          && (errHandler.getClassId() == null))) {
                return true;
        }
    }
        return false;
    }
    
    /**
     * parentService must be non-null; both callers check this before calling.
     */
    private TWProcessLocalVariable getVariable(final String newValue, final TWProcess parentService) {
        final String prefix = "tw.local.";
   
        // False for null, so a null expression returns null.
        if (newValue instanceof String) {
            if (newValue.startsWith(prefix)) {
                final String varName = newValue.substring(prefix.length());
                // "tw.local." with nothing after it gives an empty name and resolves to nothing.
                if ((varName != null) && (!varName.isEmpty())) { // specific variable
                    List<TWProcessLocalVariable> varsAndParameters = new ArrayList<TWProcessLocalVariable>();
                    // The search covers process variables, then input parameters, then output
                    // parameters, and the first name match wins.
                    varsAndParameters.addAll(parentService.getProcessVariables());
                    varsAndParameters.addAll(parentService.getAllInputParameters());
                    varsAndParameters.addAll(parentService.getAllOutputParameters());
                    for (TWProcessLocalVariable var : varsAndParameters) {
                        if (varName.equals(var.getName()))
                            return var;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Normalizes both null and "" to null so that callers need only one test.
     */
    private String getExceptionCode(TWProcessItemErrorHandler model) {
        if( model != null ) {
            if( model.getExceptionCode() != null && !model.getExceptionCode().equals( "" ) ) {
                return model.getExceptionCode();
            }
        }
        return null;
    }
}
