package com.alvilin.data.sla;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;

import org.jdom.Element;

/**
 * An item an SLA condition watches: a library item (a timing interval or a process) or an activity
 * of a process, given by the process and the activity's id.
 */
public class SLATargetReference implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Item types, as bits of the item type field of the measures. */
    public static final int ITEM_TYPE_TIMING_INTERVAL = 1;
    public static final int ITEM_TYPE_PROCESS = 2;
    public static final int ITEM_TYPE_ACTIVITY = 4;

    private static final String ATTR_ITEM_TYPE = "itemType"; //$NON-NLS-1$
    private static final String ATTR_REF = "ref"; //$NON-NLS-1$

    private final int itemType;
    private final Reference libraryRef;
    private final BpmnObjectId id;

    public SLATargetReference(int itemType, Reference libraryRef) {
        this(itemType, libraryRef, null);
    }

    /** An activity: the process that holds it and its id there. */
    public SLATargetReference(int itemType, Reference libraryRef, BpmnObjectId id) {
        this.itemType = itemType;
        this.libraryRef = libraryRef;
        this.id = id;
    }

    public int getItemType() {
        return itemType;
    }

    /** The library item, or for an activity the process that holds it. */
    public Reference getLibraryRef() {
        return libraryRef;
    }

    /** The id of an activity in its process; null for a library item. */
    public BpmnObjectId getId() {
        return id;
    }

    /** The type of library item to pick for targets of the given item type. */
    public static POType getTreeElementType(int itemType) {
        // Every type other than a timing interval, including an activity, picks a process, because
        // an activity is found through its process.
        return itemType == ITEM_TYPE_TIMING_INTERVAL ? (POType) POType.TimingInterval : (POType) POType.BPD;
    }

    public void toXML(Element element) {
        element.setAttribute(ATTR_ITEM_TYPE, String.valueOf(itemType));
        element.setAttribute(ATTR_REF, Reference.toExternalString(libraryRef));
        if (id != null) {
            XMLHelper.toXML(element, id);
        }
    }

    public static SLATargetReference fromXML(Element element) {
        BpmnObjectId id = null;
        // Only activity targets write this child element; library items have no id.
        if (element.getChild("BpmnObjectId") != null) { //$NON-NLS-1$
            try {
                id = XMLHelper.bpmnObjectIdFromXML(element);
            } catch (BpmnException e) {
                // Rethrown unchecked, so callers of fromXML need not catch BpmnException.
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        }
        // A missing or non-numeric itemType attribute makes parseInt throw NumberFormatException.
        return new SLATargetReference(Integer.parseInt(element.getAttributeValue(ATTR_ITEM_TYPE)),
            Reference.fromExternalString(element.getAttributeValue(ATTR_REF)), id);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SLATargetReference)) return false;
        SLATargetReference that = (SLATargetReference) o;
        // All three fields are compared null-safely. SLACondition.removeTarget depends on this
        // equality.
        return itemType == that.itemType && (libraryRef == null ? that.libraryRef == null : libraryRef.equals(that.libraryRef))
            && (id == null ? that.id == null : id.equals(that.id));
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal targets hash alike.
        return (itemType * 31 + (libraryRef == null ? 0 : libraryRef.hashCode())) * 31 + (id == null ? 0 : id.hashCode());
    }

    @Override
    public String toString() {
        return "SLATargetReference(" + itemType + ", " + libraryRef + (id == null ? "" : ", " + id) + ")";
    }
}
