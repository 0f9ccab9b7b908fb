/*
 * Remote EJB view obtained from PALServicesHome.create(); both calls are keyed only by a
 * VersioningContext, getState returns a WrappedState, and either can throw RemoteException or
 * AlraNoException.
 */
package com.alvilin.server.ejb.palservices;

import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.ibm.bpm.pal.util.WrappedState;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the PALServices bean.
 */
public interface PALServices extends EJBObject {

    public WrappedState getState(VersioningContext context) throws RemoteException, AlraNoException;

    public void executePlayback(VersioningContext context) throws RemoteException, AlraNoException;
}
