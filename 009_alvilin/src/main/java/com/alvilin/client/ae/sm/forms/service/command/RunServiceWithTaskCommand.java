/*
 * Runs a service by creating a task for it on the debug server and then starting that task in a
 * browser, inside a background server job. The constructor only stores the task subject,
 * versioning context, service id and debug flag. execute builds the job and schedules it, so the
 * network work runs off the calling thread. Inside the job, the client logs in before it creates
 * the task. The returned task id is then parsed as a BigDecimal for the browser start.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.util.BrowserControl;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWHttpClient;

import java.math.BigDecimal;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This command runs the service using Playback
 *
 */
public class RunServiceWithTaskCommand  {
	private final String taskSubject;
    private final VersioningContext context;
    private final ID<POType.TWProcess> serviceId;
    private final boolean debug;

	public RunServiceWithTaskCommand(String taskSubject, VersioningContext context, ID<POType.TWProcess> serviceId,
                                     boolean debug)
    {
		this.taskSubject = taskSubject;
        this.context = context;
        this.serviceId = serviceId;
        this.debug = debug;
	}
	
	/**
	 * Creates a task for the service on the debug server and starts it in the browser.
	 */
	public void execute()
    {

		TWServerJob serverJob = new TWServerJob("Playback Service")  {
			@Override
            protected Object doServerOperation(IProgressMonitor monitor)
            throws Exception
            {
                try
                {
                    String server = AlraNoLibraryModel.getDebugServerNode().getTWConfiguration().getAuthoringEnvironment().getImagesPrefix();
                    TWHttpClient client = new TWHttpClient(server, ServiceLocator.getDefaultUser(), ServiceLocator.getDefaultPassword());
                    client.login();
                    String taskId = client.createTask(context, taskSubject, ServiceLocator.getDefaultUser(), serviceId);
                    BrowserControl.startTask(new BigDecimal(taskId), ServiceLocator.getDefaultUser(), ServiceLocator.getDefaultPassword(), debug);
                }
                catch (Exception e)
                {
                    // Any failure here goes to the plugin's exception handler instead of ending
                    // the job, and the job still returns null. This covers the server lookup,
                    // login, task creation, or a task id that is not numeric.
                    AEPlugin.getAEPlugin().handleException(e);
                }
                return null;
            }

            // Nothing to update here because the operation always returns null.
            protected void doUpdateUI(Object serverOperationObject) {}
		};
		serverJob.schedule();

	}
	
}
