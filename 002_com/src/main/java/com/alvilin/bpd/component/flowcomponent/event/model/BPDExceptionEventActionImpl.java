/*
 * Models an exception event action whose exception code and class reference live in one of two
 * places, chosen by fault style and by whether the event catches. Catch events, and any fault
 * style other than KINGFISH, read and write the inherited fields. A KINGFISH throw event instead
 * keeps the code as the name, and the class as the class, of a fault parameter held by the
 * enclosing pool. That parameter is created on first use and removed once both values are cleared.
 * The pool is found by walking from action to event, flow object, lane and lane container, and the
 * same routing feeds validation, cloning and dependency updates.
 */
package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnFlowObjectParent;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.BPDParameterImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.impl.validators.BPDExceptionPropertyValidator;
import com.alvilin.bpd.model.impl.validators.ErrorMappingVariableValidator;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.JSIdentifierPropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class BPDExceptionEventActionImpl extends BPDExceptionEventActionImplAG
        implements BPDEventActionInterface, Serializable {

    /**
     * Property name for which getPropertyValidator hands out the error-mapping validator instead
     * of the parent's string validator.
     */
    public final static String PROPERTY_VALUE = "value";


    /**
     * Compared with getFaultStyle() through Integer.equals, so any Integer holding 0 matches,
     * including the parent's default faultStyle of 0.
     */
    public static Integer LEGACY = new Integer(0);
    /**
     * A faultStyle of 1 read from XML matches this by value, which switches the getters and
     * setters to the fault-parameter path for throw events.
     */
    public static Integer KINGFISH = new Integer(1);

    /**
     * Both validators are built on first request and, being transient, are rebuilt after
     * deserialization rather than restored.
     */
    private transient StringPropertyValidator exCodeValidator = null;
    private transient ErrorMappingVariableValidator errorMappingValidator = null;

    private static final Logger logger = Logger.getLogger(BPDExceptionEventActionImpl.class);

    // Recognizable placeholder class reference, used for a fault parameter that has no class
    Reference<POType.TWClass> DUMMY_CLASS_REF = new Reference<POType.TWClass>(DependencyPath.EMPTY_PATH,
            ID.get(POType.TWClass, "46ab33d6-3cf8-4cd3-bb72-8258fbc340c6"));

    public BPDExceptionEventActionImpl(BPDObjectIdImpl bpmnObjectId, BPDEventActionImpl bpdEvent) {
        super(bpmnObjectId, bpdEvent);
    }

    /**
     * Checks this class's two property names before delegating, so the parent's plain string
     * validators for exceptionCode and value are never returned from here.
     */
    @Override
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        TWPropertyValidator validator = null;

        if ("exceptionCode".equals(propertyName)) {
            if (exCodeValidator == null) {
                exCodeValidator = new JSIdentifierPropertyValidator() {
                    @Override
                    public void validate(Object value, Collection<ValidationError> validationErrors) {

                        // A null or empty code produces no errors, and a non-empty code is checked
                        // as a JS identifier only when the fault style is KINGFISH; for any other
                        // style nothing is reported.
                        if (value != null) {
                            if (((String) value).length() > 0) {
                                BPDExceptionEventActionImpl model = (BPDExceptionEventActionImpl) getModelObject();
                                if (model != null && KINGFISH.equals(model.getFaultStyle())) {
                                    super.validate(value, validationErrors);
                                }
                            }
                        }
                    }

                    /**
                     * Only do JS identifier validation for the KINGFISH fault style
                     */
                    @Override
                    protected boolean do_isPartiallyValid(String value,
                            Collection<ValidationError> validationErrors) {
                        // The model is read when validation runs, not when the validator is built,
                        // so changing the fault style later changes which checks apply without
                        // rebuilding the validator.
                        BPDExceptionEventActionImpl model =
                                (BPDExceptionEventActionImpl) getModelObject();
                        if (model != null && KINGFISH.equals(model.getFaultStyle())) {
                            return super.do_isPartiallyValid(value, validationErrors);
                        }

                        return true;
                    }
                };
                // Binding to this instance is what lets the anonymous validator's getModelObject()
                // reach getFaultStyle().
                exCodeValidator.setModelObject(this);
                exCodeValidator.setPropertyName("exceptionCode");
                // Caps the code at 64 characters, applied through the inherited JS identifier
                // checks.
                exCodeValidator
                        .setLength(64);
            }
            validator = exCodeValidator;
        }

        // A separate if rather than else-if; the two names differ, so at most one branch assigns
        // the validator.
        if (PROPERTY_VALUE.equals(propertyName)) {
            if (errorMappingValidator == null) {
                errorMappingValidator = new ErrorMappingVariableValidator();
                errorMappingValidator.setModelObject(this);
                errorMappingValidator.setPropertyName(PROPERTY_VALUE);
            }
            validator = errorMappingValidator;
        }

        if (validator == null) {
            validator = super.getPropertyValidator(propertyName);
        }

        return validator;
    }

    /**
     * LEGACY, and any style other than the two known ones, count as catch-all; only KINGFISH
     * defers to the stored flag, which may be FALSE after loading XML that lacks an isCatchAll
     * element.
     */
    public Boolean isCatchAll() {

        if (LEGACY.equals(getFaultStyle())) {
            return true;
        } else if (KINGFISH.equals(getFaultStyle())) {
            return getIsCatchAll();
        }

        // Potentially the default if no value is set.
        return true;

    }

    public String getExceptionCode() {

        // For catch events and non-KINGFISH styles the inherited field is used, with "" turned
        // into null so callers see one "no code" value. For example, a stored "" returns null, and
        // "E1" returns "E1".
        if (isCatchEvent() || !KINGFISH.equals(getFaultStyle())) {
            String retCode = super.getExceptionCode();
            if ("".equals(retCode)) {
                return null;
            }
            return retCode;
        }

        // kingfish support
        if (faultParameterId != null) {
            BPDParameterImpl faultParam = getFaultParameter(faultParameterId);
            // A recorded id whose parameter cannot be found, whether from a missing pool or a
            // missing entry, reads as no code rather than failing.
            if (faultParam == null) {
                RuntimeException e = new RuntimeException(
                        "faultParameterId exists but could not locate faultParameter");
                if (logger.isDebugEnabled()) {
                    logger.error("faultParameterId exists but could not locate faultParameter", e);
                }
                return null;
            }
            // createFaultParameter starts the parameter with an empty name, so "" here means only
            // a class was set and is reported as no code.
            if ("".equals(faultParam.getName())) {
                return null;
            } else {
                return faultParam.getName();
            }
        }

        return null;
    }

    private BPDParameterImpl getFaultParameter() {
        if (faultParameterId != null) {
            return getFaultParameter(faultParameterId);
        }
        return null;
    }

    /**
     * Returns the existing parameter if there is one, so repeated setters reuse it. Otherwise it
     * creates one with an empty name and the placeholder class, so a code-only or class-only state
     * can be stored, and records its id. A BpmnException from the pool is rethrown as a
     * RuntimeException.
     */
    private BPDParameterImpl createFaultParameter() {
        BPDParameterImpl fault = getFaultParameter();
        if (fault != null) {
            return fault;
        }

        try {
            fault = (BPDParameterImpl) getBpdPool().createFaultParameter("", DUMMY_CLASS_REF);
            faultParameterId = fault.getBpdParameterID();
            return fault;
        } catch (BpmnException e) {
            RuntimeException re = new RuntimeException(
                    "faultParameterId exists but could not locate faultParameter");
            if (logger.isDebugEnabled()) {
                logger.error("faultParameterId exists but could not locate faultParameter", e);
            }
            throw re;
        }
    }


    /**
     * Clears the id even when the parameter could not be found, so the action stops pointing at it
     * in either case.
     */
    public void removeFaultParameter() {
        BPDParameterImpl fault = getFaultParameter();
        if (fault != null) {
            fault.remove();
        }

        faultParameterId = null;
    }

    @Override
    public void setExceptionCode(String exceptionCode) {
        // Catch events and non-KINGFISH styles store the value in the inherited field, and that
        // setter fires its own change event.
        if (isCatchEvent() || !KINGFISH.equals(getFaultStyle())) {
            super.setExceptionCode(exceptionCode);
            return;
        }

        // kingfish support
        String oldValue = getExceptionCode();

        // The parameter is kept while either a non-empty code or a class is present. For example,
        // code "" with a class set keeps it with name "", while code "" and no class removes it. A
        // null code is stored as "".
        if ((exceptionCode != null && !exceptionCode.isEmpty()) || (getClassId() != null)) {
            BPDParameterImpl faultParam = createFaultParameter();
            faultParam.setName(exceptionCode != null ? exceptionCode : "");
        } else {
            removeFaultParameter();
        }

        // The KINGFISH path changes no field, so it fires the change itself, using the old value
        // read before the parameter was touched.
        firePropertyChange("exceptionCode", oldValue, exceptionCode);
    }

    public Reference<POType.TWClass> getClassId() {
        // Mirrors getExceptionCode's routing so that the code and class always come from the same
        // storage.
        if (isCatchEvent() || !KINGFISH.equals(getFaultStyle())) {
            return super.getClassId();
        }

        // kingfish support
        if (faultParameterId != null) {
            BPDParameterImpl faultParam = getFaultParameter(faultParameterId);
            if (faultParam == null) {
                RuntimeException e = new RuntimeException(
                        "faultParameterId exists but could not locate faultParameter");
                if (logger.isDebugEnabled()) {
                    logger.error("faultParameterId exists but could not locate faultParameter", e);
                }
                return null;
            }
            // The placeholder reference created with a new parameter is reported as no class.
            if (DUMMY_CLASS_REF.equals(faultParam.getClassId())) {
                return null;
            } else {
                return faultParam.getClassId();
            }
        }

        return null;
    }

    @Override
    public void setClassId(Reference<POType.TWClass> classId) {
        if (isCatchEvent() || !KINGFISH.equals(getFaultStyle())) {
            super.setClassId(classId);
            return;
        }

        // kingfish support
        Reference<POType.TWClass> oldValue = getClassId();
        // getExceptionCode reads the parameter's name here. Clearing the class while a code exists
        // keeps the parameter and resets its class to the placeholder instead of removing it.
        if (getExceptionCode() == null && classId == null) {
            removeFaultParameter();
        } else {
            BPDParameterImpl faultParam = createFaultParameter();
            faultParam.setClassId((classId != null) ? classId : DUMMY_CLASS_REF);
        }

        firePropertyChange("classId", oldValue, classId);
    }

    /**
     * Returns null when any link in the chain is missing, when the flow object's parent is not a
     * lane, or when the lane's container is not a pool.
     */
    protected BPDPoolImpl getBpdPool() {
        BPDPoolImpl pool = null;
        if (getAction() != null && getAction().getEvent() != null
                && getAction().getEvent().getFlowObject() != null) {
            BPDFlowObjectImpl flowObj = getAction().getEvent().getFlowObject();
            if (flowObj.getFlowObjectParent() instanceof BPDLaneImpl) {
                BPDLaneImpl laneObj = (BPDLaneImpl) flowObj.getFlowObjectParent();
                if (laneObj.getLaneContainer() instanceof BPDPoolImpl) {
                    pool = (BPDPoolImpl) laneObj.getLaneContainer();
                }
            }
        }

        return pool;
    }

    /**
     * Returns null when no pool can be reached, whatever the id.
     */
    protected BPDParameterImpl getFaultParameter(ID<POType.BpdParameter> faultId) {
        BPDPoolImpl bpdPool = null;
        BPDParameterImpl faultParm = null;
        bpdPool = getBpdPool();

        if (bpdPool != null) {
            faultParm = bpdPool.findFaultParameter(faultId);
            return faultParm;
        }

        return null;
    }

    /**
     * True when the event's flow object is attached to a flow object whose component is an
     * activity, or when the event type is 1. False when the action or the event is absent.
     */
    protected boolean isCatchEvent() {
        if (getAction() != null && getAction().getEvent() != null) {
            BpmnFlowObjectParent parent = getAction().getEvent().getFlowObject()
                    .getFlowObjectParent();

            if (parent instanceof BPDFlowObject) {
                BPDFlowObject flowObject = (BPDFlowObject) parent;

                if (flowObject.getComponent() instanceof BPDActivity) {
                    return true;
                }
            }
            // Boundary does not have an activity parent so need to check the event type.
            if (1 == getAction().getEvent().getEventType().intValue()) {
                return true;
            }
            return false;
        }

        return false;
    }

    /**
     * super.clone() copies faultParameterId. The clone is repointed to the pool's copy of the
     * fault parameter through getFaultIdToFaultClone(), so that map must already hold the copy.
     * With no entry, the clone keeps the original's id.
     */
    public Object clone() throws CloneNotSupportedException {
        BPDExceptionEventActionImpl clone = (BPDExceptionEventActionImpl) super.clone();

        // Point clone to clone of fault parameter
        BPDParameterImpl faultParam = getFaultParameter();
        if (faultParam != null) {
            BPDPoolImpl bpdPool = getBpdPool();
            if (bpdPool != null) {
                BPDParameterImpl clonedParam =
                        bpdPool.getFaultIdToFaultClone().get(
                                faultParam.getBpdParameterID());
                if (clonedParam != null) {
                    clone.setFaultParameterId(clonedParam.getBpdParameterID());
                }
            }
        }
        return clone;
    }

    /**
     * Runs the parent's checks first, then the exception-specific validator on this whole object.
     */
    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);

        BPDExceptionPropertyValidator validator = new BPDExceptionPropertyValidator();
        validator.validate(this, validationErrors);
    }

    /**
     * Reads the field directly rather than getClassId(), so only the inherited classId is
     * reported, never the fault parameter's class. The location is formed by appending "classId"
     * to the given prefix as is.
     */
    public void internalFindDependencies(ID sourceId, String location,
            List<PODependency> dependencies) {
        if (classId != null) {
            PODependency dependency = new PODependency(sourceId, location + "classId", classId);
            dependencies.add(dependency);
        }
    }

    /**
     * Calls super.setClassId so the replacement lands in the inherited field and skips the
     * fault-parameter routing. Returns true only when the current reference had an entry in the
     * map.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = false;
        if (classId != null) {
            Reference key = classId;
            if (dependencyUpdates.containsKey(key)) {
                super.setClassId((Reference<POType.TWClass>) dependencyUpdates.get(key));
                rc = true;
            }
        }
        return rc;
    }

    /**
     * Generic property reads turn a null exceptionCode into "", while getExceptionCode() itself
     * still returns null; other properties pass through unchanged.
     */
    @Override
    public Object getPropertyValue(String propertyName) {
        Object value = super.getPropertyValue(propertyName);

        if ("exceptionCode".equals(propertyName)) {
            if (value == null) {
                value = "";
            }
        }
        return value;
    }
}
