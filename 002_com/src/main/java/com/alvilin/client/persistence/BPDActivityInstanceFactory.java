/*
 * Factory and query helper for activity instances of a process instance. A shared default instance
 * is built in the static initializer. The public constructors let callers make more factories,
 * including one bound to a given persistence delegate. Both save overloads stamp the last-modified
 * time before delegating to the base save. The model-based create derives a new instance's initial
 * state and options from its flow object. The finders build filters keyed by process instance id
 * and run them through the delegate with no versioning context.
 */
package com.alvilin.client.persistence;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDPreconditions;
import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.server.ejb.persistence.ActivityInstanceFilter;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.server.ejb.persistence.FindByBpdInstanceIdFilter;
import com.alvilin.server.ejb.persistence.FindByMultipleBPDActivityInstanceSortFilter;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.List;

public class BPDActivityInstanceFactory extends AbstractUnversionedPOFactory<POType.BPDActivityInstance, BPDActivityInstance> {

    public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2013, 2014."; //$NON-NLS-1$

    /**
     * Shared instance returned by getInstance, built with the no-argument constructor.
     */
    static BPDActivityInstanceFactory factory;

    static {
        factory = new BPDActivityInstanceFactory();
    }

    public BPDActivityInstanceFactory() {
        super();
    }

    /**
     * Constructs a factory with a specific PersistenceServicesDelegate.
     */
    public BPDActivityInstanceFactory(PersistenceServicesDelegate psDelegate) {
        super(psDelegate, false);
    }

    public static BPDActivityInstanceFactory getInstance() {
        return factory;
    }

    @Override
    protected POType.BPDActivityInstance getPOType() {
        return POType.BPDActivityInstance;
    }

    /**
     * Obtains a new empty activity instance to be populated.
     */
    @Override
    public BPDActivityInstance create() {
        return new BPDActivityInstance();
    }

    /**
     * Store activity instances
     */
    @Override
    public void save(List<BPDActivityInstance> ais) throws AlraNoException {
        // The timestamp is read once before the loop, so every instance in one batch gets the same
        // value; an empty list just reaches super.save.
        Timestamp now = UtilityAllCore.getCurrentTimestamp();
        for (BPDActivityInstance ai : ais) {
            ai.setLastModifiedDatetime(now);
        }
        super.save(ais);
    }

    /**
     * Store activity instance
     *  Sets lastModifiedDatetime to current time
     */
    @Override
    public void save(BPDActivityInstance el) throws AlraNoException {
        // Stamped before super.save so the stored row carries the new time.
        el.setLastModifiedDatetime(UtilityAllCore.getCurrentTimestamp());
        super.save(el);
    }

    /**
     * Initialize a new activity instance from a BPD flow object.
     *
     * @param flowInst   the BPD flow object
     * @param parentNodeId   the containing activity's node id
     * @param bpdInstId   the BPD instance id
     * @param bpdInstOwnerGroupId   the BPD instance owner team id, which is copied to activities
     */
    public BPDActivityInstance create(BPDFlowObject flowInst, Integer parentNodeId, ID<POType.BPDInstance> bpdInstId, ID<POType.UserGroup> bpdInstOwnerGroupId) {
        // The cast assumes the flow object's component is an activity; any other component type
        // throws ClassCastException here.
        BPDActivity flowObject = (BPDActivity) flowInst.getComponent();
        BPDActivityInstance activityInst = new BPDActivityInstance();
        activityInst.setBpdFlowObjectId(flowInst.getBpmnId().getObjectId());
        // new BigDecimal unboxes the Integer, so a null parentNodeId throws NullPointerException.
        activityInst.setParentNodeId(new BigDecimal(parentNodeId));
        activityInst.setBpdInstanceId(bpdInstId);
        activityInst.setName(flowInst.getName());
        // Determine the initial execution state.
        BPDPreconditions preconditions = flowObject.getPreconditions();
        // An activity with no preconditions object, or whose trigger type equals the
        // NO_PRECONDITION code, starts READY (10). Any other trigger starts WAITING (40) and keeps
        // its trigger type. The null test comes first so getTriggerType is not called on a missing
        // object.
        if (preconditions  == null || preconditions.getTriggerType().intValue() == BPDPreconditions.ActivityPreconditionType.NO_PRECONDITION.getInt()) {
            activityInst.setExecutionState(BPDActivityInstance.ExecutionState.READY.getValue());
            activityInst.setPreconditionType(BPDPreconditions.ActivityPreconditionType.NO_PRECONDITION.getInt());
        } else {
            activityInst.setExecutionState(BPDActivityInstance.ExecutionState.WAITING.getValue());
            activityInst.setPreconditionType(preconditions.getTriggerType());
        }
        activityInst.setTaskType(flowObject.getBpmnTaskType());
        
        // Required is true only when the option type string equals the REQUIRED constant's name
        // exactly.
        if(BPDActivity.ActivityOptionType.REQUIRED.name().equals(flowObject.getActivityOptionType())) {
        	activityInst.setRequired(true);
        } else {
        	activityInst.setRequired(false);
        }        
        
        activityInst.setRepeatable(flowObject.getIsRepeatable());
        activityInst.setHidden(flowObject.getIsHidden());

        // Both type strings are held as enum constant names and stored as integer codes; valueOf
        // throws for a null or unmatched name.
        BPDActivity.ActivityExecutionType aet = BPDActivity.ActivityExecutionType.valueOf(flowObject.getActivityExecutionType());
        activityInst.setExecutionType(aet.getInt());
        BPDActivity.ActivityOptionType aot = BPDActivity.ActivityOptionType.valueOf(flowObject.getActivityOptionType());
        activityInst.setOptionType(aot.getInt());

        // The owner team comes from the process instance, not the model, so activities created
        // with the same argument share it.
        activityInst.setOwnerGroupId(bpdInstOwnerGroupId);

        // Returned unsaved; save sets the last-modified time when the instance is stored.
        return activityInst;
    }

