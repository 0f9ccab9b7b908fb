/*
 * Models a directed connection between two process items of a TWProcess: a source item and a
 * target item, a connection port for each end (index 1 for the source end, 2 for the target end),
 * and layout data. The setters replace an item and optionally its port, then fire property-change
 * events, item first and port second. export and toXML write the layout data, both ports and the
 * external IDs of the two items as child elements. overlay and loadXML read back only the layout
 * data and ports, never the items. Modification tracking, clearing and clonePO all reach into the
 * layout data and both ports.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.TWProcessLinkAutoGen;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import org.jdom.Element;

public class TWProcessLink
        extends TWProcessLinkAutoGen
        implements TWProcessConnection {
    public static final String PROPERTY_FROM_ITEM = "fromItem";
    public static final String PROPERTY_TO_ITEM = "toItem";
    public static final String PROPERTY_FROM_ITEM_PORT = "fromItemPort";
    public static final String PROPERTY_TO_ITEM_PORT = "toItemPort";
    /**
     * Element names for the item IDs written by export and toXML; no method here reads them back.
     */
    public static final String TAG_FROM_PROCESS_ITEM_ID = "fromProcessItemId";
    public static final String TAG_TO_PROCESS_ITEM_ID = "toProcessItemId";
    public static final String PROPERTY_LAYOUT_DATA = "layoutData";
    /**
     * These two properties hold no stored value; fromEndStateRefreshed and decoratorRefreshed fire
     * them as plain notifications.
     */
    public static final String PROPERTY_END_STATE_REFRESH = "endStateRefresh";
    public static final String PROPERTY_DECORATOR_REFRESH = "decoratorRefresh";

    private TWProcessItem fromItem;
    private TWProcessConnectionPort fromItemPort;
    private TWProcessItem toItem;
    private TWProcessConnectionPort toItemPort;
    /**
     * Created eagerly with this link as its parent, so layout data exists before any load or
     * setter runs.
     */
    private TWProcessLinkLayoutData layoutData = new TWProcessLinkLayoutData(this);

    public TWProcessLink() {
    }

    public TWProcessLink(TWProcess parentProcess) {
        super(parentProcess);
    }

    /**
     * Narrows the parent to a TWProcess; passing any other model object throws ClassCastException.
     */
    public void setParent(TWModelObject object) {
        setParent((TWProcess) object);
    }

    public void setParent(TWProcess object) {
        super.setParent(object);
    }

    public void setName(String newValue) {
        // A null name is stored as the empty string, so getName never yields null through this
        // setter.
        if (newValue == null) {
            newValue = "";
        }

        super.setName(newValue);
    }

    public TWProcess getProcess() {
        return getParent();
    }

    public TWProcessLinkLayoutData getLayoutData() {
        return layoutData;
    }

    public TWProcessItem getFromItem() {
        return fromItem;
    }

    public void setFromItem(TWProcessItem fromItem) {
        setFromItem(fromItem, true);
    }

    /**
     * With updatePort true, the old source port is discarded and replaced by a fresh port at index
     * 1, and a port event follows the item event; with false, the existing port is kept and only
     * the item event fires.
     */
    public void setFromItem(TWProcessItem fromItem, boolean updatePort) {
        TWProcessItem oldValue = this.fromItem;
        this.fromItem = fromItem;
        TWProcessConnectionPort oldPortValue = null;

        if (updatePort) {
            oldPortValue = fromItemPort;
            fromItemPort = new TWProcessConnectionPort(this, 1);
        }

        firePropertyChange(PROPERTY_FROM_ITEM, oldValue, this.fromItem);

        if (updatePort) {
            firePropertyChange(PROPERTY_FROM_ITEM_PORT, oldPortValue, fromItemPort);
        }
    }

    public TWProcessConnectionPort getFromItemPort() {
        return fromItemPort;
    }

    public TWProcessConnectionPort getToItemPort() {
        return toItemPort;
    }

    public TWProcessItem getToItem() {
        return toItem;
    }

    public void setToItem(TWProcessItem toItem) {
        // Always builds a new target port at index 2; the locationId overload below does the same,
        // but passes the location into the port.
        setToItem(toItem, new TWProcessConnectionPort(this, 2), true);
    }

    public void setToItem(TWProcessItem toItem, String locationId) {
        setToItem(toItem, new TWProcessConnectionPort(this, 2, locationId), true);
    }

    /**
     * Reuses the current target port, so with updatePort true the port event is fired with the
     * same object as old and new value.
     */
    public void setToItem(TWProcessItem toItem, boolean updatePort) {
        setToItem(toItem, toItemPort, updatePort);
    }

    /**
     * Shared core of the target setters, kept package-private; the port argument is used only when
     * updatePort is true.
     */
    void setToItem(TWProcessItem toItem, TWProcessConnectionPort port, boolean updatePort) {
        TWProcessItem oldValue = this.toItem;
        this.toItem = toItem;
        TWProcessConnectionPort oldPortValue = null;

        if (updatePort) {
            oldPortValue = toItemPort;
            toItemPort = port;
        }

        firePropertyChange(PROPERTY_TO_ITEM, oldValue, this.toItem);

        if (updatePort) {
            firePropertyChange(PROPERTY_TO_ITEM_PORT, oldPortValue, toItemPort);
        }
    }

    /**
     * Unlike toXML there are no null checks: both ports and both items must be set, or this throws
     * NullPointerException. No itemName attribute is written.
     */
    public void export(Element elt, ExportImportContext context)
            throws ExportImportException {
        super.export(elt, context);
        Element ldElement = new Element(PROPERTY_LAYOUT_DATA);
        elt.addContent(ldElement);
        layoutData.toXML(ldElement);

        Element fItemPortElement = new Element(PROPERTY_FROM_ITEM_PORT);
        elt.addContent(fItemPortElement);
        fromItemPort.toXML(fItemPortElement);

        Element tItemPortElement = new Element(PROPERTY_TO_ITEM_PORT);
        elt.addContent(tItemPortElement);
        toItemPort.toXML(tItemPortElement);

        Element fromElt = new Element(TAG_FROM_PROCESS_ITEM_ID);
        elt.addContent(fromElt);
        fromElt.setText(ID.toExternalString(fromItem.getId()));

        Element toElt = new Element(TAG_TO_PROCESS_ITEM_ID);
        elt.addContent(toElt);
        toElt.setText(ID.toExternalString(toItem.getId()));

    }

    public void overlay(Element elt, ExportImportContext context)
            throws ExportImportException {
        super.overlay(elt, context);
        // The layout data is replaced by a new object before loading, but the ports are loaded
        // into the existing objects, so both ports must already exist. The item IDs that export
        // writes are ignored here.
        Element ptElement = ExportImportUtil.getChildElement(elt, PROPERTY_LAYOUT_DATA);
        layoutData = new TWProcessLinkLayoutData(this);
        layoutData.loadFromXML(ptElement);
        fromItemPort.loadFromXML(ExportImportUtil.getChildElement(elt, PROPERTY_FROM_ITEM_PORT));
        toItemPort.loadFromXML(ExportImportUtil.getChildElement(elt, PROPERTY_TO_ITEM_PORT));
    }

    /**
     * Skips any part that is null, writes the literal text "null" when an item has no ID, and adds
     * the item's name as an itemName attribute.
     */
    public void toXML(Element elt) {
        super.toXML(elt);

        if (layoutData != null) {
            Element ptElement = new Element(PROPERTY_LAYOUT_DATA);
            elt.addContent(ptElement);
            layoutData.toXML(ptElement);
        }

        if (fromItemPort != null) {
            Element fItemPortElement = new Element(PROPERTY_FROM_ITEM_PORT);
            elt.addContent(fItemPortElement);
            fromItemPort.toXML(fItemPortElement);
        }

        if (toItemPort != null) {
            Element tItemPortElement = new Element(PROPERTY_TO_ITEM_PORT);
            elt.addContent(tItemPortElement);
            toItemPort.toXML(tItemPortElement);
        }

        if (fromItem != null) {
            Element fromElt = new Element(TAG_FROM_PROCESS_ITEM_ID);
            elt.addContent(fromElt);
            fromElt.setText(fromItem.getId() != null ? ID
                    .toExternalString(fromItem.getId()) : "null");
            fromElt.setAttribute("itemName", fromItem.getName());
        }

        if (toItem != null) {
            Element toElt = new Element(TAG_TO_PROCESS_ITEM_ID);
            elt.addContent(toElt);
            toElt.setText(toItem.getId() != null ? ID
                    .toExternalString(toItem.getId()) : "null");
            toElt.setAttribute("itemName", toItem.getName());
        }

    }

    // clones layout data and ports; the linked items are not carried over
    public AbstractPO clonePO()
            throws AlraNoException {
        TWProcessLink aLink = (TWProcessLink) super.clonePO();
        aLink.layoutData = (TWProcessLinkLayoutData) layoutData.clone();
        // Each copied part is re-parented to the clone, so it belongs to the new link instead of
        // this one.
        aLink.layoutData.setParent(aLink);
        aLink.fromItem = null;
        aLink.toItem = null;
        aLink.fromItemPort = (TWProcessConnectionPort) fromItemPort.clone();
        aLink.fromItemPort.setParent(aLink);
        aLink.toItemPort = (TWProcessConnectionPort) toItemPort.clone();
        aLink.toItemPort.setParent(aLink);
        return aLink;
    }

    public boolean isLocallyModified() {

        if (super.isLocallyModified()) {
            return true;
        } else {
            // Reached only when the link's own properties are unchanged; an edit to the layout
            // data or to either port still marks the whole link as modified.
            return layoutData.isLocallyModified()
                    || fromItemPort.isLocallyModified()
                    || toItemPort.isLocallyModified();
        }
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // Clears the same three parts that isLocallyModified checks, so both methods must change
        // together.
        layoutData.clearLocalModificationState();
        fromItemPort.clearLocalModificationState();
        toItemPort.clearLocalModificationState();
    }

    public void setLayoutData(TWProcessLinkLayoutData layoutData) {
        TWProcessLinkLayoutData old = this.layoutData;
        this.layoutData = layoutData;
        // The new layout data is re-parented before the event fires; a null argument throws
        // NullPointerException here.
        this.layoutData.setParent(this);
        firePropertyChange(PROPERTY_LAYOUT_DATA, old, layoutData);
    }

    public String toString() {
        StringBuffer b = new StringBuffer(super.toString());
        b.append(", fromItem(").append(isPropertyModified(PROPERTY_FROM_ITEM)).append(") = (").append(fromItem).append(")");
        b.append(", toItem(").append(isPropertyModified(PROPERTY_TO_ITEM)).append(") = (").append(toItem).append(")");
        return b.toString();
    }

    public TWModelObject getParentModelObject() {
        return getParent();
    }

    public void fromEndStateRefreshed() {
        // Passing false to true makes the old and new values differ, so every call is reported as
        // a change.
        firePropertyChange(PROPERTY_END_STATE_REFRESH, false, true);
    }

    public void decoratorRefreshed() {
        firePropertyChange(PROPERTY_DECORATOR_REFRESH, false, true);
    }

    /**
     * Load additional properties from the XML Element.
     *
     * @param elt The Element containing the saved XML data for this object.
     */
    public void loadXML(Element elt) {
        getLayoutData().loadFromXML(elt.getChild(PROPERTY_LAYOUT_DATA));

        // Unlike overlay, fresh ports at index 1 and 2 are created before loading, so this works
        // on a link that has no ports yet. The layout data, though, is loaded into the existing
        // object.
        fromItemPort = new TWProcessConnectionPort(this, 1);
        fromItemPort.loadFromXML(elt.getChild(PROPERTY_FROM_ITEM_PORT));

        toItemPort = new TWProcessConnectionPort(this, 2);
        toItemPort.loadFromXML(elt.getChild(PROPERTY_TO_ITEM_PORT));
    }

    /**
     * Save additional XML properties for this object.
     *
     * @param el The Element to which the XML data will be added
     */
    public void saveXML(Element el) {
        //layout data
        Element subEl = new Element(PROPERTY_LAYOUT_DATA);
        // Writes the same three children that loadXML reads, with no item IDs; both ports must be
        // set.
        el.addContent(subEl);
        getLayoutData().toXML(subEl);

        //fromItemPort
        subEl = new Element(PROPERTY_FROM_ITEM_PORT);
        el.addContent(subEl);
        getFromItemPort().toXML(subEl);

        //toItemPort
        subEl = new Element(PROPERTY_TO_ITEM_PORT);
        el.addContent(subEl);
        getToItemPort().toXML(subEl);
    }

    public Object clone()
            throws CloneNotSupportedException {
        // Plain cloning is refused; copies are made through clonePO.
        throw new CloneNotSupportedException();
    }
}
