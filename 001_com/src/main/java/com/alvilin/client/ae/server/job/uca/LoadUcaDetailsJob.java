/*
 * Server job that loads one UCA definition and returns it wrapped in an UnderCoverAgentAEModel.
 * The lookup uses the versioning context and id carried by the ResolvedID. When the definition
 * names a process, the matching library tree element is attached to the model as its service. The
 * model becomes the job result, and doUpdateUI does nothing with it.
 */
package com.alvilin.client.ae.server.job.uca;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.UnderCoverAgentAEModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.UnderCoverAgentDef;
import com.alvilin.client.persistence.UnderCoverAgentDefFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;

public class LoadUcaDetailsJob extends TWServerJob<UnderCoverAgentAEModel>
{
    private static final Logger logger = Logger.getLogger(LoadUcaDetailsJob.class);

    private ResolvedID<POType.UCA> ucaId;

    public LoadUcaDetailsJob(ResolvedID<POType.UCA> ucaId)
    {
        super("Load UCA Details {" + ucaId + "}"); //$NON-NLS-1$
        this.ucaId = ucaId;
    }

    protected UnderCoverAgentAEModel doServerOperation(IProgressMonitor mon) throws Exception
    {
        if (logger.isDebugEnabled()) logger.debug("BEGIN: doServerOperation()"); //$NON-NLS-1$

        UnderCoverAgentDef uca = UnderCoverAgentDefFactory.getInstance().findByPrimaryKey(ucaId.getVersioningContext(), ucaId.getId());
        // The model is built even if the lookup returned null; the null check below only guards
        // attaching the service.
        UnderCoverAgentAEModel ucaDetails = new UnderCoverAgentAEModel(uca);

        if(uca != null && uca.getProcessRef() != null)
        {
        	// The process reference is resolved through the repository server node's library, in
        	// the UCA's own versioning context, and the element found there is cast to a process
        	// tree element.
        	ucaDetails.setService((TWTreeProcessElement)AlraNoLibraryModel
        			.getRepositoryServerNode()
        			.findLibraryItem(
        					uca.getVersioningContext(), uca.getProcessRef())
        			.getElement());
        }
        return ucaDetails;
    }

    protected void doUpdateUI(UnderCoverAgentAEModel serverResult)
    {
    }
}
