/*
 * Holds a serializable tree-level summary of a UCA element on top of TWCallableElement: schedule
 * type, event type, attached process, variable class reference, and a list of parameter mappings.
 * Parameters are appended with addParameter and read through an unmodifiable view. When no event
 * type is given but a schedule type is, the constructor fills one in. getInputParameters copies
 * the parameters on its first call and keeps that copy, so addParameter calls made after it are
 * not seen there. The element declares no outputs.
 */
package com.alvilin.client.delegate.common;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.UCAEventType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableOutputParameter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class UCATreeElement extends TWCallableElement<POType.UCA, POType.ProcessParameter, POType.ProcessParameter> {

    private static final long serialVersionUID = 8070026803834257338L;

    private BigDecimal schedType;

    private Reference<POType.TWProcess> processRef;

    private Reference<POType.TWClass> variableRef;

    private List<Parameter> params = new ArrayList<Parameter>();
    /**
     * A read-only view over params rather than a copy, so it shows later addParameter calls. It
     * must be declared after params, because field initializers run in order and would otherwise
     * wrap null.
     */
    private List<Parameter> paramsUnmod = Collections.unmodifiableList(params);

    private List<TWCallableInputParameter<POType.ProcessParameter>> inputParams;
    private List<TWCallableOutputParameter<POType.ProcessParameter>> outputParams;

    private String schedEventName;
    private boolean enabled;

    private ID<POType.UCAEventType> eventType;

    public UCATreeElement(VersioningContext ctx, ID<POType.UCA> id, TWUUID privateVersionUUID, TWUUID versionUUID,
            String name, String desc, String guid, BigDecimal schedType, ID<POType.UCAEventType> eventType, Reference<POType.TWProcess> attachedProcessRef,
            Reference<POType.TWClass> varReference, Set<ValidationError> validationErrors, Timestamp lastModified,
            ID<POType.User> lastModifiedBy, String schedEventName, boolean enabled) {
        super(ctx, id, null, privateVersionUUID, versionUUID, name, desc, guid, validationErrors, lastModified, lastModifiedBy);
        this.schedType = schedType;
        this.schedEventName = schedEventName;
        this.processRef = attachedProcessRef;
        this.variableRef = varReference;
        this.enabled = enabled;
        this.eventType = eventType;

        // derive the event type from the schedule type if none was specified
        if (this.schedType != null && this.eventType == null) {
            if(UtilityAllCore.SCHED_TYPE_REPEAT_BD.equals(schedType)) {
                this.eventType = UCAEventType.TIMER_EVENT_TYPE;
            } else {
                this.eventType = UCAEventType.MESSAGE_EVENT_TYPE;
            }
        }
    }

    public BigDecimal getSchedType() {
        return this.schedType;
    }

    /**
     * Returns the event type given at construction, or the one derived from the schedule type.
     */
    public ID<POType.UCAEventType> getEventType() {
        return this.eventType;
    }

    public Reference<POType.TWProcess> getProcessRef() {
        return this.processRef;
    }

    public Reference<POType.TWClass> getVariableRef() {
        return this.variableRef;
    }

    public List<Parameter> getParameters() {
        return this.paramsUnmod;
    }

    /**
     * Appends without checking for duplicates; equal parameters can be added more than once.
     */
    public void addParameter(Parameter p) {
        this.params.add(p);
    }

    /**
     * Returns the parameter whose process parameter id matches the given id, or null if there is none.
     */
    public Parameter getParameterById(ID<POType.ProcessParameter> id) {
        // Matches on the process parameter id, not the mapping id, and returns the first match in
        // insertion order. id must not be null, since equals is called on it.
        for (Parameter p: getParameters()) {
            if (id.equals(p.getId())) {
                return p;
            }
        }
        return null;
    }

    /**
     * Maps "schedType" to the schedule type and "serviceId" to the attached process reference; all
     * other names go to the superclass. A null attrName falls through to the superclass.
     */
    @Override
    public Object getValue(String attrName) {
        if ("schedType".equals(attrName))
            return getSchedType();

        if ("serviceId".equals(attrName))
            return getProcessRef();

        return super.getValue(attrName);
    }

    public String getSchedEventName() {
        return schedEventName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * A mapping from a parameter mapping id to a process parameter id, with a flag to use the
     * default. Only the name is settable beyond these; the other input-parameter methods return
     * fixed values. The name is not set by the constructor and stays null until setName.
     */
    public static class Parameter implements Serializable,
            TWCallableInputParameter<POType.ProcessParameter> {

        private static final long serialVersionUID = 8320235451098324692L;
        private ID<POType.ParameterMapping> id;
        private ID<POType.ProcessParameter> processParameterId;
        private boolean useDefault;
        private String name;

        public Parameter(ID<POType.ParameterMapping> paramMappingId, ID<POType.ProcessParameter> procParamId, boolean isDefault) {
            this.id = paramMappingId;
            this.processParameterId = procParamId;
            this.useDefault = isDefault;
        }
        
        public ID<POType.ParameterMapping> getParameterMappingId() {
            return id;
        }

        public void setParameterMappingId(ID<POType.ParameterMapping> pmId) {
            this.id = pmId;
        }

        public ID<POType.ProcessParameter> getId() {
            return processParameterId;
        }

        public void setProcessParameterId(ID<POType.ProcessParameter> procParamId) {
            this.processParameterId = procParamId;
        }

        public boolean isUseDefault() {
            return useDefault;
        }

        public void setUseDefault(final boolean aUseDefault) {
            this.useDefault = aUseDefault;
        }

        /**
         * Equality covers the mapping id, process parameter id and useDefault flag, treating two
         * nulls as equal. The name is ignored, so two parameters that differ only by name are
         * equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Parameter)) return false;

            Parameter parameter = (Parameter) o;

            if (useDefault != parameter.useDefault) return false;
            if (id != null ? !id.equals(parameter.id) : parameter.id != null) return false;
            if (processParameterId != null ? !processParameterId.equals(parameter.processParameterId) : parameter.processParameterId != null)
                return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result;
            result = (id != null ? id.hashCode() : 0);
            result = 29 * result + (processParameterId != null ? processParameterId.hashCode() : 0);
            result = 29 * result + (useDefault ? 1 : 0);
            return result;
        }

        public String getDefaultValue() {
            return null;
        }

        public boolean isHasDefault() {
            return false;
        }

        public Reference<POType.TWClass> getClassRef() {
            return null;
        }

        public String getDescription() {
            return null;
        }

        public String getName() {
            return name;
        }

        public boolean isList() {
            return false;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Lazily copies the current parameters into a list typed for the callable interface on first
     * call and caches it. Parameters added afterwards are missing from this list until a new
     * element is built.
     */
    @Override
    public List<TWCallableInputParameter<POType.ProcessParameter>> getInputParameters() {
        if (this.inputParams == null) {
            this.inputParams = CollectionsFactory.newArrayList();
            for (Parameter param: getParameters()) {
                this.inputParams.add(param);
            }
        }
        return this.inputParams;
    }

    /**
     * Always an empty list from Collections.emptyList, which rejects any attempt to add to it.
     */
    @Override
    public List<TWCallableOutputParameter<POType.ProcessParameter>> getOutputParameters() {
        return Collections.emptyList();
    }
}
