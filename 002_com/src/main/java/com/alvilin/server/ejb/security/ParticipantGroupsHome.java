package com.alvilin.server.ejb.security;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface, used to obtain ParticipantGroups instances.
 */
public interface ParticipantGroupsHome extends EJBHome {

    /**
     * Remote call; the container throws CreateException when it cannot create the bean.
     */
    ParticipantGroups create() throws RemoteException, CreateException;
}
