package com.alvilin.server.ejb.workflow;

import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Remote home of the EJB that drives the execution of a BPD process.
 */
public interface EJBWorkflowManagerHome extends EJBHome {

    /**
     * Creates a workflow manager to be used by a root request.
     */
    public EJBWorkflowManagerInterface create() throws RemoteException, CreateException;

    /**
     * Creates a workflow manager that executes the subprocess designated by the processReference
     * in the given versioningContext.
     */
    public EJBWorkflowManagerInterface create(VersioningContext versioningContext,
            BasedReference<POType.TWProcess> processReference) throws RemoteException, CreateException;
}
