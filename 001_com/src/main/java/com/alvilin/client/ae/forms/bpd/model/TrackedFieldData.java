package com.alvilin.client.ae.forms.bpd.model;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.server.TWServerJob;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Caches tracked field data per field EUID, fetched on a server job, and lets readers block until
 * the latest fetch finishes.
 */
public class TrackedFieldData
{
    private CountDownLatch trackingDataLatch; // A counter down latch that is used to wait until the tracking data is retrieved
    protected Map<String, DisplayableTrackedFieldData> trackedFieldData; // Map of EUIDs to tracked field data

    /**
     * bpd is currently used to acquire a BPD model. 
     */
    private MPBPDEditor bpd;

    private List<TrackedFieldDataChangedListener> trackedFieldDataChangedListeners = new ArrayList<TrackedFieldDataChangedListener>();

    public TrackedFieldData(MPBPDEditor bpd)
    {
        this.bpd = bpd;
    }
    
    /**
     * Each call discards the cache and starts a new fetch after the given delay; only the most
     * recent fetch may publish its result.
     */
    public void updateTrackedFieldData(long delay)
    {
        // Invalidate the cached data
        trackedFieldData = null;
            
        // Ensure that there is a valid bpd object
        if (bpd != null)
        {
            // Get tracked field data inside a server job, so that we do not block the "ui" thread
            trackingDataLatch = new CountDownLatch(1);
            // Captured so the job can tell whether a newer update replaced the shared latch while
            // it was running.
            final CountDownLatch localLatch = trackingDataLatch;
            TWServerJob job =
                new TWServerJob("Get tracked data for Process")
                {
                    @Override
                    protected void doUpdateUI(Object serverOperationObject)
                    {
                        // Do nothing
                    }

                    @Override
                    protected Object doServerOperation(IProgressMonitor monitor) throws Exception
                    {
                        try
                        {
                        List<DisplayableTrackedFieldData> trackedFields =
                            DisplayableTrackedFieldData.getTrackedFieldData((BPDBusinessProcessDiagramImpl)bpd.getModel().getDiagram());
                        // Only publish the result if no newer update has been started meanwhile
                        if (localLatch == trackingDataLatch)
                        {
                            // The map is built completely and then replaces the field in a single assignment
                            trackedFieldData =
                                CollectionsFactory.buildMap(trackedFields,
                                                            new UnaryFunction<DisplayableTrackedFieldData, String, RuntimeException>()
                                                            {
                                                                public String execute(DisplayableTrackedFieldData o)
                                                                {
                                                                    return o.getFieldEuid();
                                                                }
                                                            });
                            trackingDataLatch.countDown();
                        }
                        }
                        finally
                        {
                            localLatch.countDown();
                        }

                        // Listeners are notified even when this result was superseded, and they
                        // run on the job thread, not the UI thread.
                        for (TrackedFieldDataChangedListener trackedFieldDataChangedListener : trackedFieldDataChangedListeners)
                        {
                            trackedFieldDataChangedListener.trackedFieldDataChanged();
                        }

                        return null;
                    }
                };
            job.schedule(delay);
        }
    }
    
    public void updateTrackedFieldData()
    {
        updateTrackedFieldData(0);
    }

    /**
     * Blocks until the latest fetch finishes; a reader woken by a superseded fetch goes on to wait
     * for the fetch that replaced it. Returns null when no update was ever started, bpd is null or
     * the fetch failed.
     */
    public Map<String, DisplayableTrackedFieldData> getTrackedFieldData()
    {
        CountDownLatch latch = trackingDataLatch;
        while (latch != null)
        {
            try
            {
                latch.await();
            }
            catch (InterruptedException ignore)
            {
                break;
            }
            latch = latch == trackingDataLatch ? null : trackingDataLatch;
        }
        return trackedFieldData;
    }

    public void addTrackedFieldDataChangedListener(TrackedFieldDataChangedListener listener)
    {
        trackedFieldDataChangedListeners.add(listener);
    }

    public void removeTrackedFieldDataChangedListener(TrackedFieldDataChangedListener listener)
    {
        trackedFieldDataChangedListeners.remove(listener);
    }

    public interface TrackedFieldDataChangedListener
    {
        public void trackedFieldDataChanged();
    }
}
