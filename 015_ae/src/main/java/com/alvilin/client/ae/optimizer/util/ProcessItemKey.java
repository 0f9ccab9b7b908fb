/*
 * Value key pairing a process GUID with the object id of an item in that process. Equality and
 * hash cover both fields, so it can key maps and sets.
 */
package com.alvilin.client.ae.optimizer.util;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;

public final class ProcessItemKey
{
    private String processGuid;
    private String processItemId;

    public ProcessItemKey(BPDFlowObject flowObject)
    {
        // The diagram must be a BPDBusinessProcessDiagramImpl; any other type fails here with a
        // ClassCastException.
        this(((BPDBusinessProcessDiagramImpl)flowObject.getDiagram()).getGuid(), flowObject.getBpmnId().getObjectId());
    }

    public ProcessItemKey(String processGuid, String processItemId)
    {
        this.processGuid = processGuid;
        this.processItemId = processItemId;
    }

    public String getProcessGuid()
    {
        return processGuid;
    }

    public String getProcessItemId()
    {
        return processItemId;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ProcessItemKey key = (ProcessItemKey) o;

        // Either field may be null, and two nulls count as equal.
        if (processGuid != null ? !processGuid.equals(key.processGuid) : key.processGuid != null)
            return false;
        if (processItemId != null ? !processItemId.equals(key.processItemId) : key.processItemId != null)
            return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        // Null fields hash as 0, and the GUID hash is multiplied by 31 before the item id's hash
        // is added.
        int result = processGuid != null ? processGuid.hashCode() : 0;
        result = 31 * result + (processItemId != null ? processItemId.hashCode() : 0);
        return result;
    }
}
