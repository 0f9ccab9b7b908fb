/*
 * Singleton factory for blueprint subscription records that wraps the base save and remove with
 * checks and events. A save checks each name's length, stores the records, and then sends one
 * added or changed event per record. A remove first drops the subscription's metadata through a
 * blueprint manager delegate, then removes the record, then sends a removal event. Each event
 * carries the context's branch id, or null when reading it throws. A lookup returns the first
 * subscription for a process id.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.BlueprintManagerDelegateFactory;
import com.alvilin.client.event.POEvent;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.server.ejb.persistence.FindByProcessIdFilter;

import java.util.List;

public class BlueprintSubscriptionFactory extends AbstractLibraryPOFactory<POType.BlueprintSubscription, BlueprintSubscription> {

    private static BlueprintSubscriptionFactory instance = new BlueprintSubscriptionFactory();

    public static BlueprintSubscriptionFactory getInstance() {
      return instance;
    }

    public BlueprintSubscription create() {
        return new BlueprintSubscription();
    }

    @Override
  protected POType.BlueprintSubscription getPOType() {
        return POType.BlueprintSubscription;
    }

    public void save(VersioningContext context, BlueprintSubscription po) throws AlraNoException {
        validatePO(po);
        // event type: 2 = created, 3 = updated
        int type = po.isNew() ? POEvent.PO_ADDED : POEvent.PO_CHANGED;
        super.save(context, po);
        ID<POType.Branch> branchId;
        // Any exception from getBranchId is swallowed, and the event is sent with a null branch.
        try { branchId = context.getBranchId(); } catch (Exception ex) { branchId = null; }
        POEvent poEvent = new POEvent(po.getId(), type, branchId);
        sendEvent(poEvent);
    }

    public void save(VersioningContext context, List<BlueprintSubscription> pos) throws AlraNoException {
		// An empty list throws a runtime exception instead of doing nothing.
		if (pos.size() == 0) {
            throw new AlraNoRuntimeException("Illegal operation. Cannot save an empty list.");
		}
		int[] types = new int[pos.size()];
		int i = 0;
		// Every record is validated before any is saved, so one name that is too long stops the
		// whole batch.
		for (BlueprintSubscription po : pos) {
			validatePO(po);
			types[i++] = po.isNew() ? POEvent.PO_ADDED : POEvent.PO_CHANGED;
		}
        super.save(context, pos);
        ID<POType.Branch> branchId;
        try { branchId = context.getBranchId(); } catch (Exception ex) { branchId = null; }
        // The event types were decided before the save, as in the single-object save.
        i = 0;
        for (BlueprintSubscription po : pos) {
            int type = types[i++];
            POEvent poEvent = new POEvent(po.getId(), type, branchId);
            sendEvent(poEvent);
        }
    }
    private void validatePO(BlueprintSubscription po) throws AlraNoException {
		// Names of up to 64 characters pass; longer ones throw before anything is stored.
		if (po.getName().length() > 64) {
		    throw new AlraNoException("The name of a Blueprint subscription must be less than 64 characters");
		}
    }

    public void remove(VersioningContext context, ID<POType.BlueprintSubscription> id) throws AlraNoException {
        // The metadata is removed before the record itself, so if that removal throws, the record
        // stays and no event is sent.
        removeMetadata(context, id);
        super.remove(context, id);
        ID<POType.Branch> branchId;
        try { branchId = context.getBranchId(); } catch (Exception ex) { branchId = null; }
        // event type 1 = removed
        POEvent poEvent = new POEvent(id, POEvent.PO_REMOVED, branchId);
        sendEvent(poEvent);
    }

    public void remove(VersioningContext context, BlueprintSubscription po) throws AlraNoException {
        // Same order as the id form, using the record's own id.
        removeMetadata(context, po.getId());
        super.remove(context, po);
        ID<POType.Branch> branchId;
        try { branchId = context.getBranchId(); } catch (Exception ex) { branchId = null; }
        POEvent poEvent = new POEvent(po.getId(), POEvent.PO_REMOVED, branchId);
        sendEvent(poEvent);
    }

    public BlueprintSubscription findSubscriptionByProcessId(VersioningContext context, String processId) throws AlraNoException {
        List subs = psDelegate.findByFilter(context, (POType) getPOType(), new FindByProcessIdFilter(processId));
        // A null or empty result gives null; when there are several matches, only the first is
        // returned.
        if (subs==null || subs.isEmpty()) {
            return null;
        } else {
            return (BlueprintSubscription)subs.get(0);
        }
    }

    private void removeMetadata(VersioningContext context, ID<POType.BlueprintSubscription> id) throws AlraNoException {
        BlueprintManagerDelegateFactory.getInstance().newInstance().removeMetadata(context, id);
    }
}
