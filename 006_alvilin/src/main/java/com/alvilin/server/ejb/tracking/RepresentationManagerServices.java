/*
 * Remote interface for table representation actions. Upgrade, consolidate and clean each have a
 * preview method that takes a list of Table objects and returns a String, and a prepare method
 * that takes the same list. processPendingActions runs pending actions for a user id, and
 * createBatchScriptForPendingActions returns a script for them.
 */
package com.alvilin.server.ejb.tracking;

import com.alvilin.client.persistence.tracking.Table;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

public interface RepresentationManagerServices extends EJBObject
{
   public void processPendingActions(String userId) throws RemoteException, AlraNoException;
   public String createBatchScriptForPendingActions() throws RemoteException, AlraNoException;
   public String previewUpgradeActions(List<Table> tables) throws RemoteException, AlraNoException;
   public void prepareUpgradeActions(List<Table> tables) throws RemoteException, AlraNoException;
   public String previewConsolidateActions(List<Table> tables) throws RemoteException, AlraNoException;
   public void prepareConsolidateActions(List<Table> tables) throws RemoteException, AlraNoException;
   public String previewCleanActions(List<Table> tables) throws RemoteException, AlraNoException;
   public void prepareCleanActions(List<Table> tables) throws RemoteException, AlraNoException;

}
