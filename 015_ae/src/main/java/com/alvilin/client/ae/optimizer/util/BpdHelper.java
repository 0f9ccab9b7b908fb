package com.alvilin.client.ae.optimizer.util;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;

import java.util.Iterator;
import java.util.List;

/**
 * Helpers for walking the contents of a process diagram.
 */
public class BpdHelper
{
    private BpdHelper()
    {
    }

    /**
     * Every flow object of the diagram, in all pools and lanes, each followed by the events
     * attached to its boundary.
     */
    public static List<BPDFlowObjectImpl> getFlowObjects(BPDBusinessProcessDiagram diagram)
    {
        List<BPDFlowObjectImpl> rc = CollectionsFactory.newArrayList();
        // Raw iterator: each element is cast, so an element that is not a BPDFlowObjectImpl throws
        // ClassCastException.
        for (Iterator it = ((BPDBusinessProcessDiagramImpl) diagram).getAllFlowObjects().iterator(); it.hasNext();)
        {
            BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) it.next();
            rc.add(flowObject);
            // A null list is treated as no attached events.
            List attachedEvents = flowObject.getAttachedEvents();
            if (attachedEvents != null)
            {
                for (Iterator events = attachedEvents.iterator(); events.hasNext();)
                    rc.add((BPDFlowObjectImpl) events.next());
            }
        }
        return rc;
    }
}
