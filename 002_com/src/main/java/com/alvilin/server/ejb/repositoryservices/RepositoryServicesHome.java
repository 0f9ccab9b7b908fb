package com.alvilin.server.ejb.repositoryservices;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain RepositoryServices instances.
 */
public interface RepositoryServicesHome extends EJBHome {

    /**
     * Remote call; the container throws CreateException when it cannot create the bean.
     */
    RepositoryServices create() throws RemoteException, CreateException;
}
