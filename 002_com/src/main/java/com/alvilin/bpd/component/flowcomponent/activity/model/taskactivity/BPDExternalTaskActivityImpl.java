/*
 * Models an external task activity in a business process diagram and keeps two arrays of parameter
 * mappings, input and output, that bind it to an attached external activity. XML restore goes
 * through the inherited visitor hooks: the createForRestore methods build child objects, and the
 * visit methods collect restored mappings in transient lists before turning them into the arrays.
 * The lazily created inner mapping adapter connects those arrays to the generic callable-mapping
 * API. It reads the arrays into maps keyed by parameter id and asks the outer object to append new
 * mappings. Import, dependency updates and validation each resolve the attached external activity
 * through a versioning context before handing it to the adapter. Setters for the routing policy,
 * teams, filters and participant fire property-change events, while the restore hooks assign
 * fields directly.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDExternalActivityParameterMapping;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDExternalActivityParameterMappingImpl;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDExportVisitor;
import com.alvilin.bpd.model.impl.BPDImportVisitor;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;
import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.delegate.common.ExternalActivityElement;
import com.alvilin.client.delegate.common.TWCallableElement;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.ContextAndTypeTreeElementsLookup;
import com.alvilin.client.persistence.ExternalActivityFactory;
import com.alvilin.client.persistence.common.BrokenReferenceException;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.callable.BPDParameterMappingAdapter;
import com.alvilin.core.callable.BPDParameterMappingParent;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableInputParameterMapping;
import com.alvilin.core.callable.TWCallableMapping;
import com.alvilin.core.callable.TWCallableMappingAdapter;
import com.alvilin.core.callable.TWCallableOutputParameter;
import com.alvilin.core.callable.TWCallableOutputParameterMapping;
import com.alvilin.core.callable.TWCallableParameter;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.ThunderdomeMarker;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

/**
 * BPD External Task Activity Implementation.
 */
