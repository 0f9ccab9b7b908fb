/*
 * A parameter of a process, classed as input, output or fault by comparing its parameter-type
 * string, and exposed through the callable input, output and fault parameter interfaces. For the
 * name property it returns one of two lazily built validators. Fault parameters of a process whose
 * type is not SCA get an identifier check that allows an empty name. All other parameters get a
 * uniqueness check, which isUnique passes on to the parent process. Dependency search is skipped
 * for parameters that have no real data type.
 */
package com.alvilin.client.persistence;

import com.alvilin.bpd.model.impl.validators.ServiceLocalVariableNameValidator;
import com.alvilin.client.delegate.common.Sequence;
import com.alvilin.client.persistence.autogen.TWProcessParameterAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.JSIdentifierPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.component.exception.persistence.ExceptionComponent;
import com.alvilin.core.UniqueNameContext;
import com.alvilin.core.callable.TWCallableFaultParameter;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableOutputParameter;

import java.util.Collection;
import java.util.List;

public class TWProcessParameter
        extends TWProcessParameterAutoGen
        implements Sequence, ParameterIface, TWProcessLocalVariable, UniqueNameContext, TWCallableInputParameter<POType.ProcessParameter>, TWCallableOutputParameter<POType.ProcessParameter>, TWCallableFaultParameter<POType.ProcessParameter> {

    private static final long serialVersionUID = -7293558038726291239L;

    /**
     * Cached validators, built on first request; being transient, they are not serialized and are
     * rebuilt after deserialization.
     */
    private transient ServiceLocalVariableNameValidator nameUniqueValidator;
    private transient JSIdentifierPropertyValidator faultNameValidator = null;

    public TWProcessParameter() {
    }

    public TWProcessParameter(TWProcessDetails parent) {
        super(parent);
    }

    public boolean isInputParameter() {
        return PARAMETER_TYPE_INPUT.equals(getParameterType());
    }

    public boolean isOutputParameter() {
        return PARAMETER_TYPE_OUTPUT.equals(getParameterType());
    }

    public boolean isFaultParameter() {
        return PARAMETER_TYPE_FAULT.equals(getParameterType());
    }

    @Override
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if ("name".equals(propertyName)) {
            // Needs the parent to be a TWProcess or null; any other parent type throws
            // ClassCastException.
            TWProcess p = (TWProcess) getParent();
            // A fault parameter with a null parent, or one in an SCA process, fails this test and
            // falls through to the uniqueness validator.
            if (PARAMETER_TYPE_FAULT.equals(getParameterType())
                    && p != null
                    && !TWProcess.ServiceType.SCA.getType().equals(p.getProcessType())) {
                if (faultNameValidator == null) {
                    // empty fault names are allowed; only non-empty ones are checked
                    faultNameValidator = new JSIdentifierPropertyValidator() {
                        public void validate(Object value, Collection<ValidationError> validationErrors) {
                            if (value != null && ((String) value).length() > 0) {
                                super.validate(value, validationErrors);
                            }
                        }
                    };
                    faultNameValidator.setPropertyName(propertyName);
                    // Both validators cap the name at 64 characters.
                    faultNameValidator.setLength(64);
                    faultNameValidator.setModelObject(this);
                }
                return faultNameValidator;
            } else {
                if (nameUniqueValidator == null) {
                    nameUniqueValidator = new ServiceLocalVariableNameValidator();
                    nameUniqueValidator.setPropertyName(propertyName);
                    nameUniqueValidator.setLength(64);
                    nameUniqueValidator.setModelObject(this);
                }
                return nameUniqueValidator;
            }

        } else {
            return super.getPropertyValidator(propertyName);
        }
    }

    public boolean isUnique(String name, Object thisOne, String propertyName) {
        // Reads the parent field directly and casts it, so a null or non-TWProcess parent fails
        // here.
        return ((TWProcess) parent).isUnique(name, thisOne, propertyName);
    }

    /**
     * These three methods map the interface names onto the generated getters for the default flag,
     * the class reference and the array flag.
     */
    public boolean isHasDefault() {
        return getHasDefault();
    }

    public Reference<POType.TWClass> getClassRef() {
        return getClassId();
    }

    public boolean isList() {
        return getIsArrayOf();
    }

    public void internalFindDependencies(ID rootId, String path, List<PODependency> deps) {
        // without a real data type there is nothing to depend on
        if (classId != null && !ExceptionComponent.DUMMY_CLASS_REF.equals(classId)) {
            super.internalFindDependencies(rootId, path, deps);
        }
    }
}
