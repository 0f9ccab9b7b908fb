/*
 * Supplies the keys and display labels for a sync-queue combo box, loaded in the background. The
 * constructor schedules a job whose callback builds new parallel key and label lists, swaps them
 * into the fields and tells each registered listener. Until that callback runs, getComboKeys and
 * getComboValues return the empty lists set at construction, so a combo must register a listener
 * to pick up the loaded content.
 */
package com.alvilin.client.ae.forms.undercoveragent.editors;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.forms.undercoveragent.jobs.LoadSyncQueuesJob;
import com.alvilin.client.ae.sm.SMResources;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorDynamicContentProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.ContentChangeListener;
import com.alvilin.client.persistence.SyncQueue;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.utility.ThunderdomeMarker;

import java.math.BigDecimal;
import java.util.List;

/**
 * Provides content to feed the Sync Queue combo box.
 */
public class QueueContentProvider implements ComboEditorDynamicContentProvider
{
    /**
     * Parallel to _displayValues: the key at index i belongs to the label at index i, and both
     * fields are always replaced together.
     */
    private List<ID<POType.SyncQueue>> _keys = CollectionsFactory.newArrayList();
    private List<String> _displayValues = CollectionsFactory.newArrayList();
    /**
     * Fixed key for the leading async-queue entry, shared by every instance.
     */
    private static final ID<POType.SyncQueue> ASYNC_QUEUE_ID =
        ID.get(POType.SyncQueue, BigDecimal.ZERO);

    public QueueContentProvider()
    {
        LoadSyncQueuesJob loadJobSync = new LoadSyncQueuesJob()
        {
            protected void doUpdateUI(List<SyncQueue> serverOperationObject)
            {
                // Fresh lists are built instead of filling the current ones, so lists handed out
                // earlier by the getters stay unchanged.
                List<String> displayValues = CollectionsFactory.newArrayList();
                List<ID<POType.SyncQueue>> keys = CollectionsFactory.newArrayList();

                ThunderdomeMarker.todoNeedsIssue("looks like Async Queue well-known ID not addressed yet");
                // The async entry always comes first; with two loaded queues the keys read [async,
                // q1, q2], so index 0 is the async entry.
                keys.add(ASYNC_QUEUE_ID);
                displayValues.add(SMResources.getString("UndercoverAgent.Dialog.AsyncQueue"));

                for (SyncQueue syncQueue : serverOperationObject) {
                    displayValues.add(syncQueue.getDescription());
                    keys.add(syncQueue.getSyncQueueId());
                }
                // Runs only once the job delivers its result, after the constructor has returned.
                updateDisplayValues(keys, displayValues);
            }
        };
        // Returns without waiting; the lists are filled later by doUpdateUI.
        loadJobSync.schedule();
    }

    private void updateDisplayValues(List<ID<POType.SyncQueue>> keys, List<String> displayValues)
    {
        _keys = keys;
        _displayValues = displayValues;
        // Listeners added after this loop runs get no call for this load, so they must read the
        // getters themselves.
        for (ContentChangeListener listener : _listeners) {
            listener.contentChanged();
        }
    }

    public List getComboKeys()
    {
        return _keys;
    }

    public List getComboValues()
    {
        return _displayValues;
    }

    /**
     * Return the value to select if no item matching the current property value can be found.
     */

    public int getDefaultValue()
    {
        // Index 0 is the async-queue entry added first in doUpdateUI.
        return 0;
    }

    /**
     * Releases nothing; registered listeners stay in the list.
     */
    public void dispose() {}

    /**
     * Although declared after the constructor, this field is set before the constructor body runs,
     * so it is non-null when the load completes.
     */
    private List<ContentChangeListener> _listeners =CollectionsFactory.newArrayList();

    public void addContentChangeListener(ContentChangeListener listener)
    {
        _listeners.add(listener);
    }

    public void removeContentChangeListener(ContentChangeListener listener)
    {
        _listeners.remove(listener);
    }
}
