/*
 * Remote EJB interface, obtained through ExternalClientServicesHome.create(), for clients outside
 * the server. It runs a saved search, starts and completes tasks, starts a process and exports a
 * class's XML schema. Most calls carry a ClientInfo with the client's locale, its time zone and
 * whether it accepts times in that zone.
 */
package com.alvilin.server.ejb.externalclient;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.Document;
import java.util.List;
import java.util.Map;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the ExternalClientServices bean.
 */
public interface ExternalClientServices extends EJBObject {

    /**
     * Each result row comes back as a map.
     */
    public List<Map<String, Object>> executeSavedSearch(ID<POType.SavedSearch> savedSearchId, ClientInfo clientInfo, boolean byTask) throws RemoteException, AlraNoException;

    public void completeTask(ID<POType.Task> taskId, ID<POType.User> userId, Map<String, Object> outputValues, List<Document> documents, ClientInfo clientInfo) throws RemoteException, AlraNoException;

    public String exportXMLSchema(ID<POType.TWClass> classId) throws RemoteException, AlraNoException;

    public ID<POType.BPDInstance> startProcess(VersioningContext context, Reference<POType.BPD> processReference, Map<String, Object> inputs, List<Document> documents, ClientInfo clientInfo) throws RemoteException, AlraNoException;

    /**
     * Returns the task id, the external activity reference and the task's input values by
     * parameter name.
     */
    public ExternalTaskData loadExternalTaskData(ID<POType.Task> taskId) throws RemoteException, AlraNoException;

    public void startTask(ID<POType.Task> taskId, ID<POType.User> userId, ClientInfo clientInfo) throws RemoteException, AlraNoException;
}
