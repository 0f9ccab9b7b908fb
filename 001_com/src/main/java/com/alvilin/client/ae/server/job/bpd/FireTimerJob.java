package com.alvilin.client.ae.server.job.bpd;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.client.ae.AEMessages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.BPDEngineServicesDelegate;
import com.alvilin.client.delegate.BPDEngineServicesDelegateFactory;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.IProgressMonitor;

/** This job fires an attached timer through the BPD engine. */
public class FireTimerJob extends TWServerJob
{
    /**
     * The server call itself is not logged, only its start when debug is on.
     */
    private static final Category logger = Category.getInstance(FireTimerJob.class);

    private final BPDInstanceId instanceId;
    private final int treeNodeId;
    
	/**
	 * @param instanceId The BPD instance to interact with
	 * @param treeNodeId The ID of the flow object whose attached timer is fired
	 */
	public FireTimerJob(BPDInstanceId instanceId, int treeNodeId) {
		super(AEMessages.getInstance().getString("client.ae.server.job.bpd.FireTimerJob.fireTimer"));
		this.instanceId = instanceId;
		this.treeNodeId = treeNodeId;
	}
	
    @Override
	protected Object doServerOperation(IProgressMonitor monitor) throws Exception
    {
    	if (logger.isDebugEnabled())
        {
            logger.debug("BEGIN: doServerOperation()");
        }
    	
		// A fresh delegate is created for each run. The job returns no result, and the UI step
		// does nothing.
		BPDEngineServicesDelegate bpdEngineServices = BPDEngineServicesDelegateFactory.getInstance().newInstance();
		bpdEngineServices.fireAttachedTimer(instanceId, treeNodeId);
		return null;
    }

    @Override
	protected void doUpdateUI(Object serverResult) {}
}
