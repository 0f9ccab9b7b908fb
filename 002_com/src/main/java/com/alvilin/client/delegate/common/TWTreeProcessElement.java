/*
 * Holds a serializable tree-level summary of a process element on top of TWCallableElement: its
 * type code, display data, exposure settings, end states, referenced artifacts and parameters. The
 * constructor keeps the given parameter list and splits it once into input, output and fault lists
 * by each parameter's type code. The getters then return those prebuilt lists. Later changes to
 * the list from getParameters are not reflected in them. The flags set after construction
 * (read-only inputs, AIS info, implemented, async, operation type) start as false or null until
 * their setters are called.
 */
package com.alvilin.client.delegate.common;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.ParameterIface;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.EndState;
import com.alvilin.core.TWUUID;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableOutputParameter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;
import java.util.Set;

public class TWTreeProcessElement extends
        TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> {

    /**
     * Fixed serialization id; changing it makes previously serialized instances unreadable.
     */
    static final long serialVersionUID = -1422788202011925662L;

    private BigDecimal processType;

    private String image;

    private String tabGroup;

    private boolean isTrackingEnabled;

    private boolean readOnlyInputs;

    private int exposedType;

    private Reference<POType.Participant> exposedParticipantRef;

    /**
     * The full parameter list as given, which may be null; getParameters turns null into an empty
     * list.
     */
    private List<TWTreeProcessParameter> params;


    /**
     * Built only in the constructor by filtering params, so these three lists stay as they were at
     * construction time.
     */
    private List<TWCallableInputParameter<POType.ProcessParameter>> inputParams;
    private List<TWCallableOutputParameter<POType.ProcessParameter>> outputParams;
    private List<TWCallableOutputParameter<POType.ProcessParameter>> faultParams;

    private List<Reference<POType.Artifact>> referencedArtifacts;

    private List<EndState> endStates;

    private String itemLabel;

    public static final String ATTR_EXPOSED_PARTICIPANT_REF = "exposedParticipantRef";

    public static final String ATTR_EXPOSED_TYPE = "exposedServiceType";

    public static final String ATTR_ITEM_LABEL = "itemLabel";


    /**
     * These four are not constructor arguments and keep their defaults until the matching setter
     * runs.
     */
    private boolean hasAISInfo = false;
    private boolean isImplemented = false;

    private boolean isAsync = false;
    private String operationType = null;


    public TWTreeProcessElement(VersioningContext ctx, ID<POType.TWProcess> id, TWUUID privateVersionUUID, TWUUID versionUUID, String name,
            String description, BigDecimal processType, String guid, String image, String tabGroup,
            boolean isTrackingEnabled, List<TWTreeProcessParameter> params, List<Reference<POType.Artifact>> refArts,
            Reference<POType.Participant> exposedParticipantRef, int exposedType, Set<ValidationError> validationErrors,
            Timestamp lastModified, ID<POType.User> lastModifiedBy, List<EndState> endStates, String itemLabel) {
        // The third argument is passed as null for every element built here.
        super(ctx, id, null, privateVersionUUID, versionUUID, name, description, guid, validationErrors,
                lastModified, lastModifiedBy);

        this.processType = processType;
        this.image = image;
        this.tabGroup = tabGroup;
        this.params = params;
        this.isTrackingEnabled = isTrackingEnabled;
        this.exposedParticipantRef = exposedParticipantRef;
        this.exposedType = exposedType;
        this.endStates = endStates;
        this.itemLabel = itemLabel;

        this.inputParams = CollectionsFactory.newArrayList();
        // Loops over getParameters rather than params so a null list yields three empty lists
        // instead of failing. A parameter whose type code matches none of the three constants is
        // left out of all split lists but is still returned by getParameters.
        for (TWTreeProcessParameter param: getParameters()) {
            if (param.isInput()) {
                this.inputParams.add(param);
            }
        }

        this.outputParams = CollectionsFactory.newArrayList();
        for (TWTreeProcessParameter param: getParameters()) {
            if (param.isOutput()) {
                this.outputParams.add(param);
            }
        }

        this.faultParams = CollectionsFactory.newArrayList();
        for (TWTreeProcessParameter param: getParameters()) {
            if (param.isFault()) {
                this.faultParams.add(param);
            }
        }

        this.referencedArtifacts = refArts;
    }

    /**
     * Returns true for any process type not equal to the HUMAN service type. BigDecimal.equals
     * also compares scale, so a code of 1 is not equal to 1.0. When processType is null the
     * comparison fails and the method returns true.
     */
    public boolean useInUCA() {
        return !TWProcess.ServiceType.HUMAN.getType().equals(processType);
    }

    public BigDecimal getProcessType() {
        return processType;
    }

    public String getImage() {
        return image;
    }

    public String getTabGroup() {
        return tabGroup;
    }

    /**
     * Adds the derived "backgroundProcess" attribute, answered by useInUCA, and passes every other
     * name to the superclass. attrName must not be null, since equals is called on it.
     */
    @Override
    public Object getValue(String attrName) {
        if (attrName.equals("backgroundProcess")) {
            return this.useInUCA();
        }
        return super.getValue(attrName);
    }

    /**
     * When params is null, each call returns a new empty list, so anything added to that list is
     * lost on the next call.
     */
    public List<TWTreeProcessParameter> getParameters() {
        return (this.params == null) ? CollectionsFactory.newArrayList() : this.params;
    }

    public List<TWCallableInputParameter<POType.ProcessParameter>> getInputParameters() {
        return this.inputParams;
    }

    public List<TWCallableOutputParameter<POType.ProcessParameter>> getOutputParameters() {
        return this.outputParams;
    }

    public List<TWCallableOutputParameter<POType.ProcessParameter>> getFaultParameters() {
        return this.faultParams;
    }

    public boolean isTrackingEnabled() {
        return this.isTrackingEnabled;
    }

    public void setTrackingEnabled(boolean trackingEnabled) {
        this.isTrackingEnabled = trackingEnabled;
    }

    /**
     * Whether the service only shows its inputs, as a view of a process instance does, so that they
     * must match the variables of the process it shows; set by the one who builds the element.
     */
    public boolean isReadOnlyInputs() {
        return this.readOnlyInputs;
    }

    public void setReadOnlyInputs(boolean readOnlyInputs) {
        this.readOnlyInputs = readOnlyInputs;
    }

    public int getExposedType() {
        return this.exposedType;
    }

    public Reference<POType.Participant> getExposedParticipantRef() {
        return this.exposedParticipantRef;
    }

    public String getItemLabel() {
        return this.itemLabel;
    }

    public List<EndState> getEndStates() {
        return this.endStates;
    }

    /**
     * One process parameter that implements both the input and output callable interfaces, so the
     * same object can be placed in the input, output or fault list. Its direction comes only from
     * the type code compared in isInput, isOutput and isFault.
     */
    public static class TWTreeProcessParameter implements Serializable,
            TWCallableInputParameter<POType.ProcessParameter>,
            TWCallableOutputParameter<POType.ProcessParameter> {

        private String name;

        private String description;

        private BigDecimal type;

        private ID<POType.ProcessParameter> id;

        private Reference<POType.TWClass> classRef;

        private boolean hasDefault;

        private boolean isList;

        private String defaultVal;

        private VersioningContext ctx;

        public TWTreeProcessParameter(VersioningContext ctx, String name, String description, BigDecimal type,
                ID<POType.ProcessParameter> id, Reference<POType.TWClass> classRef, boolean hasDefault, boolean isList, String defaultVal) {
            this.name = name;
            this.description = description;
            this.type = type;
            this.id = id;
            this.classRef = classRef;
            this.hasDefault = hasDefault;
            this.isList = isList;
            this.defaultVal = defaultVal;
            this.ctx = ctx;
        }


        public boolean isList() {
            return isList;
        }

        public Reference<com.alvilin.client.persistence.common.POType.TWClass> getClassRef() {
            return classRef;
        }

        public String getDescription() {
            return description;
        }

        public boolean isHasDefault() {
            return hasDefault;
        }

        public ID<POType.ProcessParameter> getId() {
            return id;
        }

        public String getName() {
            return name;
        }


        public BigDecimal getType() {
            return type;
        }

        /**
         * Compares by BigDecimal.equals, so the type code must match the constant in both value
         * and scale; a null type matches none of the three checks.
         */
        public boolean isInput() {
            return ParameterIface.PARAMETER_TYPE_INPUT.equals(type);
        }

        public boolean isOutput() {
            return ParameterIface.PARAMETER_TYPE_OUTPUT.equals(type);
        }

        public boolean isFault() {
            return ParameterIface.PARAMETER_TYPE_FAULT.equals(type);
        }

        public String getDefaultValue() {
            return defaultVal;
        }


        public VersioningContext getVersioningContext() {
            return ctx;
        }
    }

    /**
     * Replaces a null list with an empty one stored in the field. Callers can then add artifacts,
     * and the additions persist across later calls.
     */
    public List<Reference<POType.Artifact>> getReferencedArtifacts() {
        if (this.referencedArtifacts == null) {
            this.referencedArtifacts = CollectionsFactory.newArrayList();
        }
        return this.referencedArtifacts;
    }


    public boolean hasAISInfo() {
        return this.hasAISInfo;
    }

    public void setHasAISInfo(boolean hasAISInfo) {
        this.hasAISInfo = hasAISInfo;
    }

    public boolean isImplemented() {
        return this.isImplemented;
    }

    public void setImplemented(boolean isImplemented) {
        this.isImplemented = isImplemented;
    }

    public boolean isAsync() {
        return this.isAsync;
    }

    public void setAsync(boolean isAsync) {
        this.isAsync = isAsync;
    }

    public String getOperationType() {
        return this.operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }
}
