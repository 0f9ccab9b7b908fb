/*
 * Fetches from the debug server the tasks that belong to one process instance. doServerOperation
 * builds a TaskFilter limited to that instance and passes it to the task services. It returns
 * whatever findTasks yields as the job's result, and doUpdateUI is empty.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.jobs;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.TaskServicesDelegate;
import com.alvilin.server.ejb.taskservices.TaskFilter;

import java.math.BigDecimal;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A job that refreshes the task list from the server.
 */
public class RefreshTaskListJob extends TWServerJob {
    private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.forms.bpd.monitoring.jobs.messages");
    private BigDecimal instanceId;

    public RefreshTaskListJob(BigDecimal instanceId) {
        super(messages.getString("RefreshTaskListJob_jobName"));
        this.instanceId = instanceId;
    }

    @Override
    protected Object doServerOperation(IProgressMonitor monitor) throws Exception {
        TaskFilter filter = new TaskFilter();
        // Only the instance id is set on the filter. Any other narrowing is left to the
        // TaskFilter's own defaults.
        filter.setBpdInstanceId(new BPDInstanceId(instanceId));
        TaskServicesDelegate taskServices = AlraNoLibraryModel.getDebugServerNode().getTaskServices();
        return taskServices.findTasks(filter);
    }

    @Override
    protected void doUpdateUI(Object serverOperationObject) {
    }
}
