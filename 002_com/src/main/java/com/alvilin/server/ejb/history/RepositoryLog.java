/*
 * Declares the remote calls for a project's repository history. Entries can be appended from an
 * action, from an action tied to a project, or from a ready-made entry. They can be read back in
 * full, as an index range, or selected by a persistence Filter, and a long value tracks the last
 * history cache update for a project. Proxies come from RepositoryLogHome.create().
 */
package com.alvilin.server.ejb.history;

import com.alvilin.client.RepositoryHistoryAction;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.Filter;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

/**
 * Remote EJB interface for reading and appending repository history entries, so every method can
 * throw RemoteException on top of AlraNoException.
 */
public interface RepositoryLog extends EJBObject
{
  /**
   * Appends the action to the history of the given project.
   */
  public void addToHistory(ID<POType.Project> projectId, RepositoryHistoryAction action) throws RemoteException, AlraNoException, AlraNoException;
  /**
   * The result type is the client persistence class with the same simple name as this interface,
   * so it is fully qualified in every method.
   */
  public List<com.alvilin.client.persistence.RepositoryLog> getHistory(ID<POType.Project> projectId) throws RemoteException, AlraNoException, AlraNoException;
  /**
   * The index pair lets a client page through a long history instead of loading all of it through
   * getHistory.
   */
  public List<com.alvilin.client.persistence.RepositoryLog> getHistoryRange(ID<POType.Project> projectId, int startIndex, int endIndex) throws RemoteException, AlraNoException, AlraNoException;
  public long getLastRepositoryHistoryCacheUpdate(ID<POType.Project> projectId) throws RemoteException, AlraNoException, AlraNoException;
  /**
   * Same name as the project form, but the entries are chosen by a persistence Filter instead of a
   * project id.
   */
  public List<com.alvilin.client.persistence.RepositoryLog> getHistory(Filter filter) throws RemoteException, AlraNoException, AlraNoException;
  public void addToHistory(RepositoryHistoryAction action) throws RemoteException, AlraNoException, AlraNoException;
  /**
   * Appends an entry object the caller has already built.
   */
  public void addToHistory(com.alvilin.client.persistence.RepositoryLog entryItem) throws RemoteException, AlraNoException, AlraNoException;
}
