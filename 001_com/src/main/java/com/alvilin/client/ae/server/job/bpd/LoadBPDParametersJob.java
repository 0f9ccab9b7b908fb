/*
 * Fetches the parameter list of one BPD, named by reference and VersioningContext, from
 * BPDBusinessProcessDiagramFactory and returns it as the job result. doUpdateUI is empty, so the
 * job makes no UI change of its own; getBpdRef tells a reader of the result which BPD it belongs
 * to.
 */
package com.alvilin.client.ae.server.job.bpd;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.client.ae.AEMessages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.persistence.BpdParameterPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;

public class LoadBPDParametersJob extends TWServerJob<List<BpdParameterPO>> {
	private static final Logger logger = Logger.getLogger(LoadBPDParametersJob.class);
	private VersioningContext context;
	private Reference<POType.BPD> bpdRef;

	public LoadBPDParametersJob(VersioningContext context, Reference<POType.BPD> bpdRef) {
		super(AEMessages.getInstance().getString("LoadBPDParametersJob.jobName"));
		this.context = context;
		this.bpdRef = bpdRef;
	}

	protected List<BpdParameterPO> doServerOperation(IProgressMonitor monitor) throws Exception {
		if (logger.isDebugEnabled())
		{
			logger.debug("BEGIN: doServerOperation()");
		}
		// The context is passed through exactly as given; unlike the CRUD jobs, this job has no
		// fallback for a null context.
		return BPDBusinessProcessDiagramFactory.getInstance().getParameters(context, bpdRef);
	}

	protected void doUpdateUI(List<BpdParameterPO> serverResult) {}

	public Reference<POType.BPD> getBpdRef() {
		return bpdRef;
	}
}
