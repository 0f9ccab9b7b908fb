/*
 * Models an activity that refers to another process diagram through the embeddedProcessId field.
 * The ID is set directly or through setPropertyValue. getEmbeddedDiagram resolves it on demand
 * against the current versioning context. updateExternalDependencies rewrites it when dependencies
 * are remapped, and validate checks it against the thread's snapshot context. getDiagram instead
 * returns the diagram that owns this activity.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.server.ejb.persistence.versioning.POVersionSummary;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;

import java.util.Collection;
import java.util.Map;

/**
 * A node describing one activity within an BPD.
 */
public class BPDEmbeddedBpdActivityImpl
    extends BPDEmbeddedBpdActivityImplAG
    implements BPDViewEmbeddedBpdActivity
{
    /** The xml element name for a BPDEmbeddedBpdActivity. */
    public static final String ELEMENT_NAME = "EmbeddedBpd";

    public BPDEmbeddedBpdActivityImpl(BPDObjectIdImpl id, BPDActivityImpl activity)
    {
        super(id, activity);
    }

    public Integer getType()
    {
        return 11;
    }

    public String getElementName()
    {
        return ELEMENT_NAME;
    }

    @Override
    public boolean setPropertyValue(String property, Object value)
    {
        // Only this property name is handled here, and the value is cast to ID. A value of another
        // type raises ClassCastException, while null clears the reference. Any other name goes to
        // the superclass.
        if ("embeddedProcessId".equals(property))
        {
            embeddedProcessId = (ID) value;
            return true;
        }
        else
        {
            return super.setPropertyValue(property, value);
        }
    }


    public BpmnBusinessProcessDiagram getDiagram()
    {
        return getActivity().getDiagram();
    }

    public void setEmbeddedBpdId(ID<POType.BPD> bpdId)
    {
        this.embeddedProcessId = bpdId;
    }

    public BPDBusinessProcessDiagram getEmbeddedDiagram()
    {
        BPDBusinessProcessDiagram diagram = null;

        if (embeddedProcessId != null)
        {
            try
            {
                VersioningContext versioningContext = getVersioningContext();

                // A tip context is swapped for one on the latest snapshot of the same branch, so
                // the embedded diagram is read from a snapshot. Other contexts are used as they
                // are.
                if (versioningContext.isTip())
                {
                    versioningContext = VersioningContext.forLatestSnapshot(versioningContext.getBranchId(), true);
                }

                diagram = BPDBusinessProcessDiagramFactory.getInstance().
                            findByPrimaryKey(versioningContext, embeddedProcessId);
            }
            catch (AlraNoException e)
            {
                // The checked lookup failure is rethrown unchecked. With no ID set, the method
                // returns null without any lookup.
                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
        }

        return diagram;
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);

        if  (embeddedProcessId != null)
        {
            Reference key = Reference.getLocalReference(embeddedProcessId);
            if (dependencyUpdates.containsKey(key))
            {
                Reference ref = dependencyUpdates.get(key);
                // The embedded process may only be remapped to another local reference. A
                // non-local target raises IllegalArgumentException.
                if (!Reference.isLocal(ref))
                    throw new IllegalArgumentException();

                ID newId = Reference.getTargetId(ref);
                // The flag is raised only on a real change. If the map holds local(A) to local(B)
                // and the ID is A, the ID becomes B and true is returned. Mapping A to local(A)
                // leaves the superclass result as it was.
                if (!embeddedProcessId.equals(newId))
                {
                    embeddedProcessId = newId;
                    rc = true;
                }
            }
        }
        return rc;
    }

    /**
     * Ensure that:
     * The embedded process id is correct
     */
    public void validate(Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);
        ID<POType.BPD> embededBPDId = getEmbeddedProcessId();

        if (embededBPDId != null)
        {
            // A null summary means the embedded process cannot be reached in the thread's snapshot
            // context. A null ID skips the check.
            POVersionSummary<POType.BPD> embededBPDVerSummary = VersionedAccess.get().getThreadSnapshotContext().
                    getPOVersionSummary(embededBPDId);

            if (embededBPDVerSummary == null)
            {
                String activityName = getActivity().getFlowObject().getName();

                // The error carries both a fixed English text and a localised message, each built
                // with the owning flow object's name.
                ValidationError.addStandardError(validationErrors, this, "",
                        "Embedded Process is unreachable in activity \"" + activityName + '\"',
                        VEMessages.getMessage("com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity.process.unreachable",
                                new Object[]{activityName}));
            }

        }
    }
}
