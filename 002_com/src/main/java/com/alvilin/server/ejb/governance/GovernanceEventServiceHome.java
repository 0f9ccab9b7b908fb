/*
 * Home interface whose create method gives clients a remote GovernanceEventService instance.
 */
package com.alvilin.server.ejb.governance;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface GovernanceEventServiceHome extends EJBHome {
    GovernanceEventService create() throws RemoteException, CreateException;
}
