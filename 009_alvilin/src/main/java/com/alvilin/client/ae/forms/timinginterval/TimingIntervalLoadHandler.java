/*
 * Builds the editor model for a timing interval after enriching its bounds. The bounds are sent to
 * the client services delegate together with the repository's library versioning context. The
 * returned bounds are indexed by id, and their service, tracking group and tracking point names
 * are copied onto the interval's own bound objects.
 */
package com.alvilin.client.ae.forms.timinginterval;

import com.alvilin.client.ae.forms.timinginterval.model.TimingIntervalAEModel;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.persistence.TimingInterval;
import com.alvilin.client.persistence.TimingIntervalBound;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Loader for <code>TimingInterval</code> editor, it injects the return of
 * <code>fillInTimingIntervalBoundData</code>.
 */
public class TimingIntervalLoadHandler extends
                                      LoadHandler<POType.TimingInterval, TimingInterval, TimingIntervalAEModel>
{
    protected TimingIntervalAEModel getModel(TimingInterval timingInterval) throws AlraNoException
    {
        List updatedBounds = ClientServicesDelegateFactory.getInstance().newInstance()
            .fillInTimingIntervalBoundData(AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext(),
                    timingInterval.getTimingIntervalBounds());
        // Sizing at twice the count plus one avoids rehashing while filling. For example, 5 bounds
        // request capacity 11, which holds five entries without a resize.
        Map idToBoundMap = new HashMap(updatedBounds.size() * 2 + 1);
        for (Iterator it = updatedBounds.iterator(); it.hasNext();) {
            TimingIntervalBound bound = (TimingIntervalBound) it.next();
            idToBoundMap.put(bound.getId(), bound);
        }
        for (Iterator it = timingInterval.getTimingIntervalBounds().iterator(); it.hasNext();) {
            TimingIntervalBound bound = (TimingIntervalBound) it.next();
            // Every original bound needs a returned bound with the same id; otherwise newBound is
            // null and the next line throws NullPointerException.
            TimingIntervalBound newBound = (TimingIntervalBound) idToBoundMap.get(bound.getId());
            bound.setServiceName(newBound.getServiceName());
            bound.setTrackingGroupName(newBound.getTrackingGroupName());
            bound.setTrackingPointName(newBound.getTrackingPointName());
        }
        // Wraps the interval itself, updated in place; the returned list serves only as a lookup.
        return new TimingIntervalAEModel(timingInterval);
    }

}
