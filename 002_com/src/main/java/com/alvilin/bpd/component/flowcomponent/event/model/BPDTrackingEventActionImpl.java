/*
 * A tracking event action that owns a list of tracked variable uses and an external unique ID
 * taken from `TrackingUUID`. The ID is assigned at construction and again in `clone`, so a copy
 * never carries its source's ID. A use is added either with a fresh ID from the diagram factory
 * or, during restore, with a given ID. Uses are looked up by object ID. `export` and `overlay` run
 * the superclass step first, then hand the children to a visitor over the same element. Changing
 * the tracking group fixes up the tracked variable references before the new group ID is stored.
 */
package com.alvilin.bpd.component.flowcomponent.event.model;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDExportVisitor;
import com.alvilin.bpd.model.impl.BPDImportVisitor;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.persistence.TrackingGroup;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.component.trackingpoint.persistence.TrackedVariableIdRef;
import com.alvilin.core.TrackingUUID;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.jdom.Element;

public class BPDTrackingEventActionImpl extends BPDTrackingEventActionImplAG implements BPDEventActionInterface, Serializable {
	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
	private static final String CLASS_NAME = BPDTrackingEventActionImpl.class.getName();
	public static final String PROPERTY_TRACKING_GROUP_ID = "trackingGroupId";

	public static final String TAG_TRACKED_VARIABLE_USE = "trackedVariableUse";

	/**
	 * Typed as `TrackedVariableIdRef`, but `getTrackedVariableUse` and `clone` cast every entry to
	 * `BPDTrackedVariableUseImpl`, so only that type may be added.
	 */
	private List<TrackedVariableIdRef> trackedVariableUses = CollectionsFactory.newArrayList();
	
	public BPDTrackingEventActionImpl(BPDObjectIdImpl bpmnId, BPDEventActionImpl eventAction) {
		super(bpmnId, eventAction);
		setExternalUniqueId(TrackingUUID.getNextTrackingUUID());
	}

	protected BPDTrackedVariableUseImpl createForRestoreTrackedVariableUse(BPDObjectIdImpl id, Element element) throws BpmnException {
		// The `element` argument is not read here. The new use is registered first so that later
		// restore steps can fill it in.
		BPDTrackedVariableUseImpl tvu = new BPDTrackedVariableUseImpl(id, this);
		this.trackedVariableUses.add(tvu);
		return tvu;
	}
	protected BPDTrackedVariableUseImpl getTrackedVariableUse(BpmnObjectId id)
	{
		Iterator iterator = this.trackedVariableUses.iterator();
		while (iterator.hasNext()) {
			Object trackedVariableUse = iterator.next();
			BPDTrackedVariableUseImpl tvu = (BPDTrackedVariableUseImpl) trackedVariableUse;
			// Compares object IDs with `equals` and returns the first match, or null when the list
			// has no match.
			if (id.getObjectId().equals(tvu.getBpmnId().getObjectId())) {
				return tvu;
			}
		}
		return null;
	}

	public List<TrackedVariableIdRef> getTrackedVariableUses() {
		// Returns the live list, so changes made by callers affect this action directly.
		return this.trackedVariableUses;
	}

	public void removeTrackedVariableUse(BPDTrackedVariableUseImpl tvu)
	{
		// Removal relies on the `equals` of `BPDTrackedVariableUseImpl`. Only the first equal
		// entry is removed.
		this.trackedVariableUses.remove(tvu);
	}
	
	public BPDTrackedVariableUseImpl addTrackedVariableUse()
	{
		// Each new use gets the diagram factory's next ID, so repeated calls yield distinct uses.
		BPDTrackedVariableUseImpl tvu = new BPDTrackedVariableUseImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
		this.trackedVariableUses.add(tvu);
		return tvu;
	}

	public void export(Element element, ExportImportContext exportImportContext)
	  throws com.alvilin.expimp.ExportImportException
	{
		super.export(element, exportImportContext);
		BPDExportVisitor exportVisitor = new BPDExportVisitor(element, exportImportContext);
		try {
			// Child elements are written into the same element the superclass just exported. A
			// BpmnException is wrapped as an ExportImportException.
			this.visitChildren(exportVisitor);
		}
		catch (com.alvilin.bpd.model.bpmn.BpmnException e) {
			throw com.alvilin.expimp.ExportImportException.asExportImportException(e);
		}
	}

    /*
     * Import implementation
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        super.overlay(element, exportImportContext);
        BPDImportVisitor importVisitor = new BPDImportVisitor(element, exportImportContext);
        try {
            // Every exception, not only BpmnException, is wrapped as an ExportImportException.
            visitChildren(element, importVisitor);
        } catch (Exception ex) {
            throw ExportImportException.asExportImportException(ex);
        }
    }


	protected boolean updateDependencyTrackingGroupId(Reference<POType.TrackingGroup> id) 
	{
		boolean rc = false;
		// The same group means there is nothing to fix up, and the method returns false. A null ID
		// does not take this exit: references are fixed up and the group is cleared.
		if (id != null && (id.equals(getTrackingGroupId()) )) {
			// Same tracking group: nothing to update
			return false;
		}
		
		// Runs before `setTrackingGroupId`, because the fixup needs the old group ID alongside the
		// new one.
		TrackingGroup.fixUpTrackedVariableRefs(((BPDBusinessProcessDiagram) getDiagram()).getVersioningContext(), this.getTrackedVariableUses(), this.getTrackingGroupId(), id);
		setTrackingGroupId(id);
		rc = true;
		return rc;
	}

	public Object clone() throws CloneNotSupportedException
	{
		// `super.clone` copies only the list reference. The list is replaced below so that the
		// clone and the original do not share uses.
		BPDTrackingEventActionImpl clone = (BPDTrackingEventActionImpl)super.clone();
		
		// Clone each of the referenced TrackedVariableUses and add to the clone's trackedVariableUses list
		List<TrackedVariableIdRef> cloneTrackedVariableUseList = CollectionsFactory.newArrayList();
		Iterator<TrackedVariableIdRef> trackedItr = this.trackedVariableUses.iterator();
		while (trackedItr.hasNext()) {
			BPDTrackedVariableUseImpl tvuImpl = (BPDTrackedVariableUseImpl) trackedItr.next();
			// Each use is cloned individually, so edits to a cloned use leave the original's uses
			// unchanged.
			cloneTrackedVariableUseList.add((BPDTrackedVariableUseImpl)tvuImpl.clone());
		}
		clone.trackedVariableUses = cloneTrackedVariableUseList;
		// Give the clone its own external unique ID.
		clone.setExternalUniqueId(TrackingUUID.getNextTrackingUUID());
		return clone;
	}
	
}
