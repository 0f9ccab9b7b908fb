/*
 * Turns a process diagram's tracked fields into flat display rows of kind, group, field name,
 * field type and euid. getTrackedFieldData starts from the pool-scoped auto fields built by
 * getAutoTrackedFieldData. It then appends one row for each variable of each tracking group that
 * the diagram's tracking event actions point to, found through getTrackingGroups. Rows compare
 * equal on euid, field name, field type and group name only, so kind and group type do not affect
 * equality or hashing.
 */
package com.alvilin.client.ae.forms.bpd.model;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventAction;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTrackingEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BpmnEvent;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDTrackedFieldImpl;
import com.alvilin.bpd.model.runtime.BPDTrackedField;
import com.alvilin.client.persistence.TrackedVariable;
import com.alvilin.client.persistence.TrackingGroup;
import com.alvilin.client.persistence.TrackingGroupFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Wrapper for tracked field information [type, group, field name, field type, euid] to display in GUI components.
 */
public class DisplayableTrackedFieldData
{
    /**
     * Kind codes kept in type; in this class getTrackedFieldData adds TYPE_VARIABLE rows and
     * getAutoTrackedFieldData adds TYPE_AUTO_VARIABLE rows.
     */
    public static final int TYPE_VARIABLE = 1;
    public static final int TYPE_AUTO_VARIABLE = 2;
    public static final int TYPE_TIMING_INTERVAL = 3;
    public static final int TYPE_AUTO_TIMING_INTERVAL = 4;

    private int type;
    /**
     * groupName is null for auto fields, which makes BusinessDataConstraint.getDisplayName show
     * just "name (type)"; fieldEuid is the key BusinessDataConstraint.transform looks up.
     */
    private String groupName, fieldName, fieldType, fieldEuid;
    /**
     * Only the six-argument constructor sets this; the five-argument one leaves it null.
     */
    private String groupType;

    public DisplayableTrackedFieldData(int type, String groupName, String fieldName, String fieldType, String fieldEuid)
    {
        this(type, groupName, null, fieldName, fieldType, fieldEuid);
    }


    public DisplayableTrackedFieldData(int type, String groupName, String groupType, String fieldName, String fieldType, String fieldEuid)
    {
        this.type = type;
        this.groupName = groupName;
        this.groupType = groupType;
        this.fieldName = fieldName;
        this.fieldType = fieldType;
        this.fieldEuid = fieldEuid;
    }


    public int getType()
    {
        return type;
    }


    public String getGroupName()
    {
        return groupName;
    }


    public String getGroupType()
    {
        return groupType;
    }


    public String getFieldName()
    {
        return fieldName;
    }


    public String getFieldType()
    {
        return fieldType;
    }

    
    public String getFieldEuid()
    {
        return fieldEuid;
    }


    public static List<DisplayableTrackedFieldData> getTrackedFieldData(BPDBusinessProcessDiagramImpl bpd)
        throws AlraNoException
    {
        // The auto rows come first and group variable rows are appended to that same list, so the
        // result keeps that order.
        List<DisplayableTrackedFieldData> trackedFieldData = getAutoTrackedFieldData(bpd);

        // Create a list of displayable tracking fields, consolidated, with one variable per entry:
        List<TrackingGroup> trackingGroups = getTrackingGroups(bpd);
        for (TrackingGroup group : trackingGroups)
        {
            // Each variable gives one TYPE_VARIABLE row with its external unique id as euid; a
            // group with no variables adds nothing.
            for (TrackedVariable var : group.getTrackedVariables())
                trackedFieldData.add(new DisplayableTrackedFieldData(TYPE_VARIABLE, group.getName(), var.getName(),
                    var.getType(), var.getExternalUniqueId()));
        }
        return trackedFieldData;
    }


    public static List<DisplayableTrackedFieldData> getAutoTrackedFieldData(BPDBusinessProcessDiagramImpl bpd)
    {
        List<DisplayableTrackedFieldData> trackedFieldData = CollectionsFactory.newArrayList();

        // Handle auto tracked fields (pool-scoped) as well:
        List autoTrackedFields = bpd.getDefaultPool().getTrackedFields();
        // Each element is cast to BPDTrackedFieldImpl; its row has no group, a type label from
        // translateType, and the object id of its BPMN id as euid.
        for (Iterator it = autoTrackedFields.iterator(); it.hasNext();)
        {
            BPDTrackedFieldImpl trackedField = (BPDTrackedFieldImpl) it.next();
            trackedFieldData
                .add(new DisplayableTrackedFieldData(TYPE_AUTO_VARIABLE, null, trackedField.getName(),
                    translateType(trackedField.getType()), trackedField.getBpmnId().getObjectId()));
        }
        return trackedFieldData;
    }


