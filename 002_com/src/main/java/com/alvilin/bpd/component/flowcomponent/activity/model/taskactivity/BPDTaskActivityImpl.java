/*
 * Task activity of a business process diagram: it holds the input and output parameter mappings
 * for an attached process, plus the routing policy, the team and team-service assignments, and the
 * scheduling and priority types chosen at construction. Restoring from XML follows a set protocol.
 * A visit method opens a scratch list, the createForRestore callbacks append to it or assign a
 * field directly, and the visit method then turns the list into the mapping array and drops it.
 * Export and overlay write and read the routing policy, the child elements and the attached
 * process reference. The callable-mapping interface is served by a lazily built inner adapter that
 * creates and reads the same mapping arrays, so a change made through either view shows in the
 * other.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMappingImpl;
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
import com.alvilin.client.delegate.common.TWCallableElement;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.ContextAndTypeTreeElementsLookup;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.TWProcessFactory;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

public class BPDTaskActivityImpl extends BPDTaskActivityImplAG implements BPDViewTaskActivity<POType.TWProcess, POType.ProcessParameter>,
        Serializable, Cloneable, DueDateInterface, PriorityInterface, TWCallableMapping<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter>,
        BPDParameterMappingParent<POType.ProcessParameter>
{

    /**
     * A new task is sent to the lane, takes its priority, its due date from the priority and the
     * schedules, time zone and holidays by name, the first choice of each; a restore then reads
     * the saved ones.
     */
    public BPDTaskActivityImpl(BPDObjectIdImpl bpdObjectId, BPDActivityImpl activity)
    {
        // The superclass receives the identity and the owning activity before the defaults below
        // overwrite any type fields it may have set.
        super(bpdObjectId, activity);
        sendToType = SEND_TO_TYPE_CURRENT_LANE_OWNER;
        priorityType = BPDTaskActivity.PRIORITY_TYPE_USE_PRIORITY;
        dueDateType = DUE_DATE_TYPE_USE_PRIORITY;
        timeScheduleType = TIME_SCHEDULE_TYPE_USE_TIME_SCHEDULE;
        timeZoneType = TIMEZONE_TYPE_USE_TIMEZONE;
        holidayScheduleType = HOLIDAY_SCHEDULE_TYPE_USE_HOLIDAY_SCHEDULE;
    }

    /**
     * Runs the default constructor first, so the no-task flag is applied on top of the default
     * lane, priority and schedule types. It throws because setNoTask is declared to throw
     * BpmnException.
     */
    public BPDTaskActivityImpl(BPDObjectIdImpl bpdObjectId, BPDActivityImpl activity, boolean noTask) throws BpmnException
    {
        this(bpdObjectId, activity);
        setNoTask(noTask);
    }

    public void setAttachedActivityId(Reference<POType.TWProcess> attachedActivityId)
    {
        // The old value is read before the assignment so that listeners receive the previous
        // reference in the change event.
        Reference<POType.TWProcess> oldValue = getAttachedActivityId();
        this.attachedActivityId = attachedActivityId;

        // The new value is read back through the getter rather than taken from the parameter, so
        // listeners see whatever the getter reports after the assignment.
        firePropertyChange("attachedActivityId", oldValue, getAttachedActivityId());
    }

    public String getElementName()
    {
        // This is the element tag name, "TaskActivity", used for this object in the serialized
        // diagram.
        return ELEMENT_NAME;
    }

    protected void visitInputActivityParameterMapping(Element element, BPDVisitor visitor) throws BpmnException
    {
        // createForRestoreInputActivityParameterMapping appends to this list and would fail on
        // null, so the list must exist before the superclass visit starts restoring children.
        inputActivityParameterMappingList = new ArrayList<BPDActivityParameterMapping>();
        super.visitInputActivityParameterMapping(element, visitor);
        BPDActivityParameterMapping[] newInputActivityParameterMapping = new BPDActivityParameterMapping[inputActivityParameterMappingList.size()];

        inputActivityParameterMappingList.toArray(newInputActivityParameterMapping);
        // The collected mappings replace the whole input array in one setter call, in the order
        // they were restored.
        setInputActivityParameterMapping(newInputActivityParameterMapping);
        // Dropping the scratch list keeps it from outliving the restore. A restore callback made
        // outside this visit would then hit a null list.
        inputActivityParameterMappingList = null;
    }

    /**
     * Restore callback for one input mapping: it creates the mapping under the given id with this
     * task's activity as owner, marks it as input, and queues it in the scratch list. The mapping
     * is then returned so the visitor can fill it from the element.
     */
    protected BPDVisitorHost createForRestoreInputActivityParameterMapping(BPDObjectIdImpl bpdId, Element element) throws BpmnException
    {
        BPDActivityParameterMappingImpl mapping = new BPDActivityParameterMappingImpl(bpdId, getActivity());
        mapping.setInput(true);
        inputActivityParameterMappingList.add(mapping);

        return mapping;
    }

    protected BPDActivityParameterMapping getInputActivityParameterMapping(BpmnObjectId bpmnId)
    {
        // Linear search by BPMN id that returns the first match, or null when none matches. Each
        // entry is cast to BPDActivityParameterMappingImpl, so the array must hold only that type.
        for (BPDActivityParameterMapping anInputActivityParameterMapping : inputActivityParameterMapping)
        {
            BPDActivityParameterMappingImpl bpdActivityParameterMapping = (BPDActivityParameterMappingImpl) anInputActivityParameterMapping;
            if (bpdActivityParameterMapping.getBpmnId().equals(bpmnId))
            {
                return bpdActivityParameterMapping;
            }
        }
        return null;
    }

    protected void removeInputActivityParameterMapping(BpmnObjectId bpmnId)
    {
        // Removes only the first mapping whose BPMN id matches. If nothing matches, the array is
        // left as it is and the setter is never called.
        BPDActivityParameterMapping[] oldMappings = inputActivityParameterMapping;
        int size = oldMappings.length;
        for (int i = 0; i < size; i++)
        {
            if (oldMappings[i].getBpmnId().equals(bpmnId))
            {
                // The pre-decrement both sizes the new array and turns size into the count after
                // removal, which the tail copy below relies on. Example: length 4 with a match at
                // i=1 gives size 3. Element 0 is copied, then old[2..3] goes to new[1..2], since
                // size - i = 2.
                BPDActivityParameterMapping[] newMappings = new BPDActivityParameterMapping[--size];
                if (i != 0)
                {
                    System.arraycopy(oldMappings, 0, newMappings, 0, i);
                }
                // When the match is the last element (i equals the new size), there is no tail to
                // copy and this step is skipped.
                if (i != size)
                {
                    System.arraycopy(oldMappings, i + 1, newMappings, i, size - i);
                }
                setInputActivityParameterMapping(newMappings);
                break;
            }
        }
    }

    protected void visitOutputActivityParameterMapping(Element element, BPDVisitor visitor) throws BpmnException
    {
        // Same scratch-list protocol as the input side, but it collects into
        // outputActivityParameterMappingList, which the output restore callback fills.
        outputActivityParameterMappingList = new ArrayList<BPDActivityParameterMapping>();
        super.visitOutputActivityParameterMapping(element, visitor);
        BPDActivityParameterMapping[] newOutputActivityParameterMapping = new BPDActivityParameterMapping[outputActivityParameterMappingList
                .size()];

        outputActivityParameterMappingList.toArray(newOutputActivityParameterMapping);
        setOutputActivityParameterMapping(newOutputActivityParameterMapping);
        // Cleared for the same reason as the input list: the list lives only for the length of one
        // visit.
        outputActivityParameterMappingList = null;
    }

    /**
     * Output counterpart of the input restore callback: the mapping is flagged as not input and
     * queued in the output scratch list.
     */
    protected BPDVisitorHost createForRestoreOutputActivityParameterMapping(BPDObjectIdImpl bpdId, Element element) throws BpmnException
    {
        BPDActivityParameterMappingImpl mapping = new BPDActivityParameterMappingImpl(bpdId, getActivity());
        mapping.setInput(false);
        outputActivityParameterMappingList.add(mapping);

        return mapping;
    }

    protected BPDActivityParameterMapping getOutputActivityParameterMapping(BpmnObjectId bpmnId)
    {
        // Same first-match lookup by BPMN id as the input version, but over the output array. It
        // returns null when nothing matches.
        for (BPDActivityParameterMapping anOutputActivityParameterMapping : outputActivityParameterMapping)
        {
            BPDActivityParameterMappingImpl bpdActivityParameterMapping = (BPDActivityParameterMappingImpl) anOutputActivityParameterMapping;
            if (bpdActivityParameterMapping.getBpmnId().equals(bpmnId))
            {
                return bpdActivityParameterMapping;
            }
        }
        return null;
    }

    protected void removeOutputActivityParameterMapping(BpmnObjectId bpmnId)
    {
        // Same one-element removal as on the input side, but it rebuilds the output array. Only
        // the first match is removed.
        BPDActivityParameterMapping[] oldMappings = outputActivityParameterMapping;
        int size = oldMappings.length;
        for (int i = 0; i < size; i++)
        {
            if (oldMappings[i].getBpmnId().equals(bpmnId))
            {
                BPDActivityParameterMapping[] newMappings = new BPDActivityParameterMapping[--size];
                if (i != 0)
                {
                    System.arraycopy(oldMappings, 0, newMappings, 0, i);
                }
                if (i != size)
                {
                    System.arraycopy(oldMappings, i + 1, newMappings, i, size - i);
                }
                setOutputActivityParameterMapping(newMappings);
                break;
            }
        }
    }

    public void setAttachedProcess(Reference<POType.TWProcess> attachedProcessRef)
    {
        // A null process clears the reference and also empties both mapping arrays. They become
        // zero-length rather than null, so the loops that iterate them keep working.
        if (attachedProcessRef == null)
        {
            setAttachedActivityId(null);
            // cleanup parameter mappings since no process is set
            setInputActivityParameterMapping(new BPDActivityParameterMapping[0]);
            setOutputActivityParameterMapping(new BPDActivityParameterMapping[0]);
        }
        else
        {
            // A non-null process only replaces the reference. Existing mappings stay and are not
            // reconciled here.
            setAttachedActivityId(attachedProcessRef);
        }
    }


    private BPDActivityParameterMapping createParameterMapping(TWCallableInputParameter<POType.ProcessParameter> inputParameter,
                                                               Reference<POType.TWClass> classRef)
    {
        // Every new mapping gets a fresh id from the diagram factory, with this task as its owner.
        BPDActivityParameterMapping parameterMapping = new BPDActivityParameterMappingImpl(
                BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
        // useDefault follows whether the called parameter declares a default, and it is set again
        // after the shared update below.
        parameterMapping.setUseDefault(inputParameter.isHasDefault());
        // Arrays.asList is fixed-size, so it is copied into a growable list before the append. A
        // direct add would throw UnsupportedOperationException.
        List<BPDActivityParameterMapping> existing = CollectionsFactory.newArrayList(Arrays.asList(inputActivityParameterMapping));
        existing.add(parameterMapping);
        updateParameterMapping(parameterMapping, inputParameter, classRef);
        parameterMapping.setUseDefault(inputParameter.isHasDefault());
        // The new mapping ends up last in the input array. The whole array is replaced through the
        // setter rather than changed in place.
        setInputActivityParameterMapping(existing.toArray(new BPDActivityParameterMapping[existing.size()]));
        return parameterMapping;
    }

    private BPDActivityParameterMapping createParameterMapping(TWCallableOutputParameter<POType.ProcessParameter> outputParameter,
                                                               Reference<POType.TWClass> classRef)
    {
        // Output variant: the same fresh id and append-at-end steps, but without the useDefault
        // flag.
        BPDActivityParameterMapping parameterMapping = new BPDActivityParameterMappingImpl(
                BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
        List<BPDActivityParameterMapping> existing = CollectionsFactory.newArrayList(Arrays.asList(outputActivityParameterMapping));
        existing.add(parameterMapping);
        updateParameterMapping(parameterMapping, outputParameter, classRef);
        setOutputActivityParameterMapping(existing.toArray(new BPDActivityParameterMapping[existing.size()]));
        return parameterMapping;
    }

    /**
     * Shared by both directions. The input flag comes from the runtime type of the parameter, so
     * an output parameter passed here gets input=false even though the argument is named
     * inputParameter.
     */
    private void updateParameterMapping(BPDActivityParameterMapping parameterMapping,
                                        TWCallableParameter<POType.ProcessParameter> inputParameter, Reference<POType.TWClass> classRef)
    {
        parameterMapping.setParameterId(inputParameter.getId());
        parameterMapping.setArray(inputParameter.isList());
        parameterMapping.setInput(inputParameter instanceof TWCallableInputParameter);
        parameterMapping.setName(inputParameter.getName());
        parameterMapping.setClassId(classRef);
    }

    /**
     * These accessors expose the generated activity-parameter-mapping getters under the names the
     * parameter-mapping parent interface expects, for the whole array or a single index.
     */
    public BPDActivityParameterMapping[] getInputParameterMapping()
    {
        return getInputActivityParameterMapping();
    }

    public BPDActivityParameterMapping getInputParameterMapping(int index)
    {
        return getInputActivityParameterMapping(index);
    }

    public BPDActivityParameterMapping[] getOutputParameterMapping()
    {
        return getOutputActivityParameterMapping();
    }

    public BPDActivityParameterMapping getOutputParameterMapping(int index)
    {
        return getOutputActivityParameterMapping(index);
    }

    public void prepareSave()
    {
        // Only emits a FINE trace entry. Nothing is changed before saving.
        final String METHOD_NAME = "prepareSave";
        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "prepareSave()");
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        // The superclass writes the base content first, then the visitor appends child objects to
        // the same element.
        super.export(element, exportImportContext);
        BPDExportVisitor exportVisitor = new BPDExportVisitor(element, exportImportContext);

        try
        {
            visitChildren(exportVisitor);
        }
        catch (BpmnException e)
        {
            // Visitor failures are rethrown as export errors, so callers deal with a single
            // exception type.
            throw ExportImportException.asExportImportException(e);
        }

        if (getRoutingPolicy() != null)
        {
            // The routing policy goes into its own child element, attached to the parent before
            // the policy fills it. The cast requires the TaskRoutingPolicyImpl implementation.
            Element routingPolicyElement = new Element(TAG_ROUTING_POLICY);
            TaskRoutingPolicyImpl policy = (TaskRoutingPolicyImpl)getRoutingPolicy();
            element.addContent(routingPolicyElement);
            policy.export(routingPolicyElement, exportImportContext);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        // Overlay order: superclass fields, then routing policy, then visited children, then the
        // attached process.
        super.overlay(element, exportImportContext);
        if (element.getChild(TAG_ROUTING_POLICY) != null)
        {
            try
            {
                Element routingPolicyElement = element.getChild(TAG_ROUTING_POLICY);
                // createForRestoreRoutingPolicy builds the policy and assigns the field directly,
                // so no property change fires for the replacement.
                TaskRoutingPolicyImpl routingPolicy = (TaskRoutingPolicyImpl) createForRestoreRoutingPolicy(routingPolicyElement);
                routingPolicy.overlay(routingPolicyElement, exportImportContext);
            }
            catch (BpmnException e)
            {
                throw ExportImportException.asExportImportException(e);
            }
        }
        // Set up the Import visitor to process
        // if the BPD object Element has children
        BPDImportVisitor importVisitor = new BPDImportVisitor(element, exportImportContext);

        try
        {
            // Any exception thrown while importing children, checked or not, is wrapped into an
            // export-import error.
            visitChildren(element, importVisitor);
        }
        catch (Exception ex)
        {
            throw ExportImportException.asExportImportException(ex);
        }

        // If the attached process can be found in the import's versioning context, the reference
        // is handed to the mapping adapter as an import. Otherwise only the raw reference is
        // stored.
        if (element.getChild("attachedActivityId") != null)
        {
            Reference<POType.TWProcess> attachedProcRef = ExportImportUtil.getReference(POType.TWProcess, element.getChild("attachedActivityId"));
            TWTreeProcessElement attachedProcess = TWProcessFactory.findProcessElement(exportImportContext.getVersioningContext(), attachedProcRef);
            if (attachedProcess != null) {
                getCallableMapping().setCallableRefByImport(attachedProcRef, attachedProcess, exportImportContext.getVersioningContext());
            }
            else
                setAttachedActivityId(attachedProcRef);
        }
    }

    public BpmnBusinessProcessDiagram getDiagram()
    {
        // The diagram is reached through the owning activity, so the activity must be set before
        // this is called.
        return getActivity().getDiagram();
    }

    public Integer getType()
    {
        return 1;
    }

    public Boolean getCleanExecContext()
    {
        // Bridges the generated clean-execution-context property to the shorter accessor names.
        return isCleanExecutionContext();
    }

    public void setCleanExecContext(Boolean cleanExecContext) throws BpmnException
    {
        setCleanExecutionContext(cleanExecContext);
    }

    /**
     * Boxing the primitive makes the call resolve to the Boolean overload rather than to this
     * method, which would recurse.
     */
    public void setCleanExecutionContext(boolean cleanExecutionContext)
    {
        setCleanExecutionContext(Boolean.valueOf(cleanExecutionContext));
    }

    /**
     * Snapshot of the due-date settings. Its field initializers read the enclosing task's getters
     * once, when the snapshot is constructed, so later changes to the task are not reflected.
     */
    public class DueDateData
    {
        public Integer dueDateType = getDueDateType();
        public String dueDateMinutes = getDueDateTime();
        public Integer dueDateResolution = getDueDateTimeResolution();
        public String dueDateTime = getDueDateTimeTOD();
        public String customDueDate = getDueDateCustom();
    }

    /////////////////////////////////////////////////////////////////////
    //                Reference Types' Fixed Methods                   //
    /////////////////////////////////////////////////////////////////////
    public void setAttachedParticipant(Reference<POType.Participant> id)
    {
        // The previous participant is captured before the assignment so the event carries both
        // values.
        Object old = getAttachedParticipant();
        this.attachedParticipant = id;
        firePropertyChange("attachedParticipant", old, id);

    }
    protected boolean updateDependencyAttachedParticipant(Reference id)
    {
        // The generic reference is cast to a participant reference. The method reports true
        // without comparing old and new values.
        setAttachedParticipant(POType.Participant.cast(id));    // this will fire the property change
        return true;
    }

    public void setActivity(BPDActivityImpl activity)
    {
        // After the superclass records the new activity, the lane and team filters are re-pointed
        // at it so they stay owned by the same activity.
        super.setActivity(activity);
        if (laneFilter!=null)
            ((TaskAssignmentTeamServiceImpl)laneFilter).setActivity(activity);
        if (teamFilter!=null)
            ((TaskAssignmentTeamServiceImpl)teamFilter).setActivity(activity);
    }

    public Object clone() throws CloneNotSupportedException
    {
        // Every mapping reachable from the clone is re-parented to the clone: the input and output
        // arrays, and the input mappings of the lane filter, the team filter and the expert team.
        BPDTaskActivityImpl bpdTaskActivity = (BPDTaskActivityImpl) super.clone();
        for (int i = 0; i < bpdTaskActivity.inputActivityParameterMapping.length; i++)
        {
            ((BPDActivityParameterMappingImpl) bpdTaskActivity.inputActivityParameterMapping[i]).setActivity(bpdTaskActivity);
        }

        for (int i = 0; i < bpdTaskActivity.outputActivityParameterMapping.length; i++)
        {
            ((BPDActivityParameterMappingImpl) bpdTaskActivity.outputActivityParameterMapping[i]).setActivity(bpdTaskActivity);
        }

        // The filters and their mapping arrays may be null, so each is checked before its loop.
        if (bpdTaskActivity.getLaneFilter()!=null && bpdTaskActivity.getLaneFilter().getInputActivityParameterMapping()!=null)
        {
            for (int i = 0; i < bpdTaskActivity.getLaneFilter().getInputActivityParameterMapping().length; i++)
            {

                ((BPDActivityParameterMappingImpl) bpdTaskActivity.getLaneFilter().getInputActivityParameterMapping()[i]).setActivity(bpdTaskActivity);
            }
        }

        if (bpdTaskActivity.getTeamFilter()!=null && bpdTaskActivity.getTeamFilter().getInputActivityParameterMapping()!=null)
        {
            for (int i = 0; i < bpdTaskActivity.getTeamFilter().getInputActivityParameterMapping().length; i++)
            {
                ((BPDActivityParameterMappingImpl) bpdTaskActivity.getTeamFilter().getInputActivityParameterMapping()[i]).setActivity(bpdTaskActivity);
            }
        }

        if (bpdTaskActivity.getExpertTeam()!=null && bpdTaskActivity.getExpertTeam().getInputActivityParameterMapping()!=null)
        {
            for (int i = 0; i < bpdTaskActivity.getExpertTeam().getInputActivityParameterMapping().length; i++)
            {

                ((BPDActivityParameterMappingImpl) bpdTaskActivity.getExpertTeam().getInputActivityParameterMapping()[i]).setActivity(bpdTaskActivity);
            }
        }

        // The adapter is an inner instance tied to the object that created it. Clearing it makes
        // the clone build its own adapter on first use, rather than one that reads the original's
        // arrays.
        bpdTaskActivity.callableMapping = null;

        return bpdTaskActivity;
    }

    /**
     * Non-null only while a matching visit method is restoring mappings, and transient so they are
     * never serialized.
     */
    private transient List<BPDActivityParameterMapping> inputActivityParameterMappingList;
    private transient List<BPDActivityParameterMapping> outputActivityParameterMappingList;
    /**
     * Created lazily by getCallableMapping. Being transient, it is rebuilt after deserialization
     * rather than restored.
     */
    private transient TaskActivityMappingAdapter callableMapping;
    private transient List<BPDActivityParameterMappingImpl> laneFilterInputParameterMappingList = CollectionsFactory.newArrayList();

    /**
     * Static logger bound to a message resource bundle, shared by all instances.
     */
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = BPDTaskActivityImpl.class.getName();

    public static final String ELEMENT_NAME = "TaskActivity";
    /**
     * Child element tags used when reading and writing the serialized task.
     */
    public static final String TAG_BPD_ACTIVITY_REF = "bpdActivityRef";
    public static final String TAG_ROUTING_POLICY = "routingPolicy";
    public static final String TAG_BPD_PARAMETER_MAPPING = "bpdParameterMapping";

    // Time Settings
    public static final Integer TIME_SCHEDULE_TYPE_USE_TIME_SCHEDULE = Integer.valueOf(0);
    /**
     * Each _USE_EXPRESSION value, 1, is the alternative to the matching 0 value, which the
     * constructor picks for time schedule, time zone and holiday schedule.
     */
    public static final Integer TIME_SCHEDULE_TYPE_USE_EXPRESSION = Integer.valueOf(1);
    public static final Integer TIMEZONE_TYPE_USE_TIMEZONE = Integer.valueOf(0);
    public static final Integer TIMEZONE_TYPE_USE_EXPRESSION = Integer.valueOf(1);
    public static final Integer HOLIDAY_SCHEDULE_TYPE_USE_HOLIDAY_SCHEDULE = Integer.valueOf(0);
    public static final Integer HOLIDAY_SCHEDULE_TYPE_USE_EXPRESSION = Integer.valueOf(1);

    @Override
    public boolean isExternalActivity() {
        // This task kind always reports itself as not external.
        return false;
    }

    public void setRoutingPolicy(TaskRoutingPolicy routingPolicy)
    {
        TaskRoutingPolicy oldValue = getRoutingPolicy();
        this.routingPolicy = routingPolicy;
        // The event carries the argument as the new value, which may be null when the policy is
        // removed.
        firePropertyChange("routingPolicy", oldValue, routingPolicy);
    }

    protected BPDVisitorHost createForRestoreRoutingPolicy(Element child) throws BpmnException
    {
        // The policy's identity comes from the element's id attribute, and its owner is this
        // task's activity.
        BPDObjectIdImpl bpdId = new BPDObjectIdImpl(child.getAttributeValue("id"));
        TaskRoutingPolicyImpl routingPolicy = new TaskRoutingPolicyImpl(bpdId, getActivity());
        // Assigned directly rather than through the setter, so restoring fires no property change.
        this.routingPolicy = routingPolicy;
        return routingPolicy;
    }

    public void setTeam(TaskAssignmentTeam team)
    {
        TaskAssignmentTeam oldValue = getTeam();
        this.team = team;
        // The assigned team is replaced and listeners get the old and new objects.
        firePropertyChange("team", oldValue, team);
    }
    protected BPDVisitorHost createForRestoreTeam(Element child) throws BpmnException
    {
        // Restore callback for the team: same id-attribute pattern as the routing policy, with the
        // field set silently.
        BPDObjectIdImpl bpdId = new BPDObjectIdImpl(child.getAttributeValue("id"));
        TaskAssignmentTeamImpl newTeam = new TaskAssignmentTeamImpl(bpdId, getActivity());
        this.team = newTeam;

        return newTeam;
    }

    public void internalFindDependencies(ID sourceId, String loc, List<PODependency> dependencies)
    {
        // After the superclass adds its dependencies, the routing policy adds its own, with the
        // location path extended. For example, loc "a/" becomes "a/routingPolicy/".
        super.internalFindDependencies(sourceId, loc, dependencies);
        if (getRoutingPolicy()!=null)
        {
            ((TaskRoutingPolicyImpl) getRoutingPolicy()).internalFindDependencies(sourceId, loc + TAG_ROUTING_POLICY + "/", dependencies);
        }
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> map)
    {
        // Each part is updated and the results are ORed, so true means at least one part changed.
        boolean result = false;
        BPDActivityParameterMapping[] parameterMappings = getInputActivityParameterMapping();
        // The compound |= always evaluates its right side, so every part is updated even after an
        // earlier part has already reported a change.
        result |= updateMappingExternalDependencies(map, parameterMappings);
        parameterMappings = getOutputActivityParameterMapping();
        result |= updateMappingExternalDependencies(map, parameterMappings);
        result |= super.updateExternalDependencies(map);
        if (getRoutingPolicy()!=null)
        {
            result |= ((TaskRoutingPolicyImpl)getRoutingPolicy()).updateExternalDependencies(map);
        }
        if (getTeam()!=null)
        {
            result |= ((TaskAssignmentTeamImpl)getTeam()).updateExternalDependencies(map);
        }
        if (getTeamFilter()!=null) {
            result |= ((TaskAssignmentTeamServiceImpl)getTeamFilter()).updateExternalDependencies(map);
        }
        if (getLaneFilter()!=null) {
            result |= ((TaskAssignmentTeamServiceImpl)getLaneFilter()).updateExternalDependencies(map);
        }
        if (getExpertTeam()!=null) {
            result |= ((TaskAssignmentTeamServiceImpl)getExpertTeam()).updateExternalDependencies(map);
        }

        return result;

    }

    private boolean updateMappingExternalDependencies(Map<Reference, Reference> map, BPDActivityParameterMapping[] parameterMappings)
    {
        boolean result = false;
        // A null array counts as no change. An empty array also yields false.
        if (parameterMappings != null)
        {
            for (BPDActivityParameterMapping mapping : parameterMappings)
            {
                result |= mapping.updateExternalDependencies(map);
            }
        }
        return result;
    }

    public void copyParameterMappings(BPDTaskActivityImpl sourceTask)
    {
        // this is a completely fresh copy
        if (inputActivityParameterMapping.length>0 || outputActivityParameterMapping.length>0)
        {
          throw new UnsupportedOperationException();
        }
        List<BPDActivityParameterMapping> mappingList = CollectionsFactory.newArrayList();
        for (BPDActivityParameterMapping mapping: sourceTask.getInputActivityParameterMapping())
        {
            BPDActivityParameterMapping parameterMapping = copyMapping(mapping);
            mappingList.add(parameterMapping);
        }
        setInputActivityParameterMapping(mappingList.toArray(new BPDActivityParameterMapping[mappingList.size()]));
        // toArray has already produced a separate array for the inputs, so clearing lets the same
        // list collect the outputs without touching them.
        mappingList.clear();
        for (BPDActivityParameterMapping mapping: sourceTask.getOutputActivityParameterMapping())
        {
            BPDActivityParameterMapping parameterMapping = copyMapping(mapping);
            mappingList.add(parameterMapping);
        }
        setOutputActivityParameterMapping(mappingList.toArray(new BPDActivityParameterMapping[mappingList.size()]));
    }

    /**
     * Builds a new mapping with a fresh factory id, owned by this task, and sets seven properties
     * from the source mapping: useDefault, parameterId, array, input, name, classId and value. The
     * source's BPMN id is not carried over.
     */
    private BPDActivityParameterMapping copyMapping(BPDActivityParameterMapping mapping)
    {
        BPDActivityParameterMapping parameterMapping = new BPDActivityParameterMappingImpl(
                BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
        parameterMapping.setUseDefault(mapping.isUseDefault());
        parameterMapping.setParameterId(mapping.getParameterId());
        parameterMapping.setArray(mapping.isArray());
        parameterMapping.setInput(mapping.isInput());
        parameterMapping.setName(mapping.getName());
        parameterMapping.setClassId(mapping.getClassId());
        parameterMapping.setValue(mapping.getValue());
        return parameterMapping;
    }

    public void removeBPDParameterMapping(BPDParameterMappingAdapter.Input<POType.ProcessParameter> bpdInputParameterMapping)
    {
        // Removes the input mapping whose BPMN id matches the one the adapter wraps. If none
        // matches, nothing changes.
        removeInputActivityParameterMapping(bpdInputParameterMapping.getBpmnId());
    }

    public void removeBPDParameterMapping(BPDParameterMappingAdapter.Output<POType.ProcessParameter> bpdOutputParameterMapping)
    {
        // Output counterpart: it removes the first output mapping with the adapter's BPMN id.
        removeOutputActivityParameterMapping(bpdOutputParameterMapping.getBpmnId());
    }

    public void setCallableRef(Reference<POType.TWProcess> processRef)
    {
        // Only the reference changes here. Unlike setAttachedProcess(null), the mappings are left
        // untouched.
        setAttachedActivityId(processRef);
    }

    public void validate(Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);
        // Mappings are reconciled with the attached process's current state before the adapter
        // validates them, so validation sees up-to-date parameters.
        if(getAttachedActivityId() != null)
        {
            reflectCurrentState(validationErrors);
            getCallableMapping().validate(validationErrors);
        }
        // The participant check runs only when tasks go to a team that is assigned by reference
        // and has a team reference set.
        if (getSendToType().equals(SEND_TO_TYPE_TEAM) && getTeam() != null && getTeam().getTeamAssignmentType().intValue() == TaskAssignmentTeam.ASSIGNMENT_TYPE_REFERENCE
            && getTeam().getTeamRef()!=null) {
            List result = Participant.hasIncompleteRetrievalServiceMappings(getVersioningContext(), getTeam().getTeamRef());
            // Element 1 of the returned list is read as a Boolean flag, and element 0 is passed as
            // the argument of the warning message.
            if ((Boolean)result.get(1)) { // if any participants have incomplete retrieval service mappings
                ValidationError.addWarning(validationErrors, this, "attachedParticipant", "attachedParticipant",
                            VEMessages.getMessage("com.alvilin.client.persistence.participant.incomplete.input.mapping", result.get(0)));
            }
        }
    }


    private ContextAndTypeTreeElementsLookup getTreeElementLookup()
    {
        // The lookup service is fetched from the global registry by its key and cast to the lookup
        // type.
        return (ContextAndTypeTreeElementsLookup)
                (Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_AND_TYPE_TREE_ELEMENTS_LOOKUP));
    }

    private TaskActivityMappingAdapter getCallableMapping() {
        // Built on first use and then reused. clone and deserialization leave it null, so a fresh
        // adapter bound to the current instance is made on first use.
        if (callableMapping == null) {
            callableMapping = new TaskActivityMappingAdapter();
        }
        return callableMapping;
    }

    public Reference<POType.TWProcess> getCallableRef()
    {
        // The callable reference is the attached activity id, so both names read the same field.
        return getAttachedActivityId();
    }

    public List<TWCallableInputParameterMapping<POType.ProcessParameter>> getInputParameterMappings() {
        // These callable-mapping operations pass through to the adapter, whose map getters below
        // read this task's mapping arrays.
        return getCallableMapping().getInputParameterMappings();
    }

    public void setInputParameterMappings(List<TWCallableInputParameterMapping<POType.ProcessParameter>> inputParameterMappings) {
        getCallableMapping().setInputParameterMappings(inputParameterMappings);
    }

    public List<TWCallableOutputParameterMapping<POType.ProcessParameter>> getOutputParameterMappings() {
        return getCallableMapping().getOutputParameterMappings();
    }

    public void setOutputParameterMappings(List<TWCallableOutputParameterMapping<POType.ProcessParameter>> outputParameterMappings) {
        getCallableMapping().setOutputParameterMappings(outputParameterMappings);
    }

    public TWCallableInputParameterMapping<POType.ProcessParameter> findInputParameterMapping(TWCallableInputParameter<POType.ProcessParameter> parameter) {
        return getCallableMapping().findInputParameterMapping(parameter);
    }

    public TWCallableOutputParameterMapping<POType.ProcessParameter> findOutputParameterMapping(TWCallableOutputParameter<POType.ProcessParameter> parameter) {
        return getCallableMapping().findOutputParameterMapping(parameter);
    }

    public TWCallableInputParameterMapping<POType.ProcessParameter> createInputParameterMapping(TWCallableInputParameter<POType.ProcessParameter> parameter,
                                                                                                Reference<POType.TWClass> classRef)
    {
        // The adapter appends a new entry to this task's input array and returns a wrapper around
        // it.
        return getCallableMapping().createInputParameterMapping(parameter, classRef);
    }

    public TWCallableOutputParameterMapping<POType.ProcessParameter> createOutputParameterMapping(TWCallableOutputParameter<POType.ProcessParameter> parameter,
                                                                                                  Reference<POType.TWClass> classRef)
    {
        return getCallableMapping().createOutputParameterMapping(parameter, classRef);
    }

    private void reflectCurrentState(Collection<ValidationError> validationErrors)
    {
        ThunderdomeMarker.todoNeedsIssue("we can't validate without a VC, do we need to fix it such that" +
                " there's always a VC on the PO by the time we get here?");
        // Without a versioning context this method does nothing: no reconciliation happens and no
        // error is recorded.
        if (getVersioningContext() != null)
        {
            ResolvedID<POType.TWProcess> rid = null;
            try
            {
                // A broken reference leaves rid null, so the lookup below is skipped and exactly
                // one unreachable error is added.
                rid = Reference.resolve(getVersioningContext(), getAttachedActivityId());
            } catch(BrokenReferenceException brokenRef)
            {
                ValidationError.addStandardError(validationErrors, this, "", "Attached Process is unreachable",
                        VEMessages.getMessage("com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.process.unreachable"));
            }
            if (rid != null)
            {
                // The lookup key pairs the resolved reference's versioning context, which may
                // differ from this task's context, with the process type.
                Map<ID, TWTreeElement> processElements =
                        (Map<ID, TWTreeElement>)getTreeElementLookup().lookup(
                                new Pair(rid.getVersioningContext(), POType.TWProcess));

                TWTreeProcessElement callableElement = null;
                if (processElements != null)
                {
                    callableElement = (TWTreeProcessElement) processElements.get(rid.getId());
                }
                // If no map or no element is found for the resolved id, the same unreachable error
                // is reported as for a broken reference.
                if (callableElement != null)
                {

                    getCallableMapping().reflectCurrentState(callableElement);

                }
                else
                {
                    ValidationError.addStandardError(validationErrors, this, "", "Attached Process is unreachable",
                            VEMessages.getMessage("com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.process.unreachable"));
                }
            }
        }
    }

    @Override
    public void reflectCurrentState(TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> callableElement)
    {
        // Public entry point that reconciles mappings against an element the caller already holds,
        // without resolving the reference.
        getCallableMapping().reflectCurrentState(callableElement);
    }

    @Override
    public void refreshMappings(TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> callableElement)
    {
        getCallableMapping().refreshMappings(callableElement);
    }

    public void setCallableRefByUser(Reference<POType.TWProcess> callableRef, TWCallableElement<POType.TWProcess, POType.ProcessParameter,
            POType.ProcessParameter> newElement)
    {
        // User-driven change of the called process goes through the adapter, which calls back into
        // setCallableRef on this task.
        getCallableMapping().setCallableRefByUser(callableRef, newElement);
    }

    public void refreshMappings() {
        // Refreshes mappings through the adapter without passing an element.
        getCallableMapping().refreshMappings();
    }

    /////////////////////////////////////////////////////////////////////////////
    //                         TaskActivityMappingAdapter                      //
    /////////////////////////////////////////////////////////////////////////////

    private class TaskActivityMappingAdapter extends TWCallableMappingAdapter<POType.TWProcess, POType.ProcessParameter> {

        /**
         * Left empty because the two map getters below rebuild their maps from the mapping arrays
         * on every call.
         */
        @Override
        public void populateParameterMappingsMaps() {
            // we don't do anything here
        }

        public VersioningContext getVersioningContext() {
            // The adapter keeps no context or reference of its own. Each call reads from, or
            // writes to, the enclosing task.
            return BPDTaskActivityImpl.this.getVersioningContext();
        }

        public Reference<POType.TWProcess> getCallableRef() {
            return BPDTaskActivityImpl.this.getCallableRef();
        }

        public void setCallableRef(Reference<POType.TWProcess> callableRef) {
            // Routing through the task's setter means an adapter-side change fires the
            // attachedActivityId property change.
            BPDTaskActivityImpl.this.setCallableRef(callableRef);
        }

        @Override
        public TWCallableInputParameterMapping<POType.ProcessParameter> createInputParameterMapping(TWCallableInputParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef) {
            // The new BPD mapping is appended to the outer task's input array first, then wrapped
            // for the callable-mapping interface.
            BPDActivityParameterMapping parameterMapping = BPDTaskActivityImpl.this.createParameterMapping(parameter, classRef);
            return BPDParameterMappingAdapter.createInputParameterMapping(parameterMapping, parameter, BPDTaskActivityImpl.this);
        }

        @Override
        public TWCallableOutputParameterMapping<POType.ProcessParameter> createOutputParameterMapping(TWCallableOutputParameter<POType.ProcessParameter> outputParameter, Reference<POType.TWClass> classRef) {
            // Output counterpart: the mapping is appended to the output array, then wrapped.
            BPDActivityParameterMapping parameterMapping = BPDTaskActivityImpl.this.createParameterMapping(outputParameter, classRef);
            return BPDParameterMappingAdapter.createOutputParameterMapping(parameterMapping, outputParameter, BPDTaskActivityImpl.this);
        }

        @Override
        public Map<ID<POType.ProcessParameter>, ? extends TWCallableOutputParameterMapping<POType.ProcessParameter>> getOutputMappingsMap() {
            // A new map is built on each call, keyed by parameter id. If two mappings share an id,
            // the later one in the array replaces the earlier.
            Map<ID<POType.ProcessParameter>, TWCallableOutputParameterMapping<POType.ProcessParameter>> map = CollectionsFactory.newHashMap();
            // A null output array yields an empty map.
            if (BPDTaskActivityImpl.this.getOutputActivityParameterMapping() != null) {
                for (BPDActivityParameterMapping parameterMapping : BPDTaskActivityImpl.this.getOutputActivityParameterMapping()) {
                    map.put(parameterMapping.getParameterId(), BPDParameterMappingAdapter.adaptOutputParameterMapping(parameterMapping,
                            BPDTaskActivityImpl.this));
                }
            }
            return map;
        }

        @Override
        public Map<ID<POType.ProcessParameter>, ? extends TWCallableInputParameterMapping<POType.ProcessParameter>> getInputMappingsMap() {
            // Same rebuild as the output map, over the input array. A null array gives an empty
            // map and duplicate ids keep the last entry.
            Map<ID<POType.ProcessParameter>, TWCallableInputParameterMapping<POType.ProcessParameter>> map = CollectionsFactory.newHashMap();
            if (BPDTaskActivityImpl.this.getInputActivityParameterMapping() != null) {
                for (BPDActivityParameterMapping parameterMapping : BPDTaskActivityImpl.this.getInputActivityParameterMapping()) {
                    map.put(parameterMapping.getParameterId(), BPDParameterMappingAdapter.adaptInputParameterMapping(parameterMapping,
                            BPDTaskActivityImpl.this));
                }
            }
            return map;
        }
    }

    public void setExpertTeam(TaskAssignmentTeamService expertTeam)
    {
        TaskAssignmentTeamService oldValue = getExpertTeam();
        this.expertTeam = expertTeam;
        // The event's new value is read back from the field just assigned.
        firePropertyChange("expertTeam", oldValue, this.expertTeam);
    }
    protected BPDVisitorHost createForRestoreExpertTeam(Element child) throws BpmnException
    {
        // Restore callback for the expert team: identity from the id attribute, owner from this
        // task's activity, and the field set with no event.
        BPDObjectIdImpl bpdId = new BPDObjectIdImpl(child.getAttributeValue("id"));
        TaskAssignmentTeamServiceImpl newTeamService = new TaskAssignmentTeamServiceImpl(bpdId, getActivity());
        this.expertTeam = newTeamService;

        return newTeamService;
    }

    public void setLaneFilter(TaskAssignmentTeamService laneFilter)
    {
        TaskAssignmentTeamService oldValue = getLaneFilter();
        this.laneFilter = laneFilter;
        // Replacing the lane filter notifies listeners with the old and new services.
        firePropertyChange("laneFilter", oldValue, laneFilter);
    }
    protected BPDVisitorHost createForRestoreLaneFilter(Element child) throws BpmnException
    {
        // Same restore pattern for the lane filter. setActivity later updates this object's owner
        // if the activity changes.
        BPDObjectIdImpl bpdId = new BPDObjectIdImpl(child.getAttributeValue("id"));
        TaskAssignmentTeamServiceImpl newLaneFilter = new TaskAssignmentTeamServiceImpl(bpdId, getActivity());
        this.laneFilter = newLaneFilter;

        return newLaneFilter;
    }

    public void setTeamFilter(TaskAssignmentTeamService teamFilter)
    {
        TaskAssignmentTeamService oldValue = getTeamFilter();
        this.teamFilter = teamFilter;
        // Replacing the team filter notifies listeners with the old and new services.
        firePropertyChange("teamFilter", oldValue, teamFilter);
    }
    protected BPDVisitorHost createForRestoreTeamFilter(Element child) throws BpmnException
    {
        // Same restore pattern for the team filter: the service is built from the id attribute and
        // assigned without firing a property change.
        BPDObjectIdImpl bpdId = new BPDObjectIdImpl(child.getAttributeValue("id"));
        TaskAssignmentTeamServiceImpl newTeamFilter = new TaskAssignmentTeamServiceImpl(bpdId, getActivity());
        this.teamFilter = newTeamFilter;

        return newTeamFilter;
    }
}
