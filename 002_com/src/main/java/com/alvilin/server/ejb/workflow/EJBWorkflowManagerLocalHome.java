package com.alvilin.server.ejb.workflow;

import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local Home of the EJB that is used to drive the execution
 * of a BPD process.
 */
public interface EJBWorkflowManagerLocalHome extends EJBLocalHome {

    /**
     * Both create methods give a local workflow manager. The no-argument form is for a root
     * request; the other executes the subprocess that processReference names within
     * versioningContext.
     */
    public final static String COPYRIGHT = "(C) Copyright IBM Corporation 2018. All Rights Reserved."; //$NON-NLS-1$

    /**
     * Creates a workflow manager to be used by a root request.
     */
    public EJBWorkflowManagerLocalInterface create() throws RemoteException, CreateException;

    /**
     * Creates a workflow manager that executes the subprocess designated by the processReference
     * in the given versioningContext.
     */
    public EJBWorkflowManagerLocalInterface create(VersioningContext versioningContext,
            BasedReference<POType.TWProcess> processReference) throws RemoteException, CreateException;

}
