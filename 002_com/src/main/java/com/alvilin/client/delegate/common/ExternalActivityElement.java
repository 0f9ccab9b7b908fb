/*
 * Builds a callable tree element for an external activity and sorts its parameters once, at
 * construction, into an input list and an output list by each parameter's isInput flag.
 * ExternalActivityParameter implements both the input and the output parameter interfaces, so one
 * class serves both lists. The full list is kept as well, and all three lists are returned
 * directly by their getters.
 */
package com.alvilin.client.delegate.common;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableOutputParameter;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Tree element of an external activity, with its parameters split into inputs and outputs.
 */
public class ExternalActivityElement extends
        TWCallableElement<POType.ExternalActivity, POType.ExternalActivityParameter, POType.ExternalActivityParameter> {

    private static final long serialVersionUID = 1L;

    /**
     * Never null after construction, because a null argument becomes an immutable empty list.
     */
    private final List<ExternalActivityParameter> params;
    /**
     * Filled only by the constructor; together with outputParams it holds each entry of params
     * exactly once.
     */
    private final List<TWCallableInputParameter<POType.ExternalActivityParameter>> inputParams =
            new ArrayList<TWCallableInputParameter<POType.ExternalActivityParameter>>();
    private final List<TWCallableOutputParameter<POType.ExternalActivityParameter>> outputParams =
            new ArrayList<TWCallableOutputParameter<POType.ExternalActivityParameter>>();

    public ExternalActivityElement(VersioningContext ctx, ID<POType.ExternalActivity> id, TWUUID versionId, TWUUID versionSummaryId,
            String name, String description, String guid, Set<ValidationError> validationErrors, Timestamp lastModified,
            ID<POType.User> lastModifiedBy, List<ExternalActivityParameter> params) {
        super(ctx, id, null, versionId, versionSummaryId, name, description, guid, validationErrors, lastModified, lastModifiedBy);
        // The caller's list is stored, not copied. Later changes to it show through getParameters
        // but not in the input and output lists, which were split only once.
        this.params = params == null ? Collections.<ExternalActivityParameter> emptyList() : params;
        // Example: parameters a (input), b (output), c (input) give inputParams [a, c] and
        // outputParams [b], keeping their relative order.
        for (ExternalActivityParameter param : this.params) {
            // Anything not flagged as input counts as output; there is no third kind.
            if (param.isInput()) {
                inputParams.add(param);
            } else {
                outputParams.add(param);
            }
        }
    }

    public List<ExternalActivityParameter> getParameters() {
        return params;
    }

    /**
     * Returns the list built in the constructor itself, not a copy, so changes to it alter this
     * element.
     */
    public List<TWCallableInputParameter<POType.ExternalActivityParameter>> getInputParameters() {
        return inputParams;
    }

    public List<TWCallableOutputParameter<POType.ExternalActivityParameter>> getOutputParameters() {
        return outputParams;
    }

    /**
     * One parameter of the external activity; it is an input or an output.
     */
    public static class ExternalActivityParameter implements Serializable,
            TWCallableInputParameter<POType.ExternalActivityParameter>,
            TWCallableOutputParameter<POType.ExternalActivityParameter> {

        private static final long serialVersionUID = 1L;

        private final VersioningContext ctx;
        private final ID<POType.ExternalActivityParameter> id;
        private final String name;
        private final String description;
        private final boolean input;
        private final Reference<POType.TWClass> classRef;
        private final boolean isList;
        /**
         * hasDefault and defaultValue are set independently by the constructor, so a null
         * defaultValue does not by itself mean that there is no default; read hasDefault.
         */
        private final boolean hasDefault;
        private final String defaultValue;

        /**
         * Every field is final and set here, and the class has no setters, so a parameter is fixed
         * once it is built.
         */
        public ExternalActivityParameter(VersioningContext ctx, ID<POType.ExternalActivityParameter> id, String name, String description,
                boolean input, Reference<POType.TWClass> classRef, boolean isList, boolean hasDefault, String defaultValue) {
            this.ctx = ctx;
            this.id = id;
            this.name = name;
            this.description = description;
            this.input = input;
            this.classRef = classRef;
            this.isList = isList;
            this.hasDefault = hasDefault;
            this.defaultValue = defaultValue;
        }

        public ID<POType.ExternalActivityParameter> getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public boolean isInput() {
            return input;
        }

        public Reference<POType.TWClass> getClassRef() {
            return classRef;
        }

        public boolean isList() {
            return isList;
        }

        public boolean isHasDefault() {
            return hasDefault;
        }

        public String getDefaultValue() {
            return defaultValue;
        }

        public VersioningContext getVersioningContext() {
            return ctx;
        }
    }
}