public class BPDExternalTaskActivityImpl extends BPDExternalTaskActivityImplAG implements BPDExternalTaskActivity,
        DueDateInterface, PriorityInterface,
        BPDParameterMappingParent<POType.ExternalActivityParameter>,
        TWCallableMapping<POType.ExternalActivity, POType.ExternalActivityParameter, POType.ExternalActivityParameter> {

    /*
     * Logger
     */
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    /**
     * Passed as the source class to the logger's logp calls.
     */
    private static final String CLASS_NAME = BPDExternalTaskActivityImpl.class.getName();

    /**
     * Returned by getElementName, so this activity's XML is written and read under an element with
     * this name.
     */
    public static final String ELEMENT_NAME = "ExternalTaskActivity";

    /**
     * Scratch list filled by createForRestoreInputParameterMapping while input mappings are
     * visited. visitInputParameterMapping clears it first and copies it into the input mapping
     * array afterwards. It is transient, so Java serialization skips it.
     */
    private transient List<BPDExternalActivityParameterMappingImpl> inputParameterMappingList;
    /**
     * Output counterpart of inputParameterMappingList, filled by
     * createForRestoreOutputParameterMapping and drained by visitOutputParameterMapping.
     */
    private transient List<BPDExternalActivityParameterMappingImpl> outputParameterMappingList;
    /**
     * Created on first use by getCallableMapping and reset to null in clone. Because the adapter
     * is an inner class, it is bound to the instance that created it.
     */
    private transient ExternalTaskActivityMappingAdapter callableMapping;

    /**
     * Both lists start empty, so the restore hooks can append without null checks.
     */
    public BPDExternalTaskActivityImpl(BPDObjectIdImpl id, BPDActivityImpl ownerDiagrammable) {
        super(id, ownerDiagrammable);
        inputParameterMappingList = CollectionsFactory.newArrayList();
        outputParameterMappingList = CollectionsFactory.newArrayList();
    }

    public boolean isExternalActivity() {
        return true;
    }

    /**
     * The generic attached-activity accessors map onto the external-activity field of the
     * generated base class. getCallableRef, setCallableRef and the adapter all end up reading and
     * writing this one value.
     */
    public Reference<POType.ExternalActivity> getAttachedActivityId() {
        return getAttachedExternalActivityId();
    }

    public void setAttachedActivityId(Reference<POType.ExternalActivity> activityRef) {
        setAttachedExternalActivityId(activityRef);
    }

    public Object clone() throws CloneNotSupportedException {
        BPDExternalTaskActivityImpl clone = (BPDExternalTaskActivityImpl) super.clone();
        // An inner-class adapter copied from the original would still point at the original
        // object. Clearing it makes the clone build its own adapter, bound to the clone, on its
        // first getCallableMapping call.
        clone.callableMapping = null;//We will delay creating until needed
        return clone;
    }

    /**
     * Get the enclosing xml element name for this class element.
     *
     * @return String name of the enclosing xml element.
     */
    public String getElementName() {
        return ELEMENT_NAME;
    }

    /**
     * Prepare to save me.
     */
    public void prepareSave() {
        String METHOD_NAME = "prepareSave";

        // Saving does nothing here except trace at FINE. The level check skips the logging call
        // entirely when FINE is off.
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "prepareSave()");
        }
    }

    /**
     * Export me.
     *
     * @param element            Parent element.
     * @param exportImportContext The the export import context
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        // The superclass writes this object's own content first. The visitor then writes the child
        // objects into the same parent element.
        super.export(element, exportImportContext);

        BPDExportVisitor exportVisitor = new BPDExportVisitor(element, exportImportContext);
        try {
            visitChildren(exportVisitor);
        }
        catch (BpmnException e) {
            // A BpmnException from a child is wrapped, so callers only have to handle
            // ExportImportException.
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Overlay me with changes from the specified xml element.
     *
     * @param element            Xml element.
     * @param exportImportContext The the export import context
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        super.overlay(element, exportImportContext);

        // Children are restored by an import visitor from the same element, after the superclass
        // has overlaid this object's own values.
        BPDImportVisitor importVisitor = new BPDImportVisitor(element, exportImportContext);
        try {
            visitChildren(element, importVisitor);
        }
        catch (Exception ex) {
            // Any exception during the child visit, not only BpmnException, is rethrown as an
            // ExportImportException.
            throw ExportImportException.asExportImportException(ex);
        }

        // Only an element that carries attachedActivityId changes the attached external activity.
        // Without it, the current reference is left as it was.
        if (element.getChild("attachedActivityId") != null) {
            Reference<POType.ExternalActivity> extActRef = ExportImportUtil.getReference(
                    POType.ExternalActivity, element.getChild("attachedActivityId"));
            // The reference is looked up in the import's versioning context. If the element is
            // found, the adapter receives both the reference and the element. If not, only the
            // bare reference is stored through setAttachedActivityId.
            ExternalActivityElement attachedExtAct =
                    ExternalActivityFactory.findExternalActivityElement(exportImportContext.getVersioningContext(), extActRef);
            if (attachedExtAct != null) {
                getCallableMapping().setCallableRefByImport(extActRef, attachedExtAct, exportImportContext.getVersioningContext());
            } else {
                setAttachedActivityId(extActRef);
            }
        }
    }


    /**
     * Set policy associated with this activity. This method was overriden so we could
     * fire the property change event.
     *
     * @param routingPolicy The routing policy.
     */
    public void setRoutingPolicy(TaskRoutingPolicy routingPolicy) {
        // The old value is read before the field is overwritten, so the property-change event
        // carries both the previous and the new policy.
        TaskRoutingPolicy oldValue = getRoutingPolicy();
        this.routingPolicy = routingPolicy;

        firePropertyChange("routingPolicy", oldValue, routingPolicy);
    }

    /**
     * Create the Routing Policy object of this activity.
     *
     * @param element Parent element.
     * @return policy that was created.
     * @throws BpmnException
     */
    @Override
    protected BPDVisitorHost createForRestoreRoutingPolicy(Element element) throws BpmnException {
        // Create the policy.
        BPDObjectIdImpl id = new BPDObjectIdImpl(element.getAttributeValue("id"));
        // The id comes from the XML element's id attribute, and the policy is owned by the
        // enclosing activity. The field is assigned directly rather than through setRoutingPolicy,
        // so restoring fires no property-change event. The returned policy is the host that
        // restores the policy's own content.
        TaskRoutingPolicyImpl routingPolicy = new TaskRoutingPolicyImpl(id, getActivity());
        this.routingPolicy = routingPolicy;
        return routingPolicy;
    }

    /**
     * Set the team associated with this activity. This method was overriden so we could
     * fire the property change event.
     *
     * @param team The assignment team to set.
     */
    public void setTeam(TaskAssignmentTeam team) {
        // Same old-then-new pattern as setRoutingPolicy, so listeners of the team property see
        // both values.
        TaskAssignmentTeam oldValue = getTeam();
        this.team = team;

        firePropertyChange("team", oldValue, this.team);
    }

    /**
     * Create the team object of this activity.
     *
     * @param element Parent element.
     * @return team that was created.
     * @throws BpmnException
     */
    @Override
    protected BPDVisitorHost createForRestoreTeam(Element element) throws BpmnException {
        // Builds the team from the XML id attribute and stores it directly in the field, bypassing
        // setTeam and its event.
        BPDObjectIdImpl id = new BPDObjectIdImpl(element.getAttributeValue("id"));
        TaskAssignmentTeamImpl newTeam = new TaskAssignmentTeamImpl(id, getActivity());
        team = newTeam;
        return newTeam;
    }


    /**
     * Returns the BPDBusinessProcessDiagram that this virtual property is associated with.
     *
     * @return The BPD Business process diagram that this virtual property is associated with.
     */
    public BpmnBusinessProcessDiagram getDiagram() {
        // Has no diagram of its own; it delegates to the owning activity.
        return getActivity().getDiagram();
    }


    /**
     * Return the type of this activity.
     */
    public Integer getType() {
        // Constant for every instance; no state of the object affects it.
        return 10;
    }

    /**
     * Non-static inner class. Each field initializer calls the outer object's getter when the
     * instance is constructed, so a DueDateData is a snapshot of the due-date settings at that
     * moment and does not follow later changes.
     */
    public class DueDateData {
        public Integer dueDateType = getDueDateType();
        public String dueDateMinutes = getDueDateTime();
        public Integer dueDateResolution = getDueDateTimeResolution();
        public String dueDateTime = getDueDateTimeTOD();
        public String customDueDate = getDueDateCustom();
    }

    /*
     * Always false: the execution context is never cleared for this activity.
     */
    public boolean isCleanExecutionContext() {
        return false;
    }

    /**
     * Any call throws IllegalStateException. The only value this activity reports is the fixed
     * false from isCleanExecutionContext.
     */
    public void setCleanExecutionContext(boolean cleanExecutionContext) {
        throw new IllegalStateException("Method not implemented");
    }

    /**
     * Fixed at false for every instance.
     */
    public boolean isNoTask() {
        return false;
    }

    /**
     * Any call throws IllegalStateException; isNoTask stays false.
     */
    public void setNoTask(boolean noTask) {
        throw new IllegalStateException("Method not implemented");
    }

    /**
     * Replaces the participant reference and fires an attachedParticipant event carrying the old
     * and new values.
     */
    public void setAttachedParticipant(Reference<POType.Participant> ap) {
        Object old = getAttachedParticipant();
        this.attachedParticipant = ap;
        firePropertyChange("attachedParticipant", old, ap);
    }

    // Keeps the participant as a reference instead of converting it to an ID
    @Override
    protected boolean updateDependencyAttachedParticipant(Reference newId) {
        // The untyped reference is narrowed with POType.Participant.cast and stored through the
        // setter, so the change also fires an event. Returning true reports the update as applied
        // for any input.
        setAttachedParticipant(POType.Participant.cast(newId));
        return true;
    }

    // Rebuilds the input mapping array from the mappings restored during the visit.
    @Override
    protected void visitInputParameterMapping(Element element, BPDVisitor visitor) throws BpmnException {
        // Any mapping built by createForRestoreInputParameterMapping during the superclass visit
        // is appended to the freshly cleared list. After the visit, the list holds exactly this
        // restore's mappings in creation order.
        inputParameterMappingList.clear();
        super.visitInputParameterMapping(element, visitor);
        BPDExternalActivityParameterMapping[] newInputParameterMapping =
            new BPDExternalActivityParameterMapping[inputParameterMappingList.size()];
        // toArray into a pre-sized array fills it in list order. The setter then replaces the
        // whole input array.
        inputParameterMappingList.toArray(newInputParameterMapping);
        setInputParameterMapping(newInputParameterMapping);
    }

    @Override
    protected BPDVisitorHost createForRestoreInputParameterMapping(BPDObjectIdImpl id, Element element )
            throws BpmnException {
        // The id comes from the caller. The mapping is marked as input, recorded in the scratch
        // list for visitInputParameterMapping to pick up, and returned as the host whose content
        // is restored next.
        BPDExternalActivityParameterMappingImpl parameterMapping = new BPDExternalActivityParameterMappingImpl(id, getActivity());
        parameterMapping.setInput(true);
        inputParameterMappingList.add(parameterMapping);
        return parameterMapping;
    }

    // Rebuilds the output mapping array from the mappings restored during the visit.
    @Override
    protected void visitOutputParameterMapping(Element element, BPDVisitor visitor) throws BpmnException {
        // Same clear, visit, copy sequence as visitInputParameterMapping, driven by
        // createForRestoreOutputParameterMapping.
        outputParameterMappingList.clear();
        super.visitOutputParameterMapping(element, visitor);
        BPDExternalActivityParameterMapping[] newOutputParameterMapping =
            new BPDExternalActivityParameterMapping[outputParameterMappingList.size()];
        outputParameterMappingList.toArray(newOutputParameterMapping);
        setOutputParameterMapping(newOutputParameterMapping);
    }

    @Override
    protected BPDVisitorHost createForRestoreOutputParameterMapping(BPDObjectIdImpl id, Element element)
            throws BpmnException {
        // Mirror of the input hook, except the mapping is marked as output and recorded in the
        // output list.
        BPDExternalActivityParameterMappingImpl parameterMapping = new BPDExternalActivityParameterMappingImpl(id, getActivity());
        parameterMapping.setInput(false);
        outputParameterMappingList.add(parameterMapping);
        return parameterMapping;
    }

    // Looks up an input mapping by its BPMN id
    @Override
    protected BPDExternalActivityParameterMapping getInputParameterMapping(BpmnObjectId id) {
        // Linear scan comparing BPMN ids with equals. The first match wins; null means no mapping
        // has that id.
        for (BPDExternalActivityParameterMapping parameterMapping : inputParameterMapping) {
            if (parameterMapping.getBpmnId().equals(id))
                return parameterMapping;
        }
        return null;
    }

    // Looks up an output mapping by its BPMN id
    @Override
    protected BPDExternalActivityParameterMapping getOutputParameterMapping(BpmnObjectId id) {
        // Same scan over the output array.
        for (BPDExternalActivityParameterMapping parameterMapping : outputParameterMapping) {
            if (parameterMapping.getBpmnId().equals(id))
                return parameterMapping;
        }
        return null;
    }

    // Removes the input mapping with the given BPMN id, if present
    @Override
    protected void removeInputParameterMapping(BpmnObjectId id) {
        // Builds a new array one element shorter without the first mapping whose BPMN id matches,
        // and installs it through the setter. The old array is not modified. If nothing matches,
        // nothing is set.
        BPDExternalActivityParameterMapping [] oldMappings = inputParameterMapping;
        int size = oldMappings.length;
        for (int i = 0; i < size; ++i) {
            if (oldMappings[i].getBpmnId().equals(id)) {
                // The pre-decrement makes size the new length. Example: with 4 mappings and a
                // match at i=1, size becomes 3.
                BPDExternalActivityParameterMapping [] newMappings =
                    (BPDExternalActivityParameterMapping[]) Array.newInstance(
                        BPDExternalActivityParameterMapping.class, --size);
                // Copies the elements before the match. This is skipped when the match is first
                // (i=0), because there is nothing before it.
                if (i != 0)
                    System.arraycopy(oldMappings, 0, newMappings, 0, i);
                // Copies the elements after the match, shifted down by one. For 4 mappings with a
                // match at i=1, size - i = 2 elements (old indexes 2 and 3) go to new indexes 1
                // and 2. When the match is last, i equals the new size and nothing remains to
                // copy.
                if (i != size)
                    System.arraycopy(oldMappings, i + 1, newMappings, i, (size - i));
                setInputParameterMapping(newMappings);
                break;
            }
        }
    }

    // Removes the output mapping with the given BPMN id, if present
    @Override
    protected void removeOutputParameterMapping(BpmnObjectId id) {
        // Same splice as removeInputParameterMapping, applied to the output array.
        BPDExternalActivityParameterMapping [] oldMappings = outputParameterMapping;
        int size = oldMappings.length;
        for (int i = 0; i < size; ++i) {
            if (oldMappings[i].getBpmnId().equals(id)) {
                BPDExternalActivityParameterMapping [] newMappings =
                    (BPDExternalActivityParameterMapping[]) Array.newInstance(
                        BPDExternalActivityParameterMapping.class, --size);
                if (i != 0)
                    System.arraycopy(oldMappings, 0, newMappings, 0, i);
                if (i != size)
                    System.arraycopy(oldMappings, i + 1, newMappings, i, (size - i));
                setOutputParameterMapping(newMappings);
                break;
            }
        }
    }

    /**
     * Copies the parameter mappings from another external task activity.  This method must only be invoked on a cloned
     * activity and will throw an unsupported operation exception if this precondition is not met.
     * @param impl the prototype activity with the parameter mappings to copy over.  
     */
    public void copyParameterMappings(BPDExternalTaskActivityImpl impl) {
        // If either array already holds a mapping, the copy is refused, so the result is never a
        // mix of existing and copied mappings.
        if (inputParameterMapping.length > 0 || outputParameterMapping.length > 0) {
            throw new UnsupportedOperationException();
        }
        // A single list is reused: filled with input copies, emptied, then filled with output
        // copies.
        List<BPDExternalActivityParameterMapping> mappingList = CollectionsFactory.newArrayList();
        for (BPDExternalActivityParameterMapping mapping : impl.getInputParameterMapping()) {
            // Each mapping is copied under a fresh id, so the prototype and this activity share no
            // mapping objects.
            BPDExternalActivityParameterMapping parameterMapping = copyMapping(mapping);
            mappingList.add(parameterMapping);
        }
        setInputParameterMapping(mappingList.toArray(new BPDExternalActivityParameterMapping[mappingList.size()]));
        mappingList.clear();
        for (BPDExternalActivityParameterMapping mapping : impl.getOutputParameterMapping()) {
            BPDExternalActivityParameterMapping parameterMapping = copyMapping(mapping);
            mappingList.add(parameterMapping);
        }
        setOutputParameterMapping(mappingList.toArray(new BPDExternalActivityParameterMapping[mappingList.size()]));
    }

    /**
     * Creates a copy of the given mapping under a new id, owned by this activity.
     * @param mapping the mapping to copy
     * @return the new mapping
     */
    private BPDExternalActivityParameterMapping copyMapping(
        BPDExternalActivityParameterMapping mapping) {
        // The new id comes from the diagram factory's next id, and the owner is this object. The
        // seven copied fields are the default flag, parameter id, array flag, direction, name,
        // class id and value; the source's BPMN id is not carried over.
        BPDExternalActivityParameterMapping parameterMapping = new BPDExternalActivityParameterMappingImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
        parameterMapping.setUseDefault(mapping.isUseDefault());
        parameterMapping.setParameterId(mapping.getParameterId());
        parameterMapping.setArray(mapping.isArray());
        parameterMapping.setInput(mapping.isInput());
        parameterMapping.setName(mapping.getName());
        parameterMapping.setClassId(mapping.getClassId());
        parameterMapping.setValue(mapping.getValue());
        return parameterMapping;
    }



    /**
     * The overload is chosen by adapter type. Input adapters remove from the input array by their
     * BPMN id; the output overload below removes from the output array.
     */
    public void removeBPDParameterMapping(BPDParameterMappingAdapter.Input<POType.ExternalActivityParameter> mapping) {
        removeInputParameterMapping(mapping.getBpmnId());
    }

    public void removeBPDParameterMapping(BPDParameterMappingAdapter.Output<POType.ExternalActivityParameter> mapping) {
        removeOutputParameterMapping(mapping.getBpmnId());
    }

    @Override
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        // After the superclass adds its dependencies, the routing policy adds its own, with
        // location extended by "routingPolicy/". For example, a location of "act/" becomes
        // "act/routingPolicy/".
        super.internalFindDependencies(sourceId, location, l);
        if (getRoutingPolicy()!=null) {
            ((TaskRoutingPolicyImpl)getRoutingPolicy()).internalFindDependencies(sourceId, location + "routingPolicy/", l);
        }
    }

    @Override
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        // Each part is combined with a non-short-circuit |=. Every part (input mappings, output
        // mappings, the superclass, the routing policy) is updated even after an earlier part has
        // reported a change. The result is true if any part changed.
        BPDExternalActivityParameterMapping[] parameterMappings = getInputParameterMapping();
        boolean result = updateMappingExternalDependencies(dependencyUpdates, parameterMappings);
        parameterMappings = getOutputParameterMapping();
        result |= updateMappingExternalDependencies(dependencyUpdates, parameterMappings);
        result |= super.updateExternalDependencies(dependencyUpdates);
        if (getRoutingPolicy()!=null) {
            result |= ((TaskRoutingPolicyImpl)getRoutingPolicy()).updateExternalDependencies(dependencyUpdates);
        }
        return result;
    }

    // ====== EXTERNAL DEPENDENCIES ==========

    @Override
    protected boolean updateDependencyAttachedExternalActivityId(Reference<POType.ExternalActivity> id) {
        // A reference equal to the current one is accepted as already up to date. A null id fails
        // this test and ends up clearing the attached reference in the last branch.
        if (id!=null&&id.equals(getAttachedActivityId()))
            return true;

        Reference<POType.ExternalActivity> activityRef = POType.ExternalActivity.cast(id);

        // Resolution needs both a reference and a versioning context. When the element is found,
        // the adapter sets the reference together with the element. Otherwise, or when either
        // input is missing, only the reference is stored.
        if (activityRef != null && getVersioningContext() != null) {
            ExternalActivityElement activityElement = ExternalActivityFactory.findExternalActivityElement(getVersioningContext(),
                    activityRef);
            if (activityElement != null) {
                getCallableMapping().setCallableRefByImport(activityRef, activityElement, getVersioningContext());
            } else {
                setAttachedActivityId(activityRef);
            }
        } else {
            setAttachedActivityId(activityRef);
        }

        // Always reports the update as handled, whichever branch ran.
        return true;
    }

    /**
     * ORs each mapping's own update result, so the return is true if at least one mapping changed.
     * A null or empty array gives false.
     */
    private boolean updateMappingExternalDependencies(Map<Reference, Reference> dependencyUpdates, BPDExternalActivityParameterMapping[] parameterMappings) {
        boolean result = false;
        if (parameterMappings!=null) {
            for (BPDExternalActivityParameterMapping mapping : parameterMappings) {
                result |= mapping.updateExternalDependencies(dependencyUpdates);
            }
        }
        return result;
    }

    // Also validates the mappings against the referenced external activity
    @Override
    public void validate(Collection<ValidationError> validationErrors) {
        // Mapping checks run only when an external activity is attached. reflectCurrentState runs
        // before the adapter validates, so the adapter has been given the current external
        // activity element, when one is found, before it checks the mappings.
        super.validate(validationErrors);

        if (getAttachedActivityId() != null) {
            reflectCurrentState(validationErrors);
            getCallableMapping().validate(validationErrors);
        }
    }

    /**
     * Fetched from the global registry on every call; nothing is cached here.
     */
    private ContextAndTypeTreeElementsLookup getTreeElementLookup() {
        return (ContextAndTypeTreeElementsLookup)
                Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_AND_TYPE_TREE_ELEMENTS_LOOKUP);
    }


    /**
     * Creates the adapter only on first use, after construction or after clone has cleared it.
     */
    private ExternalTaskActivityMappingAdapter getCallableMapping() {
        if (callableMapping == null) {
            callableMapping = new ExternalTaskActivityMappingAdapter();
        }
        return callableMapping;
    }

    /**
     * Callable reference and attached activity id are the same value under two names.
     */
    public Reference<POType.ExternalActivity> getCallableRef() {
        return getAttachedActivityId();
    }

    public void setCallableRef(Reference<POType.ExternalActivity> callableRef) {
        setAttachedActivityId(callableRef);
    }

    /**
     * The callable-mapping API calls from here down to refreshMappings all forward to the adapter.
     */
    public List<TWCallableInputParameterMapping<POType.ExternalActivityParameter>> getInputParameterMappings() {
        return getCallableMapping().getInputParameterMappings();
    }

    public void setInputParameterMappings(List<TWCallableInputParameterMapping<POType.ExternalActivityParameter>> inputMappings) {
        getCallableMapping().setInputParameterMappings(inputMappings);
    }

    public List<TWCallableOutputParameterMapping<POType.ExternalActivityParameter>> getOutputParameterMappings() {
        return getCallableMapping().getOutputParameterMappings();
    }

    public void setOutputParameterMappings(List<TWCallableOutputParameterMapping<POType.ExternalActivityParameter>> outputMappings) {
        getCallableMapping().setOutputParameterMappings(outputMappings);
    }

    public TWCallableInputParameterMapping<POType.ExternalActivityParameter> findInputParameterMapping(TWCallableInputParameter<POType.ExternalActivityParameter> inputParameter) {
        return getCallableMapping().findInputParameterMapping(inputParameter);
    }

    public TWCallableOutputParameterMapping<POType.ExternalActivityParameter> findOutputParameterMapping(TWCallableOutputParameter<POType.ExternalActivityParameter> outputParameter) {
        return getCallableMapping().findOutputParameterMapping(outputParameter);
    }

    public TWCallableInputParameterMapping<POType.ExternalActivityParameter> createInputParameterMapping(
            TWCallableInputParameter<POType.ExternalActivityParameter> inputParameter, Reference<POType.TWClass> classRef) {
        return getCallableMapping().createInputParameterMapping(inputParameter, classRef);
    }

    public TWCallableOutputParameterMapping<POType.ExternalActivityParameter> createOutputParameterMapping(
            TWCallableOutputParameter<POType.ExternalActivityParameter> ouputParameter, Reference<POType.TWClass> classRef) {
        return getCallableMapping().createOutputParameterMapping(ouputParameter, classRef);
    }

    /**
     * Resolves the attached reference and passes the current external activity element to the
     * adapter. If that element cannot be reached, it adds a validation error instead. Without a
     * versioning context it does nothing and adds no error.
     */
    private void reflectCurrentState(Collection<ValidationError> validationErrors) {
        ThunderdomeMarker.todoNeedsIssue("we can't validate without a VC, do we need to fix it such that there's always a VC on the PO by the time we get here?");
        if (getVersioningContext() != null) {
            ResolvedID<POType.ExternalActivity> rid = null;

            try {
                // A broken reference adds the unreachable error and leaves rid null, which skips
                // the lookup below.
                rid = Reference.resolve(getVersioningContext(), getCallableRef());
            }
            catch (BrokenReferenceException e) {
                ValidationError.addStandardError(validationErrors, this, "",
                        "Attached Process is unreachable",
                        VEMessages.getMessage(
                                "com.alvilin.bpd.component.flowcomponent.activity.model." +
                                        "taskactivity.process.unreachable"));
            }

            if (rid != null) {
                // Elements are looked up by the pair of the resolved reference's versioning
                // context and the external activity type. The result maps ids to tree elements, so
                // the resolved id selects the element.
                Map<ID, TWTreeElement> processElements = getTreeElementLookup()
                        .lookup(new Pair<VersioningContext, POType>(rid.getVersioningContext(), POType.ExternalActivity));

                ExternalActivityElement callableElement = null;
                // A missing map and a missing entry are treated alike: callableElement stays null.
                if (processElements != null) {
                    callableElement = (ExternalActivityElement) processElements.get(rid.getId());
                }

                // The same unreachable error is reported whether resolution failed or the element
                // was not found.
                if (callableElement != null) {
                    getCallableMapping().reflectCurrentState(callableElement);
                } else {
                    ValidationError.addStandardError(validationErrors,
                            this,
                            "",
                            "Attached Process is unreachable",
                            VEMessages.getMessage(
                                    "com.alvilin.bpd.component.flowcomponent.activity.model." +
                                            "taskactivity.process.unreachable"));
                }
            }
        }
    }

    /**
     * Appends a new input mapping to the end of the input array. With 2 existing mappings, the new
     * array has 3 and the new mapping sits at index 2.
     */
    private BPDExternalActivityParameterMapping createParameterMapping(
            TWCallableInputParameter<POType.ExternalActivityParameter> parameter,
            Reference<POType.TWClass> classRef) {
        BPDExternalActivityParameterMapping parameterMapping = new BPDExternalActivityParameterMappingImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
        parameterMapping.setUseDefault(parameter.isHasDefault());
        // Arrays.asList is a fixed-size view of the array, so it is handed to a new list before
        // the append.
        List<BPDExternalActivityParameterMapping> existing = CollectionsFactory.newArrayList(Arrays.asList(inputParameterMapping));
        existing.add(parameterMapping);
        // Fills the parameter id, list flag, direction, name and class on the new mapping.
        updateParameterMapping(parameterMapping, parameter, classRef);
        parameterMapping.setUseDefault(parameter.isHasDefault());
        setInputParameterMapping(existing.toArray(new BPDExternalActivityParameterMapping[existing.size()]));
        return parameterMapping;
    }

    private BPDExternalActivityParameterMapping createParameterMapping(
            TWCallableOutputParameter<POType.ExternalActivityParameter> parameter,
            Reference<POType.TWClass> classRef) {
        // Output twin of the method above: same append-to-end step on the output array, without
        // touching the default flag.
        BPDExternalActivityParameterMapping parameterMapping = new BPDExternalActivityParameterMappingImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
        List<BPDExternalActivityParameterMapping> existing = CollectionsFactory.newArrayList(Arrays.asList(outputParameterMapping));
        existing.add(parameterMapping);
        updateParameterMapping(parameterMapping, parameter, classRef);
        setOutputParameterMapping(existing.toArray(new BPDExternalActivityParameterMapping[existing.size()]));
        return parameterMapping;
    }

    /**
     * Direction is taken from the parameter's runtime type: a TWCallableInputParameter makes an
     * input mapping, and any other parameter makes an output mapping. The value and the BPMN id
     * are left unchanged.
     */
    private void updateParameterMapping(BPDExternalActivityParameterMapping parameterMapping, TWCallableParameter<POType.ExternalActivityParameter> parameter, Reference<POType.TWClass> classRef) {
        parameterMapping.setParameterId(parameter.getId());
        parameterMapping.setArray(parameter.isList());
        parameterMapping.setInput(parameter instanceof TWCallableInputParameter);
        parameterMapping.setName(parameter.getName());
        parameterMapping.setClassId(classRef);
    }

    public void reflectCurrentState(TWCallableElement<POType.ExternalActivity, POType.ExternalActivityParameter, POType.ExternalActivityParameter> callableElement) {
        getCallableMapping().reflectCurrentState(callableElement);
    }

    public void refreshMappings(TWCallableElement<POType.ExternalActivity, POType.ExternalActivityParameter, POType.ExternalActivityParameter> callableElement) {
        getCallableMapping().refreshMappings(callableElement);
    }

    public void setCallableRefByUser(Reference<POType.ExternalActivity> callableRef, TWCallableElement<POType.ExternalActivity, POType.ExternalActivityParameter, POType.ExternalActivityParameter> newElement) {
        getCallableMapping().setCallableRefByUser(callableRef, newElement);
    }

    public void refreshMappings() {
        getCallableMapping().refreshMappings();
    }

    /**
    * Set the expert team associated with this activity. This method was overriden so we could
    * fire the property change event.
    * @param expertTeam The expert Team
     */
    public void setExpertTeam(TaskAssignmentTeamService expertTeam) {
        // Same old-then-new event pattern as the other setters, for the expertTeam property.
        TaskAssignmentTeamService oldValue = getExpertTeam();
        this.expertTeam = expertTeam;
        firePropertyChange("expertTeam", oldValue, this.expertTeam);
    }

    /**
     * Create the expert team object of this activity.
     * @param element Parent element.
     * @return expert team that was created.
     * @throws com.alvilin.bpd.model.bpmn.BpmnException
     */
    @Override
    protected BPDVisitorHost createForRestoreExpertTeam(Element element) throws BpmnException {
        // Builds the expert team from the XML id attribute and assigns the field directly, so
        // restoring fires no event.
        BPDObjectIdImpl id = new BPDObjectIdImpl(element.getAttributeValue("id"));
        TaskAssignmentTeamServiceImpl newTeam = new TaskAssignmentTeamServiceImpl(id, getActivity());
        expertTeam = newTeam;
        return newTeam;
    }

    /**
     * Bound to the enclosing activity. Every reference, versioning context and mapping it works
     * with is read from or written to the outer object.
     */
    private class ExternalTaskActivityMappingAdapter
            extends TWCallableMappingAdapter<POType.ExternalActivity, POType.ExternalActivityParameter> {

        /**
         * The maps below are rebuilt from the arrays on each call, so there is nothing to fill
         * ahead of time.
         */
        public void populateParameterMappingsMaps() {
            //Not required
        }

        public VersioningContext getVersioningContext() {
            return BPDExternalTaskActivityImpl.this.getVersioningContext();
        }

        public Reference<POType.ExternalActivity> getCallableRef() {
            return BPDExternalTaskActivityImpl.this.getCallableRef();
        }

        public void setCallableRef(Reference<POType.ExternalActivity> callableRef) {
            BPDExternalTaskActivityImpl.this.setCallableRef(callableRef);
        }

        public TWCallableInputParameterMapping<POType.ExternalActivityParameter> createInputParameterMapping(
                TWCallableInputParameter<POType.ExternalActivityParameter> parameter, Reference<POType.TWClass> classRef) {
            // The outer object appends the mapping to its input array. The result is then wrapped
            // in an input adapter whose parent is the outer activity, which implements the
            // removeBPDParameterMapping overloads.
            BPDExternalActivityParameterMapping parameterMapping =
                    BPDExternalTaskActivityImpl.this.createParameterMapping(parameter, classRef);
            return BPDParameterMappingAdapter.createInputParameterMapping(parameterMapping, parameter,
                    (BPDParameterMappingParent<POType.ExternalActivityParameter>) BPDExternalTaskActivityImpl.this);
        }

        public TWCallableOutputParameterMapping<POType.ExternalActivityParameter> createOutputParameterMapping(
                TWCallableOutputParameter<POType.ExternalActivityParameter> parameter, Reference<POType.TWClass> classRef) {
            // Same append-and-wrap step for an output mapping.
            BPDExternalActivityParameterMapping parameterMapping =
                    BPDExternalTaskActivityImpl.this.createParameterMapping(parameter, classRef);
            return BPDParameterMappingAdapter.createOutputParameterMapping(parameterMapping, parameter,
                    (BPDParameterMappingParent<POType.ExternalActivityParameter>) BPDExternalTaskActivityImpl.this);
        }

        /**
         * A fresh map keyed by parameter id is built on each call, so editing the returned map
         * does not change the arrays. If two mappings share a parameter id, Map.put keeps the
         * later one. A null array gives an empty map.
         */
        public Map<ID<POType.ExternalActivityParameter>, ? extends TWCallableOutputParameterMapping<POType.ExternalActivityParameter>> getOutputMappingsMap() {
            Map<ID<POType.ExternalActivityParameter>, TWCallableOutputParameterMapping<POType.ExternalActivityParameter>> map
                    = CollectionsFactory.newHashMap();
            if (BPDExternalTaskActivityImpl.this.getOutputParameterMapping() != null) {
                for (BPDExternalActivityParameterMapping parameterMapping : BPDExternalTaskActivityImpl.this.getOutputParameterMapping()) {
                    map.put(parameterMapping.getParameterId(),
                            BPDParameterMappingAdapter.adaptOutputParameterMapping(parameterMapping,
                            (BPDParameterMappingParent<POType.ExternalActivityParameter>) BPDExternalTaskActivityImpl.this));
                }
            }
            return map;
        }

        /**
         * Input twin of getOutputMappingsMap, with the same fresh-map and later-wins rules.
         */
        public Map<ID<POType.ExternalActivityParameter>, ? extends TWCallableInputParameterMapping<POType.ExternalActivityParameter>>  getInputMappingsMap() {
            Map<ID<POType.ExternalActivityParameter>, TWCallableInputParameterMapping<POType.ExternalActivityParameter>> map
                    = CollectionsFactory.newHashMap();
            if (BPDExternalTaskActivityImpl.this.getInputParameterMapping() != null) {
                for (BPDExternalActivityParameterMapping parameterMapping : BPDExternalTaskActivityImpl.this.getInputParameterMapping()) {
                    map.put(parameterMapping.getParameterId(),
                            BPDParameterMappingAdapter.adaptInputParameterMapping(parameterMapping,
                            (BPDParameterMappingParent<POType.ExternalActivityParameter>) BPDExternalTaskActivityImpl.this));
                }
            }
            return map;
        }
    }

    /**
     * Set the Lane Filter associated with this activity. This method was overridden so we could
     * fire the property change event.
     * @param filteringService The assignment Team to be used for the Lane
     */
    public void setLaneFilter(TaskAssignmentTeamService filteringService) {
        // Fires a laneFilter event with the old and new services.
        TaskAssignmentTeamService oldValue = getLaneFilter();
        this.laneFilter = filteringService;
        firePropertyChange("laneFilter", oldValue, filteringService);
    }

    /**
     * Create the lane filtering service object of this activity.
     * @param element Parent element.
     * @return lane filter that was created.
     * @throws com.alvilin.bpd.model.bpmn.BpmnException
     */
    @Override
    protected BPDVisitorHost createForRestoreLaneFilter(Element element) throws BpmnException {
        // Builds the lane filter from the XML id attribute and stores it directly, without firing
        // an event.
        BPDObjectIdImpl id = new BPDObjectIdImpl(element.getAttributeValue("id"));
        TaskAssignmentTeamServiceImpl newLaneFilter = new TaskAssignmentTeamServiceImpl(id, getActivity());
        laneFilter = newLaneFilter;
        return newLaneFilter;
    }

    /**
     * Set the Filter User Service associated with this activity. This method was overridden so we could
     * fire the property change event.
     * @param filteringService The assignment Team to be used for the User Filter   
     */
    public void setTeamFilter(TaskAssignmentTeamService filteringService) {
        // Fires a teamFilter event with the old and new services.
        TaskAssignmentTeamService oldValue = getTeamFilter();
        this.teamFilter = filteringService;
        firePropertyChange("teamFilter", oldValue, filteringService);
    }

    /**
     * Create the User filtering service object of this activity.
     * @param element Parent element.
     * @return team filter that was created.
     * @throws com.alvilin.bpd.model.bpmn.BpmnException
     */
    @Override
    protected BPDVisitorHost createForRestoreTeamFilter(Element element) throws BpmnException {
        // Builds the team filter from the XML id attribute and stores it directly, without firing
        // an event.
        BPDObjectIdImpl id = new BPDObjectIdImpl(element.getAttributeValue("id"));
        TaskAssignmentTeamServiceImpl newTeamFilter = new TaskAssignmentTeamServiceImpl(id, getActivity());
        teamFilter = newTeamFilter;
        return newTeamFilter;
    }

}
