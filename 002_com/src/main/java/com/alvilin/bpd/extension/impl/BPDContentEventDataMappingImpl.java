/*
 * Represents a data-mapping entry that belongs to one content-event correlation. It writes itself
 * under the element name "contentEventDataMapping", gets its diagram from the owning correlation,
 * and asks that owner to remove it.
 */
package com.alvilin.bpd.extension.impl;

import com.alvilin.bpd.extension.BPDContentEventDataMapping;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;

public class BPDContentEventDataMappingImpl
  extends BPDContentEventDataMappingImplAG
  implements BPDContentEventDataMapping {

    public static final String COPYRIGHT = "\n\n(C) Copyright Acme Holdings 2015.\n\n";  //$NON-NLS-1$
    private static final long serialVersionUID = 1l;
    /**
     * The owning correlation, fixed at construction; getDiagram and remove both go through it, so
     * it must not be null.
     */
    private final BPDContentEventCorrelationImpl parent;

   public BPDContentEventDataMappingImpl(BPDObjectIdImpl id, BPDContentEventCorrelationImpl parent) {
        super(id);
        this.parent = parent;
    }

    @Override
    public String getElementName() {
        return "contentEventDataMapping"; //$NON-NLS-1$
    }

    @Override
    public BpmnBusinessProcessDiagram getDiagram() {
        return parent.getDiagram();
    }

    public void remove() {
        parent.remove(this);
    }

}
