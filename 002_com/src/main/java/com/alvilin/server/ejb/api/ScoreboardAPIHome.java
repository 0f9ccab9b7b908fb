package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain ScoreboardAPIInterface instances.
 */
public interface ScoreboardAPIHome extends EJBHome {

    /**
     * Throws CreateException when the container cannot create the bean.
     */
    ScoreboardAPIInterface create() throws RemoteException, CreateException;
}
