/*
 * Remote EJB interface with the same seven methods and signatures as CommonServices; only some
 * parameter names differ. Each method covers configuration, primary keys, the system GUID, system
 * properties or the current user's id, and may throw RemoteException or AlraNoException.
 */
package com.alvilin.server.ejb.commonservices;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;
import com.alvilin.core.config.TWConfiguration;
import java.math.BigDecimal;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the PerfCommonServices bean.
 */
public interface PerfCommonServices extends EJBObject {

    public TWConfiguration getConfiguration(String identifier) throws RemoteException, AlraNoException;

    public void updateRuntimeConfiguration(TWConfiguration config) throws RemoteException, AlraNoException;

    public BigDecimal getNextPK(String id) throws RemoteException, AlraNoException;

    public TWUUID getSystemGuid() throws RemoteException, AlraNoException;

    public void setSystemProperty(String key, String value) throws RemoteException, AlraNoException;

    public String getSystemProperty(String key) throws RemoteException, AlraNoException;

    public ID<POType.User> getCurrentUserId() throws RemoteException, AlraNoException;
}
