/*
 * Remote view of the server-info facade, obtained from ServerInfoAPIFacadeHome.create(); its one
 * call returns a java.util.Date from the server.
 */
package com.alvilin.server.ejb.psapi;

import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the ServerInfoAPIFacadeInterface bean.
 */
public interface ServerInfoAPIFacadeInterface extends EJBObject {

    public java.util.Date getDatabaseDate() throws RemoteException, AlraNoException;
}
