package com.alvilin.server.ejb.testservices;


import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the TestServices bean.
 */
public interface TestServices extends EJBObject {

    /**
     * Takes no scope argument, so the deletion is not limited to one process or app.
     */
    public void deleteAllProcessInstancesAndTasks() throws RemoteException, com.alvilin.core.AlraNoException;
}
