/*
 * Combo property editor for choosing a sync queue, filled after its widget is built.
 * createEditorWidget lets the base class build the widget, then schedules a job; its callback puts
 * the async-queue label with a key built from zero at index 0, appends each loaded queue's
 * description and ID in order, passes both lists to updateDisplayValues, and then sets the current
 * value again.
 */
package com.alvilin.client.ae.forms.undercoveragent.editors;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.forms.undercoveragent.jobs.LoadSyncQueuesJob;
import com.alvilin.client.ae.sm.SMResources;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.persistence.SyncQueue;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.utility.ThunderdomeMarker;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;

public class QueuePropertyEditor extends ComboPropertyEditor
{
    protected void createEditorWidget(Composite parent, Map settings)
    {
        // The base widget must exist before the job's callback updates its lists.
        super.createEditorWidget(parent, settings);
        LoadSyncQueuesJob loadJobSync = new LoadSyncQueuesJob()
        {
            protected void doUpdateUI(List<SyncQueue> serverOperationObject)
            {
                List<String> displayValues = CollectionsFactory.newArrayList();
                List<ID<POType.SyncQueue>> keys = CollectionsFactory.newArrayList();

                String qd = SMResources.getString("UndercoverAgent.Dialog.AsyncQueue");
                displayValues.add(qd);

                ThunderdomeMarker.todoNeedsIssue("looks like Async Queue well-known ID not addressed yet");
                keys.add(ID.get(POType.SyncQueue, BigDecimal.ZERO));

                for (SyncQueue syncQueue : serverOperationObject) {
                    displayValues.add(syncQueue.getDescription());
                    keys.add(syncQueue.getSyncQueueId());
                }
                updateDisplayValues(keys, displayValues);
                // The current value is read back as an ID and set again as its BigDecimal after
                // the lists change; a value that is not an ID makes this cast throw.
                setValue(ID.getBigDecimal((ID) getValue()));

            }
        };
        loadJobSync.schedule();
    }
}
