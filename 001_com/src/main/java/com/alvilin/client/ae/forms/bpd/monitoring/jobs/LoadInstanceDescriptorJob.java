/*
 * Looks up the execution context of one process instance on the debug server node. The constructor
 * stores the instance id and a versioning context. doServerOperation wraps the id in a
 * BPDInstanceId, asks the BPD engine services to describe that instance, and returns the answer as
 * the job's result. doUpdateUI is empty, so the job itself does nothing with the description.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.jobs;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.math.BigDecimal;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Loads the BPDExecutionContext for an instance.
 */
public class LoadInstanceDescriptorJob extends TWServerJob {
    private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.forms.bpd.monitoring.jobs.messages");
    /**
     * The instance id.
     */
    private BigDecimal instanceId;
    /**
     * The versioning context.
     */
    private VersioningContext context;

    /**
     * Creates the job.
     * 
     * @param context
     *            the versioning context
     * @param instanceId
     *            the instanceId
     */
    public LoadInstanceDescriptorJob(final VersioningContext context, final BigDecimal instanceId) {
        super(messages.getString("LoadInstanceDescriptorJob_jobName"));
        this.instanceId = instanceId;
        this.context = context;
    }

    @Override
    protected Object doServerOperation(IProgressMonitor monitor) throws Exception {
        // The raw BigDecimal id is wrapped here on each run, so a null id is passed into the
        // BPDInstanceId constructor only when the job runs, not when it is built.
        return AlraNoLibraryModel.getDebugServerNode().getBPDEngineServices().describeBPDExecutionContext(new BPDInstanceId(instanceId));
    }

    @Override
    protected void doUpdateUI(Object serverOperationObject) {
    }
}