    /**
     * Load all activity instances for a BPD instance.
     */
    public List<BPDActivityInstance> findByBPDInstanceID(ID<POType.BPDInstance> bpdInstanceID) throws AlraNoException {
        // The unchecked assignment relies on the delegate returning only activity instances for
        // this PO type.
        Filter filter = new FindByBpdInstanceIdFilter(bpdInstanceID);
        @SuppressWarnings("unchecked")
        List<BPDActivityInstance> results = psDelegate.findByFilter(VersioningContext.none(), getPOType(), filter);
        return results;
    }


    /**
     * Passes an empty sort list, a null visibility and -1 as the row limit, leaving those choices
     * to how the filter treats such values.
     */
    public List<BPDActivityInstance> findByMultipleBPDActivityInstanceSortFilter(ID<POType.BPDInstance> bpdInstanceId, List<ActivityInstanceFilter> filterCriteria) throws AlraNoException
    {
        Filter filter = new FindByMultipleBPDActivityInstanceSortFilter(
                bpdInstanceId,
                Collections.<FindByMultipleBPDActivityInstanceSortFilter.ActivitySortCriteria>emptyList(),
                filterCriteria,
                null,
                -1);
        @SuppressWarnings("unchecked")
        List<BPDActivityInstance> bai = psDelegate.findByFilter(VersioningContext.none(), getPOType(), filter);
        return bai;
    }

    /**
     * Full form: the caller supplies every filter setting, and each is passed through unchanged.
     */
    public List<BPDActivityInstance> findByMultipleBPDActivityInstanceSortFilter(ID<POType.BPDInstance> bpdInstanceId, List<FindByMultipleBPDActivityInstanceSortFilter.ActivitySortCriteria> sortCriteria,
            List<ActivityInstanceFilter> filterCriteria, FindByMultipleBPDActivityInstanceSortFilter.ActivityVisibility includeHiddenActivities, int maxRows) throws AlraNoException
    {
        Filter filter = new FindByMultipleBPDActivityInstanceSortFilter(bpdInstanceId, sortCriteria, filterCriteria, includeHiddenActivities, maxRows);
        @SuppressWarnings("unchecked")
        List<BPDActivityInstance> bai = psDelegate.findByFilter(VersioningContext.none(), getPOType(), filter);
        return bai;
    }

    /**
     * Uses the same fixed sort, visibility and row-limit values as the filter-only form, but also
     * narrows results by parent node id through the filter constructor that takes it.
     */
    public List<BPDActivityInstance> findByMultipleBPDActivityInstanceSortFilter(ID<POType.BPDInstance> bpdInstanceId, Integer bpdParentNodeId, List<ActivityInstanceFilter> filterCriteria) throws AlraNoException
    {
        Filter filter = new FindByMultipleBPDActivityInstanceSortFilter(
                bpdInstanceId,
                bpdParentNodeId,
                Collections.<FindByMultipleBPDActivityInstanceSortFilter.ActivitySortCriteria>emptyList(),
                filterCriteria,
                null,
                -1);
        @SuppressWarnings("unchecked")
        List<BPDActivityInstance> bai = psDelegate.findByFilter(VersioningContext.none(), getPOType(), filter);
        return bai;
    }
}
