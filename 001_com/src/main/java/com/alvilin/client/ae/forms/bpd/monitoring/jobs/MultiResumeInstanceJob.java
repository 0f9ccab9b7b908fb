/*
 * Resumes a batch of process instances on the debug server, one server call per instance, and
 * reports one progress unit for each. Each instance's execution status chooses between the
 * failed-instance resume call and the plain resume call. The job returns null, and doUpdateUI is
 * empty.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.jobs;

import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchResult;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.BPDEngineServicesDelegate;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Asks the server to resume some specified PI/AI.
 */
public class MultiResumeInstanceJob extends TWServerJob {
	private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.forms.bpd.monitoring.jobs.messages");
	private BPDInstanceSearchResult[] instances;

	public MultiResumeInstanceJob(BPDInstanceSearchResult[] instances) {
		super(messages.getString("MultiResumeInstanceJob_jobName"));
		this.instances = instances;
	}

	@Override
	protected Object doServerOperation(IProgressMonitor monitor) throws Exception {
		BPDEngineServicesDelegate delegate = AlraNoLibraryModel.getDebugServerNode().getBPDEngineServices();
		int instancesCount = instances.length;
		monitor.beginTask(getName(), instancesCount);
		// The loop stops at the first check after a cancel. Instances resumed before that stay
		// resumed.
		for (int i = 0; i < instancesCount && !monitor.isCanceled(); i++) {
			// Execution status 3 marks a failed instance
			if (instances[i].getExecutionStatus() == 3) {
				// The instance id is taken from the search result without reloading it, so the
				// status used here is the one from when the list was fetched.
				delegate.resumeFailedInstance(instances[i].getInstanceId());
			} else {
				delegate.resumeInstance(instances[i].getInstanceId());
			}
			monitor.worked(1);
		}
		return null;
	}

	@Override
	protected void doUpdateUI(Object serverOperationObject) {
	}
}
