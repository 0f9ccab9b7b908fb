/*
 * Remote view of the routing facade, obtained from RoutingAPIFacadeHome.create(). Each call may
 * fail in transport with RemoteException or in the facade with AlraNoException.
 */
package com.alvilin.server.ejb.psapi;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.core.AlraNoException;
import java.util.List;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the RoutingAPIFacadeInterface bean.
 */
public interface RoutingAPIFacadeInterface extends EJBObject {

    public List routeToken(int action, BPDInstanceId tokenId, java.lang.String toNodeName, java.lang.String fromNodeName) throws RemoteException, AlraNoException;
}
