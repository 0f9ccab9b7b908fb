/*
 * Remote EJB interface that returns data change history as lists of DataChangeRecord keyed by
 * string; callers get it from DataRetrievalServiceHome.create().
 */
package com.alvilin.server.ejb.analysis;

import com.alvilin.analysis.DataChangeRetrievalParameters;
import com.alvilin.analysis.data.DataChangeRecord;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface DataRetrievalService extends javax.ejb.EJBObject {

   public Map<String, List<DataChangeRecord>> getDataChangeHistory(DataChangeRetrievalParameters retrievalParms)
         throws RemoteException, AlraNoException, AlraNoException;

}
