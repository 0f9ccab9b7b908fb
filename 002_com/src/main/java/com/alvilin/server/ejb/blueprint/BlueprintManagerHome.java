package com.alvilin.server.ejb.blueprint;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain BlueprintManager instances.
 */
public interface BlueprintManagerHome extends EJBHome {

    /**
     * Throws CreateException when the container cannot create the bean.
     */
    BlueprintManager create() throws RemoteException, CreateException;
}
