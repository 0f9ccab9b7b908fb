/*
 * Remote EJB interface whose one method returns a BigDecimal "next high" value for a table id and
 * a block size.
 */
package com.alvilin.server.ejb.pk;

import com.alvilin.core.AlraNoException;
import java.math.BigDecimal;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the PKGeneratorInterface bean.
 */
public interface PKGeneratorInterface extends EJBObject {

    public BigDecimal getNextHigh(String tableId, int blockSize) throws RemoteException, AlraNoException;
}
