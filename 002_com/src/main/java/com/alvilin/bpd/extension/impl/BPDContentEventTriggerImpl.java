/*
 * Represents a content-event trigger. It owns a list of source correlations and resolves its
 * diagram either from a diagram passed in or lazily from a persisted event object. It also
 * converts between the typed event type and the stored event type string. Constructors without an
 * id take the next id from the diagram factory singleton. Correlations are added through
 * addSourceCorrelation or during XML restore and taken out through remove; each change fires an
 * object added or removed event. The single-correlation lookups only ever look at the first entry
 * of the list.
 */
package com.alvilin.bpd.extension.impl;

import com.ibm.bpm.integration.events.ecm.EnumEcmEventType;
import com.ibm.bpm.logging.LoggerHelper;
import com.ibm.bpmsdk.model.bpmn20.ibmcaseext.TContentEventType;
import com.alvilin.bpd.extension.BPDContentEventCorrelation;
import com.alvilin.bpd.extension.BPDContentEventTrigger;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.client.persistence.BPMEventPO;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.EqualityUtils;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

public class BPDContentEventTriggerImpl
  extends BPDContentEventTriggerImplAG
  implements BPDContentEventTrigger {

    private static final long serialVersionUID = 1l;
    
    public static final String COPYRIGHT = "\n\n(C) Copyright Acme Holdings 2015.\n\n";  //$NON-NLS-1$
    private static final String CLASS_NAME = BPDContentEventTriggerImpl.class.getName();
    /**
     * Uses a message resource bundle; the static block below adds it to the shared logger group.
     */
    private static final Logger logger = Logger.getLogger(CLASS_NAME, "WLEPIIMessages"); //$NON-NLS-1$
    /**
     * Cached diagram. It is either set by a constructor or filled on first use by getDiagram from
     * po.
     */
    private BpmnBusinessProcessDiagram diagram;
    private BPMEventPO po;
    
    static { 
        LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER); 
    }
    
   public BPDContentEventTriggerImpl(BPDObjectIdImpl id, BPMEventPO po) {
        super(id);
        this.po = po;
    }
    public BPDContentEventTriggerImpl(BPDObjectIdImpl id, BPMEventPO po, BpmnBusinessProcessDiagram diagram) {
        super(id);
        this.po = po;
        this.diagram = diagram;
    }
    public BPDContentEventTriggerImpl(BPDObjectIdImpl id, BpmnBusinessProcessDiagram diagram) {
        super(id);
        this.diagram = diagram;
    }

    public BPDContentEventTriggerImpl(BPMEventPO po) {
        this(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), po);
    }

    public BPDContentEventTriggerImpl(BPMEventPO po, BpmnBusinessProcessDiagram diagram) {
        this(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), po, diagram);
    }

    public BPDContentEventTriggerImpl(BpmnBusinessProcessDiagram diagram) {
        this(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), diagram);
    }



     /**
      * Duplicates, judged by the list's contains, are ignored, and only a newly added correlation
      * fires an objectAdded event.
      */
     public void addSourceCorrelation(BPDContentEventCorrelationImpl correlation) {
        if (!sourceCorrelations.contains(correlation)) {
            sourceCorrelations.add(correlation);
            fireObjectAdded(correlation);
        }
    }



   /**
    * Called by the superclass XML restore when a sourceCorrelation child matches no existing
    * correlation. The new correlation is given this trigger as its parent and then added to the
    * list.
    */
   protected BPDContentEventCorrelationImpl createForRestoreSourceCorrelation(BPDObjectIdImpl id, Element element) throws BpmnException {
     final String METHOD_NAME = "createForRestoreSourceCorrelation"; //$NON-NLS-1$

        // Entry and exit tracing happen only when FINER logging is enabled.
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASS_NAME, METHOD_NAME, new Object[] { id, element });
        }

        BPDContentEventCorrelationImpl sourceCorrelation = new BPDContentEventCorrelationImpl(id, this);
      // if the sourceCorrelation is not yet in the sourceCorrelations, add it
      if (!sourceCorrelations.contains(sourceCorrelation)) {
            sourceCorrelations.add(sourceCorrelation);
            fireObjectAdded(sourceCorrelation);
      }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASS_NAME, METHOD_NAME, sourceCorrelation);
        }

        return sourceCorrelation;
    }

    public BpmnBusinessProcessDiagram getDiagram() {
        String METHOD_NAME = "getDiagram";
        // Looks up the diagram only when none is cached and a persisted event exists, using its
        // versioning context and BPD id. On AlraNoException the warning is logged and null is
        // returned. Because the field stays null, the next call tries again.
        if (diagram == null && po != null) {
            try {
                diagram = 
                    BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(po.getVersioningContext(), po.getBpdId());
            } catch (AlraNoException e) {
                logger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME, e.getMessage(), e);
            }
        }
        return diagram;
    }

    public String getElementName() {
        return "contentEventTrigger"; //$NON-NLS-1$
    }

    public EnumEcmEventType getEventType() {
        // Derives the type from the stored string on every call instead of keeping a separate
        // field.
        return EnumEcmEventType.valueOf(this.getEventTypeString());
    }
    
    public BPDContentEventCorrelation getSourceCorrelation() {
        // Only the first correlation is returned; an empty list gives null.
        return sourceCorrelations != null && !sourceCorrelations.isEmpty() ? 
                (BPDContentEventCorrelation) sourceCorrelations.get(0) :
                    null;
    }
    
    protected BPDContentEventCorrelation getSourceCorrelation(BpmnObjectId id) {
        // Compares the id only with the first correlation's id. It returns that correlation on a
        // match, and null otherwise or when the list is empty. The superclass restore uses this to
        // decide between reusing and creating.
        return sourceCorrelations != null 
                && !sourceCorrelations.isEmpty()
                && EqualityUtils.objectsEqual(id, ((BPDContentEventCorrelationImpl)sourceCorrelations.get(0)).getBpmnId()) ?
                    (BPDContentEventCorrelation) sourceCorrelations.get(0) :
                        null;
    }

    protected List<BPDContentEventCorrelation> getSourceCorrelations() {
        // Returns the backing list itself, which the superclass iterates and validates directly.
        return sourceCorrelations;
    }
    
    protected boolean remove(BPDContentEventCorrelationImpl correlation) {
        // Returns false and fires no event when the correlation is not in the list.
        if (sourceCorrelations.contains(correlation)) {
            sourceCorrelations.remove(correlation);
            fireObjectRemoved(correlation);
            return true;
        }
        
        return false;
    }
    
    /**
     * Sets the event type of this trigger. Also sets the event type string similarly
     * to {@link #setEventTypeString(String)}.
     */
    public void setEventType(TContentEventType eventType) {
        // A null type clears the stored string.
        if (eventType == null) {
            super.setEventTypeString(null);
        }
        else {
            // The value string is checked against EnumEcmEventType first, and only the raw value
            // string is stored.
            EnumEcmEventType type = EnumEcmEventType.valueOf(eventType.value());
            if (type == null) {
                // The enum function returns null if the string value is not a valid enum.
                throw new IllegalArgumentException("Invalid event type: '" + eventType.value() + "'."); //$NON-NLS-1$ //$NON-NLS-2$
            }
            super.setEventTypeString(eventType.value());
        }
    }

}