    /**
     * Returns a list of tracking groups used in the BPD.
     *
     * @return a list of TrackingGroup.
     */
    private static List<TrackingGroup> getTrackingGroups(BPDBusinessProcessDiagramImpl bpd) throws AlraNoException
    {
        // Create a set of references to the used tracking groups.
        // We use a set because the same tracking groups can appear more than once.
        List<BPDFlowObjectImpl> allFlowObjects = bpd.getAllFlowObjects();
        HashSet<Reference<POType.TrackingGroup>> trackingGroupRefs = CollectionsFactory.newHashSet();
        for (BPDFlowObjectImpl flowObject : allFlowObjects)
        {
            BPDFlowComponentModel component = flowObject.getComponent();
            if (component instanceof com.alvilin.bpd.component.flowcomponent.event.model.BpmnEvent)
            {
                Iterator itEventActions = ((BpmnEvent) component).getEventActions().iterator();
                while (itEventActions.hasNext())
                {
                    BPDEventAction eventAction = (BPDEventAction) itEventActions.next();
                    // Only actions whose type is 100 are read, and their implementation is cast to
                    // BPDTrackingEventActionImpl; actions without a group id are skipped.
                    if (eventAction.getActionType() != null && eventAction.getActionType().intValue() == 100)
                    {
                        BPDTrackingEventActionImpl impl = (BPDTrackingEventActionImpl) eventAction.getImplementation();
                        if (impl.getTrackingGroupId() != null)
                        {
                            trackingGroupRefs.add(impl.getTrackingGroupId());
                        }
                    }
                }
            }
        }

        // Look up the tracking groups using their references.
        if (trackingGroupRefs.isEmpty()) { return Collections.emptyList(); }
        // When no reference was collected, the method has already returned
        // Collections.emptyList(), which cannot be added to.
        List<TrackingGroup> trackingGroups = CollectionsFactory.newArrayList(trackingGroupRefs.size());
        TrackingGroupFactory tgFactory = TrackingGroupFactory.getInstance();
        // Lookups follow HashSet order, so group order in the result is not fixed; a reference
        // with no group found in the diagram's versioning context is dropped, so the list can be
        // shorter than the set.
        for (Reference<POType.TrackingGroup> trackingGroupRef : trackingGroupRefs)
        {
            TrackingGroup trackingGroup = tgFactory.findQuietlyByPrimaryKey(
                bpd.getVersioningContext(), trackingGroupRef);
            if (trackingGroup != null) trackingGroups.add(trackingGroup);
        }
        return trackingGroups;
    }


    /**
     * Maps the type code to a label; null or any code other than datetime and number becomes
     * string. "number" and "string" are padded with two spaces to eight characters, the length of
     * "datetime".
     */
    private static String translateType(Integer type)
    {
        if (BPDTrackedField.DATETIME_TYPE.equals(type))
            return "datetime";
        else if (BPDTrackedField.NUMBER_TYPE.equals(type))
            return "number  ";
        else
            return "string  ";
    }

    /**
     * Each field is checked null-safely, with two nulls counting as a match.
     */
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DisplayableTrackedFieldData data = (DisplayableTrackedFieldData) o;

        if (fieldEuid != null ? !fieldEuid.equals(data.fieldEuid) : data.fieldEuid != null)
            return false;
        if (fieldName != null ? !fieldName.equals(data.fieldName) : data.fieldName != null)
            return false;
        if (fieldType != null ? !fieldType.equals(data.fieldType) : data.fieldType != null)
            return false;
        if (groupName != null ? !groupName.equals(data.groupName) : data.groupName != null)
            return false;

        return true;
    }

    public int hashCode()
    {
        // Mixes the four fields that equals compares with factor 29, null counting as 0, so equal
        // rows hash alike; with all four fields null the hash is 0.
        int result = groupName != null ? groupName.hashCode() : 0;
        result = 29 * result + (fieldName != null ? fieldName.hashCode() : 0);
        result = 29 * result + (fieldType != null ? fieldType.hashCode() : 0);
        result = 29 * result + (fieldEuid != null ? fieldEuid.hashCode() : 0);
        return result;
    }
}
