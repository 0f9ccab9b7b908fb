package com.alvilin.server.ejb.analysis;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain HistoricalDataRetrievalService instances.
 */
public interface HistoricalDataRetrievalServiceHome extends EJBHome {

    /**
     * Throws CreateException when the container cannot create the bean.
     */
    HistoricalDataRetrievalService create() throws RemoteException, CreateException;
}
